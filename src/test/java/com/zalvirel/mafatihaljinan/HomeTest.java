/*
 * Covers the app from its launcher to the home screen, each home entry, leaving the app, and the
 * copying and upgrading of dua.db. Tests act by clicks and then read back what the app started,
 * showed in a dialog or toast, or stored in the prefs. The helpers read the latest dialog's first
 * text, the first visible reading row, and the user_version of the installed file. The splash test
 * tells images apart by the colour of their first pixel. The upgrade tests plant an altered copy
 * of the asset before the home screen opens it.
 */
package com.zalvirel.mafatihaljinan;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start, the home screen's entries, leaving, the database. */
public class HomeTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Whether the switcher holds the image of the given resource, and no other, told by the colour of the
     * placeholders. Robolectric's ViewAnimator keeps a current child of its own, so both views are looked at.
     */
    static boolean shows(ImageSwitcher switcher, int image) {
        // Only pixel (0,0) is compared, so the two splash drawables must differ in that corner for
        // the check to tell them apart.
        int colour = BitmapFactory.decodeResource(app().getResources(), image).getPixel(0, 0);
        boolean found = false;
        for (int i = 0; i < switcher.getChildCount(); i++) {
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) switcher.getChildAt(i)).getDrawable();
            // Any child holding another image fails at once. An empty child is passed over, but at
            // least one child must hold the image.
            if (shown != null && shown.getBitmap().getPixel(0, 0) != colour) return false;
            found |= shown != null;
        }
        return found;
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text is taken from the first child of the dialog's content frame; another layout
        // there would throw ClassCastException.
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    static int firstVisible(LectureActivity reading) {
        // Pending layout and scroll work runs first, so the position reflects a settled list.
        ShadowLooper.idleMainLooper();
        return ((LinearLayoutManager) reading.rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    static int installedVersion() {
        // getVersion reads the user_version that setVersion writes. The file is opened read-only
        // so the check cannot change it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("dua.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        int version = db.getVersion();
        db.close();
        return version;
    }

    @Test
    public void launcherShowsBothSplashImagesThenHomeWithTheCopiedDatabase() {
        String launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()).getComponent().getClassName();
        assertEquals(SplashActivity.class.getName(), launcher);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageSwitcher switcher = splash.findViewById(R.id.splashView);
        assertTrue(shows(switcher, R.drawable.splash));

        // After three seconds the second image shows but nothing has been started. Two seconds
        // more, five in all, and the home screen is asked for.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shows(switcher, R.drawable.splash_cra));
        assertNull(started());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainActivity home = next(MainActivity.class);

        // The database has been copied into the databases folder beside the files folder, and at
        // version 2.
        assertTrue(new File(app().getFilesDir().getParent(), "databases/dua.db").exists());
        assertEquals(2, installedVersion());
        assertEquals(2, MainActivity.getDbm(app()).getBooksList().size());
        // isShown requires the view and all its ancestors to be visible and the view to be
        // attached, so each of the five entries must be really reachable.
        for (int entry : new int[]{R.id.layout_Sommaire, R.id.layoutRecherche, R.id.layoutSignet, R.id.layoutApropos, R.id.layoutDerniereLecture}) {
            assertTrue(home.findViewById(entry).isShown());
        }
    }

    @Test
    public void bookmarksListOpenAtTheirRowAndGo() {
        MainActivity home = home();
        home.findViewById(R.id.layoutSignet).performClick();
        // With no bookmarks the entry shows a dialog and starts nothing.
        assertEquals("Aucun signet", dialogText());
        assertNull(started());

        // Bookmarks text 7 of title 4. The reading screen then opens with zero-based row 6 first,
        // so the stored position is one-based.
        prefs().ajouterAuSignets(4, 7);
        home.findViewById(R.id.layoutSignet).performClick();
        SignetActivity signets = next(SignetActivity.class);
        RecyclerView rv = signets.findViewById(R.id.rvSignet);
        assertEquals(Arrays.asList("Dua de l'espérance"), rows(rv, R.id.txv_signet));
        row(rv, 0).performClick();
        assertEquals(6, firstVisible(next(LectureActivity.class)));

        // Removing the only bookmark empties the prefs and closes the bookmark screen.
        row(rv, 0).findViewById(R.id.btnRemoveSignet).performClick();
        assertTrue(prefs().getSignets().isEmpty());
        assertTrue(signets.isFinishing());
    }

    @Test
    public void bookmarksStayOneEachAndRemovingOneKeepsTheOthers() {
        home();
        prefs().ajouterAuSignets(4, 7);
        prefs().ajouterAuSignets(4, 7);
        // Adding the same pair twice keeps a single entry.
        assertEquals(1, prefs().getSignets().size());
        // Thirteen: once eleven are left, the prefs' set orders them otherwise than the list does.
        for (int title = 1; title <= 12; title++) prefs().ajouterAuSignets(title, 13 - title);
        // kept is read before the screen is built, so its indices can be removed in step with the
        // rows. It holds thirteen entries, which makes last 12.
        List<String> kept = prefs().getSignets();
        int last = kept.size() - 1;

        SignetActivity signets = Robolectric.buildActivity(SignetActivity.class).setup().get();
        RecyclerView rv = signets.findViewById(R.id.rvSignet);
        List<String> titles = new ArrayList<>(rows(rv, R.id.txv_signet));
        // Both buttons are held before any click, so each click hits the row it was found on even
        // as positions shift.
        View second = row(rv, 1).findViewById(R.id.btnRemoveSignet);
        View lastButton = row(rv, last).findViewById(R.id.btnRemoveSignet);
        second.performClick();
        // The repeated click on an already removed row must remove nothing more; the model below
        // removes one entry for it.
        second.performClick();
        lastButton.performClick();
        row(rv, 0).findViewById(R.id.btnRemoveSignet).performClick();
        // Indices go from the highest down, so each still names its original position: 12, then 1,
        // then 0 of thirteen.
        for (int removed : new int[]{last, 1, 0}) {
            kept.remove(removed);
            titles.remove(removed);
        }
        // Compared as sets, since the prefs may give their entries in another order than the list.
        assertEquals(new HashSet<>(kept), new HashSet<>(prefs().getSignets()));
        assertEquals(titles, rows(rv, R.id.txv_signet));
        // With entries left, the bookmark screen stays open.
        assertFalse(signets.isFinishing());
    }

    @Test
    public void lastReadingReopensTheTitleAtItsRow() {
        MainActivity home = home();
        home.findViewById(R.id.layoutDerniereLecture).performClick();
        // Without a last reading the entry shows a toast and starts nothing.
        assertEquals(app().getString(R.string.aucuneDerniereLecture), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        LectureActivity reading = reading(4);
        reading.rv.scrollBy(0, 300);
        // Scrolling 300 pixels puts zero-based row 2 at the top of title 4's list.
        assertEquals(2, firstVisible(reading));
        // Changing the current title afterwards leaves the last reading alone: it still reopens
        // title 4 at row 2.
        prefs().setTitleId(1);
        home.findViewById(R.id.layoutDerniereLecture).performClick();
        LectureActivity again = next(LectureActivity.class);
        assertEquals("Dua de l'espérance", again.txv_title.getText().toString());
        assertEquals(2, firstVisible(again));
    }

    @Test
    public void aboutShowsItsDialog() {
        home().findViewById(R.id.layoutApropos).performClick();
        assertEquals(app().getString(R.string.app_name), dialogText());
    }

    @Test
    public void secondBackWithinTwoSecondsLeavesTheApp() {
        MainActivity home = home();
        // The first back only shows a toast. Once two seconds have passed, another back counts as
        // a first one again.
        home.onBackPressed();
        assertEquals(app().getString(R.string.reappuyez_pour_quitter), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // This security manager allows every permission but refuses exit, turning System.exit into
        // a SecurityException that carries the status, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            // Reached only if onBackPressed returns without calling System.exit.
            throw new AssertionError("System.exit was not called");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is put back whether the check passed or not.
            System.setSecurityManager(before);
        }
        // finish was called before the exit was attempted.
        assertTrue(home.isFinishing());
    }

    /** An installed database of the given version, holding the two texts as they were before version 2. */
    static void installOld(int version) throws Exception {
        // The asset is copied to the path the app opens, so the app finds an installed file and
        // acts on its version.
        File path = app().getDatabasePath("dua.db");
        path.getParentFile().mkdirs();
        try (InputStream asset = app().getAssets().open("dua.db")) {
            Files.copy(asset, path.toPath());
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Two texts are set back: a misspelling in title 4's text at position 10, and a
        // replacement Arabic string at title 15's position 8.
        db.execSQL("UPDATE text SET text_mg = replace(text_mg, 'manantena', 'mananatena') WHERE titleid=4 AND text_position=10");
        db.execSQL("UPDATE text SET text_ar = ? WHERE titleid=15 AND text_position=8", new Object[]{"قديم"});
        // The version is set after the edits, so the app sees an altered file of exactly this
        // version.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void versionOneDatabaseGetsTheCorrectionsWhenOpened() throws Exception {
        installOld(1);
        home();
        // Position 10 is list index 9, so positions start at 1. Element 2 holds the text_mg
        // column, element 0 the text_ar column.
        assertEquals("Andriamanitra ô, izahay dia manantena ny famindramponao.", MainActivity.getDbm(app()).getText(4).get(9)[2]);
        assertTrue(MainActivity.getDbm(app()).getText(15).get(7)[0].startsWith("وَأَقْرِرْ أَعْيُنَنا"));
        // After the corrections the file's version has been raised to 2.
        assertEquals(2, installedVersion());
    }

    @Test
    public void currentDatabaseIsNotCorrectedAgain() throws Exception {
        installOld(2);
        home();
        // At version 2 both planted texts stay as they were.
        assertTrue(MainActivity.getDbm(app()).getText(4).get(9)[2].contains("mananatena"));
        assertEquals("قديم", MainActivity.getDbm(app()).getText(15).get(7)[0]);
    }
}
