/*
 * Shows one supervision item so the user can read its files, sign it or pass it on for approval.
 * onCreate fetches the detail JSON on a worker thread and posts message 1 to theHandler, which
 * draws the form table and the body and attachment buttons. A file button's job, doBackGround,
 * downloads the file and opens it in an external editor whose save broadcast leaves the saved path
 * in docSavePath or hisSavePaths. The pen button opens a signature editor; its result redraws the
 * form, which finds the saved picture, and submitPishiImage uploads everything and sends the item.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.eben.EbenEditorActivity;
import com.sysafen.anywher.eben.EbenEditorForMobileActivity;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.sysafen.newUI.components.utils.RowBean;
import com.sysafen.newUI.components.utils.UIUtils;
import com.rennonix.common.ServerIConst;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: DubanProcessActivity
 * @Description: 督办详情界面
 */
public class DubanProcessActivity extends MainActivity {
    private static final String FILE_SIZE = "fileSize";// 文件大小串
    private static final String FILE_NAME = "fileName";// 文件名称串
    private static final String FILE_URL = "fileUrl";// 文件URL串
    private static final String FILE_ISMODIFY = "isMoidfy";// 是否意见修订串

    /**
     * Only EBENEDITOR_REQUEST_CODE is compared in onActivityResult; the approve screen is started
     * with request code 1 and the external office app with 101, and both fall to its general
     * RESULT_OK branch.
     */
    public static final int APPROVE_REQUEST_CODE = 1000;// 审批请求编号
    public static final int OPINIONDELETE_REQUEST_CODE = 1001;// 意见删除请求编号
    public static final int EBENEDITOR_REQUEST_CODE = 1002;// 手写签批请求编号
    private static final String tag = "DubanProcessActivity";

    /**
     * The message value on which mHandler draws the revision-history buttons from
     * mRemoteWordEditHistoryFiles.
     */
    private static final int DOC_EDIT_HISTORY_OVER = 900;// 历史修订打开完毕

    /**
     * Horizontal dialog made by processThread when a file button is tapped; theHandler dismisses
     * it on any message, including the empty message 0 that doBackGround sends after a download.
     */
    private ProgressDialog mProgressDialog;
    private TextView mProcessNameTv;
    private LinearLayout mFormInfoTv;
    private String mFormJson;
    private LinearLayout mCacelButton;
    private TextView mCacelButtonText;
    private LinearLayout mSubmitButton;
    private TextView mSubmitButtonText;
    /**
     * Id of the item, read from the launching intent; sent with the detail request, passed to the
     * approve screen and copied into mAssignmentId.
     */
    private String collectId;
    /**
     * Set to true in onCreate; layoutForm shows the submit button only when this is true and the
     * detail's isLeader text contains "true".
     */
    private boolean isShenpi;
    private SharedPreferences mSharedPreferences;
    /**
     * Static, so one list is shared by every instance of this screen; layoutForm replaces it with
     * the parsed rows and onStop clears it. After the Gson assignment it may be null, which is why
     * onStop checks before clearing.
     */
    private static List<RowBean> mRowBeanList = new ArrayList<RowBean>();// 表单对象
    /**
     * Row index of the last tapped pen button, stored by ImgClickListener.
     */
    private int clickRow = 1;
    /**
     * First and last row index that got a signature column while the table was drawn; 0 serves as
     * the not-yet-set marker for startShow, and both keep their values across redraws.
     */
    private int startShow = 0;
    private int endShow = 0;
    /**
     * Path and image id of a saved signature picture found while drawing the table; when several
     * rows have one, the last row drawn wins. submitPishiImage uploads imgPath and sends imgId.
     */
    private String imgPath;
    private String imgId;

    //手写签批图片的temp路径
    private String imgPathTmp;
    /**
     * Image id of the row whose pen button was tapped, passed to the signature editor together
     * with imgPathTmp.
     */
    private String imgIdTmp;

    private EditText et;
    /**
     * These three start from userSetCachePath as it is at construction and are assigned again in
     * onCreate after super.onCreate, so the download folders follow its value at that later point.
     */
    private String WORD_PATH = userSetCachePath + "/word/";
    private String WORD_EDIT_HISTORY_PATH = userSetCachePath + "/word_eidt_history/";
    private String ATTACH_PATH = userSetCachePath + "/attach/";
    boolean worDocHasDown = false;// 正文是否下载
    private long mWordCreateTime = 0L;
    private long mWordEditTime = 0L;
    private String attachOpenUrl;
    private String wordOpenUrl;
    private String wordEditHsitoryOpenUrl;

    private WPSBroadCastReceiver wpsBroadCastReceiver;// 广播接收器，接收正文修改后的地址

    /**
     * Key for this item's signature pictures and uploads: it names the picture folder, tags the
     * sign layouts and is sent with each upload and with the final send.
     */
    private String mAssignmentId;

    /**
     * Folder used by saveFile and getImageFile; saveFile creates only this last level when it is
     * missing.
     */
    public static final String PISHI_IMAGE_PATH = "/sdcard/AppFiles/com.sysafen.anywher.pishiimage/";

    /**
     * Matches a whole img tag, from "<img" through a closing ">"; getImageUrl applies it
     * case-insensitively.
     */
    private static final String IMGURL_REG = "<img.*src=(.*?)[^>]*?>";
    /**
     * Matches from "http:" up to the first quote, ">" or whitespace; getTableViewForForm only
     * checks whether any such match exists in a cell.
     */
    private static final String IMGSRC_REG = "http:\"?(.*?)(\"|>|\\s+)";
    /**
     * String.split takes a regular expression, so the pipe is escaped; a bare "|" would split
     * between every character.
     */
    private static final String SPLIT = "\\|";
    /**
     * A SHOWNAME line containing this text is drawn by setUpPishiForm as a downloaded image
     * instead of as plain text.
     */
    private static final String IMG_TAG = "img src";

    /**
     * Paths reported by DOC_EDIT save broadcasts, kept without duplicates and only when inside
     * wpsFileDir; submitPishiImage uploads each one that still exists and then deletes the file.
     */
    private ArrayList<String> hisSavePaths = new ArrayList<String>();
    /**
     * Set by the receiver from a WORD save broadcast whose path lies inside wpsFileDir;
     * submitPishiImage uploads that file and deletes it.
     */
    private String docSavePath;// 文档储存路径;
    /**
     * Parent folder of the file last handed to the external editor; isInWpsFileDir accepts only
     * save paths under it.
     */
    private String wpsFileDir;// 交给WPS打开的文档所在目录

    /**
     * Loading indicator hidden by both handlers; submitPishiImage replaces it with a new one for
     * each send.
     */
    private DefaultProgress mDefaultProgress;

    //附件文档
    private TextView mAttachUrlContainerTitle;
    private LinearLayout mAttachUrlContainer;
    /**
     * One entry per element of the detail's attach array, in order; each attachment button's tag
     * is its index here.
     */
    private RemoteFileBean[] mRemoteAttachFiles;

    private TextView mWordUrlContainerTitle;
    //正文文档
    private LinearLayout mWordUrlContainer;
    /**
     * Body file from the detail's word object; stays null when the detail has none, and then
     * layoutDocWord adds no button.
     */
    private RemoteFileBean mRemoteWordFile;

    private TextView mWordEditHistoryContainerTitle;
    //正文修订历史文档
    private LinearLayout mWordEditHistoryContainer;
    /**
     * Drawn by layoutDocEditHistory when mHandler receives DOC_EDIT_HISTORY_OVER.
     */
    private RemoteFileBean[] mRemoteWordEditHistoryFiles;

    private TextView mRefreshAttachBtn;
    private TextView mRefreshWordBtn;

