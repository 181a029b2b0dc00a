/*
 * Tests of the document screen itself. It shows the form, opinions, files, related documents and
 * action buttons. It hands body, attachment and revision files to the office app through a file
 * under the chosen cache folder. It records each saved file through DBUtil when the save broadcast
 * arrives. Other tests cover the pen editor for an opinion, which reloads the form on RESULT_OK,
 * and the refusal to handle while a required opinion is empty.
 */
package com.sysafen.anywher.offcial;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sysafen.anywher.eben.EbenEditorForMobileTextActivity;
import com.sysafen.anywher.utils.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentScreenTest extends DocumentTestBase {

    @Test
    public void theDocumentShowsItsFormFilesAndButtonsAndOpensItsFilesInTheOfficeApp() throws Exception {
        // a cache folder chosen in the settings (the folder browser gives it without a trailing slash)
        String cache = new File(Environment.getExternalStorageDirectory(), "oacache").getPath();
        // The cache folder is read from the "cache_catologe" preference; the body path must still
        // start with cache + "/word/", so the screen adds the slash itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("cache", 0).edit()
                .putString("cache_catologe", cache).commit();
        installWps();
        DocumentProcessActivity doc = openRow(openTile("公文处理"), "关于召开年度工作会议的通知");
        waitUntil("the form, files and related documents", () -> texts(doc).contains("会议议程.doc")
                && texts(doc).contains("正文修订稿.doc") && texts(doc).contains("关于做好防汛工作的意见"));
        List<String> shown = visibleTexts(decor(doc));
        for (String text : new String[]{"收文处理单", "拟同意，请办公室研究  张三 2024-05-07 08:30:00", "年度工作会议通知.doc",
                "办理", "发送", "转发", "回退", "撤销", "退回", "删除意见", "收藏", "分阅", "相关"}) {
            assertTrue(text, shown.contains(text));
        }

        click(decor(doc), "年度工作会议通知.doc");
        Intent wps = nextStarted(doc);
        // The body goes to the office app's package because installWps made that package look
        // installed.
        assertEquals("cn.wps.moffice_eng", wps.getComponent().getPackageName());
        String body = wps.getStringExtra("SavePath");
        assertTrue(body, body.startsWith(cache + "/word/"));
        // The file handed over holds the seeded body text, decoded as UTF-8.
        assertEquals("各科室：定于五月二十日召开年度工作会议。", read(body));
        // saved sends the broadcast with the kind WORD, ATTACH or DOC_EDIT; DBUtil then lists each
        // under DOC, ATTACH or HISTORY for D1.
        saved(doc, "WORD", body);

        click(decor(doc), "会议议程.doc");
        String attach = nextStarted(doc).getStringExtra("SavePath");
        assertEquals("一、工作总结；二、工作部署。", read(attach));
        saved(doc, "ATTACH", attach);
        click(decor(doc), "会场布置图.jpg");
        assertEquals("image/*", nextStarted(doc).getType());

        click(decor(doc), "正文修订稿.doc");
        // File.getPath collapses doubled separators, so the path compares equal to what DBUtil
        // stores.
        String history = new File(nextStarted(doc).getStringExtra("SavePath")).getPath();
        saved(doc, "DOC_EDIT", history);
        assertEquals(body, DBUtil.getDocList(doc, "D1", "DOC").get(0).getPath());
        assertEquals(history, DBUtil.getDocList(doc, "D1", "HISTORY").get(0).getPath());
        assertEquals(attach, DBUtil.getDocList(doc, "D1", "ATTACH").get(0).getPath());

        doc.onBackPressed();
        // Leaving and reopening the screen must keep the stored file records.
        DocumentProcessActivity again = openDocument("D1", 1); // reads the records back, and keeps them on leaving
        again.onBackPressed();
        assertEquals(history, DBUtil.getDocList(again, "D1", "HISTORY").get(0).getPath());
        assertEquals(attach, DBUtil.getDocList(again, "D1", "ATTACH").get(0).getPath());
    }

    @Test
    public void theSignRowOpensThePenEditorAndItsResultReloadsTheForm() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "填写意见");
        Intent pen = nextStarted(doc);
        assertEquals(EbenEditorForMobileTextActivity.class.getName(), pen.getComponent().getClassName());
        assertEquals("D1", pen.getStringExtra("doc_id"));
        // cache_opinion carries the user's current opinion text into the pen editor.
        assertEquals("拟同意，请办公室研究", pen.getStringExtra("cache_opinion"));

        record("docOpinions", "id", "OP1").put("text", "同意，请办公室办理");
        // The opinion changes on the server first, so the reload after RESULT_OK has new text to
        // show.
        shadowOf(doc).receiveResult(pen, Activity.RESULT_OK, new Intent());
        waitUntil("the form with the new opinion", () -> texts(doc).contains("同意，请办公室办理"));
    }

    @Test
    public void handlingIsRefusedWhileTheRequiredOpinionIsEmpty() throws Exception {
        // Marking "ldps" required with docOpinions emptied leaves the required opinion blank.
        record("docDetails", "docId", "D1").put("required", "ldps");
        server.table("docOpinions").clear();
        DocumentProcessActivity doc = openDocument("D1", 1);
        waitUntil("the form", () -> texts(doc).contains("领导批示"));
        click(decor(doc), "办理");
        assertEquals("领导批示不能为空！", toast());
        // The refusal starts no activity.
        assertNull(shadowOf(doc).getNextStartedActivity());
    }

    /** The office app reports a file it saved (the save broadcast). */
    static void saved(Activity doc, String which, String path) {
        doc.sendBroadcast(new Intent("cn.wps.moffice.file.save").putExtra("ThirdPackage", which).putExtra("SavePath", path));
        // Idling the main looper delivers the broadcast before the test reads what it stored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
