/*
 * Base class of the project tests. For every test in a subclass, exceptions thrown on any thread
 * are collected into crashes, and the first one is rethrown after the test. The static helpers
 * find a home tile by its ItemText, click a view by its text, and fetch the fragment behind a
 * pager page. Each helper waits for its target first, since it may not exist yet when a screen
 * opens.
 */
package com.sysafen.anywher.project;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;

import org.junit.After;
import org.junit.Before;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Helpers of the project screens' tests: home tiles, clicking a row by its text, the pager's pages. */
abstract class ProjectTestBase extends OfficeTestBase {

    /**
     * Copy-on-write, because the handler adds to it from background threads while the test thread
     * reads it.
     */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();

    /** A crash on a background thread (an AsyncTask of a screen) fails the test instead of passing unseen. */
    @Before
    public void catchCrashes() {
        // The default handler is JVM-wide. Each test's @Before replaces the previous one, pointing
        // it at that test's own list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void noCrashes() throws Throwable {
        if (!crashes.isEmpty()) {
            // Only the first crash is thrown; any later ones are not reported.
            throw crashes.get(0);
        }
    }

    /** Opens the home tile of that name; returns the screen it starts. */
    static <T extends Activity> T tile(NavigetActivity home, String tile) throws Exception {
        waitUntil("the tile " + tile, () -> position(home.aSelfGridView, tile) >= 0);
        // The position is looked up again after the wait, because the condition lambda can't
        // return it.
        int at = position(home.aSelfGridView, tile);
        GridView grid = home.aSelfGridView;
        // Passes a freshly built item view, so listeners that read the clicked view get one; the
        // position also serves as the id.
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        return open(nextStarted(home));
    }

    /**
     * Linear search over items that must be Maps, matching their ItemText value. It returns -1
     * when the grid is null or nothing matches, for example while the home grid is still loading.
     */
    static int position(GridView grid, String text) {
        for (int i = 0; grid != null && i < grid.getCount(); i++) {
            if (text.equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("ItemText"))) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for a visible text under the view and clicks its nearest clickable ancestor. */
    static void click(View root, String text) throws Exception {
        waitUntil("the text " + text, () -> withText(root, text) != null);
        View v = withText(root, text);
        // Climbs from the text to the first view with a click listener; for example, a label
        // inside a row whose container holds the listener. Such an ancestor must exist.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The fragment of page i of the activity's pager (FragmentPagerAdapter tags it with its position). */
    static Fragment page(Activity a, ViewPager pager, int i) throws Exception {
        // FragmentPagerAdapter's tag is "android:switcher:" + pager id + ":" + i, so page 2 of
        // vp_pager is found under android:switcher:<its id>:2. The tag exists only once the
        // adapter has created that page's fragment.
        waitUntil("page " + i, () -> a.getFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i) != null);
        return a.getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
    }
}
