/*
 * Tests the 督办 and 督查 supervision screens and the modules whose screens are web pages, using the
 * Screens helpers. The list tests filter, open a row, send an instruction from the approve screen,
 * then hand its result back to the process screen with receiveResult, because Robolectric doesn't
 * deliver activity results on its own. The pen tests fake the editor's OK result the same way.
 * Outcomes are read from the server: the opinions on the duban and ducha records and the requests
 * it answered. The module test gives the user record extra modules before logging in, so that
 * their tiles appear.
 */
package com.sysafen.anywher.supervision;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.rennonix.common.ServerIConst;
import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.PersonalSettingActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.eben.EbenEditorForMobileActivity;
import com.sysafen.anywher.offcial.DocumentSendActivity;
import com.sysafen.anywher.offcial.DubanActivity;
import com.sysafen.anywher.offcial.DubanApproveActivity;
import com.sysafen.anywher.offcial.DubanProcessActivity;
import com.sysafen.anywher.offcial.DuchaActivity;
import com.sysafen.anywher.offcial.DuchaApproveActivity;
import com.sysafen.anywher.offcial.DuchaProcessActivity;
import com.sysafen.anywher.offcial.DuchaWebViewActivity;
import com.sysafen.anywher.offcial.QinLianWebViewActivity;
import com.sysafen.anywher.offcial.SDActivity;
import com.sysafen.anywher.offcial.WebViewActivity;
import com.sysafen.anywher.offcial.YBHActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static com.sysafen.anywher.supervision.Screens.awaitText;
import static com.sysafen.anywher.supervision.Screens.confirm;
import static com.sysafen.anywher.supervision.Screens.record;
import static com.sysafen.anywher.supervision.Screens.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 督办 and 督查 from the home tiles, and the module tiles whose screens are web pages, as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class SupervisionTest extends OfficeTestBase {
    /** Taps the list row showing the text (the list reads the row's hidden id view). */
    private static void tapRow(Activity a, String text) throws Exception {
        // awaitText returns the innermost view with the text; the loop climbs from it to the
        // list's direct child, which is the row.
        View v = awaitText(a, text);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView list = (ListView) v.getParent();
        // Uses the row's own position and adapter id, so the item listener gets the same arguments
        // a real tap would give it.
        int at = list.getPositionForView(v);
        list.performItemClick(v, at, list.getItemIdAtPosition(at));
    }

    @SuppressWarnings("unchecked")
    private String lastOpinion(String table, String collectId) {
        List<Map<String, Object>> opinions = (List<Map<String, Object>>) record(server, table, "collectId", collectId).get("opinions");
        return opinions.isEmpty() ? null : String.valueOf(opinions.get(opinions.size() - 1).get("text"));
    }

    private static String read(InputStream in) {
        // With the \A delimiter the whole stream is one token; an empty stream gives "" instead of
        // throwing.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Test
    public void dubanListFilterDetailAndInstruction() throws Exception {
        DubanActivity duban = Screens.openTile(logIn("zhangsan", "123456"), "督办事项");
        View screen = duban.getWindow().getDecorView();
        awaitText(duban, "推进不动产登记窗口改造");
        assertNotNull(withText(screen, "年度重点工作督办")); // his items (DB1, DB2), not lisi's DB3
        assertNull(withText(screen, "落实财务报表审计整改"));

        // Tapping the work-type filter only asks for a managed dialog, which showManagedDialog
        // then creates and shows.
        duban.findViewById(R.id.gongzuoleixing).performClick();
        Screens.showManagedDialog(duban); // when the work types have come
        ((View) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重点工作").getParent()).performClick();
        // Choosing 重点工作 drops the item of another type from the list.
        waitUntil("the filtered list", () -> withText(screen, "年度重点工作督办") == null);

        tapRow(duban, "推进不动产登记窗口改造");
        DubanProcessActivity process = open(nextStarted(duban));
        awaitText(process, "责任单位");
        awaitText(process, "改造方案.doc");
        assertEquals(View.VISIBLE, process.findViewById(R.id.submit_button).getVisibility()); // he leads it
        process.findViewById(R.id.submit_button).performClick();
        // Kept so that receiveResult can match the returned result to this request later.
        Intent toApprove = nextStarted(process);
        DubanApproveActivity approve = open(toApprove);
        ((EditText) approve.findViewById(R.id.edit_aggust)).setText("请加快改造进度");
        // sing_out asks for a managed dialog, which is shown and then confirmed.
        approve.findViewById(R.id.sing_out).performClick();
        Screens.showManagedDialog(approve);
        confirm();
        waitUntil("the instruction is sent", approve::isFinishing);
        // The result's action is DUBAN_SUCCESS, and the typed text becomes the newest opinion on
        // DB2.
        assertEquals(DubanApproveActivity.DUBAN_SUCCESS, shadowOf(approve).getResultIntent().getAction());
        assertEquals("请加快改造进度", lastOpinion("duban", "DB2"));

        // Hands the approve screen's result back by hand; receiving it makes the process screen
        // finish.
        shadowOf(process).receiveResult(toApprove, Activity.RESULT_OK, shadowOf(approve).getResultIntent());
        assertTrue(process.isFinishing());
    }

    @Test
    public void dubanBodyOpensInWpsAndThePenResultSendsTheInstructionWithTheEditedBody() throws Exception {
        // Storage permissions let the screen write the body file that the editor app opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers a package under that name, so the screen's intent for the body goes to it, as
        // the assertion on its package checks.
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wps);
        logIn("zhangsan", "123456");
        DubanProcessActivity process = open(new Intent(RuntimeEnvironment.getApplication(), DubanProcessActivity.class)
                .putExtra("collectid", "DB2"));

        awaitText(process, "改造方案.doc").performClick();
        Intent inWps = nextStarted(process);
        assertEquals("cn.wps.moffice_eng", inWps.getComponent().getPackageName());
        // The intent's data is the local path of the body file; the test reads it, then overwrites
        // it with an edited text.
        File body = new File(inWps.getData().getPath());
        assertEquals("窗口改造方案", new String(Files.readAllBytes(body.toPath()), StandardCharsets.UTF_8));
        Files.write(body.toPath(), "窗口改造方案（修订）".getBytes(StandardCharsets.UTF_8));
        // Sends the save broadcast the editor app would send, with the path just written, so the
        // edited body is the one uploaded.
        process.sendBroadcast(new Intent("cn.wps.moffice.file.save").putExtra("ThirdPackage", "WORD")
                .putExtra("SavePath", body.getPath()));

        awaitText(process, "手写签批").performClick();
        Intent pen = nextStarted(process);
        assertEquals(EbenEditorForMobileActivity.class.getName(), pen.getComponent().getClassName());
        assertEquals("DB2", pen.getStringExtra("doc_id"));
        assertEquals("ps_DB2", pen.getStringExtra("IMG_ID"));
        assertTrue(pen.getStringExtra("IMG_PATH").endsWith("/DB2/5")); // the 领导批示 row
        shadowOf(process).receiveResult(pen, Activity.RESULT_OK, null); // the editor has saved it

        // Finishing only shows that the screen closed; the requests below show that both the body
        // upload and the instruction went out.
        waitUntil("the instruction is sent", process::isFinishing);
        // Takes the first request to each path; both carry the item's id as assignmentId.
        assertEquals("DB2", requests(server, "/signpic/returnUrl2.jsp").get(0).get("assignmentId")); // the body
        assertEquals("DB2", requests(server, "/submitLDsend.jsp").get(0).get("assignmentId"));
    }

    @Test
    public void duchaTileShowsTheSupervisionPageOfTheSession() throws Exception {
        DuchaWebViewActivity page = Screens.openTile(logIn("zhangsan", "123456"), "督查事项");
        // The page's WebView is the first child of center_content.
        String url = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.center_content)).getChildAt(0)).getLastLoadedUrl();
        assertEquals(ServerIConst.getConnectUrl() + "/jsp/app/work/ducha/tab.html", url);
        // The login session's cookie must be set in CookieManager for this URL, so that the web
        // page opens within that session.
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.contains("JSESSIONID="));

        // Fetches the page over HTTP with the same cookie, to check that the server renders it for
        // this session's user and the open supervision item.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", cookie);
        String html = read(c.getInputStream());
        assertTrue(html, html.contains("张三") && html.contains("省级营商环境专项督查"));
    }

    @Test
    public void duchaListFilterDetailAndInstruction() throws Exception {
        logIn("zhangsan", "123456");
        // Opened directly after login rather than from a tile.
        DuchaActivity ducha = open(new Intent(RuntimeEnvironment.getApplication(), DuchaActivity.class));
        View screen = ducha.getWindow().getDecorView();
        awaitText(ducha, "市级安全生产大检查");
        assertNotNull(withText(screen, "严重滞后1"));
        assertNull(withText(screen, "局级档案整理")); // finished: not among the open ones
        // yiwancheng switches the list to finished items; daiwancheng switches back to open ones
        // before the row is tapped.
        ducha.findViewById(R.id.yiwancheng).performClick();
        waitUntil("the finished items", () -> withText(screen, "市级安全生产大检查") == null
                && withText(screen, "局级档案整理") != null);
        ducha.findViewById(R.id.daiwancheng).performClick();

        tapRow(ducha, "省级营商环境专项督查");
        Intent toProcess = nextStarted(ducha);
        // The tapped row's id reaches the process screen as the COLLECTID extra.
        assertEquals("DC1", toProcess.getStringExtra("COLLECTID"));
        DuchaProcessActivity process = open(toProcess);
        awaitText(process, "营商环境");
        process.findViewById(R.id.submit_button).performClick();
        Intent toApprove = nextStarted(process);
        DuchaApproveActivity approve = open(toApprove);
        ((EditText) approve.findViewById(R.id.edit_aggust)).setText("按期完成");
        approve.findViewById(R.id.sing_out).performClick();
        Screens.showManagedDialog(approve);
        confirm();
        waitUntil("the instruction is sent", approve::isFinishing);
        assertEquals("按期完成", lastOpinion("ducha", "DC1"));
        // As in the 督办 test, the process screen finishes once it receives the approve screen's
        // result.
        shadowOf(process).receiveResult(toApprove, Activity.RESULT_OK, shadowOf(approve).getResultIntent());
        assertTrue(process.isFinishing());
    }

    @Test
    public void duchaPenResultSendsTheInstruction() throws Exception {
        logIn("zhangsan", "123456");
        // Started with only the COLLECTID extra, as the list starts it.
        DuchaProcessActivity process = open(new Intent(RuntimeEnvironment.getApplication(), DuchaProcessActivity.class)
                .putExtra("COLLECTID", "DC1"));
        awaitText(process, "手写签批").performClick();
        Intent pen = nextStarted(process);
        assertEquals("DC1", pen.getStringExtra("doc_id"));
        assertTrue(pen.getStringExtra("IMG_PATH").endsWith("/DC1/4")); // the 领导批示 row
        shadowOf(process).receiveResult(pen, Activity.RESULT_OK, null); // the editor has saved it

        waitUntil("the instruction is sent", process::isFinishing);
        // The record is flagged sent, and its newest opinion is 手写签批 rather than typed text.
        assertEquals(true, record(server, "ducha", "collectId", "DC1").get("sent"));
        assertEquals("手写签批", lastOpinion("ducha", "DC1"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void moduleTilesOpenTheirPagesAndTheOtherHandledScreensOpen() throws Exception {
        ((List<Object>) record(server, "users", "loginName", "zhangsan").get("modules"))
                .addAll(java.util.Arrays.asList("ql_module", "ybh_module", "sd_module"));
        NavigetActivity home = logIn("zhangsan", "123456");
        // Each row gives a tile label, the exact screen class it must start, and the path its
        // WebView loads under the connect URL. The 三单联动 path also carries a userOrganId query
        // parameter.
        Object[][] tiles = {{"勤廉管理", QinLianWebViewActivity.class, "/jsp/app/work/qinlian/tab.html"},
                {"云博会名单", YBHActivity.class, "/jsp/app/work/ybh/tab.html"},
                {"三单联动", SDActivity.class, "/jsp/app/work/sd/tab.html?userOrganId=1001"},
                {"部长信箱", WebViewActivity.class, "/jsp/app/work/buzhang/tab.html"}};
        for (Object[] tile : tiles) {
            Activity page = Screens.openTile(home, (String) tile[0]);
            // Compares exact classes, so starting any other screen class for a tile fails.
            assertEquals(tile[1], page.getClass());
            // The tile's label must also appear on the page it opens.
            assertNotNull(withText(page.getWindow().getDecorView(), (String) tile[0]));
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.center_content)).getChildAt(0);
            assertEquals(ServerIConst.getConnectUrl() + tile[2], shadowOf(web).getLastLoadedUrl());
        }

        // Other screens started from home: the document-send list shows a to-do item, and personal
        // settings opened with 0 shows the password entry and hides main_bottom.
        DocumentSendActivity.startActivity(home);
        awaitText(open(nextStarted(home)), "关于报送第二季度财务报表的通知"); // his to-do list
        PersonalSettingActivity.startActivity(home, 0);
        PersonalSettingActivity settings = open(nextStarted(home));
        awaitText(settings, "个人设置");
        assertNotNull(settings.findViewById(R.id.personal_password_set));
        assertEquals(View.GONE, settings.findViewById(R.id.main_bottom).getVisibility());
    }
}
