/*
 * Shows the pending notice list, logging in before anything loads. initViews prepares the recycler
 * and calls sysLogin; the token from that reply is saved to preferences, and then getProjectList
 * fills the adapter created in initData. Both replies come as a quoted, Java-escaped JSON string
 * that is unwrapped and unescaped before Gson parses it. An ApproveEvent clears the list and
 * fetches it again, and tapping a row opens its detail screen.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.base.widget.EmptyView;
import com.sysafen.anywher.project.entity.CheckTkCAUser;
import com.sysafen.anywher.project.entity.TkProjectList;
import com.sysafen.anywher.project.event.ApproveEvent;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSoilNoticeActivity extends NewBaseActivity {

  RecyclerView mRecyclerView;
  EmptyView mEmptyView;

  MineSoilNoticeAdapter mAdapter;

  public static Intent getIntent(Context context) {
    return new Intent(context, MineSoilNoticeActivity.class);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mine_soild_notice;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    findViewById(R.id.log_image).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mRecyclerView = findViewById(R.id.recyclerview);
    mEmptyView = findViewById(R.id.error_layout);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);

    // Uses the session id kept in preferences, or an empty one if none was saved; the first list
    // load starts from this login's reply.
    sysLogin("HCLANDAUDIT", "<PASSWORD>", (String) SharedPreferencesUtils.getParam(Constants.TK_SSID,""));
  }

  @Override
  protected void initData() {
    // Shows the loading state until a login or list reply switches it to success or empty.
    mEmptyView.loading();
    // Passing false turns off load-more paging for this list.
    mAdapter = new MineSoilNoticeAdapter(this, false);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new OnItemClickListener<TkProjectList>() {
      @Override public void onItemClick(ViewHolder holder, TkProjectList o, int position) {
        holder.getContext().startActivity(MineSoilNoticeDetialActivity.getIntent(holder.getContext(), o));
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ApproveEvent event) {
    // Clears old rows, then reloads with the token saved at login; no new login is made.
    mAdapter.cleanData();
    getProjectList();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered from onCreate to onDestroy, so events still arrive while the screen is in the
    // background.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  public void sysLogin(String userName, String password, String jessionId) {
    MineSoilTradeModel.sysLogin(userName, password, jessionId, new StringCallback() {
      @Override public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        // On login failure the empty view shows and no list request is made.
        mEmptyView.empty();
      }

      @Override public void onResponse(String response, int id) {
        Gson gson = new Gson();
        // Drops one character from each end and then unescapes, so a quoted reply
        // "{\"token\":\"t\"}" becomes {"token":"t"}. The reply must therefore be at least two
        // characters long.
        String unescapeJavaStr = StringEscapeUtils.unescapeJava(response.substring(1, response.length() - 1));
        CheckTkCAUser checkTkCAUser =
          gson.fromJson(unescapeJavaStr, new TypeToken<CheckTkCAUser>() {
          }.getType());
        LogUtil.e("MineSoilNoticeActivity", "token " + checkTkCAUser.token);
        // The token is stored before the list is requested.
        SharedPreferencesUtils.setParam(Constants.TK_TOKEN, checkTkCAUser.token);
        getProjectList();
      }
    });
  }

  public void getProjectList() {
    MineSoilTradeModel.getProjectList(new StringCallback() {
      @Override public void onError(Call call, Exception e, int id) {
        // A failed list request shows the empty view but does not clear rows already in the
        // adapter.
        mEmptyView.empty();
      }

      @Override public void onResponse(String response, int id) {
        // Success is shown before parsing, then switched to empty below if the reply holds no
        // rows.
        mEmptyView.success();
        Gson gson = new Gson();
        String unescapeJavaStr = StringEscapeUtils.unescapeJava(response.substring(1, response.length() - 1));

        ApiResponseBase<List<TkProjectList>> msg =
                gson.fromJson(unescapeJavaStr, new TypeToken<ApiResponseBase<List<TkProjectList>>>() {
                }.getType());
        // Both the parsed wrapper and its data list must be non-empty; otherwise the empty view
        // replaces the success state.
        if (ValidateUtil.isNotEmpty(msg) && ValidateUtil.isNotEmpty(msg.data)) {
          mAdapter.setData(msg.data);
        } else {
          mEmptyView.empty();
        }
      }
    });
  }
}
