package com.sysafen.anywher.offcial;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.beans.DocRelevant;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DateUtil;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.JsonUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.StringUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.Util;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公文处理通用界面
 */
public class DocumentProcessActivity extends MainActivity implements View.OnClickListener{

    /**
     * Downloaded body files go under this folder; downWord joins it with the generated file name.
     */
    private String WORD_PATH = userSetCachePath+"/word/";
    HttpDownloadFile downloadUtil = new HttpDownloadFile();
    String mFormJson;
    int documentType;
    RemoteFileBean mRemoteWordFile;
    /** 用户选中的第几个附件 */
    int mSelectAttachPos;
    /** 用户选中的第几个正文历史版本 */
    int mSelectWordEditHistoryPos;
    RemoteFileBean[] mRemoteAttachFiles;
    RemoteFileBean[] mRemoteWordEditHistoryFiles;
    DocRelevant[] mRemoteDocRelevant;
    /**
     * Case 3 skips the body download once this is true, unless documentType is 2.
     */
    boolean worDocHasDown=false;
    BackGroundThread backJobDocDown;
    BackGroundThread backJobAttchDown;
    BackGroundThread backJobDocEditHostory;
    /**
     * Root for attachment paths; attachOpenUrl is built from it plus the saved file name.
     */
    String ATTACH_PATH = userSetCachePath + "attach";
    HttpClientService aHCS;
    ProgressDialog mProgressDialog;
    /**
     * mJsonReject is shared by cases 5, 7, 14, 15 and 16, so the handler must tell them apart by
     * message.what, not by which field changed.
     */
    JSONObject mJsonReject, mJsonAttentionCancel,mJsonCollCancel,mJsonCollAdd,mJsonRecall;
    JSONArray mJsonOperators;
    private String wordOpenUrl;

