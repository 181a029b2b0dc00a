package com.sysafen.anywher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends OfficeTestBase {

    @Test
    public void logsInAndShowsTheHomeScreen() throws Exception {
        NavigetActivity home = logIn("zhangsan", "123456");
        waitUntil("the home tiles", () -> visibleTexts(home.getWindow().getDecorView()).size() > 3);
        System.out.println(visibleTexts(home.getWindow().getDecorView()));
        assertTrue(true);
    }
}
