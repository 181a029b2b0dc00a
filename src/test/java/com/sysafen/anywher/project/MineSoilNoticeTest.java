/*
 * Tests the land office's mine-soil notice approval. The first test goes from the 土矿公告 tile
 * through the detail pager, the opinion screen with its template dialog and the approver picker.
 * It then reads the submitted state, the approver and the opinion back from the server's tkNotices
 * table. The second test opens a notice detail directly and checks that the return takes effect
 * only after the positive button of its confirmation dialog.
 */
package com.sysafen.anywher.project;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.project.entity.TkProjectList;
import com.sysafen.anywher.project.minesoiltrade.MineSoilNoticeDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Mine-soil notices (土矿公告) of the land office against the stand-in's seed-projects.json. */
@RunWith(RobolectricTestRunner.class)
public class MineSoilNoticeTest extends ProjectTestBase {

    @Test
    public void approvesANoticeWithATemplateOpinionToAChosenApprover() throws Exception {
        Activity list = tile(logIn("zhangsan", "123456"), "土矿公告");
        click(decor(list), "某地块国有建设用地使用权出让公告");
        Activity detail = open(nextStarted(list));
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // Switches to page 1 before reading it; the trade information is shown there.
        pager.setCurrentItem(1);
        assertTrue(visibleTexts(page(detail, pager, 1).getView()).contains("交易信息"));
        click(decor(detail), "通过");
        Activity opinion = open(nextStarted(detail));

        // Remembers the dialog shown before the click, so the wait can tell when a new one, the
        // template list, appears. Checking for non-null would also pass on an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        opinion.findViewById(R.id.suggest_choose_btn).performClick();
        waitUntil("the templates", () -> ShadowDialog.getLatestDialog() != before);
        Dialog templates = ShadowDialog.getLatestDialog();
        // Picking a template copies its text into the opinion box, as the next assertion checks.
        click(templates.getWindow().getDecorView(), "同意，请按程序办理。");
        assertEquals("同意，请按程序办理。", ((TextView) opinion.findViewById(R.id.edit_aggust)).getText().toString());
        // Confirming the opinion opens the approver picker screen, which lists more than one
        // approver.
        opinion.findViewById(R.id.btn_sure).performClick();
        Activity approvers = open(nextStarted(opinion));
        assertTrue(visibleTexts(decor(approvers)).contains("钱七"));
        click(decor(approvers), "赵六");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // All three screens close, so one submit unwinds the whole chain back to the list.
        waitUntil("the screens to close", () -> approvers.isFinishing() && opinion.isFinishing() && detail.isFinishing());
        Map<String, Object> tk1 = server.table("tkNotices").get(0);
        assertEquals("已提交", tk1.get("state"));
        // The stored approver is an id, not the name that was clicked in the picker.
        assertEquals("LAND01", tk1.get("approver"));
        // The first opinion entry carries the template text chosen above.
        assertEquals("同意，请按程序办理。", ((List<Map<String, Object>>) tk1.get("opinions")).get(0).get("opinion"));
        waitUntil("the list without the notice", () -> withText(decor(list), "某地块国有建设用地使用权出让公告") == null
                && withText(decor(list), "某矿区采矿权出让公告") != null);
    }

    @Test
    public void returnNeedsConfirmation() throws Exception {
        // A hand-built TkProjectList with only id and content set is enough for the detail screen
        // to open notice TK2.
        TkProjectList tk2 = new TkProjectList();
        tk2.id = "TK2";
        tk2.content = "<p>某矿区采矿权挂牌出让。</p>";
        Activity detail = open(MineSoilNoticeDetialActivity.getIntent(logIn("zhangsan", "123456"), tk2));
        // Waiting for 发布 means the detail has loaded the notice's last step, where the return
        // button acts.
        waitUntil("the last step's publish button", () -> withText(decor(detail), "发布") != null);
        detail.findViewById(R.id.tv_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("待审核", server.table("tkNotices").get(1).get("state"));
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.tv_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the detail to close", detail::isFinishing);
        // get(1) relies on TK2 being the second record of tkNotices.
        assertEquals("已退回", server.table("tkNotices").get(1).get("state"));
    }
}
