/*
 * An activity that lists the attachments of one record, then downloads and opens a chosen one.
 * getIntent packs the record id, a type code and the isBuild flag; initData unpacks them and calls
 * loadData, which fetches the list off the UI thread through one of two HttpClientService calls
 * and fills the adapter. Tapping download asks for read/write permission and, once it is granted,
 * calls downloadFile. downloadFile picks a server from the saved environment setting, checks that
 * the local path stays inside the work directory, and then either opens the existing file or
 * downloads it first.
 */
package com.sysafen.anywher.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.DownloadListAdapter;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.Attachment;
import com.sysafen.anywher.callback.DownloadCallBack;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.OpenFileUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.utils.ValidateUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import butterknife.BindView;

/**
 * 下载文件列表对话框
 */

public class DownloadListDialog extends NewBaseActivity {
    /**
     * These extra keys are shared by getIntent and initData, and they must match for the values to
     * round-trip.
     */
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_ID = "key_id";
    private static final String KEY_IS_BUILD = "key_is_build";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private DownloadListAdapter mAdapter;


    private String mId;
    private int mType;
    // 为true时取附件走施工系统的接口
    private boolean mIsBuild;

    /**
     * Start the activity with this intent; otherwise initData reads the defaults: a null id, type
     * 0 and isBuild false.
     */
    public static Intent getIntent(Context context, String id, int type, boolean isBuild) {
        Intent intent = new Intent(context, DownloadListDialog.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_IS_BUILD, isBuild);
        return intent;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new DownloadListAdapter(this, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDownLoadCallBack(new DownloadCallBack() {
            @Override
            public void onClickDownload(View view, Attachment attachment) {
                // The download starts only from onGranted; a denied request does nothing, so the
                // tap has no visible effect.
                requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
                    @Override
                    public void onGranted() {
                        // Passes documentName for the server query and fileName for the local
                        // copy, together with the activity-wide type and build flag rather than
                        // per-attachment values.
                        downloadFile(attachment.documentName, mType, attachment.fileId, attachment.fileName,
                                mIsBuild);
                    }

                    @Override
                    public void onDenied() {

                    }
                });

            }
        });
    }

    @Override
    protected void initData() {
        // The extras are read before loadData runs, because the background request uses mId, mType
        // and mIsBuild.
        mId = getIntent().getStringExtra(KEY_ID);
        mType = getIntent().getIntExtra(KEY_TYPE, 0);
        LogUtil.d("DownloadListDialog","type"+mType);
        LogUtil.d("DownloadListDialog","mtype "+mType);
        mIsBuild = getIntent().getBooleanExtra(KEY_IS_BUILD, false);
        loadData();
    }


    private void loadData() {
        SafeAsyncTask<Void, Void, ApiResponseBase<List<Attachment>>> task =
                new SafeAsyncTask<Void, Void, ApiResponseBase<List<Attachment>>>(this) {

                    @Override
                    protected void onSafePostExecute(ApiResponseBase<List<Attachment>> baseData) {
                        // A null response or an empty data list leaves the adapter unchanged, so a
                        // failed or empty load shows no rows and no message.
                        if (ValidateUtil.isNotEmpty(baseData) && ValidateUtil.isNotEmpty(baseData.data)) {
                            mAdapter.setNewData(baseData.data);
                        }
                    }

                    @Override
                    protected ApiResponseBase<List<Attachment>> doInBackground(Void... params) {
                        // Runs on the worker thread; mIsBuild picks the endpoint for the list,
                        // matching the choice downloadFile makes for the download URL.
                        HttpClientService clientService = new HttpClientService(DownloadListDialog.this,
                                getClass().getName());

                        if (mIsBuild) {
                            return clientService.getAccessorys(mType, mId);
                        } else {
                            return clientService.getGPAccessorys(mType, mId);
                        }
                    }
                };
        task.execute();
    }

    /**
     * 下载附件后打开，本地已存在则直接打开
     */
    public void downloadFile(final String documentName, int type, String id, final String fileName, boolean isBuild) {


        // WORD_PATH is both the download target directory and the base that fileName is checked
        // against.
        String WORD_PATH = FileUtil.getConstructionWorkPath(this);
        // Only documentName is URL-encoded; type and id are appended as given.
        final String encodedName = Uri.encode(documentName);

        final String url;
        if (isBuild) {
            // The environment setting defaults to TYPE_CESHI when never saved; TYPE_ZHENGSHI,
            // TYPE_CESHI and TYPE_NEW_CESHI each pick a base address, and any other value falls
            // through to the last branch.
            int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
            if (sysType == Constants.TYPE_ZHENGSHI) {
                //正式上环境的地址
                url = "http://203.0.113.1/hz/app/downloadAccessory?documentName=" + encodedName + "&type=" + type + "&id=" + id;

            } else if (sysType == Constants.TYPE_CESHI) {
                //云测试
                url = "http://203.0.113.2:8888/hzbid/app/downloadAccessory?documentName=" + encodedName + "&type=" + type + "&id=" + id;
            } else if (sysType == Constants.TYPE_NEW_CESHI) {
                //新测试
                url = "http://203.0.113.2:8888/hzbid/app/downloadAccessory?documentName=" + encodedName + "&type=" + type + "&id=" + id;
            } else {
                //省公司
                url = "http://203.0.113.3:8181/jsgcxzfj?documentName=" + encodedName + "&type=" + type + "&id=" + id;

            }
        } else {
            // Makes the same selection for the non-build system, with its own base addresses and
            // paths.
            int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
            if (sysType == Constants.TYPE_ZHENGSHI) {
                //正式上环境的地址
                url = "http://203.0.113.4:80/hp/app/downloadAccessory?documentName=" + encodedName + "&type=" + type + "&id=" + id;
            } else if (sysType == Constants.TYPE_CESHI) {
                //云测试
                url = "http://203.0.113.5:8001/hp-1/app/downloadAccessory?documentName=" + encodedName + "&type=" + type + "&id=" + id;
            } else if (sysType == Constants.TYPE_NEW_CESHI) {
                //新测试
                url = "http://203.0.113.5:8080/hp/app/downloadAccessory?documentName=" + encodedName + "&type=" + type + "&id=" + id;

            } else {
                //省公司
                url = "http://203.0.113.3:8181/xzfj?documentName=" + encodedName + "&type=" + type + "&id=" + id;

            }

        }
        LogUtil.e("aaa", url);
        // fileName comes from the attachment and may contain separators or .. segments; the next
        // check resolves them before any file is touched.
        final String wordOpenUrl = WORD_PATH + File.separator + fileName;
        File file = new File(wordOpenUrl);
        // Rejects names that resolve outside WORD_PATH: with base /x/work and fileName ../y.doc
        // the canonical path is /x/y.doc, which lacks the /x/work/ prefix, so the method logs and
        // returns before any dialog is shown.
        if (!isInsideDir(WORD_PATH, file)) {
            LogUtil.e("DownloadListDialog", "invalid file name " + fileName);
            return;
        }

        //进度条提示,下载后直接打开
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(DownloadListDialog.this, null);
        loadingDialog.show();
        // An existing file at the path is opened as is, with no check that it is complete or
        // current.
        if (!file.exists()) {
            SafeAsyncTask<Void, Void, Void> task = new SafeAsyncTask<Void, Void, Void>(this) {

                @Override
                protected Void doInBackground(Void[] objects) {
                    try {
                        HttpDownloadFile downloader = new HttpDownloadFile();
                        LogUtil.e("url " + url);
                        // The downloader writes fileName into WORD_PATH, so wordOpenUrl points at
                        // the finished file when downloadSuccess fires.
                        downloader.downloadUpgradePackage(url, WORD_PATH, fileName, new HttpDownloadFile.DownloadFileListener() {

                            @Override
                            public void update(int i) {

                            }

                            @Override
                            public void downloadSuccess() {
                                loadingDialog.cancel();
                                // Opening the file is UI work, so it is posted to the main thread
                                // from the download callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OpenFileUtil.openFileWithUrl(DownloadListDialog.this, wordOpenUrl);
                                    }
                                });
                            }
                        }, DownloadListDialog.this);

                    } catch (Exception e) {
                        // Download failures are only printed; onSafePostExecute still cancels the
                        // dialog, so it closes without the file opening.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onSafePostExecute(final Void aVoid) {
                    loadingDialog.cancel();
                }
            };
            task.execute();
        } else {
            OpenFileUtil.openFileWithUrl(this, wordOpenUrl);
            loadingDialog.cancel();

        }


    }

    private static boolean isInsideDir(String dirPath, File file) {
        try {
            // Canonicalises the base and forces a trailing separator, so a sibling such as
            // /x/work2 cannot pass a prefix match against /x/work; any IOException counts as
            // outside.
            String base = new File(dirPath + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_list_dialog;

    }

}
