/*
 * Abstract fragment base for paged, searchable lists. initViews sets up a vertical RecyclerView,
 * the EmptyView and a search box whose button passes its text to onQuery. initData then installs
 * the subclass adapter, wires load-more to sendRequestData and fires the first request. Results
 * come back through loadDataSuccess, which replaces the list on the first result after entry or a
 * refresh and appends afterwards. They also arrive through loadSearchDataSuccess,
 * loadDataCompleteNoData and netWorkError. refreshData and refreshNotLoadData both reset mPage and
 * misFirst and clear the adapter, but only refreshData sends a request.
 */
package com.sysafen.anywher.base.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.BaseSpacesItemDecoration;
import com.sysafen.anywher.base.widget.EmptyView;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnLoadMoreListener;

import java.util.List;

public abstract class BaseRecycleFragment<T> extends BaseSwipeRefreshFragment {
  /**
   * 页码数
   */
  public int mPage = 1;
  /**
   * 列表adapter
   */
  protected CommonBaseAdapter mBaseAdapter;
  /**
   * 列表
   */
  public RecyclerView mRecyclerView;
  /**
   * 切换loadingview
   */
  public EmptyView mErrorLayout;
  /**
   * 判断下是否是刷新数据的状态
   */
  private boolean mIsRefresh;
  /**
   * 判断是否刚进入的状态
   */
  private boolean misFirst = true;
  /**
   * 搜索框
   */
  private EditText mSearchEt;
  /**
   * 搜索的按钮
   */
  public Button mSearchBtn;


  /**
   * 初始化布局
   * @param view
   */
  @Override
  protected void initViews(View view) {
    super.initViews(view);
    mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    // The layout must contain search_btn and search_key_et, because a click listener is set on the
    // button straight away.
    initSearchView(view);
    mErrorLayout = (EmptyView) view.findViewById(R.id.error_layout);
  }

  /**
   * 搜索初始化
   * @param view
   */
  protected void initSearchView(View view) {
    mSearchBtn = (Button) view.findViewById(R.id.search_btn);
    mSearchEt = (EditText) view.findViewById(R.id.search_key_et);
    mSearchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The search runs only when ValidateUtil.isNotEmpty accepts the EditText.
        if(ValidateUtil.isNotEmpty(mSearchEt)){
          onQuery(mSearchEt.getText().toString());
        }
      }
    });
  }
  /**
   * The default only turns the refresh indicator on. loadSearchDataSuccess turns it off again in
   * both of its branches.
   */
  public void onQuery(String query) {
    setSwipeRefreshLayoutRefresh(true);
  }

  public EditText getSearchEt(){
    return mSearchEt;
  }
  /**
   * 添加适配器
   */
  @Override
  protected void initData() {
    // getAdapter is called once here and must not return null, because the listener is set on it
    // at once.
    mBaseAdapter = getAdapter();
    mBaseAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(boolean isReload) {
        LogUtil.d("BaseRecycleFragment","in load more");
        // Requests the page in mPage; nothing in this class advances it.
        sendRequestData();
      }
    });
    mRecyclerView.setAdapter(mBaseAdapter);
    sendRequestData();
  }


  /**
   * 加载数据成功的页面展示
   * @param list
   */
  protected void loadDataSuccess(List<T> list) {
    // The list is not checked for emptiness, so an empty list still goes through these branches
    // and marks the EmptyView as success. The first result sets the loading footer and replaces
    // the data; later pages are appended.
    if (misFirst) {
      mBaseAdapter.setLoadingView(R.layout.load_loading_layout);
      misFirst = false;
      mBaseAdapter.setNewData(list);
    } else {
      mBaseAdapter.setLoadMoreData(list);
    }
    setSwipeRefreshLayoutRefresh(false);
    mErrorLayout.success();
  }

  /**
   * Search results replace the list without changing misFirst or mPage. No results clear the list,
   * stop refreshing and show a toast.
   */
  public void loadSearchDataSuccess(List<T> list) {
    if (ValidateUtil.isNotEmpty(list)) {
      mBaseAdapter.setNewData(list);
      mBaseAdapter.setLoadEndView(R.layout.load_end_layout);
      setSwipeRefreshLayoutRefresh(false);
      mErrorLayout.success();
    } else {
      mBaseAdapter.cleanData();
      setSwipeRefreshLayoutRefresh(false);
      ToastUt.showShort("没有相关数据！");
    }
  }

  /**
   * 加载数据完成，没有数据
   */
  protected void loadDataCompleteNoData(String searchKey) {
    setSwipeRefreshLayoutRefresh(false);
    // Only the next statement is conditional. A non-empty key clears the old rows, so the
    // EmptyView shows empty. With an empty key, existing rows stay and get the load_end_layout
    // footer, for example after page 3 of a normal list.
    if (ValidateUtil.isNotEmpty(searchKey))
    mBaseAdapter.cleanData();//搜索没有数据时把原有的数据删除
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
    // Turns the refresh indicator on, clears the rows and requests page 1; the result replaces the
    // list because misFirst is true again.
    mPage = 1;
    misFirst = true;
    mIsRefresh = true; //标记为切换开关状态
    setSwipeRefreshLayoutRefresh(true);
    mBaseAdapter.cleanData(); // 加载之前清理下数据
    sendRequestData();
  }

  //更新数据不进行加载动画
  public void refreshNotLoadData() {
    // Same reset as refreshData, but it sends no request. Instead it shows the EmptyView loading
    // state and the loading footer, and the next result, however it is fetched, replaces the list.
    mPage = 1;
    misFirst = true;
    mIsRefresh = true; //标记为切换开关状态
    mErrorLayout.loading();
    mBaseAdapter.cleanData(); // 加载之前清理下数据
    mBaseAdapter.setLoadingView(R.layout.load_loading_layout); // 刷新的时候切换下状态
  }

  /***
   *   网络异常
   */
  protected void netWorkError() {
    // Shows the empty state even when earlier pages are loaded.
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
  protected abstract CommonBaseAdapter getAdapter();
  /**
   * Requests page mPage; it runs on entry, on load-more and from refreshData.
   */
  protected abstract void sendRequestData();
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_pull_refresh_recycleview;
  }

  /**
   * 设置loadingview的颜色*
   */
  public void setEmptyViewBackgroundCloor(String colorString) {
    mErrorLayout.setRootViewBackgroundColor(colorString);
  }

}
