/*
 * Robolectric tests cover the address book, meetings, the weekly schedule, notices and the local
 * data library, after logging in with storage and call permissions. Most tests open a screen from
 * its home tile through helpers shared with MailTest, wait for the rows loaded from the test
 * server, then search, switch tabs or tap rows and check the intents, toasts, dialogs and
 * downloaded files that result. The schedule test drives the activity lifecycle through a
 * controller to check the week reloads once, and the data library test writes straight into the
 * local database instead of the server. The local helpers pull one key from each row map, click a
 * list row by position, build data rows and find a WebView in a view tree.
 */
package com.sysafen.anywher.info;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.R;
import com.sysafen.anywher.supervision.Screens;
import com.sysafen.anywher.address.AddressActivity;
import com.sysafen.anywher.datas.DatasActivity;
import com.sysafen.anywher.datas.DatasUtil;
import com.sysafen.anywher.db.DbHelper;
import com.sysafen.anywher.infopub.InfoPubActivity;
import com.sysafen.anywher.infopub.NoticeDetailActivity;
import com.sysafen.anywher.infopub.NoticeDetailsActivity;
import com.sysafen.anywher.infopub.NoticeJiShiDetailsActivity;
import com.sysafen.anywher.meeting.MeetingActivity;
import com.sysafen.anywher.meeting.MeetingDetailLookActivity;
import com.sysafen.anywher.sehedule.WeekUtil;
import com.sysafen.anywher.sehedule.WeeklyScheduleActivity;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.sysafen.anywher.mail.MailTest.button;
import static com.sysafen.anywher.mail.MailTest.clickRow;
import static com.sysafen.anywher.mail.MailTest.find;
import static com.sysafen.anywher.mail.MailTest.openTile;
import static com.sysafen.anywher.mail.MailTest.read;
import static com.sysafen.anywher.mail.MailTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address book, meetings, weekly schedule, notices and the data library, as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest extends OfficeTestBase {
    /**
     * Home screen from the login; tiles and intents are opened from it.
     */
    private NavigetActivity home;

    @Before
    public void logInAsZhangsan() throws Exception {
        // CALL_PHONE is granted too, so tapping an address book row can start a call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        home = logIn("zhangsan", "123456");
    }

    @Test
    public void theAddressBookListsEachBookFiltersByNameAndARowCallsItsNumber() throws Exception {
        AddressActivity book = open(openTile(home, "通讯录"));
        // rows returns the list's row maps, and texts takes one key from each, so the comparison
        // checks both content and order.
        waitUntil("the office book", () -> texts(rows(book), "ORGAN_NAME").equals(Arrays.asList("张三[0571-1001]", "李四[0571-1002]")));
        ((TextView) book.findViewById(R.id.search_key_et)).setText("李四");
        book.findViewById(R.id.search_btn).performClick();
        waitUntil("the search", () -> rows(book).size() == 1);
        // The row tap must start ACTION_CALL with the contact's mobile number, not the office
        // number shown in the row.
        Intent call = clickRow(book, "李四[0571-1002]");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        // The extra conditions have to be opened before the personal and public book buttons are
        // tapped.
        book.findViewById(R.id.more_condition).performClick();
        book.findViewById(R.id.personal_address).performClick();
        waitUntil("his own book", () -> texts(rows(book), "subName").equals(Arrays.asList("赵医生")));
        book.findViewById(R.id.public_address).performClick();
        waitUntil("the public book", () -> texts(rows(book), "CONTACT_PERSON").equals(Arrays.asList("孙经理[示例公司]")));
    }

    @Test
    public void meetingsListByStateAndNameAndAMeetingShowsItsDetailAndAttachment() throws Exception {
        waitUntil("the home tiles", () -> find(home.aSelfGridView, "会议管理") != null);
        // The badge beside the meeting tile counts the meetings that are not finished.
        assertEquals("1", ((TextView) ((android.view.View) find(home.aSelfGridView, "会议管理").getParent())
                .findViewById(R.id.gv_item_new_number)).getText().toString()); // MT1 not finished
        MeetingActivity meetings = open(openTile(home, "会议管理"));
        waitUntil("the unfinished meetings", () -> texts(rows(meetings), "MEETING_NAME").equals(Arrays.asList("年度工作会议")));
        meetings.findViewById(R.id.bottom_naviget_2).performClick(); // 已完成会议
        waitUntil("the finished ones", () -> texts(rows(meetings), "MEETING_NAME")
                .equals(Arrays.asList("防汛工作部署会", "第二季度工作例会")));
        ((TextView) meetings.findViewById(R.id.search_key_et)).setText("例会");
        meetings.findViewById(R.id.search_btn).performClick();
        waitUntil("the search", () -> texts(rows(meetings), "MEETING_NAME").equals(Arrays.asList("第二季度工作例会")));
        meetings.findViewById(R.id.bottom_naviget_1).performClick();
        waitUntil("the unfinished meetings", () -> texts(rows(meetings), "MEETING_NAME").equals(Arrays.asList("年度工作会议")));

        // The attachment is saved under today's date with a .txt ending in the meeting attachment
        // cache, and then opened with ACTION_VIEW.
        MeetingDetailLookActivity detail = open(clickRow(meetings, "年度工作会议"));
        waitUntil("the detail", () -> visibleTexts(detail.findViewById(R.id.meeting_info_show)).contains("张三,李四"));
        assertTrue(visibleTexts(detail.findViewById(R.id.meeting_info_show)).containsAll(Arrays.asList("年度工作会议", "未结束")));
        button(detail.findViewById(R.id.meeting_attach_linear), "会议议程.txt").performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted(detail).getAction());
        File file = new File(detail.userSetCachePath + "/meeting/attach", new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        assertEquals("上午九点签到。", read(file));
    }

    @Test
    public void theWeekShowsThePlansOfEachDayAndADayItsDetails() throws Exception {
        // Built through a controller rather than open, so the test can take the screen through its
        // lifecycle.
        ActivityController<WeeklyScheduleActivity> shown = Robolectric.buildActivity(WeeklyScheduleActivity.class,
                openTile(home, "日程安排")).setup();
        WeeklyScheduleActivity week = shown.get();
        waitUntil("the week", () -> find(week.findViewById(R.id.weekday_linear), "(00:00) 值班安排") != null);
        // The private progress dialog is fetched by reflection to tell when the reload has
        // finished.
        DefaultProgress loading = ReflectionHelpers.getField(week, "mDefaultProgress");
        shown.pause().stop().restart().start().resume(); // back on the screen: the week is loaded again, once
        waitUntil("the week again", () -> !loading.isShow());
        // The plan must appear only once after the restart, so a second load may not add to the
        // rows already shown.
        assertEquals(1, Collections.frequency(visibleTexts(week.findViewById(R.id.weekday_linear)), "(00:00) 值班安排"));
        assertEquals(android.view.View.VISIBLE, week.findViewById(R.id.monday_no_active).getVisibility());
        week.findViewById(R.id.day_item_1).performClick();
        // A day with no plans shows a toast and opens no dialog.
        assertEquals("没有日程安排", ShadowToast.getTextOfLatestToast());

        // Keeps the previous dialog so a new one can be recognised.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        week.findViewById(R.id.day_item_7).performClick();
        waitUntil("the details", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ListView details = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Map<?, ?> plan = (Map<?, ?>) details.getAdapter().getItem(0);
        assertEquals(Arrays.asList("值班安排", "张三", "2020-01-01 00:00"),
                Arrays.asList(plan.get("title"), plan.get("planMembersName"), plan.get("startDate")));

        week.findViewById(R.id.pre_week).performClick();
        // The Monday of the week seven days ago (7 × 86400000 ms before now), formatted
        // yyyy-MM-dd; the request log must hold a plan query whose startDay equals it.
        String monday = new SimpleDateFormat("yyyy-MM-dd").format(WeekUtil.getWeekDays(new Date(System.currentTimeMillis() - 7 * 86400000L))[0]);
        waitUntil("last week asked for", () -> server.table("requests").stream().anyMatch(r -> r.get("path").toString()
                .endsWith("queryMemberPlanList2.jsp") && monday.equals(((Map<?, ?>) r.get("params")).get("startDay"))));
        waitUntil("last week", () -> find(week.findViewById(R.id.weekday_linear), "(00:00) 值班安排") != null);
    }

    @Test
    public void aNoticeTileListsItsNoticesAndANoticeShowsItsTextImageAndAttachment() throws Exception {
        InfoPubActivity list = open(openTile(home, "通知公告"));
        waitUntil("the notices", () -> texts(rows(list), "callName")
                .equals(Arrays.asList("关于开展消防演练的通知", "五一放假安排", "办公楼停电通知")));
        ((TextView) list.findViewById(R.id.search_key_et)).setText("消防");
        list.findViewById(R.id.search_btn).performClick();
        waitUntil("the search", () -> rows(list).size() == 1);

        NoticeDetailsActivity notice = open(clickRow(list, "关于开展消防演练的通知"));
        waitUntil("the notice", () -> notice.findViewById(R.id.content) != null);
        // The notice body is split into views: text, then the image, then text again.
        LinearLayout content = notice.findViewById(R.id.content);
        assertEquals("定于周五下午开展消防演练。", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("请各科室按路线图撤离。", ((TextView) content.getChildAt(2)).getText().toString());
        // The image is fetched with the login cookie; a width of 4 shows that the served bitmap
        // was decoded.
        waitUntil("its picture, fetched with the login cookie", () ->
                ((ImageView) content.getChildAt(1)).getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) ((ImageView) content.getChildAt(1)).getDrawable()).getBitmap().getWidth() == 4);
        assertEquals("发布人 :李四", ((TextView) notice.findViewById(R.id.issuePerson)).getText().toString());

        button(notice.findViewById(R.id.notice_attach_container), "演练方案.txt").performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted(notice).getAction());
        assertEquals("演练方案全文。", read(new File(notice.userSetCachePath + "/notice/attach", "演练方案.txt")));
    }

    @Test
    public void aMissingNoticeClosesItsScreenAndAnImageOfAnotherFormKeepsTheRestOfTheNotice() throws Exception {
        // A notice id that the server doesn't have closes the screen with a toast.
        NoticeDetailsActivity missing = open(new Intent(home, NoticeDetailsActivity.class).putExtra("noticeId", "N9"));
        waitUntil("the screen closes", missing::isFinishing);
        assertEquals("未找到通知信息", ShadowToast.getTextOfLatestToast());

        // Replaces N4's content with an https image on the local host, which can't load here; the
        // text after it must still show.
        Screens.record(server, "notices", "id", "N4").put("docContent", "演练通知。<img src=\"https://127.0.0.1/route.png\">请按时到场。");
        NoticeDetailsActivity notice = open(new Intent(home, NoticeDetailsActivity.class).putExtra("noticeId", "N4"));
        waitUntil("the notice", () -> notice.findViewById(R.id.issuePerson) != null
                && "发布人 :李四".equals(((TextView) notice.findViewById(R.id.issuePerson)).getText().toString()));
        assertEquals("请按时到场。", ((TextView) ((LinearLayout) notice.findViewById(R.id.content)).getChildAt(2)).getText().toString());
    }

    @Test
    public void theWarningBannerListsTheWarningNotices() throws Exception {
        // The warning banner opens the notice list filtered to warnings.
        home.findViewById(R.id.yj_info).performClick();
        InfoPubActivity list = open(nextStarted(home));
        waitUntil("the warnings", () -> texts(rows(list), "callName").equals(Arrays.asList("汛期暴雨预警")));
    }

    @Test
    public void theOlderNoticeScreensShowTheNoticeWhenStarted() throws Exception {
        Intent n4 = new Intent().putExtra("noticeId", "N4");
        // The older screen is built straight from an intent that carries only the notice id.
        NoticeDetailActivity older = Robolectric.buildActivity(NoticeDetailActivity.class, n4).setup().get();
        waitUntil("the notice", () -> "关于开展消防演练的通知".equals(((TextView) older.findViewById(R.id.pub_info_title)).getText().toString()));
        assertEquals("李四", ((TextView) older.findViewById(R.id.pub_info_create_personer)).getText().toString());

        NoticeJiShiDetailsActivity page = Robolectric.buildActivity(NoticeJiShiDetailsActivity.class, n4).setup().get();
        WebView web = webView(page.findViewById(R.id.center_content));
        String url = "http://127.0.0.1:" + server.getPort() + "/oa/jsp/app/work/commoncall/commcall.html?id=N4";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page must be loaded with the session cookie set for its URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID"));

        // Tapping the attachment link downloads the file under its own name (WPS isn't installed to open it).
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://127.0.0.1:" + server.getPort() + "/oa/UploadServlet?method=download&uuid=F3");
        waitUntil("the file", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "正文修订功能需要下载并安装该软件"
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        File[] saved = new File(FileUtil.getNoticeWorkPath(page)).listFiles();
        // Exactly one file must be saved, with a name ending in ".演练方案.txt"; the warning dialog
        // shows because the editing app isn't installed.
        assertTrue(saved[0].getName(), saved.length == 1 && saved[0].getName().endsWith(".演练方案.txt"));
        assertEquals("演练方案全文。", read(saved[0]));
    }

    @Test
    public void theDataLibrarySearchesTheLocalData() throws Exception {
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The query is called with nulls and zeros only so that the table gets created.
        new DatasUtil().getPubInfoByUser(null, null, null, null, 0, 0); // makes the table
        db.insert("H_DATAS", null, data(1, "个人工作计划", "张三", "计划全文"));
        db.insert("H_DATAS", null, data(1, "个人学习笔记", "张三", "笔记"));
        db.insert("H_DATAS", null, data(2, "科室制度汇编", "李四", "制度"));
        DatasActivity datas = Robolectric.buildActivity(DatasActivity.class).setup().get();
        // The starting view must show the two type 1 rows.
        waitUntil("the personal data", () -> texts(rows(datas), "ItemText").size() == 2);
        ((TextView) datas.findViewById(R.id.pub_title_txt)).setText("笔记");
        datas.findViewById(R.id.search_button).performClick();
        waitUntil("the search", () -> texts(rows(datas), "ItemText").equals(Arrays.asList("个人学习笔记")));

        ((TextView) datas.findViewById(R.id.pub_title_txt)).setText("");
        // The title filter is cleared first, so the all-kinds view shows all three rows.
        datas.findViewById(R.id.bottom_naviget_3).performClick(); // 资料查询: every kind
        waitUntil("all data", () -> texts(rows(datas), "ItemText").size() == 3);
        // The row is found by its index, because the order of the rows isn't fixed.
        clickRowAt(datas, texts(rows(datas), "ItemText").indexOf("科室制度汇编"));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("制度", ((TextView) shown.findViewById(R.id.pub_info_content)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static List<Object> texts(List<Map<String, Object>> rows, String key) {
        // A row without the key adds null, so the list length always equals the row count.
        List<Object> l = new ArrayList<Object>();
        for (Map<String, Object> r : rows) {
            l.add(r.get(key));
        }
        return l;
    }

    private static void clickRowAt(DatasActivity screen, int row) {
        ListView list = com.sysafen.anywher.mail.MailTest.listOf(screen);
        // performItemClick counts header views in its positions, so the header count is added to
        // the data row.
        int position = row + list.getHeaderViewsCount();
        // Builds a fresh row view for the click, since the row may not be laid out on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ContentValues data(int type, String title, String person, String content) {
        ContentValues v = new ContentValues();
        v.put("L_TYPE", type);
        // Every row is valid, with its publish date set to now.
        v.put("L_VALID", 1);
        v.put("L_TITLE", title);
        v.put("L_CREATE_PERSONER", person);
        v.put("L_CONTENT", content);
        v.put("L_PUB_DATE", System.currentTimeMillis());
        return v;
    }

    private static WebView webView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // Searches depth first and returns the first WebView found, or null when the tree has
        // none.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
