/*
 * Tests the reading screen of a title: the order and parts of its texts, the settings that hide
 * parts, zoom and switch night mode, the font dialog, a row's long-click options and the way home.
 * Most screens come from AppTest.reading, which sets the title id in the prefs after a home screen
 * exists. Settings that must persist are checked by building a second LectureActivity from the
 * same prefs. Rows are read after laying the list out, and views bound through android:onClick are
 * found by the words they show.
 */
package com.zalvirel.mafatihaljinan;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reading screen, its settings, fonts, row options and way home. */
public class ReadingTest extends AppTest {

    /**
     * The six choices in the font dialog, used to check that none is checked when the stored font
     * matches none of them.
     */
    static final int[] FONT_BUTTONS = {R.id.rb_AlQalam, R.id.rb_Zekr, R.id.rb_me, R.id.rb_saleem, R.id.rb_Nazli, R.id.rb_Trada};

    static TextView part(LectureActivity reading, int position, int id) {
        return row(reading.rv, position).findViewById(id);
    }

    static List<Integer> visibility(LectureActivity reading, int position) {
        List<Integer> shown = new ArrayList<>();
        // The list is in the order txv_ar, txv_ph, txv_mg, and the expected lists below follow
        // that order.
        for (int id : new int[]{R.id.txv_ar, R.id.txv_ph, R.id.txv_mg}) shown.add(part(reading, position, id).getVisibility());
        return shown;
    }

