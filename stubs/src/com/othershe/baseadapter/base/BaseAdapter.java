/*
 * Stand-in for the othershe BaseAdapter library (com.othershe:BaseAdapter, not served by the registry):
 * a RecyclerView adapter over a list of items with an optional load-more footer.
 *
 * The footer (when load-more is open and the list is not empty) is one extra row after the data. It
 * shows the loading view (setLoadingView; a small spinner until one is set) or the end view
 * (setLoadEndView). Whenever the loading footer is bound, i.e. scrolled into view, the
 * OnLoadMoreListener is asked for the next page, once until the data changes again.
 */
package com.othershe.baseadapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.othershe.baseadapter.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = -1;

    protected Context mContext;
    private final boolean mOpenLoadMore;
    private final List<T> mDatas = new ArrayList<>();

    private OnItemClickListener<T> mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;

    /** Layout of the footer while more pages may come; 0 = a plain spinner. */
    private int mLoadingLayoutId;
    /** Layout of the footer once the list has ended. */
    private int mEndLayoutId;
    /** True once setLoadEndView was called (until the next setLoadingView/setNewData). */
    private boolean mLoadEnd;
    /** True from asking the listener for a page until the data changes. */
    private boolean mLoadingMore;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseAdapter(Context context, boolean isOpenLoadMore) {
        mContext = context;
        mOpenLoadMore = isOpenLoadMore;
    }

    /** Makes the holder of a data row. */
    protected abstract ViewHolder onCreateItemHolder(ViewGroup parent);

    /** Fills a data row. */
    protected abstract void onBindItem(ViewHolder holder, T data, int position);

    // ---- data ----

    public List<T> getData() {
        return mDatas;
    }

    /** Replaces the items. */
    public void setData(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /** Replaces the items with a first page: the footer goes back to loading. */
    public void setNewData(List<T> datas) {
        mLoadEnd = false;
        setData(datas);
    }

    /** Appends a further page. */
    public void setLoadMoreData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /** Removes all items. */
    public void cleanData() {
        mDatas.clear();
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    // ---- footer ----

    public void setLoadingView(int layoutId) {
        mLoadingLayoutId = layoutId;
        mLoadEnd = false;
        mLoadingMore = false;
        refreshFooter();
    }

    public void setLoadEndView(int layoutId) {
        mEndLayoutId = layoutId;
        mLoadEnd = true;
        mLoadingMore = false;
        refreshFooter();
    }

    private boolean hasFooter() {
        return mOpenLoadMore && !mDatas.isEmpty();
    }

    private void refreshFooter() {
        if (hasFooter()) {
            notifyItemChanged(mDatas.size());
        }
    }

    private View createFooterStateView(ViewGroup container) {
        int layoutId = mLoadEnd ? mEndLayoutId : mLoadingLayoutId;
        if (layoutId != 0) {
            return LayoutInflater.from(mContext).inflate(layoutId, container, false);
        }
        ProgressBar spinner = new ProgressBar(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        spinner.setLayoutParams(lp);
        return spinner;
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return mDatas.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == mDatas.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(mContext, footer);
        }
        final ViewHolder holder = onCreateItemHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position >= 0 && position < mDatas.size()) {
                    mItemClickListener.onItemClick(holder, mDatas.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindItem(holder, mDatas.get(position), position);
            return;
        }
        FrameLayout footer = (FrameLayout) holder.itemView;
        footer.removeAllViews();
        footer.addView(createFooterStateView(footer));
        if (!mLoadEnd && !mLoadingMore && mLoadMoreListener != null) {
            mLoadingMore = true;
            // Posted: the listener may change the data, which is not allowed during a layout pass.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mLoadEnd && mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore(false);
                    }
                }
            });
        }
    }
}
