/*
 * Lets the user redraw a signed opinion image on a PaintView and upload the revised version.
 * onCreate reads the image path and upload URL from the intent, wires the save, clear and cancel
 * buttons, and opens the soft keyboard for an edit field. The stored image is loaded into the view
 * on window focus changes, once the view has a measured size. Saving crops the drawing to the
 * sampled ink area plus a margin, places it on a white background, writes it as PNG over imgPath
 * and starts a BackGroundThread. doBackGround uploads the file, and UpdateEbenHandler reports the
 * result on the main thread.
 */
package com.sysafen.anywher.eben;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.eben.view.PaintView;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class UpdateEbenEditorForMobileActivity extends MainActivity {

    /**
     * Drawing surface; its cached bitmap and its changed and white flags decide saving and the
     * exit prompt.
     */
    private PaintView mPaintView;
    private UpdateEbenHandler mHandler;
    Button mClear, mSave, mCancel;
    private String imgPath, imgUrl;
    private BackGroundThread thread;

    /**
     * Assigned in saveEbenBitmap before the thread starts, because UpdateEbenHandler hides it when
     * the upload message arrives.
     */
    protected DefaultProgress mListDefaultProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout mShowLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.eben_editor_for_mobile_layout_longmen, null);
        aCenterContainer.removeAllViews();
        ViewGroup.LayoutParams mlayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        aCenterContainer.addView(mShowLayout, mlayout);
        ImageView mIvLogo = (ImageView) findViewById(R.id.log_image);
        mIvLogo.setVisibility(View.INVISIBLE);
        TextView mTvSignOut = (TextView) findViewById(R.id.sing_out);
        mTvSignOut.setVisibility(View.INVISIBLE);
        aWellcome.setText("签批意见修改");

        mHandler = new UpdateEbenHandler();

        imgPath = getIntent().getStringExtra("OPINION_IMG_PATH");
        imgUrl = getIntent().getStringExtra("OPINION_IMG_URL");

        mPaintView = (PaintView) this.findViewById(R.id.ink);
        mSave = (Button) this.findViewById(R.id.eben_save_bitmap);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The cached drawing passes through ComonUtil.scaleBitmap with factor 1 before
                // cropping; the result is recycled once saveEbenBitmap has copied from it.
                Bitmap map = mPaintView.getCachebBitmap();
                Bitmap bitmap = ComonUtil.scaleBitmap(map, 1);
                saveEbenBitmap(bitmap);
                recycle(bitmap);
            }
        });
        mClear = (Button) this.findViewById(R.id.eben_clear_bitmap);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPaintView.clear();
                mPaintView.invalidate();
            }
        });
        mCancel = (Button) this.findViewById(R.id.eben_cancel_bitmap);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog();
            }
        });

        // Posting defers the keyboard request until after onCreate has returned and the view tree
        // is set up, instead of requesting it mid-creation.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                EditText mEdit = (EditText) findViewById(R.id.edit_aggust);
                InputMethodManager imm = (InputMethodManager) mEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEdit, 0);
            }
        });
    }

    public void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard(View v) {
        // Sets the window's soft input mode to hidden and also hides any keyboard now showing; v
        // only supplies the context and window token.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Removes imgPath only when it is present; used by both discard paths.
     */
    private void deleteFile() {
        File file = new File(imgPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Measured sizes stay zero until layout, so sizing and loading happen here rather than in
     * onCreate; this runs on each focus gain or loss, reloading the file every time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            mPaintView.setSize(mPaintView.getMeasuredWidth(), mPaintView.getMeasuredHeight());
            loadFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地的图片
     */
    private void loadFile() {
        // A missing file leaves the view as it is.
        File file = new File(imgPath);
        if (file.exists()) {
            mPaintView.load(file);
        }
    }

    public void alertDialog() {
        // The prompt shows only when the drawing changed and is not blank; otherwise the screen
        // closes, imgPath is deleted and nothing is uploaded.
        if (mPaintView.isChanged() && !mPaintView.isWhite()) {
            AlertDialogClickListener listener = new AlertDialogClickListener();
            AlertDialog dialogs = new AlertDialog.Builder(this).create();
            dialogs.setTitle("系统提示");
            dialogs.setMessage("手写签批有修改,是否保存");
            dialogs.setButton("保存", listener);
            dialogs.setButton2("退出", listener);
            dialogs.show();
        } else {
            mPaintView.clear();
            mPaintView.invalidate();
            deleteFile();
            finish();
        }
    }

    /**
     * 点确认或者取消按钮的处理
     *
     */
    private class AlertDialogClickListener implements android.content.DialogInterface.OnClickListener {
        /**
         * Save runs the same export as the save button; exit clears the view, deletes imgPath and
         * closes without uploading.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Bitmap map = mPaintView.getCachebBitmap();
                    Bitmap bitmap = ComonUtil.scaleBitmap(map, 1);
                    saveEbenBitmap(bitmap);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    mPaintView.clear();
                    mPaintView.invalidate();
                    deleteFile();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back goes through the same prompt as the cancel button.
     */
    public void onBackPressed() {
        alertDialog();
    }


    /**
     * 本方法保存签作之后的图片到对应的文件中
     */
    private void saveEbenBitmap(Bitmap bitmap) {
        // The old file is removed before the blank check, so a blank drawing closes the screen and
        // leaves no file at imgPath.
        File file = new File(imgPath);
        //存在则删除
        if (file.exists()) {
            file.delete();
        }
        if (!mPaintView.isWhite()) {
            try {
                // The box starts inverted, with each minimum at the far edge and each maximum at
                // 0, so the first ink pixel found sets all four bounds.
                int tempMaxY = 0;
                int tempMinY = bitmap.getHeight();
                int tempMaxX = 0;
                int tempMinX = bitmap.getWidth();
                // Samples every 10th pixel on each axis; a pixel that is neither fully transparent
                // (0) nor opaque white (-1, that is 0xFFFFFFFF) counts as ink.
                for (int x = 0; x < bitmap.getWidth(); x += 10) {
                    for (int y = 0; y < bitmap.getHeight(); y += 10) {
                        if (bitmap.getPixel(x, y) != 0 && bitmap.getPixel(x, y) != -1) {
                            if (x < tempMinX) {
                                tempMinX = x;//起始点x
                            }
                            if (x > tempMaxX) {
                                tempMaxX = x;//终点x
                            }
                            if (y < tempMinY) {
                                tempMinY = y;//起始点y
                            }
                            if (y > tempMaxY) {
                                tempMaxY = y;//终点y
                            }
                        }
                    }
                }

                // Adds a 15-pixel margin and clamps to the bitmap: ink sampled at x 100..300 and y
                // 50..120 on a 600x400 bitmap gives x 85..315 and y 35..135, a 230x100 crop.
                tempMinX = tempMinX - 15 <= 0 ? 0 : tempMinX - 15;//超出范围会报错 原点坐标必须 >=0
                tempMinY = tempMinY - 15 <= 0 ? 0 : tempMinY - 15;//同上
                tempMaxX = tempMaxX + 15 >= bitmap.getWidth() ? bitmap.getWidth() : tempMaxX + 15;//超出有效范围也会报错
                tempMaxY = tempMaxY + 15 >= bitmap.getHeight() ? bitmap.getHeight() : tempMaxY + 15;

                ComonUtil.getScale(tempMaxX - tempMinX);
                Matrix matrix = new Matrix();
                matrix.postScale(1f, 1f);

                // If no ink was sampled, the box stays inverted; for a width of 600 this gives
                // minX 585 and maxX 15, so the difference is negative and the crop falls back to 1
                // pixel.
                int tempMaxXDiffTempMinX = tempMaxX - tempMinX;
                int cropWidth = 1;
                if (tempMaxXDiffTempMinX > 1) {
                    cropWidth = tempMaxXDiffTempMinX;
                }
                int cropHeight = 1;
                int tempMaxYDiffTempMinY = tempMaxY - tempMinY;
                if (tempMaxYDiffTempMinY > 1) {
                    cropHeight = tempMaxYDiffTempMinY;
                }

                // The identity matrix keeps the crop at its original size, and the clamp keeps the
                // crop's origin plus its width and height inside the source bitmap.
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, tempMinX, tempMinY, cropWidth, cropHeight, matrix, true);
                // Matches the crop's size; filling it white first turns the drawing's transparent
                // parts white in the saved PNG.
                Bitmap sourceBitmap = Bitmap.createBitmap(cropWidth <= 1 ? 1 : cropWidth, cropHeight > 1 ? cropHeight : 1, Bitmap.Config.ARGB_8888);

                Canvas cans = new Canvas(sourceBitmap);
                cans.drawColor(Color.WHITE);
                cans.drawBitmap(bitmap1, 0, 0, null);

                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // The white-backed copy is written; PNG ignores the quality value.
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.close();
                recycle(bitmap1);
                recycle(sourceBitmap); //回收资源

                // Progress is shown before this main-thread call returns, so the handler's hidden
                // call always follows show.
                mListDefaultProgress = new DefaultProgress(this, "正在修改图片意见...");
                Object[] params = new Object[0];
                thread = new BackGroundThread(params, this, mHandler);
                thread.start();
                mListDefaultProgress.show();
            } catch (IOException e) {
                this.finish();
                return;
            }
        } else {
            this.finish();
            return;
        }
    }

    /**
     * Uploads imgPath to imgUrl and posts one message to mHandler: 1 if the JSON reply's status is
     * true, else -1 with the server msg or exception text under EXCEPTION_MSG; failed replies are
     * logged as well.
     */
    @Override
    public void doBackGround(Object... objs) {
        Message msg = new Message();
        Bundle data = new Bundle();
        try {
            JSONObject result = new JSONObject(FileUtils.uploadOpinionImage(imgUrl, imgPath));
            if (result.getBoolean("status")) {
                WriteLogUtil.writeBydate("上传修改的图片意见成功,接口返回结果为:" + result.toString(), this.getClass().getName());
                msg.what = 1;
            } else {
                WriteLogUtil.writeBydate("上传修改的图片意见失败,接口返回结果为:" + result.toString(), this.getClass().getName());
                data.putString("EXCEPTION_MSG", result.getString("msg"));
                msg.what = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.putString("EXCEPTION_MSG", e.getMessage() == null ? "抱歉,发生未知异常" : e.getMessage());
            msg.what = -1;
        } finally {
            // Sending in finally means an exception still produces a message, so the progress
            // dialog is hidden.
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * On failure, logs EXCEPTION_MSG and keeps the editor open; on success, sets RESULT_OK and
     * finishes.
     */
    class UpdateEbenHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mListDefaultProgress.hidden();
            if (msg.what == -1) {
                Bundle data = msg.getData();
                WriteLogUtil.writeBydate(data.getString("EXCEPTION_MSG"), this.getClass().getName());
                Toast.makeText(UpdateEbenEditorForMobileActivity.this, "意见修改失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(UpdateEbenEditorForMobileActivity.this, "意见修改成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
