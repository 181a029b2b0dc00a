/*
 * Drives the exchange screens end to end under Robolectric. Each test logs in through the base
 * class, opens activities from the intents the previous screen started, and taps and types into
 * real views. It then checks both the visible texts and the rows the server keeps in server.table.
 * Lists, details and saves finish asynchronously, so every result is awaited with waitUntil or
 * waitForToast. The helpers find views by their shown text with a depth-first walk and find tab
 * fragments by their "type_key" argument. The fields lastReceive and lastPost remember the list
 * screen a detail came from, so that list can be checked after the detail finishes.
 */
package com.sysafen.anywher.docexchange;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;


import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.R;
import com.sysafen.anywher.docexchange.bean.HdLoginUser;
import com.sysafen.anywher.docexchange.fragment.HdDocRegistrationFragment;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Document exchange on the exchange server (the Hd screens) against the stand-in's seed-hdexchange.json. */
@RunWith(RobolectricTestRunner.class)
public class HdExchangeTest extends OfficeTestBase {

    @Test
    public void homeTileOpensTheExchangeMenuWithTheExchangeUser() throws Exception {
        // Clearing the cached exchange user first means the later wait on HD_LOGIN_INFO passes
        // only once opening the menu has fetched it, not on a value left in the GlobalVar
        // singleton.
        GlobalVar.getInstance().put("HD_LOGIN_INFO", null);
        NavigetActivity home = logIn("zhangsan", "123456");
        // The grid is filled after the login returns, so the test waits until it exists and holds
        // more than three tiles before scanning it.
        waitUntil("the home grid", () -> home.aSelfGridView != null && home.aSelfGridView.getCount() > 3);
        GridView grid = home.aSelfGridView;
        // Starts at -1 and is overwritten on every match, so after the loop it holds the highest
        // matching index; with no match, -1 reaches performItemClick.
        int tile = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            // two tiles read 公文交换: the office server's (edocexchange) and, last, the exchange server's
            if ("公文交换".equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("ItemText"))) {
                tile = i;
            }
        }
        // No item view is passed; the tile index serves as both position and id.
        grid.performItemClick(null, tile, tile);
        Activity menu = open(nextStarted(home));
        assertTrue(menu instanceof HdDocumentExchangeActivity);
        // The menu loads the exchange user in the background, so its fields are read only once
        // GlobalVar holds a non-null value.
        waitUntil("the exchange user", () -> GlobalVar.getInstance().get("HD_LOGIN_INFO") != null);
        HdLoginUser user = (HdLoginUser) GlobalVar.getInstance().get("HD_LOGIN_INFO");
        assertEquals("hu1001", user.userId);
        assertEquals("办公室", user.corporationName);
        menu.findViewById(R.id.rl_receive).performClick();
        // These started intents are only checked by class name and never opened, so the menu stays
        // the screen that takes the next click.
        assertEquals(HdDocumentReceiveActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.findViewById(R.id.rl_post).performClick();
        assertEquals(HdDocumentPostActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void receiveTabsListTheUnitsRecordsAndSearchFilters() throws Exception {
        Activity receive = receiveScreen();
        // Receive tabs are keyed by Integer types, so 0 here is the unsigned tab; a String "0"
        // would not match in tab.
        Fragment unsigned = tab(receive, 0);
        waitUntil("the unsigned list", () -> texts(unsigned).containsAll(Arrays.asList("关于报送年度统计资料的函",
                "关于开展汛期安全检查的通知", "加急", "未签收")));
        // Each tab loads on its own, so each is awaited separately before the cross-check below
        // reads the signed list.
        waitUntil("the signed list", () -> texts(tab(receive, 1)).contains("关于调整办公时间的通知"));
        waitUntil("the refused list", () -> texts(tab(receive, 2)).contains("关于征集年度课题的通知"));
        // The urgent notice is still unsigned, so it must not also show up in the signed tab.
        assertFalse(texts(tab(receive, 1)).contains("关于开展汛期安全检查的通知"));

        unsigned.getView().findViewById(R.id.ll_search).performClick();
        // The search screen is started by the receive activity, not by the fragment, so its intent
        // is read from receive.
        Activity search = open(nextStarted(receive));
        ((TextView) search.findViewById(R.id.et_word_number)).setText("函");
        search.findViewById(R.id.tv_sure).performClick();
        // Confirming finishes the search screen at once; the filtered list arrives later, hence
        // the wait that follows.
        assertTrue(search.isFinishing());
        // "函" matches only the first subject, so the filter must both keep it and drop the other
        // unsigned document.
        waitUntil("the search result", () -> texts(unsigned).contains("关于报送年度统计资料的函")
                && !texts(unsigned).contains("关于开展汛期安全检查的通知"));
    }

    @Test
    public void signDetailShowsTheDocumentOpensItsAttachmentAndItsRecord() throws Exception {
        Activity detail = signDetail("关于开展汛期安全检查的通知");
        // Only the number field is awaited; the other fields are read right after, so they must be
        // filled by the same load.
        waitUntil("the detail", () -> "示区发〔2024〕5号".equals(text(detail, R.id.et_num)));
        assertEquals("示例区分局", text(detail, R.id.et_dispatch_organ));
        assertEquals("办公室,财务科", text(detail, R.id.et_main_unit));
        assertEquals("加急", text(detail, R.id.tv_urgent));
        // On the receiving side the title field is shown disabled.
        assertFalse(detail.findViewById(R.id.et_title).isEnabled());

        File file = new File(FileUtil.getWorkPath(detail, false), "检查方案.txt");
        // Removing any earlier copy makes the content check below prove the attachment was fetched
        // during this test.
        file.delete();
        // Storage permissions are granted before the attachment row is awaited and tapped, because
        // the file ends up in the app's work path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        waitUntil("the attachment", () -> find(decor(detail), "检查方案.txt") != null);
        ((View) find(decor(detail), "检查方案.txt").getParent()).performClick();
        Intent view = nextStarted(detail);
        // Opening the attachment hands it to a viewer through ACTION_VIEW; the saved bytes are
        // then compared as UTF-8 text.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("汛期安全检查方案：各单位自查。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        detail.findViewById(R.id.tv_distribution_record).performClick();
        Activity records = open(nextStarted(detail));
        waitUntil("the records", () -> visibleTexts(decor(records)).containsAll(Arrays.asList("办公室", "财务科", "未签收")));
        // From the receiving side the distribution record offers no recovery, so tv_recover is
        // hidden.
        assertEquals(View.GONE, records.findViewById(R.id.tv_recover).getVisibility());
    }

    @Test
    public void signingMovesTheRecordToTheSignedTab() throws Exception {
        Activity detail = signDetail("关于开展汛期安全检查的通知");
        detail.findViewById(R.id.btn_sign).performClick();
        // Signing asks for confirmation first; the toast is awaited only after the positive button
        // is tapped.
        confirm("您确认要签收此公文吗？");
        waitForToast("签收成功");
        assertTrue(detail.isFinishing());
        // HS1 becomes state 1 with the exchange user as signer while HS2 stays at 0, so signing
        // changes only the one sign record.
        assertEquals("1", record("hdSigns", "ID", "HS1").get("SIGN_STATE"));
        assertEquals("hu1001", record("hdSigns", "ID", "HS1").get("SIGN_PERSON"));
        assertEquals("0", record("hdSigns", "ID", "HS2").get("SIGN_STATE"));
        // The detail has finished, so the lists are checked on lastReceive, the receive screen
        // that opened it.
        waitUntil("the signed tab", () -> texts(tab(lastReceive, 1)).contains("关于开展汛期安全检查的通知"));
        assertFalse(texts(tab(lastReceive, 0)).contains("关于开展汛期安全检查的通知"));
    }

    @Test
    public void refusingNeedsAReasonAndMovesTheRecordToTheRefusedTab() throws Exception {
        Activity detail = signDetail("关于报送年度统计资料的函");
        // Refusing needs a confirmation and then a separate reason screen started from the detail.
        detail.findViewById(R.id.btn_not_sign).performClick();
        confirm("您确认要拒签此公文？");
        Activity refuse = open(nextStarted(detail));
        // An empty reason only raises a toast and leaves the reason screen open, so the same
        // screen is filled and used again below.
        refuse.findViewById(R.id.tv_sure).performClick();
        waitForToast("拒绝理由不能为空");
        ((TextView) refuse.findViewById(R.id.et_reason)).setText("非本单位业务范围");
        refuse.findViewById(R.id.tv_sure).performClick();
        waitForToast("拒签成功");
        // A successful refusal closes both the reason screen and the detail behind it.
        assertTrue(refuse.isFinishing() && detail.isFinishing());
        // A refusal is state 2, and the typed reason is kept in SIGN_OPINION.
        assertEquals("2", record("hdSigns", "ID", "HS3").get("SIGN_STATE"));
        assertEquals("非本单位业务范围", record("hdSigns", "ID", "HS3").get("SIGN_OPINION"));
        waitUntil("the refused tab", () -> texts(tab(lastReceive, 2)).contains("关于报送年度统计资料的函"));
    }

    @Test
    public void registrationSavesADraftWithItsAttachmentThenDistributesToEveryPickedUnit() throws Exception {
        Activity post = postScreen();
        // registration returns only once the registrant field is filled, so the form is ready to
        // take input.
        View form = registration(post);
        ((TextView) form.findViewById(R.id.et_title)).setText("关于开展消防演练的通知");
        form.findViewById(R.id.btn_select_main_unit).performClick();
        // The unit picker and the file chooser are started through the post activity, so they are
        // read from post, not from the form.
        pickUnit(post, "示例区分局");
        assertEquals("示例区分局", text(form, R.id.et_main_unit));
        ((Spinner) form.findViewById(R.id.sp_urgent)).setSelection(2);
        form.findViewById(R.id.tv_upload_attachments).performClick();
        pickFile(post, "演练方案.txt", "消防演练方案");
        form.findViewById(R.id.btn_save).performClick();
        waitForToast("保存成功");
        Map<String, Object> draft = record("hdEdocs", "subject", "关于开展消防演练的通知");
        // A save stores edocState "0" and the main unit by its code, here 2000 for 示例区分局.
        assertEquals("0", draft.get("edocState"));
        assertEquals("2", draft.get("instantLevel"));
        assertEquals("2000", draft.get("mainSendOrgan"));
        assertEquals("hu1001", draft.get("registePerson"));
        // The attachment row is found by the draft's id, which ties the uploaded content to this
        // document.
        assertEquals("消防演练方案", record("hdAttachments", "EDOC_ID", (String) draft.get("id")).get("content"));
        waitUntil("the drafts tab", () -> texts(tab(post, "5")).contains("关于开展消防演练的通知"));

        ((TextView) form.findViewById(R.id.et_title)).setText("关于开展防汛演练的通知");
        form.findViewById(R.id.btn_select_main_unit).performClick();
        pickUnit(post, "示例区分局");
        form.findViewById(R.id.btn_select_copy_company).performClick();
        pickUnit(post, "示例单位");
        form.findViewById(R.id.et_issued_company).performClick();
        pickUnit(post, "市政府办公厅");
        form.findViewById(R.id.btn_distribute).performClick();
        waitForToast("分发成功");
        Map<String, Object> sent = record("hdEdocs", "subject", "关于开展防汛演练的通知");
        assertEquals("6", sent.get("edocState"));
        // Sign records follow the order main unit, copy unit, issuing unit: 示例区分局 2000, 示例单位 1000,
        // 市政府办公厅 100.
        assertEquals(Arrays.asList("2000", "1000", "100"), signOrgans((String) sent.get("id")));
        waitUntil("the sent tab", () -> texts(tab(post, "6")).contains("关于开展防汛演练的通知"));

        // the next document goes only to its own units: the cleared form keeps no unit of the last one
        ((TextView) form.findViewById(R.id.et_title)).setText("关于开展防震演练的通知");
        form.findViewById(R.id.btn_select_main_unit).performClick();
        pickUnit(post, "示例区分局");
        form.findViewById(R.id.btn_distribute).performClick();
        // A wait for the 分发成功 toast would pass at once on the earlier one, so the cleared title is
        // taken as the sign that this distribution finished.
        waitUntil("the distribution", () -> text(form, R.id.et_title).isEmpty());
        // Only 2000 is listed, so the copy and issuing units of the previous document were not
        // carried over.
        assertEquals(Arrays.asList("2000"), signOrgans((String) record("hdEdocs", "subject", "关于开展防震演练的通知").get("id")));
    }

    @Test
    public void registrationWithoutTitleOrMainUnitIsRefused() throws Exception {
        View form = registration(postScreen());
        // The row count is taken before the taps; comparing it afterwards shows that neither
        // refused save added a document.
        int documents = server.table("hdEdocs").size();
        form.findViewById(R.id.btn_save).performClick();
        // The title is checked before the main unit, so with both empty only the title toast
        // appears.
        waitForToast("标题不能为空");
        ((TextView) form.findViewById(R.id.et_title)).setText("关于开展消防演练的通知");
        form.findViewById(R.id.btn_save).performClick();
        waitForToast("主送单位不能为空");
        assertEquals(documents, server.table("hdEdocs").size());
    }

    @Test
    public void postTabSearchOnlyFiltersItsOwnTab() throws Exception {
        Activity post = postScreen();
        // Both lists are loaded first, so the later checks compare filled tabs rather than ones
        // still loading.
        waitUntil("the lists", () -> texts(tab(post, "6")).contains("关于做好节假日值班工作的通知")
                && texts(tab(post, "5")).contains("关于印发会议纪要的通知"));
        // The search is opened from the sent tab "6", so only that tab's list is filtered.
        tab(post, "6").getView().findViewById(R.id.ll_search).performClick();
        Activity search = open(nextStarted(post));
        ((TextView) search.findViewById(R.id.et_subject)).setText("纪要");
        search.findViewById(R.id.tv_sure).performClick();
        // No sent document has 纪要 in its subject, so the sent tab ends up showing its empty text
        // 暂无数据.
        waitUntil("the empty search result", () -> texts(tab(post, "6")).contains("暂无数据"));
        assertFalse(texts(tab(post, "6")).contains("关于做好节假日值班工作的通知"));
        // The draft that does match 纪要 stays listed, showing the drafts tab was not filtered.
        assertTrue(texts(tab(post, "5")).contains("关于印发会议纪要的通知"));
    }

    @Test
    public void draftDetailDistributesWithAnAddedAttachment() throws Exception {
        Activity detail = postDetail("5", "关于印发会议纪要的通知");
        // Waiting for the existing attachment makes sure the detail has loaded its attachments
        // before another is added.
        waitUntil("the attachment", () -> find(decor(detail), "纪要.txt") != null);
        ((TextView) detail.findViewById(R.id.et_num)).setText("办发〔2024〕4号");
        detail.findViewById(R.id.tv_upload_attachments).performClick();
        // The chooser was started by the detail, so its result is delivered to the detail.
        pickFile(detail, "补充说明.txt", "补充说明");
        detail.findViewById(R.id.btn_distribute).performClick();
        confirm("确定分发公文?");
        waitForToast("分发成功");
        Map<String, Object> doc = record("hdEdocs", "id", "HE6");
        assertEquals("办发〔2024〕4号", doc.get("wordNumber"));
        assertEquals("6", doc.get("edocState"));
        assertEquals("1", doc.get("instantLevel")); // the loaded urgency is sent back, not the spinner's first
        // HE6 is sent only to its main unit, code 2000.
        assertEquals(Arrays.asList("2000"), signOrgans("HE6"));
        assertEquals("补充说明", record("hdAttachments", "FILE_NAME", "补充说明.txt").get("content"));
        // The added file is stored against HE6, not against a new document.
        assertEquals("HE6", record("hdAttachments", "FILE_NAME", "补充说明.txt").get("EDOC_ID"));
    }

    @Test
    public void cancellingADraftMovesItToTheVoidTab() throws Exception {
        Activity detail = postDetail("5", "关于印发会议纪要的通知");
        detail.findViewById(R.id.btn_cancel).performClick();
        confirm("确定废除公文?");
        waitForToast("作废成功");
        // A cancelled draft keeps its row with isCancel "1" and moves from tab "5" to tab "0".
        assertEquals("1", record("hdEdocs", "id", "HE6").get("isCancel"));
        waitUntil("the void tab", () -> texts(tab(lastPost, "0")).contains("关于印发会议纪要的通知"));
        assertFalse(texts(tab(lastPost, "5")).contains("关于印发会议纪要的通知"));
    }

    @Test
    public void voidDocumentCopiesBackToDraftsAndDeletes() throws Exception {
        Activity detail = postDetail("0", "关于调整会议时间的通知");
        // Copying leaves the void document in place and adds a draft with the same subject.
        detail.findViewById(R.id.btn_copy).performClick();
        confirm("确定复制到待发送?");
        waitForToast("复制到待发送成功");
        waitUntil("the drafts tab", () -> texts(tab(lastPost, "5")).contains("关于调整会议时间的通知"));

        // The void document is opened again from the list in order to delete it.
        Activity again = postDetail("0", "关于调整会议时间的通知");
        again.findViewById(R.id.btn_delete).performClick();
        confirm("确定删除公文?");
        waitForToast("删除成功");
        // After the copy, two records share the subject; HE7 is gone, while the copy found by
        // subject remains with isCancel "0".
        assertEquals(null, record("hdEdocs", "id", "HE7"));
        assertEquals("0", record("hdEdocs", "subject", "关于调整会议时间的通知").get("isCancel"));
    }

    @Test
    public void reissueToTheUnitsAlreadySentAsksFirst() throws Exception {
        Activity detail = postDetail("6", "关于做好节假日值班工作的通知");
        waitUntil("the detail", () -> "办发〔2024〕2号".equals(text(detail, R.id.et_num)));
        detail.findViewById(R.id.btn_reissue).performClick();
        Activity reissue = open(nextStarted(detail));
        // The units already sent are prefilled, and picking one of them again makes the screen ask
        // before sending.
        assertEquals("示例区分局", text(reissue, R.id.et_already_unit));
        reissue.findViewById(R.id.tv_select_reissue_company).performClick();
        pickUnit(reissue, "示例区分局");
        ((TextView) reissue.findViewById(R.id.et_print_num)).setText("3");
        reissue.findViewById(R.id.tv_sure).performClick();
        confirm("补发单位已发送，是否再次发送?");
        waitForToast("补发成功");
        // The reissue appends a sign record: HE5 already had 2000 and 1002, and 2000 is added
        // after them.
        assertEquals(Arrays.asList("2000", "1002", "2000"), signOrgans("HE5"));
        // The newest sign record is the table's last row; its number may be stored as any Number,
        // so it is compared through longValue.
        assertEquals(3L, ((Number) server.table("hdSigns").get(server.table("hdSigns").size() - 1).get("PRINT_NUM")).longValue());
    }

    @Test
    public void distributionRecordRecoversOnlyUnsignedRecordsAndEditsPrintNumbers() throws Exception {
        Activity detail = postDetail("6", "关于做好节假日值班工作的通知");
        detail.findViewById(R.id.btn_distribute_record).performClick();
        Activity records = open(nextStarted(detail));
        waitUntil("the records", () -> find(decor(records), "财务科") != null);
        // The 示例区分局 row is signed (HS6 in state 1), so recovering it is refused and its state
        // stays.
        selectRow(records, "示例区分局");
        records.findViewById(R.id.tv_recover).performClick();
        waitForToast("不能追回已签收公文");
        assertEquals("1", record("hdSigns", "ID", "HS6").get("SIGN_STATE"));

        // 财务科 is unsigned, so it can be recovered; it becomes state 3 and the row then reads 已追回.
        selectRow(records, "财务科");
        records.findViewById(R.id.tv_recover).performClick();
        confirm("确定追回公文?");
        waitForToast("追回成功");
        assertEquals("3", record("hdSigns", "ID", "HS7").get("SIGN_STATE"));
        waitUntil("the recovered row", () -> find(decor(records), "已追回") != null);

        selectRow(records, "示例区分局");
        records.findViewById(R.id.tv_edit_print).performClick();
        // The print number editor is an activity started from the record screen, so it is opened
        // like any other screen.
        Activity dialog = open(nextStarted(records));
        ((NumberPicker) dialog.findViewById(R.id.num_picker)).setValue(4);
        dialog.findViewById(R.id.tv_sure).performClick();
        waitForToast("修改成功");
        // The new count reaches HS6 in the server and is then shown as 4 in the row.
        assertEquals(4L, ((Number) record("hdSigns", "ID", "HS6").get("PRINT_NUM")).longValue());
        waitUntil("the new print number", () -> find(decor(records), "4") != null);
    }

    // ---------------------------------------------------------------- helpers

    private Activity lastReceive;
    private Activity lastPost;

    /** Logs in as zhangsan and opens 收文. */
    private Activity receiveScreen() throws Exception {
        // Each call logs in again, so every signDetail starts from a fresh login.
        logIn("zhangsan", "123456");
        lastReceive = open(new Intent(RuntimeEnvironment.getApplication(), HdDocumentReceiveActivity.class));
        return lastReceive;
    }

    /** Opens the unsigned record with the subject from the 收文 list. */
    private Activity signDetail(String subject) throws Exception {
        Activity receive = receiveScreen();
        // The row can only be tapped once it is shown, so the subject is awaited in the unsigned
        // list first.
        waitUntil("the unsigned list", () -> texts(tab(receive, 0)).contains(subject));
        tapRow(tab(receive, 0).getView(), subject);
        return open(nextStarted(receive));
    }

    /** Logs in as zhangsan (once) and opens 发文. */
    private Activity postScreen() throws Exception {
        // lastPost is null only on the first call within a test, so later calls reuse that login.
        if (lastPost == null) {
            logIn("zhangsan", "123456");
        }
        lastPost = open(HdDocumentPostActivity.getIntent(RuntimeEnvironment.getApplication()));
        return lastPost;
    }

    /** Opens the document with the subject from the 发文 tab of that type (5 drafts, 6 sent, 0 void). */
    private Activity postDetail(String type, String subject) throws Exception {
        Activity post = postScreen();
        // The tab type is a String here, unlike the Integer types of the receive tabs.
        waitUntil("the list " + type, () -> texts(tab(post, type)).contains(subject));
        tapRow(tab(post, type).getView(), subject);
        Activity detail = open(nextStarted(post));
        // The detail counts as loaded once its title shows the subject.
        waitUntil("the detail", () -> subject.equals(text(detail, R.id.et_title)));
        return detail;
    }

    /** The registration tab's form, once the exchange user is filled in. */
    private static View registration(Activity post) throws Exception {
        // The registration form is found by its fragment class, not by a type argument like the
        // list tabs.
        for (Fragment f : post.getFragmentManager().getFragments()) {
            if (f instanceof HdDocRegistrationFragment) {
                // The registrant name appears once the exchange user is loaded; until then the
                // form is not ready for saving.
                waitUntil("the registrant", () -> "张三".equals(text(f.getView(), R.id.et_registrant)));
                assertEquals("办公室", text(f.getView(), R.id.et_dispatch_organ));
                return f.getView();
            }
        }
        // Reached only when the post screen holds no registration fragment.
        throw new AssertionError("no registration tab");
    }

    /** In the unit picker the screen opened: ticks the unit and taps 完成. */
    private static void pickUnit(Activity from, String unit) throws Exception {
        // The picker is the next activity that from started, so the button that opens it must have
        // been tapped just before.
        Activity picker = open(nextStarted(from));
        waitUntil("the unit " + unit, () -> find(decor(picker), unit) != null);
        ((View) find(decor(picker), unit).getParent()).findViewById(R.id.cb_select).performClick();
        picker.findViewById(R.id.tv_complete).performClick();
    }

    /** Answers the file chooser the screen opened with a new file. */
    private static void pickFile(Activity screen, String name, String content) throws Exception {
        // The file is written into the screen's cache dir, so its Uri points at real content to
        // upload.
        File file = new File(screen.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Precondition: the screen must have just started an activity for result; the answer is
        // delivered against that same intent.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling the main looper runs the screen's handling of the result before this helper
        // returns.
        ShadowLooper.idleMainLooper();
    }

    /** Ticks the distribution record row that shows the unit. */
    private static void selectRow(Activity records, String unit) throws Exception {
        row(decor(records), unit).findViewById(R.id.cb_select).performClick();
        // The always-true condition only gives the check box click one waitUntil pass to take
        // effect.
        waitUntil("the selection", () -> true);
    }

    /** The first record of the stand-in's table with that value. */
    private Map<String, Object> record(String table, String key, String value) {
        // Linear scan that returns the first row whose value at key equals value, or null; value
        // itself must not be null.
        for (Map<String, Object> r : server.table(table)) {
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    /** The units a document was sent to, in the order of its sign records. */
    private List<Object> signOrgans(String edocId) {
        // Rows are read in table order, so the list follows the order in which the sign records
        // were added.
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> r : server.table("hdSigns")) {
            if (edocId.equals(r.get("EDOC_BASE_ID"))) {
                out.add(r.get("SIGN_ORGAN"));
            }
        }
        return out;
    }

    /**
     * Reads through the decor view, so any view in the activity's window can be found.
     */
    static String text(Activity a, int id) {
        return text(decor(a), id);
    }

    static String text(View root, int id) {
        // The id must name a TextView present under root; any other view type fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list fragment of a tab: receive tabs by type 0/1/2, post tabs by their type string. */
    static Fragment tab(Activity a, Object type) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            // equals also compares the boxed type, so an Integer 0 and the String "0" select
            // different tabs.
            if (f.getArguments() != null && type.equals(f.getArguments().get("type_key"))) {
                return f;
            }
        }
        // Fails the test when no fragment carries that type.
        throw new AssertionError("no tab " + type);
    }

    static List<String> texts(Fragment f) {
        return visibleTexts(f.getView());
    }

    /** The TextView under root that shows the text. */
    static TextView find(View root, String text) {
        // Depth-first, pre-order search in which the first view whose whole text equals the string
        // wins; a partial match does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        // Returns null when nothing under root shows the text; callers that dereference the result
        // wait for it first.
        return null;
    }

    /** Taps the list row that shows the text. */
    static void tapRow(View root, String text) {
        row(root, text).performClick();
    }

    /** The list row (a RecyclerView item) that shows the text. */
    static View row(View root, String text) {
        View v = find(root, text);
        // Climbs from the text's view until the parent is the RecyclerView, so the item's root
        // view is returned; the text must sit inside a RecyclerView item.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits for the confirmation with the message and taps its 确定. */
    static void confirm(String message) throws Exception {
        // An array holder lets the lambda hand the dialog out, since a local it captures must stay
        // effectively final.
        AlertDialog[] dialog = new AlertDialog[1];
        waitUntil("the dialog " + message, () -> {
            // Every shown dialog is scanned and the last one still showing with the message is
            // kept; it must be an AlertDialog for the cast.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), message) != null) {
                    dialog[0] = (AlertDialog) d;
                }
            }
            return dialog[0] != null;
        });
        // BUTTON_POSITIVE is the dialog's 确定 button.
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, so a toast with the same text from an earlier step
        // satisfies the wait at once.
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