    /**
     * Runs one request chosen by params[1] and always ends by sending one message to theHandler.
     * params[0] is the URL, or for cases 4 and 9 the list position as a string. params[2] is the
     * Params. Each slot may be null, but the array must have at least three elements.
     */
    @Override
    public void doBackGround(Object[] params)
    {
        String mUrl = null;
        if(params!=null&&params[0]!=null)
            mUrl = ""+params[0];
        // An id not listed below leaves message.what at 0, and that message is still sent.
        int threadId=-1;
        if(params!=null&&params[1]!=null)
            threadId = (int)params[1];
        Params mParams=null;
        if(params!=null&&params[2]!=null)
            mParams =(Params) params[2];

        Message message = new Message();
        try{
            switch (threadId)
            {
                case 0:
                    JSONObject rtnJson = aHCS.req(mUrl,mParams);
                    // The form JSON is kept only on success, so a failed reply leaves the previous
                    // value in place.
                    if(rtnJson.getBoolean("status")) {
                        //keep the original form json
                        mFormJson = rtnJson.toString();
                    }
                    message.what = 100;
                    break;

                case 1://获取正文文件信息
                    rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status")){
                        if(!JsonUtils.isBlank(rtnJson,"result"))
                        {
                            // A result string that is present creates a new bean. A blank result
                            // keeps the old mRemoteWordFile.
                            mRemoteWordFile = new RemoteFileBean();
                            try {
                                mRemoteWordFile.fileRemoteUrl = rtnJson.getString("result");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                mRemoteWordFile.fileRemoteUrl=null;
                            }
                            try {
                                mRemoteWordFile.fileName = rtnJson.getString("fileName");
                            } catch (JSONException e1) {
                                // A missing name falls back to a .doc default, so downWord still
                                // finds a suffix.
                                mRemoteWordFile.fileName = "正文信息.doc";
                            }
                            //isModify
                            try {
                                // The reply key is read exactly as spelled here. When it is
                                // absent, "0" is used.
                                mRemoteWordFile.isModify = rtnJson.getString("isMoidfy");
                            } catch (JSONException e1) {
                                mRemoteWordFile.isModify = "0";
                            }
                            //fileSize
                            try {
                                // The size may arrive as a number or as text. For text, "12kb"
                                // gives 12 * 1000 = 12000 and "3MB" gives 3 * 1000 * 1000 =
                                // 3000000. Text that does not parse, such as "1.5mb", falls back
                                // to 1000.
                                mRemoteWordFile.fileSize = rtnJson.getLong("fileSize");
                            } catch (Exception e) {
                                String fileSize = rtnJson.getString("fileSize");
                                try {
                                    mRemoteWordFile.fileSize = Long.parseLong(fileSize.toLowerCase().replace("kb","").replace("mb",""));
                                    if(fileSize.toLowerCase().contains("kb"))
                                    {
                                        mRemoteWordFile.fileSize*= 1000;
                                    }
                                    else if(fileSize.toLowerCase().contains("mb"))
                                    {
                                        mRemoteWordFile.fileSize*= 1000*1000;
                                    }
                                } catch (Exception e2) {
                                    mRemoteWordFile.fileSize = 1000;
                                }
                            }
                        }
                    }
                    message.what = 200;
                    break;

                case 2:
                    rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status"))
                    {
                        JSONArray rtnData = rtnJson.getJSONArray("result");
                        if(rtnData!=null&&rtnData.length()>0)
                        {
                            // The array is as long as the reply. Entries with a blank fileUrl are
                            // skipped, which leaves a null slot at that index, so positions still
                            // match the reply's order.
                            mRemoteAttachFiles = new RemoteFileBean[rtnData.length()];
                            for(int i=0;i<rtnData.length();i++)
                            {
                                JSONObject data =  rtnData.getJSONObject(i);

                                if(JsonUtils.isBlank(data,"fileUrl"))
                                    continue;

                                RemoteFileBean fileBean = new RemoteFileBean();
                                String fileName = data.getString("fileName");
                                if(fileName!=null&&fileName.length()>0)
                                    fileBean.fileName = fileName;
                                else fileBean.fileName = "attach"+i+".unknow";

                                fileBean.fileId = data.getString("fileId");
                                fileBean.fileType =  data.getString("fileType");
                                fileBean.fileRemoteUrl = data.getString("fileUrl");
                                if(data.has("fileSize"))
                                {
                                    try {
                                        fileBean.fileSize = data.getLong("fileSize");
                                    } catch (Exception e) {
                                        String fileSize = data.getString("fileSize");
                                        try {
                                            fileBean.fileSize = Long.parseLong(fileSize.toLowerCase().replace("kb","").replace("mb",""));
                                            if(fileSize.toLowerCase().contains("kb"))
                                            {
                                                fileBean.fileSize*= 1000;
                                            }
                                            else if(fileSize.toLowerCase().contains("mb"))
                                            {
                                                fileBean.fileSize*= 1000*1000;
                                            }
                                        } catch (Exception e2) {
                                            fileBean.fileSize = 1000;
                                        }
                                    }
                                }
                                else{
                                    // An entry with no size gets 1000, the same value used when
                                    // the text cannot be parsed.
                                    fileBean.fileSize = 1000;
                                }

                                mRemoteAttachFiles[i] = fileBean;
                            }
                        }

                    }
                    message.what = 300;
                    break;

                case 3:
                    //        下载正文
                    if(!worDocHasDown||documentType==2)
                    {
                        requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {

                            @Override
                            public void onGranted() {
                                try {
                                    downWord();
                                } catch (OAException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied() {

                            }
                        });

                    }
                    message.what = 400;
                    // The body download job is stopped and dropped once it has been started.
                    if(backJobDocDown!=null)
                        backJobDocDown.stop();
                    backJobDocDown=null;
                    break;

                case 4:
                    //下载附件
                    final int position = Integer.parseInt(mUrl);
                    mSelectAttachPos = position;
                    requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {

                        @Override
                        public void onGranted() {
                            try {
                                downAttach(position);
                            } catch (OAException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDenied() {
                            ToastUt.showShort("申请权限被拒绝！");
                        }
                    });
                    // Message 500 is sent right after the permission request, not after the
                    // download finishes.
                    message.what = 500;
                    if(backJobAttchDown!=null)
                        backJobAttchDown.stop();

                    break;
                case 5://驳回流程
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = 600;
                    break;
                case 6://获取可发送的人员列表
                    rtnJson = aHCS.req(mUrl,mParams);
                    boolean status = rtnJson.getBoolean("status");
                    // When status is false, message.what stays 0 and mJsonOperators keeps its old
                    // value.
                    if (status) {
                     mJsonOperators = rtnJson.getJSONArray("result");
                        message.what = 700;
                    }
                    break;


                case 7:
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = 800;
                    break;

                case 8:
                    //获取正文修改历史列表
                    rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status"))
                    {
                        JSONArray rtnData = rtnJson.getJSONArray("result");
                        if(rtnData!=null&&rtnData.length()>0)
                        {
                            // As with attachments, skipped entries leave null slots at their own
                            // index.
                            mRemoteWordEditHistoryFiles = new RemoteFileBean[rtnData.length()];
                            for(int i=0;i<rtnData.length();i++)
                            {
                                JSONObject data =  rtnData.getJSONObject(i);

                                if(JsonUtils.isBlank(data,"fileUrl"))
                                    continue;

                                RemoteFileBean fileBean = new RemoteFileBean();
                                String fileName = data.getString("fileName");
                                if(fileName!=null&&fileName.length()>0)
                                    fileBean.fileName = fileName;
                                else fileBean.fileName = "history"+i+".unknow";

                                fileBean.fileId = data.getString("fileId");
                                fileBean.fileType =  data.getString("fileType");
                                fileBean.fileRemoteUrl = data.getString("fileUrl");

                                // A missing or non-numeric size is only logged. The bean keeps its
                                // default size.
                                try {
                                    fileBean.fileSize = data.getLong("fileSize");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                mRemoteWordEditHistoryFiles[i] = fileBean;
                            }
                        }

                    }
                    message.what = 900;
                    break;
                case 9:
                    //下载正文历史版本
                    final int pos = Integer.parseInt(mUrl);

                    mSelectWordEditHistoryPos = pos;
                    requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {

                        @Override
                        public void onGranted() {
                            try {
                                downDocEditHistory(pos);
                            } catch (OAException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    });

                    // arg1 carries the history position so the handler knows which version was
                    // asked for.
                    message.arg1 = pos;
                    message.what = 1000;
                    if(backJobDocEditHostory!=null)
                        backJobDocEditHostory.stop();
                    backJobDocEditHostory=null;
                    break;
                case 10:
                    mJsonRecall = aHCS.req(mUrl,mParams);
                    message.what = 1100;
                    break;
                case 11:
                    mJsonCollCancel = aHCS.req(mUrl,mParams);
                    message.what = 1200;
                    break;
                case 12:
                    mJsonCollAdd = aHCS.req(mUrl,mParams);
                    message.what = 1300;
                    break;
                case 13:
                    mJsonAttentionCancel = aHCS.req(mUrl,mParams);
                    message.what = 1400;
                    break;
                case 14:
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = 1401;
                    break;
                case 15:
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = 1402;
                    break;
                case 16:
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = 1403;
                    break;

                case 101://查询相关公文
                    LogUtil.d("ssswwwwww","in 101");
                    LogUtil.d("ssswwwwww","mUrl 101"+mUrl);
                    LogUtil.d("ssswwwwww","mUrl 101"+mParams);
                    rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status")) {
                        JSONArray rtnData = rtnJson.getJSONArray("result");
                        LogUtil.d("ssswwwwww","mUrl rtnData"+rtnData);
                        if(rtnData!=null&&rtnData.length()>0) {
                            // Each entry must have SUBJECT and assignmentId. A missing key throws
                            // and ends as message -1.
                            mRemoteDocRelevant = new DocRelevant[rtnData.length()];
                            for(int i=0;i<rtnData.length();i++)
                            {
                                JSONObject data =  rtnData.getJSONObject(i);
                                DocRelevant d=new DocRelevant();
                                d.SUBJECT=data.getString("SUBJECT");
                                d.assignmentId=data.getString("assignmentId");
                                mRemoteDocRelevant[i] = d;
                            }
                        }
                    }
                    message.what = 901;
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
            message.what = -1;
            Bundle data = new Bundle();
            data.putString("EXCEPTION_MSG", e.getMessage());
            message.setData(data);
        }finally{
            theHandler.sendMessage(message);
        }

    }

    /**
     * Does nothing if there is no bean or its URL is empty.
     */
    private void downWord() throws OAException {
        if(mRemoteWordFile!=null)
        {
            if(mRemoteWordFile.fileRemoteUrl!=null&&!"".equals(mRemoteWordFile.fileRemoteUrl))
            {
                //文件后缀
                String fileSuffix = "";
                // The suffix includes the dot and is taken from the last dot. For "a.b.doc" it is
                // ".doc".
                if(mRemoteWordFile.fileName!=null&&mRemoteWordFile.fileName.lastIndexOf(".")>=0)
                    fileSuffix = mRemoteWordFile.fileName.substring(mRemoteWordFile.fileName.lastIndexOf("."),mRemoteWordFile.fileName.length());

                // The timestamp goes before the suffix, so "报告.doc" becomes "报告" + timestamp +
                // ".doc". localFileName then keeps only the last path segment.
                String saveWordFileName = localFileName(StringUtil.getRidOfSuffix(mRemoteWordFile.fileName)+ DateUtil.getTimestamp()+fileSuffix);
                wordOpenUrl= WORD_PATH + File.separator +saveWordFileName;
                File file = new File(wordOpenUrl);
                try {
                    // The download is skipped only when documentType is 1 and the file already
                    // exists. Every other type downloads again.
                    if(!file.exists()||documentType!=1)
                    downloadUtil.downloadUpgradePackage(mRemoteWordFile.fileRemoteUrl, WORD_PATH,
                            saveWordFileName, new HttpDownloadFile.DownloadFileListener() {
                        @Override
                        public void update(int progress) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.setProgress(progress);
                            }
                            // When the dialog is visible, it is dismissed once the progress
                            // reaches its maximum.
                            if (progress>= mProgressDialog.getMax()) {
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void downloadSuccess() {
                        }
                    },DocumentProcessActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly written file is removed, so a later existence check does not take
                    // it for a finished download.
                    if(file.exists())
                        file.delete();

                    throw new OAException("操作失败","下载文档失败");
                }
            }
        }
    }

    /**
     * Drops any directory parts and keeps only the final name, so "../x.doc" becomes "x.doc". A
     * bare "." or ".." gets a leading underscore, giving "_..", so the result never names the
     * current or parent folder.
     */
    private static String localFileName(String name) {
        String base = new File(name).getName();
        return ".".equals(base) || "..".equals(base) ? "_" + base : base;
    }

    private String attachOpenUrl;
    /**
     * i must be a valid index into mRemoteAttachFiles. Nothing happens when the array is null or
     * empty, or when the URL is empty.
     */
    private void downAttach(int i) throws OAException {
        if(mRemoteAttachFiles!=null&&mRemoteAttachFiles.length>0)
        {
            RemoteFileBean attach = mRemoteAttachFiles[i];
            if(attach.fileRemoteUrl!=null&&!"".equals(attach.fileRemoteUrl))
            {
                //保存的文件名
                String saveWordFileName = Util.getFileName(attach.fileName)+attach.fileId;
                // Only the part before the type is cut to 80 characters, so fileType is always
                // appended in full.
                if(saveWordFileName.length()>80)
                {
                    saveWordFileName = saveWordFileName.substring(0,80);
                }
                saveWordFileName= localFileName(saveWordFileName+attach.fileType);

                LogUtil.d("DocumentProcessActivity","downAttach "+saveWordFileName);

                attachOpenUrl = ATTACH_PATH + File.separator + saveWordFileName;

                String filePath = FileUtil.getAttachmentWorkPath(DocumentProcessActivity.this);
                File file = new File(attachOpenUrl);
                try {
                    // An attachment is fetched again unless documentType is 1 and the file already
                    // exists.
                    if (!file.exists()||documentType!=1)
                    {
                        // The file is written to the attachment work folder under
                        // saveWordFileName.
                        downloadUtil.downloadUpgradePackage(attach.fileRemoteUrl, filePath,
                                saveWordFileName, new HttpDownloadFile.DownloadFileListener() {
                                    @Override
                                    public void update(int progress) {
                                        LogUtil.d("downAttach", "update" + progress);
                                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                            mProgressDialog.setProgress(progress);
                                        }

                                    }

                                    @Override
                                    public void downloadSuccess() {
                                    }
                                }, DocumentProcessActivity.this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial file is removed before the failure is reported as an OAException.
                    if(file.exists())
                        file.delete();

                    throw new OAException("操作失败","下载附件失败");
                }
            }
        }
    }


}
