/*
 * Runs each list load on a worker thread and hands the outcome to the UI thread through a single
 * Handler. mDatasList is the state they share: the worker replaces and fills it, and the UI thread
 * binds it only after the result message arrives. Subclasses supply getDatas, pageration and the
 * trigger (mPullDatasThread.start()). Scroll callbacks track the visible range and start
 * pagination, and the handler resets the footer, the trigger button and the progress after every
 * result.
 */
package com.sysafen.anywher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.WriteLogUtil;
import com.sysafen.anywher.views.MyListview;
import com.rennonix.httpclient.network.NetWorkImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列表界面的基类。
 * <p>
 * 提供一个带"加载更多"尾部视图的列表 mListView（子类自己把它放进 aCenterContainer），
 * 以及取数据的后台线程 mPullDatasThread：子类调用 mPullDatasThread.start() 后，
 * 在后台线程中清空 mDatasList 并调用 getDatas() 填充数据，再通过 handler 回到界面线程：
 * 成功时调用 setDataApater()，失败时提示错误并调用 nothing()；两种情况都恢复 mCurClickView
 * 并关闭 mListDefaultProgress。
 * <p>
 * 列表停止滚动在最底部且手指是向上滑动时，显示 moreView 并调用 pageration() 加载下一页，
 * 直到子类把 isshowend 置为 true。
 */
public abstract class ListActivity extends MainActivity implements AbsListView.OnScrollListener {

    /**
     * Result codes the worker sends; they stay clear of 2, which PullDatasHandler treats as
     * BackGroundThread's own report.
     */
    private static final String HANDLER_MESSAGE = "HANDLER_MESSAGE";
    private static final int PULL_SUCCESS = 1;
    private static final int PULL_FAIL = -1;

    /**
     * 列表
     */
    protected MyListview mListView;
    /**
     * 数据加载提示框，由子类创建
     */
    protected DefaultProgress mListDefaultProgress;
    /**
     * 取列表数据的后台线程，每次 start() 在新线程中执行一次 doBackGround
     */
    protected BackGroundThread mPullDatasThread;
    /**
     * 列表数据，每次加载前换成新的空列表，由 getDatas() 填充
     */
    protected List<HashMap<String, Object>> mDatasList = new ArrayList<HashMap<String, Object>>();
    /**
     * 列表适配器，由 setDataApater() 创建
     */
    protected BaseAdapter mAdapter;
    /**
     * 列表尾部的"加载更多"视图
     */
    protected View moreView;
    /**
     * 触发本次加载的按钮，加载期间由子类禁用，加载结束后恢复可用
     */
    protected View mCurClickView;
    /**
     * 数据已全部加载（已提示"数据加载完毕"），为 true 时滚动到底部不再分页
     */
    protected boolean isshowend;
    /**
     * 第一个可见行的位置
     */
    protected int first;
    /**
     * 最后一个可见行的位置减去列表头和"加载更多"尾部两行，滚到底时等于数据条数
     */
    protected int last;
    /**
     * 当前列表的数据类别，由子类切换页签时设置
     */
    protected DataType mDataType = new DataType();

