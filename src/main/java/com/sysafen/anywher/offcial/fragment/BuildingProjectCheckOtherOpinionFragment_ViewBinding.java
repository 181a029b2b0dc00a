/*
 * Binds the fragment's mContent field to the ll_content LinearLayout found in the source view, and
 * clears that field again on unbind.
 */
package com.sysafen.anywher.offcial.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class BuildingProjectCheckOtherOpinionFragment_ViewBinding implements Unbinder {
  private BuildingProjectCheckOtherOpinionFragment target;

  public BuildingProjectCheckOtherOpinionFragment_ViewBinding(BuildingProjectCheckOtherOpinionFragment target,
      View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BuildingProjectCheckOtherOpinionFragment target = this.target;
    // Unbind works once per binding; a second call finds target already null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
