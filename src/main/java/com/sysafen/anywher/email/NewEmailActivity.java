/*
 * Runs the screen for writing, replying to, forwarding or editing a draft of an internal mail
 * message, and hands network work to a BackGroundThread whose doBackGround reports back through
 * thisHandler. On a first draft edit or forward, onCreate starts a type 1 job that asks the server
 * to copy the earlier message's attachments under a new msgId; thisHandler then adds them as rows.
 * The send and save buttons start a type 0 job that uploads each local attachment under msgId and
 * then posts the recipients, subject, body and deleteAttIds. The attachment rows, whose view tags
 * hold AttachmentBean objects, are the shared list read by upload, deletion and saved state.
 * msgId, deleteAttIds and isFirstIn survive recreation through onSaveInstanceState and
 * onRestoreInstanceState.
 */
package com.sysafen.anywher.email;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.event.SaveEmailEvent;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.org.OrgSelectActivity;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.JsonUtils;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewEmailActivity extends MainActivity {
    /**
     * Holds one row per attachment; each row's tag is its AttachmentBean, and the background
     * upload and the saved state both read the beans from these rows.
     */
    private LinearLayout mAttachmentView = null;
    /**
     * Filled on the background thread by the copy job and read on the UI thread only after
     * COPY_ATTACHMENT_SUCCESS arrives.
     */
    private ArrayList<AttachmentBean> mRemoteAttachFiles = null;
    private Button mAddLocalAttachment = null;

    /**
     * The current background job: each send or save click replaces it, and onStop stops it.
     */
    private BackGroundThread mBackJob;
    private int mEmailType = -1;

    /**
     * Values for Message.what set by doBackGround; a message whose what is left at 0 only hides
     * the progress dialog in thisHandler.
     */
    private static final int sucess = 1;
    private static final int fail = -1;
    private static final int COPY_ATTACHMENT_SUCCESS = 10;

    /**
     * Key of the extra whose value is one of the three action constants below; the action sets the
     * button labels, whether attachments are copied, and whether mPreMsgId goes to the server as
     * the draft id.
     */
    public static final String EMAIL_COMPOSE_ACTION = "EMAIL_COMPOSE_ACTION";
    public static final String FORWARD_ACTION = "FORWARD_ACTION";
    public static final String REPLY_ACTION = "REPLY_ACTION";
    public static final String DRAFT_EDIT_ACTION = "DRAFT_EDIT_ACTION";
    private String mEmailComposeAction;
    private String mPreMsgId;
    /**
     * Request code for the file chooser; the recipient picker uses 8888 instead.
     */
    public static final int ACTIVITY_SELECT_ATTACHMENT = 15;
    private DefaultProgress mDefaultProgress;
    private EditText mReceverTxt, mTitleTxt, mContentTxt;
    private Button mSendBtn, mSaveBtn, mRetrunBtn, mAddReceiverBtn;
    private ImageView returnView;
    private LinearLayout center;
    /**
     * Set on a send or save click; thisHandler compares it with the save URL to choose between the
     * save and the send toasts.
     */
    private String mUrl;
    /**
     * Recipient names split on ';' during a send or save, e.g. "Li;Wang" gives 2, and that count
     * appears in the send success toast.
     */
    private String[] receiveNames;
    /* 传给接口的msgId，用于保存和发送 */
    private String msgId;
    /* 用于删除已有的草稿附件 */
    private String deleteAttIds = "";

    /**
     * 标记是不是第一次加载页面
     */
    private boolean isFirstIn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent screen's toolbar and center area are cleared here and filled with the compose
        // form, so the field lookups below only work after the inflated view has been added.
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        mOperatorToolBar.setVisibility(View.VISIBLE);
        mOperatorToolBar.removeAllViews();
        center = (LinearLayout) findViewById(R.id.center_content);
        center.removeAllViews();
        View newEmailView = inflater.inflate(R.layout.new_email_layout, null);
        center.addView(newEmailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mTitleTxt = (EditText) findViewById(R.id.emial_title_txt);
        mReceverTxt = (EditText) findViewById(R.id.recevier_txt);
        // Recipients can only be picked through the org selector; onActivityResult enables the
        // field again after the picker returns.
        mReceverTxt.setEnabled(false);
        mReceverTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mContentTxt = (EditText) findViewById(R.id.email_content_txt);
        mSendBtn = (Button) findViewById(R.id.email_send_btn);
        mSaveBtn = (Button) findViewById(R.id.email_save_btn);
        returnView = (ImageView) findViewById(R.id.log_image);
        returnView.setImageResource(R.drawable.return_log);
        mAddReceiverBtn = (Button) findViewById(R.id.add_receiver);
        // One listener class serves all four controls and switches on the view id.
        mSendBtn.setOnClickListener(new ProcessClickListener());
        mSaveBtn.setOnClickListener(new ProcessClickListener());
        returnView.setOnClickListener(new ProcessClickListener());
        mAddReceiverBtn.setOnClickListener(new ProcessClickListener());
        aWellcome.setText("新建邮件");
        Intent envetIntent = getIntent();
        if (envetIntent != null) {
            Bundle b = envetIntent.getExtras();
            if (b != null) {
                mEmailType = b.getInt("EMAIL_TYPE");

                mPreMsgId = b.getString("msgId");
                mTitleTxt.setText(b.getString("subject"));
                mReceverTxt.setText(b.getString("receiver"));
                // The tag holds the recipient ids separated by ';'; doBackGround later sends them
                // with ',' in their place.
                mReceverTxt.setTag(b.getString("receiverOrganId"));
                mContentTxt.setText(b.getString("content"));
                mEmailComposeAction = b.getString(EMAIL_COMPOSE_ACTION);
                // Forward and reply only change the labels; draft edit and plain compose keep the
                // defaults.
                if (mEmailComposeAction.equals(FORWARD_ACTION)) {
                    mSendBtn.setText("转发");
                    aWellcome.setText("转发邮件");
                } else if (mEmailComposeAction.equals(REPLY_ACTION)) {
                    mSendBtn.setText("回复");
                    aWellcome.setText("回复邮件");
                }
            }
        } else {
            aWellcome.setText("新建邮件");
        }
        layoutAttach();
        // A fresh id per creation: the 36-character UUID loses its four hyphens, leaving 32
        // characters. After recreation onRestoreInstanceState runs later and puts back the saved
        // id, so uploads stay under one processid.
        msgId = UUID.randomUUID().toString().replace("-", "");
        Log.d("Test", "msgId onCreate :" + msgId);
        Log.d("Test", "deleteAttIds onCreate :" + deleteAttIds);
        // There is no saved state on first launch; the exception from that case is caught and the
        // flag becomes true, so the copy below runs once per compose session and not again after
        // rotation.
        try {
            isFirstIn = savedInstanceState.getBoolean("is_first_in");
        }catch (Exception e){
            isFirstIn = true;
        }
        /* 页面初始化，如果是编辑草稿或转发邮件则需要复制原邮件附件到待发送文件的文件夹 */
        if (mEmailComposeAction != null && isFirstIn
                && (mEmailComposeAction.equals(DRAFT_EDIT_ACTION) || mEmailComposeAction.equals(FORWARD_ACTION))) {
            mDefaultProgress = new DefaultProgress(this, "请稍候...");
            if (mDefaultProgress != null) {
                mDefaultProgress.show();
            }
            // Type 1 in doBackGround is the attachment copy; its result arrives as
            // COPY_ATTACHMENT_SUCCESS or fail.
            mBackJob = new BackGroundThread(new Object[]{ServerIConst.getConnectUrl()
                    + "/jsp/dcwork/mobile/live/copymailAtt.jsp", 1}, this, thisHandler);
            mBackJob.start();
            // Cleared at once and stored by onSaveInstanceState, so a recreated screen does not
            // copy the attachments a second time.
            isFirstIn = false;
        }
    }

    /**
     * 设置本地添加附件起始方式
     */
    private void layoutAttach() {
        mAttachmentView = (LinearLayout) findViewById(R.id.email_new_local_attach_linear);
        mAddLocalAttachment = (Button) findViewById(R.id.add_lacal_attach_action);
        mAddLocalAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for any openable file of any type; the chosen Uri returns to
                // onActivityResult under ACTIVITY_SELECT_ATTACHMENT.
                Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                target.setType("*/*");
                target.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    startActivityForResult(Intent.createChooser(target, "选择文件"), ACTIVITY_SELECT_ATTACHMENT);
                } catch (ActivityNotFoundException ex) {
                    // Reached when no installed app can handle the chooser intent; the attachment
                    // list stays as it was.
                    WriteLogUtil.writer(new Date().toLocaleString()+"    Please install a File Manager.");
                    Toast.makeText(NewEmailActivity.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 添加本地附件
     */
    private void addLocalAttachment(Uri data) {
        if (data == null) {
            return;
        }
        String fileName = null;
        
        // The display name comes from the content provider; SIZE is requested, but only column 0
        // is read.
        Cursor cursor=getContentResolver().query(data, new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE
        }, null, null, null);
        if(cursor != null){
        	try {
	        	if (cursor.moveToFirst()) {
	        		fileName=cursor.getString(0);
	            }
        	} finally {
        		cursor.close();
        	}
        }
        // When the provider gives no name or no row, the Uri's last path segment is used as the
        // file name.
        if(fileName == null){
        	fileName = data.getLastPathSegment();
        }
        // A local bean keeps only the Uri and the name; the bytes are read from the Uri during the
        // upload in doBackGround.
        AttachmentBean attach1 = new AttachmentBean();
        attach1.localUri = data;
        attach1.fileName = fileName;
        attach1.isLocal = true;
        addAttachmentView(attach1);


    }

    /**
     * 添加远程附件
     */
    private void addRemoteAttach() {
        // Called from thisHandler after the copy job, so each copied server attachment gets a row.
        if (mRemoteAttachFiles != null && mRemoteAttachFiles.size() > 0) {
            for (AttachmentBean f : mRemoteAttachFiles) {
                addAttachmentView(f);
            }
        }
    }

    /**
     * 生成AttachEntity
     */
    private void addAttachmentView(final AttachmentBean file) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View mAttachmentEntity = inflater.inflate(R.layout.attachment_item_layout, null);
        TextView mAttachmentName = (TextView) mAttachmentEntity.findViewById(R.id.attachment_item_name);
        Button mAttachmentDelete = (Button) mAttachmentEntity.findViewById(R.id.attachment_delete_action);
        mAttachmentName.setText(file.fileName);
        mAttachmentDelete.setOnClickListener(new DeleteAttachmentListener());
        // Row tag is the bean and delete-button tag is the row, so DeleteAttachmentListener can go
        // from button to row to bean.
        mAttachmentEntity.setTag(file);
        mAttachmentDelete.setTag(mAttachmentEntity);
        mAttachmentView.addView(mAttachmentEntity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the running job whenever the screen leaves the foreground.
        if (mBackJob != null) {
            mBackJob.stop();
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        if (request == 8888) {
            // The picker's result is read from the GlobalVar store, not from the returned Intent.
            Intent rintent = (Intent) GlobalVar.getInstance().get("ORG_SELECT_RESULT");
            if (request == 8888 && rintent != null) {
                Bundle rb = rintent.getExtras();
                if (rb != null) {
                    String[] rnames = rb.getStringArray("ORG_SELECT_RESULT");
                    // Index 0 holds the recipient ids and index 1 the display names; an empty name
                    // string leaves the current recipient unchanged.
                    if (!rnames[1].equals("")) {
                        mReceverTxt.setText(rb.getStringArray("ORG_SELECT_RESULT")[1]);
                        mReceverTxt.setTag(rb.getStringArray("ORG_SELECT_RESULT")[0]);
                        mReceverTxt.setFocusableInTouchMode(false);
                        mReceverTxt.setFocusable(false);
                    }
                }
            }
            // Enabled again whether or not anything was picked.
            mReceverTxt.setEnabled(true);
        } else if (request == ACTIVITY_SELECT_ATTACHMENT) {
            // A cancelled chooser returns null data, and no row is added.
            if (data == null) {
                return;
            }
            addLocalAttachment(data.getData());
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The recipient ids are saved under "orang_ids"; an empty string is stored when no tag is
        // set.
        String organId = "";
        if (mReceverTxt.getTag() != null) {
            organId = (String) mReceverTxt.getTag();
        }
        outState.putString("orang_ids", organId);
        outState.putString("msg_id", msgId);
        Log.d("Test", "msgId onSaveInstanceState :" + msgId);
        outState.putString("delete_att_ids", deleteAttIds);
        Log.d("Test", "deleteAttIds onSaveInstanceState :" + deleteAttIds);
        outState.putBoolean("is_first_in",isFirstIn);
        // Beans are collected from the rows so both local Uris and copied server files survive
        // recreation through Parcelable.
        ArrayList<AttachmentBean> attachList = new ArrayList<AttachmentBean>();
        if (mAttachmentView != null && mAttachmentView.getChildCount() > 0) {
            for (int i = 0; i < mAttachmentView.getChildCount(); i++) {
                AttachmentBean f = (AttachmentBean) mAttachmentView.getChildAt(i).getTag();
                if (f != null) {
                    attachList.add(f);
                }
            }
        }
        // The list is only stored when non-empty, which is why the restore side checks for null.
        if (attachList.size() > 0) {
            outState.putParcelableArrayList("attachment_list", attachList);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the values read here replace the ones onCreate just set,
        // including the fresh msgId.
        String oganIds = savedInstanceState.getString("orang_ids");
        if (!ComonUtil.isNullOrEmpty(oganIds)) {
            mReceverTxt.setTag(oganIds);
        }
        isFirstIn = savedInstanceState.getBoolean("is_first_in");
        msgId = savedInstanceState.getString("msg_id");
        Log.d("Test", "msgId onRestoreInstanceState :" + msgId);
        deleteAttIds = savedInstanceState.getString("delete_att_ids");
        Log.d("Test", "deleteAttIds onRestoreInstanceState :" + deleteAttIds);
        // Rebuilds one row per saved bean, so the rows shown match the list from before
        // recreation.
        ArrayList<AttachmentBean> attachList = savedInstanceState.getParcelableArrayList("attachment_list");
        if (attachList != null && attachList.size() > 0) {
            for (AttachmentBean f : attachList) {
                addAttachmentView(f);
            }
        }
    }


    /**
     * 单击监听方法
     */
    class ProcessClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Send and save both validate, show progress, record mUrl and create a type 0 job; the
            // job is started after the switch.
            switch (v.getId()) {
                case R.id.email_send_btn:
                    if (!validate()) {
                        return;
                    }
                    mDefaultProgress = new DefaultProgress(NewEmailActivity.this, "处理中...");
                    if (mDefaultProgress != null) {
                        mDefaultProgress.show();
                    }
                    mUrl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/sendMail2.jsp";
                    mBackJob = new BackGroundThread(new Object[]{
                            ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/sendMail2.jsp", 0}, NewEmailActivity.this, thisHandler);
                    break;
                case R.id.email_save_btn:
                    if (!validate()) {
                        return;
                    }
                    mUrl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/saveMail2.jsp";
                    mDefaultProgress = new DefaultProgress(NewEmailActivity.this, "处理中...");
                    if (mDefaultProgress != null) {
                        mDefaultProgress.show();
                    }
                    mBackJob = new BackGroundThread(new Object[]{
                            ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/saveMail2.jsp", 0}, NewEmailActivity.this, thisHandler);
                    // The event is posted as soon as the save job is created, before the server
                    // has answered.
                    EventBus.getDefault().post(new SaveEmailEvent());
                    break;
                // Back and add-receiver return early, so neither sets mUrl nor starts a job.
                case R.id.log_image:
                    NewEmailActivity.this.finish();
                    return;
                case R.id.add_receiver:
                    Intent intent = new Intent();
                    intent.setClass(NewEmailActivity.this, OrgSelectActivity.class);
                    NewEmailActivity.this.startActivityForResult(intent, 8888);
                    return;
                default:
                    mUrl = null;
                    break;
            }
            // mUrl is only null here through the default branch.
            if (mUrl == null) {
                Toast.makeText(NewEmailActivity.this, "请求的URL为空.", Toast.LENGTH_SHORT).show();
                if (mDefaultProgress != null) {
                    mDefaultProgress.hidden();
                }
            }
            if (mBackJob != null) {
                mBackJob.start();
            }
        }
    }

    /**
     * 发送消息处理
     */
    private Handler thisHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message hides the progress dialog first, whatever its result.
            if (mDefaultProgress != null) {
                mDefaultProgress.hidden();
            }
            // Both success and failure of send or save close this screen; only the attachment copy
            // result (mUrl still null) keeps it open.
            if (msg.what == sucess || msg.what == fail && mUrl != null) {
                // On failure, the toast names save or send by comparing mUrl with the save URL,
                // and a second toast tells whether the network is down or the connection failed.
                if (msg.what == fail) {
                    if (mUrl.equals(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/saveMail2.jsp")) {
                        Toast.makeText(NewEmailActivity.this, "保存失败.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewEmailActivity.this, "发送失败.", Toast.LENGTH_SHORT).show();
                    }
                    if (!new NetWorkImpl(NewEmailActivity.this).hasNetWorkActivite()) {
                        Toast.makeText(NewEmailActivity.this, "目前网络不可用,请检查网络或稍后重试！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(NewEmailActivity.this, "网络连接异常，请检查网络或稍后重试！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (mUrl.equals(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/saveMail2.jsp")) {
                        Toast.makeText(NewEmailActivity.this, "保存成功.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewEmailActivity.this, "处理完成,共发送给" + receiveNames.length + "位用户.", Toast.LENGTH_SHORT).show();
                    }
                    // The caller receives RESULT_OK with the action "send_or_save_success" only on
                    // success.
                    Intent in = new Intent();
                    in.setAction("send_or_save_success");
                    setResult(Activity.RESULT_OK, in);
                }
                finish();
            } else if (msg.what == COPY_ATTACHMENT_SUCCESS) {
                addRemoteAttach();
            }
        }
    };

    private boolean validate() {
        // Only the recipient and the subject are required; an empty body passes.
        if (mReceverTxt == null || mReceverTxt.getText().toString().toString().trim().length() < 1) {
            Toast.makeText(NewEmailActivity.this, "请选择收件人.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mTitleTxt == null || mTitleTxt.getText().toString().toString().trim().length() < 1) {
            Toast.makeText(NewEmailActivity.this, "请输入邮件标题.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * 主操作方法-后台线程方法
     */
    @Override
    public void doBackGround(Object[] objects) {
        // objects[0] is the URL and objects[1] the job type: 0 sends or saves, 1 copies
        // attachments.
        String url = null;
        if (objects != null && objects[0] != null) {
            url = "" + objects[0];
        }
        int type = -1;
        if (objects != null && objects[1] != null) {
            type = (Integer) objects[1];
        }
        // Sent in the finally block on every path; a case that never sets what leaves it at 0.
        Message rmsg = new Message();
        JSONObject ret;
        HttpClientService hepService = new HttpClientService(getApplicationContext(), this.getClass().getName());
        try {
            switch (type) {

                // 新建邮件、编辑草稿、转发邮件，保存或者发送邮件
                case 0:
                    String orginIds = "";
                    if (mReceverTxt.getTag() != null) {
                        orginIds = (String) mReceverTxt.getTag();
                    }

                    Log.d("Test", "orangIds : " + orginIds);
                    // Computed before the checks below so thisHandler can count recipients for the
                    // success toast.
                    receiveNames = mReceverTxt.getText().toString().split(";");

                    if (orginIds == null || mReceverTxt.getText().toString().trim().length() < 1) {
                        Toast.makeText(NewEmailActivity.this, "收件人为空.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saving allows a single recipient: ids "12;34" split into two, the exception
                    // is thrown and the handler shows the save failure.
                    if (url != null && url.equals(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/saveMail2.jsp")) {
                        if (orginIds.split(";").length > 1) {
                            WriteLogUtil.writer(new Date().toLocaleString()+"    Please install a File Manager.");
                            throw new Exception("保存邮件只能有一个收件人.");
                        }
                    }

                    //上传新加入的本地附件
                    if (mAttachmentView != null && mAttachmentView.getChildCount() > 0) {
                        for (int i = 0; i < mAttachmentView.getChildCount(); i++) {
                            AttachmentBean f = (AttachmentBean) mAttachmentView.getChildAt(i).getTag();
                            if (f.isLocal) {
                                Uri uri = f.localUri;
                                InputStream is = getContentResolver().openInputStream(uri);
                                String fileName = f.fileName;
                                hepService.upLoadLocalAttachment(ServerIConst.getConnectUrl() + "/UploadServlet?processid=" + msgId + "&biz=webmailattachment&bizclass=null&encryption=null", fileName, is);
                            }
                        }
                    }
                    // Only a draft edit passes the earlier id, which tells the server which draft
                    // the message replaces; other actions pass null.
                    String oId = null;
                    if (mEmailComposeAction != null) {
                        if (mEmailComposeAction.equals(DRAFT_EDIT_ACTION)) {
                            oId = mPreMsgId;
                        }
                    }
                    // Ids go comma-separated, e.g. "12;34" becomes "12,34"; subject and body are
                    // URL-encoded in UTF-8, and the removed draft attachment ids go along.
                    ret = hepService.sendOrSaveEmail(url, oId, msgId, orginIds.replace(";", ","),
                            URLEncoder.encode(mTitleTxt.getText().toString(), "UTF-8"),
                            URLEncoder.encode(mContentTxt.getText().toString(), "UTF-8"), deleteAttIds);
                    // A false status is turned into an exception, so it ends in the same fail path
                    // as network errors.
                    if (ret.getBoolean("status")) {
                        rmsg.what = sucess;
                    } else {
                        WriteLogUtil.writer(new Date().toLocaleString()+getClass().getName()+"    邮件处理失败.");
                        throw new Exception("邮件处理失败.");
                    }
                    break;
                // 复制原邮件的附件
                case 1:
                    // The server copies the attachments of mPreMsgId under the new msgId, so
                    // sending or saving later refers to the copies.
                    ret = hepService.copyEmailAttachment(url, msgId, mPreMsgId);
                    if (ret.getBoolean("status")) {
                        JSONArray jsonArray = ret.getJSONArray("result");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            mRemoteAttachFiles = new ArrayList<AttachmentBean>(jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AttachmentBean file = new AttachmentBean();
                                JSONObject fileJSon = jsonArray.getJSONObject(i);

                                // Entries with a blank fileUrl are still added to the list, with
                                // every field left unset.
                                if (!JsonUtils.isBlank(fileJSon, "fileUrl")) {
                                    String fileName = fileJSon.getString("fileName");
                                    if (fileName != null && fileName.length() > 0) {
                                        file.fileName = fileName;
                                    } else {
                                        // A missing name becomes a numbered placeholder, e.g. the
                                        // third entry (i = 2) becomes "attach2.unknow".
                                        file.fileName = "attach" + i + ".unknow";
                                    }
                                    file.fileId = fileJSon.getString("fileId");
                                    file.fileUrl = fileJSon.getString("fileUrl");
                                    file.isLocal = false;
                                }
                                mRemoteAttachFiles.add(file);
                            }
                        }
                        rmsg.what = COPY_ATTACHMENT_SUCCESS;
                    }
                    break;
            }
        } catch (Exception ex) {
            WriteLogUtil.writer(new Date().toLocaleString()+"    "+ex.getMessage());
            rmsg.what = fail;
            ex.printStackTrace();
        } finally {
            thisHandler.sendMessage(rmsg);
        }
    }

    /**
     * Model for one attachment row: isLocal true means a picked file still to upload through
     * localUri; false means a server file known by fileId and fileUrl.
     */
    public static class AttachmentBean implements Parcelable {
        public String fileId;
        public String fileName;
        public String fileUrl;
        public Uri localUri;
        public boolean isLocal = false;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileId);
            dest.writeString(fileName);
            dest.writeString(fileUrl);
            dest.writeInt(isLocal ? 1 : 0);
            dest.writeString(localUri != null ? localUri.toString() : null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<AttachmentBean> CREATOR = new Parcelable.Creator<AttachmentBean>() {

            @Override
            public AttachmentBean[] newArray(int size) {
                return new AttachmentBean[size];
            }

            @Override
            public AttachmentBean createFromParcel(Parcel source) {
                AttachmentBean f = new AttachmentBean();
                f.fileId = source.readString();
                f.fileName = source.readString();
                f.fileUrl = source.readString();
                f.isLocal = source.readInt() != 0;
                // A null string gives a null localUri, which is the case for copied server
                // attachments.
                String uriString = source.readString();
                f.localUri = uriString != null ? Uri.parse(uriString) : null;
                return f;
            }
        };

    }

    /**
     * 删除附件监听接口
     */
    private class DeleteAttachmentListener implements View.OnClickListener {
        @Override
        public void onClick(View bt) {
            // The button's tag is its row and the row's tag is the bean, as set in
            // addAttachmentView.
            View attachEntity = (View) bt.getTag();
            AttachmentBean f = (AttachmentBean) attachEntity.getTag();
            if (attachEntity != null) {
                if (!f.isLocal) { // 非新加的本地附件(即删除的是草稿) 添加到需要删除的草稿附件列表中
                    // Ids build up with a trailing comma, e.g. "a1,b2,", and this string goes to
                    // the server as it is; a local row is only removed, so it is simply not
                    // uploaded.
                    deleteAttIds = deleteAttIds + f.fileId + ",";
                }
                mAttachmentView.removeView(attachEntity);
            }
        }
    }

}
