/*
 * Abstract base for list screens. initViews finds the RecyclerView, title text, back image and
 * EmptyView. initData installs the subclass adapter, hooks its load-more callback to
 * sendRequestData and fires the first request; it uses mRecyclerView, so it must run after
 * initViews. Subclasses fetch pages in sendRequestData and report back through loadDataSuccess,
 * loadDataCompleteNoData or netWorkError. The misFirst flag decides whether a result replaces the
 * list or is appended, and refreshData sets it again with mPage back to 1. Search results arrive
 * through loadSearchDataSuccess, which always replaces the list.
 */
package com.sysafen.anywher.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.BaseSpacesItemDecoration;
import com.sysafen.anywher.base.widget.EmptyView;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.base.BaseAdapter;
import com.othershe.baseadapter.interfaces.OnLoadMoreListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Describe：封装常用列表加载界面，可以在里面自定义。
 */

public abstract class BaseRecycleActivity<T> extends BaseSwipeRefreshActivity {
    /**
     * 页码数
     */
    public int mPage = 1;
    /**
     * 列表adapter
     */
    private BaseAdapter mBaseAdapter;
    /**
     * 列表
     */
    public RecyclerView mRecyclerView;
    /**
     * 数据异常时的view
     */
    public EmptyView mErrorLayout;
    /**
     * 判断下是否是刷新数据的状态
     */
    private boolean mIsRefresh = false;
    /**
     * 判断是否刚进入的状态
     */
    private boolean misFirst = true;
    /**
     * 标题
     */
    public TextView mWelcomeText;


    /**
     * 初始化父类view
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The layout must contain the recyclerview, welcome_text, log_image and error_layout ids;
        // by default it is the layout returned by getLayoutId.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mWelcomeText = (TextView) findViewById(R.id.welcome_text);
        // Tapping the log_image view closes the screen.
        findViewById(R.id.log_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mErrorLayout = (EmptyView) findViewById(R.id.error_layout);
    }
    /**
     * Works only after initViews has run, because mWelcomeText is null before that.
     */
    public void setTitle(String text){
        mWelcomeText.setText(text);
    }

    /**
     * Stays null unless a subclass calls initSearchView, which needs an sv_search view in the
     * layout; cleanSearchViewFocus depends on it being set.
     */
    public SearchView mSearchView;
    protected void initSearchView(){
        mSearchView = (SearchView) findViewById(R.id.sv_search);
        deleteDownLine();
        //点击放大镜搜索会执行这个方法
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the SearchView to carry out its default submit handling
                // after onQuery.
                onQuery(s);
                return false;
            }
            //当搜索框里面的内容改变时会执行的方法
            @Override
            public boolean onQueryTextChange(String s) {
                // Typing triggers nothing; a search runs only on submit.
                return false;
            }
        });
    }
    /**
     * Empty hook that subclasses override to run a search with the submitted text.
     */
    public void onQuery(String query){

    }
    /**
     * 当view取得焦点时，会提示软键盘，这里让view失去焦点
     */
    public void cleanSearchViewFocus() {
        mSearchView.clearFocus();
    }

    /**
     * Reads the SearchView's private mSearchPlate field by reflection and makes its background
     * transparent.
     */
    private void deleteDownLine() {
        if (mSearchView != null) {
            try {     //--拿到字节码
                Class<?> argClass = mSearchView.getClass();
                //--指向某个指定的属性
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射,只有暴力反射才能拿到私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(mSearchView);
                //--设置背景
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                // If the field lookup or cast fails, the stack trace is printed and the search
                // view keeps its default background.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {

        // getAdapter is called once here. It must not return null, because setOnLoadMoreListener
        // is called on the result straight away.
        mBaseAdapter = getAdapter();
        mBaseAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Each load-more event requests the page in mPage; nothing in this class advances
                // it, so the subclass does.
                sendRequestData();
            }
        });

        mRecyclerView.setAdapter(mBaseAdapter);
        // This first request's result takes the misFirst branch of loadDataSuccess and replaces
        // any adapter data.
        sendRequestData();
    }


    /**
     * A list that ValidateUtil rejects as empty goes to loadDataCompleteNoData. Otherwise, the
     * first result after entry or refreshData replaces the data and clears misFirst, and later
     * results are appended. For example, pages 1, 2 and 3 give setNewData, setLoadMoreData,
     * setLoadMoreData.
     */
    protected void loadDataSuccess(List<T> list) {
        if (ValidateUtil.isNotEmpty(list)) {
            if (misFirst) {
                misFirst = false;
                mBaseAdapter.setNewData(list);
            } else {
                mBaseAdapter.setLoadMoreData(list);
            }
            setSwipeRefreshLayoutRefresh(false);
            mErrorLayout.success();
        } else {
            loadDataCompleteNoData();
        }
    }

    /**
     * Replaces the list with search results without touching misFirst or mPage and shows the end
     * footer. With no results it clears the list and shows a toast, leaving the refresh state as
     * it was.
     */
    public void loadSearchDataSuccess(List<T> list) {
        if (ValidateUtil.isNotEmpty(list)) {
            mBaseAdapter.setNewData(list);
            mBaseAdapter.setLoadEndView(R.layout.load_end_layout);
            setSwipeRefreshLayoutRefresh(false);
            mErrorLayout.success();
        } else {
            mBaseAdapter.cleanData();
            ToastUt.showShort("没有相关数据！");
        }
    }

    /**
     * 加载数据完成，没有数据
     */
    protected void loadDataCompleteNoData() {
        // With nothing loaded, the EmptyView shows its empty state. If earlier pages are present,
        // the adapter shows the load_end_layout footer after the last row instead.
        setSwipeRefreshLayoutRefresh(false);
        if (mBaseAdapter.getItemCount() == 0) {
            mErrorLayout.empty();
        } else {
            if (mBaseAdapter != null) {
                mBaseAdapter.setLoadEndView(R.layout.load_end_layout);
            }
        }
    }

    /***
     *     刷新数据
     */
    public void refreshData() {
        // Resetting mPage to 1 and misFirst to true makes the next result replace the list. The
        // list is cleared now so old rows are not shown during the request, and the loading footer
        // shows until a result arrives.
        mPage = 1;
        misFirst = true;
        mIsRefresh = true; //标记为切换开关状态
        mBaseAdapter.cleanData(); // 加载之前清理下数据
        mBaseAdapter.setLoadingView(R.layout.load_loading_layout); // 刷新的时候切换下状态
        sendRequestData();
    }

    /***
     *   网络异常
     */
    protected void netWorkError() {
        // Shows the empty state even when rows are already loaded.
        setSwipeRefreshLayoutRefresh(false);
        mErrorLayout.empty();
    }

    /**
     * 设置view之间的间距
     */
    public void addRecycleViewItemDecoration() {
        mRecyclerView.addItemDecoration(new BaseSpacesItemDecoration());
    }

    /**
     * Called once from initData; supplies the adapter that every load and clear in this class goes
     * through.
     */
    protected abstract BaseAdapter getAdapter();

    /**
     * Requests page mPage. It runs on entry, on load-more and on refreshData, and its outcome is
     * expected back through loadDataSuccess, loadDataCompleteNoData or netWorkError.
     */
    protected abstract void sendRequestData();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pull_refresh_recycleview;
    }

    /**
     * 设置loadingview的颜色*
     */
    public void setEmptyViewBackgroundCloor(String colorString) {
        mErrorLayout.setRootViewBackgroundColor(colorString);
    }


}
