/*
 * Hosts a MineSoilTradeListFragment for one notice category. The activity type, post type and type
 * name arrive as extras. initData sets the title from the type name and puts a fragment built from
 * the two integers into fl_contain.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.project.minesoiltrade.fragment.MineSoilTradeListFragment;

import butterknife.BindView;
import butterknife.OnClick;

public class MineSoilTradeListActivity extends NewBaseActivity {
    @BindView(R.id.welcome_text)
    TextView title;
    public static final String POST_KEY = "post_type";
    public static final String KEY_TYPENAME = "key_typename";


    private int mPostType;
    private int mActivityType;
    private String mTypename;
    @BindView(R.id.fl_contain)
    FrameLayout mFrameLayout;

    @OnClick(R.id.log_image)
    public void logOut() {
        finish();
    }


    /**
     * MineSoilTradeActivity passes a category's type as postType and its typename as the name,
     * plus its own activity type under the shared key.
     */
    public static Intent getIntent(Context context, int activityType, int postType,String typename) {
        Intent intent = new Intent(context, MineSoilTradeListActivity.class);
        intent.putExtra(MineSoilTradeActivity.KEY_ACTIVITY_TYPE, activityType);
        intent.putExtra(POST_KEY, postType);
        intent.putExtra(KEY_TYPENAME,typename);
        return intent;
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Reassigns title to the same welcome_text view that the binding also fills.
        title = (TextView) findViewById(R.id.welcome_text);

        mActivityType = getIntent().getIntExtra(MineSoilTradeActivity.KEY_ACTIVITY_TYPE, 0);
        mPostType = getIntent().getIntExtra(POST_KEY, 0);
        // A missing name extra reads as null.
        mTypename = getIntent().getStringExtra(KEY_TYPENAME);



    }

    @Override
    protected void initData() {
        String typePre = mTypename;

        // Example: typename "A" gives "A列表"; a null name is concatenated as the text "null".
        String stringDataLeft = typePre+"列表";
        title.setText(stringDataLeft);

        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        // replace removes any fragment already added to fl_contain before adding the new one, so
        // the container holds a single list.
        beginTransaction.replace(R.id.fl_contain, MineSoilTradeListFragment.newInstance(mActivityType,mPostType));
        beginTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_building_project_list;
    }
}
