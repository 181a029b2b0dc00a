/*
 * Tests the trade approval flow behind both the 土矿交易 and 产权交易 tiles. A detail screen with three
 * tabs (view, approval opinions, submit) posts an opinion together with a chosen next step and
 * handler. The first test walks from the tile through the list, then checks the success toast and
 * the flows recorded in tradeNotices. The second opens a record directly whose next step has no
 * handler, and checks that the post is refused, nothing is recorded and the screen stays open. Tab
 * names are compared with BuildingProjectTest.titles.
 */
package com.sysafen.anywher.project;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.project.minesoiltrade.MineSoilTradeDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine-soil and property trade (土矿交易, 产权交易) against the stand-in's seed-projects.json. */
@RunWith(RobolectricTestRunner.class)
public class MineSoilTradeTest extends ProjectTestBase {

    @Test
    public void submitsANoticeToTheNextStepAndUserFromTheHomeTile() throws Exception {
        Activity grid = tile(logIn("zhangsan", "123456"), "土矿交易");
        assertEquals("土矿交易", ((TextView) grid.findViewById(R.id.welcome_text)).getText().toString());
        click(decor(grid), "出让公告");
        Activity list = open(nextStarted(grid));
        click(decor(list), "某公司股权转让出让公告");
        Activity detail = open(nextStarted(list));
        ViewPager pager = detail.findViewById(R.id.vp_pager);
        // The tabs are set up only after the detail has loaded; without this wait, titles would
        // fail on a null adapter.
        waitUntil("the tabs", () -> pager.getAdapter() != null);
        assertEquals("[查看, 审批意见, 提交审批]", BuildingProjectTest.titles(pager));
        WebView web = page(detail, pager, 0).getView().findViewById(R.id.webview);
        // The view page renders the notice's HTML through loadDataWithBaseURL rather than a URL,
        // so it is the loaded data that is searched.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("30%股权"));
        waitUntil("the flow list", () -> visibleTexts(page(detail, pager, 1).getView()).contains("待处理"));

        Fragment commit = page(detail, pager, 2);
        // The current step is 初审. The next-step spinner offers 复审, and the handler spinner holds
        // one department-and-name entry.
        assertEquals("初审", ((TextView) commit.getView().findViewById(R.id.tv_stepName)).getText().toString());
        assertTrue(visibleTexts(commit.getView().findViewById(R.id.sp_nextFlows)).contains("复审"));
        assertTrue(visibleTexts(commit.getView().findViewById(R.id.sp_next)).contains("财务科 - 李四"));
        TextView content = commit.getView().findViewById(R.id.et_content);
        ((Spinner) commit.getView().findViewById(R.id.sp_opinion)).setSelection(2);
        waitUntil("the preset opinion", () -> "已阅".equals(content.getText().toString()));
        commit.getView().findViewById(R.id.btn_post).performClick();
        waitUntil("the detail to close", detail::isFinishing);
        // flows[0] is the step just handled and holds the opinion; flows[1] is the new step S2,
        // assigned to handler u1002.
        assertEquals("审批成功！", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> flows = (List<Map<String, Object>>) server.table("tradeNotices").get(0).get("flows");
        assertEquals("已阅", flows.get(0).get("opinions"));
        assertEquals("S2", flows.get(1).get("stepId"));
        assertEquals("u1002", flows.get(1).get("handleUserId"));
        waitUntil("the list without the notice", () -> withText(decor(list), "某公司股权转让出让公告") == null);
    }

    @Test
    public void propertyTileOpensAndSubmitWithoutANextUserIsRefused() throws Exception {
        NavigetActivity home = logIn("zhangsan", "123456");
        Activity grid = tile(home, "产权交易");
        assertEquals("产权交易", ((TextView) grid.findViewById(R.id.welcome_text)).getText().toString());
        waitUntil("the grid", () -> withText(decor(grid), "成交公示") != null);

        // Opens record N103's detail directly with the home screen as context; the 2 and "TKJY"
        // are passed as they stand.
        Activity detail = open(MineSoilTradeDetialActivity.getIntent(home, 2, "N103", "TKJY"));
        ViewPager pager = detail.findViewById(R.id.vp_pager);
        waitUntil("the tabs", () -> pager.getAdapter() != null);
        Fragment commit = page(detail, pager, 2);
        assertTrue(visibleTexts(commit.getView().findViewById(R.id.sp_nextFlows)).contains("现场核查"));
        // No handler can be selected for the next step, and posting in that state shows 审批失败！.
        assertNull(((Spinner) commit.getView().findViewById(R.id.sp_next)).getSelectedItem());
        commit.getView().findViewById(R.id.btn_post).performClick();
        // The toast is waited for, not asserted at once, since it may appear after the click
        // returns.
        waitUntil("the refusal", () -> "审批失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        // Record 2 of tradeNotices still holds its single flow with state 0, compared as 0L
        // because the stored value is a Long, so nothing was written.
        List<Map<String, Object>> flows = (List<Map<String, Object>>) server.table("tradeNotices").get(2).get("flows");
        assertEquals(1, flows.size());
        assertEquals(0L, flows.get(0).get("state"));
    }
}
