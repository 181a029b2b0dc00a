/*
 * Robolectric tests open a document through helpers inherited from DocumentTestBase, press its
 * action buttons (send, step back, return, revoke, recall, transfer, share-read, trace, opinions,
 * related), and check the toast together with the server's to-do holders and trace records.
 * Actions that ask for a reason or a confirmation are answered through typeInDialog and
 * dialogButton, and screens started from the document are opened from nextStarted. Several tests
 * first cancel a dialog or change a value and then repeat the action, so the check covers what the
 * final attempt sent.
 */
package com.sysafen.anywher.offcial;

import android.widget.EditText;
import android.widget.TextView;

import com.sysafen.anywher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocumentActionsTest extends DocumentTestBase {

    @Test
    public void sendingPassesTheSignedDocumentToTheNextStep() throws Exception {
        // Every test opens D1 through openDocument with 1 as its second argument.
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "发送");
        waitUntil("the send", doc::isFinishing);
        assertEquals("发送成功", toast());
        // After sending, D1 is in the to-do lists of u1002 and u2001.
        assertEquals(Arrays.asList("u1002", "u2001"), todo("D1"));
    }

    @Test
    public void steppingBackGivesTheDocumentBack() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "回退");
        waitUntil("the step back", () -> "回退成功".equals(toast()));
        // Stepping back leaves D1 with u1002 only.
        assertEquals(Arrays.asList("u1002"), todo("D1"));
    }

    @Test
    public void returningAfterACancelledRevokeSendsItsOwnReason() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        // Both dialogs are opened and cancelled first, so the later return must send only the
        // reason typed for it.
        for (String cancelled : new String[]{"退回", "撤销"}) {
            click(decor(doc), cancelled);
            dialogButton("取消");
        }
        click(decor(doc), "退回");
        typeInDialog("请补充第二季度数据");
        dialogButton("确认");
        waitUntil("the return", doc::isFinishing);
        assertEquals("退回成功", toast());
        // The trace record of the return holds the reason typed this time.
        assertEquals("请补充第二季度数据", record("docTrace", "operate", "退回").get("opinion"));
    }

    @Test
    public void revokingEndsTheFlowAndRecallingTakesASentDocumentBack() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "撤销");
        typeInDialog("会议取消");
        dialogButton("确认");
        waitUntil("the revoke", doc::isFinishing);
        assertEquals("撤销成功", toast());
        // Revoking leaves D1 with no to-do holder.
        assertTrue(todo("D1").isEmpty());

        // D4 is opened through document, not openDocument.
        DocumentProcessActivity sent = document("D4", 2);
        click(decor(sent), "收回");
        waitUntil("the recall", sent::isFinishing);
        assertEquals("收回成功", toast());
        // Recalling gives D4 back to u1001.
        assertEquals(Arrays.asList("u1001"), todo("D4"));
    }

    @Test
    public void transferringGivesTheDocumentToTheChosenUsersToo() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "转发");
        TransferDocActivity transfer = open(nextStarted(doc));
        click(decor(transfer), "综合科");
        ((EditText) transfer.findViewById(R.id.edit_aggust)).setText("请阅");
        click(decor(transfer), "确定");
        dialogButton("取消");
        ((EditText) transfer.findViewById(R.id.edit_aggust)).setText("请阅办");
        click(decor(transfer), "确定");
        // The confirm text ends with the opinion in the field at the time of that click.
        assertTrue(sureText(), sureText().endsWith("处理意见为:请阅办."));
        dialogButton("确认");
        waitUntil("the transfer", transfer::isFinishing);
        assertEquals("办理成功!", toast());
        // After the transfer D1 is with u1001 and u2001.
        assertEquals(Arrays.asList("u1001", "u2001"), todo("D1"));
        assertEquals("请阅办", record("docTrace", "operate", "转发").get("opinion"));
    }

    @Test
    public void shareReadingPutsTheDocumentOnTheChosenUsersReadingList() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "分阅");
        FenYueActivity share = open(nextStarted(doc));
        click(decor(share), "财务科");
        click(decor(share), "确定");
        // This dialog is closed with cancel() rather than a button, and the second department is
        // then added before confirming.
        ShadowDialog.getLatestDialog().cancel();
        click(decor(share), "综合科");
        click(decor(share), "确定");
        // The second confirm lists the people of both chosen departments.
        assertTrue(sureText(), sureText().contains("【李四,王五】"));
        dialogButton("确认并短信提醒");
        waitUntil("the share-read", share::isFinishing);
        assertEquals("办理成功!", toast());
        // The shareReads row of u1002 points to D1.
        assertEquals("D1", record("shareReads", "userId", "u1002").get("docId"));
    }

    /** The text of the confirm dialog on screen. */
    private static String sureText() {
        // Only valid while the latest dialog is the confirm dialog holding info_sure_textview.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_sure_textview)).getText().toString();
    }

    @Test
    public void theTraceListsTheStepsAndWhoHasItNow() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "流转追踪");
        FlowTraceActivity trace = open(nextStarted(doc));
        waitUntil("the trace", () -> rows(list(trace)).size() == 2);
        // The first row is the finished drafting step, and the second is the step still in
        // progress.
        assertTrue(rows(list(trace)).get(0).contains("办理环节：拟稿 办理人：李四"));
        assertTrue(rows(list(trace)).get(1).contains("在办 办理环节：领导批示 办理人：张三"));
    }

    @Test
    public void ownOpinionsCanBeEditedAndDeleted() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "删除意见");
        OpinionDeleteActivity opinions = open(nextStarted(doc));
        // Each opinion is shown as its text, a line break, then its time.
        click(decor(opinions), "拟同意，请办公室研究\n2024-05-07 08:30:00");
        click(decor(opinions), "修改");
        typeInDialog("同意，请办公室抓紧办理");
        dialogButton("确定");
        waitUntil("the edit", opinions::isFinishing);
        assertEquals("修改成功", toast());
        // The opinion screen's result is handed back to the document, which then reloads its form.
        returnResult(opinions, doc);
        waitUntil("the form with the edited opinion", () -> texts(doc).contains("同意，请办公室抓紧办理"));

        click(decor(doc), "删除意见");
        OpinionDeleteActivity again = open(nextStarted(doc));
        click(decor(again), "同意，请办公室抓紧办理\n2024-05-07 08:30:00");
        click(decor(again), "删除");
        waitUntil("the delete", again::isFinishing);
        assertEquals("删除成功", toast());
        // Deleting the only opinion leaves docOpinions empty.
        assertTrue(server.table("docOpinions").isEmpty());
    }

    @Test
    public void relatedDocumentsOpenFromTheirList() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "相关");
        XiangguanActivity related = open(nextStarted(doc));
        DocumentProcessActivity other = openRow(related, "关于报送第二季度财务报表的通知");
        assertEquals("D2", other.getIntent().getStringExtra("assignmentId"));
        waitUntil("its buttons", () -> texts(other).contains("办理"));
        // A document opened from the related list shows no "相关" button of its own.
        assertFalse(visibleTexts(decor(other)).contains("相关"));
        click(decor(related), "办结");
        // The "办结" tab of the related screen lists the finished related document.
        waitUntil("the finished related document", () -> rows(list(related)).toString().contains("关于做好防汛工作的意见"));
    }
}
