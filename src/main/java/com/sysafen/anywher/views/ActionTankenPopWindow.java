/*
 * Shows a drop-down popup with five choices and reports which one was tapped. The constructor
 * inflates the layout, sets the width to 116 dp, wraps the height, and registers this object as
 * the click handler for every item. onClick forwards the tapped view to the OnItemClickListener
 * and then closes the popup. Callers should set the listener before showing the popup, because
 * without one taps neither notify anyone nor dismiss the window.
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

/**
 * 流程弹窗
 */
public class ActionTankenPopWindow implements OnClickListener {

    private PopupWindow mPopWindow;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * Receives the tapped item view itself, so callers tell the choice apart by its id or text.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ActionTankenPopWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_action_tanken, null);
        mPopWindow = new PopupWindow(contentView);
        // dip2px converts 116 density-independent pixels to pixels for the current screen.
        mPopWindow.setWidth(DisplayUtil.dip2px(context, 116));
        mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        initView(contentView);
        // A background drawable lets outside touches close the popup once showAsDropDown enables
        // them.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View contentView) {
        View tvQuanbu = contentView.findViewById(R.id.tv_quanbu);
        View tvFawen = contentView.findViewById(R.id.tv_fawen);
        View tvShouwen = contentView.findViewById(R.id.tv_shouwen);
        View tvShiwu = contentView.findViewById(R.id.tv_shiwu);
        View tvDuban = contentView.findViewById(R.id.tv_duban);
        tvQuanbu.setOnClickListener(this);
        tvFawen.setOnClickListener(this);
        tvShouwen.setOnClickListener(this);
        tvShiwu.setOnClickListener(this);
        tvDuban.setOnClickListener(this);
    }

    public void showAsDropDown(View anchorView) {
        // Places the popup 30 px right of and 30 px above the anchor's lower-left corner; focus
        // and outside-touch flags are set after showing, so update() is needed to apply them to
        // the visible window.
        mPopWindow.showAsDropDown(anchorView, 30, -30);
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
