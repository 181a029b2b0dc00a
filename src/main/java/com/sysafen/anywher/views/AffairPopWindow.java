/*
 * Shows a drop-down popup of seven choices under an anchor view and reports the tapped one to a
 * listener. The constructor inflates view_affair_popwindow, sets a 116 dp width with wrapped
 * height, and makes this object the click handler of every item. onClick passes the tapped view to
 * the OnItemClickListener and then dismisses the popup. With no listener set, taps are ignored and
 * the popup stays open.
 */
package com.sysafen.anywher.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sysafen.anywher.R;
import com.sysafen.anywher.utils.DisplayUtil;

public class AffairPopWindow implements OnClickListener {

    private PopupWindow mPopWindow;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * Called with the tapped item view, before the popup is dismissed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public AffairPopWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_affair_popwindow, null);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(DisplayUtil.dip2px(context, 116));
        mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        initView(contentView);
        // Setting a background lets outside touches close the popup once showAsDropDown enables
        // them.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * All seven items share one click handler, and onClick receives the clicked view, so callers
     * tell the items apart by id.
     */
    private void initView(View contentView) {
        View tvQuanbu = contentView.findViewById(R.id.tv_quanbu);
        View tvDianzi = contentView.findViewById(R.id.tv_dianzi);
        View tvZhengwu = contentView.findViewById(R.id.tv_zhengwu);
        View tvGongzuo = contentView.findViewById(R.id.tv_gongzuo);
        View tvQingjia = contentView.findViewById(R.id.tv_qingjia);
        View tvWangluo = contentView.findViewById(R.id.tv_wangluo);
        View tvXingzheng = contentView.findViewById(R.id.tv_xingzheng);
        tvQuanbu.setOnClickListener(this);
        tvDianzi.setOnClickListener(this);
        tvZhengwu.setOnClickListener(this);
        tvWangluo.setOnClickListener(this);
        tvQingjia.setOnClickListener(this);
        tvGongzuo.setOnClickListener(this);
        tvXingzheng.setOnClickListener(this);
    }

    public void showAsDropDown(View anchorView) {
        // Offsets the popup 30 px left of the anchor's lower-left corner with no vertical shift;
        // the flags set after showing take effect through update().
        mPopWindow.showAsDropDown(anchorView, -30, 0);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
    }

    public void dismiss() {
        mPopWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
            dismiss();
        }
    }
}
