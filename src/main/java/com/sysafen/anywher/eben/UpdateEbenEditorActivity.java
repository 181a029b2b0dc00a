/*
 * Lets the user revise an opinion image with pen input and upload the result. onCreate reads the
 * image path and upload URL from the intent, builds the screen and loads the stored image,
 * enlarged 1.6 times, into the pen layout. Saving, from the save button or the exit dialog,
 * exports the inked area, shrinks it by 1/1.6, writes it as PNG over imgPath and starts a
 * BackGroundThread with this activity and mHandler. doBackGround uploads the file and posts the
 * outcome to UpdateEbenHandler, which reports it on the main thread. The file at imgPath is
 * deleted when changes are discarded and again in onDestroy.
 */
package com.sysafen.anywher.eben;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.views.PennableLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class UpdateEbenEditorActivity extends MainActivity {

    /**
     * Holds the editable ink; its stroke bounds, modified flag and exported bitmap drive both
     * saving and the exit prompt.
     */
    private PennableLayout mScrawlLayout;
    Button mClear, mSave, mCancel;
    /**
     * Local image that is loaded on start, overwritten on save, uploaded, and deleted on discard
     * or destroy.
     */
    private String imgPath;
    private UpdateEbenHandler mHandler;
    private String imgUrl;
    /**
     * Created in saveEbenBitmap just before the upload thread starts; UpdateEbenHandler calls
     * hidden on it, so it must be set before any message arrives.
     */
    protected DefaultProgress mListDefaultProgress;
    private BackGroundThread thread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever the inherited center container holds with the editor layout, filling
        // its whole area.
        LinearLayout mShowLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.eben_editor_layout_longmen, null);
        aCenterContainer.removeAllViews();
        ViewGroup.LayoutParams mlayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        aCenterContainer.addView(mShowLayout, mlayout);
        ImageView mIvLogo = (ImageView) findViewById(R.id.log_image);
        mIvLogo.setVisibility(View.INVISIBLE);
        TextView mTvSignOut = (TextView) findViewById(R.id.sing_out);
        mTvSignOut.setVisibility(View.INVISIBLE);
        aWellcome.setText("意见修改");

        mHandler = new UpdateEbenHandler();

        // Several methods build a File from imgPath, so a missing extra makes those File
        // constructors throw.
        imgPath = getIntent().getStringExtra("OPINION_IMG_PATH");
        imgUrl = getIntent().getStringExtra("OPINION_IMG_URL");
        mScrawlLayout = (PennableLayout) this.findViewById(R.id.ink);
        mScrawlLayout.setStrokeWidth(4);
        mScrawlLayout.showPenIconOnTaskBar(true);

        mSave = (Button) this.findViewById(R.id.eben_save_bitmap);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the rectangle returned by computeBounds is exported, so the saved image
                // covers the inked area rather than the full canvas.
                Rect rect = mScrawlLayout.computeBounds(new Rect());
                Bitmap bitmap = mScrawlLayout.exportBitmap(rect, rect.width(), rect.height());
                saveEbenBitmap(bitmap);
                recycle(bitmap);
            }
        });
        mClear = (Button) this.findViewById(R.id.eben_clear_bitmap);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mScrawlLayout.clear();
                mScrawlLayout.invalidate();
            }
        });
        mCancel = (Button) this.findViewById(R.id.eben_cancel_bitmap);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog();
            }
        });

        // Runs after mScrawlLayout is looked up, because loadFile inserts the image into it.
        loadFile();
    }

    public void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Uploads imgPath to imgUrl and posts one message to mHandler: what 1 when the JSON reply has
     * status true, otherwise -1 with the server's msg or the exception text under EXCEPTION_MSG.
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
                data.putString("EXCEPTION_MSG", result.getString("msg"));
                msg.what = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.putString("EXCEPTION_MSG", e.getMessage() == null ? "抱歉,发生未知异常" : e.getMessage());
            msg.what = -1;
        } finally {
            // Sending in finally means a message goes out even when the upload or JSON parsing
            // throws, so the progress dialog still gets hidden.
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }


    /**
     * 点确认或者取消按钮的处理
     *
     */
    private class AlertDialogClickListener implements android.content.DialogInterface.OnClickListener {
        /**
         * Save exports and saves like the save button but swallows any exception; exit clears the
         * ink, deletes imgPath and closes without uploading.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        Rect rect = mScrawlLayout.computeBounds(new Rect());
                        Bitmap bitmap = mScrawlLayout.exportBitmap(rect, rect.width(), rect.height());
                        saveEbenBitmap(bitmap);
                    } catch (Exception e) {
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    mScrawlLayout.clear();
                    mScrawlLayout.invalidate();
                    File file = new File(imgPath);
                    file.delete();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back goes through the same prompt as the cancel button instead of closing directly.
     */
    public void onBackPressed() {
        alertDialog();
    }

    public void alertDialog() {
        // The dialog appears only when the ink was modified; otherwise the screen closes and the
        // file is deleted with no upload.
        if (mScrawlLayout.isDataModified()) {
            AlertDialogClickListener listener = new AlertDialogClickListener();
            AlertDialog dialogs = new AlertDialog.Builder(this).create();
            dialogs.setTitle("系统提示");
            dialogs.setMessage("手写签批有修改,是否保存");
            // setButton and setButton2 register the positive and negative buttons, which match the
            // BUTTON_POSITIVE and BUTTON_NEGATIVE cases in the listener.
            dialogs.setButton("保存", listener);
            dialogs.setButton2("退出", listener);
            dialogs.show();
        } else {
            mScrawlLayout.clear();
            mScrawlLayout.invalidate();
            File file = new File(imgPath);
            file.delete();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, including after a successful upload, so the local copy is removed
        // when the screen goes away.
        File file = new File(imgPath);
        file.delete();
        if (mScrawlLayout != null) {
            mScrawlLayout.showPenIconOnTaskBar(false);
        }
        super.onDestroy();
    }


    /**
     * 本方法保存签作之后的图片到对应的文件中
     */
    private void saveEbenBitmap(Bitmap bitmap) {
        // If the delete fails, the file still exists, and the else branch closes the screen
        // without saving.
        File file = new File(imgPath);
        //存在则删除
        if (file.exists()) {
            file.delete();
        }
        //不存在则新建
        if (!file.exists()) {
            try {
                ComonUtil.getScale(bitmap.getWidth());
                Matrix matrix = new Matrix();
                // The export is scaled back by the 1.6 enlargement applied in loadFile, so map and
                // sourceBitmap keep the stored size.
                matrix.postScale(1f / 1.6f, 1f / 1.6f);
                // For an 800x480 export, the 1/1.6 matrix yields a 500x300 bitmap.
                Bitmap map = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // isWhite only tests for a non-positive width, so any exported bitmap that has
                // pixels counts as content.
                if (!isWhite(map)) {//非空白图片
                    Canvas cans = new Canvas(sourceBitmap);
                    cans.drawColor(Color.WHITE);
                    cans.drawBitmap(map, 0, 0, null);
                } else {
                    this.finish();
                    return;
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // map, the scaled export, is what gets written; PNG is lossless, so the quality
                // argument of 50 has no effect.
                map.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.close();
                recycle(map);
                recycle(sourceBitmap); //回收资源

                // show runs before this main-thread call returns, and UpdateEbenHandler runs on
                // the main thread, so hidden always comes after show.
                mListDefaultProgress = new DefaultProgress(this, "正在修改图片意见...");
                Object[] params = new Object[0];
                // The params are empty because doBackGround reads imgUrl and imgPath from fields.
                thread = new BackGroundThread(params, this, mHandler);
                thread.start();
                mListDefaultProgress.show();
            } catch (IOException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.finish();
            return;
        }
    }

    /**
     * Returns true only for a zero or negative width; pixel colours are never examined.
     */
    public boolean isWhite(Bitmap map) {
        if (map.getWidth() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 加载本地的图片
     */
    private void loadFile() {
        try {
            // Decodes imgPath and enlarges it 1.6 times, for example 500x300 to 800x480, then
            // inserts it at the layout's top-left; a missing file is logged and the layout stays
            // empty.
            FileInputStream fis = new FileInputStream(imgPath);
            Bitmap bitmap2 = BitmapFactory.decodeStream(fis);
            Matrix matrix = new Matrix();
            matrix.postScale(1.6f, 1.6f);
            Bitmap bmp = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
            try {
                mScrawlLayout.insert(0, 0, bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Created in onCreate, so it handles messages on the main thread; only success sets RESULT_OK
     * and finishes, while failure leaves the editor open for another try.
     */
    class UpdateEbenHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mListDefaultProgress.hidden();
            if (msg.what == -1) {
                Bundle data = msg.getData();
                Toast.makeText(UpdateEbenEditorActivity.this, "意见修改失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(UpdateEbenEditorActivity.this, "意见修改成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
