package com.sysafen.anywher.offcial.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;

/**
 * 政府采购
 * 提交审签节点
 */
public class GovernmentProcurementCommitFragment extends NewBaseFragment{

    private Button passButton;
    private Button unpassButton;
    private EditText content;
    private int activity_type;
    private int item_type;

    @Override
    protected void initViews(View view) {
        passButton = (Button) view.findViewById(R.id.bt_pass);
        unpassButton = (Button) view.findViewById(R.id.bt_unpass);
        content = (EditText)view.findViewById(R.id.et_content);

        // Focus goes to the opinion field so typing can start at once.
        content.requestFocus();
    }

    @Override
    protected void initData() {
        activity_type = getArguments().getInt("activity_type");
        item_type = getArguments().getInt(GovernmentProcurementListFragment.FRAGMENT_TYPE_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_government_procurement_commit;
    }

}
