/*
 * Shows a list screen whose header is the passed name plus "列表". The body is a
 * BuildingProjectListFragment for the passed type, placed into fl_contain. getIntent builds the
 * launching intent with the type and name. Title and container views are filled both here in
 * initViews and by the matching ViewBinding class.
 */
package com.sysafen.anywher;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.offcial.fragment.BuildingProjectListFragment;
import com.sysafen.anywher.utils.LogUtil;

public class BuildingProjectListActivity extends NewBaseActivity {
    /**
     * Package-private like title, so BuildingProjectListActivity_ViewBinding can assign both
     * fields directly.
     */
    FrameLayout mFrameLayout;
    public static final String TYPE_KEY = "type";
    public static final String TYPE_NAME = "name";
    public static final int CENTER_RECHECK = 1;
    public static final int ANSWERING_TRAP = 2;
    public static final int SUCCESS_NOTICE = 3;
    public static final int SUCCESS_BOOK = 4;
    public static final int PROCESS_NOTICE = 5;
    public static final int WIN_ANNOUN = 6;

    private String[] titles={"中心复核","答疑补遗","中标公示","中标通知书","流标公告","中标公告"};
    private int mType;
    private String mName;

    TextView title;


    public void logOut() {
        finish();
    }

    public static Intent getIntent(Context context,int type,String title){
        Intent intent = new Intent(context,BuildingProjectListActivity.class);
        intent.putExtra(TYPE_KEY,type);
        intent.putExtra(TYPE_NAME,title);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState){
        title = (TextView) findViewById(R.id.welcome_text);
    }

    @Override
    protected void initData(){
        // The type defaults to 0 when the extra is absent. A missing name makes the header read
        // "null列表", because Java string concatenation turns null into "null".
        mType = getIntent().getIntExtra(TYPE_KEY, 0);
        mName = getIntent().getStringExtra(TYPE_NAME);
        LogUtil.e("type"+mType);
        title.setText(mName+"列表");
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in fl_contain, so repeated initData calls leave a
        // single list fragment.
        ft.replace(R.id.fl_contain, BuildingProjectListFragment.newInstance(mType,0));
        ft.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_building_project_list;
    }

}
