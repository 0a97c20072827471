/*
 * Shows the chapter list of the book whose id is stored in preferences, titled with that book's
 * name from the shared database manager. Typing in the search box replaces the list's adapter with
 * one built from the database's filtered summary rows, and clearing the box rebuilds it with a
 * null list. Back and the home button both navigate by starting an activity with
 * FLAG_ACTIVITY_CLEAR_TOP rather than by simply finishing this one.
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

import com.zalvirel.mafatihaljinan.adapter.ChapitreAdapter;
import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import java.util.ArrayList;

public class ChapitreActivity extends AppCompatActivity {

    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sommaire);

        // Decodes the bg drawable and tiles it in both directions so it repeats over the whole
        // root layout instead of being stretched.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundDrawable(drawable);

        // The book id is read once here and captured by the search listener, so every adapter
        // built on this screen uses the same book.
        int bookid = new PrefsManager(getApplicationContext()).getBookId();
        // Titre act
        TextView txv = findViewById(R.id.grand_titre);
        txv.setText(MainActivity.getDbm(this).getBook(bookid));

        // Load Sommaire
        rv = findViewById(R.id.rvSommaire);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ChapitreAdapter adapter = new ChapitreAdapter(this,bookid, null);
        rv.setAdapter(adapter);

        // recherche
        EditText editText = findViewById(R.id.editTextSearchSommaire);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh adapter is set on each keystroke; with text the rows come from
                // getFilteredSommaire, which is given only the query string, while the adapter
                // also receives the book id.
                if (s.length() != 0) {
                    ArrayList<String[]> list = MainActivity.getDbm(getApplicationContext()).getFilteredSommaire(s.toString());
                    ChapitreAdapter adapter = new ChapitreAdapter(getApplicationContext(),bookid, list);
                    rv.setAdapter(adapter);
                } else {
                    // An empty box passes null instead of a list, the same argument used when the
                    // screen first loads.
                    ChapitreAdapter adapter = new ChapitreAdapter(getApplicationContext(),bookid, null);
                    rv.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn2Home).setOnClickListener(v->{
           Intent intent = new Intent(this,MainActivity.class);
           // CLEAR_TOP reuses an existing MainActivity in the task and drops the screens above it.
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts SommaireActivity with CLEAR_TOP instead of calling the default behaviour, so
        // the user returns to the summary screen.
        Intent intent = new Intent(this, SommaireActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
