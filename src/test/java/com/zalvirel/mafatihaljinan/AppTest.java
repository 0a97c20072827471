package com.zalvirel.mafatihaljinan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh app, its screens started as the app starts them, and their rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Each test has a new app folder, so the database helper, a process-wide singleton, is made again. */
    @Before
    public void forgetDatabaseHelper() throws Exception {
        Field instance = Class.forName("com.zalvirel.mafatihaljinan.helper.MySQLite").getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static PrefsManager prefs() {
        return new PrefsManager(RuntimeEnvironment.getApplication());
    }

    /** The activity the app asked for last, which must be of the given class, started from its intent. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The reading screen of a title, opened as a list row opens it, after the home screen. */
    static LectureActivity reading(int titleid) {
        home();
        prefs().setTitleId(titleid);
        return Robolectric.buildActivity(LectureActivity.class).setup().get();
    }

    /** Lays the list out tall enough for every row of the sample to be bound. */
    static RecyclerView laidOut(RecyclerView rv) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text that each row shows in the view of the given id. */
    static List<String> rows(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        laidOut(rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView text = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
