package com.sysafen.anywher.offcial;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the document screens' tests: home tiles, list rows, texts, dialogs, the stand-in's records. */
@Config(shadows = ShadowManagedDialogActivity.class)
abstract class DocumentTestBase extends OfficeTestBase {

    /**
     * Runs before each test, granting storage access so the screens can write their cache files.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Logs in as zhangsan and opens the document screen as the lists do (assignment id, list type). */
    static DocumentProcessActivity openDocument(String id, int type) throws Exception {
        // Every openDocument and openTile logs in afresh.
        logIn("zhangsan", "123456");
        return document(id, type);
    }

    static DocumentProcessActivity document(String id, int type) throws Exception {
        // The extra names match what the list screens pass when a row is opened.
        return open(new Intent(RuntimeEnvironment.getApplication(), DocumentProcessActivity.class)
                .putExtra("assignmentId", id).putExtra("DOCUMENT_TYPE", type));
    }

    /** The users who have the document to do, on the stand-in. */
    List<?> todo(String id) {
        // The value is the live list kept in the record, not a copy made here, so a test that
        // changes it changes the server data.
        return (List<?>) record("documents", "id", id).get("todo");
    }

    /** Types the text into the edit field of the dialog shown last. */
    static void typeInDialog(String text) {
        // Fills the first EditText found depth-first in the latest dialog.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
    }

    /** Makes the office app (WPS) look installed, so the screens hand files to it. */
    static void installWps() {
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        wps.applicationInfo = new ApplicationInfo();
        wps.applicationInfo.packageName = wps.packageName;
        // Once registered, package lookups find the office app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wps);
    }

    /** Logs in as zhangsan and opens the home tile of that name; returns the screen it starts. */
    static <T extends Activity> T openTile(String tile) throws Exception {
        NavigetActivity home = logIn("zhangsan", "123456");
        // The grid fills asynchronously, so the tile's position is read only after it appears.
        waitUntil("the tile " + tile, () -> position(home, tile) >= 0);
        int at = position(home, tile);
        home.aSelfGridView.performItemClick(null, at, at);
        return open(nextStarted(home));
    }

    private static int position(NavigetActivity home, String text) {
        // Returns -1 while the grid is not built or the tile is not in it.
        for (int i = 0; home.aSelfGridView != null && i < home.aSelfGridView.getCount(); i++) {
            if (text.equals(((Map<?, ?>) home.aSelfGridView.getItemAtPosition(i)).get("ItemText"))) {
                return i;
            }
        }
        return -1;
    }

    /** The first list view of the screen. */
    static ListView list(Activity a) {
        return find(a.getWindow().getDecorView(), ListView.class);
    }

    static <V extends View> V find(View v, Class<V> type) {
        // Depth-first pre-order search: the view itself is checked first, then each child in
        // order, so the first match in layout order wins; null if none.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The content of the pop-up window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The texts of the list's data rows (header and footer left out), one string per row. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        // Header views take the first positions and footer views the last: with one header, five
        // adapter items and one footer, i runs from 1 to 4, giving four rows.
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row view.
            rows.add(String.join(" ", visibleTexts(a.getView(i, null, list))));
        }
        return rows;
    }

    /** Waits for a row holding the text and clicks it; returns the screen it starts. */
    static <T extends Activity> T openRow(Activity from, String text) throws Exception {
        ListView list = list(from);
        waitUntil("a row " + text, () -> rows(list).toString().contains(text));
        ListAdapter a = list.getAdapter();
        // Unlike rows, this loop counts headers too, so i is the position the list's item click
        // listener expects.
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (visibleTexts(row).toString().contains(text)) {
                list.performItemClick(row, i, a.getItemId(i));
                break;
            }
        }
        return open(nextStarted(from));
    }

    static String texts(Activity a) {
        // The list's toString joins the texts as "[a, b]", so contains can match any single text
        // or a substring of one.
        return visibleTexts(a.getWindow().getDecorView()).toString();
    }

    /** Waits for a visible text under the view and clicks its nearest clickable ancestor. */
    static void click(View root, String text) throws Exception {
        waitUntil("the text " + text, () -> withText(root, text) != null);
        View v = withText(root, text);
        // Climbs to the first view with an OnClickListener, or a CompoundButton, which
        // performClick toggles even without a listener.
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Clicks the button of that text on the showing dialog that has one. */
    static void dialogButton(String text) throws Exception {
        waitUntil("a dialog button " + text, () -> dialogButtonView(text) != null);
        dialogButtonView(text).performClick();
    }

    private static Button dialogButtonView(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // which runs over -3, -2 and -1, the AlertDialog neutral, negative and positive button
            // constants, and only on dialogs still showing.
            for (int which = -3; d instanceof AlertDialog && d.isShowing() && which <= -1; which++) {
                Button b = ((AlertDialog) d).getButton(which);
                if (b != null && text.equals(b.getText().toString())) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The texts of the dialogs showing. */
    static String dialogTexts() {
        List<String> texts = new ArrayList<String>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing add their texts.
            if (d.isShowing()) {
                texts.addAll(visibleTexts(d.getWindow().getDecorView()));
            }
        }
        return texts.toString();
    }

    /** The text of the last toast (of its own view for the toasts ToastUtil makes). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Toasts with their own view are read from that view's texts joined by spaces; otherwise
        // the shadow's toast text is used.
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join(" ", visibleTexts(t.getView()));
    }

    /** Waits for the activity to finish and hands its result to the one that started it. */
    static void returnResult(Activity from, Activity to) throws Exception {
        // Waiting for finishing makes the result code and intent final before they are passed on.
        waitUntil(from.getClass().getSimpleName() + " finishing", from::isFinishing);
        // The finished activity's own intent is given as the request intent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    /** The stand-in's record of the table whose key has that value. */
    Map<String, Object> record(String table, String key, Object value) {
        for (Map<String, Object> r : server.table(table)) {
            // Returns the first record whose field equals the value, or null if none matches.
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }
}
