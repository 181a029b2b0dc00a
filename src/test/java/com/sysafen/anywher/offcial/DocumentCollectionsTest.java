/*
 * Robolectric tests open the document lists reached from home tiles or from their own static
 * getIntent (collections, followed documents, query, the share-read lists, info reports) and check
 * which rows they show, the DOCUMENT_TYPE and ids of the intent that opens a row, and the server
 * tables after collecting, following and reading. Helpers inherited from DocumentTestBase open
 * tiles and rows, click texts and read toasts. Screens opened through getIntent need an explicit
 * logIn first, whereas openTile takes care of it. The last test only builds a separate demo
 * activity and counts one child in its table.
 */
package com.sysafen.anywher.offcial;

import android.content.Intent;
import android.widget.LinearLayout;

import com.sysafen.anywher.R;
import com.sysafen.anywher.dialog.CollectDialog;
import com.sysafen.anywher.offcial.entity.DocumentAttentionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocumentCollectionsTest extends DocumentTestBase {

    @Test
    public void collectedDocumentsOpenFromTheirTileAndCanBeUncollected() throws Exception {
        DocumentColletionActivity collected = openTile("公文收藏");
        DocumentProcessActivity doc = openRow(collected, "关于做好防汛工作的意见");
        // A document opened from the collections list carries DOCUMENT_TYPE 7.
        assertEquals(7, doc.getIntent().getIntExtra("DOCUMENT_TYPE", 0));
        waitUntil("its form", () -> texts(doc).contains("发文处理单"));
        click(decor(doc), "取消收藏");
        waitUntil("the uncollect", doc::isFinishing);
        assertEquals("取消收藏成功", toast());
        // Uncollecting the only collected document leaves collections empty.
        assertTrue(server.table("collections").isEmpty());
    }

    @Test
    public void aCollectedDocumentIsFiledInAFolderAndListedThere() throws Exception {
        DocumentProcessActivity doc = openDocument("D1", 1);
        click(decor(doc), "收藏");
        // The collect button first shows "收藏成功" and starts a folder chooser, which finishes once a
        // folder is picked.
        CollectDialog folders = open(nextStarted(doc));
        assertEquals("收藏成功", toast());
        click(decor(folders), "重要文件");
        waitUntil("the filing", folders::isFinishing);
        assertEquals("已收藏到重要文件", toast());

        // Opened straight from an intent, then narrowed to the folder through the folder list.
        DocumentColletionActivity collected = open(new Intent(RuntimeEnvironment.getApplication(), DocumentColletionActivity.class));
        click(decor(collected), "收藏目录");
        CollectFileListActivity list = open(nextStarted(collected));
        click(decor(list), "重要文件");
        DocumentColletionActivity folder = open(nextStarted(list));
        waitUntil("the folder's documents", () -> rows(list(folder)).size() == 1);
        // The folder holds only the document just filed.
        assertTrue(rows(list(folder)).get(0).contains("关于召开年度工作会议的通知"));
    }

    @Test
    public void followedDocumentsOpenFromTheirTileAndCanBeUnfollowed() throws Exception {
        DocumentAttentionActivity followed = openTile("我的关注");
        DocumentProcessActivity doc = openRow(followed, "关于做好防汛工作的意见");
        // A document opened from the followed list carries DOCUMENT_TYPE 8.
        assertEquals(8, doc.getIntent().getIntExtra("DOCUMENT_TYPE", 0));
        click(decor(doc), "取消关注");
        waitUntil("the unfollow", doc::isFinishing);
        assertEquals("取消关注成功", toast());
        assertTrue(server.table("attentions").isEmpty());
    }

    @Test
    public void theQueryListsReceivedAndSentDocuments() throws Exception {
        DocumentQueryActivity query = openTile("公文查询");
        waitUntil("the received documents", () -> rows(list(query)).size() == 2);
        click(decor(query), "事务类型");
        // The affair type is picked from a popup, and the button then shows the chosen type, which
        // is why it is clicked by that name to go back to "全部".
        click(popup(), "电子公文交换");
        waitUntil("the received documents of that affair type", () -> rows(list(query)).size() == 1
                && rows(list(query)).get(0).contains("关于报送第二季度财务报表的通知"));
        click(decor(query), "电子公文交换");
        click(popup(), "全部");
        waitUntil("all received documents again", () -> rows(list(query)).size() == 2);
        click(decor(query), "发文");
        waitUntil("the sent documents", () -> rows(list(query)).toString().contains("关于做好防汛工作的意见"));
        DocumentProcessActivity doc = openRow(query, "关于做好防汛工作的意见");
        // A document opened from the sent tab of the query carries DOCUMENT_TYPE 6.
        assertEquals(6, doc.getIntent().getIntExtra("DOCUMENT_TYPE", 0));
        waitUntil("its form and body", () -> texts(doc).contains("发文处理单") && texts(doc).contains("防汛工作意见.doc"));
    }

    @Test
    public void theNewQueryShowsItsTabsAndOpensADocument() throws Exception {
        // This screen is opened through its own getIntent rather than a tile, so the login is done
        // first.
        logIn("zhangsan", "123456");
        NewDocumentQueryActivity query = open(NewDocumentQueryActivity.getIntent(RuntimeEnvironment.getApplication()));
        waitUntil("the tabs and the received documents", () -> texts(query).contains("事务")
                && texts(query).contains("关于报送第二季度财务报表的通知"));
        click(decor(query), "关于召开年度工作会议的通知");
        Intent open = nextStarted(query);
        // Clicking the row starts an intent with PROCESS_ID D1 and DOCUMENT_TYPE 6.
        assertEquals("D1", open.getStringExtra("PROCESS_ID"));
        assertEquals(6, open.getIntExtra("DOCUMENT_TYPE", 0));
    }

    @Test
    public void readingAndHidingShareReadDocuments() throws Exception {
        ActionTankenActivity lists = openTile("公文处理");
        // The tab's label includes its count, 2.
        click(decor(lists), "待阅(2)");
        DocumentProcessActivity read = openRow(lists, "关于做好防汛工作的意见");
        click(decor(read), "已  阅");
        dialogButton("确认");
        waitUntil("the reply", read::isFinishing);
        assertEquals("提交成功", toast());

        DocumentProcessActivity hide = openRow(lists, "关于报送第二季度财务报表的通知");
        click(decor(hide), "隐藏");
        waitUntil("the hiding", hide::isFinishing);
        click(decor(lists), "已阅");
        // After one document is read and the other hidden, the read list holds only the one that
        // was read.
        waitUntil("the read list", () -> rows(list(lists)).size() == 1);
        assertTrue(rows(list(lists)).get(0).contains("关于做好防汛工作的意见"));
        // The reply stored for SR1 is "已阅。".
        assertEquals("已阅。", record("shareReads", "id", "SR1").get("reply"));
    }

    @Test
    public void theInfoReportListsOnlyItsDocuments() throws Exception {
        logIn("zhangsan", "123456");
        InfoReportActivity reports = open(InfoReportActivity.getIntent(RuntimeEnvironment.getApplication()));
        click(decor(reports), "已办");
        DocumentProcessActivity doc = openRow(reports, "关于本周工作动态的信息专报");
        // The row opens with DOCUMENT_TYPE 2 and assignmentId D4.
        assertEquals(2, doc.getIntent().getIntExtra("DOCUMENT_TYPE", 0));
        assertEquals("D4", doc.getIntent().getStringExtra("assignmentId"));
        click(decor(reports), "待办(0)");
        // The to-do tab, labelled with a count of 0, is empty, so the other documents' to-do items
        // are not listed.
        waitUntil("the to-do list without the other documents", () -> rows(list(reports)).isEmpty());
    }

    @Test
    public void theFormTableDemoOpens() {
        com.sysafen.newUI.MainActivity demo = Robolectric.buildActivity(com.sysafen.newUI.MainActivity.class).setup().get();
        // The demo's table layout starts with a single child.
        assertEquals(1, ((LinearLayout) demo.findViewById(R.id.test_table)).getChildCount());
    }
}
