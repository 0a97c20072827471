/*
 * Lists the titles of the chapter whose id is stored in preferences, reusing the summary screen's
 * layout. The chapter name from the database fills the header, and the recycler view starts with a
 * TitreAdapter given that chapter id and null in place of a list. Search text swaps in an adapter
 * built from the database's filtered summary results. Back returns to ChapitreActivity and the
 * home button returns to MainActivity, both with FLAG_ACTIVITY_CLEAR_TOP.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.adapter.TitreAdapter;
import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import java.util.ArrayList;

public class TitreActivity extends AppCompatActivity {
    RecyclerView rv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Because the summary layout is inflated, the ids layout, grand_titre, rvSommaire,
        // editTextSearchSommaire, btnBack and btn2Home all have to exist in activity_sommaire, or
        // the lookups below return null.
        setContentView(R.layout.activity_sommaire);

        Bitmap bitmap= BitmapFactory.decodeResource(this.getResources(),R.drawable.bg);
        BitmapDrawable drawable= new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LinearLayout layout= findViewById(R.id.layout);
        layout.setBackgroundDrawable(drawable);

        PrefsManager prefs = new PrefsManager(getApplicationContext());
        // The chapter id is read once here and captured by the search watcher, so a chapter id
        // stored later does not reach this screen until it is created again.
        int chapterid = prefs.getChapterId();
        TextView grand_titre= findViewById(R.id.grand_titre);
        grand_titre.setText(MainActivity.getDbm(this).getChapter(chapterid));

        rv= findViewById(R.id.rvSommaire);
        rv.setLayoutManager(new LinearLayoutManager(TitreActivity.this));
        rv.setAdapter(new TitreAdapter(TitreActivity.this,chapterid,null));

        EditText search= findViewById(R.id.editTextSearchSommaire);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() != 0) {
                    // Filtering calls getFilteredSommaire with the search text alone; the chapter
                    // id goes only to the adapter.
                    ArrayList<String[]> filteredList = MainActivity.getDbm(getApplicationContext()).getFilteredSommaire(charSequence.toString());
                    rv.setAdapter(new TitreAdapter(getApplicationContext(),chapterid,filteredList));
                }else{
                    rv.setAdapter(new TitreAdapter(getApplicationContext(),chapterid,null));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btn2Home).setOnClickListener(view -> {
            Intent intent= new Intent(TitreActivity.this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }


    /**
     * Back goes up to ChapitreActivity rather than MainActivity, closing whatever sits above it if
     * it is already in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent= new Intent(TitreActivity.this, ChapitreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
