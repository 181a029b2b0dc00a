/*
 * Shows one notice and lets the user pass it on or send it back. The item arrives as a
 * Serializable extra, and its content feeds a tabbed ViewPager. initData fetches the approval
 * users, which the commit button hands to the opinion screen. The back button asks for
 * confirmation, calls the return request, and on code "0" posts an ApproveEvent and closes; that
 * event also reloads the list.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.project.MineSoilNoticeOpinionActivity;
import com.sysafen.anywher.project.adapter.MineSoilNoticeDetialTabAdapter;
import com.sysafen.anywher.project.entity.ApprovalUsers;
import com.sysafen.anywher.project.entity.TkProjectList;
import com.sysafen.anywher.project.event.ApproveEvent;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSoilNoticeDetialActivity extends NewBaseActivity{

  public static final String KEY_DATA = "KEY_DATA";

  TkProjectList mData;
  private ViewPager mViewPager;
  MineSoilNoticeDetialTabAdapter mAdapter;

  TextView mCommitBtn;
  TextView mBackBtn;

  ApprovalUsers mApprovalUsers;
  /**
   * The item goes in as a Serializable extra under KEY_DATA, which initViews reads back.
   */
  public static Intent getIntent(Context context,TkProjectList data) {
    Intent intent = new Intent(context, MineSoilNoticeDetialActivity.class);
    intent.putExtra(KEY_DATA,data);
    return intent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mine_soild_notice_detial;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    // The screen must be launched through getIntent; a missing extra leaves mData null, and the
    // next line dereferences it.
    mData = (TkProjectList)getIntent().getSerializableExtra(KEY_DATA);
    mAdapter = new MineSoilNoticeDetialTabAdapter(this,getFragmentManager(),mData.content);
    findViewById(R.id.log_image).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mViewPager = findViewById(R.id.viewpager);
    mViewPager.setAdapter(mAdapter);
    mCommitBtn = findViewById(R.id.tv_commit);
    mBackBtn = findViewById(R.id.tv_back);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ApproveEvent event) {
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void initData() {
    // Until this reply arrives the commit button has no click listener, and after an error or an
    // empty reply it never gets one.
    MineSoilTradeModel.approvalUsers(mData.id,new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
      }

      @Override
      public void onResponse(String response, int id) {
        Gson gson = new Gson();
        String unescapeJavaStr = StringEscapeUtils.unescapeJava(response.substring(1, response.length() - 1));
        LogUtil.e("MineSoilNoticeApproveDialog","unescapeStr " + unescapeJavaStr);
        ApiResponseBase<ApprovalUsers> msg = gson.fromJson(unescapeJavaStr, new TypeToken<ApiResponseBase<ApprovalUsers>>() {
        }.getType());
        if(ValidateUtil.isNotEmpty(msg) && ValidateUtil.isNotEmpty(msg.data)) {
          // Only the exact string "Y" changes the label; both branches open the same opinion
          // screen with the same arguments.
          if("Y".equals(msg.data.lastStep)) {
            mCommitBtn.setText("发布");
            mCommitBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                v.getContext().startActivity(MineSoilNoticeOpinionActivity.getIntent(v.getContext(),mData.id,mApprovalUsers));
              }
            });
          }else {
            mCommitBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                v.getContext().startActivity(MineSoilNoticeOpinionActivity.getIntent(v.getContext(),mData.id,mApprovalUsers));
              }
            });
          }
          // Assigned after the listeners are set, which works because they read the field only at
          // click time, after this callback has returned.
          mApprovalUsers = msg.data;
        }
      }
    });

    // Set right away, independent of the approval reply, so returning still works if that request
    // failed.
    mBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogUtil.showConfirmationDialog(v.getContext(), "确定", "确定退回吗？", new DialogUtil.OnConfirmCallback() {
          @Override
          public void onConfirm() {
            MineSoilTradeModel.approveInReturn(mData.id,new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {
                // Errors are only printed; the user sees no message.
                e.printStackTrace();
              }

              @Override
              public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // Uses the same unwrapping as the other replies: one character is dropped from
                // each end before unescaping, so the reply must be at least two characters long.
                String unescapeJavaStr = StringEscapeUtils.unescapeJava(response.substring(1, response.length() - 1));
                ApiResponseBase<String> msg = gson.fromJson(unescapeJavaStr, new TypeToken<ApiResponseBase<String>>() {
                }.getType());
                // Only code "0" counts as success; any other code shows nothing and keeps the
                // screen open.
                if(ValidateUtil.isNotEmpty(msg) && ValidateUtil.isNotEmpty(msg.code) && "0".equals(msg.code)){
                  ToastUt.showShort(msg.message);
                  // The list screen clears and reloads on this event, and this screen also
                  // subscribes to it and calls finish.
                  EventBus.getDefault().post(new ApproveEvent());
                  finish();
                }
              }
            });
          }

          // Cancelling makes no request and leaves the notice as it is.
          @Override
          public void onCancel(final DialogInterface dialog) {
          }
        });
      }
    });
  }
}
