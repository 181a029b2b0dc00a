/*
 * An Android screen where the user records an opinion on a document, either as handwriting on a
 * pen layout or as typed text, and then sends it to the server. onCreate reads the document id,
 * image path, image id and any cached text from the intent, and starts a background job that
 * fetches opinion templates; doBackGround turns them into radio buttons and posts message 2 to
 * mHandler, which fills the radio group. Save writes the stroke bitmap and stroke data with
 * saveEbenBitmap, then submit uploads the image and the text on a worker thread and reports
 * through mHandler with codes 1, 0 or -1. The shared flag isPicOpinion selects the mode and
 * decides what Clear empties and whether empty text blocks sending.
 */
package com.sysafen.anywher.eben;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.ActivityStackUtil;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils.MPermissionsCallBack;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.sysafen.anywher.views.PennableLayout;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IJob so that the BackGroundThread built in onCreate can call doBackGround with the
 * template query URL.
 */
public class EbenEditorActivity extends MainActivity implements IJob {
    /**
     * Pen layout whose strokes are exported, saved to and loaded from files, and cleared;
     * onDestroy sets it to null after ending the edit.
     */
    private PennableLayout mScrawlLayout;

    private RadioGroup mRaidoGroupSuggest;

    private Button mSuggestChooseBtn;

    /**
     * Taken from the "doc_id" extra; it names the image folder and is sent with the template
     * query, the image upload and the text sign call.
     */
    private String mAssignmentId;

    Button mSave;
    Button mClear;
    Button mCancel;

    private LinearLayout textOpinionLay;// 文本意见布局

    private EditText mSuggestText;// 意见文本输入框

    /**
     * Taken from the "IMG_PATH" extra; the PNG is written here and uploaded from here, and imgPath
     * + "_pad" holds the stroke data.
     */
    private String imgPath;
    /**
     * When true, onCreate restores the earlier strokes from the "_pad" file through loadFile.
     */
    boolean mHasEbenIamge = false;

    /**
     * Replaced in onCreate by the "IMG_ID" extra, so it is null when the extra is absent; it is
     * passed to the sign call with the text.
     */
    private String opinionHtmlld = "";// 意见图片标识


    /**
     * Static defaults, replaced by doBackGround only when the server returns a non-empty array;
     * being static, the replacement outlives this activity instance.
     */
    private static String[] opinions = { "同意拟办意见", "同意", "已阅", "已核" };

    private BackGroundThread mOpinionJob;
    /**
     * Stays null until doBackGround gets at least one template; it then has one entry per template
     * and feeds both the radio group and the choose dialog.
     */
    private OPION[] opionRadio;

    /**
     * True while the handwriting mode is shown. The aSingOut button flips it, Clear empties the
     * layout or the text box depending on it, and getGrantedAndSubmit rejects empty text only when
     * it is false.
     */
    private boolean isPicOpinion = true;

