/*
 * Resolves the app's own launcher intent from the package manager and opens that activity through
 * the shared base class. It then prints the server's port and the texts visible on the opened
 * screen, so the app's first screen can be seen from the command line.
 */
package com.sysafen.anywher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README, "Start"): starts the office-server stand-in, opens the launcher
 * activity pointed at it and prints what the screen shows. Its name is outside surefire's default
 * test names, so it runs only when asked for:
 * {@code mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends OfficeTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // The condition is already true, so this is a single pass of waitUntil and does not wait
        // for any particular state.
        waitUntil("the start", () -> true);
        System.out.println();
        System.out.println("Office server stand-in on http://127.0.0.1:" + server.getPort()
                + "/oa (users zhangsan, lisi, wangwu; password 123456)");
        // The class name comes from the resolved launch intent, so the output names whichever
        // activity the manifest marks as launcher.
        System.out.println(launch.getComponent().getClassName() + " shows: "
                + visibleTexts(screen.getWindow().getDecorView()));
    }
}
