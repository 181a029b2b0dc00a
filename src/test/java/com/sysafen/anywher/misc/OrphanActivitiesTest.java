/*
 * Starts each activity that no app code launches, using a bare intent, and checks that it stays
 * open instead of finishing during start. The login comes first so that screens reading the
 * session find a user; the two document screens must also show the main frame's greeting and the
 * scan screen its label.
 */
package com.sysafen.anywher.misc;

import android.app.Activity;
import android.content.Intent;

import com.rennonix.common.TestDownActivity;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.R;
import com.sysafen.anywher.offcial.DocDetialFileDraftActivity;
import com.sysafen.anywher.offcial.DocumentActivity;
import com.sysafen.anywher.offcial.DocumentHandledActivity;
import com.sysafen.anywher.offcial.HuaweiScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The activities that no code starts: registered in the manifest, and each opens when started (none reads extras). */
@RunWith(RobolectricTestRunner.class)
public class OrphanActivitiesTest extends OfficeTestBase {

    /**
     * Fails with the class's simple name when the activity finishes itself while starting.
     */
    private static <T extends Activity> T start(Class<T> c) throws Exception {
        T a = open(new Intent(RuntimeEnvironment.getApplication(), c));
        assertFalse(c.getSimpleName(), a.isFinishing());
        return a;
    }

    @Test
    public void eachOpensWhenStarted() throws Exception {
        // Logging in first gives the document screens a user to greet.
        logIn("zhangsan", "123456");
        // DocumentActivity and DocumentHandledActivity are MainActivity under their own names: its frame and welcome.
        for (Class<? extends Activity> c : java.util.Arrays.asList(DocumentActivity.class, DocumentHandledActivity.class)) {
            Activity a = start(c);
            assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("张三 , 欢迎你 !"));
        }
        Activity scan = start(HuaweiScanActivity.class);
        assertTrue(visibleTexts(scan.findViewById(android.R.id.content)).contains("扫一扫"));
        // These two only have to stay open.
        start(DocDetialFileDraftActivity.class);
        start(TestDownActivity.class);
    }
}
