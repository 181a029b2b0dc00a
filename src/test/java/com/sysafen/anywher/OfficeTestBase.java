package com.sysafen.anywher;

import android.app.Activity;
import android.os.Environment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientUtil;
import com.sysafen.anywher.datas.ServerInfo;
import com.sysafen.anywher.framworks.upgrade.AppUpgradeFrameWork;
import com.tencent.bugly.crashreport.CrashReport;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.OfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the office-server stand-in on a free port of 127.0.0.1 for each test, points the app's
 * server setting at it (prefs "server_info2.2") and the JVM's proxy setting too, so that the
 * fixed addresses in the code reach it as well; helpers to wait for the app's background work and
 * to log in through LoginActivity.
 */
public abstract class OfficeTestBase {
    protected OfficeServer server;

    @Before
    public void startServer() throws Exception {
        // Bugly's crash handler ends the whole JVM on an uncaught exception in any thread; a test fails alone.
        CrashReport.closeCrashReport();
        resetLibraries();
        // The app's shared HTTP client outlives a test here (static): start each with a new one, as the app's
        // own sign-out does, so no kept connection or session of an earlier test's server is used.
        HttpClientUtil.setNull();
        server = new OfficeServer(0);
        server.start();
        server.listenAlso(7001);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ServerInfo info = new ServerInfo();
        info.setHost("127.0.0.1");
        info.setPort(String.valueOf(server.getPort()));
        info.setSystem("oa");
        ServerIConst.saveServerSetting(RuntimeEnvironment.getApplication(), info);
        linkSdcard();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // an activity an earlier test started and did not look at
        }
    }

    /**
     * Lets the app's background jobs of this test end (at most 5 s) while the stand-in is still up, so that
     * none of them reaches the main looper during the next test.
     */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (appThreadRunning() && System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getKey() == Thread.currentThread() ? new StackTraceElement[0] : t.getValue()) {
                if (e.getClassName().startsWith("com.sysafen.")) {
                    return true;
                }
            }
        }
        return false;
    }

    @After
    public void stopServer() throws Exception {
        settle();
        System.setProperty("http.proxyPort", "9");
        server.stop();
        if (Files.isSymbolicLink(SDCARD)) {
            Files.delete(SDCARD);
        }
    }

    private static final Path SDCARD = Paths.get("/sdcard");

    /**
     * What earlier tests leave in static library state: ButterKnife's click debouncing switch (turned off
     * by a click until the main looper re-enables it, which a test may end before), and the screens that
     * are never destroyed, still registered on the default EventBus (they would react to this test's events).
     */
    private static void resetLibraries() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<Object>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    /**
     * Some screens write to the literal path /sdcard/AppFiles/...: as on a device, /sdcard is made the
     * external storage (Robolectric's, fresh for each test), a link that the test removes afterwards.
     */
    private static void linkSdcard() throws IOException {
        File external = Environment.getExternalStorageDirectory();
        external.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (Files.isDirectory(SDCARD, LinkOption.NOFOLLOW_LINKS)) {
            // left by a run that was stopped: only the app's own files are in it
            try (Stream<Path> all = Files.walk(SDCARD)) {
                all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Path link = Paths.get("/sdcard.link" + System.nanoTime());
        Files.createSymbolicLink(link, external.toPath());
        Files.move(link, SDCARD, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * Runs the main looper until the condition holds (the app's threads post back to it), at most 30 s; it is
     * checked once more at the end, so a machine that stalls past the limit doesn't fail a step already done.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        boolean last = false;
        while (!last) {
            last = System.currentTimeMillis() >= end;
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Opens the login screen, types the user and password and taps 登录. The screen's upgrade check logs in by
     * itself when it ends with both fields filled, so it is let end first (as a user waits for the screen).
     */
    public static LoginActivity loginScreen(String user, String password) throws Exception {
        LoginActivity login = upgradeChecked();
        ((TextView) login.findViewById(R.id.login_user_name)).setText(user);
        ((TextView) login.findViewById(R.id.login_user_pwd)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Opens the login screen and lets its upgrade check end, so that it starts no login of its own later. */
    public static LoginActivity upgradeChecked() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppUpgradeFrameWork check = ReflectionHelpers.getField(login, "mUpgradeFramework");
        waitUntil("the upgrade check", () -> check == null || check.mStep != AppUpgradeFrameWork.UPSTEP_CHECK_AVAILABLE);
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        return login;
    }

    /** Logs in through LoginActivity and opens the home screen it starts. */
    public static NavigetActivity logIn(String user, String password) throws Exception {
        Intent next = nextStarted(loginScreen(user, password));
        assertEquals(NavigetActivity.class.getName(), next.getComponent().getClassName());
        NavigetActivity home = open(next);
        assertNotNull(home);
        return home;
    }

    public static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first visible TextView under the view showing exactly that text, or null. */
    public static TextView withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews (buttons included) under the view, in layout order. */
    public static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

}
