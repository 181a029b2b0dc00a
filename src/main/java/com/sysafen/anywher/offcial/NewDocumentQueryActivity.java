/*
 * Shows the document query screen as a tab pager whose adapter is built only after a background
 * permission query returns. initViews finds the three views, then initData wires the welcome-text
 * click and starts the query. The task's result decides the havePower flag handed to
 * QuueryTabAdapter, so the pager stays empty until the response arrives.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.beans.ApiBaseResponse;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;

/**
 * 文件查询
 */
public class NewDocumentQueryActivity extends NewBaseActivity {

    TabLayout mTabLayout;
    ViewPager mViewPager;
    TextView mWelcomeText;

    QuueryTabAdapter mAdapter;

    /**
     * Bound through NewDocumentQueryActivity_ViewBinding; despite the name it only closes this
     * screen.
     */
    @OnClick(R.id.log_image)
    public void logOut() {
        finish();
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, NewDocumentQueryActivity.class);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        mWelcomeText = (TextView) findViewById(R.id.welcome_text);
    }

    @Override
    protected void initData() {
        // Relies on mWelcomeText having been found in initViews; if it is null, setOnClickListener
        // throws.
        initClick();
        new SafeAsyncTask<Void, Void, ApiBaseResponse<Boolean>>(this) {
            @Override
            protected void onSafePostExecute(ApiBaseResponse<Boolean> booleanApiBaseResponse) {
                // Any response that ValidateUtil.isNotEmpty rejects, or a false result, falls
                // through to havePower false.
                if(ValidateUtil.isNotEmpty(booleanApiBaseResponse) && booleanApiBaseResponse.result){
                    initViewpager(true);
                }else{
                    initViewpager(false);
                }
            }

            @Override
            protected ApiBaseResponse<Boolean> doInBackground(Void... params) {
                // getClass() here is the anonymous task class, so its name, not the activity's, is
                // passed as the second argument.
                return new HttpClientService(NewDocumentQueryActivity.this,getClass().getName()).getQueryPower();
            }
        }.execute();
    }

    private void initViewpager(boolean havePower){
        LogUtil.d("NewDocumentQueryActivity","havePower"+havePower);
        mAdapter = new QuueryTabAdapter(getFragmentManager() , havePower);
        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive, so fragments are not rebuilt on
        // each swipe.
        mViewPager.setOffscreenPageLimit(2);
        // Must follow setAdapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initClick() {
        mWelcomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), DocumentQueryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain tab_layout, vp_pager, welcome_text and log_image, or
        // findViewById returns null.
        return R.layout.activity_document_receive;
    }
}