    /**
     * Builds the editor inside the inherited center container, wires the buttons, starts the
     * template query and restores earlier strokes when the intent asks for it; mScrawlLayout is
     * looked up only after the listeners that use it are set, which is fine because they run
     * later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout editorLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.eben_editor_layout_longmen, null);// 获取布局
        // Drops whatever the base screen placed in the container so only the editor layout is
        // shown.
        aCenterContainer.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        aCenterContainer.addView(editorLayout, params);
        // This hides the inherited view; the field is then pointed at log_image in the editor
        // layout, which is shown and acts as a close button through alertDialog.
        mLogView.setVisibility(View.GONE);// 隐藏登陆
        // Shown while submitting and hidden by mHandler on every message it handles.
        mDefaultProgress = new DefaultProgress(
                EbenEditorActivity.this, "正在保存,请稍后....");
        mHasEbenIamge = getIntent()
                .getBooleanExtra("has_eben_image", false);
        mAssignmentId = getIntent().getStringExtra(
                "doc_id");
        imgPath = getIntent().getStringExtra("IMG_PATH");
        opinionHtmlld = getIntent().getStringExtra("IMG_ID");
        // Text kept from an earlier visit; it pre-fills the text box only when not empty.
        String cache_opinion = getIntent().getStringExtra(
                "cache_opinion");

        // aSingOut is reused as the mode switch, and its label always names the mode a click will
        // switch to.
        aSingOut.setVisibility(View.VISIBLE);
        aSingOut.setText("文本意见");
        aWellcome.setText("填写意见");
        mLogView = (ImageView)findViewById(R.id.log_image);
        mLogView.setVisibility(View.VISIBLE);
        mLogView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                alertDialog();
            }
        });
        mRaidoGroupSuggest = (RadioGroup) findViewById(R.id.radio_group_suggest);

        mSuggestChooseBtn = (Button) findViewById(R.id.suggest_choose_btn);
        mSuggestChooseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                showDialog(SUGGEST_CHOOSE_DIALOG);
            }
        });
        // Same id as above, so this is the same radio group again.
        mRaidoGroupSuggest = (RadioGroup) findViewById(R.id.radio_group_suggest);
        mSuggestText = (EditText) findViewById(R.id.edit_aggust);
        mSuggestText.setHint("填写意见");
        textOpinionLay = (LinearLayout) editorLayout.findViewById(R.id.text_opinion);
        // The reply comes back through mHandler as message 2 on success or 3 on failure; 3 has no
        // case there, so a failed query only leaves the choose button visible as it was.
        mOpinionJob=new BackGroundThread(new Object[]{ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/queryFormopinion.jsp"}, this,mHandler);
        mOpinionJob.start();


        // 强制隐藏当前的软键盘
        hideKeyboard(mSuggestText);
        // 解除焦点
        mSuggestText.clearFocus();

        aSingOut.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View paramView) {
                // Switching to text mode shows the text box, gives it focus and opens the
                // keyboard.
                if (isPicOpinion) {//当前是手写签批，点击后变成文本意见
                    aSingOut.setText("手签意见");
                    mScrawlLayout.setVisibility(View.GONE);
                    textOpinionLay.setVisibility(View.VISIBLE);
                    mSuggestText.setFocusable(true);
                    mSuggestText.setFocusableInTouchMode(true);
                    mSuggestText.requestFocus();
                    mSuggestText.findFocus();
                    showKeyboard(mSuggestText);//立即显示手机键盘
                    // The cursor goes to the trimmed length, so with text "同意  " it lands at 2,
                    // before the two trailing spaces.
                    int length = mSuggestText.getText().toString().trim().length();
                    mSuggestText.setSelection(length);//将光标移动到文本框末尾
                } else {//当前是文本意见，点击后变成手写签批
                    aSingOut.setText("文本意见");
                    mScrawlLayout.setVisibility(View.VISIBLE);
                    textOpinionLay.setVisibility(View.GONE);
                    mSuggestText.clearFocus();
                    hideKeyboard(mSuggestText);//隐藏手机键盘
                }
                // Flipped after either branch, so the label set above and the flag stay in step.
                isPicOpinion = !isPicOpinion;
            }
        });
        if (ValidateUtil.isNotEmpty(cache_opinion)) {
            mSuggestText.setText(cache_opinion);
        }



        // Stroke width 4; the task bar pen icon switched on here is switched off again in
        // onDestroy.
        mScrawlLayout = (PennableLayout) this.findViewById(R.id.ink);
        mScrawlLayout.setStrokeWidth(4.0F);
        mScrawlLayout.showPenIconOnTaskBar(true);

        mSave = (Button) this.findViewById(R.id.eben_save_bitmap);
        mSave.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                requestRWPermissionsCallback(new MPermissionsCallBack() {
                    @Override
                    public void onGranted() {
                        // The bitmap is cropped to the drawn strokes. saveEbenBitmap skips writing
                        // the file when the export gives null, and submit then runs anyway; a
                        // failed write closes the screen and submits nothing.
                        Rect rect = mScrawlLayout.computeBounds(new Rect());
                        Bitmap bmp = mScrawlLayout.exportBitmap(rect, rect.width(), rect.height());
                        if (saveEbenBitmap(bmp)) {
                            submit();
                        }
                    }

                    // A refusal leaves the screen as it is; nothing is written or sent.
                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

        // Only the content of the visible mode is cleared; typed text survives clearing in
        // handwriting mode and is still sent by getGrantedAndSubmit.
        mClear = (Button) this.findViewById(R.id.eben_clear_bitmap);
        mClear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isPicOpinion) {//当前为手签批
                    mScrawlLayout.clear();
                    mScrawlLayout.invalidate();
                } else {//当前为文本意见
                    mSuggestText.setText("");
                }
            }
        });

        mCancel = (Button) this.findViewById(R.id.eben_cancel_bitmap);
        mCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                alertDialog();
            }
        });


        // A failure while loading the old strokes is only printed, and the screen opens empty.
        if (mHasEbenIamge) {// 进入已装载的直接进入编辑
            try {
                loadFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the window's keyboard state to hidden and, when the input method reports itself active,
     * hides it using the view's window token.
     */
    public void hideKeyboard(View viewParam) {
        // 强制隐藏当前的软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) viewParam
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 判断输入法是否打开，如果打开，强制隐藏
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(viewParam.getApplicationWindowToken(),
                    0);
        }
    }

    /**
     * Sets the window's keyboard state to visible and forces the keyboard open for the given view.
     */
    public void showKeyboard(View viewParam) {
        // 强制显示软键盘
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) viewParam
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(viewParam, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Back goes through alertDialog instead of the default finish, so unsaved strokes get a
     * prompt.
     */
    public void onBackPressed() {
        alertDialog();
    }

    /**
     * Dialog id passed to showDialog by the choose button and matched in onCreateDialog.
     */
    private static final int SUGGEST_CHOOSE_DIALOG = 400;

    /**
     * Builds the template list, shows the dialog itself and returns null, so the framework keeps
     * no dialog and each showDialog call rebuilds the list from the current opionRadio.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case SUGGEST_CHOOSE_DIALOG:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择意见");
                LinearLayout suggestChooseLay = (LinearLayout) LayoutInflater
                        .from(this).inflate(R.layout.suggest_view, null);
                LinearLayout contentLay = (LinearLayout) suggestChooseLay
                        .findViewById(R.id.slay);
                TextView tv = (TextView) suggestChooseLay
                        .findViewById(R.id.title);
                tv.setText("选择意见");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams radioLayParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // A raw pixel margin, not converted from dip like the paddings below.
                radioLayParams.leftMargin = 20;
                contentLay.removeAllViews();
                // With no templates loaded, no dialog appears.
                if (opionRadio == null || opionRadio.length <= 0) {
                    return null;
                }
                for (int j = 0; j < opionRadio.length; j++) {
                    LinearLayout itemLay = new LinearLayout(this);
                    itemLay.setOrientation(LinearLayout.HORIZONTAL);
                    itemLay.setBackgroundResource(R.drawable.radio_bottom);
                    TextView rt = new TextView(this);
                    rt.setTextSize(22);
                    rt.setGravity(Gravity.CENTER_VERTICAL);
                    // Each row starts with its number, such as "1." for the first template.
                    rt.setText((j + 1) + ".");
                    rt.setPadding(0, ViewMesureUtils.dip2px(this, 12), 0,
                            ViewMesureUtils.dip2px(this, 12));

                    itemLay.addView(rt, radioLayParams);

                    TextView rbutton = new TextView(this);
                    // A row whose template has no button or text is dropped; its number view is
                    // never added to the list.
                    if (opionRadio[j].radioButton == null
                            || opionRadio[j].radioButton.getText() == null) {
                        continue;
                    }
                    rbutton.setText(opionRadio[j].radioButton.getText()
                            .toString());
                    rbutton.setTextSize(22);
                    rbutton.setGravity(Gravity.CENTER_VERTICAL);
                    rbutton.setSingleLine();
                    // The template text stays on one line and is cut with an ellipsis after about
                    // 20 ems.
                    rbutton.setMaxEms(20);
                    rbutton.setEllipsize(TextUtils.TruncateAt.END);
                    rbutton.setPadding(0, ViewMesureUtils.dip2px(this, 12), 0,
                            ViewMesureUtils.dip2px(this, 12));
                    // The template text is the row's second child, index 1, which
                    // MyOnClickListener reads back.
                    itemLay.addView(rbutton, params2);
                    contentLay.addView(itemLay, params);
                }

                final AlertDialog dialog = builder.create();
                // Every row gets its own listener, and each one dismisses this same dialog.
                for (int i = 0; i < contentLay.getChildCount(); i++) {
                    LinearLayout li = (LinearLayout) contentLay.getChildAt(i);
                    li.setOnClickListener( new MyOnClickListener(dialog) );
                }

                // 用于获取屏幕的大小
                Display display = getWindowManager().getDefaultDisplay();
                // The content view and size are applied after show(), once the dialog window
                // exists.
                dialog.show();
                dialog.setContentView(suggestChooseLay);
                WindowManager.LayoutParams dialogParams = dialog.getWindow()
                        .getAttributes();
                // 设置dialog的宽高为屏幕宽高的65%
                dialogParams.width = (int) (display.getWidth() * 0.65);
                dialogParams.height = (int) (display.getHeight() * 0.65);
                dialog.getWindow().setAttributes(dialogParams);
                break;
        }
        return null;
    }

    /**
     * Runs the template query for the URL in objs[0]; on success it refills opinions and
     * opionRadio and posts message 2, and any exception posts 3 instead.
     */
    @Override
    public void doBackGround(Object[] objs) {
        Message msg = null;
        try {
            msg = new Message();
            Params params=new Params();
            params.mAssignmentId=mAssignmentId;
            JSONArray array= mHttpClientService.getOpinion(objs[0].toString(),params.mAssignmentId).getJSONArray("result");
            if(array!=null&&array.length()!=0) {
                // Both arrays are sized to the reply; an entry without OPTION_TEMPLATE leaves null
                // in opinions at that index.
                opinions = new String[array.length()];
                opionRadio = new OPION[array.length()];
                for(int i=0;i<array.length();i++) {
                    if(array.getJSONObject(i).has("OPTION_TEMPLATE")) {
                        opinions[i]=array.getJSONObject(i).getString("OPTION_TEMPLATE");
                    }
                }

                for (int j = 0; j < opinions.length; j++) {

                    opionRadio[j] = new OPION();
                    RadioButton rbtn = new RadioButton(this);
                    // Ids start at 1000, so three templates get ids 1000, 1001 and 1002.
                    rbtn.setId(j + 1000);
                    // Only a single template is preselected; with two or more, none is checked.
                    if (j == 0 && opinions.length == 1) {
                        rbtn.setChecked(true);
                    } else {
                        rbtn.setChecked(false);
                    }
                    rbtn.setText(opinions[j]);
                    if(ModuleConfig.isPadSystem()){
                        rbtn.setTextSize(20);
                    }
                    opionRadio[j].radioButton = rbtn;
                }
            }
            // Message 2 is sent even for an empty reply; the handler then finds opionRadio
            // unchanged.
            msg.what = 2;
        } catch (Exception ex) {
            msg.what = 3;
        } finally {
            // Sent in finally so the handler hears back on both success and failure.
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Handles results from the template job and the submit thread; it is created together with the
     * activity, so messages from worker threads run on that thread. Codes: 2 templates ready, 1
     * submitted, 0 text submit failed, -1 image upload failed.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mDefaultProgress != null) {
                mDefaultProgress.hidden();
            }
            switch (msg.what) {
                case 2: {
                    // The job is stopped once its result has arrived.
                    if(mOpinionJob!=null) {
                        mOpinionJob.stop();
                    }
                    mRaidoGroupSuggest.removeAllViews();
                    // The choose button is hidden first and shown again only when there is at
                    // least one template.
                    mSuggestChooseBtn.setVisibility(View.GONE);
                    if(opionRadio !=null&&opionRadio.length>0){
                        mSuggestChooseBtn.setVisibility(View.VISIBLE);
                    for (OPION option : opionRadio) {
                        mRaidoGroupSuggest.addView(option.radioButton);
                    }
                    }
                }
                break;
                case 1:
                    Toast.makeText(EbenEditorActivity.this, "保存成功",
                            Toast.LENGTH_LONG).show();
                    // Success is reported to the caller with RESULT_OK before the screen closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 0:
                    Toast.makeText(EbenEditorActivity.this, "保存签批失败",
                            Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    Toast.makeText(EbenEditorActivity.this, "保存手写签批失败",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Asks whether to save when the strokes were changed and export gave a bitmap; otherwise it
     * clears the layout and closes, so typed text alone closes the screen without a prompt.
     */
    public void alertDialog() {
        Rect rect = mScrawlLayout.computeBounds(new Rect());
        Bitmap bmp = mScrawlLayout.exportBitmap(rect, rect.width(),
                rect.height());
        if (mScrawlLayout.isDataModified() && bmp != null) {
            AlertDialogClickListener listener = new AlertDialogClickListener();
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("系统提示");
            dialog.setMessage("手写签批有修改,是否保存");
            dialog.setButton("保存", listener);
            dialog.setButton2("退出", listener);
            dialog.show();
        } else {
            mScrawlLayout.clear();
            mScrawlLayout.invalidate();
            finish();
        }
    }

    /**
     * Holder for one template's radio button.
     */
    class OPION {
        public RadioButton radioButton;
    }

    /**
     * Copies the chosen row's text into the text box, moves the cursor to its end and closes the
     * dialog; the mode is not switched.
     */
    public class MyOnClickListener implements OnClickListener {
        private AlertDialog dialog;

        public MyOnClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View paramView) {
            LinearLayout li = (LinearLayout) paramView;
            mSuggestText.setText(((TextView) (li.getChildAt(1))).getText()
                    .toString());
            mSuggestText.setSelection(((TextView) (li.getChildAt(1))).getText()
                    .toString().length());//将光标移动到文本框末尾
            this.dialog.dismiss();
        }
    }

    /**
     * setButton and setButton2 register the positive and negative buttons, which the switch below
     * tells apart.
     */
    private class AlertDialogClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface paramDialogInterface,
                            int paramInt) {
            switch (paramInt) {
                // Save tries to write the bitmap and then submits, unless the write failed (that
                // closes the screen). An exception before the write is swallowed.
                case AlertDialog.BUTTON_POSITIVE:// 保存
                    requestRWPermissionsCallback(new MPermissionsCallBack() {
                        @Override
                        public void onGranted() {
                            // Starting at true means that an exception before saveEbenBitmap
                            // returns still leads to submit.
                            boolean saved = true;
                            try {
                                Rect rect = mScrawlLayout
                                        .computeBounds(new Rect());
                                Bitmap bmp = mScrawlLayout.exportBitmap(rect,
                                        rect.width(), rect.height());
                                saved = saveEbenBitmap(bmp);
                            } catch (Exception e) {

                            }
                            if (saved) {
                                submit();
                            }

                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                    break;
                // Exit throws the strokes away and closes without saving.
                case AlertDialog.BUTTON_NEGATIVE:// 不保存,退出
                    mScrawlLayout.clear();
                    mScrawlLayout.invalidate();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ends editing, clears and drops the pen layout, stops the template job and removes this
     * screen from the activity stack before the base class cleans up.
     */
    @Override
    public void onDestroy() {
        if (mScrawlLayout != null) {
            mScrawlLayout.showPenIconOnTaskBar(false);
            mScrawlLayout.endEdit();
            mScrawlLayout.clear();
            mScrawlLayout = null;
        }
        aCenterContainer.removeAllViews();
        mDefaultProgress = null;
        mOpinionJob.stop();
        ActivityStackUtil.getInstance().remove(this);
        System.gc();
        super.onDestroy();
    }

    /**
     * Makes sure the per-document folder under the fixed image root exists, creating any missing
     * parents, and returns its path; the mkdirs result is only logged.
     */
    public String prepareEbenImagePath() {
        String dataPath = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/" + mAssignmentId;
        LogUtil.d("EbenEditorActivity", "dataPath" + dataPath);
        File dir = new File(dataPath);
        if (!dir.exists()) {
            LogUtil.d("EbenEditorActivity", "FileUtil.checkSDCard()"
                    + FileUtil.checkSDCard());
            LogUtil.e("file", "文件不存在" + "  创建文件" + "    " + dir.mkdirs());
        } else {
            LogUtil.e("file", "文件存在");
        }
        return dataPath;
    }

    /**
     * Two files are written. imgPath holds the PNG that gets uploaded, and imgPath + "_pad" holds
     * the layout's own stroke data, which loadFile reads back. Old copies are deleted first so
     * stale output is never kept. False when writing failed.
     */
    private boolean saveEbenBitmap(Bitmap mCurrentBitmap) {
        // Only the folder is created here; imgPath itself comes from the intent.
        prepareEbenImagePath();
        File img = new File(imgPath);
        if (img.exists()) {
            img.delete();
        }
        String imgPath2 = imgPath + "_pad";
        File img2 = new File(imgPath2);
        if (img2.exists()) {
            img2.delete();
        }
        // A null bitmap writes nothing and still returns true.
        if (!img.exists() && mCurrentBitmap != null) {
            try {
                ComonUtil.getScale(mCurrentBitmap.getWidth());
                Matrix matrix = new Matrix();
                matrix.postScale(1.0F, 1.0F); // 长和宽放大缩小的比例
                Bitmap resizeBmp = Bitmap.createBitmap(mCurrentBitmap, 0, 0,
                        mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight(),
                        matrix, true);

                Bitmap resizeBitmap2 = Bitmap.createBitmap(mCurrentBitmap, 0,
                        0, mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight(),
                        matrix,  true);
                Canvas canvas = new Canvas(resizeBitmap2);
                canvas.drawColor( Color.WHITE);
                canvas.drawBitmap(resizeBmp, 0, 0, null);
                img.createNewFile();
                FileOutputStream fos = new FileOutputStream(img);
                // PNG is lossless, so the quality value 50 has no effect on the output.
                resizeBmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.close();
                // The stroke data is written by the layout itself to the "_pad" file.
                img2.createNewFile();
                mScrawlLayout
                        .save(img2.getPath());
            } catch (IOException e) {
                e.printStackTrace();
                // Any write failure tells the user and closes the screen.
                Toast.makeText(EbenEditorActivity.this, "保存手写签批失败", Toast.LENGTH_LONG).show();
                finish();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(EbenEditorActivity.this, "保存手写签批失败", Toast.LENGTH_LONG).show();
                finish();
                return false;
            }


        }
        return true;
    }

    /**
     * Asks for read and write permission again and then submits; if it is refused, nothing is
     * sent.
     */
    public void submit() {
        requestRWPermissionsCallback(new MPermissionsCallBack() {
            @Override
            public void onGranted() {
                getGrantedAndSubmit();
            }

            @Override
            public void onDenied() {

            }
        });

    }

    /**
     * Checks the text in text mode, shows the progress dialog and starts a worker thread that
     * uploads the PNG and then the text, reporting the outcome to mHandler.
     */
    private void getGrantedAndSubmit() {
        //文字意见判空提醒
        String textContent = mSuggestText.getText().toString().trim();
        // Only text mode requires text; in handwriting mode the text, even empty, is sent as it
        // stands.
        if (!isPicOpinion && textContent.length() < 1) {
            Toast.makeText(EbenEditorActivity.this, "请输入批示意见!",
                    Toast.LENGTH_LONG).show();
            return;
        }

        mDefaultProgress.show();
        Runnable sr = new Runnable() {

            @Override
            public void run() {
                // The image goes to the upload server, while the text goes to the main server.
                String url = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl.jsp";
                String url2 = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/SaveSignpic.jsp";
                Message msg = new Message();
                boolean flag = false;
                try {
                    // A missing path or missing file counts as success, so the text is still sent
                    // when no image was written.
                    if (imgPath != null) {
                        File img = new File(imgPath);
                        if (img != null && img.exists()) {
                            WriteLogUtil.writeBydate("开始上传手写签批:" + imgPath, getClass().getName());
                            WriteLogUtil.writeBydate("上传地址为:" + url, getClass().getName());
                            WriteLogUtil.writeBydate("AssignmentId为:" + mAssignmentId, getClass().getName());
                            LogUtil.d("EbenEditorActivity", "imgPath" + imgPath);
                            LogUtil.d("EbenEditorActivity", "requestUrl" + url);
                            LogUtil.d("EbenEditorActivity", "mAssignmentId" + mAssignmentId);
                            // The upload reply is parsed as JSON and its boolean "status" decides
                            // success; a non-JSON reply throws and becomes message 0.
                            JSONObject result = new JSONObject(FileUtils.uploadImage(false, url, imgPath,
                                    mAssignmentId));
                            if (result.getBoolean("status")) {
                                WriteLogUtil.writeBydate("上传手写签批成功,接口返回结果为:" + result, getClass().getName());
                                flag = true;
                            } else {
                                WriteLogUtil.writeBydate("上传手写签批失败,接口返回结果为:" + result, getClass().getName());
                                flag = false;
                            }
                        } else {
                            flag = true;
                        }
                    } else {
                        flag = true;
                    }
                    // A failed image upload stops here with -1, and the text is not sent.
                    if (!flag) {
                        msg.what = -1;
                    } else {
                        // Sends the current text and the image id whatever the mode.
                        JSONObject json = mHttpClientService.sign(url2, mAssignmentId,
                                mSuggestText.getText().toString(), opinionHtmlld);
                        if (json != null && json.getBoolean("status")) {
                            WriteLogUtil.writeBydate("上传文字签批成功,接口返回结果为:" + json, getClass().getName());
                            msg.what = 1;
                        } else {
                            WriteLogUtil.writeBydate("上传文字签批失败,接口返回结果为:" + json, getClass().getName());
                            msg.what = 0;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WriteLogUtil.writeBydate("上传手写签批失败", getClass().getName());
                    msg.what = 0;
                } finally {
                    mHandler.sendMessage(msg);
                }
            }

        };
        new Thread(sr).start();
    }

    /**
     * Restores strokes from the "_pad" file that saveEbenBitmap writes; when the file is missing
     * the layout stays empty.
     */
    private void loadFile() {
        String imgPath2 = imgPath + "_pad";
        LogUtil.d("EbenEditorActivity", "imgPath" + imgPath);
        File file = new File(imgPath2);
        LogUtil.d("EbenEditorActivity", "file.getPath()" + file.getPath());
        if (file.exists()) {
            mScrawlLayout.load(file.getPath());
        }
    }
}
