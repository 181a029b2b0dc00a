package com.sysafen.anywher.offcial;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sysafen.anywher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentApproveTest extends DocumentTestBase {

    @Test
    public void handlingUploadsTheEditedBodyAndSendsTheDocumentToTheChosenStep() throws Exception {
        installWps();
        ActionTankenActivity lists = openTile("公文处理");
        DocumentProcessActivity doc = openRow(lists, "关于召开年度工作会议的通知");
        click(decor(doc), "年度工作会议通知.doc");
        // SavePath is where the screen put the body file for the office app; writing new text to
        // it plays the user's edit.
        String body = nextStarted(doc).getStringExtra("SavePath");
        Files.write(Paths.get(body), "各科室：年度工作会议改在五月二十一日召开。".getBytes(StandardCharsets.UTF_8));
        // ThirdPackage WORD marks the saved file as the body, so the submit later uploads it to
        // docFiles F1.
        doc.sendBroadcast(new Intent("cn.wps.moffice.file.save").putExtra("ThirdPackage", "WORD").putExtra("SavePath", body));

        // a draft opinion is kept when the handling screen is left, and shown when it opens again
        click(decor(doc), "办理");
        ApproveActivity draft = open(nextStarted(doc));
        ((EditText) draft.findViewById(R.id.edit_aggust)).setText("同意，请财务科办理");
        // Leaving with back keeps the typed opinion, and the second handling screen must show it
        // again.
        draft.onBackPressed();
        click(decor(doc), "办理");
        ApproveActivity approve = open(nextStarted(doc));
        assertEquals("同意，请财务科办理", ((EditText) approve.findViewById(R.id.edit_aggust)).getText().toString());

        waitUntil("the next steps", () -> texts(approve).contains("财务科承办"));
        click(decor(approve), "常用意见");
        waitUntil("the opinion templates", () -> dialogTexts().contains("请办公室研究办理"));
        // The template text lives in the dialog's window, not the activity's, so withText searches
        // the latest dialog's decor view.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请办公室研究办理"), "请办公室研究办理");
        assertEquals("请办公室研究办理", ((EditText) approve.findViewById(R.id.edit_aggust)).getText().toString());
        click(decor(approve), "财务科承办");
        // Waiting for the step's user label makes sure the user list has loaded before "确定" is
        // pressed.
        waitUntil("the step's users", () -> texts(approve).contains("李四[财务科]"));
        click(decor(approve), "确定");
        dialogButton("确认");
        // The handling screen's result reaches the document screen, which then finishes itself.
        returnResult(approve, doc);
        assertTrue(doc.isFinishing());
        assertEquals("各科室：年度工作会议改在五月二十一日召开。", record("docFiles", "fileId", "F1").get("content"));
        assertEquals(Arrays.asList("u1002"), record("documents", "id", "D1").get("todo"));

        // bottom_naviget_1 shows the to-do list and bottom_naviget_2 the done list; the handled
        // document moves from one to the other.
        lists.findViewById(R.id.bottom_naviget_1).performClick();
        waitUntil("the to-do list without it", () -> rows(list(lists)).size() == 1);
        lists.findViewById(R.id.bottom_naviget_2).performClick();
        waitUntil("the done list with it", () -> rows(list(lists)).toString().contains("关于召开年度工作会议的通知"));
    }

    @Test
    public void atTheLastStepHandlingEndsTheFlow() throws Exception {
        // Moving D1 to step S4 puts it at the last step, so the submit asks to end the flow
        // instead.
        record("docDetails", "docId", "D1").put("stepId", "S4");
        ApproveActivity approve = approve("D1");
        // The click is repeated inside the wait until the confirmation dialog shows, in case an
        // early click comes before the screen is ready.
        waitUntil("the confirmation to end the flow", () -> {
            approve.findViewById(R.id.sing_out).performClick();
            return dialogTexts().contains("确认办结公文吗？");
        });
        dialogButton("确认");
        waitUntil("the handling", () -> "办理成功!".equals(toast()));
        assertTrue(((List<?>) record("documents", "id", "D1").get("todo")).isEmpty());
    }

    @Test
    public void aCountersignIsSubmittedWithoutChoosingAStep() throws Exception {
        // D2 is the countersign case: only an opinion is typed and no step is chosen.
        ApproveActivity approve = approve("D2");
        ((EditText) approve.findViewById(R.id.edit_aggust)).setText("财务数据无误");
        waitUntil("the confirmation", () -> {
            approve.findViewById(R.id.sing_out).performClick();
            return dialogTexts().contains("确认提交处理吗?");
        });
        dialogButton("确认");
        waitUntil("the handling", () -> "办理成功!".equals(toast()));
        assertEquals(Arrays.asList("u1002"), record("documents", "id", "D2").get("todo"));
    }

    @Test
    public void aRefusedSubmitShowsItsMessageAndReportsNoSuccess() throws Exception {
        ApproveActivity approve = approve("D1");
        click(decor(approve), "财务科承办");
        waitUntil("the step's users", () -> texts(approve).contains("李四[财务科]"));
        ((List<?>) record("documents", "id", "D1").get("todo")).clear();
        click(decor(approve), "确定");
        dialogButton("确认");
        waitUntil("the failed submit", () -> approve.isFinishing());
        assertEquals("网络连接异常，请检查网络或稍后重试！", toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(approve).getResultCode());
    }

    /** Opens the handling screen of the document from its screen's 办理 button. */
    private static ApproveActivity approve(String id) throws Exception {
        DocumentProcessActivity doc = openDocument(id, 1);
        click(decor(doc), "办理");
        return open(nextStarted(doc));
    }
}
