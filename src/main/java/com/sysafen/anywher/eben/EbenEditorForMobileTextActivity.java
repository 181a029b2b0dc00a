/*
 * Lets the user enter an approval opinion as typed text or as a drawing on a PaintView, then sends
 * it to the server. onCreate places the layout in the container inherited from MainActivity and
 * reads the document id, image path, image id and cached opinion from the intent. It also starts a
 * BackGroundThread whose doBackGround fetches opinion templates and posts what=2 to mHandler,
 * which fills the radio group. submit runs the sign call on its own thread and posts 0 or 1 to the
 * same handler, which shows a toast and, on 1, finishes with RESULT_OK. Back and cancel go through
 * alertDialog, which offers to save a changed drawing first.
 */
package com.sysafen.anywher.eben;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sysafen.anywher.eben.view.PaintView;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APP 内置手写板
 */
public class EbenEditorForMobileTextActivity extends MainActivity implements IJob {
    /**
     * Id passed to showDialog; onCreateDialog builds the template chooser only for this id.
     */
    private static final int SUGGEST_CHOOSE_DIALOG = 400;
    /**
     * Default template texts; doBackGround replaces this static array whenever the server returns
     * a non-empty result, and the static field keeps the replacement.
     */
    private static String[] opinions = {"同意拟办意见", "同意", "已阅", "已核"};
    /**
     * Path of the handwriting image: the save button checks whether it exists, loadFile reads it,
     * and saveEbenBitmap deletes and rewrites it.
     */
    private String imgPath;
    /**
     * Taken from the intent extra IMG_ID and passed as the last argument of
     * mHttpClientService.sign.
     */
    private String opinionHtmlld = "";
    Button mSave;
    Button mClear;
    Button mCancel;
    private String mAssignmentId;
    private RadioGroup mRaidoGroupSuggest;
    private EditText mSuggestText;
    private Button mSuggestChooseBtn;
    private BackGroundThread mOpinionJob;
    private PaintView mPaintView;
    /**
     * From the intent extra has_eben_image; when true, onWindowFocusChanged loads the stored image
     * into the paint view.
     */
    boolean mHasEbenIamge = false;
    /**
     * True shows the PaintView and false shows the text layout; it decides what the clear button
     * empties and whether submit requires text.
     */
    private boolean isPicOpinion = false;
    private LinearLayout textOpinionLay;
    /**
     * One holder per template. It is written on the background thread in doBackGround and read on
     * the UI thread in message case 2 and in onCreateDialog.
     */
    private OPION[] opionRadio;
    /**
     * Created on the thread that builds the activity, so both worker threads deliver results here.
     * Codes: 0 save failed, -1 handwriting save failed, 1 saved, 2 templates ready; 3, sent when
     * the template load fails, matches no case and only hides the progress.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, so the template results (2 and 3) also hide the progress,
            // even though it is not shown while they load.
            if (EbenEditorForMobileTextActivity.this.mDefaultProgress != null) {
                EbenEditorForMobileTextActivity.this.mDefaultProgress.hidden();
            }
            switch (msg.what) {
                case 0:
                    Toast.makeText(EbenEditorForMobileTextActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    Toast.makeText(EbenEditorForMobileTextActivity.this, "保存手写签批失败", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(EbenEditorForMobileTextActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_OK);
                    EbenEditorForMobileTextActivity.this.finish();
                    break;
                case 2:
                    // The template job has delivered its single result, so its thread is stopped
                    // here.
                    if (mOpinionJob != null) {
                        mOpinionJob.stop();
                    }
                    // The group is cleared before adding, so a repeated message does not duplicate
                    // buttons; the chooser button stays hidden unless at least one template
                    // exists.
                    mRaidoGroupSuggest.removeAllViews();
                    mSuggestChooseBtn.setVisibility(View.GONE);
                    if (opionRadio != null && opionRadio.length > 0) {
                        mSuggestChooseBtn.setVisibility(View.VISIBLE);
                        for (OPION op : opionRadio) {
                            mRaidoGroupSuggest.addView(op.radioButton);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("haha", " in EbenEditorForMobileTextActivity");
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.eben_editor_for_mobile_layout_longmen, null);
        // The inherited center container is emptied and this screen's layout becomes its only
        // child; aSingOut, aWellcome and mLogView also come from MainActivity.
        aCenterContainer.removeAllViews();
        aCenterContainer.addView(ll);
        mLogView.setVisibility(View.GONE);
        // Created before any save can start; submit and the handler call it without further checks
        // in submit.
        mDefaultProgress = new DefaultProgress(this, "正在保存,请稍后....");
        mHasEbenIamge = getIntent().getBooleanExtra("has_eben_image", false);
        mAssignmentId = getIntent().getStringExtra("doc_id");
        imgPath = getIntent().getStringExtra("IMG_PATH");
        opinionHtmlld = getIntent().getStringExtra("IMG_ID");
        String opinion = getIntent().getStringExtra("cache_opinion");
        LogUtil.d("EbenEditorForMobileTextActivity", "opinion" + opinion);
        // The mode toggle starts hidden with its label set; its click listener below switches
        // between text and handwriting mode.
        aSingOut.setVisibility(View.GONE);
        aSingOut.setText("文本意见");
        aWellcome.setText("填写意见");
        mRaidoGroupSuggest = (RadioGroup) findViewById(R.id.radio_group_suggest);
        mSuggestChooseBtn = (Button) findViewById(R.id.suggest_choose_btn);
        // mLogView is looked up again in this layout and hidden; a click on it goes through
        // alertDialog, the same as cancel.
        mLogView = (ImageView) findViewById(R.id.log_image);
        mLogView.setVisibility(View.GONE);
        mLogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog();
            }
        });
        mSuggestChooseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(SUGGEST_CHOOSE_DIALOG);
            }
        });
        mRaidoGroupSuggest = (RadioGroup) findViewById(R.id.radio_group_suggest);
        mSuggestText = (EditText) findViewById(R.id.edit_aggust);
        mSuggestText.setHint("填写意见");
        textOpinionLay = (LinearLayout) ll.findViewById(R.id.text_opinion);
        // The template URL becomes objs[0] in doBackGround, which runs on the job's thread and
        // reports through mHandler.
        mOpinionJob = new BackGroundThread(new Object[]{ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryFormopinion.jsp"}, this, mHandler);
        mOpinionJob.start();
        textOpinionLay.setVisibility(View.VISIBLE);
        mSuggestText.setFocusable(true);
        mSuggestText.setFocusableInTouchMode(true);
        mSuggestText.requestFocus();
        mSuggestText.findFocus();
        showKeyboard(mSuggestText);
        mSuggestText.setSelection(mSuggestText.getText().toString().trim().length());
        // The cached opinion replaces the field's text only when it is non-empty.
        if (ValidateUtil.isNotEmpty(opinion)) {
            mSuggestText.setText(opinion);
        }
        aWellcome.setText("填写意见");
        aSingOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each press flips the mode; the label then names the mode that the next press
                // switches to.
                isPicOpinion = !isPicOpinion;
                if (isPicOpinion) {
                    aSingOut.setText("文本意见");
                    mPaintView.setVisibility(View.VISIBLE);
                    textOpinionLay.setVisibility(View.GONE);
                } else {
                    aSingOut.setText("手签意见");
                    mPaintView.setVisibility(View.GONE);
                    textOpinionLay.setVisibility(View.VISIBLE);
                }
            }
        });
        // The toggle listener above uses mPaintView only when clicked, and by then this assignment
        // has run.
        mPaintView = (PaintView) findViewById(R.id.ink);
        mPaintView.setVisibility(View.GONE);
        mSave = (Button) findViewById(R.id.eben_save_bitmap);
        mSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty drawing is refused only in handwriting mode and only when no image file
                // exists at imgPath; in text mode, submit checks for empty text.
                File image = new File(imgPath);
                if (!image.exists()) {
                    if (isPicOpinion) {
                        boolean isWhite = mPaintView.isWhite();
                        if (isWhite) {
                            Toast.makeText(EbenEditorForMobileTextActivity.this, "签批意见不能为空!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                submit();
            }
        });
        mClear = (Button) findViewById(R.id.eben_clear_bitmap);
        mClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the input that is visible in the current mode.
                if (isPicOpinion) {
                    mPaintView.clear();
                    mPaintView.invalidate();
                } else {
                    mSuggestText.setText("");
                }
            }
        });
        mCancel = (Button) findViewById(R.id.eben_cancel_bitmap);
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured sizes exist only after layout, so sizing is done here. This runs on every focus
        // change, so with mHasEbenIamge set the stored image is reloaded each time.
        mPaintView.setSize(mPaintView.getMeasuredWidth(), mPaintView.getMeasuredHeight());
        if (mHasEbenIamge) {
            loadFile();
        }
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called twice on the same bitmap.
     */
    public void recycle(Bitmap bitmap) {
        if ((bitmap != null) && (!bitmap.isRecycled()))
            bitmap.recycle();
    }

