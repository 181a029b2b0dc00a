/*
 * Shows the review detail for one notice as tabbed pages. initViews reads the activity type, id
 * and classify extras and finds the views. initData then picks the title and calls loadData, which
 * fetches a NoticeDetail for that classify and id off the main thread. When the success flag is
 * true, the result goes to a MineSoilTradeDetialTabAdapter whose pages feed a ViewPager linked to
 * the TabLayout.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.project.adapter.MineSoilTradeDetialTabAdapter;
import com.sysafen.anywher.project.entity.NoticeDetail;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;

import butterknife.OnClick;

public class MineSoilTradeDetialActivity extends NewBaseActivity{

    private TextView title;
    public static final String ID_KEY = "id_key";
    public static final String ID_CLASSIFY = "id_classify";

    private int activity_type;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private MineSoilTradeDetialTabAdapter mAdapter;
    private String mClassify;
    private String mId;

    /**
     * The activity type is stored under MineSoilTradeActivity's key, so both screens read the same
     * extra name.
     */
    public static Intent getIntent(Context context, int activity_type, String id, String classify) {
        Intent intent = new Intent(context, MineSoilTradeDetialActivity.class);
        intent.putExtra(MineSoilTradeActivity.KEY_ACTIVITY_TYPE, activity_type);
        intent.putExtra(ID_KEY, id);
        intent.putExtra(ID_CLASSIFY, classify);

        return intent;
    }


    @OnClick(R.id.log_image)
    public void logOut() {
        finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.mine_soil_trade_detial_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getExtras needs the intent to carry extras, as one built by getIntent does. A missing
        // int extra reads as 0 and a missing string as null.
        Bundle bundle = getIntent().getExtras();
        activity_type =  bundle.getInt(MineSoilTradeActivity.KEY_ACTIVITY_TYPE);
        mClassify = bundle.getString(ID_CLASSIFY);
        mId = bundle.getString(ID_KEY);


        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        title = (TextView) findViewById(R.id.welcome_text);

    }



    @Override
    protected void initData() {
        // 1 matches TYPE_TU_KUANG; every other value, including 0, gets the second title.
        if(activity_type==1){
            title.setText("土矿公告审核");
        }else{
            title.setText("产权公告审核");

        }

        // loadData uses mId, mClassify, mViewPager and mTabLayout, all assigned in initViews.
        loadData();



    }
    private void loadData() {

        new SafeAsyncTask<Void, Void, NoticeDetail>(this){

            @Override
            protected void onSafePostExecute(NoticeDetail apiBase) {

                // Pages are built only for a non-empty result whose success is true. Any other
                // non-null result shows its msg as a toast, and a null result leaves the screen
                // without pages.
                if (ValidateUtil.isNotEmpty(apiBase)&&apiBase.success == true) {
                    // The adapter gets the whole NoticeDetail plus the id, type and classify. It
                    // is created with getFragmentManager(), the framework manager rather than the
                    // support one.
                    mAdapter = new MineSoilTradeDetialTabAdapter(getFragmentManager(), mId, activity_type, apiBase, mClassify);
                    mViewPager.setAdapter(mAdapter);
                    // 缓存视图个数
                    mViewPager.setOffscreenPageLimit(2);
                    // 多个界面绑定start
                    mTabLayout.setupWithViewPager(mViewPager);
                    // 多个界面绑定end
                } else if (apiBase != null) {
                    ToastUt.showShort(apiBase.msg);
                }
            }

            @Override
            protected NoticeDetail doInBackground(Void... params) {

                HttpClientService service = new HttpClientService(MineSoilTradeDetialActivity.this, this.getClass().getName());
                // The classify is passed first, then the id.
                return service.queryNoticeDetail(mClassify,mId);

            }
        }.execute();






    }


}
