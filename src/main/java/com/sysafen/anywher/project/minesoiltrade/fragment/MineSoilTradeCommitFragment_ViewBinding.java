/*
 * Connects MineSoilTradeCommitFragment to its layout with ButterKnife. The constructor looks up
 * six views by ID, stores them in the fragment's fields, and routes clicks on the post button to
 * cilckPost. unbind undoes both and may run only once.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class MineSoilTradeCommitFragment_ViewBinding implements Unbinder {
  private MineSoilTradeCommitFragment target;

  /**
   * Keeps the post button so unbind can remove its click listener.
   */
  private View view2131296358;

  public MineSoilTradeCommitFragment_ViewBinding(final MineSoilTradeCommitFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSpNext = Utils.findRequiredViewAsType(source, R.id.sp_next, "field 'mSpNext'", Spinner.class);
    target.mSpOpinion = Utils.findRequiredViewAsType(source, R.id.sp_opinion, "field 'mSpOpinion'", Spinner.class);
    target.mSpNextFlow = Utils.findRequiredViewAsType(source, R.id.sp_nextFlows, "field 'mSpNextFlow'", Spinner.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContent'", EditText.class);
    target.mTvStepName = Utils.findRequiredViewAsType(source, R.id.tv_stepName, "field 'mTvStepName'", TextView.class);
    target.mBackFlow = Utils.findRequiredViewAsType(source, R.id.cb_backflow, "field 'mBackFlow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_post, "method 'cilckPost'");
    view2131296358 = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, which keeps
    // a quick double tap from posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cilckPost(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineSoilTradeCommitFragment target = this.target;
    // A second unbind throws; clearing target first marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpNext = null;
    target.mSpOpinion = null;
    target.mSpNextFlow = null;
    target.mContent = null;
    target.mTvStepName = null;
    target.mBackFlow = null;

    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