    /**
     * Requests a visible soft-input state for the window and forces the keyboard up for the given
     * view.
     */
    public void showKeyboard(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Builds, shows and sizes the dialog itself, then returns null, so the Activity keeps no
     * dialog for this id and each showDialog call rebuilds it from the current templates. With no
     * templates, nothing is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case SUGGEST_CHOOSE_DIALOG:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择意见");
                LayoutInflater factory = LayoutInflater.from(this);
                final View view = factory.inflate(R.layout.suggest_view, null);
                LinearLayout slay = (LinearLayout) view.findViewById(R.id.slay);
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText("选择意见");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                LinearLayout.LayoutParams subparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
                subparams1.leftMargin = 20;
                slay.removeAllViews();
                // Each row holds a number label (child 0) and the template text (child 1). Rows
                // are added only for holders whose button has text, so the row count can be
                // smaller than the number of templates.
                if (opionRadio != null && opionRadio.length > 0) {
                    for (int i = 0; i < opionRadio.length; i++) {
                        LinearLayout subLay = new LinearLayout(this);
                        subLay.setOrientation(LinearLayout.HORIZONTAL);
                        subLay.setBackgroundResource(R.drawable.radio_bottom);
                        TextView opionTextView = new TextView(this);
                        opionTextView.setTextSize(22);
                        opionTextView.setGravity(Gravity.CENTER_VERTICAL);
                        opionTextView.setText((i + 1) + ".");
                        opionTextView.setPadding(0, ViewMesureUtils.dip2px(EbenEditorForMobileTextActivity.this, 12), 0, ViewMesureUtils.dip2px(EbenEditorForMobileTextActivity.this, 12));
                        subLay.addView(opionTextView, subparams1);
                        TextView opinionTitle = new TextView(this);
                        // Both checks must pass before a row is added; a holder without a button
                        // produces no row but its number is still skipped in the labels.
                        if (ValidateUtil.isNotEmpty(opionRadio[i]) && ValidateUtil.isNotEmpty(opionRadio[i].radioButton)) {
                            if (opionRadio[i].radioButton != null && opionRadio[i].radioButton.getText() != null) {
                                opinionTitle.setText(opionRadio[i].radioButton.getText().toString());
                                opinionTitle.setTextSize(22);
                                opinionTitle.setGravity(Gravity.CENTER_VERTICAL);
                                opinionTitle.setSingleLine();
                                opinionTitle.setMaxEms(20);
                                opinionTitle.setEllipsize(TextUtils.TruncateAt.END);
                                opinionTitle.setPadding(0, ViewMesureUtils.dip2px(EbenEditorForMobileTextActivity.this, 12), 0, ViewMesureUtils.dip2px(EbenEditorForMobileTextActivity.this, 12));
                                subLay.addView(opinionTitle, params4);
                                slay.addView(subLay, params);
                            }

                        }
                    }
                    // Each row gets a listener that copies child 1 into the text field and closes
                    // this dialog.
                    final AlertDialog alertDialog = builder.create();
                    int getChildCount = slay.getChildCount();
                    for (int i = 0; i < getChildCount; i++) {
                        LinearLayout l = (LinearLayout) slay.getChildAt(i);
                        l.setOnClickListener(new MyOnClickListener(alertDialog));
                    }
                    Display display = getWindowManager().getDefaultDisplay();
                    // The content is set after show() and the window is then sized to 65% of the
                    // display; on a 1080x1920 display that is 702x1248.
                    alertDialog.show();
                    alertDialog.setContentView(view);
                    WindowManager.LayoutParams params2 = alertDialog.getWindow().getAttributes();
                    params2.width = (int) (display.getWidth() * 0.65);
                    params2.height = (int) (display.getHeight() * 0.65);
                    alertDialog.getWindow().setAttributes(params2);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Typed text is required only in text mode; in handwriting mode submit proceeds even with an
     * empty field.
     */
    public void submit() {
        //非手写意见时文字意见必填
        if (!isPicOpinion) {
            if (mSuggestText.getText().toString().trim().length() < 1) {
                Toast.makeText(EbenEditorForMobileTextActivity.this, "请输入批示意见!", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The progress stays up until the worker posts its message; the handler hides it.
        mDefaultProgress.show();
        Runnable uploadNowImageToServerRun = new Runnable() {

            @Override
            public void run() {
                ServerIConst.getConnectUrlUpload();
                String mConnectUrlSaveImage = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/SaveSignpic.jsp";
                Message msg = new Message();
                new Bundle();
                try {
                    // Sends the document id, the current text and the image id. Only a non-null
                    // reply with status true counts as success; any exception, including a reply
                    // without status, gives 0. The finally block posts the message in every case.
                    JSONObject returnObj = mHttpClientService.sign(mConnectUrlSaveImage, mAssignmentId, mSuggestText.getText().toString(), opinionHtmlld);
                    if (returnObj != null && returnObj.getBoolean("status")) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 0;
                } finally {
                    mHandler.sendMessage(msg);
                }
            }
        };
        (new Thread(uploadNowImageToServerRun)).start();
    }

    /**
     * Runs on the BackGroundThread. A reply without a result array throws, and the catch turns
     * this into message 3.
     */
    @Override
    public void doBackGround(Object[] objs) {
        Message msg = null;
        try {
            msg = new Message();
            com.sysafen.anywher.beans.Params _pstAut = new com.sysafen.anywher.beans.Params();
            _pstAut.mAssignmentId = mAssignmentId;
            JSONObject optionJo = mHttpClientService.getOpinion(objs[0].toString(), _pstAut.mAssignmentId);
            JSONArray opinionArr = optionJo.getJSONArray("result");
            if (opinionArr != null && opinionArr.length() != 0) {
                // Entries without OPTION_TEMPLATE stay null, so their radio buttons get null text
                // and later get no row in the chooser.
                opinions = new String[opinionArr.length()];
                opionRadio = new OPION[opinionArr.length()];
                for (int i = 0; i < opinionArr.length(); i++) {
                    if (opinionArr.getJSONObject(i).has("OPTION_TEMPLATE")) {
                        opinions[i] = opinionArr.getJSONObject(i).getString("OPTION_TEMPLATE");
                    }
                }
                for (int i = 0; i < opinions.length; i++) {
                    opionRadio[i] = new OPION();
                    RadioButton rb = new RadioButton(this);
                    // Ids start at 1000; the third template, for example, gets id 1002.
                    rb.setId(1000 + i);
                    // A button starts checked only when the server returns exactly one template.
                    if (i == 0 && opinions.length == 1) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }

                    rb.setText(opinions[i]);
                    if (ModuleConfig.isPadSystem()) {
                        rb.setTextSize(20);
                    }
                    opionRadio[i].radioButton = rb;
                }
            }
            // Also sent when the array is empty, in which case the handler clears the group and
            // hides the chooser button.
            msg.what = 2;
        } catch (Exception e) {
            msg.what = 3;
        } finally {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Does nothing when no file exists at imgPath.
     */
    private void loadFile() {
        File mEbenImagefile = new File(imgPath);
        if (mEbenImagefile.exists()) {
            mPaintView.load(mEbenImagefile);
        }
    }

    /**
     * The save prompt appears only when the drawing was changed and is not blank; otherwise the
     * drawing is cleared and the screen closes without sending anything, including typed text.
     */
    public void alertDialog() {

        if (mPaintView.isChanged() && !mPaintView.isWhite()) {
            // 创建退出对话框
            android.content.DialogInterface.OnClickListener alertDialogClickListener = new AlertDialogClickListener();
            AlertDialog exitDialog = new AlertDialog.Builder(this).create();
            // 设置对话框标题
            exitDialog.setTitle("系统提示");
            // 设置对话框消息
            exitDialog.setMessage("手写签批有修改,是否保存");
            // 添加选择按钮并注册监听
            exitDialog.setButton("保存", alertDialogClickListener);
            // setButton registers the positive button (save) and setButton2 the negative one
            // (exit); the listener below switches on these two.
            exitDialog.setButton2("退出", alertDialogClickListener);
            // 显示对话框
            exitDialog.show();
        } else {
            mPaintView.clear();
            mPaintView.invalidate();
            EbenEditorForMobileTextActivity.this.finish();
        }

    }

    @Override
    public void onBackPressed() {
        alertDialog();
    }

    /**
     * Negative clears the drawing and closes. Positive writes the cropped drawing to imgPath and
     * then runs submit, which shows the result through the handler.
     */
    private class AlertDialogClickListener implements DialogInterface.OnClickListener {

        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which  The button that was clicked (e.g.
         *               {@link DialogInterface#BUTTON1}) or the position
         *               of the item clicked.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    mPaintView.clear();
                    mPaintView.invalidate();
                    EbenEditorForMobileTextActivity.this.finish();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // The paint view's cached drawing is the source for the image written to disk.
                    Bitmap returnBitmap = mPaintView.getCachebBitmap();
                    returnBitmap = ComonUtil.scaleBitmap(returnBitmap, 1.0f);
                    saveEbenBitmap(returnBitmap);
                    submit();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Ensures a directory named after the assignment id exists under a fixed storage path. A file
     * of that name is deleted first so mkdirs can create the directory, and a RuntimeException is
     * thrown if it still does not exist. saveEbenBitmap calls it only for this effect and writes
     * to imgPath.
     */
    public String prepareEbenImagePath() {
        String mEbenImagePath = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/" + mAssignmentId;
        File mEbenImageFilePath = new File(mEbenImagePath);
        if (!mEbenImageFilePath.isDirectory()) {
            mEbenImageFilePath.delete();
        }
        if (!mEbenImageFilePath.exists()) {
            mEbenImageFilePath.mkdirs();
        }
        if (!mEbenImageFilePath.exists())
            throw new RuntimeException("Failed to create file path. Check your card.");
        return mEbenImagePath;
    }

    /**
     * The old image is always deleted first, so a blank drawing or a null bitmap leaves no file
     * behind.
     */
    private void saveEbenBitmap(Bitmap bitmap) {
        prepareEbenImagePath();
        File f = new File(imgPath);
        if (f.exists()) {
            f.delete();
        }
        if (mPaintView.isWhite() || bitmap == null) {
            return;
        }
        // Finds the ink bounding box by sampling every 10th pixel along both axes; any pixel that
        // is neither transparent nor white counts as ink. The box starts inverted (left at the
        // width, right at 0), so the first ink pixel sets all four edges.
        try {
            int left = bitmap.getWidth();
            int top = bitmap.getHeight();
            int right = 0;
            int bottom = 0;
            for (int i = 0; i < bitmap.getWidth(); ) {
                for (int j = 0; j < bitmap.getHeight(); ) {
                    if (bitmap.getPixel(i, j) == Color.TRANSPARENT || bitmap.getPixel(i, j) == Color.WHITE) {

                    } else {
                        if (i < left) {
                            left = i;
                        }
                        if (i > right) {
                            right = i;
                        }
                        if (j < top) {
                            top = j;
                        }
                        if (j > bottom) {
                            bottom = j;
                        }
                    }
                    j = j + 10;
                }
                i = i + 10;
            }
            // Pads the box by 15 px on each side and clamps it to the bitmap. For example, ink at
            // x 100..300 and y 50..120 on 800x600 gives left 85, right 315, top 35, bottom 135, a
            // 230x100 crop. If sampling finds no ink, right ends left of left and the size ternary
            // below raises the width and height to 1.
            int XLength = 15;
            int YLength = 15;
            left = left - XLength;
            if (left <= 0) {
                left = 0;
            }
            top = top - YLength;
            if (top <= 0) {
                top = 0;
            }
            right = right + XLength;
            int bitmapWidth = bitmap.getWidth();
            if (right >= bitmapWidth) {
                right = bitmapWidth;
            }
            bottom = bottom + YLength;
            int bitmapHeight = bitmap.getHeight();
            if (bottom >= bitmapHeight) {
                bottom = bitmapHeight;
            }
            int width = right - left;
            // The same factor scales both axes, so the crop keeps its aspect ratio.
            float scale = ComonUtil.getScale(width);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            int height = bottom - top;
            // Crops with the scale applied; the output canvas takes the scaled crop's size.
            bitmap = Bitmap.createBitmap(bitmap, left, top, width > 1 ? width : 1, height > 1 ? height : 1, matrix, true);
            // The scaled crop is drawn over a white background, so transparent areas come out
            // white in the PNG.
            Bitmap bmpOut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasOut = new Canvas(bmpOut);
            canvasOut.drawColor(Color.WHITE);
            canvasOut.drawBitmap(bitmap, 0, 0, null);
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 50 does not change the stored pixels.
            bmpOut.compress(Bitmap.CompressFormat.PNG, 50, fOut);
            fOut.close();
            // Frees the cropped copy and the output bitmap once they are written.
            recycle(bitmap);
            recycle(bmpOut);
        } catch (IOException e) {
        }

    }

    /**
     * Holds the radio button built for one template, so the handler and the chooser dialog can
     * both read its text.
     */
    class OPION {
        public RadioButton radioButton;
    }

    /**
     * Handles a tap on one chooser row; it holds the dialog so the tap can close it.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private AlertDialog dialog;

        public MyOnClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            LinearLayout lay = (LinearLayout) v;
            // Child 1 of the row is the template text; it replaces the field's text and the cursor
            // moves to its end.
            mSuggestText.setText(((TextView) lay.getChildAt(1)).getText().toString());
            mSuggestText.setSelection(((TextView) lay.getChildAt(1)).getText().toString().length());
            dialog.dismiss();
        }
    }

}
