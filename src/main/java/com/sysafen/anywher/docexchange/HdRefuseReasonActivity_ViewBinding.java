/*
 * Binds the reason field of an HdRefuseReasonActivity, connects its back, cancel and confirm views
 * to logOut, clickCancle and sure, and reverses this on unbind.
 */
package com.sysafen.anywher.docexchange;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdRefuseReasonActivity_ViewBinding implements Unbinder {
  private HdRefuseReasonActivity target;

  /**
   * The clickable views are kept so that unbind() can detach their listeners; the activity has no
   * fields for them.
   */
  private View logImageView;

  private View tvCancleView;

  private View tvSureView;

  /**
   * Searches the whole window, starting from its decor view.
   */
  public HdRefuseReasonActivity_ViewBinding(HdRefuseReasonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HdRefuseReasonActivity_ViewBinding(final HdRefuseReasonActivity target, View source) {
    this.target = target;

    View view;
    // The reason field must exist in the layout and be an EditText, or binding throws.
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.log_image, "method 'logOut'");
    logImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'clickCancle'");
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'sure'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
  }

  @Override
  public void unbind() {
    HdRefuseReasonActivity target = this.target;
    // Clearing target first makes a second unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is nulled so that the activity does not keep the view after unbind.
    target.mEtReason = null;

    logImageView.setOnClickListener(null);
    logImageView = null;
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
