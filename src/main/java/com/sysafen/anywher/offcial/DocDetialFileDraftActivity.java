/*
 * Shows the layout activity_doc_detial_file_draft only; initViews and initData are empty, so
 * nothing is bound or loaded.
 */
package com.sysafen.anywher.offcial;

import android.os.Bundle;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;

public class DocDetialFileDraftActivity extends NewBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_detial_file_draft;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

}
