/*
 * Robolectric tests drive the mail screens by clicking their views and handing activity results
 * back by hand, then check both what the screens show and the rows left in server.table tables
 * ("mails", "mailbox", "files", "requests"). openTheMailTile runs before each test: it logs in,
 * opens the mail tile and waits until EmailActivity shows two inbox rows. Writing goes from
 * EmailActivity to NewEmailActivity and through OrgSelectActivity to pick a receiver, while
 * reading goes through EmailInboxLookActivity. The helpers at the end find views by exact text
 * with a depth-first search, read list rows as maps without header and footer views, and look up
 * table rows by field values. Any step whose effect shows up later is followed by waitUntil on a
 * condition that can be seen.
 */
package com.sysafen.anywher.mail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.R;
import com.sysafen.anywher.email.EmailActivity;
import com.sysafen.anywher.email.EmailActivityShiZhengFu;
import com.sysafen.anywher.email.EmailInboxLookActivity;
import com.sysafen.anywher.email.NewEmailActivity;
import com.sysafen.anywher.org.OrgSelectActivity;
import com.sysafen.anywher.views.MyListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mail from the home tile "邮箱管理": the boxes, reading, writing, saving and deleting, as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class MailTest extends OfficeTestBase {
    /**
     * Kept so a test can drive the list's lifecycle itself, as the draft test does with pause and
     * resume.
     */
    private ActivityController<EmailActivity> controller;
    private EmailActivity mail;

    @Before
    public void openTheMailTile() throws Exception {
        // Granted before any screen is built, so these permissions are already held when the
        // screens start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // logIn returns the home screen and openTile returns the intent its tile starts, so the
        // list is built with whatever extras the tile put in that intent.
        controller = Robolectric.buildActivity(EmailActivity.class, openTile(logIn("zhangsan", "123456"), "邮箱管理"));
        // setup() takes the activity through create, start and resume and makes it visible.
        mail = controller.setup().get();
        // The inbox arrives after setup returns, so waiting for exactly two rows makes every test
        // start from the same inbox.
        waitUntil("the inbox", () -> rows(mail).size() == 2);
    }

    @Test
    public void theBoxesListTheUsersMailAndTheInboxFiltersByReadStateAndTitle() throws Exception {
        assertEquals(Arrays.asList("会议材料", "报表已报送"), titles(rows(mail))); // unread, newest first
        // The read filter empties the list, because both inbox mails are unread.
        mail.findViewById(R.id.readed_email).performClick();
        assertTrue(rows(mail).isEmpty());
        ((TextView) mail.findViewById(R.id.search_key_et)).setText("报表");
        // The search for "报表" leaves only the row whose title contains it.
        mail.findViewById(R.id.search_btn).performClick();
        assertEquals(Arrays.asList("报表已报送"), titles(rows(mail)));

        // Each box holds one mail: the sent box shows "收到" and the drafts box shows "本周工作小结".
        tab(R.id.lay_fajian, "收到");
        tab(R.id.lay_caogao, "本周工作小结");
    }

    @Test
    public void aMailShowsItsFieldsAndItsAttachmentIsDownloadedAndOpened() throws Exception {
        EmailInboxLookActivity look = open(clickRow(mail, "会议材料"));
        waitUntil("the mail", () -> visibleTexts(look.findViewById(R.id.email_info_show)).contains("会议材料见附件。"));
        assertTrue(visibleTexts(look.findViewById(R.id.email_info_show)).containsAll(Arrays.asList("王五", "张三;李四")));
        // Opening the mail marks it read: the mails row M2 now has the user's id u1001 in readBy.
        assertTrue(((List<?>) row("mails", "msgId", "M2").get("readBy")).contains("u1001"));

        // Tapping the attachment's name downloads it and then starts a view intent for it.
        button(look.findViewById(R.id.email_attach_linear), "会议材料.txt").performClick();
        Intent view = nextStarted(look);
        // The path is rebuilt from the screen's userSetCachePath, "/email/attach" and the last
        // segment of the intent's URI, so the check reads the file that was actually saved.
        File file = new File(look.userSetCachePath + "/email/attach", view.getData().getLastPathSegment());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("一、年度工作总结；二、下年度工作安排。", read(file));
    }

    @Test
    public void aNewMailGoesToTheReceiversInboxAndTheSendersSentBoxWithItsAttachment() throws Exception {
        mail.findViewById(R.id.email_new).performClick();
        NewEmailActivity write = open(nextStarted(mail));
        pickReceiver(write, "李四");
        ((TextView) write.findViewById(R.id.emial_title_txt)).setText("明天开会");
        ((TextView) write.findViewById(R.id.email_content_txt)).setText("九点，三楼。");
        // The attachment must exist as a real file so that the picker result below can point at
        // it.
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "议程.txt");
        write(notes, "议程全文");
        write.findViewById(R.id.add_lacal_attach_action).performClick();
        // The attach button starts a picker, and receiveResult hands that same intent back with
        // RESULT_OK and the file's Uri, as if the user had chosen it.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notes)));
        write.findViewById(R.id.email_send_btn).performClick();
        waitUntil("the mail sent", write::isFinishing);
        // On success the screen finishes and leaves a result whose action is
        // "send_or_save_success".
        assertEquals("send_or_save_success", shadowOf(write).getResultIntent().getAction());

        // The mail just sent is the last row of mails, and its receiverIds holds only u1002, the
        // id of the person picked.
        Map<String, Object> sent = last(server.table("mails"));
        assertEquals(Arrays.asList("明天开会", "九点，三楼。", Arrays.asList("u1002")),
                Arrays.asList(sent.get("subject"), sent.get("content"), sent.get("receiverIds")));
        // Each message gets one mailbox row per owner and box: an "in" row for the receiver and a
        // "sent" row for the sender u1001.
        assertNotNull(box("u1002", sent.get("msgId"), "in"));
        assertNotNull(box("u1001", sent.get("msgId"), "sent"));
        // The attachment is stored in files under ownerId equal to the new msgId, with its name
        // and text.
        Map<String, Object> file = row("files", "ownerId", (String) sent.get("msgId"));
        assertEquals(Arrays.asList("议程.txt", "议程全文"), Arrays.asList(file.get("fileName"), file.get("text")));
    }

    @Test
    public void aSavedDraftListsUnderDraftsAndIsSentWhenEditedWithItsAttachments() throws Exception {
        mail.findViewById(R.id.email_new).performClick();
        NewEmailActivity write = open(nextStarted(mail));
        pickReceiver(write, "李四");
        ((TextView) write.findViewById(R.id.emial_title_txt)).setText("草稿一");
        write.findViewById(R.id.email_save_btn).performClick();
        waitUntil("the draft saved", write::isFinishing);
        controller.pause().resume(); // back on the list, reloaded after SaveEmailEvent
        // After the reload the list is back on the inbox with its two rows, so the drafts box has
        // to be chosen again.
        waitUntil("the inbox again", () -> titles(rows(mail)).equals(Arrays.asList("会议材料", "报表已报送")));
        // The new draft is listed ahead of the draft that was already there.
        tab(R.id.lay_caogao, "草稿一", "本周工作小结");

        EmailInboxLookActivity look = open(clickRow(mail, "本周工作小结"));
        waitUntil("the draft", () -> visibleTexts(look.findViewById(R.id.email_info_show)).contains("本周完成报表汇总。"));
        look.findViewById(R.id.email_process).performClick(); // 编辑
        NewEmailActivity edit = open(nextStarted(look));
        // The draft's attachment shows up as a local attachment of the edit screen before anything
        // is sent.
        waitUntil("its attachment copied", () -> visibleTexts(edit.findViewById(R.id.email_new_local_attach_linear))
                .contains("报表说明.txt"));
        assertEquals("李四", ((TextView) edit.findViewById(R.id.recevier_txt)).getText().toString());
        // Nothing is changed before sending: the receiver and the attachment come from the draft.
        edit.findViewById(R.id.email_send_btn).performClick();
        waitUntil("the draft sent", edit::isFinishing);

        // Sending the draft removes M4 from mails and adds a new message at the end of the table.
        assertEquals(null, row("mails", "msgId", "M4"));
        Map<String, Object> sent = last(server.table("mails"));
        assertEquals("本周工作小结", sent.get("subject"));
        assertNotNull(box("u1002", sent.get("msgId"), "in"));
        // The attachment's text is copied to a files row of the new message.
        assertEquals("报表口径说明。", row("files", "ownerId", (String) sent.get("msgId")).get("text"));
    }

    @Test
    public void aReplyGoesToTheSenderAndAForwardStartsWithoutReceivers() throws Exception {
        EmailInboxLookActivity look = open(clickRow(mail, "报表已报送"));
        waitUntil("the mail", () -> !visibleTexts(look.findViewById(R.id.email_info_show)).isEmpty());
        look.findViewById(R.id.email_reply).performClick();
        NewEmailActivity reply = open(nextStarted(look));
        // The subject gets the prefix "Re:" with no space.
        assertEquals("Re:报表已报送", ((TextView) reply.findViewById(R.id.emial_title_txt)).getText().toString());
        // No receiver is picked: the reply goes to the original sender, u1002, whose inbox row the
        // next line finds.
        reply.findViewById(R.id.email_send_btn).performClick();
        waitUntil("the reply sent", reply::isFinishing);
        assertNotNull(box("u1002", last(server.table("mails")).get("msgId"), "in"));

        EmailInboxLookActivity look2 = open(clickRow(mail, "会议材料"));
        waitUntil("the mail", () -> !visibleTexts(look2.findViewById(R.id.email_info_show)).isEmpty());
        look2.findViewById(R.id.email_process).performClick(); // 转发
        NewEmailActivity forward = open(nextStarted(look2));
        waitUntil("its attachment copied", () -> visibleTexts(forward.findViewById(R.id.email_new_local_attach_linear))
                .contains("会议材料.txt"));
        assertEquals("Fwd:会议材料", ((TextView) forward.findViewById(R.id.emial_title_txt)).getText().toString());
        // The count is taken before the click, so comparing it afterwards shows whether this click
        // sent anything.
        int sends = requests("sendMail2.jsp");
        forward.findViewById(R.id.email_send_btn).performClick();
        // With no receiver the screen refuses with a toast and stays open.
        assertEquals("请选择收件人.", ShadowToast.getTextOfLatestToast());
        assertFalse(forward.isFinishing());
        assertEquals(sends, requests("sendMail2.jsp")); // refused before any request
    }

    @Test
    public void theTickedRowsAreDeletedAndNothingHappensWithNoneTicked() throws Exception {
        // With no row ticked, delete must not open a new dialog, so the latest dialog stays the
        // same.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        mail.findViewById(R.id.email_delete).performClick();
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        ((CheckBox) clickableRow(mail, "报表已报送").findViewById(R.id.email_check)).setChecked(true);
        mail.findViewById(R.id.email_delete).performClick();
        // No delmail.jsp request is made until the dialog is confirmed.
        assertEquals(0, requests("delmail.jsp"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the row gone", () -> rows(mail).size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the receiver's inbox row of M1 goes away, and the sender's sent copy stays.
        assertEquals(null, box("u1001", "M1", "in"));
        assertNotNull(box("u1002", "M1", "sent"));
    }

    @Test
    public void scrollingToTheEndOfTheInboxLoadsTheNextRowsOnce() throws Exception {
        // i runs 10 to 32, which makes 23 mails P10 to P32; with the 2 already there the inbox
        // holds 25.
        for (int i = 10; i < 33; i++) { // 23 more unread mails from lisi
            Map<String, Object> m = new java.util.HashMap<String, Object>();
            m.put("msgId", "P" + i);
            m.put("senderId", "u1002");
            // Fresh ArrayLists, so these lists can be changed later, as readBy is when a mail is
            // opened.
            m.put("receiverIds", new ArrayList<Object>(Arrays.asList("u1001")));
            m.put("readBy", new ArrayList<Object>());
            m.put("subject", "日报" + i);
            m.put("sendTime", "2024-06-01 08:" + i + ":00");
            server.table("mails").add(m);
            // A shallow copy: the mailbox map is separate from the mails map, but both hold the
            // same receiverIds and readBy lists.
            Map<String, Object> b = new java.util.HashMap<String, Object>(m);
            b.put("owner", "u1001");
            b.put("box", "in");
            b.put("STAT", "1");
            server.table("mailbox").add(b);
        }
        // Built without extras, the screen still opens on the inbox.
        EmailActivity inbox = Robolectric.buildActivity(EmailActivity.class).setup().get();
        // The first page holds 20 of the 25 rows.
        waitUntil("the first page", () -> rows(inbox).size() == 20);
        MyListview list = (MyListview) listOf(inbox);
        long t = SystemClock.uptimeMillis();
        // A DOWN at y 300 and an UP at y 100 make a 200-pixel upward drag, sent to the list before
        // the scroll callbacks are called directly.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0)); // swiped up
        inbox.onScroll(list, 0, 22, 22); // the 20 rows, the header and the footer are on screen
        inbox.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Reaching the idle state with the last item on screen loads the next page, which holds
        // the remaining 5 rows.
        waitUntil("the next page", () -> rows(inbox).size() >= 25);
        // If the next page were loaded twice there would be 30 rows but only 25 different titles,
        // so both counts must be 25.
        assertEquals(25, new java.util.HashSet<Object>(titles(rows(inbox))).size());
        assertEquals(25, rows(inbox).size());
    }

    @Test
    public void aRowWithANonNumericStatIsShownUnreadAndFoundByTheSearch() throws Exception {
        // The draft's mailbox row gets a STAT that is not a number before the drafts box is
        // loaded.
        row("mailbox", "msgId", "M4").put("STAT", "草稿");
        tab(R.id.lay_caogao, "本周工作小结");
        // getCreatedFromResId tells which drawable resource the status image was made from, here
        // email_unread.
        assertEquals(R.drawable.email_unread, shadowOf(((android.widget.ImageView) clickableRow(mail, "本周工作小结")
                .findViewById(R.id.email_stat)).getDrawable()).getCreatedFromResId());
        ((TextView) mail.findViewById(R.id.search_key_et)).setText("本周");
        mail.findViewById(R.id.search_btn).performClick();
        assertEquals(Arrays.asList("本周工作小结"), titles(rows(mail)));
    }

    @Test
    public void theCityMailScreenListsTheInboxWhenStarted() throws Exception {
        // This other list screen, built without extras, shows the same two inbox rows.
        ActivityController<EmailActivityShiZhengFu> screen = Robolectric.buildActivity(EmailActivityShiZhengFu.class).setup();
        EmailActivityShiZhengFu city = screen.get();
        waitUntil("its inbox", () -> rows(city).size() == 2);
        assertEquals(Arrays.asList("会议材料", "报表已报送"), titles(rows(city)));

        // paged to the end, then back from a mail: the inbox is there again from its first row
        MyListview list = (MyListview) listOf(city);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
        // 4 = 2 rows + header + footer; every row is already loaded, so paging on ends with the
        // toast "数据加载完毕".
        city.onScroll(list, 0, 4, 4);
        city.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("the end", () -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        // A full trip to the background and back must reload the inbox from its first row, giving
        // the same two rows rather than more.
        screen.pause().stop().restart().start().resume();
        waitUntil("its inbox again", () -> rows(city).size() == 2);
        assertEquals(Arrays.asList("会议材料", "报表已报送"), titles(rows(city)));
    }

    // ------------------------------------------------------------------ helpers

    /** Clicks the home tile with that text and returns the intent it starts. */
    public static Intent openTile(NavigetActivity home, String text) throws Exception {
        // A one-element array, because the lambda can only capture effectively final variables;
        // the wait stores the found view in it.
        final View[] tile = new View[1];
        waitUntil("the tile " + text, () -> (tile[0] = find(home.aSelfGridView, text)) != null);
        // The text is found somewhere under the grid, so climbing parents reaches the grid's
        // direct child, the item view that performItemClick needs.
        while (tile[0].getParent() != home.aSelfGridView) {
            tile[0] = (View) tile[0].getParent();
        }
        // The child's index is passed as the position and 0 as the id.
        home.aSelfGridView.performItemClick(tile[0], home.aSelfGridView.indexOfChild(tile[0]), 0);
        return nextStarted(home);
    }

    /** The TextView (button) under root that shows text, or null. */
    public static TextView find(View root, String text) {
        // The whole text must match exactly; text must not be null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Depth-first in child order, so the first match wins; the loop never runs for a view that
        // is not a ViewGroup.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The button of a container with that text. */
    public static View button(View container, String text) {
        View b = find(container, text);
        // Fails with the text as the message when nothing under the container shows it.
        assertNotNull(text, b);
        return b;
    }

    /** The rows of the screen's list (headers and footers left out). */
    public static List<Map<String, Object>> rows(Activity screen) {
        ListView list = listOf(screen);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Before the list or its adapter exists the result is empty, so waitUntil conditions can
        // be checked before the first load.
        if (list == null || list.getAdapter() == null) {
            return rows;
        }
        // The adapter's count includes header and footer views: with 2 rows, 1 header and 1 footer
        // the count is 4 and i runs from 1 to 2.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Every row item must be a Map, or the cast fails.
            rows.add(cast(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    public static ListView listOf(Activity screen) {
        // The first ListView found depth-first from the decor view, or null if there is none.
        return find(screen.getWindow().getDecorView());
    }

    /**
     * Overload of find(View, String) that looks for a ListView instead of a text.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** The view of the list row showing text, laid out, so that its check box or image can be used. */
    public static View clickableRow(Activity screen, String text) {
        ListView list = listOf(screen);
        // Counts every adapter position, headers included, and getView with a null convertView
        // builds a new row view for each position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the list row showing text and returns the intent it starts. */
    public static Intent clickRow(Activity screen, String text) throws Exception {
        ListView list = listOf(screen);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                // The adapter position is passed as both the position and the id.
                list.performItemClick(row, i, i);
                return nextStarted(screen);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void tab(int id, String... titles) throws Exception {
        mail.findViewById(id).performClick();
        // Waits until the box's titles equal these, in this order and with nothing more.
        waitUntil("the box " + Arrays.toString(titles), () -> titles(rows(mail)).equals(Arrays.asList(titles)));
    }

    private static List<Object> titles(List<Map<String, Object>> rows) {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, Object> r : rows) {
            // A row without a "title" adds null.
            l.add(r.get("title"));
        }
        return l;
    }

    /** Adds the person through the organisation picker, as the 收件人 button does. */
    private static void pickReceiver(NewEmailActivity write, String name) throws Exception {
        write.findViewById(R.id.add_receiver).performClick();
        // getNextStartedActivity takes the picker's intent, which is later needed to deliver its
        // result.
        Intent pick = shadowOf(write).getNextStartedActivity();
        OrgSelectActivity org = open(pick);
        // Waits until the person's name shows anywhere in the organisation tree.
        waitUntil("the organisation tree", () -> find(org.findViewById(R.id.center_scroll_content), name) != null);
        ((View) find(org.findViewById(R.id.center_scroll_content), "示例单位").getParent()).performClick(); // opens the unit
        View person = (View) find(org.findViewById(R.id.center_scroll_content), name).getParent();
        assertEquals(View.VISIBLE, person.getVisibility());
        person.findViewById(R.id.tree_checkBox).performClick();
        org.findViewById(R.id.sing_out).performClick(); // 完成
        // The picker's result intent is passed to the writing screen by hand, with request code
        // 8888, which is how it gets the chosen person.
        shadowOf(write).receiveResult(pick, 8888, shadowOf(org).getResultIntent());
        assertEquals(name, ((TextView) write.findViewById(R.id.recevier_txt)).getText().toString());
    }

    private Map<String, Object> box(String owner, Object msgId, String box) {
        for (Map<String, Object> b : server.table("mailbox")) {
            // msgId must not be null and is compared with equals, so it must be of the same type
            // as the stored value.
            if (owner.equals(b.get("owner")) && msgId.equals(b.get("msgId")) && box.equals(b.get("box"))) {
                return b;
            }
        }
        return null;
    }

    /** The stand-in's record of a table with that value. */
    private Map<String, Object> row(String table, String key, String value) {
        for (Map<String, Object> r : server.table(table)) {
            // Returns the first matching row; value must not be null.
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    /** How often the app has called an address ending so. */
    private int requests(String path) {
        int n = 0;
        for (Map<String, Object> r : server.table("requests")) {
            // String.valueOf turns a missing path into "null", which ends with no real path.
            n += String.valueOf(r.get("path")).endsWith(path) ? 1 : 0;
        }
        return n;
    }

    private static Map<String, Object> last(List<Map<String, Object>> table) {
        // Throws on an empty table.
        return table.get(table.size() - 1);
    }

    public static String read(File f) throws Exception {
        // Reads the whole file and decodes it as UTF-8.
        return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private static void write(File f, String text) throws Exception {
        // Writes the text as UTF-8 and replaces any earlier content.
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object row) {
        return (Map<String, Object>) row;
    }
}
