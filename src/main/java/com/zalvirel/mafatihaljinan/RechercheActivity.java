/*
 * Provides a free-text search over the summary rows, reusing the summary layout with a search
 * title. The list starts with an empty adapter; each change of the search text builds a new
 * SommaireAdapter from the database manager's filtered rows, and an emptied box builds one with a
 * null list. The home button is hidden, so the only exit is back.
 */
package com.zalvirel.mafatihaljinan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.adapter.SommaireAdapter;

import java.util.ArrayList;

public class RechercheActivity extends AppCompatActivity {

    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Shares the summary screen's layout; only the title text and the hidden home button
        // differ.
        setContentView(R.layout.activity_sommaire);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundDrawable(drawable);

        // Titre act
        TextView txv = findViewById(R.id.grand_titre);
        txv.setText(getString(R.string.recherche));

        // Load Sommaire
        rv = findViewById(R.id.rvSommaire);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so nothing is shown until the user types.
        SommaireAdapter adapter = new SommaireAdapter(this, new ArrayList<>());
        rv.setAdapter(adapter);

        // recherche
        EditText editText = findViewById(R.id.editTextSearchSommaire);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    // Fetches the matching rows from the shared database manager on every change,
                    // so each keystroke runs a new query and replaces the adapter.
                    ArrayList<String[]> list = MainActivity.getDbm(getApplicationContext()).getFilteredSommaire(s.toString());
                    SommaireAdapter adapter =  new SommaireAdapter(getApplicationContext(), list);
                    rv.setAdapter(adapter);
                } else {
                    // Clearing the box passes null rather than the empty list used at startup.
                    SommaireAdapter adapter =  new SommaireAdapter(getApplicationContext(), null);
                    rv.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        // Hidden because the summary layout's home button is not wired on this screen.
        findViewById(R.id.btn2Home).setVisibility(View.GONE);
    }
}
