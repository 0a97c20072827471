/*
 * Hosts the home screen: it loads the SQLCipher native libraries, sets the tiled background and
 * wires each menu entry to a screen or an informational dialog. It also owns the static
 * DatabaseManager that the other activities reach through getDbm. The last-reading entry copies
 * the saved last title id into the current title id before opening LectureActivity, which reads
 * it. Back must be pressed twice within two seconds to end the whole app.
 */
package com.zalvirel.mafatihaljinan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvirel.mafatihaljinan.helper.DatabaseManager;
import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import net.sqlcipher.database.SQLiteDatabase;

public class MainActivity extends AppCompatActivity {

    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private PrefsManager prefsManager;
    private static DatabaseManager dbm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load SqlCipher lib
        SQLiteDatabase.loadLibs(this);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);

        // Bg
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundDrawable(drawable);


        TextView txv = findViewById(R.id.textView);
        txv.setSelected(true);

        prefsManager = new PrefsManager(this.getApplicationContext());

        // Init Sommaire
        ConstraintLayout cl = findViewById(R.id.layout_Sommaire);
        cl.setOnClickListener(v -> {
            Intent intent = new Intent(this, SommaireActivity.class);
            startActivity(intent);
        });

        // Init Recherche
        cl = findViewById(R.id.layoutRecherche);
        cl.setOnClickListener(v -> {
            Intent intent = new Intent(this, RechercheActivity.class);
            startActivity(intent);
        });

        // Init Signet
        cl = findViewById(R.id.layoutSignet);
        cl.setOnClickListener(v -> {
            // Si signet est vide
            if (prefsManager.getSignets().isEmpty()) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_aucun_signet);
                dialog.show();
            } else {
                Intent intent = new Intent(this, SignetActivity.class);
                startActivity(intent);
            }
        });

        // Init a propos
        cl = findViewById(R.id.layoutApropos);
        cl.setOnClickListener(v -> {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_apropos);
            dialog.show();
        });

        // Init Derniere Lecture
        cl = findViewById(R.id.layoutDerniereLecture);
        cl.setOnClickListener(l -> {
            int previousLectureId = prefsManager.getLastTitleId();
            // 0 means no reading has been saved yet, so a centred toast is shown instead of
            // opening a screen.
            if (previousLectureId == 0) {
                String str = getString(R.string.aucuneDerniereLecture);
                Spannable span = new SpannableString(str);
                int align = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
                span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, str.length() - 1, align);
                Toast toast = Toast.makeText(getApplicationContext(), span, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // LectureActivity opens whichever title id is stored, so the saved last title is
                // made current first.
                prefsManager.setTitleId(previousLectureId);
                startActivity(new Intent(getApplicationContext(), LectureActivity.class));
            }
        });

        // A static field, replaced each time this activity is created. The other screens read it
        // through getDbm(), which makes it when the process was restarted on one of them.
        dbm = new DatabaseManager(this);
    }

    /**
     * Returns the shared manager, creating it from the application context when it is still null
     * so it does not hold on to an activity.
     */
    public static DatabaseManager getDbm(Context context) {
        if (dbm == null) dbm = new DatabaseManager(context.getApplicationContext());
        return dbm;
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // finishAffinity closes every activity in this task, then System.exit ends the
            // process.
            finishAffinity();

            System.exit(0);

            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.reappuyez_pour_quitter), Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms, so a second press later than that only shows the toast
        // again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