    /** The view of the reading layout that shows this word, such as those bound through android:onClick. */
    static View button(LectureActivity reading, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the word, ignoring case. Only the first
        // match is used, so no earlier view may show the word.
        reading.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static Dialog fontDialog(LectureActivity reading) {
        reading.findViewById(R.id.btn_font).performClick();
        // The latest dialog is taken, so no other dialog may open between the click and this call.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void titleOpensWithItsTextsInOrder() {
        home().findViewById(R.id.layout_Sommaire).performClick();
        row(BrowseTest.list(next(SommaireActivity.class)), 0).performClick();
        row(BrowseTest.list(next(ChapitreActivity.class)), 0).performClick();
        // Row 0 at every level leads to the first title, Dua du réveil.
        row(BrowseTest.list(next(TitreActivity.class)), 0).performClick();
        LectureActivity reading = next(LectureActivity.class);

        assertEquals("Dua du réveil", reading.txv_title.getText().toString());
        reading.txv_title.performClick();
        assertEquals("Dua du réveil", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Lohateny 1, andininy 1.", "Lohateny 1, andininy 2.", "Lohateny 1, andininy 3."),
                rows(reading.rv, R.id.txv_mg));
        // Both parts of the first text end in " 1".
        assertTrue(part(reading, 0, R.id.txv_ar).getText().toString().endsWith(" 1"));
        assertTrue(part(reading, 0, R.id.txv_ph).getText().toString().endsWith(" 1"));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE), visibility(reading, 0));
        // The second text has no phonetic part, so only that view is GONE.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE), visibility(reading, 1));
    }

    /** Scrolled by finger in its own window, the list reuses the holder of text 2, whose phonetic part is NULL. */
    @Test
    public void rowsAfterAMissingPartShowAllTheirParts() {
        LectureActivity reading = reading(4);
        // The list settles first so visible positions are known before scrolling.
        ShadowLooper.idleMainLooper();
        LinearLayoutManager layout = (LinearLayoutManager) reading.rv.getLayoutManager();
        // Scrolls 150 pixels at a time until the list can go no further, checking every row laid
        // out along the way.
        while (reading.rv.canScrollVertically(1)) {
            reading.rv.scrollBy(0, 150);
            // Index 1 holds text 2, whose phonetic part is missing, so checks start at index 2.
            for (int i = Math.max(2, layout.findFirstVisibleItemPosition()); i <= layout.findLastVisibleItemPosition(); i++) {
                View shown = layout.findViewByPosition(i);
                for (int id : new int[]{R.id.txv_ar, R.id.txv_ph, R.id.txv_mg}) {
                    assertEquals("text " + (i + 1), View.VISIBLE, shown.findViewById(id).getVisibility());
                }
            }
        }
        // The last row reached is index 9, the tenth text of title 4.
        assertEquals(9, layout.findLastVisibleItemPosition());
    }

    @Test
    public void settingsShowPartsZoomAndNightMode() {
        LectureActivity reading = reading(1);
        // Réglages toggles the panel: the first click shows it, the second hides it.
        button(reading, "Réglages").performClick();
        assertEquals(View.VISIBLE, reading.settingLayout.getVisibility());
        button(reading, "Réglages").performClick();
        assertEquals(View.GONE, reading.settingLayout.getVisibility());

        // Unticking two parts leaves only txv_mg shown; ticking the Arabic box again brings back
        // just that part.
        reading.findViewById(R.id.checkbox_Arabe).performClick();
        reading.findViewById(R.id.checkBox_ph).performClick();
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), visibility(reading, 0));
        reading.findViewById(R.id.checkbox_Arabe).performClick();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE), visibility(reading, 0));

        // One step in raises txv_ar from 26 to 28 and txv_mg from 17 to 19; a step out brings
        // txv_mg back to 17.
        reading.findViewById(R.id.btn_zoom_in).performClick();
        assertEquals(28f, part(reading, 0, R.id.txv_ar).getTextSize(), 0);
        assertEquals(19f, part(reading, 0, R.id.txv_mg).getTextSize(), 0);
        reading.findViewById(R.id.btn_zoom_out).performClick();
        assertEquals(17f, part(reading, 0, R.id.txv_mg).getTextSize(), 0);

        int night = ContextCompat.getColor(reading, R.color.colorBgSombre);
        // Night mode sets the list background to colorBgSombre. A newly built reading screen opens
        // with that colour, so the choice is stored.
        reading.findViewById(R.id.btn_night_mode).performClick();
        assertEquals(night, ((ColorDrawable) reading.rv.getBackground()).getColor());
        LectureActivity again = Robolectric.buildActivity(LectureActivity.class).setup().get();
        assertEquals(night, ((ColorDrawable) again.rv.getBackground()).getColor());
    }

    @Test
    public void uncheckingTheLastPartShowsAllThreeAgain() {
        LectureActivity reading = reading(1);
        // Unticking all three would hide every part; instead the screen ticks all three again.
        for (int box : new int[]{R.id.checkbox_Arabe, R.id.checkBox_trad, R.id.checkBox_ph}) {
            reading.findViewById(box).performClick();
        }
        for (int box : new int[]{R.id.checkbox_Arabe, R.id.checkBox_trad, R.id.checkBox_ph}) {
            assertTrue(((CheckBox) reading.findViewById(box)).isChecked());
        }
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE), visibility(reading, 0));
    }

    @Test
    public void zoomStopsAtItsBounds() {
        LectureActivity reading = reading(1);
        for (int i = 0; i < 12; i++) reading.findViewById(R.id.btn_zoom_in).performClick();
        // Twelve clicks in pass both upper bounds, so sizes stop at 40 for txv_ar and 35 for
        // txv_ph. Twelve clicks out stop at 26, txv_ar's opening size, and 17.
        assertEquals(40f, part(reading, 0, R.id.txv_ar).getTextSize(), 0);
        assertEquals(35f, part(reading, 0, R.id.txv_ph).getTextSize(), 0);
        for (int i = 0; i < 12; i++) reading.findViewById(R.id.btn_zoom_out).performClick();
        assertEquals(26f, part(reading, 0, R.id.txv_ar).getTextSize(), 0);
        assertEquals(17f, part(reading, 0, R.id.txv_ph).getTextSize(), 0);
    }

    @Test
    public void chosenFontRedrawsTheArabicAndIsRemembered() {
        LectureActivity reading = reading(1);
        Dialog fonts = fontDialog(reading);
        assertTrue(((RadioButton) fonts.findViewById(R.id.rb_AlQalam)).isChecked());
        // With AlQalam checked, txv_ar is 26; choosing Trada also changes that size, to 31.
        assertEquals(26f, part(reading, 0, R.id.txv_ar).getTextSize(), 0);

        fonts.findViewById(R.id.rb_Trada).performClick();
        // fontId holds the chosen font resource. The choice carries into a new screen's dialog,
        // with Trada checked and AlQalam not.
        assertEquals(R.font.trada, reading.fontId);
        assertEquals(31f, part(reading, 0, R.id.txv_ar).getTextSize(), 0);
        LectureActivity again = Robolectric.buildActivity(LectureActivity.class).setup().get();
        assertTrue(((RadioButton) fontDialog(again).findViewById(R.id.rb_Trada)).isChecked());
        // The latest dialog is the one fontDialog just opened for the second screen.
        assertFalse(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_AlQalam)).isChecked());
    }

    @Test
    public void fontWithoutAChoiceChecksNone() {
        home();
        // roboto is not among FONT_BUTTONS, so no button in the dialog may be checked.
        prefs().setFontId(R.font.roboto);
        LectureActivity reading = Robolectric.buildActivity(LectureActivity.class).setup().get();
        Dialog fonts = fontDialog(reading);
        for (int id : FONT_BUTTONS) assertFalse(((RadioButton) fonts.findViewById(id)).isChecked());
    }

    @Test
    public void rowOptionsBookmarkShareAndCopy() {
        LectureActivity reading = reading(1);
        // Shared and copied text joins row 2's txv_ar, txv_ph and txv_mg texts with "\n \n"
        // between them, then the title in brackets.
        String text = part(reading, 2, R.id.txv_ar).getText() + "\n \n" + part(reading, 2, R.id.txv_ph).getText()
                + "\n \nLohateny 1, andininy 3.\n \n(Dua du réveil)";

        // Each option is reached by its own long click, and the dialog is looked up anew each
        // time.
        row(reading.rv, 2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAjouterAuSignet).performClick();
        // Row 2 is stored as "1,3": the title id, then the one-based position of the text.
        assertEquals(Arrays.asList("1,3"), prefs().getSignets());
        assertEquals(reading.getString(R.string.marque_ajoute_au_signet_marque_page), ShadowToast.getTextOfLatestToast());

        row(reading.rv, 2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPartager).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent that carries
        // the text.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        row(reading.rv, 2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCopierPresse).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(reading.getString(R.string.copie), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonAsksBeforeLeaving() {
        LectureActivity reading = reading(1);
        // Accueil asks before leaving: No only dismisses the dialog, and Yes starts MainActivity.
        button(reading, "Accueil").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn2HomeNon).performClick();
        assertFalse(ask.isShowing());

        button(reading, "Accueil").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2HomeOui).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }
}
