/*
 * Drives the home screen after logging in through the login screen against the test server. It
 * covers the welcome text, the tile grid with badge counts derived from the server's tables, and
 * opening a module from a tile. It also covers the "more" tab's phone, password, cache-folder,
 * clear-cache and about rows, and logging out. Dialogs are found through Robolectric's
 * latest-dialog shadow. Server-side effects are checked in the server's tables and its request
 * log.
 */
package com.sysafen.anywher;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysafen.anywher.offcial.ActionTankenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.sysafen.anywher.LoginTest.params;
import static com.sysafen.anywher.LoginTest.requests;
import static com.sysafen.anywher.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (NavigetActivity), its "more" tab and logging out, as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends OfficeTestBase {
    /**
     * The home screen opened by each test's setup; every helper reads its views.
     */
    private NavigetActivity home;

    @Before
    public void logInAsZhangsan() throws Exception {
        home = logIn("zhangsan", "123456");
        // The grid is filled only after the home screen's requests return, so setup polls until a
        // known tile exists; tile returns null until then.
        waitUntil("the home tiles", () -> tile("邮箱管理") != null);
    }

    @Test
    public void homeShowsTheWelcomeTheTilesAndTheirCountsAndATileOpensItsModule() throws Exception {
        List<String> texts = visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.contains("张三 , 欢迎你 !"));
        assertEquals(count("documents", d -> his(d.get("todo"))), badge("公文处理"));
        assertEquals(count("mails", m -> his(m.get("receiverIds")) && !his(m.get("readBy"))), badge("邮箱管理"));
        assertTrue(texts.contains("公文查询")); // his modules
        // The count, not mere presence, is checked: the label must appear exactly twice among the
        // visible texts.
        assertEquals(2, Collections.frequency(texts, "公文交换")); // portal_infoV2: doc exchange on

        View tile = tile("公文处理");
        // Goes through the grid's item-click path with the tile's own view and index, as a touch
        // on that tile would.
        home.aSelfGridView.performItemClick(tile, home.aSelfGridView.indexOfChild(tile), 0);
        assertEquals(ActionTankenActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void morePhoneNumberIsShownAndChanged() throws Exception {
        AlertDialog dialog = dialogAfterClicking(moreRow(R.id.personal_phone_set));
        // The dialog shows the number the server holds for the user.
        assertEquals("当前号码：13800000001", ((TextView) dialog.findViewById(R.id.phone_current)).getText().toString());
        ((EditText) dialog.findViewById(R.id.phone_set)).setText("13900000009");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("手机号码修改成功");
        // The change must reach the server: the user's row in the users table now carries the new
        // number.
        assertEquals("13900000009", server.table("users").stream()
                .filter(u -> "zhangsan".equals(u.get("loginName"))).findFirst().get().get("mobile"));
    }

    @Test
    public void moreNewPasswordIsTheOneThatLogsInNext() throws Exception {
        AlertDialog dialog = dialogAfterClicking(moreRow(R.id.personal_password_set));
        ((EditText) dialog.findViewById(R.id.password_current)).setText("123456");
        ((EditText) dialog.findViewById(R.id.password_set)).setText("654321");
        ((EditText) dialog.findViewById(R.id.password_set_confirm)).setText("654321");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("密码修改成功");
        // The home screen's result intent carries the action that marks a password change.
        assertEquals(NavigetActivity.PASSWORD_CHANGE, shadowOf(home).getResultIntent().getAction());

        // A fresh login screen with the new password reaches the home screen.
        assertEquals(NavigetActivity.class.getName(),
                nextStarted(loginScreen("zhangsan", "654321")).getComponent().getClassName());
    }

    @Test
    public void moreTheChosenCacheFolderIsSavedAndCleared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "docs");
        folder.mkdirs();
        File cached = new File(folder, "old.doc");
        // An empty file inside the folder; its removal later shows that clearing worked.
        new FileOutputStream(cached).close();

        moreRow(R.id.personal_cache_catalogue_set).performClick();
        Intent pick = nextStarted(home);
        FileBrowserActivity browser = open(pick);
        ListView folders = browser.findViewById(R.id.lv_folders);
        int docs = 0;
        // Finds the position of the entry named docs; the loop has no bound, so the list must
        // contain that folder or getItem fails.
        while (!"docs".equals(folders.getAdapter().getItem(docs))) {
            docs++;
        }
        folders.performItemClick(null, docs, docs);
        browser.findViewById(R.id.tv_sure).performClick();
        // The browser's result is handed back to the home screen by hand, under the intent that
        // started the browser.
        shadowOf(home).receiveResult(pick, FileBrowserActivity.RESULT_OK, shadowOf(browser).getResultIntent());
        // The saved path is the folder's absolute path plus a trailing separator, stored under key
        // cache_catologe in prefs cache.
        assertEquals(folder.getAbsolutePath() + File.separator,
                home.getSharedPreferences("cache", 0).getString("cache_catologe", null));

        AlertDialog clear = dialogAfterClicking(moreRow(R.id.personal_clear_all_cache));
        clear.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("清除完成");
        // Confirming the clear dialog removed the file from the chosen folder.
        assertFalse(cached.exists());
    }

    @Test
    public void moreAboutShowsTheVersion() throws Exception {
        AlertDialog about = dialogAfterClicking(moreRow(R.id.app_about));
        assertEquals("移动办公平台2.8.3", shadowOf(about).getMessage().toString());
    }

    @Test
    public void logOutSignsTheUserOutAndReturnsToTheLoginScreen() throws Exception {
        AlertDialog confirm = dialogAfterClicking(home.findViewById(R.id.sing_out));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told through the USER_CHANGE extra that the user changed.
        assertEquals("Y", next.getStringExtra("USER_CHANGE"));
        String logoutUser = null;
        // Scans every request and keeps the user id of the last logout, so a later logout request
        // overrides an earlier one.
        for (Map<String, Object> r : requests(server)) {
            if (((String) r.get("path")).endsWith("/mobile_logout.jsp")) {
                logoutUser = params(r).get("loginUserId");
            }
        }
        assertEquals("u1001", logoutUser);
    }

    /** The grid tile whose text is the given one, or null. */
    private View tile(String text) {
        // The grid may not exist before the home data arrives; returning null lets waitUntil keep
        // polling.
        if (home.aSelfGridView == null) {
            return null;
        }
        for (int i = 0; i < home.aSelfGridView.getChildCount(); i++) {
            View item = home.aSelfGridView.getChildAt(i);
            // Matches on each child's gv_item_text label, so only tiles currently present as
            // children are found.
            if (text.equals(((TextView) item.findViewById(R.id.gv_item_text)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    /** A badge's text from the stand-in's data: the number of matching rows, empty for none. */
    private String count(String table, Predicate<Map<String, Object>> test) {
        long n = server.table(table).stream().filter(test).count();
        // Zero gives an empty string, matching a badge that shows no number.
        return n == 0 ? "" : String.valueOf(n);
    }

    /**
     * True when the list of user ids holds u1001, the logged-in user; the value must be a List or
     * the cast fails.
     */
    private static boolean his(Object userIds) {
        return ((List<?>) userIds).contains("u1001");
    }

    private String badge(String tile) {
        // Throws a NullPointerException when no tile shows that text.
        return ((TextView) tile(tile).findViewById(R.id.gv_item_new_number)).getText().toString();
    }

    /** Opens the "more" tab and returns its row. */
    private View moreRow(int id) {
        // The tab is clicked on every call, so a row can be fetched whichever tab is showing.
        home.findViewById(R.id.lay_more).performClick();
        return home.findViewById(id);
    }

    private static AlertDialog dialogAfterClicking(View view) throws Exception {
        // The dialog showing before the click is remembered, so it is not mistaken for the new
        // one.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        view.performClick();
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                // not DefaultProgress's (a ProgressBar first in its view), shown while the request runs
                && !(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof ViewGroup
                && ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0) instanceof ProgressBar));
        // Returns the latest dialog, the one that met the condition at the last poll.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
