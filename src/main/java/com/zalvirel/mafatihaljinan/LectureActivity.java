/*
 * Displays the reading list for the title chosen elsewhere, through a LectureAdapter that is
 * rebuilt whenever a display setting changes. The activity holds the settings itself: three
 * checkboxes choosing which text kinds appear, three text sizes, night mode and a font resource
 * id. Night mode and font are read from and written back to PrefsManager. Each rebuild goes
 * through actualiserRecyclerView, which keeps the first visible item in place. On start the list
 * scrolls to the last saved reading position for the same title, or to a one-shot text position if
 * one was stored.
 */
package com.zalvirel.mafatihaljinan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.adapter.LectureAdapter;
import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import java.util.Objects;

public class LectureActivity extends AppCompatActivity {

    CheckBox checkBoxArabe, checkBoxPhonetic, checkBoxTraduction;
    boolean nightMode;
    TextView txv_title;
    /**
     * Current text sizes for the Arabic, Mg and Ph text, starting at their minimums and changed in
     * steps of zoom.
     */
    int textSizeAr = 26;
    int textSizeMg = 17;
    int textSizePh = 17;
    int zoom = 2;
    /**
     * Upper limits are checked before adding a step, so a size can reach at most the limit: Arabic
     * goes 26, 28, ... 40 in seven steps, and Mg or Ph go 17, 19, ... 35 in nine.
     */
    int maxTextSizeAr = 40;
    int maxTextSizeMg = 35;
    int maxTextSizePh = 35;
    int minTextSizeAr = 26;
    int minTextSizeMg = 17;
    int minTextSizePh = 17;
    int fontId;
    PrefsManager prefsManager;
    CardView settingLayout;
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_lecture);
        prefsManager = new PrefsManager(getApplicationContext());
        settingLayout = findViewById(R.id.settingLayout);
        txv_title = findViewById(R.id.txv_title);
        txv_title.setSelected(true);

        nightMode = prefsManager.getNightMode();
        // Police par défaut sous l'API 19
        fontId = prefsManager.getFontId();
        // Below API 19 the saved font is ignored and Roboto is used; this override is not written
        // back to preferences.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            fontId = R.font.roboto;
        //Recyclerview
        rv = findViewById(R.id.lectureList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The first adapter always shows all three text kinds at the minimum sizes, matching the
        // initial state of the checkboxes.
        rv.setAdapter(new LectureAdapter(this, fontId, true, true, true, textSizeAr, textSizeMg, textSizePh, nightMode, txv_title));
        if (nightMode)
            rv.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBgSombre));
        else
            rv.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBgClair));


        checkBoxArabe = findViewById(R.id.checkbox_Arabe);
        checkBoxTraduction = findViewById(R.id.checkBox_trad);
        checkBoxPhonetic = findViewById(R.id.checkBox_ph);

        // Must run after the three checkboxes are looked up, since their listeners read all of
        // them.
        initSettings();

        //si le texte est le texte d'avant return to origine
        int previousTitle = prefsManager.getLastTitleId();
        // Restores the saved position only when the saved title is the one being opened; 0 is
        // treated as no saved title.
        if (previousTitle == prefsManager.getTitleId() && previousTitle != 0)
            Objects.requireNonNull(rv.getLayoutManager()).scrollToPosition(prefsManager.getLastLecturePosition());

        // Position de texte enregistrée
        int textPosition = prefsManager.getTextPosition();
        // The stored text position is one-based, so 5 scrolls to item 4. It runs after the
        // last-reading scroll, so it wins when both apply, and is removed so it is used only once.
        if (textPosition > 0) {
            Objects.requireNonNull(rv.getLayoutManager()).scrollToPosition(textPosition - 1);
            prefsManager.removeTextPosition();
        }

        //Txv Title
        txv_title.setOnClickListener(v -> {
            String str = txv_title.getText().toString();
            Spannable span = new SpannableString(str);
            int align = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
            // Centres the title inside the toast, which shows the full title when it may be cut
            // off in the selected, single-line view.
            span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, str.length() - 1, align);
            Toast toast = Toast.makeText(this, span, Toast.LENGTH_LONG);
            toast.show();
        });

        // Bouton retour
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }


    private void initSettings() {
        CheckBox[] checkBoxes = new CheckBox[]{checkBoxArabe, checkBoxTraduction, checkBoxPhonetic};
        for (CheckBox checkBox : checkBoxes) {

            // Keeps at least one text kind visible: a click that leaves all three unchecked checks
            // all three again.
            checkBox.setOnClickListener(v -> {
                if (!checkBoxArabe.isChecked() && !checkBoxTraduction.isChecked() && !checkBoxPhonetic.isChecked()) {
                    checkBoxArabe.setChecked(true);
                    checkBoxTraduction.setChecked(true);
                    checkBoxPhonetic.setChecked(true);
                    actualiserRecyclerView();
                }
            });

            // Every checked-state change, including the setChecked calls above, rebuilds the
            // adapter.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> actualiserRecyclerView());
        }

        // Bouton augmenter la taille du texte
        findViewById(R.id.btn_zoom_in).setOnClickListener(v -> {
            if (textSizeAr < maxTextSizeAr)
                textSizeAr = textSizeAr + zoom;
            if (textSizeMg < maxTextSizeMg)
                textSizeMg = textSizeMg + zoom;
            if (textSizePh < maxTextSizePh)
                textSizePh = textSizePh + zoom;
            actualiserRecyclerView();
        });

        // Bouton diminuer la taille du texte
        findViewById(R.id.btn_zoom_out).setOnClickListener(v -> {
            // Mirrors zoom in: a size shrinks by one step only while above its minimum, so 28
            // returns to 26 and then stays there.
            if (textSizeAr > minTextSizeAr)
                textSizeAr = textSizeAr - zoom;
            if (textSizeMg > minTextSizeMg)
                textSizeMg = textSizeMg - zoom;
            if (textSizePh > minTextSizePh)
                textSizePh = textSizePh - zoom;
            actualiserRecyclerView();
        });

        // Bouton night mode
        findViewById(R.id.btn_night_mode).setOnClickListener(v -> {
            // Toggles the mode, repaints the list background, rebuilds the rows for the new
            // colours and saves the choice.
            nightMode = !nightMode;
            if (nightMode) {
                rv.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBgSombre));
            } else {
                rv.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBgClair));
            }
            actualiserRecyclerView();
            prefsManager.setNightMode(nightMode);
        });

        // Font work
        findViewById(R.id.btn_font).setOnClickListener(v -> {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_font);

            RadioButton rb_AlQalam = dialog.findViewById(R.id.rb_AlQalam);
            RadioButton rb_Zekr = dialog.findViewById(R.id.rb_Zekr);
            RadioButton rb_meQuran = dialog.findViewById(R.id.rb_me);
            RadioButton rb_Saleem = dialog.findViewById(R.id.rb_saleem);
            RadioButton rb_nazli = dialog.findViewById(R.id.rb_Nazli);
            RadioButton rb_trada = dialog.findViewById(R.id.rb_Trada);

            // Pre-checks the radio button for the current font; any other id, such as the Roboto
            // fallback, leaves none checked.
            switch (fontId) {
                case R.font.al_qalam:
                    rb_AlQalam.setChecked(true);
                    break;
                case R.font.trada:
                    rb_trada.setChecked(true);
                    break;
                case R.font.nazli_bold:
                    rb_nazli.setChecked(true);
                    break;
                case R.font.pdms_saleem:
                    rb_Saleem.setChecked(true);
                    break;
                case R.font.me_quran:
                    rb_meQuran.setChecked(true);
                    break;
                case R.font.zekr:
                    rb_Zekr.setChecked(true);
                    break;
                default:
                    break;
            }
            // on radio button checked
            RadioButton[] radioButtons = new RadioButton[]{rb_AlQalam, rb_Zekr, rb_meQuran, rb_Saleem, rb_nazli, rb_trada};
            // Every button gets a LectureClickListener holding all six buttons, so the handler can
            // see which one ended up checked.
            for (RadioButton radioButton : radioButtons)
                radioButton.setOnClickListener(new LectureClickListener(this, rb_AlQalam, rb_Zekr, rb_meQuran, rb_Saleem, rb_nazli, rb_trada));
            dialog.show();
        });
        // Below API 17 the font button is hidden, so the dialog cannot be opened there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            findViewById(R.id.btn_font).setVisibility(View.GONE);
        }

    }

    /**
     * Called by LectureClickListener when one of the font dialog's six radio buttons is clicked.
     */
    public void onRadioGroupClick(RadioButton rb_AlQalam, RadioButton rb_Zekr, RadioButton rb_meQuran, RadioButton rb_Saleem, RadioButton rb_nazli, RadioButton rb_trada, View v1) {
        // The first checked button decides the new font; if none is checked fontId stays as it was
        // but is still saved below.
        if (rb_AlQalam.isChecked()) {
            fontId = R.font.al_qalam;
            actualiserRecyclerView();
        } else if (rb_Zekr.isChecked()) {
            fontId = R.font.zekr;
            actualiserRecyclerView();
        } else if (rb_meQuran.isChecked()) {
            fontId = R.font.me_quran;
            actualiserRecyclerView();
        } else if (rb_Saleem.isChecked()) {
            fontId = R.font.pdms_saleem;
            actualiserRecyclerView();
        } else if (rb_nazli.isChecked()) {
            fontId = R.font.nazli_bold;
            actualiserRecyclerView();
        } else if (rb_trada.isChecked()) {
            fontId = R.font.trada;
            actualiserRecyclerView();
        }
        prefsManager.setFontId(fontId);
    }

    private void actualiserRecyclerView() {
        // Remembers the first visible item before swapping adapters and scrolls back to it after,
        // so the reader stays at the same place when settings change.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int scrollIndex = Objects.requireNonNull(layoutManager).findFirstVisibleItemPosition();
        LectureAdapter adapter = new LectureAdapter(this, fontId,
                checkBoxArabe.isChecked(), checkBoxTraduction.isChecked(),
                checkBoxPhonetic.isChecked(), textSizeAr, textSizeMg, textSizePh, nightMode, txv_title);
        rv.setAdapter(adapter);
        Objects.requireNonNull(rv.getLayoutManager()).scrollToPosition(scrollIndex);
    }

    public void setDerniereLecture() {
        // Records the current title and its first visible item; onCreate and the main screen's
        // last-reading entry read these values back.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        assert layoutManager != null;
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        prefsManager.setLastTitleId(prefsManager.getTitleId());
        prefsManager.setLastLecturePosition(firstVisiblePosition);
    }

    public void return2home(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_revenir_au_home);
        dialog.show();
        // Yes starts MainActivity without extra flags; No only cancels the dialog.
        dialog.findViewById(R.id.btn2HomeOui).setOnClickListener(v1 -> {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        });
        dialog.findViewById(R.id.btn2HomeNon).setOnClickListener(v12 -> dialog.cancel());
    }

    public void hideShowSettings(View view) {
        // Toggles the settings panel between VISIBLE and GONE, so hiding it frees its layout
        // space.
        if (settingLayout.getVisibility() == View.VISIBLE)
            settingLayout.setVisibility(View.GONE);
        else
            settingLayout.setVisibility(View.VISIBLE);
    }
}
