/*
 * Tests the government procurement review chain. A deputy passes a qualification document on to
 * the director from the 政府采购 tile, and the director signs off a document from the 新政府采购 screen.
 * Each role sees only its own document types on the grid. The list screen splits documents into
 * unhandled and handled pages of a pager. Results are read back from the server's gpProjects
 * records: the step counter after a pass, and the stored opinion rounds after a sign-off.
 */
package com.sysafen.anywher.project;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.NewGovernmentProcurementActivity;
import com.sysafen.anywher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Government procurement (政府采购, 新政府采购) against the stand-in's seed-projects.json. */
@RunWith(RobolectricTestRunner.class)
public class ProcurementTest extends ProjectTestBase {

    @Test
    public void deputyPassesADocumentOnToTheDirectorFromTheHomeTile() throws Exception {
        Activity grid = tile(logIn("lisi", "123456"), "政府采购");
        waitUntil("the grid", () -> withText(decor(grid), "资格预审文件") != null);
        // This role's grid must not offer 专家抽取申请表.
        assertNull(withText(decor(grid), "专家抽取申请表"));
        click(decor(grid), "资格预审文件");
        Activity lists = open(nextStarted(grid));
        ViewPager listPager = lists.findViewById(R.id.vp_pager);
        // Page 0 of the list pager holds the unhandled documents; page 1 holds the handled ones.
        click(page(lists, listPager, 0).getView(), "市医院医疗设备采购资格预审文件");
        Activity check = open(nextStarted(lists));
        ViewPager pager = check.findViewById(R.id.vp_pager);
        // Four tabs: the deputy passes on page 2 (提交审核), and the director signs on page 3 (提交审签).
        assertEquals("[查看, 审核意见, 提交审核, 提交审签]", BuildingProjectTest.titles(pager));
        waitUntil("the opinions", () -> visibleTexts(page(check, pager, 1).getView()).contains("请审核"));

        Fragment commit = page(check, pager, 2);
        Spinner next = commit.getView().findViewById(R.id.spinner);
        // The next-auditor spinner fills in after the page opens; exactly one entry, the director,
        // is expected.
        waitUntil("the next auditor", () -> next.getAdapter() != null && next.getAdapter().getCount() == 1);
        assertTrue(visibleTexts(next).contains("主任（张三）"));
        ((TextView) commit.getView().findViewById(R.id.et_content)).setText("同意，报主任审签");
        commit.getView().findViewById(R.id.btn_pass).performClick();
        waitUntil("the check screen to close", check::isFinishing);
        Map<String, Object> g1 = server.table("gpProjects").get(0);
        // Passing moves g1 to step 3. The value is read through Number, so the check holds whether
        // it is stored as an Integer or a Long.
        assertEquals(3, ((Number) g1.get("step")).intValue());
        // After the reload the row has left page 0 and shows on page 1.
        waitUntil("the document moved from 未处理 to 已处理",
                () -> withText(page(lists, listPager, 0).getView(), "市医院医疗设备采购资格预审文件") == null
                        && withText(page(lists, listPager, 1).getView(), "市医院医疗设备采购资格预审文件") != null);
    }

    @Test
    public void newProcurementScreenShowsTheDirectorsFiveTypesAndTheDirectorSignsOff() throws Exception {
        NavigetActivity home = logIn("zhangsan", "123456");
        // getIntent must target NewGovernmentProcurementActivity itself, not another procurement
        // screen.
        Intent intent = NewGovernmentProcurementActivity.getIntent(home);
        assertEquals(NewGovernmentProcurementActivity.class.getName(), intent.getComponent().getClassName());
        Activity grid = open(intent);
        assertEquals("新政府采购", ((TextView) grid.findViewById(R.id.welcome_text)).getText().toString());
        waitUntil("the grid", () -> withText(decor(grid), "资格预审文件") != null);
        // The director's grid shows these four types as well as 资格预审文件, but not 资格预审公告.
        for (String kept : new String[]{"预备招标文件", "招标文件初稿", "正式招标文件", "正式招标公告"}) {
            assertTrue(kept, withText(decor(grid), kept) != null);
        }
        assertNull(withText(decor(grid), "资格预审公告"));

        click(decor(grid), "预备招标文件");
        Activity lists = open(nextStarted(grid));
        click(page(lists, lists.findViewById(R.id.vp_pager), 0).getView(), "教育局电脑采购预备招标文件");
        Activity check = open(nextStarted(lists));
        // Sign-off is on page 3, whose button id is bt_pass, not the btn_pass of page 2.
        Fragment sign = page(check, check.findViewById(R.id.vp_pager), 3);
        ((TextView) sign.getView().findViewById(R.id.et_content)).setText("同意发布");
        sign.getView().findViewById(R.id.bt_pass).performClick();
        waitUntil("the check screen to close", check::isFinishing);
        Map<String, Object> g2 = server.table("gpProjects").get(1);
        // After sign-off g2's step is 0, and the opinion sits in rounds[0][0] together with the
        // role name 主任.
        assertEquals(0, ((Number) g2.get("step")).intValue());
        List<List<Map<String, Object>>> rounds = (List<List<Map<String, Object>>>) g2.get("rounds");
        assertEquals("同意发布", rounds.get(0).get(0).get("auditOpinion"));
        assertEquals("主任", rounds.get(0).get(0).get("roleName"));
    }
}
