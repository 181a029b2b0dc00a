/*
 * Screen where the user writes an approval opinion for one notice before moving on to the approval
 * step. The id and ApprovalUsers arrive as intent extras built by getIntent. The common-opinion
 * button fetches templates through MineSoilTradeModel.queryFormopinion and lists them in a
 * numbered dialog; tapping a row copies its text into the edit box. The confirm button forwards
 * the id, the users and the typed text to MineSoilNoticeApproveDialog. An ApproveEvent received
 * over EventBus closes this screen.
 */
package com.sysafen.anywher.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.callback.XHttpCallBack;
import com.sysafen.anywher.project.entity.ApprovalUsers;
import com.sysafen.anywher.project.entity.FormopinionResult;
import com.sysafen.anywher.project.event.ApproveEvent;
import com.sysafen.anywher.project.minesoiltrade.MineSoilTradeModel;
import com.sysafen.anywher.utils.ToastUtil;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.utils.ViewMesureUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSoilNoticeOpinionActivity extends NewBaseActivity {

    /**
     * Extra keys written by getIntent and read back in initViews; both sides must use the same
     * constants.
     */
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_USER_DATA = "KEY_USER_DATA";

    /**
     * initViews reads userData back with getSerializableExtra, so it must travel as a Serializable
     * for the cast there to succeed.
     */
    public static Intent getIntent(Context context, String id, ApprovalUsers userData) {
        Intent intent = new Intent(context, MineSoilNoticeOpinionActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_USER_DATA, userData);
        return intent;
    }

    /**
     * Set once in initViews and later handed unchanged to the approve dialog on confirm.
     */
    String mId;
    ApprovalUsers mApprovalUsers;
    Button mSuggestChooseBtn;//常用意见
    EditText mEditAggust;
    Button mBtnSure;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_soild_notice_opinion;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Either value is null when the activity is started without these extras; confirm still
        // forwards them as they are.
        mId = getIntent().getStringExtra(KEY_ID);
        mApprovalUsers = (ApprovalUsers) getIntent().getSerializableExtra(KEY_USER_DATA);
        mSuggestChooseBtn = (Button) findViewById(R.id.suggest_choose_btn);
        mEditAggust = (EditText) findViewById(R.id.edit_aggust);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        // The back image only closes the screen and forwards nothing.
        findViewById(R.id.log_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mSuggestChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Every tap sends a new query; onFailure is empty, so a failed request shows
                // nothing.
                MineSoilTradeModel.queryFormopinion(new XHttpCallBack<FormopinionResult>() {
                    @Override
                    public void onSuccess(FormopinionResult result, int taskId) {
                        // The dialog opens only when both the result and its rows pass
                        // ValidateUtil.isNotEmpty; otherwise a toast says there are no common
                        // opinions.
                        if (ValidateUtil.isNotEmpty(result) && ValidateUtil.isNotEmpty(result.rows)) {
                            showOpinionDialog(result.rows);
                        } else {
                            ToastUtil.showToast(view.getContext(), "暂无常用意见");
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the box at tap time, empty or not, including text copied in from the
                // opinion dialog.
                view.getContext().startActivity(MineSoilNoticeApproveDialog.getIntent(view.getContext(), mId, mApprovalUsers, mEditAggust.getText().toString()));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so ApproveEvents are delivered only while this
        // activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ApproveEvent finishes the screen on the main thread, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApproveEvent approveEvent) {
        finish();
    }

    public void showOpinionDialog(List<FormopinionResult.Rows> rows) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("选择意见");
        LinearLayout slayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.suggest_view, null);
        //内部布局
        LinearLayout linearLayout = (LinearLayout) slayout.findViewById(R.id.slay);
        TextView title = (TextView) slayout.findViewById(R.id.title);
        title.setText("选择意见");
        // params makes each row full width and wrap height; params2 lets the template text fill
        // the rest of the row; params3 sizes the number to its text with a 20 px left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params3.leftMargin = 20;
        // Clears any children that suggest_view declares inside slay, so only the generated rows
        // are shown.
        linearLayout.removeAllViews();


        // With null or empty rows no dialog is built or shown.
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackgroundResource(R.drawable.radio_bottom);

                TextView count = new TextView(this);
                count.setTextSize(22);
                count.setGravity(Gravity.CENTER_VERTICAL);
                // Numbering is 1-based: index 0 shows "1.", index 2 shows "3.".
                count.setText((i + 1) + ".");
                // 12 dp of vertical padding, converted to pixels for this screen's density.
                count.setPadding(0, ViewMesureUtils.dip2px(this,12), 0, ViewMesureUtils.dip2px(this,12));
                layout.addView(count, params3);

                // Added second, so it is child index 1 of the row; MyOnClickListener reads the
                // text from that index.
                TextView content = new TextView(this);
                content.setText(rows.get(i).optionTemplate);
                content.setTextSize(22);
                content.setGravity(Gravity.CENTER_VERTICAL);
                // Only the display is cut to one line of at most 20 ems with a trailing ellipsis;
                // getText in the listener still returns the whole template.
                content.setSingleLine();
                content.setMaxEms(20);
                content.setEllipsize(TextUtils.TruncateAt.END);
                content.setPadding(0, ViewMesureUtils.dip2px(this,12), 0, ViewMesureUtils.dip2px(this,12));
                layout.addView(content, params2);

                linearLayout.addView(layout, params);
            }
            // Created after the rows exist so each row's listener can hold this dialog and dismiss
            // it.
            final AlertDialog dialog = builder.create();
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                LinearLayout temp = (LinearLayout) linearLayout.getChildAt(i);
                temp.setOnClickListener(new MyOnClickListener(dialog));
            }

            // 取得窗口属性
            Display d = getWindowManager().getDefaultDisplay();
            // setContentView comes after show, so slayout replaces the content the AlertDialog
            // built, and slayout's own title view gives the heading.
            dialog.show();
            dialog.setContentView(slayout);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Window size is taken from the display: on a 1080×1920 screen the dialog is 702×1248
            // px.
            p.width = (int) (d.getWidth() * 0.65);    //宽度设置为屏幕的0.65
            p.height = (int) (d.getHeight() * 0.65);
            dialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    /**
     * Row click handler that copies the chosen template into the edit box and closes the dialog it
     * was built with.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private AlertDialog dialog;

        public MyOnClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            LinearLayout temp = (LinearLayout) view;
            // Child 1 is the template text, not the number; the cursor is then put at the end, for
            // example at position 6 for a 6-character text.
            mEditAggust.setText(((TextView) temp.getChildAt(1)).getText().toString());
            mEditAggust.setSelection(((TextView) temp.getChildAt(1)).getText().toString().length());
            dialog.dismiss();
        }
    }
}
