/*
 * Lets the user pick one or more units from an organisation tree loaded from the server and sends
 * the choice back over EventBus. On start a loading dialog is shown while a background task
 * fetches the tree root, and the first returned row becomes the only child of an invisible root in
 * an AndroidTreeView. Tree items report check changes as UnitCheckedChangeEvent, which update the
 * shared name and id sets. Tapping complete posts a SelectUninEvent built from those sets and
 * closes the screen. Registration with EventBus happens in onCreate and is undone in onDestroy.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.IconTreeItemHolder;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.TreeApiBase;
import com.sysafen.anywher.beans.TreeBean;
import com.sysafen.anywher.event.SelectUninEvent;
import com.sysafen.anywher.event.UnitCheckedChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectUnitActivity extends NewBaseActivity {

    /**
     * Names and ids are kept in separate sets and change together per event, but each set drops
     * its own duplicates, so two units with the same name and different ids give one name and two
     * ids.
     */
    private Set<String> mNameSet=new HashSet<>();
    private Set<String> mIdSet=new HashSet<>();
    AlertDialog mLoadingDialog;
    public static final String KEY_TYPE="key_type";
    public static final String KEY_FROM_TYPE="key_from_type";
    private int mSelectType;
    public static final int TYPE_COPY_UNIT=2;
    public static final int TYPE_MAIN_UNIT =1;
    public static final int TYPE_REISSUE =0;
    public static final int TYPE_FROM_DISPATCH=0;
    public static final int TYPE_FROM_DETIAL =1;
    public static final int TYPE_FROM_REISSUE=2;
    private int mFromType;

    View tvComplete;

    private LinearLayout mContainerView;
    private AndroidTreeView tView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_mechanism;
    }


    public void logOut() {
        finish();
    }

    /**
     * Builds the launch intent; selectMainUnitType should be one of the TYPE_ selection constants
     * and fromType one of the TYPE_FROM_ constants.
     */
    public static Intent getIntent(Context context, int selectMainUnitType, int fromType){
        Intent intent=new Intent(context,SelectUnitActivity.class);
        intent.putExtra(KEY_TYPE,selectMainUnitType);
        intent.putExtra(KEY_FROM_TYPE,fromType);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra defaults to 0, which reads as TYPE_REISSUE and TYPE_FROM_DISPATCH.
        mSelectType =getIntent().getIntExtra(KEY_TYPE,0);
        mFromType=getIntent().getIntExtra(KEY_FROM_TYPE,0);
        mContainerView=(LinearLayout)findViewById(R.id.containerView);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, no event is posted, but the screen still closes.
                if (mNameSet.size()!=0){
                    // Only TYPE_MAIN_UNIT posts true as the third argument; copy and reissue
                    // selections both post false with the same sets.
                    if (mSelectType==TYPE_MAIN_UNIT){
                        EventBus.getDefault().post(new SelectUninEvent(mNameSet,mIdSet,true,mFromType));
                    }else if (mSelectType==TYPE_COPY_UNIT){
                        EventBus.getDefault().post(new SelectUninEvent(mNameSet,mIdSet,false,mFromType));
                    }else if (mSelectType==TYPE_REISSUE){
                        EventBus.getDefault().post(new SelectUninEvent(mNameSet,mIdSet,false,mFromType));
                    }
                }
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getRootTreeData();
    }





    public void getRootTreeData(){
        // Kept in a field so the task's result callback can close it.
        mLoadingDialog=DialogUtil.showLoadingDialog(this,null);
        new SafeAsyncTask<Void, Void, TreeApiBase<TreeBean>>(this) {
            @Override
            protected com.sysafen.anywher.base.model.TreeApiBase<TreeBean> doInBackground(Void... params) {

                    // Runs off the main thread, so the request does not block the UI.
                    return new HttpClientService(SelectUnitActivity.this,SelectUnitActivity.this.getClass().getName()).getDispatcherTreeRoot();

            }

            @Override
            protected void onSafePostExecute(com.sysafen.anywher.base.model.TreeApiBase<TreeBean> result) {
                // Closed before the result is checked, so the dialog also goes away when nothing
                // usable comes back.
                mLoadingDialog.cancel();
                // Each level is checked in turn; if any is empty no tree is built and the
                // container stays blank.
                if (ValidateUtil.isNotEmpty(result) && ValidateUtil.isNotEmpty(result.map)
                        && ValidateUtil.isNotEmpty(result.map.rootRecord) && ValidateUtil.isNotEmpty(result.map.rootRecord.rows)) {
                    // Only the first row is used, as the single top-level node.
                    TreeBean bean = result.map.rootRecord.rows.get(0);
                    TreeNode node = TreeNode.root();
                    node.addChildren(new TreeNode(bean));

                    tView = new AndroidTreeView(SelectUnitActivity.this, node);
                    tView.setDefaultAnimation(true);
                    tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                    tView.setDefaultViewHolder(IconTreeItemHolder.class);


                    mContainerView.addView(tView.getView());
                }
            }

        }.execute();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be in place before tree items post check events, or those selections
        // are never recorded.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnitCheckedChangeEvent event){
        // A checked event adds the name and id, and an unchecked one removes them.
        if (event.isCheck){
            mNameSet.add(event.unitName);
            mIdSet.add(event.organId);
        }else{
            mNameSet.remove(event.unitName);
            mIdSet.remove(event.organId);
        }
        LogUtil.d("SelectUnitActivity","mNameSet"+mNameSet.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
