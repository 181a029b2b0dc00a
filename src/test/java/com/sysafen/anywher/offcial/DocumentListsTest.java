package com.sysafen.anywher.offcial;

import android.widget.EditText;

import com.sysafen.anywher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocumentListsTest extends DocumentTestBase {

    @Test
    public void theFiveListsSearchFilterAndOpenADocument() throws Exception {
        ActionTankenActivity lists = openTile("公文处理");
        waitUntil("the to-do list", () -> rows(list(lists)).size() == 2);
        assertTrue(rows(list(lists)).get(0).contains("关于召开年度工作会议的通知"));
        assertTrue(texts(lists).contains("待阅(2)"));

        click(lists.getWindow().getDecorView(), "已办");
        waitUntil("the done list", () -> rows(list(lists)).toString().contains("信息专报"));
        click(lists.getWindow().getDecorView(), "办结");
        waitUntil("the finished list", () -> rows(list(lists)).toString().contains("关于做好防汛工作的意见"));
        click(lists.getWindow().getDecorView(), "待阅(2)");
        waitUntil("the share-read list", () -> rows(list(lists)).toString().contains("李四"));

        click(lists.getWindow().getDecorView(), "待办(2)");
        waitUntil("the to-do list again", () -> rows(list(lists)).size() == 2);
        ((EditText) lists.findViewById(R.id.search_key_et)).setText("财务");
        click(lists.getWindow().getDecorView(), "查询");
        waitUntil("the search result", () -> rows(list(lists)).size() == 1);
        assertTrue(rows(list(lists)).get(0).contains("第二季度财务报表"));

        click(lists.getWindow().getDecorView(), "全部");
        click(popup(), "发文");
        waitUntil("the 发文 filter", () -> rows(list(lists)).isEmpty());

        click(lists.getWindow().getDecorView(), "发文");
        click(popup(), "收文");
        DocumentProcessActivity doc = openRow(lists, "关于报送第二季度财务报表的通知");
        assertEquals(1, doc.getIntent().getIntExtra("DOCUMENT_TYPE", 0));
        assertEquals("D2", doc.getIntent().getStringExtra("assignmentId"));
        assertFalse(doc.isFinishing());
    }
}
