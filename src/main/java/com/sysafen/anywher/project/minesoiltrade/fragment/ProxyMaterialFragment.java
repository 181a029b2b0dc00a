/*
 * Shows only the proxy-material layout; the view and data hooks do nothing.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.os.Bundle;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;

public class ProxyMaterialFragment extends NewBaseFragment {


    /**
     * Attaches an empty Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static ProxyMaterialFragment newInstance(String content) {
        ProxyMaterialFragment fragment = new ProxyMaterialFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_proxy_material;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }
}
