/*
 * Lists the saved bookmarks over the tiled background. The list is built in initialiser, which
 * runs from onCreate and again from every onResume, so a fresh adapter is made each time the
 * screen returns to the front. If the adapter has no items the screen goes back at once.
 */
package com.zalvirel.mafatihaljinan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.adapter.SignetAdapter;

import java.util.Objects;

public class SignetActivity extends AppCompatActivity {

    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_signet);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundDrawable(drawable);

        initialiser();
    }

    private void initialiser(){
        rv = findViewById(R.id.rvSignet);
        rv.setLayoutManager(new LinearLayoutManager(this));
        SignetAdapter adapter = new SignetAdapter(this);
        rv.setAdapter(adapter);
        // Aucun signet : retour
        if (Objects.requireNonNull(rv.getAdapter()).getItemCount() == 0) onBackPressed();
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        // Rebuilds the list each time the screen resumes; on first start this runs right after
        // onCreate, so initialiser runs twice.
        initialiser();
        super.onResume();
    }
}
