/*
 * Tests the document list screen end to end: paging, its five tabs, keyword search, the document
 * kind filter and opening a row. Nine extra to-do documents are added for u1001 before the screen
 * opens, so the to-do list is longer than one page. The next page is reached by a hand-made swipe
 * and scroll calls on the screen. Tab labels carry counts, so clicks use labels such as "待办(11)".
 */
package com.sysafen.anywher.offcial;

import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.sysafen.anywher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocumentListsTest extends DocumentTestBase {

    @Test
    public void theFiveListsSearchFilterAndOpenADocument() throws Exception {
        // The two seeded to-do documents plus these nine make eleven, one more than the ten-row
        // first page.
        for (int i = 1; i <= 9; i++) {
            Map<String, Object> d = new HashMap<String, Object>();
            d.put("id", "X" + i);
            d.put("subject", "事务通知" + i);
            d.put("createTime", "2024-05-09 09:00:00");
            d.put("todo", new ArrayList<Object>(Arrays.asList("u1001")));
            server.table("documents").add(d);
        }
        ActionTankenActivity lists = openTile("公文处理");
        waitUntil("the first page of the to-do list", () -> rows(list(lists)).size() == 10);
        assertTrue(rows(list(lists)).get(0).contains("关于召开年度工作会议的通知"));
        assertTrue(texts(lists).contains("待办(11)") && texts(lists).contains("待阅(2)"));
        // a swipe up that stops at the end of the list loads the next page
        list(lists).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        list(lists).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 100, 0));
        // onScroll reports first item 0, 12 visible and 12 total, so the list end is visible; the
        // idle state then loads page two, adding the 11th row.
        lists.onScroll(list(lists), 0, 12, 12);
        lists.onScrollStateChanged(list(lists), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("the next page", () -> rows(list(lists)).size() == 11);

        click(decor(lists), "已办");
        waitUntil("the done list", () -> rows(list(lists)).toString().contains("信息专报"));
        click(decor(lists), "办结");
        waitUntil("the finished list", () -> rows(list(lists)).toString().contains("关于做好防汛工作的意见"));
        click(decor(lists), "待阅(2)");
        waitUntil("the share-read list", () -> rows(list(lists)).toString().contains("李四"));

        click(decor(lists), "待办(11)");
        waitUntil("the to-do list again", () -> rows(list(lists)).size() == 10);
        ((EditText) lists.findViewById(R.id.search_key_et)).setText("财务");
        click(decor(lists), "查询");
        waitUntil("the search result", () -> rows(list(lists)).size() == 1);
        assertTrue(rows(list(lists)).get(0).contains("第二季度财务报表"));

        click(decor(lists), "全部");
        click(popup(), "发文");
        // The "发文" filter leaves no to-do row.
        waitUntil("the 发文 filter", () -> rows(list(lists)).isEmpty());

        // The filter button now reads "发文", so it is clicked by that label to switch to "收文".
        click(decor(lists), "发文");
        click(popup(), "收文");
        DocumentProcessActivity doc = openRow(lists, "关于报送第二季度财务报表的通知");
        assertEquals(1, doc.getIntent().getIntExtra("DOCUMENT_TYPE", 0));
        assertEquals("D2", doc.getIntent().getStringExtra("assignmentId"));
        // Opening the row leaves the document screen running, not finished.
        assertFalse(doc.isFinishing());
    }
}
