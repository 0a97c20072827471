/*
 * Drives the contents screens down from the home screen: each test clicks a row or button, reads
 * the Intent the app asked to start, builds that activity from it, and checks row names, heading
 * and search filtering against the dua.db data. The helpers read view ids that the contents,
 * chapter, title and search screens share, and assertLeavesTo checks both exits of a screen. One
 * test calls the database filter directly to pin the order and shape of its results.
 */
package com.zalvirel.mafatihaljinan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing book, chapter and title, and searching them. */
public class BrowseTest extends AppTest {

    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rvSommaire);
    }

    static List<String> names(Activity screen) {
        return rows(list(screen), R.id.txv_titre);
    }

    /**
     * Only the field's text is set, and the lists are read straight after. The screens must
     * therefore filter on each change of the text, with no submit action.
     */
    static void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.editTextSearchSommaire)).setText(text);
    }

    static String heading(Activity screen) {
        return ((TextView) screen.findViewById(R.id.grand_titre)).getText().toString();
    }

    /** Back and home each lead to the given screen, home with CLEAR_TOP. */
    static void assertLeavesTo(Activity screen, Class<?> back) {
        // started() takes the oldest unread intent off the application's queue, so each click's
        // intent must be read before the next click or the check would see the wrong one.
        screen.findViewById(R.id.btnBack).performClick();
        assertEquals(back.getName(), started().getComponent().getClassName());
        screen.findViewById(R.id.btn2Home).performClick();
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flag is tested with a mask because other flags may be set as well; home must clear
        // the screens above MainActivity.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void contentsListBooksSearchesAndLeaves() {
        home().findViewById(R.id.layout_Sommaire).performClick();
        SommaireActivity contents = next(SommaireActivity.class);
        // The two books in list order; the same list must come back once the search field is
        // emptied below.
        List<String> books = Arrays.asList("Invocations quotidiennes", "Visites et supplications");
        assertEquals(books, names(contents));

        // The contents search also matches chapter names: "soir" yields a chapter that has no book
        // row of its own.
        search(contents, "soir");
        assertEquals(Arrays.asList("Invocations du soir"), names(contents));
        search(contents, "");
        assertEquals(books, names(contents));
        assertLeavesTo(contents, MainActivity.class);
    }

    @Test
    public void bookOpensItsChapters() {
        home().findViewById(R.id.layout_Sommaire).performClick();
        SommaireActivity contents = next(SommaireActivity.class);
        // Row 1 is the second book, and the chapter screen takes that book's name as its heading.
        row(list(contents), 1).performClick();
        ChapitreActivity chapters = next(ChapitreActivity.class);

        assertEquals("Visites et supplications", heading(chapters));
        assertEquals(Arrays.asList("Supplications de la semaine", "Visites des lieux saints"), names(chapters));
        // The chapter search reaches beyond the current book: "matin" finds a chapter that is not
        // among the two just listed.
        search(chapters, "matin");
        assertEquals(Arrays.asList("Invocations du matin"), names(chapters));
        assertLeavesTo(chapters, SommaireActivity.class);
    }

    @Test
    public void chapterOpensItsTitles() {
        home();
        // Setting the book id through the prefs replaces the click on a book row, so the chapter
        // screen is built without a contents screen.
        prefs().setBookId(1);
        ChapitreActivity chapters = Robolectric.buildActivity(ChapitreActivity.class).setup().get();
        row(list(chapters), 1).performClick();
        TitreActivity titles = next(TitreActivity.class);

        assertEquals("Invocations du soir", heading(titles));
        assertEquals(Arrays.asList("Dua du coucher", "Dua du pardon", "Dua de la nuit", "Dua du voyageur"), names(titles));
        // As with chapters, the title search finds a title outside the four listed for this
        // chapter.
        search(titles, "mosquée");
        assertEquals(Arrays.asList("Visite de la mosquée"), names(titles));
        assertLeavesTo(titles, ChapitreActivity.class);
    }

    @Test
    public void searchOpensTheScreenOfEachKindOfResult() {
        home().findViewById(R.id.layoutRecherche).performClick();
        RechercheActivity search = next(RechercheActivity.class);
        assertEquals("Recherche", heading(search));
        // The search screen opens with an empty list and, unlike the browsing screens, hides its
        // home button.
        assertEquals(0, list(search).getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.btn2Home).getVisibility());

        search(search, "visite");
        // Results come in kind order: a book, then a chapter, then titles. Each row opens the
        // screen of its kind, as the three clicks below check.
        assertEquals(Arrays.asList("Visites et supplications", "Visites des lieux saints", "Visite de la mosquée",
                "Visite du cimetière", "Visite des pieux", "Visite d'adieu"), names(search));
        row(list(search), 0).performClick();
        assertEquals("Visites et supplications", heading(next(ChapitreActivity.class)));
        row(list(search), 1).performClick();
        assertEquals("Visites des lieux saints", heading(next(TitreActivity.class)));
        row(list(search), 2).performClick();
        LectureActivity reading = next(LectureActivity.class);
        assertEquals("Visite de la mosquée", reading.txv_title.getText().toString());

        // Restored after the process was killed, with no home screen made since.
        ReflectionHelpers.setStaticField(MainActivity.class, "dbm", null);
        // Built after dbm was set to null, the screen has to reach the database itself and still
        // filter.
        RechercheActivity restored = Robolectric.buildActivity(RechercheActivity.class).setup().get();
        search(restored, "mosquée");
        assertEquals(Arrays.asList("Visite de la mosquée"), names(restored));
    }

    @Test
    public void filteredContentsGiveBooksThenChaptersThenTitles() {
        home();
        // Each result is a String array of kind, id as text, and name; "ation" matches inside
        // names.
        List<String[]> found = MainActivity.getDbm(RuntimeEnvironment.getApplication()).getFilteredSommaire("ation");
        List<String> kinds = new ArrayList<>();
        for (String[] item : found) kinds.add(item[0]);
        // Books come first, then chapters, then titles, whatever their ids: chapter 3 at index 4
        // precedes title 9 at index 5.
        assertEquals(Arrays.asList("book", "book", "chapter", "chapter", "chapter", "title", "title", "title", "title"), kinds);
        assertArrayEquals(new String[]{"book", "2", "Visites et supplications"}, found.get(1));
        assertArrayEquals(new String[]{"chapter", "3", "Supplications de la semaine"}, found.get(4));
        assertArrayEquals(new String[]{"title", "9", "Supplication du lundi"}, found.get(5));
        // No match gives an empty list, not null.
        assertTrue(MainActivity.getDbm(RuntimeEnvironment.getApplication()).getFilteredSommaire("introuvable").isEmpty());
    }
}
