/*
 * Shows a searchable list of summary entries over a tiled background. The recycler view starts
 * with an adapter given null in place of a list. Each change of the search text replaces the
 * adapter with one built from the database's filtered results, or with the null-list one again
 * when the field is emptied. The back button, the system back action and the home button all
 * restart MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zalvirel.mafatihaljinan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.adapter.SommaireAdapter;

import java.util.ArrayList;

public class SommaireActivity extends AppCompatActivity {
    RecyclerView rv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sommaire);
        // The bitmap is wrapped in a drawable set to repeat on both axes, so the background image
        // tiles across the layout rather than stretching.
        Bitmap bitmap= BitmapFactory.decodeResource(this.getResources(),R.drawable.bg);
        BitmapDrawable drawable= new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LinearLayout layout= findViewById(R.id.layout);
        layout.setBackgroundDrawable(drawable);

        rv= findViewById(R.id.rvSommaire);
        rv.setLayoutManager(new LinearLayoutManager(SommaireActivity.this));
        rv.setAdapter(new SommaireAdapter(SommaireActivity.this,null));

        EditText search= findViewById(R.id.editTextSearchSommaire);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text, even one character, runs a fresh database query and builds a
                // new adapter on each change; an empty field returns to the adapter built with
                // null, the same state as on creation.
                if (charSequence.length() != 0) {
                    ArrayList<String[]> filteredList = MainActivity.getDbm(getApplicationContext()).getFilteredSommaire(charSequence.toString());
                    rv.setAdapter(new SommaireAdapter(getApplicationContext(),filteredList));
                }else{
                    rv.setAdapter(new SommaireAdapter(getApplicationContext(),null));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btn2Home).setOnClickListener(view -> {
            Intent intent= new Intent(SommaireActivity.this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }


    /**
     * Back does not fall through to the default behavior; it starts MainActivity with CLEAR_TOP,
     * which closes activities stacked above an existing MainActivity in the task, so back and home
     * lead to the same place.
     */
    @Override
    public void onBackPressed() {
        Intent intent= new Intent(SommaireActivity.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
