/*
 * Checks the app's start under Robolectric. The application registers itself as the shared
 * instance, and the preference helper writes to its named file. The shared OkHttp client has a
 * 30-second connect timeout with the logging interceptor first. The package's launcher activity is
 * the login screen, which shows its login text once set up.
 */
package com.sysafen.anywher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sysafen.anywher.application.OfficeAnywherApplication;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsItsServicesAndTheLauncherIsTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, OfficeAnywherApplication.getInstance());
        SharedPreferencesUtils.setParam("start", "yes");
        // Read back straight from the preferences file named FILE_NAME, so the helper is shown to
        // write there.
        assertEquals("yes", app.getSharedPreferences(SharedPreferencesUtils.FILE_NAME, 0).getString("start", null));
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        assertEquals(30000, client.connectTimeoutMillis());
        assertTrue(client.interceptors().get(0) instanceof LoggerInterceptor);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(OfficeTestBase.visibleTexts(login.getWindow().getDecorView()).contains("登录"));
    }
}
