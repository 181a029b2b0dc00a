/*
 * Drives the login screen and its server-setting screen under Robolectric against the OfficeServer
 * that OfficeTestBase starts for each test. It then checks what the screens leave behind: shared
 * preferences, the SQLite login row, the server's recorded requests and the intents they start.
 * HTTP calls run on other threads and post back to the main looper, so results are awaited through
 * waitUntil, nextStarted or waitForToast rather than read right after a click. Tests that must
 * reach a local port directly widen http.nonProxyHosts and set it back in a finally block, since
 * the base class otherwise sends requests through the server as a proxy.
 */
package com.sysafen.anywher;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rennonix.common.ServerIConst;
import com.sysafen.anywher.datas.ServerInfo;
import com.sysafen.anywher.db.Login;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.framworks.upgrade.AppUpgradeFrameWork;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.UriUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.OfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server setting and logging in, against the office-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends OfficeTestBase {
    /**
     * The same Application the activities run in, so the preferences and database the screens
     * write can be read back here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serverSettingIsSavedAndAppliedByTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.server_setting).performClick();
        LoginServerSettingCommonActivity setting = open(nextStarted(login));
        EditText host = setting.findViewById(R.id.loging_setting_host_et);
        // An empty host must be refused with a toast before anything is saved, and the setting
        // screen stays open.
        host.setText("");
        setting.findViewById(R.id.setting_ok).performClick();
        assertEquals("服务器地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());

        // With all three fields filled, the screen finishes and the port is stored as a string in
        // the "server_info2.2" preferences.
        host.setText("127.0.0.1");
        ((EditText) setting.findViewById(R.id.loging_setting_port_et)).setText("9");
        ((EditText) setting.findViewById(R.id.loging_setting_system_et)).setText("oa2");
        setting.findViewById(R.id.setting_ok).performClick();
        assertTrue(setting.isFinishing());
        SharedPreferences saved = app.getSharedPreferences("server_info2.2", 0);
        assertEquals("9", saved.getString(ServerIConst.PORT_PREFERENCES, null));

        // Overwrites the static in-memory setting with other values, so the next assertion can
        // only pass if a new LoginActivity reloads the saved preferences during setup. For
        // example, port "9" and system "oa2" give a URL ending in ":9/oa2".
        ServerIConst.resetHttpSetting("203.0.113.10", "7001", "oa");
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("http://127.0.0.1:9/oa2", ServerIConst.getConnectUrl());

        // cleanServerSetting must leave the preferences file with no entries at all.
        ServerIConst.cleanServerSetting(app); // as before installing an upgrade
        assertTrue(saved.getAll().isEmpty());
    }

    @Test
    public void logInWithRememberMeKeepsTheLoginInSqlite() throws Exception {
        // upgradeChecked lets the screen's own upgrade check end first, so it cannot start a
        // second login while this one runs.
        LoginActivity login = upgradeChecked();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_user_pwd)).setText("123456");
        // The remember-me switch toggles on touch events, not on a click, so tap sends a down and
        // an up event.
        tap(login.findViewById(R.id.remember_me));
        login.findViewById(R.id.login_button).performClick();
        assertEquals(NavigetActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        // The row is read only after the home screen was started, so the login has already been
        // stored; the DAO is closed right after the read.
        LoginDao dao = new LoginDao(app);
        Login remembered = dao.getLogin();
        dao.close();
        // A remembered login keeps the password, state "Y" and the display name that the server
        // returned for the user.
        assertEquals(Arrays.asList("zhangsan", "123456", "Y", "张三"), Arrays.asList(remembered.getmUser(),
                remembered.getmPwd(), remembered.getmLoginState(), remembered.getUserShowName()));
    }

    @Test
    public void aLoginWithoutRememberMeKeepsNoPassword() throws Exception {
        // nextStarted blocks until the login has finished, so the row exists before it is read.
        nextStarted(loginScreen("zhangsan", "123456"));
        LoginDao dao = new LoginDao(app);
        Login kept = dao.getLogin();
        dao.close();
        // Without remember-me the user is kept, but the password is an empty string and the state
        // is "N". The preference password is also "" rather than absent.
        assertEquals(Arrays.asList("zhangsan", "", "N"), Arrays.asList(kept.getmUser(), kept.getmPwd(), kept.getmLoginState()));
        assertEquals("", app.getSharedPreferences(LoginActivity.LOGIN_SETING, 0).getString(LoginActivity.LOGIN_PWD, null));
    }

    @Test
    public void theRememberedUserIsLoggedInOnTheNextStartAfterTheUpgradeCheck() throws Exception {
        // Seeds a row as a remembered login would leave it, so the next start has stored
        // credentials to use.
        Login remembered = new Login();
        remembered.setmUser("lisi");
        remembered.setmPwd("123456");
        remembered.setmLoginState("Y");
        LoginDao dao = new LoginDao(app);
        dao.save(remembered);
        dao.close();

        // Nothing is typed here: the screen must log in by itself once its upgrade check ends.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(NavigetActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        List<String> asked = new ArrayList<String>();
        // Reduces the server's request log to the two endpoints, pairing each file name with its
        // loginUserId parameter; a login request for the seeded user becomes "mobile_login.jsp"
        // plus that user id.
        for (Map<String, Object> r : requests(server)) {
            String path = (String) r.get("path");
            if (path.endsWith("/queryVersion.jsp") || path.endsWith("/mobile_login.jsp")) {
                asked.add(path.substring(path.lastIndexOf('/') + 1) + " " + params(r).get("loginUserId"));
            }
        }
        // The order shows the version query happens before the login. The query sends no
        // loginUserId, so its lookup yields null.
        assertEquals(Arrays.asList("queryVersion.jsp null", "mobile_login.jsp lisi"), asked);
    }

    @Test
    public void acceptingANewerVersionDownloadsItAndStartsTheInstaller() throws Exception {
        server.loadSeed("seed-upgrade.json");
        // Storage permissions are granted because the downloaded package is written to external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("http.nonProxyHosts", "127.0.0.1"); // the package is fetched from the address given
        Intent install;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The dialog appears only after the background version query has answered.
            waitUntil("the upgrade question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，是否升级?", shadowOf(ask).getMessage().toString());
            // The positive button starts the download; nextStarted then waits for the installer
            // intent that follows it.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            install = nextStarted(login);
        } finally {
            // Set back to a value that matches no local host, so later code again reaches local
            // addresses through the proxy port.
            System.setProperty("http.nonProxyHosts", "nohost");
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File downloaded = AppUpgradeFrameWork.getUpgradeFile(app);
        // The installer must be given exactly the URI that UriUtil builds for the upgrade file.
        assertEquals(UriUtil.getUri(app, downloaded), install.getData());
        // The file's text comes from the seed, which proves the bytes were fetched from the server
        // rather than left over.
        assertEquals("upgrade package 9.0", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedDownloadEndsTheWaitAndKeepsTheServerSetting() throws Exception {
        server.loadSeed("seed-upgrade-missing.json"); // its package address is answered 404
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            waitUntil("the upgrade question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The end of the download is read from the private progress field. Non-null means the
            // download began and not showing means it ended; if it stays shown, waitUntil fails
            // with a timeout.
            waitUntil("the end of the download", () -> {
                DefaultProgress download = ReflectionHelpers.getField(login, "mDefaultProgress");
                return download != null && !download.isShow();
            });
        } finally {
            System.setProperty("http.nonProxyHosts", "nohost");
        }
        // The preferences still hold the port the base class saved, so the failed download cleared
        // nothing.
        assertEquals("" + server.getPort(), app.getSharedPreferences("server_info2.2", 0)
                .getString(ServerIConst.PORT_PREFERENCES, null));
    }

    @Test
    public void refusesAnEmptyFieldAndShowsWhyALoginFailed() throws Exception {
        // An empty password is refused on the main thread, so the toast is there at once without
        // waiting.
        LoginActivity login = loginScreen("zhangsan", "");
        assertEquals("用户名或密码不允许为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_user_pwd)).setText("999999");
        // A wrong password is rejected by the server, so its toast arrives only after the
        // background request and has to be awaited.
        login.findViewById(R.id.login_button).performClick();
        waitForToast("用户名或密码错误");

        // With the server stopped, the next attempt fails to connect instead of being rejected.
        server.stop();
        ((EditText) login.findViewById(R.id.login_user_pwd)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        waitForToast("连接服务器失败");
        // Neither failure may start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anotherAppsStartLogsInToTheServerItNames() throws Exception {
        System.setProperty("http.nonProxyHosts", "127.0.0.1"); // so that the saved server is unreachable
        try {
            ServerInfo unreachable = new ServerInfo();
            unreachable.setHost("127.0.0.1");
            unreachable.setPort("9");
            unreachable.setSystem("oa");
            // The saved setting points at port 9 with no proxy for this host, so the login can
            // only succeed through the host and port passed in the intent.
            ServerIConst.saveServerSetting(app, unreachable);

            // Flag 101 together with credentials, host and port is the start another app makes;
            // the screen must log in with these extras directly.
            Intent start = new Intent(app, LoginActivity.class).putExtra("flag", 101).putExtra("userName", "wangwu")
                    .putExtra("pwd", "123456").putExtra("host", "127.0.0.1").putExtra("port", "" + server.getPort());
            LoginActivity login = open(start);
            assertEquals(NavigetActivity.class.getName(), nextStarted(login).getComponent().getClassName());
            // The server named in the intent also replaces the port in the saved setting.
            assertEquals("" + server.getPort(), app.getSharedPreferences("server_info2.2", 0)
                    .getString(ServerIConst.PORT_PREFERENCES, null));
        } finally {
            System.setProperty("http.nonProxyHosts", "nohost");
        }
    }

    /** The requests the stand-in has answered, in order (its "requests" table: path, params). */
    static List<Map<String, Object>> requests(OfficeServer server) {
        // Copies the table while holding the server's monitor, so callers loop over a snapshot
        // instead of the live list.
        synchronized (server) {
            return new ArrayList<Map<String, Object>>(server.table("requests"));
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> params(Map<String, Object> request) {
        // Unchecked cast: request rows store their parameters as a plain Object.
        return (Map<String, String>) request.get("params");
    }

    static void waitForToast(final String text) throws Exception {
        // Polls only the latest toast through waitUntil and fails with its timeout message.
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger tap on the view (WiperSwitch toggles on the touch, not on a click). */
    static void tap(View view) {
        // Both events share one down time and hit (1,1), inside the view's bounds.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