    //WORD正文修订模式
    private int edocporectflag = 0;// 正文修改标志,用来标注是否是第一次修改,达到只记录第一次修改的目的
    //意見修订模式
    private int yzedocflag = 0;

    /**
     * Sent with the detail request: "pad" by default, changed to "mobile" in onCreate on non-pad
     * systems.
     */
    private String vers = "pad";

    private LinearLayout mWordDocEditContainer;

    /**
     * backJobDocDown, backJobAttchDown and backJobDocEditHostory are built anew on each tap of
     * their buttons, with this activity and theHandler, and the field then holds the newest job.
     */
    private BackGroundThread backJobDocEditHostory;
    private BackGroundThread backJobBiaoDan;
    private BackGroundThread backJobDocDown;
    private BackGroundThread backJobAttchDown;

    private Params mParams = new Params();

    /**
     * Set once a saved signature picture file is found while drawing the table; it is passed to
     * the signature editor and gates the picture upload in submitPishiImage.
     */
    public boolean hasEbenImage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and hidden by theHandler once the detail request ends, whatever its
        // outcome.
        mDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
        LayoutInflater inflater = LayoutInflater.from(this);

        mOperatorToolBar.setVisibility(LinearLayout.VISIBLE);
        // The inherited toolbar's own views are removed so only this screen's cancel and submit
        // buttons remain in it.
        mOperatorToolBar.removeAllViews();
        RelativeLayout operatorLy = (RelativeLayout) inflater.inflate(R.layout.operator_button_duban, null);
        mOperatorToolBar.addView(operatorLy);

        mLogView = (ImageView) findViewById(R.id.log_image);
        mLogView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The launching intent must carry extras with "collectid"; without any extras getExtras
        // returns null and the getString call below throws.
        Bundle bundle = getIntent().getExtras();

        isShenpi = true;
        collectId = bundle.getString("collectid");
        // The item's id is the assignment id of its signature pictures and of its send.
        mAssignmentId = collectId;
        // Assigned again now that super.onCreate has run, so the paths use userSetCachePath as it
        // is at this point.
        WORD_PATH = userSetCachePath + "/word/";
        WORD_EDIT_HISTORY_PATH = userSetCachePath + "/word_eidt_history/";
        ATTACH_PATH = userSetCachePath + "/attach/";
        // The inherited center area is emptied so the detail layout added below is its only child.
        aCenterLy.removeAllViews();
        LinearLayout docInfoLayout = (LinearLayout) inflater.inflate(R.layout.doc_info, null);

        mProcessNameTv = (TextView) docInfoLayout.findViewById(R.id.process_name);
        mFormInfoTv = (LinearLayout) docInfoLayout.findViewById(R.id.form_info);

        mRefreshWordBtn = (TextView) docInfoLayout.findViewById(R.id.refresh_word_btn);
        mRefreshAttachBtn = (TextView) docInfoLayout.findViewById(R.id.refresh_attach_btn);

        mWordUrlContainerTitle = (TextView) docInfoLayout.findViewById(R.id.word_url);
        mWordUrlContainer = (LinearLayout) docInfoLayout.findViewById(R.id.word_url_container);
        mWordDocEditContainer = (LinearLayout) docInfoLayout.findViewById(R.id.word_edit_by_sailan_container);

        mWordEditHistoryContainerTitle = (TextView) docInfoLayout.findViewById(R.id.word_edit_history_url);
        // For one configured server host the body and history titles get different wording; other
        // hosts keep the layout's titles.
        if (ServerIConst.HTTP_HOST.equals("203.0.113.10")) {
            mWordUrlContainerTitle.setText("文稿信息栏");
            mWordEditHistoryContainerTitle.setText("文稿签批记录");
        }
        mWordEditHistoryContainer = (LinearLayout) docInfoLayout.findViewById(R.id.word_edit_history_url_container);
        mAttachUrlContainerTitle = (TextView) docInfoLayout.findViewById(R.id.attach_url);// 附件信息
        mAttachUrlContainer = (LinearLayout) docInfoLayout.findViewById(R.id.attach_url_container);

