/*
 * Robolectric tests drive the document exchange screens against the test server from the base
 * class, then check both what the screens show and the rows the server keeps. Each test logs in
 * afresh with storage permissions and starts from the resulting home screen, or from an intent
 * built on it. The helpers find a tab's list by the type argument its fragment was created with,
 * climb from a text view to the row or clickable node that holds it, and tick units in a picker
 * screen. Loading is asynchronous, so every step waits with waitUntil before it reads or taps a
 * view. Each test opens screens in the order a user would and reads the intent a tap started
 * before it goes on.
 */
package com.sysafen.anywher.exchange;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.BaseRecycleFragment;
import com.sysafen.anywher.offcial.DistributionRecordActivity;
import com.sysafen.anywher.offcial.DocumentExchangeActivity;
import com.sysafen.anywher.offcial.DocumentPostActivity;
import com.sysafen.anywher.offcial.DocumentPostDetailActivity;
import com.sysafen.anywher.offcial.DocumentReceiveActivity;
import com.sysafen.anywher.offcial.DocumentReissueActivity;
import com.sysafen.anywher.offcial.DocumentSignDetailActivity;
import com.sysafen.anywher.offcial.RefuseReasonActivity;
import com.sysafen.anywher.supervision.Screens;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.views.PrintNumDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static com.sysafen.anywher.supervision.Screens.awaitText;
import static com.sysafen.anywher.supervision.Screens.confirm;
import static com.sysafen.anywher.supervision.Screens.record;
import static com.sysafen.anywher.supervision.Screens.requests;
import static com.sysafen.anywher.supervision.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 公文交换 on the office server's /ex, as zhangsan of 示例单位 (1000): receiving, signing, sending. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest extends OfficeTestBase {
    /**
     * Home screen from the login; every helper and test starts its screens from it.
     */
    private NavigetActivity home;

    @Before
    public void logInWithStorage() throws Exception {
        // Granted before logging in, so screens that read or write external storage already hold
        // both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        home = logIn("zhangsan", "123456");
    }

    /** The exchange screen from its home tile (the first 公文交换), its unit stored. */
    private DocumentExchangeActivity exchange() throws Exception {
        DocumentExchangeActivity ex = Screens.openTile(home, "公文交换");
        // Waits until the stored login user id is 1000, so a test doesn't act before the login
        // data is saved.
        waitUntil("the unit", () -> "1000".equals(SharedPreferencesUtils.getParam(Constants.KEY_LOGIN_USER_ID, "")));
        return ex;
    }

    /** The list of the tab whose fragment was made for that type. */
    private static RecyclerView tab(Activity a, Object type) {
        // A tab matches when its "type_key" argument equals the given type by equals, so the
        // Integer 0 and the String "0" are different keys and callers must pass the kind the
        // screen used; with no match the result is null.
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().get("type_key"))) {
                return ((BaseRecycleFragment<?>) f).mRecyclerView;
            }
        }
        return null;
    }

    /** Taps the list row showing the text and opens the screen it starts. */
    private static <T extends Activity> T tapRow(Activity a, RecyclerView list, String text) throws Exception {
        // The lookup runs again after the wait because the lambda keeps only a boolean.
        waitUntil("\"" + text + "\" in the list", () -> withText(list, text) != null);
        View v = withText(list, text);
        // Climbs from the matched text view to the list's direct child, the row item whose click
        // opens the next screen.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        tap(v);
        // nextStarted takes the intent the tap started, and open builds that activity for the
        // caller.
        return open(nextStarted(a));
    }

    /** Picks a unit in the unit picker the screen started and completes the choice. */
    private static void pickUnit(Activity from, String unit) throws Exception {
        // The picker is whichever screen the calling screen started last.
        Activity picker = open(nextStarted(from)); // SelectUnitActivity, SelectSingleUnitActivity
        View root = awaitText(picker, "全部单位");
        // The label itself has no listener, so this climbs to the first ancestor that has one, the
        // node that expands the tree.
        while (!root.hasOnClickListeners()) {
            root = (View) root.getParent();
        }
        tap(root); // expands: the units are fetched
        // Waits for the unit to appear after the fetch, then ticks the checkbox in the row that
        // holds the label.
        View node = awaitText(picker, unit);
        ((CheckBox) ((View) node.getParent()).findViewById(R.id.cb_select)).setChecked(true);
        // Completing sends the ticked unit back to the calling screen.
        tap(picker.findViewById(R.id.tv_complete));
    }

    /** Ticks the box of the first record showing the text (the list is reloaded after each change). */
    private static void select(RecyclerView list, String text) throws Exception {
        // Waits for the text, then finds its row the same way tapRow does.
        waitUntil("a record " + text, () -> withText(list, text) != null);
        View v = withText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        ((CheckBox) v.findViewById(R.id.cb_select)).setChecked(true);
        // Runs queued main-thread work, so the reload caused by the check change finishes before
        // the caller taps anything.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void receivedDocumentIsSignedFromTheTile() throws Exception {
        DocumentExchangeActivity ex = exchange();
        // The receive badge must read 1 before the list is opened.
        waitUntil("the badge", () -> "1".equals(text(ex, R.id.tv_flow_receive))); // S1 not signed
        tap(ex.findViewById(R.id.rl_receive));
        DocumentReceiveActivity receive = open(nextStarted(ex));
        // The unsigned tab is keyed by the Integer 0, unlike the post screen's String keys.
        DocumentSignDetailActivity detail = tapRow(receive, tab(receive, 0), "关于开展安全生产检查的通知");
        waitUntil("the detail", () -> "示区发〔2024〕1号".equals(text(detail, R.id.et_num)));
        assertEquals("示例区分局", text(detail, R.id.et_dispatch_organ));
        View attachment = awaitText(detail, "检查表.txt");
        // Climbs from the file name to its clickable row.
        while (!attachment.hasOnClickListeners()) {
            attachment = (View) attachment.getParent();
        }
        tap(attachment); // downloaded, then opened by another app
        Intent opened = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The data string is decoded before the check, so an encoded file name still matches.
        assertTrue(opened.getDataString(), Uri.decode(opened.getDataString()).endsWith("检查表.txt"));

        tap(detail.findViewById(R.id.btn_sign));
        confirm();
        waitUntil("the sign", detail::isFinishing);
        // After signing, the server record S1 must hold sign state "1".
        assertEquals("1", record(server, "dispatchSigns", "ID", "S1").get("SIGN_STATE"));
        // The document must leave tab 0 and show up in tab 1, so both lists have to reload.
        waitUntil("the lists follow", () -> withText(tab(receive, 0), "关于开展安全生产检查的通知") == null
                && withText(tab(receive, 1), "关于开展安全生产检查的通知") != null);
    }

    @Test
    public void refusingNeedsAReason() throws Exception {
        // Opens the sign detail for S1 and E1 straight from an intent, with no list in between.
        DocumentSignDetailActivity detail = open(DocumentSignDetailActivity.getIntent(home, "S1", "E1", 0));
        tap(detail.findViewById(R.id.btn_not_sign));
        confirm();
        RefuseReasonActivity refuse = open(nextStarted(detail));
        // Confirming with an empty reason must only show a toast and leave the server record at
        // sign state "0".
        tap(refuse.findViewById(R.id.tv_sure));
        assertEquals("拒绝理由不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("0", record(server, "dispatchSigns", "ID", "S1").get("SIGN_STATE"));

        ((EditText) refuse.findViewById(R.id.et_reason)).setText("非本单位业务");
        tap(refuse.findViewById(R.id.tv_sure));
        // Both screens close once the refusal succeeds, and the reason is stored as the sign
        // opinion.
        waitUntil("the refusal", () -> refuse.isFinishing() && detail.isFinishing());
        assertEquals("2", record(server, "dispatchSigns", "ID", "S1").get("SIGN_STATE"));
        assertEquals("非本单位业务", record(server, "dispatchSigns", "ID", "S1").get("SIGN_OPINION"));
    }

    @Test
    public void registrationNeedsTitleAndMainUnitAndIsDistributedToThePickedUnit() throws Exception {
        DocumentExchangeActivity ex = exchange();
        tap(ex.findViewById(R.id.rl_post));
        DocumentPostActivity post = open(nextStarted(ex));
        waitUntil("the sender", () -> "示例单位".equals(text(post, R.id.et_dispatch_organ)));
        // Saving without a title is refused first, then distributing without a main unit; no save
        // request may reach the server.
        tap(post.findViewById(R.id.btn_save));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_title)).setText("关于开展档案检查的通知");
        tap(post.findViewById(R.id.btn_distribute));
        assertEquals("主送单位不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(server, "ExEdocBaseAjaxCmd/save").isEmpty());

        tap(post.findViewById(R.id.btn_select_main_unit));
        pickUnit(post, "示例区分局");
        assertEquals("示例区分局", text(post, R.id.et_main_unit));
        tap(post.findViewById(R.id.et_issued_company));
        // The issued company is set to the user's own unit, which the test later reads back as
        // printOrgan 1000.
        pickUnit(post, "示例单位");
        tap(post.findViewById(R.id.btn_distribute));
        waitUntil("the distribution", () -> "分发成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = record(server, "edocs", "subject", "关于开展档案检查的通知");
        // The distributed document must have edocState "6", and one dispatch record for the main
        // unit in sign state "0".
        assertEquals("6", sent.get("edocState"));
        assertEquals("1000", sent.get("printOrgan"));
        Map<String, Object> to = record(server, "dispatchSigns", "EDOC_BASE_ID", String.valueOf(sent.get("id")));
        assertEquals("2000", to.get("SIGN_ORGAN"));
        assertEquals("0", to.get("SIGN_STATE"));
        // The post screen's tab keyed "6" is the one expected to list the sent document.
        waitUntil("the sent list", () -> withText(tab(post, "6"), "关于开展档案检查的通知") != null);

        // the next document goes only to its own units: the cleared form keeps no unit of the last one
        ((EditText) post.findViewById(R.id.et_title)).setText("关于开展档案复查的通知");
        tap(post.findViewById(R.id.btn_select_main_unit));
        pickUnit(post, "示例区分局");
        tap(post.findViewById(R.id.btn_distribute));
        // An empty title field shows that the form was cleared after the distribution.
        waitUntil("the distribution", () -> text(post, R.id.et_title).isEmpty());
        // No issued company is picked this time, so printOrgan must be null; a value carried over
        // from the first document would fail here.
        assertNull(record(server, "edocs", "subject", "关于开展档案复查的通知").get("printOrgan"));
    }

    @Test
    public void draftIsEditedAndDistributedWithAnAttachment() throws Exception {
        DocumentExchangeActivity ex = exchange();
        tap(ex.findViewById(R.id.rl_post));
        DocumentPostActivity post = open(nextStarted(ex));
        // Drafts sit in the tab keyed by the String "0".
        DocumentPostDetailActivity draft = tapRow(post, tab(post, "0"), "关于组织业务培训的通知（草稿）");
        waitUntil("the draft", () -> "示例区分局".equals(text(draft, R.id.et_main_unit)));
        ((EditText) draft.findViewById(R.id.et_title)).setText("关于组织业务培训的通知");
        // The upload tap starts a file chooser; receiveResult hands back the written file's URI as
        // if the user had chosen it.
        tap(draft.findViewById(R.id.tv_upload_attachments));
        File plan = new File(RuntimeEnvironment.getApplication().getFilesDir(), "培训安排.txt");
        Files.write(plan.toPath(), "培训安排".getBytes(StandardCharsets.UTF_8));
        shadowOf(draft).receiveResult(shadowOf(draft).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(plan)));

        tap(draft.findViewById(R.id.btn_distribute));
        confirm();
        waitUntil("the distribution", draft::isFinishing);
        Map<String, Object> e4 = record(server, "edocs", "id", "E4");
        assertEquals("关于组织业务培训的通知", e4.get("subject"));
        assertEquals("6", e4.get("edocState"));
        assertEquals("2000", record(server, "dispatchSigns", "EDOC_BASE_ID", "E4").get("SIGN_ORGAN"));
        // The attachment stored for E4 must hold the file's exact text.
        assertEquals("培训安排", record(server, "exAttachments", "docID", "E4").get("text"));
        waitUntil("the lists follow", () -> withText(tab(post, "0"), "关于组织业务培训的通知（草稿）") == null
                && withText(tab(post, "6"), "关于组织业务培训的通知") != null);
    }

    @Test
    public void aDraftAttachmentIsRemovedOnlyWhenTheServerDeletesIt() throws Exception {
        Map<String, Object> plan = new HashMap<String, Object>();
        plan.put("fileID", "A9");
        plan.put("docID", "E4");
        plan.put("fileName", "培训安排.txt");
        plan.put("text", "培训安排");
        // Seeds an attachment row for draft E4 on the server before the screen loads.
        server.table("exAttachments").add(plan);
        DocumentPostDetailActivity draft = open(DocumentPostDetailActivity.getIntent(home, "E4", "0"));
        View files = draft.findViewById(R.id.ll_attachment_view);
        waitUntil("its attachment", () -> withText(files, "培训安排.txt") != null);
        // The delete control is looked up in the row that holds the file name.
        View delete = ((View) withText(files, "培训安排.txt").getParent()).findViewById(R.id.attachment_delete_action);

        // With the row gone from the server, the deletion fails there and the screen must keep the
        // attachment.
        server.table("exAttachments").remove(plan); // already deleted on the server
        tap(delete);
        waitUntil("the refusal", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(withText(files, "培训安排.txt"));

        // With the row restored, the same delete control must succeed and remove both the view and
        // the server row.
        server.table("exAttachments").add(plan);
        tap(delete);
        waitUntil("the deletion", () -> withText(files, "培训安排.txt") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(record(server, "exAttachments", "fileID", "A9"));
    }

    @Test
    public void sentDocumentIsReissuedAndOnlyUnsignedRecordsAreRecalled() throws Exception {
        DocumentPostDetailActivity sent = open(DocumentPostDetailActivity.getIntent(home, "E3", "6"));
        waitUntil("the document", () -> "示发〔2024〕3号".equals(text(sent, R.id.et_num)));
        tap(sent.findViewById(R.id.btn_reissue));
        DocumentReissueActivity reissue = open(nextStarted(sent));
        tap(reissue.findViewById(R.id.tv_select_reissue_company));
        pickUnit(reissue, "示例区分局");
        tap(reissue.findViewById(R.id.tv_sure));
        // Confirms the prompt shown because the unit already has this document.
        confirm(); // sent to that unit already: again?
        waitUntil("the reissue", reissue::isFinishing);
        // After the reissue, E3 must have exactly three dispatch records.
        assertEquals(3, server.table("dispatchSigns").stream().filter(s -> "E3".equals(s.get("EDOC_BASE_ID"))).count());

        tap(sent.findViewById(R.id.btn_distribute_record));
        DistributionRecordActivity records = open(nextStarted(sent));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview);
        // Signed records can't be recalled; the toast must say so and nothing is sent.
        select(list, "已签收"); // S3
        tap(records.findViewById(R.id.tv_recover));
        assertEquals("不能追回已签收公文", ShadowToast.getTextOfLatestToast());
        tap(records.findViewById(R.id.tv_edit_print));
        PrintNumDialog printNum = open(nextStarted(records));
        ((NumberPicker) printNum.findViewById(R.id.num_picker)).setValue(5);
        tap(printNum.findViewById(R.id.tv_sure));
        waitUntil("the print number", () -> printNum.isFinishing() && withText(list, "5") != null);
        assertEquals("5", String.valueOf(record(server, "dispatchSigns", "ID", "S3").get("PRINT_NUM")));

        select(list, "未签收"); // S4
        tap(records.findViewById(R.id.tv_recover));
        confirm();
        // Recalling the unsigned record S4 sets its sign state to "3"; the list then shows it as
        // recalled, and a second recall is refused.
        waitUntil("the recall", () -> "3".equals(record(server, "dispatchSigns", "ID", "S4").get("SIGN_STATE")));
        select(list, "已追回");
        tap(records.findViewById(R.id.tv_recover));
        assertEquals("不能追回已追回公文", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draftIsVoidedThenCopiedBackAndTheVoidedOneDeleted() throws Exception {
        DocumentPostDetailActivity draft = open(DocumentPostDetailActivity.getIntent(home, "E4", "0"));
        waitUntil("the draft", () -> "示发〔2024〕4号".equals(text(draft, R.id.et_num)));
        tap(draft.findViewById(R.id.btn_cancel));
        confirm();
        waitUntil("the voiding", draft::isFinishing);
        // Voiding sets isCancel to "1" on E4 and closes the screen.
        assertEquals("1", record(server, "edocs", "id", "E4").get("isCancel"));

        // The same document is opened again under the type "EXCHANGE_EDOC_SEND", which shows the
        // copy and delete actions.
        DocumentPostDetailActivity voided = open(DocumentPostDetailActivity.getIntent(home, "E4", "EXCHANGE_EDOC_SEND"));
        waitUntil("the voided one", () -> "示发〔2024〕4号".equals(text(voided, R.id.et_num)));
        tap(voided.findViewById(R.id.btn_copy));
        confirm();
        waitUntil("the copy", voided::isFinishing);
        // Copying leaves two documents with the same word number.
        assertEquals(2, server.table("edocs").stream().filter(e -> "示发〔2024〕4号".equals(e.get("wordNumber"))).count());

        DocumentPostDetailActivity again = open(DocumentPostDetailActivity.getIntent(home, "E4", "EXCHANGE_EDOC_SEND"));
        waitUntil("the voided one", () -> "示发〔2024〕4号".equals(text(again, R.id.et_num)));
        tap(again.findViewById(R.id.btn_delete));
        confirm();
        waitUntil("the deletion", again::isFinishing);
        // Deleting removes E4, while the copy keeps that word number.
        assertNull(record(server, "edocs", "id", "E4"));
        assertNotNull(record(server, "edocs", "wordNumber", "示发〔2024〕4号")); // the copy, a draft
    }
}
