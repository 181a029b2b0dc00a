/*
 * Static helpers for the supervision tests, which extend OfficeTestBase directly and so lack
 * ProjectTestBase's helpers. They open a home tile, click and then idle the main looper, wait for
 * text, and show a managed dialog through onCreateDialog(int, Bundle). They also press the latest
 * dialog's positive button and read the server's tables. The two table readers iterate inside
 * synchronized (server) and return the matching records or parameter maps themselves.
 */
package com.sysafen.anywher.supervision;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;


import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.OfficeServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the supervision and exchange tests: home tiles, views by text, dialogs, the stand-in's data. */
public final class Screens {

    /**
     * No instances; every helper is static.
     */
    private Screens() {
    }

    /** Clicks the home tile of that name and opens the screen it starts. */
    public static <T extends Activity> T openTile(NavigetActivity home, String tile) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals and
        // must still hand back the found position.
        final int[] at = {-1};
        OfficeTestBase.waitUntil("the tile " + tile, () -> {
            // Null-safe on the grid, which may not exist yet; the condition becomes true at the
            // first item whose ItemText matches.
            for (int i = 0; home.aSelfGridView != null && i < home.aSelfGridView.getCount(); i++) {
                if (tile.equals(((Map<?, ?>) home.aSelfGridView.getItemAtPosition(i)).get("ItemText"))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Unlike ProjectTestBase.tile, this passes a null view, so it suits only tiles whose click
        // handling doesn't use the view.
        home.aSelfGridView.performItemClick(null, at[0], at[0]);
        return OfficeTestBase.open(OfficeTestBase.nextStarted(home));
    }

    /**
     * Clicks the view and lets the main looper run: ButterKnife's click bindings ignore clicks
     * until the looper has run the re-enabling they post.
     */
    public static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a view with the text under the activity's window and returns it. */
    public static View awaitText(Activity a, String text) throws Exception {
        OfficeTestBase.waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(),
                () -> OfficeTestBase.withText(a.getWindow().getDecorView(), text) != null);
        return OfficeTestBase.withText(a.getWindow().getDecorView(), text);
    }

    /**
     * Shows the activity's managed dialog that it asked for last (showDialog) the way Android does,
     * through onCreateDialog(int, Bundle), which these screens override: Robolectric's showDialog
     * asks onCreateDialog(int) only.
     */
    public static void showManagedDialog(Activity a) throws Exception {
        // getLastShownDialogId stays null until the screen has called showDialog; for a filter,
        // that is when its data has arrived.
        OfficeTestBase.waitUntil("a showDialog call", () -> shadowOf(a).getLastShownDialogId() != null);
        // Looked up on Activity but invoked on a, so the screen's override runs; setAccessible is
        // needed because the method is protected.
        Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
        create.setAccessible(true);
        // The args are always null here, onPrepareDialog is not called, and a new dialog is
        // created on every call; none is cached, unlike in ShadowManagedDialogActivity.
        Dialog d = (Dialog) create.invoke(a, shadowOf(a).getLastShownDialogId(), null);
        // A null dialog, such as for an id the screen doesn't handle, is skipped without failing.
        if (d != null) {
            d.show();
        }
    }

    /** Presses the positive button of the dialog shown last (framework or support AlertDialog). */
    public static void confirm() throws Exception {
        // Requires the latest dialog to be showing, so one that has been dismissed isn't pressed.
        OfficeTestBase.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The support AlertDialog is tried first; a dialog of neither AlertDialog type fails the
        // cast below.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The record of the stand-in's table whose key has that value. */
    public static Map<String, Object> record(OfficeServer server, String table, String key, String value) {
        // Compares through String.valueOf, so a number field matches its text; for example, a
        // stored 1001 matches "1001". The first match wins, null means none, and a null value
        // throws.
        synchronized (server) {
            for (Map<String, Object> r : server.table(table)) {
                if (value.equals(String.valueOf(r.get(key)))) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The parameters of the requests the stand-in answered whose path ends so, in order. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> requests(OfficeServer server, String pathEnd) {
        // Each answered request is a record of the requests table holding its path and a params
        // map; matches keep the table's order.
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (server) {
            for (Map<String, Object> r : server.table("requests")) {
                if (String.valueOf(r.get("path")).endsWith(pathEnd)) {
                    found.add((Map<String, String>) r.get("params"));
                }
            }
        }
        return found;
    }
}