        mCacelButton = (LinearLayout) mOperatorToolBar.findViewById(R.id.cacel_button);
        mCacelButtonText = (TextView) mOperatorToolBar.findViewById(R.id.cacel_button_text);
        // Off pad systems the cancel label is set to 15sp; setTextSize with a single float uses
        // sp.
        if (!ModuleConfig.isPadSystem())
            mCacelButtonText.setTextSize(15);
        mSubmitButton = (LinearLayout) mOperatorToolBar.findViewById(R.id.submit_button);
        mSubmitButtonText = (TextView) mOperatorToolBar.findViewById(R.id.submit_button_text);
        if (!ModuleConfig.isPadSystem()) {
            mSubmitButtonText.setTextSize(15);
            // Off pad systems the detail request asks for the mobile variant.
            vers = "mobile";
        }
        // Opens the approve screen for this item; if it returns RESULT_OK with the DUBAN_SUCCESS
        // action, onActivityResult closes this screen too.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("collectId", collectId);
                intent.putExtras(bundle);
                intent.setClass(DubanProcessActivity.this, DubanApproveActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ViewGroup.LayoutParams aCenterLayoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        aCenterLy.addView(docInfoLayout, aCenterLayoutParams);
        // 关闭按钮类
        mCacelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The detail request runs off the main thread, since Android does not allow network calls
        // there; the outcome reaches the main thread through theHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    String duBanDetailUrl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryDuBanDetail.jsp";
                    JSONObject jsonObject = mHttpClientService.getDubanDetail(duBanDetailUrl, collectId, vers);
                    // A missing status key makes getBoolean throw, which ends as message -1.
                    Boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // The whole JSON is kept as text and parsed later by layoutForm on the
                        // main thread, both for isLeader and for the form rows.
                        mFormJson = jsonObject.toString();
                        // The item's body ("word") and attachments ("attach"): fileName, fileUrl.
                        JSONObject word = jsonObject.optJSONObject("word");
                        if (word != null) {
                            mRemoteWordFile = remoteFile(word);
                        }
                        JSONArray attach = jsonObject.optJSONArray("attach");
                        if (attach != null) {
                            // Sized to the array so the button tags in layoutAttach index it
                            // directly; for an empty array layoutAttach draws nothing.
                            mRemoteAttachFiles = new RemoteFileBean[attach.length()];
                            for (int i = 0; i < attach.length(); i++) {
                                mRemoteAttachFiles[i] = remoteFile(attach.getJSONObject(i));
                            }
                        }
                    }
                    // Message 1 is also sent when status is false; then mFormJson and the file
                    // fields stay unset, so none of the three layout steps adds anything.
                    message.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure theHandler gets -1, which only hides the loading indicators.
                    message.what = -1;
                }
                // theHandler was created with the activity on the main thread, so its
                // handleMessage runs there and may touch views.
                theHandler.sendMessage(message);
            }
        }).start();

        aWellcome.setText("督办详情");
    }

    /**
     * Builds a download description from one JSON file object; missing keys give empty strings
     * through optString.
     */
    private RemoteFileBean remoteFile(JSONObject file) {
        RemoteFileBean bean = new RemoteFileBean();
        bean.fileId = file.optString("fileId");
        // getName keeps only the last path segment, so "a/b/report.doc" becomes "report.doc" and
        // the download lands directly in the target folder.
        bean.fileName = new File(file.optString("fileName")).getName();
        bean.fileRemoteUrl = file.optString("fileUrl");
        return bean;
    }

    /**
     * The download jobs of the file buttons: workInfo[2] is 3 for the body, 4 for the attachment
     * at index workInfo[0]. The file is then opened in WPS, the body for revision (its save
     * broadcast gives docSavePath), an attachment read-only.
     */
    @Override
    public void doBackGround(Object[] workInfo) {
        final boolean body = (Integer) workInfo[2] == 3;
        // For an attachment, workInfo[0] is the button's tag as text, e.g. "2" for the third
        // button, parsed back into the array index.
        final RemoteFileBean file = body ? mRemoteWordFile : mRemoteAttachFiles[Integer.parseInt((String) workInfo[0])];
        final String dir = body ? WORD_PATH : ATTACH_PATH;
        try {
            // The listener ignores progress and success, so the dialog from processThread is never
            // advanced; only theHandler's dismissal ends it.
            new HttpDownloadFile().downloadUpgradePackage(file.fileRemoteUrl, dir, file.fileName,
                new HttpDownloadFile.DownloadFileListener() {
                    @Override
                    public void downloadSuccess() {
                    }

                    @Override
                    public void update(int rate) {
                    }
                }, this);
        } catch (Exception e) {
            // A failed download is rethrown unchecked, so the message and the open below are
            // skipped and this method does not dismiss the dialog.
            throw new RuntimeException(e.getMessage(), e);
        }
        // Message 0 matches no case in theHandler, but every message there hides the progress
        // dialogs first.
        theHandler.sendEmptyMessage(0);
        // Starting the editor, or showing the install dialog, is done on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The body opens in Normal mode tagged WORD, so its save broadcast sets
                // docSavePath; an attachment opens ReadOnly tagged ATTACH, and the receiver keeps
                // no path for it.
                openUrlByWPS(new File(dir, file.fileName).getPath(), false, body ? "Normal" : "ReadOnly",
                    body ? "WORD" : "ATTACH");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of running the inherited back handling.
        DubanProcessActivity.this.finish();
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pen editor saved the signature picture at imgPathTmp: the form is drawn again, which
        // shows it and picks it up (imgPath, imgId), and the instruction is sent with the uploads.
        if (requestCode == EBENEDITOR_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // Redrawing the table is what finds the picture file saved by the editor and
                    // sets imgPath, imgId and hasEbenImage.
                    layoutForm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if the redraw failed; the send then uses whatever imgPath and imgId
                // were set before.
                submitPishiImage(mAssignmentId);
            }
            // The pen result never reaches the DUBAN_SUCCESS check below.
            return;
        }
        // Covers the approve screen (request code 1) and any other request: only RESULT_OK with
        // the DUBAN_SUCCESS action closes this screen.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getAction() != null) {
                if (data.getAction().equals(DubanApproveActivity.DUBAN_SUCCESS)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (backJobBiaoDan != null) {
            backJobBiaoDan.stop();
        }
        // Clears the static rows shared by all instances when the screen stops; a later layoutForm
        // rebuilds them from mFormJson.
        if (mRowBeanList != null) {
            mRowBeanList.clear();
        }

    }

    /**
     * @throws Exception 画表格
     * @Title: layoutForm
     * @Description: 布局Form 信息表
     */
    private void layoutForm() throws Exception {
        // Does nothing until the detail request has stored mFormJson.
        if (mFormJson != null) {
            // The current list is emptied before it is replaced by the rows parsed below.
            mRowBeanList.clear();
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(mFormJson);
                // getString throws when isLeader is missing, and the empty catch then leaves the
                // submit button as the layout has it. This method only makes the button visible,
                // never hides it.
                String isLeader = jsonObject.getString("isLeader");
                if (isLeader.contains("true") && isShenpi)
                    mSubmitButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            // Gson maps the detail's result array into FormJsonDto.result, and the static list is
            // then replaced by that new list.
            FormJsonDto formJsonDto = gson.fromJson(mFormJson, FormJsonDto.class);
            mRowBeanList = formJsonDto.result;
            if (mRowBeanList != null && mRowBeanList.size() > 0) {
                // Old table views are removed first, so the redraw after the pen editor replaces
                // the table rather than adding a second one.
                mFormInfoTv.removeAllViews();
                try {
                    LinearLayout formInfo = (LinearLayout) getTableViewForForm(mRowBeanList, null);
                    mFormInfoTv.addView(formInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param HTML
     * @Title: getImageUrl
     * @Description: 获取 HTML 中图片
     */
    private List<String> getImageUrl(String HTML) {
        // Each find returns the whole matched tag; text without img tags gives an empty list.
        Matcher matcher = Pattern.compile(IMGURL_REG, Pattern.CASE_INSENSITIVE).matcher(HTML);
        List<String> listImageUrl = new ArrayList<String>();
        while (matcher.find()) {
            listImageUrl.add(matcher.group());
        }
        return listImageUrl;
    }

    /**
     * @param listImageUrl
     * @Title: getImageSrc
     * @Description: 获取 HTML 中图片路径
     */
    private List<String> getImageSrc(List<String> listImageUrl) {
        List<String> listImageSrc = new ArrayList<String>();
        if (listImageUrl != null) {
            for (String image : listImageUrl) {
                // The pattern is compiled anew for each tag. Each match has its last three
                // characters cut off; a match holds at least "http:" plus one end character, so
                // the substring cannot fail.
                Matcher matcher = Pattern.compile(IMGSRC_REG, Pattern.CASE_INSENSITIVE).matcher(image);
                while (matcher.find()) {
                    listImageSrc.add(matcher.group().substring(0, matcher.group().length() - 3));
                }
            }
        }
        return listImageSrc;
    }

    /**
     * @param mList,click
     * @return View
     * @Title: getTableViewForForm
     * @Description: mList：表格数据，click：点击事件
     */
    @SuppressWarnings("deprecation")
    public View getTableViewForForm(List<RowBean> mList, android.view.View.OnClickListener click) {
        LinearLayout form_layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        form_layout.setLayoutParams(layoutParams);
        // 5dp on the sides and 2.5dp top and bottom around the table.
        int horizontalPadding = ViewMesureUtils.dip2px(this, 5);
        int verticalPadding = ViewMesureUtils.dip2px(this, 2.5f);
        form_layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        form_layout.setOrientation(LinearLayout.VERTICAL);
        try {
            // Sorts the caller's list in place by RowBean's own ordering; with mRowBeanList this
            // reorders the shared static list.
            Collections.sort(mList);
            int addWidth = ViewMesureUtils.dip2px(this, 10);
            int width = 0;
            // Column percentages are applied to the screen width less 10dp, matching the two 5dp
            // side paddings set above.
            width = getResources().getDisplayMetrics().widthPixels - addWidth;
            LayoutInflater inflater = LayoutInflater.from(this);
            Resources resources = getResources();

            // colspan becomes the largest count of comma-separated entries in any row's
            // COLSPAN_VALUE, e.g. "1,2,3" gives 3, and every row then gets that many cells. If no
            // row has COLSPAN_VALUE it stays 0 and rows get no cells.
            int colspan = 0;
            int grouplength = 0;
            for (int i = 0; i < mList.size(); i++) {
                RowBean rowBean = mList.get(i);
                if (rowBean.COLSPAN_VALUE != null) {
                    String[] coptions = rowBean.COLSPAN_VALUE.split(",");
                    grouplength = coptions.length;
                    if (grouplength > colspan) {
                        colspan = grouplength;
                    }
                }
            }

            for (int index = 0; index < mList.size(); index++) {
                RowBean rowBean = mList.get(index);
                if (rowBean != null) {
                    // Per-cell width percentages from WIDTHVALUE, padded with "0": "30,70" with
                    // colspan 3 gives 30, 70 and 0. A null WIDTHVALUE throws, and the outer catch
                    // then returns the rows drawn so far.
                    String[] w = new String[colspan];
                    for (int i = 0; i < colspan; i++) {
                        try {
                            w[i] = rowBean.WIDTHVALUE.split(",")[i];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            w[i] = "0";
                        }
                    }
                    // 显示名称集
                    String[] sn;
                    // Cell texts from SHOWNAME split on the pipe and padded with a space:
                    // "Title|Body" with colspan 3 gives Title, Body and " ".
                    sn = new String[colspan];
                    for (int i = 0; i < colspan; i++) {
                        try {
                            sn[i] = rowBean.SHOWNAME.split(SPLIT)[i];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            sn[i] = " ";
                        }

                    }

                    float fontSize;
                    // On pads the size is 22dp converted to pixels and capped at 22, e.g. 44 on a
                    // 2x screen becomes 22; the number is then given to setTextSize as sp.
                    if (ModuleConfig.isPadSystem()) {
                        float tmpfontSize = ViewMesureUtils.dip2px(this, 22);
                        if (tmpfontSize > 22) {
                            fontSize = 22;
                        } else {
                            fontSize = tmpfontSize;
                        }
                    } else {

                        // Elsewhere the row's FONTSIZE is parsed as a whole number, with 15 as
                        // default; a non-numeric value throws and ends the table at this row.
                        String tmpfontSize = rowBean.FONTSIZE;
                        if (tmpfontSize != null && !tmpfontSize.equals("")) {
                            fontSize = Long.valueOf(tmpfontSize).longValue();
                        } else {
                            fontSize = 15;
                        }
                    }
                    LinearLayout tableRow = (LinearLayout) inflater.inflate(R.layout.table_row_layout, null);
                    tableRow.setBackgroundDrawable(resources.getDrawable(R.drawable.table_line));
                    // The first row gets a top-border background; its cells are also drawn larger
                    // and bold below.
                    if (index == 0) {
                        tableRow.setBackgroundDrawable(resources.getDrawable(R.drawable.table_line_top));
                    }
                    for (int i = 0; i < colspan; i++) {
                        TextView textView = new TextView(this);
                        LinearLayout mainLinearLayout = new LinearLayout(this);
                        // Cell width in pixels: with width 1070 and w[i] "30", 30 / 100.0 * 1070
                        // gives 321. A non-numeric entry throws and ends the table.
                        int textWidth = (int) (Integer.parseInt(w[i]) / 100.0f * width);
                        textView.setTextSize(fontSize);
                        LayoutParams pr = new LayoutParams(textWidth, LayoutParams.FILL_PARENT);
                        textView.setLayoutParams(pr);
                        mainLinearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        textView.setLineSpacing(ViewMesureUtils.dip2px(this, 20), 0.6f);
                        LinearLayout.LayoutParams textViewLayPr =
                            new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(textWidth, LayoutParams.WRAP_CONTENT));
                        textViewLayPr.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        textViewLayPr.topMargin = ViewMesureUtils.dip2px(this, 8);
                        textViewLayPr.bottomMargin = ViewMesureUtils.dip2px(this, 5);
                        mainLinearLayout.setLayoutParams(textViewLayPr);
                        // The text view's params are replaced by match-parent ones; the cell's
                        // width now comes from mainLinearLayout's params set above.
                        layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-1, -1));
                        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        textView.setLayoutParams(layoutParams);

                        // Header row: 20sp, centered and bold, overriding the size and gravity set
                        // above.
                        if (index == 0) {
                            textView.setTextSize(20);
                            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                            TextPaint tp = textView.getPaint();
                            tp.setFakeBoldText(true);
                        }
                        // 添加签名及图片
                        if (sn[0].contains("领导批示") && i == 1) {
                            if (startShow == 0)
                                startShow = index;
                            endShow = index;
                            LinearLayout signLayout = new LinearLayout(this);
                            signLayout.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout.LayoutParams layP1 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-1, -2));
                            layP1.bottomMargin = 10;
                            signLayout.setLayoutParams(layP1);
                            // Tag format is the assignment id, an underscore and the row index,
                            // e.g. "42_3".
                            signLayout.setTag(mAssignmentId + "_" + index);

                            // Rows with ifshowsign == 1 get a pen button bound to this row index
                            // and the row's IMGSHOWID.
                            if (rowBean.ifshowsign == 1) {
                                Button button = new Button(this);
                                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-2, -2));
                                layoutParams.gravity = Gravity.RIGHT;
                                layoutParams.rightMargin = ViewMesureUtils.dip2px(this, 15);
                                layoutParams.topMargin = ViewMesureUtils.dip2px(this, 15);
                                layoutParams.bottomMargin = ViewMesureUtils.dip2px(this, 10);
                                button.setLayoutParams(layoutParams);
                                button.setText("手写签批");
                                button.setTextColor(Color.rgb(255, 255, 255));
                                button.setTextSize(fontSize);
                                button.setBackgroundResource(R.drawable.login_btn);
                                button.setOnClickListener(new ImgClickListener(index, rowBean.IMGSHOWID));
                                signLayout.addView(button);
                            }

                            // The cell text itself is drawn line by line, with img lines loaded as
                            // images.
                            setUpPishiForm(signLayout, sn[i], textWidth, fontSize);
                            // The picture saved by the signature editor for this item and row;
                            // File drops the doubled slash, so this names the same file
                            // ImgClickListener passes as IMG_PATH.
                            File imgFile =
                                new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage//" + mAssignmentId + "/" + index);
                            if (imgFile.exists()) {
                                // Every row with a picture overwrites imgPath and imgId, so the
                                // last such row is the one sent.
                                imgPath = imgFile.getPath();
                                imgId = rowBean.IMGSHOWID;

                                hasEbenImage = true;

                                Options options = new Options();
                                // inSampleSize 1 decodes at full size; a file that is not a valid
                                // image decodes to null and no image view is added, though
                                // hasEbenImage is already set.
                                options.inSampleSize = 1;
                                Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
                                if (bitmap != null) {
                                    ImageView imageView = new ImageView(this);
                                    LinearLayout.LayoutParams iv_cer_Lay1 =
                                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                                    // The sign layout has not been laid out yet, so getWidth
                                    // returns 0 here and the right margin is 0.
                                    iv_cer_Lay1.setMargins(0, 0, (int) (signLayout.getWidth() * 0.3), 20);
                                    imageView.setLayoutParams(iv_cer_Lay1);
                                    imageView.setPadding(ViewMesureUtils.dip2px(this, 5), 0, ViewMesureUtils.dip2px(this, 5), 0);

                                    imageView.setImageBitmap(bitmap);
                                    imageView.setTag("ebenimage_" + index);
                                    // Index -1 appends the picture after the button and the
                                    // instruction text.
                                    signLayout.addView(imageView, -1);
                                    hasEbenImage = true;

                                }
                            }
                            tableRow.addView(signLayout);

                            // 1dp black vertical line separating this cell from the next.
                            LinearLayout tederrow_line = new LinearLayout(this);
                            tederrow_line.setLayoutParams(
                                new LinearLayout.LayoutParams(ViewMesureUtils.dip2px(this, 1),
                                    LinearLayout.LayoutParams.FILL_PARENT));
                            tederrow_line.setBackgroundColor(Color.BLACK);
                            tableRow.addView(tederrow_line);
                        } else {

                            // Right padding is 18dp for cells after the first and 5px for the
                            // first cell.
                            int rightnum = ViewMesureUtils.dip2px(this, 18);
                            if (i == 0) {
                                rightnum = 5;
                            }

                            boolean haverShow = false;
                            // 添加签名及图片
                            if (rowBean.SHOWNAME.contains(
                                "领导批示")) {
                                LinearLayout.LayoutParams pishiLayPr =
                                    new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(textWidth, LayoutParams.WRAP_CONTENT));
                                pishiLayPr.gravity = Gravity.CENTER_VERTICAL;
                                pishiLayPr.topMargin = ViewMesureUtils.dip2px(this, 10);
                                pishiLayPr.bottomMargin = ViewMesureUtils.dip2px(this, 5);
                                mainLinearLayout.setLayoutParams(pishiLayPr);
                            }

                            mainLinearLayout.setPadding(ViewMesureUtils.dip2px(this, 1), 1, rightnum, 1);
                            textView.setText(sn[i]);

                            LinearLayout signLayout = new LinearLayout(this);
                            LinearLayout.LayoutParams layP1 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-1, -2));
                            layP1.bottomMargin = 10;
                            signLayout.setOrientation(LinearLayout.VERTICAL);
                            signLayout.setLayoutParams(layP1);
                            signLayout.setTag(mAssignmentId + "_" + index);

                            // Other rows with ifshowsign == 1 also get a pen button and any saved
                            // picture in their second cell, which switches that cell to the sign
                            // layout.
                            if (rowBean.ifshowsign == 1 && i == 1) {
                                if (startShow == 0)
                                    startShow = index;
                                endShow = index;
                                haverShow = true;
                                Button button = new Button(this);
                                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-2, -2));
                                layoutParams.gravity = Gravity.RIGHT;
                                layoutParams.rightMargin = ViewMesureUtils.dip2px(this, 15);
                                layoutParams.topMargin = ViewMesureUtils.dip2px(this, 15);
                                layoutParams.bottomMargin = ViewMesureUtils.dip2px(this, 10);
                                button.setLayoutParams(layoutParams);
                                button.setText("手写签批");
                                button.setTextColor(Color.rgb(255, 255, 255));
                                button.setTextSize(fontSize);
                                button.setBackgroundResource(R.drawable.login_btn);
                                button.setOnClickListener(new ImgClickListener(index, rowBean.IMGSHOWID));
                                signLayout.addView(button);
                                File imgFile = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage//" +
                                    mAssignmentId + "/" + index);
                                if (imgFile.exists()) {
                                    imgPath = imgFile.getPath();
                                    imgId = rowBean.IMGSHOWID;

                                    hasEbenImage = true;

                                    Options options = new Options();
                                    options.inSampleSize = 1;
                                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
                                    if (bitmap != null) {
                                        ImageView imageView = new ImageView(this);
                                        LinearLayout.LayoutParams iv_cer_Lay1 =
                                            new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                                        iv_cer_Lay1.setMargins(0, 0, (int) (signLayout.getWidth() * 0.3), 20);
                                        imageView.setLayoutParams(iv_cer_Lay1);
                                        imageView.setPadding(ViewMesureUtils.dip2px(this, 5), 0, ViewMesureUtils.dip2px(this, 5), 0);

                                        imageView.setImageBitmap(bitmap);
                                        imageView.setTag("ebenimage_" + index);
                                        signLayout.addView(imageView, -1);
                                        hasEbenImage = true;

                                    }
                                }
                            }

                            // A cell whose text holds an img tag with an http source is drawn
                            // through setUpPishiForm; only whether any source was found matters
                            // here.
                            List<String> listImageUrl = getImageUrl(sn[i]);
                            List<String> listImageSrc = getImageSrc(listImageUrl);
                            if (listImageSrc != null && listImageSrc.size() > 0) {
                                setUpPishiForm(signLayout, sn[i], textWidth, fontSize);
                                haverShow = true;
                            }
                            // The cell shows the sign layout when it got a button or images,
                            // otherwise the plain text view.
                            if (haverShow) {
                                tableRow.addView(signLayout);
                            } else {
                                mainLinearLayout.addView(textView);
                                tableRow.addView(mainLinearLayout);
                            }
                            LinearLayout tederrow_line = new LinearLayout(this);
                            // Dividers in these cells are 0.8dp wide, thinner than the 1dp ones in
                            // signature cells.
                            int lineWidth = ViewMesureUtils.dip2px(this, (float) 0.8);
                            tederrow_line
                                .setLayoutParams(new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.FILL_PARENT));
                            tederrow_line.setBackgroundColor(Color.BLACK);
                            tableRow.addView(tederrow_line);
                        }
                    }
                    form_layout.addView(tableRow);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return form_layout;
    }

    public void setUpPishiForm(LinearLayout addLinearLayout, String attachment, int width, float fontSize) {

        // Each line of the cell text becomes either a text view or an image row.
        String[] signAttach1 = attachment.split("\n");
        List<String> listImageSrc = new ArrayList<String>();

        if (signAttach1 != null && signAttach1.length > 0) {
            for (int i = 0; i < signAttach1.length; i++) {
                // Lines without "img src" are shown as text at the given width.
                if (!signAttach1[i].contains(IMG_TAG)) {
                    TextView pishiTextView = new TextView(this);
                    pishiTextView.setTextSize(fontSize);
                    LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT);
                    pishiTextView.setLayoutParams(lp);
                    pishiTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    pishiTextView.setPadding(2, 5, ViewMesureUtils.dip2px(this, 10), 5);
                    pishiTextView.setText(signAttach1[i]);
                    addLinearLayout.addView(pishiTextView);
                } else {
                    try {
                        int signAttach1len = signAttach1[i].length();
                        int signAttachBegin = signAttach1[i].indexOf("=");
                        int signAttachLast = signAttach1[i].indexOf(">");
                        // The URL lies between the first "=" plus two and the first ">" minus two:
                        // for src="pic.png"/> that cuts the two characters after = and the two
                        // before >, leaving pic.png. A line without ">" makes substring throw and
                        // the line is skipped.
                        String signAttach = signAttach1[i].substring(signAttachBegin + 2, signAttachLast - 2);
                        String lastAName = null;
                        if (signAttachLast < signAttach1len)
                            lastAName = signAttach1[i].replaceAll("<img.*>", "");
                        LinearLayout layoutV = new LinearLayout(this);
                        layoutV.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        layoutV.setPadding(ViewMesureUtils.dip2px(this, 5), 0, 0, 0);
                        layoutV.setOrientation(LinearLayout.HORIZONTAL);
                        // Tags are numbered by the count of images already added in this call,
                        // giving imagedownloadlayout0, imagedownload0 and so on, the names
                        // ImageThread looks up.
                        layoutV.setTag("imagedownloadlayout" + listImageSrc.size());
                        ImageView imageView = new ImageView(this);
                        // Images take 70% of the cell width.
                        int imageWidth = (int) (width * 0.7);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, -1));
                        imageView.setTag("imagedownload" + listImageSrc.size());
                        listImageSrc.add(signAttach);
                        layoutV.addView(imageView);
                        // 异步下载批示图片
                        DownImage downImage = new DownImage(imageView);
                        // DownImage downloads in the background and fills this view, or hides it,
                        // when done.
                        downImage.execute(signAttach);
                        if (lastAName != null && !lastAName.equals("")) {
                            TextView attachTextView = new TextView(this);
                            attachTextView.setTextSize(fontSize);
                            LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
                            layoutParams.gravity = Gravity.BOTTOM;
                            attachTextView.setLayoutParams(layoutParams);
                            attachTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            attachTextView.setPadding(2, 5, ViewMesureUtils.dip2px(this, 10), 5);
                            attachTextView.setText(lastAName);
                            layoutV.addView(attachTextView);
                        }
                        addLinearLayout.addView(layoutV);

                    } catch (Exception e) {
                        // A line that fails to parse is dropped and the remaining lines are still
                        // drawn.
                        continue;
                    }
                }
            }
        }
    }

    public class ImageThread implements Runnable {
        private List<Bitmap> bitmapGroup = null;
        public List<String> urlGroup;

        public ImageThread(List<String> urlGroup) {

            this.urlGroup = urlGroup;
        }

        /**
         * Loads every URL in order on this thread, then sets the bitmaps on the main thread into
         * the views tagged by position.
         */
        public void run() {
            bitmapGroup = new ArrayList<Bitmap>();
            for (int i = 0; i < urlGroup.size(); i++) {
                Bitmap bitmap = UIUtils.returnBitMap(urlGroup.get(i), getApplicationContext());
                bitmapGroup.add(bitmap);
            }
            // 图片加载完后进行显示
            runOnUiThread(new Runnable() {
                public void run() {
                    for (Bitmap bitmap : bitmapGroup) {
                        // indexOf finds the first equal bitmap, so two null results both map to
                        // the position of the first null.
                        int position = bitmapGroup.indexOf(bitmap);
                        LinearLayout linearLayout = (LinearLayout) mFormInfoTv.findViewWithTag("pishiqianming");
                        if (linearLayout != null) {
                            LinearLayout layoutV = (LinearLayout) linearLayout.findViewWithTag("imagedownloadlayout" + position);
                            if (layoutV != null) {
                                ImageView imageView = (ImageView) linearLayout.findViewWithTag("imagedownload" + position);
                                if (imageView != null)
                                    imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            });
        }
    }

    public class ImgClickListener implements View.OnClickListener {
        private int rowIndex;
        private String imgShowId;

        public ImgClickListener(int rowIndex, String imgShowId) {
            this.imgShowId = imgShowId;
            this.rowIndex = rowIndex;
        }

        @Override
        public void onClick(View arg0) {
            // The path handed to the editor as IMG_PATH is the item's folder plus the row index,
            // the same file getTableViewForForm checks on redraw.
            imgPathTmp = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/" + mAssignmentId + "/" + rowIndex;
            clickRow = rowIndex;
            imgIdTmp = imgShowId;
            acionToEbenEditActivity();

        }
    }

    public void acionToEbenEditActivity() {
        Intent intent = new Intent();
        // Pads whose ModuleConfig.MODEL contains the checked text use EbenEditorActivity; other
        // pads and all phones use the mobile editor.
        if (ModuleConfig.isPadSystem()) {
            if (ModuleConfig.MODEL.indexOf("EBEN") > -1) {
                intent.setClass(this, EbenEditorActivity.class);
            } else {
                intent.setClass(this, EbenEditorForMobileActivity.class);
            }
        } else {
            intent.setClass(this, EbenEditorForMobileActivity.class);
        }

        intent.putExtra("has_eben_image", hasEbenImage);
        intent.putExtra("doc_id", mAssignmentId);
        intent.putExtra("IMG_PATH", imgPathTmp);
        intent.putExtra("IMG_ID", imgIdTmp);
        // Its RESULT_OK makes onActivityResult redraw the form and send the item.
        startActivityForResult(intent, EBENEDITOR_REQUEST_CODE);
    }

    /**
     * @param fileUrl
     * @Title: openUrlByyozhong
     * @Description: 用于打开外部程序进行批注
     */
    @SuppressWarnings("deprecation")
    public void openUrlByyozhong(String fileUrl, int startBy, int responseFlag) {
        // Opens fileUrl in the external app for revision when its package is installed, otherwise
        // offers to download its installer.
        if (isPkgInstalled(this, "com.yozo.office")) {
            LoginDao loginDao = new LoginDao(this);
            LoginInfoBean loginInfoBean = loginDao.getLoginInfo();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.yozo.office", "com.yozo.AppFrameActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("File_Name", fileUrl);
            intent.putExtra("File_Path", fileUrl);
            intent.putExtra("CDKey1", "");
            intent.putExtra("CDKey2", "");
            intent.putExtra("Revise_Flag", true);
            intent.putExtra("Revise_Status", "0");
            intent.putExtra("User_Name", loginInfoBean.getmUserInfo().getUserShowName() + "同志");
            intent.putExtra("Show_Button_Text", true);
            // Stored before launch; request code 101 has no case of its own in onActivityResult.
            yzedocflag = responseFlag;
            startActivityForResult(intent, 101);
        } else {
            // Both dialog buttons share one listener, which acts only on the positive one.
            DownClickListener downClickListener = new DownClickListener();
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("系统提示");
            alertDialog.setMessage("正文修订功能需要下载并安装该软件");
            alertDialog.setButton("确定", downClickListener);
            alertDialog.setButton2("取消", downClickListener);
            alertDialog.show();
        }

    }

    private class DownClickListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            /* button1位置的确定,button2位置的取消 */
            if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                Uri uri;
                // OPEN_TOOL picks which installer is fetched from the server; whichever app
                // handles the URL performs the download.
                if (ServerIConst.OPEN_TOOL == 0) {
                    uri = Uri.parse(ServerIConst.getConnectUrl() + "/jsp/dcwork/plugin/yozo_offic.apk");
                } else {
                    uri = Uri.parse(ServerIConst.getConnectUrl() + "/jsp/dcwork/plugin/wps_offic.apk");
                }
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        }

    }

    /**
     * @param fileUrl 文件路径
     * @param isReadOnly
     * @param openMode 打开模式
     * @param thirdPackage 回传给广播接收器的标识
     * @Title: openUrlByWPS
     * @Description: 调用金山WPS打开文档
     */
    public void openUrlByWPS(String fileUrl, boolean isReadOnly, String openMode, String thirdPackage) {

        // The receiver is registered before the editor starts so its save or close broadcast is
        // not missed.
        if (isPkgInstalled(this, "cn.wps.moffice_eng")) {
            RegisterReceiver();
            LoginDao loginDao = new LoginDao(this);
            LoginInfoBean loginInfoBean = loginDao.getLoginInfo();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("OpenMode", openMode);
            // Save and close broadcasts are requested; WPSBroadCastReceiver reads ThirdPackage
            // back from them to decide which field to fill.
            bundle.putBoolean("SendSaveBroad", true);
            bundle.putBoolean("SendCloseBroad", true);
            bundle.putString("ThirdPackage", thirdPackage);
            bundle.putBoolean("ClearBuffer", true);
            bundle.putBoolean("ClearTrace", true);
            bundle.putString("UserName", loginInfoBean.getmUserInfo().getUserShowName() + "同志");
            bundle.putBoolean("EnterReviseMode", true);
            // NEW_TASK starts the editor in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(fileUrl);
            // The file's folder is remembered so that only saves inside it are accepted.
            wpsFileDir = file.getAbsoluteFile().getParent();
            Uri data = Uri.fromFile(file);
            intent.setData(data);
            intent.putExtras(bundle);
            startActivity(intent);
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = "cn.wps.moffice_eng";
            mActivityManager.killBackgroundProcesses(packageName);
        } else {
            DownClickListener downClickListener = new DownClickListener();
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("系统提示");
            alertDialog.setMessage("正文修订功能需要下载并安装该软件");
            alertDialog.setButton("确定", downClickListener);
            alertDialog.setButton2("取消", downClickListener);
            alertDialog.show();
        }
    }

    /**
     * One new receiver is registered for both the save and the close action. Because
     * unregisterReceiver drops every registration of a receiver, whichever broadcast arrives first
     * is the only one handled for this open.
     */
    public void RegisterReceiver() {
        // Each call replaces the field, so a previous receiver that is still registered is no
        // longer reachable through it.
        wpsBroadCastReceiver = new WPSBroadCastReceiver();
        IntentFilter filterSave = new IntentFilter("cn.wps.moffice.file.save");
        registerReceiver(wpsBroadCastReceiver, filterSave);
        IntentFilter filter = new IntentFilter("cn.wps.moffice.file.close");
        registerReceiver(wpsBroadCastReceiver, filter);
    }

    public class CloseWPSCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself and the current WPSBroadCastReceiver; unregistering one that is
            // not registered throws IllegalArgumentException.
            context.unregisterReceiver(this);
            context.unregisterReceiver(wpsBroadCastReceiver);
        }
    }

    public class AlertDialogClickListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

    }

    /**
     * @ClassName: WPSBroadCastReceiver
     * @Description: 文档修改广播接收器
     */
    public class WPSBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes this a one-shot receiver for the open that registered it.
            context.unregisterReceiver(this);
            Bundle bundle = intent.getExtras();
            // The broadcast must carry extras with ThirdPackage; without them the lookup or the
            // equals call throws.
            String THIRD_PACKAGE = bundle.getString("ThirdPackage");
            if (THIRD_PACKAGE.equals("WORD")) {
                String savePath = bundle.getString("SavePath");
                // The path is kept only when isInWpsFileDir places it inside the folder of the
                // opened file.
                if (isInWpsFileDir(savePath)) {
                    docSavePath = savePath;
                }
            } else if (THIRD_PACKAGE.equals("DOC_EDIT")) {
                String filePath = bundle.getString("SavePath");
                // Duplicates are skipped so the same file is uploaded once.
                if (filePath != null && isInWpsFileDir(filePath) && !hisSavePaths.contains(filePath)) {
                    hisSavePaths.add(filePath);
                }
            }
            // Marks that a broadcast came in; mHandler sets it back to 0.
            if (edocporectflag == 0) {
                edocporectflag = 1;
            }
        }
    }

    private boolean isInWpsFileDir(String path) {
        if (path == null || wpsFileDir == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and links before comparing, and the added separator
            // keeps a sibling such as /c/word2/x.doc from matching the base /c/word.
            String base = new File(wpsFileDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // Paths that cannot be resolved are rejected.
            return false;
        }
    }

    /**
     * Asks PackageManager for the package's ApplicationInfo; a null or empty name or an unknown
     * package gives false.
     */
    public boolean isPkgInstalled(Context context, String pkgName) {
        boolean bRet = false;
        ApplicationInfo appInfo;
        if (pkgName != null && !"".equals(pkgName)) {
            try {
                appInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
                if (appInfo != null) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                bRet = false;
            }
        }
        return bRet;
    }

    private void layoutDocWord() {
        // The refresh label's text is cleared each time the body area is drawn.
        mRefreshWordBtn.setText("");
        if (mWordUrlContainer != null) {
            if (mRemoteWordFile != null) {
                mWordUrlContainerTitle.setVisibility(View.VISIBLE);
                mWordUrlContainer.setVisibility(View.VISIBLE);
                mWordUrlContainer.removeAllViews();
                Button button = new Button(this);
                // Full width and 60 pixels high; the height is in pixels, not dp.
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setText(mRemoteWordFile.fileName);
                button.setTextColor(Color.BLUE);
                button.setTag(mRemoteWordFile.fileRemoteUrl);
                button.setPadding(5, 10, 5, 10);
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_top_corner_line));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        // Highlights the tapped button; the color stays after the download.
                        button.setBackgroundColor(Color.YELLOW);
                        // workInfo[2] = 3 makes doBackGround download the body into WORD_PATH.
                        Object[] workInfo = new Object[] {null, null, 3, null};
                        backJobDocDown = new BackGroundThread(workInfo, DubanProcessActivity.this, theHandler);
                        // Shown before the job starts; theHandler dismisses it on the job's
                        // message.
                        processThread("数据加载中,请稍候...");
                        if (backJobDocDown != null) {
                            backJobDocDown.start();
                        }
                    }
                });
                mWordUrlContainer.addView(button);
            }
        }
    }

    private void layoutAttach() {
        if (mRemoteAttachFiles != null && mRemoteAttachFiles.length != 0) {
            mAttachUrlContainerTitle.setVisibility(View.VISIBLE);// 附件标题显示
            mAttachUrlContainer.setVisibility(View.VISIBLE);
            mAttachUrlContainer.removeAllViews();
            for (int i = 0; i < mRemoteAttachFiles.length; i++) {
                RemoteFileBean remoteFileBean = mRemoteAttachFiles[i];
                if (remoteFileBean == null) {
                    continue;
                }
                Button button = new Button(this);
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70));
                // One line, cut with an ellipsis at the end for long names.
                button.setEllipsize(TextUtils.TruncateAt.END);
                button.setMaxLines(1);
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setText(mRemoteAttachFiles[i].fileName);
                button.setTextColor(Color.BLUE);
                // The array index as tag; doBackGround parses its text form to pick the file.
                button.setTag(i);
                button.setPadding(5, 10, 5, 10);
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_top_corner_line));
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View button) {
                        button.setBackgroundColor(Color.YELLOW);
                        // workInfo[2] = 4 with the index text makes doBackGround fetch that
                        // attachment into ATTACH_PATH.
                        Object[] workInfo = new Object[] {button.getTag().toString(), null, 4, null};
                        backJobAttchDown = new BackGroundThread(workInfo, DubanProcessActivity.this, theHandler);
                        processThread("数据加载中,请稍候...");
                        if (backJobAttchDown != null) {
                            backJobAttchDown.start();
                        }
                    }
                });
                mAttachUrlContainer.addView(button);
            }
        }
    }

    class DownImage extends AsyncTask<String, Void, Bitmap> {

        private ImageView image;

        public DownImage(ImageView iamgeView) {
            this.image = iamgeView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first parameter is used.
            String urlStr = params[0];
            URL url = null;
            HttpURLConnection connection;
            Bitmap bitmap = null;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed URL gives null, which onPostExecute turns into a hidden image view.
                return bitmap;
            }
            try {
                connection = (HttpURLConnection) url.openConnection();
                try {
                    // FileUtils.login is called for each image to get the Cookie header value; if
                    // it throws, the image is requested without a cookie.
                    String mobileLogin = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/public/mobile_login.jsp";
                    String cookie = FileUtils.login(mobileLogin);
                    connection.setRequestProperty("Cookie", cookie);
                } catch (Exception e) {
                }
                // A timeout of 0 means connecting waits without limit.
                connection.setConnectTimeout(0);
                connection.setDoInput(true);
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                // decodeStream returns null for data that is not an image.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                // On an I/O error the bitmap stays null.
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread; a null result hides the view instead of leaving an empty
            // space.
            if (result == null) {
                image.setVisibility(View.GONE);
            } else {
                image.setImageBitmap(result);
            }
        }
    }

    private Handler theHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Every message hides both progress indicators first, whatever its what value.
            if (mDefaultProgress != null) {
                mDefaultProgress.hidden();
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (message.what) {
                case 1:
                    // All three steps share one try, so an exception in layoutForm also skips the
                    // body and attachment buttons.
                    try {
                        layoutForm();
                        layoutDocWord();
                        layoutAttach();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            // Hides the loading indicator for every message.
            if (mDefaultProgress != null) {
                mDefaultProgress.hidden();
            }

            switch (message.what) {
                case 1:
                    // Both revision flags are reset before the history job is started.
                    edocporectflag = 0;
                    yzedocflag = 0;
                    if (backJobDocEditHostory != null) {
                        backJobDocEditHostory.start();
                    }
                    break;
                case 2:
                    // Same reset as case 1, followed by a failure toast instead of a job.
                    edocporectflag = 0;
                    yzedocflag = 0;
                    Toast.makeText(DubanProcessActivity.this, "正文信息上传失败，请重试", Toast.LENGTH_LONG).show();
                    break;
                case DOC_EDIT_HISTORY_OVER:
                    if (mWordEditHistoryContainer != null) {
                        // History buttons are drawn only when there are entries; a drawing error
                        // shows a toast.
                        if (mRemoteWordEditHistoryFiles != null && mRemoteWordEditHistoryFiles.length > 0) {
                            try {
                                layoutDocEditHistory();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(DubanProcessActivity.this, "系统异常.", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                    break;
            }
            super.handleMessage(message);
        }
    };

    private void layoutDocEditHistory() {
        if (mRemoteWordEditHistoryFiles != null && mRemoteWordEditHistoryFiles.length != 0) {
            mWordEditHistoryContainerTitle.setVisibility(View.VISIBLE);// 修订历史标题显示
            mWordEditHistoryContainer.setVisibility(View.VISIBLE);
            mWordEditHistoryContainer.removeAllViews();
            for (int i = 0; i < mRemoteWordEditHistoryFiles.length; i++) {
                RemoteFileBean remoteFileBean = mRemoteWordEditHistoryFiles[i];
                if (remoteFileBean == null) {
                    continue;
                }
                Button button = new Button(this);
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setText(mRemoteWordEditHistoryFiles[i].fileName);
                button.setTextColor(Color.BLUE);
                button.setTag(i);
                // One line, cut with an ellipsis at the end for long names.
                button.setSingleLine(true);
                button.setEllipsize(TextUtils.TruncateAt.END);
                button.setPadding(5, 10, 5, 10);
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_top_corner_line));
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View button) {
                        button.setBackgroundColor(Color.YELLOW);
                        // History buttons pass 9 as workInfo[2] together with the index text.
                        Object[] workInfo = new Object[] {button.getTag().toString(), null, 9, null};
                        backJobDocEditHostory = new BackGroundThread(workInfo, DubanProcessActivity.this, theHandler);
                        processThread("数据加载中,请稍候...");
                        if (backJobDocEditHostory != null) {
                            backJobDocEditHostory.start();
                        }
                    }
                });
                mWordEditHistoryContainer.addView(button);
            }
        }
    }

    public void saveFile(Bitmap bm, String fileName) throws IOException {

        // mkdir creates only the last folder level; if the folder still does not exist, the
        // FileOutputStream constructor throws FileNotFoundException to the caller.
        File dirFile = new File(PISHI_IMAGE_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // Saved as the given name plus ".jpg"; an existing file of that name is overwritten.
        File myCaptureFile = new File(PISHI_IMAGE_PATH + fileName + ".jpg");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // Written as JPEG at quality 80.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Returns the files in PISHI_IMAGE_PATH, or null when the folder is missing; listFiles also
     * returns null when the path is not a readable folder.
     */
    public File[] getImageFile() {
        File imgPath = new File(PISHI_IMAGE_PATH);
        if (imgPath.exists()) {
            return imgPath.listFiles();
        } else {
            return null;
        }

    }

    boolean submiting = false;

    public void submitPishiImage(final String assignmentId) {
        // A new indicator is made for each send and hidden on the main thread when the send
        // finishes.
        mDefaultProgress = new DefaultProgress(this, "正在发送提交...");
        if (mDefaultProgress != null) {
            mDefaultProgress.show();
        }
        // Uploads and the send run on a worker thread in a fixed order: body, revision records,
        // signature picture, then the send request. Upload failures only log and toast; the send
        // still happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Body saved by the external editor; a successful upload deletes the local file,
                // so a later call finds it missing and skips it although docSavePath keeps the
                // path.
                if (docSavePath != null) {
                    String postUrl = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl2.jsp";
                    File docFile = new File(docSavePath);
                    try {
                        if (docFile.exists()) {
                            FileUtils.uploadImage(false, postUrl, docSavePath, assignmentId);
                            docFile.delete();
                        }
                    } catch (Exception e) {
                        // Inside the anonymous Runnable, getClass names that inner class, not the
                        // activity.
                        WriteLogUtil.writeBydate("上传正文信息失败,路径为:" + docSavePath, this.getClass().getName());
                        WriteLogUtil.writeBydate(e.getMessage(), this.getClass().getName());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DubanProcessActivity.this, "正文信息上传失败，请重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                String postUrlHistory = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl3.jsp";
                // Each recorded revision file is uploaded with mAssignmentId, which equals the
                // assignmentId argument in the call from onActivityResult.
                if (hisSavePaths.size() > 0) {
                    for (int hiIndex = 0; hiIndex < hisSavePaths.size(); hiIndex++) {
                        String hiSavePath = null;
                        hiSavePath = hisSavePaths.get(hiIndex);
                        if (hiSavePath != null) {
                            final File docFile = new File(hiSavePath);
                            try {
                                if (docFile.exists()) {
                                    FileUtils.uploadWordEditRecord(false, postUrlHistory, hiSavePath, mAssignmentId);
                                    docFile.delete();
                                }
                            } catch (Exception e) {
                                WriteLogUtil.writeBydate("上传正文修订记录失败,路径为:" + hiSavePath, this.getClass().getName());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(DubanProcessActivity.this, "正文修订记录" + docFile.getName() + "上传失败，请重试",
                                            Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }
                }

                // The signature picture is sent only when one was found while drawing the table.
                if (hasEbenImage && imgPath != null) {

                    File imgFile = new File(imgPath);
                    if (imgFile.exists()) {
                        String postUrla = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl.jsp";
                        try {
                            FileUtils.uploadImage(false, postUrla, imgPath, assignmentId);
                            // After a successful upload every file in the picture's folder, which
                            // holds this item's pictures for all rows, is deleted, then the folder
                            // itself.
                            File parentFolder = imgFile.getParentFile();
                            File[] files = parentFolder.listFiles();
                            for (File file : files) {
                                file.delete();
                            }
                            parentFolder.delete();
                        } catch (Exception e) {
                            WriteLogUtil.writeBydate(e.getMessage(), this.getClass().getName());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DubanProcessActivity.this, "签批意见上传失败，请重试", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    }

                }

                // Stays empty if the send throws; Gson returns null for empty input, so the
                // fallback message is used.
                String result = "";
                final String postUrl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/submitLDsend.jsp";

                try {
                    // The send carries the item id and imgId, which is null when no picture was
                    // found in any redraw.
                    result = FileUtils.uploadSign(true, postUrl, null, assignmentId, imgId);
                } catch (Exception e) {
                    WriteLogUtil.writeBydate(e.getMessage(), this.getClass().getName());
                }

                final String message;
                Gson gson = new Gson();

                SendResult r = null;
                try {
                    r = gson.fromJson(result, SendResult.class);
                } catch (Exception e) {
                    WriteLogUtil.writeBydate(e.getMessage(), this.getClass().getName());
                }
                // Only the response's result text is shown to the user.
                if (r != null && r.result != null)
                    message = r.result;
                else
                    message = "您的网络不稳定，请重新点击发送";

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDefaultProgress != null) {
                            mDefaultProgress.hidden();
                        }
                        Toast.makeText(DubanProcessActivity.this, message, Toast.LENGTH_SHORT).show();
                        // The screen closes unless the fallback text is shown, so the user can
                        // press send again; a server result equal to that text also keeps the
                        // screen open.
                        if (!message.equals("您的网络不稳定，请重新点击发送"))
                            finish();
                    }
                });
            }
        }).start();

    }

    /**
     * Replaces mProgressDialog with a new horizontal dialog at 0 of 100; nothing in this class
     * advances it. Back can cancel it, touches outside cannot.
     */
    private void processThread(String title) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("提示信息");
        mProgressDialog.setMessage(title);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Gson target for the send response; only result is read.
     */
    class SendResult {
        String result;
        String status;
    }
}
