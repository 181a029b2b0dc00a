package com.sysafen.anywher.offcial;

import admin.WriteLog;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.eben.EbenEditorActivity;
import com.sysafen.anywher.eben.EbenEditorForMobileTextActivity;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DisplayUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.OpenFileUtil;
import com.sysafen.anywher.utils.OpenFiles;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocumentProcessActivity extends MainActivity implements View.OnClickListener {

    TextView mRefreshWordBtn;
    LinearLayout mWordUrlContainer;
    TextView mWordUrlContainerTitle;

    BackGroundThread backJobDocDown;                                //异步下载数据访问对象
    BackGroundThread backJobDocEditHostory;                                //异步查询编辑历史数据访问对象

    RemoteFileBean mRemoteWordFile;

    String mAssignmentId;//公文标识

    private String attachOpenUrl;//附件本地路径

    int documentType;//为1时以可编辑模式打开

    private ExecutorService executor = Executors.newFixedThreadPool(3);

    public class DownClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            Uri uri = null;
            // The same choice as in openAttch picks which installer to download: yozo when
            // docOpenType() is true, and WPS otherwise.
            if (Util.docOpenType()) {
                uri = Uri.parse(ServerIConst.getConnectUrl() + "/jsp/dcwork/plugin/yozo_offic.apk");
            } else { //wps
                uri = Uri.parse(ServerIConst.getConnectUrl() + "/jsp/dcwork/plugin/wps_offic.apk");
            }
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }
        }
    }

    int yzedocflag = 0;
    private boolean flag;
    int imgSize = 0;
    String imgIdTmp;
    String imgPathTmp;

    /**
     * 按行解析内容：普通行生成文本控件，含图片的行生成图片控件并异步下载图片
     */
    public void setUpPishiForm(LinearLayout hisBdyLayoutId,
                               String str, int hisBdyleftMarin, float hisBdyfontSize, int imagetype) {
        try {
            // Each line becomes its own view. A line holding "img src" becomes an image row with
            // optional text before and after it, and every other line becomes a plain TextView.
            String[] temps = str.split("\n");
            List<String> iList = new ArrayList<String>();
            if (null == temps)
                return;

            if (temps.length <= 0)
                return;
            for (int i = 0; i < temps.length; i++) {
                if (temps[i].contains("img src")) {
                    // imgSize and flag are fields and are never reset here, so they add up across
                    // every call for this activity.
                    imgSize++;
                    flag = true;
                    try {
                        int length = temps[i].length();
                        int startIndex = temps[i].indexOf("=");
                        int endIndex = temps[i].indexOf(">");
                        // Takes the text between "=" and ">" minus two characters at each end, so
                        // for <img src="a.png"/> it yields a.png. This assumes one quoted src
                        // attribute followed by "/>"; any other shape gives a wrong URL or throws,
                        // and the catch below drops that line.
                        String tempUrl = temps[i].substring(startIndex + 2, endIndex - 2);
                        String tempBody = null;
                        String tempBodyAfter = null;
                        // indexOf(">") is always below the line length when found, so this split
                        // runs whenever a ">" exists. If "<img" is absent, the indexOf result is
                        // -1 and substring throws, so the line is skipped.
                        if (endIndex < length) {
                            tempBody = temps[i].substring(0, temps[i].indexOf("<img"));
                            tempBodyAfter = temps[i].substring(endIndex + 1, temps[i].length());
                        }

                        iList.add(tempUrl);
                        LinearLayout layout = new LinearLayout(this);
                        if (tempBody != null && !tempBody.equals("")) {
                            TextView tv = new TextView(this);
                            tv.setTextSize(hisBdyfontSize);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                            layoutParams.gravity = Gravity.BOTTOM;
                            tv.setLayoutParams(layoutParams);
                            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            tv.setPadding(2, 5, ViewMesureUtils.dip2px(this, 15), 5);
                            tv.setText(tempBody);
                            layout.addView(tv);
                        }

                        layout.setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                        layout.setPadding(ViewMesureUtils.dip2px(this, 5), 0, 0, 0);
                        layout.setOrientation(0);
                        // The tag carries imagetype and the running count of images on this call,
                        // for example "imagedownloadlayout_2_3" for the third image. ImageThread2
                        // gets the same number, so the tags must stay in step with the size passed
                        // there.
                        layout.setTag("imagedownloadlayout_" + imagetype + "_" + iList.size());
                        ImageView imageView = new ImageView(this);
                        // The image width is 70% of the text column width passed in, for example
                        // 400 px gives 280 px.
                        int width = (int) (1 * hisBdyleftMarin * 0.7);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));
                        imageView.setTag("imagedownload_" + imagetype + "_" + iList.size());
                        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        imageparams.topMargin = 0;
                        imageparams.bottomMargin = 0;
                        layout.addView(imageView, imageparams);

                        LogUtil.d("DocumentProcessActivity", "imgUrl" + tempUrl);
                        //下载获取图片
                        executor.execute(new ImageThread2(tempUrl, iList.size(), imagetype));

                        if (tempBodyAfter == null || tempBodyAfter.equals("")) {
                            hisBdyLayoutId.addView(layout);
                        } else {
                            // The trailing text is put beside the image only when the URL is
                            // blank. Otherwise it goes into its own horizontal row below the
                            // image.
                            if (tempUrl == null || tempUrl.trim().length() <= 0) {
                                TextView tv = new TextView(this);
                                tv.setTextSize(hisBdyfontSize);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                                layoutParams.gravity = Gravity.BOTTOM;
                                tv.setLayoutParams(layoutParams);
                                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                tv.setPadding(2, 5, ViewMesureUtils.dip2px(this, 15), 5);
                                tv.setText(tempBodyAfter);
                                layout.addView(tv);
                                hisBdyLayoutId.addView(layout);
                            } else {
                                hisBdyLayoutId.addView(layout);
                                LinearLayout layoutd = new LinearLayout(this);
                                layoutd.setLayoutParams(new LinearLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                                layoutd.setPadding(ViewMesureUtils.dip2px(this, 5), 0, 0, 0);
                                layoutd.setOrientation(0);
                                TextView tv = new TextView(this);
                                tv.setTextSize(hisBdyfontSize);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                                layoutParams.gravity = Gravity.BOTTOM;
                                tv.setLayoutParams(layoutParams);
                                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                tv.setPadding(2, 5, ViewMesureUtils.dip2px(this, 15), 5);
                                tv.setText(tempBodyAfter);
                                layoutd.addView(tv);
                                hisBdyLayoutId.addView(layoutd);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    TextView tv = new TextView(this);
                    tv.setTextSize(hisBdyfontSize);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hisBdyleftMarin, LayoutParams.FILL_PARENT);
                    layoutParams.topMargin = ViewMesureUtils.dip2px(this, 7);
                    layoutParams.leftMargin = ViewMesureUtils.dip2px(this, 4);
                    layoutParams.rightMargin = ViewMesureUtils.dip2px(this, 4);
                    tv.setLayoutParams(layoutParams);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER);
                    tv.setPadding(2, 5, ViewMesureUtils.dip2px(this, 15), 5);
                    tv.setText(temps[i]);
                    hisBdyLayoutId.addView(tv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void acionToEbenEditActivity(String oppinion) {
        Intent intent = new Intent();
        if (ModuleConfig.isPadSystem()) {
            if (ModuleConfig.MODEL.indexOf("EBEN") > -1) {
                intent.setClass(this, EbenEditorActivity.class);
            } else {
                intent.setClass(this, EbenEditorForMobileTextActivity.class);
            }
        } else {
            intent.setClass(this, EbenEditorForMobileTextActivity.class);
        }
        intent.putExtra("has_eben_image", hasEbenImage);
        intent.putExtra("doc_id", mAssignmentId);
        intent.putExtra("IMG_PATH", imgPathTmp);
        intent.putExtra("IMG_ID", imgIdTmp);
        intent.putExtra("cache_opinion", oppinion);
        startActivityForResult(intent, 1002);
    }

    /**
     * 按文件类型打开附件
     */
    private void openAttch() {
        WriteLog.writeBydate("---------  打开附件   ----------", this.getClass().getName());
        if (attachOpenUrl == null) {
            Toast.makeText(DocumentProcessActivity.this, "附件文件损坏，请重新下载.", Toast.LENGTH_LONG).show();
        } else {
            // Nothing is opened while a download is still running or when the local file is
            // missing. No message is shown in that case.
            if (downloadUtil.getFlag() || !(new File(attachOpenUrl)).exists()) {
            } else {
                try {
                    // Only the lowercased path is tested, so the uppercase XLS checks further down
                    // can never match on their own. Matching is by suffix, so a name like "mydoc"
                    // with no dot also counts as a doc file.
                    if (this.attachOpenUrl.toLowerCase().endsWith("doc") || this.attachOpenUrl.toLowerCase().endsWith("docx")) {//doc 文档
                        if (Util.docOpenType()) {// 使用文控打开
                            // documentType 1 opens the file for editing and any other value opens
                            // it read-only. For WPS this also changes the ThirdPackage tag that is
                            // sent.
                            if (documentType == 1) {
                                openUrlByyozhong(this.attachOpenUrl, "1", 3);
                            } else {
                                openUrlByyozhong(this.attachOpenUrl, "0", 3);
                            }
                        } else {//打开的是wps
                            if (documentType == 1) {
                                openUrlByWPS(this.attachOpenUrl, true,
                                        "Normal", "ATTACH");
                            } else {
                                openUrlByWPS(this.attachOpenUrl, true,
                                        "ReadOnly", "ATTACHOPENURL");
                            }

                        }
                    } else if ((this.attachOpenUrl.toLowerCase().endsWith("zip") || this.attachOpenUrl.toLowerCase().endsWith("rar"))) {//zip 文档
                        try {
                            LogUtil.d("DocumentProcessActivity", "in zip");
                            Intent intent = OpenFiles.getZipFileIntent(this, this.attachOpenUrl);
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.e("DocumentProcessActivity", e.toString());
                            ToastUt.showShort(getString(R.string.no_installation_app));
                        }
                    } else if ((this.attachOpenUrl.toLowerCase().endsWith("png") || this.attachOpenUrl.toLowerCase().endsWith("jpg") || this.attachOpenUrl.toLowerCase().endsWith("jpeg"))) {//图片文件
                        try {
                            Intent intent = OpenFiles.getImageFileIntent(this, this.attachOpenUrl);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUt.showShort(getString(R.string.no_installation_app));
                        }
                    } else if ((this.attachOpenUrl.toLowerCase().endsWith("xls") || this.attachOpenUrl.toLowerCase().endsWith("xlsx")
                            || this.attachOpenUrl.toLowerCase().endsWith("XLS") || this.attachOpenUrl.toLowerCase().endsWith("XLSX"))) {//文件
                        LogUtil.d("DocumentProcessActivity", "in openAttch xls");
                        openUrlByWPS(this.attachOpenUrl, true,
                                "ReadOnly", "ATTACH");
                    } else {
                        LogUtil.d("DocumentProcessActivity", "openAttch in else");
                        if (Util.docOpenType()) {// 使用文控打开
                            OpenFileUtil.openFileWithUrl(this, attachOpenUrl);
                        } else {//打开的是wps
                            // When the path has no dot, lastIndexOf returns -1 and the whole path
                            // is used as the type.
                            String type = this.attachOpenUrl.substring(this.attachOpenUrl.lastIndexOf(".") + 1);
                            if (type.toLowerCase().equals("pdf")) {
                                openUrlByWPS(this.attachOpenUrl, true,
                                        "ReadOnly", "ATTACHOPENURL");
                            } else {
                                LogUtil.d("DocumentProcessActivity", "openAttch openFileWithUrl");
                                OpenFileUtil.openFileWithUrl(this, attachOpenUrl);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DocumentProcessActivity.this, "打开文件" + attachOpenUrl + "异常,请检查文件是否损坏", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public boolean hasEbenImage = false;

    /**
     * The flag value is stored in yzedocflag before the editor starts, so the result for request
     * 101 can tell what was opened. When the editor is missing, the user is offered the download
     * instead.
     */
    public void openUrlByyozhong(String url, String ostatus, int flag) {
        if (Util.isPkgInstalled(this, "com.elnovex.office")) { // 文控类型
            LoginDao logindao = new LoginDao(getApplicationContext());
            LoginInfoBean loginInfoBean = logindao.getLoginInfo();
            // The DAO is closed before the login info is read. getLoginInfo must return a non-null
            // user, or the putExtra call below throws.
            logindao.close();
            Intent intent = new Intent("android.intent.action.StartEIOffice_HC");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);// 已存在则移到前台
            intent.putExtra("File_Name", url);
            intent.putExtra("File_Path", url);
            intent.putExtra("IS_OA", true);
            intent.putExtra("isNew", false);
            intent.putExtra("Start_Type", ostatus);// 0只读模式打开,1可编辑模式打开；
            intent.putExtra("Revise_Flag", true);// 修订模式
            intent.putExtra("Revise_Status", 0);// 修订可见模式
            intent.putExtra("User_Name", loginInfoBean.getmUserInfo().getUserShowName());// 用户名
            intent.putExtra("ID_CLOSED", "关闭");
            // The save and edit button labels are sent only in editable mode.
            if (documentType == 1) {
                intent.putExtra("ID_SUBMIT", "保存");
                intent.putExtra("ID_SWITCH_VIEW", "编辑");
            }
            intent.putExtra("Title_Text", "示例OA");
            yzedocflag = flag;
            startActivityForResult(intent, 101);
        } else { // 没有文控
            DialogInterface.OnClickListener listener = new DownClickListener();
            AlertDialog Dialog = new AlertDialog.Builder(this).create();
            Dialog.setTitle("系统提示"); // 设置标题
            Dialog.setMessage("正文修订功能需要下载并安装该软件");
            Dialog.setButton("确定", listener);
            Dialog.setButton2("取消", listener);
            Dialog.show();
        }
    }

    /**
     * Tries the enterprise WPS package first, then cn.wps.moffice_eng, and offers the download if
     * neither is installed. eidtFlag is only logged; the mode comes from type.
     */
    public void openUrlByWPS(String url, boolean eidtFlag, String
            type, String ThirdPackageflag) {
        LogUtil.d("DocumentProcessActivity", "in openUrlByWPS");
        LogUtil.d("DocumentProcessActivity", "fileUrl" + url);
        LogUtil.d("DocumentProcessActivity", "mode" + eidtFlag);
        LogUtil.d("DocumentProcessActivity", "OpenMode" + type);
        LogUtil.d("DocumentProcessActivity", "ThirdPackage" + ThirdPackageflag);
        String myPackageName = "com.kingsoft.moffice_pro";
        if (Util.isPkgInstalled(this, myPackageName)) { // wps企业版
            Intent intent = new Intent();
            LoginDao logindao = new LoginDao(getApplicationContext());
            LoginInfoBean loginInfoBean = logindao.getLoginInfo();
            logindao.close();
            Bundle bundle = new Bundle();
            // 设置打开模式
            bundle.putString("OpenMode", type);
            // 设置保存路径
            bundle.putString("SavePath", url);
            // 打开成功后是否发送保存广播 cn.wps.moffice.file.save
            bundle.putBoolean("SendSaveBroad", true);
            // 主动退出后，是否发送关闭广播 cn.wps.moffice.file.close
            bundle.putBoolean("SendCloseBroad", true);
            //第三方标识
            bundle.putString("ThirdPackage", ThirdPackageflag);
            bundle.putBoolean("ClearBuffer", true);
            // 是否清除修订人信息
            bundle.putBoolean("ClearTrace", true);
            bundle.putString("UserName", loginInfoBean.getmUserInfo().getUserShowName());
            // 进入修订模式
            bundle.putBoolean("EnterReviseMode", true);
            // NEW_TASK and the URI read and write grants let WPS open the content URI and save
            // back to the same file given as SavePath.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setClassName(myPackageName,
                    "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(url);
            Uri fileUri = null;
            int sdk = Build.VERSION.SDK_INT;
            // From API 23 on, a content URI from the app's FileProvider is used, except on the
            // ErenEben brand below API 26, which still gets a file URI. Below API 23 a plain file
            // URI is always used. The FileProvider authority must match the manifest, or
            // getUriForFile throws.
            if (sdk >= 23) {
                if ("ErenEben".equals(Build.BRAND)) {
                    if (sdk >= 26) {
                        fileUri = FileProvider.getUriForFile(this, "com.sysafen.anywher.fileprovider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                } else {
                    fileUri = FileProvider.getUriForFile(this, "com.sysafen.anywher.fileprovider", file);
                }
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.setData(fileUri);
            intent.putExtras(bundle);
            startActivity(intent);

            ActivityManager manger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // This is called right after startActivity. killBackgroundProcesses affects only
            // processes that are already in the background, so the WPS instance now starting is
            // not killed.
            manger.killBackgroundProcesses(myPackageName);
        } else if (Util.isPkgInstalled(this, "cn.wps.moffice_eng")) {

            Intent intent = new Intent();
            LoginDao logindao = new LoginDao(getApplicationContext());
            LoginInfoBean loginInfoBean = logindao.getLoginInfo();
            logindao.close();
            Bundle bundle = new Bundle();
            //设置打开模式
            bundle.putString("OpenMode", type);
            //设置保存路径
            bundle.putString("SavePath", url);
            //打开成功后是否发送保存广播 cn.wps.moffice.file.save
            bundle.putBoolean("SendSaveBroad", true);
            //主动退出后，是否发送关闭广播 cn.wps.moffice.file.close
            bundle.putBoolean("SendCloseBroad", true);
            //第三方标识
            bundle.putString("ThirdPackage", ThirdPackageflag);
            bundle.putBoolean("ClearBuffer", true);
            //是否清除修订人信息
            bundle.putBoolean("ClearTrace", true);
            bundle.putString("UserName",
                    loginInfoBean.getmUserInfo().getUserShowName());
            //进入修订模式
            bundle.putBoolean("EnterReviseMode", true);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setClassName(
                    "cn.wps.moffice_eng",
                    "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(url);
            Uri fileUri = null;
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 23) {
                if ("ErenEben".equals(Build.BRAND)) {
                    if (sdk >= 26) {
                        fileUri = FileProvider.getUriForFile(this, "com.sysafen.anywher.fileprovider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                } else {
                    fileUri = FileProvider.getUriForFile(this, "com.sysafen.anywher.fileprovider", file);
                }
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.setData(fileUri);
            intent.putExtras(bundle);
            startActivity(intent);
            ActivityManager manger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            manger.killBackgroundProcesses("cn.wps.moffice_eng");
        } else { // 下载wps
            DialogInterface.OnClickListener listener = new DownClickListener();
            AlertDialog Dialog = new AlertDialog.Builder(this).create();
            Dialog.setTitle("系统提示"); // 设置标题
            Dialog.setMessage("正文修订功能需要下载并安装该软件");
            Dialog.setButton("确定", listener);
            Dialog.setButton2("取消", listener);
            Dialog.show();
        }
    }

    WPSBroadCastReceiver wpsBroadCastReceiver;

    /**
     * One receiver instance is registered for both the save and the close broadcasts. Calling this
     * twice without unregistering overwrites the field, so the first registration can no longer be
     * removed.
     */
    public void RegisterReceiver() {
        wpsBroadCastReceiver = new WPSBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "cn.wps.moffice.file.save");
        registerReceiver(wpsBroadCastReceiver, intentFilter);
        intentFilter = new IntentFilter("cn.wps.moffice.file.close");
        registerReceiver(wpsBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Activity销毁时，移除广播接收器
        unregisterReceiver();
    }

    /**
     * The field is cleared after unregistering, so a second call does nothing instead of throwing
     * IllegalArgumentException.
     */
    private void unregisterReceiver() {
        if (wpsBroadCastReceiver != null) {
            unregisterReceiver(wpsBroadCastReceiver);
            wpsBroadCastReceiver = null;
        }
    }

    com.sysafen.anywher.beans.Params mParams = new com.sysafen.anywher.beans.Params();

    //创建查询编辑历史的后台任务
    private void UpdataEditHostoryDatas() {
        try {
            // The arguments are given by position: the URL, the request code 8 and the query
            // params. The thread is only created here; nothing in this method starts it.
            Object[] objs = new Object[]{
                    ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocSignList.jsp",
                    8,
                    mParams};
            backJobDocEditHostory = new BackGroundThread(objs, this, mHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    HttpDownloadFile downloadUtil = new HttpDownloadFile();

    /**
     * This rebuilds the single word-file button each time, which is why the container is emptied
     * first. It does nothing unless both the container and the remote file are set.
     */
    private void layoutDocWord() {
        try {
            mRefreshWordBtn.setText("");
            if (mWordUrlContainer != null && mRemoteWordFile != null) {
                mWordUrlContainerTitle.setVisibility(View.VISIBLE);
                mWordUrlContainer.setVisibility(View.VISIBLE);
                mWordUrlContainer.removeAllViews();
                Button wordBtn = new Button(this);
                wordBtn.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 35)));
                wordBtn.setGravity(Gravity.CENTER_VERTICAL);
                wordBtn.setText(mRemoteWordFile.fileName);
                wordBtn.setTextColor(Color.BLUE);
                wordBtn.setTag(mRemoteWordFile.fileRemoteUrl);
                wordBtn.setPadding(5, 10, 5, 10);
                wordBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_top_corner_line));
                wordBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setBackgroundColor(Color.YELLOW);
                        // Only slot 1 (the request code 3) is filled; slots 0 and 2 stay null. The
                        // button's tag holds the remote URL but is not put into this array.
                        Object objs[] = new Object[3];
                        objs[1] = 3;
                        backJobDocDown = new BackGroundThread(objs, DocumentProcessActivity.this, theHandler);
                        // The progress dialog is shown before start(), so it is already visible
                        // when theHandler gets the result.
                        processThread("数据加载中,请稍候...");
                        if (null != backJobDocDown) {
                            backJobDocDown.start();
                        }
                    }
                });
                mWordUrlContainer.addView(wordBtn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
