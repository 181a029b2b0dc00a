/*
 * Drives the building-project screens end to end through their views. Each test logs in, opens the
 * 建设工程 home tile, clicks rows by their text, then checks both what the pages show and what the
 * server's tables hold afterwards. The clicking, paging and waiting come from ProjectTestBase.
 * titles turns a pager's page titles into one string, so a whole tab set is compared with a single
 * assertEquals; the other project tests reuse it.
 */
package com.sysafen.anywher.project;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysafen.anywher.BuildingProjectCheckActivity;
import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.views.DownloadListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Building projects (建设工程) against the stand-in's seed-projects.json. */
@RunWith(RobolectricTestRunner.class)
public class BuildingProjectTest extends ProjectTestBase {

    @Test
    public void reviewsACentreRecheckProjectFromTheHomeTile() throws Exception {
        Activity grid = tile(logIn("lisi", "123456"), "建设工程");
        click(decor(grid), "中心复核");
        Activity list = open(nextStarted(grid));
        click(decor(list), "城南小学教学楼工程施工");
        Activity check = open(nextStarted(list));
        ViewPager pager = check.findViewById(R.id.vp_pager);
        // Four tabs in this flow; the 提交审核 page is the one the notice flow in the next test lacks.
        assertEquals("[查看, 审核意见, 中心意见, 提交审核]", titles(pager));
        // The opinion pages fill in after the screen opens, hence the waits rather than direct
        // checks.
        waitUntil("the audit opinions", () -> visibleTexts(page(check, pager, 1).getView()).contains("资料齐全"));
        waitUntil("the centre's opinions", () -> visibleTexts(page(check, pager, 2).getView()).contains("评标程序合规"));

        Fragment commit = page(check, pager, 3);
        TextView contact = commit.getView().findViewById(R.id.et_contacts);
        // The contact field is filled from the logged-in user's info, not typed by the test.
        waitUntil("the contact from the user info", () -> "李四".equals(contact.getText().toString()));
        ((TextView) commit.getView().findViewById(R.id.et_content)).setText("同意复核");
        // Passing with the typed opinion should close the check screen and write the result to
        // buildProjects.
        commit.getView().findViewById(R.id.btn_pass).performClick();
        waitUntil("the check screen to close", check::isFinishing);
        // get(0) relies on the reviewed project being the first record of buildProjects.
        Map<String, Object> b1 = server.table("buildProjects").get(0);
        assertEquals("1", b1.get("state"));
        // The new opinion is appended, so it is the last entry that is checked, not the first.
        List<Map<String, Object>> opinions = (List<Map<String, Object>>) b1.get("opinions");
        assertEquals("同意复核", opinions.get(opinions.size() - 1).get("auditOpinion"));
        // Waiting for both conditions matters: the reviewed row must be gone while another project
        // is still listed, which shows the list reloaded rather than emptied.
        waitUntil("the list without the reviewed project", () -> withText(decor(list), "城南小学教学楼工程施工") == null
                && withText(decor(list), "滨江路道路改造工程") != null);
    }

    @Test
    public void noticePageAndItsAttachmentDownload() throws Exception {
        // Storage permissions are granted first so the attachment download isn't held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Opens the check screen directly from the tile's grid, with these arguments as they
        // stand, rather than through a list; only three tabs appear this way.
        Activity check = open(BuildingProjectCheckActivity.getIntent(
                tile(logIn("lisi", "123456"), "建设工程"), 1, 1, "B1", true));
        ViewPager pager = check.findViewById(R.id.vp_pager);
        assertEquals("[查看, 审核意见, 中心意见]", titles(pager));
        Fragment notice = page(check, pager, 0);
        WebView web = notice.getView().findViewById(R.id.webview);
        // The notice page is loaded as a URL carrying id B1; only its ending is compared, so the
        // server base doesn't matter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(
                "/jsp/dcwork/mobile/public/letterOfAcceptance.jsp?systemType=ce&type=1&id=B1"));
        click(notice.getView(), "下载附件");
        Activity files = open(nextStarted(check));
        // The attachment list is itself an Activity, so it is opened from the started intent like
        // any screen.
        assertTrue(files instanceof DownloadListDialog);
        click(decor(files), "下载");
        // The file is expected under FileUtil.getConstructionWorkPath with the attachment's name.
        // Its length is polled until non-zero before its contents are read.
        File file = new File(FileUtil.getConstructionWorkPath(check), "中标结果.txt");
        waitUntil("the downloaded file", () -> file.length() > 0);
        assertEquals("城南小学教学楼工程中标结果", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void centreRecheckRoleSeesItsFourTypesAndReevaluationOpens() throws Exception {
        Activity grid = tile(logIn("zhangsan", "123456"), "建设工程");
        // The grid fills in after it opens; once 重新评标 is there, the other tiles can be checked at
        // once.
        waitUntil("the grid", () -> withText(decor(grid), "重新评标") != null);
        for (String kept : new String[]{"中心复核", "流标公告", "中标公告"}) {
            assertTrue(kept, withText(decor(grid), kept) != null);
        }
        // A type outside this role's set, 答疑补遗, must not be on the grid.
        assertEquals(null, withText(decor(grid), "答疑补遗"));
        click(decor(grid), "重新评标");
        Activity list = open(nextStarted(grid));
        click(decor(list), "污水处理厂扩建工程重新评标");
        Activity check = open(nextStarted(list));
        // The heading shows the reevaluation type, and a screen that isn't finishing has opened
        // without rejecting the record.
        assertEquals("重新评标审核", ((TextView) check.findViewById(R.id.welcome_text)).getText().toString());
        assertFalse(check.isFinishing());
    }

    /**
     * Builds "[a, b, c]" from the adapter's page titles, with a separator only before pages after
     * the first. For example, pages 查看, 审核意见 and 中心意见 give "[查看, 审核意见, 中心意见]". A pager without an
     * adapter throws NullPointerException, so callers whose tabs load late wait for the adapter
     * first.
     */
    static String titles(ViewPager pager) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(pager.getAdapter().getPageTitle(i));
        }
        return sb.append("]").toString();
    }
}