    /**
     * Built during field initialisation on the UI thread, so a no-argument Handler delivers its
     * messages on the main looper.
     */
    private PullDatasHandler mPullDatasHandler = new PullDatasHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        mListView = (MyListview) inflater.inflate(R.layout.list_view, null);
        moreView = inflater.inflate(R.layout.list_more_footer, null);
        moreView.setVisibility(View.GONE);
        // The footer is added before any adapter is set, which older ListView versions require for
        // a footer to appear.
        mListView.addFooterView(moreView);
        mListView.setOnScrollListener(this);
        // The activity is the callback whose doBackGround runs on the new thread, and results come
        // back through mPullDatasHandler.
        mPullDatasThread = new BackGroundThread(null, this, mPullDatasHandler);
    }

    /**
     * 在 mPullDatasThread 的线程中执行：取数据，并把结果通过 handler 交给界面线程
     */
    @Override
    public void doBackGround(Object[] objs) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        try {
            // A fresh list rather than clear(): the current adapter keeps its old list, so rows on
            // screen are never changed from this thread while getDatas fills the new one.
            mDatasList = new ArrayList<HashMap<String, Object>>();
            getDatas();
            message.what = PULL_SUCCESS;
            bundle.putString(HANDLER_MESSAGE, "数据查询完成.");
        } catch (OAException e) {
            e.printStackTrace();
            WriteLogUtil.writeBydate("取列表数据失败:" + e.getCode() + "," + e.getMsg(), getClass().getName());
            message.what = PULL_FAIL;
            // If the message is null the code is shown instead, for example "操作结果:" followed by
            // the code.
            bundle.putString(HANDLER_MESSAGE, "操作结果:" + (e.getMsg() != null ? e.getMsg() : e.getCode()));
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogUtil.writeBydate("取列表数据失败:" + e.getMessage(), getClass().getName());
            message.what = PULL_FAIL;
            // Only generic failures check connectivity, so the toast can tell a lost network apart
            // from a server or parse error.
            if (!new NetWorkImpl(this).hasNetWorkActivite()) {
                bundle.putString(HANDLER_MESSAGE, "网络不可用,请检查网络或稍后重试!");
            } else {
                bundle.putString(HANDLER_MESSAGE, "数据加载异常,请重试.");
            }
        }
        message.setData(bundle);
        mPullDatasHandler.sendMessage(message);
    }

    /**
     * 取数据，在后台线程中执行，结果放入 mDatasList
     */
    protected abstract void getDatas() throws OAException;

    /**
     * 加载下一页
     */
    protected abstract void pageration();

    /**
     * 用 mDatasList 设置列表适配器：每行一个图标("ItemSrc")和一行文字("ItemText")
     */
    protected void setDataApater() {
        // A new adapter is built on every load so that it is bound to the list object the latest
        // getDatas filled.
        mAdapter = new SimpleAdapter(this, mDatasList, R.layout.list_item_image_text,
                new String[]{"ItemSrc", "ItemText"},
                new int[]{R.id.item_image, R.id.item_text});
        mListView.setAdapter(mAdapter);
        moreView.setVisibility(View.GONE);
    }

    /**
     * 取数据失败时调用：显示空列表
     */
    protected void nothing() {
        // Clears whatever a failed getDatas left behind, which may be a partial page, before an
        // empty adapter is bound.
        mDatasList.clear();
        setDataApater();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            // Counts data rows only, e.g. 20 rows plus 0 headers and 1 footer gives getCount 21
            // and dataCount 20.
            int dataCount = view.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
            // 停在最底部（"加载更多"尾部可见）、手指向上滑、还有数据未加载完时加载下一页
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && dataCount > 0
                    && view.getLastVisiblePosition() == view.getCount() - 1
                    && ((MyListview) view).isup() && !isshowend) {
                moreView.setVisibility(View.VISIBLE);
                pageration();
            }
        } catch (Exception e) {
            WriteLogUtil.writeBydate(e.getMessage(), "ListActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first 10 with 12 rows visible gives last 20.
        last = firstVisibleItem + visibleItemCount - 2;
        first = firstVisibleItem;
    }

    /**
     * 在界面线程处理后台取数据的结果
     */
    private class PullDatasHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String text = msg.getData().getString(HANDLER_MESSAGE);
            switch (msg.what) {
                case PULL_SUCCESS:
                    setDataApater();
                    break;
                case PULL_FAIL:
                    Toast.makeText(ListActivity.this, text, Toast.LENGTH_SHORT).show();
                    nothing();
                    break;
                case 2: // BackGroundThread 报告的异常
                    String keyMessage = msg.getData().getString(BackGroundThread.HANDLER_KEY);
                    Toast.makeText(ListActivity.this, keyMessage, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Runs for every code, including 2 and unknown ones, so the footer, the trigger button
            // and the progress never stay in their loading state.
            moreView.setVisibility(View.GONE);
            if (mCurClickView != null) {
                mCurClickView.setEnabled(true);
            }
            if (mListDefaultProgress != null) {
                mListDefaultProgress.hidden();
            }
        }
    }

    /**
     * 列表数据的类别，如资料库的 "Data1"、"Data2"、"Data3"
     */
    public static class DataType {
        private String type;

        public void setType(String type) {
            this.type = type;
        }
    }
}
