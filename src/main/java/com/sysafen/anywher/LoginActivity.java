/*
 * Runs the sign-in screen: it restores saved credentials and server settings, may sign in
 * automatically, checks for an app upgrade first, and performs the network login on a background
 * thread. onCreate calls loadData, initView and autoLogin in that order. autoLogin fills the
 * fields and, unless the user is switching accounts, calls checkUpgrade. The upgrade listener
 * either continues to login through onNoAvailableUpgrade or offers a download and install. The
 * login job posts a result code to LoginHandler, which saves the account and opens NavigetActivity
 * on success. Credentials pass between the screen, login() and the result check through the
 * LOGIN_INFO entry of GlobalVar.
 */
package com.sysafen.anywher;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.datas.ServerInfo;
import com.sysafen.anywher.db.Login;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.eben.view.WiperSwitch;
import com.sysafen.anywher.framworks.upgrade.AppUpgradeFrameWork;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.ActivityStackUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.LoginProgress;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.UriUtil;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;
import com.rennonix.httpclient.network.interfaces.INetWork;
import com.rennonix.httpclient.network.interfaces.NetWorkType;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Acts as its own IJob: it is handed to BackGroundThread together with aLoginHandler, so
 * doBackGround does the network work and results come back as handler messages.
 */
public class LoginActivity extends Activity implements IJob {
    /**
     * Name of the private preferences file; it holds the last user name under LOGIN_USER and the
     * password under LOGIN_PWD, which is written as an empty string when remember is off.
     */
    public static final String LOGIN_SETING = "LOGIN_SETING";
    public static final String LOGIN_USER = "LOGIN_USER";
    public static final String LOGIN_PWD = "LOGIN_PWD";
    public static final String LOGIN_DEVICE = "LOGIN_DEVICE";
    private EditText aUser;
    private EditText aPwd;
    private Button aLoginButton;
    private Button aServerSetting;
    private WiperSwitch aRemember;
    private LoginHandler aLoginHandler;
    /**
     * Cached result of hasNetWork, read by autoLogin, checkUpgrade and doBackGround; doBackGround
     * does not re-check, so it sees whatever the last check found.
     */
    private boolean aHasNet;
    /**
     * Most recent login thread; stopped in onStop and before opening server settings.
     */
    private BackGroundThread backJob;
    /**
     * Static, but assigned in initView on every creation.
     */
    private static SharedPreferences mLoginSharePref;
    /**
     * Set in doBackGround from the LOGIN_INFO entry and read by the handler to show the failure
     * message.
     */
    private LoginInfoBean mLoginInfoBean;
    private ProgressBar mProgressBar;
    private LoginProgress mProgressDialog;

    private AppUpgradeFrameWork mUpgradeFramework;
    /**
     * Taken from the "flag" extra; 101 means the caller supplied user, password, host and port,
     * and any login failure then finishes this activity.
     */
    private int loginFlag = 0;
    /**
     * This stream and the one below are used only as temporaries inside save and loadData.
     */
    private static ByteArrayOutputStream bos;
    private static InputStream is;
    /**
     * Number of times the user declined an upgrade, persisted as one 4-byte int in the private
     * file named by dataName.
     */
    private int cacelUpdateNum = 0;
    private String dataName = "data";
    /**
     * Value of the "USER_CHANGE" extra; "Y" suppresses auto-login and the upgrade check.
     */
    String userChange = "";
    /**
     * Download progress created only when the user accepts an upgrade, so it stays null until
     * then.
     */
    private DefaultProgress mDefaultProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (ModuleConfig.isPadSystem()) {
            setContentView(R.layout.login_activity_pad_gonggong);
        } else {
            setContentView(R.layout.login_activity_phone_gonggong);
        }

        // initView must precede autoLogin, because autoLogin writes into the views it binds and
        // relies on aHasNet, which initView sets.
        loadData();
        initView();
        autoLogin();
    }

    /**
     * Reads the whole file into a buffer sized by available() and decodes its first int; a missing
     * file on first run, a short file or any other error falls back to 0.
     */
    public void loadData() {
        try {
            is = openFileInput(dataName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            DataInputStream dis = new DataInputStream(bis);
            // DataInputStream reads big-endian, so bytes 00 00 00 03 give 3.
            cacelUpdateNum = dis.readInt();
        } catch (Exception e) {
            cacelUpdateNum = 0;
        }
    }

    //保存取消升级的次数
    public void save() {
        // Encodes the int in memory first and then writes the buffer; MODE_PRIVATE replaces
        // earlier contents, so the file holds just that int. Errors are swallowed and leave the
        // previous value on disk.
        try {
            bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(cacelUpdateNum);
            dos.flush();
            byte[] buf = bos.toByteArray();
            dos.close();
            bos.close();
            OutputStream out = openFileOutput(dataName,
                    Context.MODE_PRIVATE);
            out.write(buf);
            out.close();
        } catch (Exception e) {
        }
    }

    //初始化控件
    public void initView() {
        findViewById(R.id.textView1).setVisibility(View.GONE);
        // 从配置文件中获取服务配置
        ServerInfo serverInfo = ServerIConst.getServerSetting(getApplicationContext());
        LogUtil.e("LoginActivity","serverInfo " + serverInfo);
        // When no saved setting exists, ServerIConst keeps its current host, port and system.
        if (serverInfo != null) {
            // 重新设置服务信息
            ServerIConst.resetHttpSetting(serverInfo.getHost(), serverInfo.getPort(), serverInfo.getSystem());
        }

        mLoginSharePref = getSharedPreferences(LOGIN_SETING, Context.MODE_PRIVATE);
        // hasNetWork also shows a toast naming the network type, or saying there is none.
        this.hasNetWork();//先得到网络状态再开始初始化控件

        aLoginButton = (Button) findViewById(R.id.login_button);
        aServerSetting = (Button) findViewById(R.id.server_setting);
        aRemember = (WiperSwitch) findViewById(R.id.remember_me);

        aUser = (EditText) findViewById(R.id.login_user_name);
        // Restores the last user name, or an empty field when none was saved.
        aUser.setText(new String(mLoginSharePref.getString(LOGIN_USER, "")));
        aUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field puts the cursor after the last character.
                aUser.setSelection(aUser.getText().toString().length());
            }
        });

        aPwd = (EditText) findViewById(R.id.login_user_pwd);
        // The password is prefilled only if the switch is already on at this point; autoLogin may
        // change the switch and both fields afterwards.
        if (aRemember.isChecked()) {
            aPwd.setText(new String(mLoginSharePref.getString(LOGIN_PWD, "")));
        }
        aPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aPwd.setSelection(aPwd.getText().toString().length());
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Shown for the length of a login and hidden by the handler after every message it
        // handles.
        mProgressDialog = new LoginProgress(this, "登陆中...");
        mProgressBar.setVisibility(View.GONE);
        aLoginHandler = new LoginHandler();
        aLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes aHasNet on each click, so the login job sees the current network
                // state.
                hasNetWork();
                loginUser();//点击登陆时判断用户名密码
            }
        });

        aServerSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides progress and stops any running login job before the server settings screen
                // opens.
                mProgressBar.setVisibility(View.GONE);
                mProgressDialog.hidden();
                if (backJob != null)
                    backJob.stop();
                LoginServerSettingCommonActivity.startActivity(arg0.getContext());
            }
        });
    }

    /**
     ** username与password不能为空才进行登录
     */

    private void loginUser() {
        LogUtil.d("LoginActivity", "in loginUser");
        // Both fields are trimmed before the check, so a value of only spaces counts as empty.
        if (aUser != null && aPwd != null && !aUser.getText().toString().trim().equals("") && !aPwd.getText().toString().trim().equals("")) {
            mProgressDialog.show();
            LoginInfoBean loginInfoBean = new LoginInfoBean();
            UserInfo userInfo = new UserInfo();
            userInfo.setUserName(aUser.getText().toString().trim());
            userInfo.setUserPwd(aPwd.getText().toString().trim());
            loginInfoBean.setmUserInfo(userInfo);
            // login() reads the credentials from this global entry, so they must be stored before
            // the thread starts.
            GlobalVar.getInstance().put("LOGIN_INFO", loginInfoBean);
            // The user name is saved untrimmed; the password is kept only when remember is on,
            // otherwise it is overwritten with an empty string.
            mLoginSharePref.edit().putString(LOGIN_USER, aUser.getText().toString()).commit();
            mLoginSharePref.edit().putString(LOGIN_PWD, aRemember.isChecked() ? aPwd.getText().toString() : "").commit();
            // Empty argument array; doBackGround does not read its arguments.
            backJob = new BackGroundThread(new Object[]{}, this, aLoginHandler);
            backJob.start();
        } else {
            Toast.makeText(this, "用户名或密码不允许为空!", Toast.LENGTH_SHORT).show();
        }
    }

    //自动登陆
    public void autoLogin() {
        // Chooses one of three paths: caller-supplied login (flag 101), stored auto-login, or
        // account switch ("USER_CHANGE" = "Y").
        Intent mIntent = super.getIntent();
        userChange = null;
        if (mIntent != null) {
            userChange = mIntent.getStringExtra("USER_CHANGE");
        }

        loginFlag = mIntent.getIntExtra("flag", 0);
        // The DAO is closed right after reading the single stored record, which may be null.
        LoginDao loginuser = new LoginDao(getApplicationContext());
        Login user = loginuser.getLogin();
        loginuser.close();
        // Fills the fields from the extras, hides the setup view, saves and applies the server
        // with system "oa", publishes the credentials, then checks for an upgrade; the login
        // itself starts after that check.
        if (loginFlag == 101) {
            String name = mIntent.getStringExtra("userName");
            String pwd = mIntent.getStringExtra("pwd");
            String host = mIntent.getStringExtra("host");
            String port = mIntent.getStringExtra("port");
            aUser.setText(name);
            aPwd.setText(pwd);
            aRemember.setChecked(true);
            findViewById(R.id.login_setup_view).setVisibility(View.INVISIBLE);
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setHost(host);
            serverInfo.setPort(port);
            serverInfo.setSystem("oa");
            // 保存服务信息
            ServerIConst.saveServerSetting(getApplicationContext(), serverInfo);
            ServerIConst.resetHttpSetting(host, port, "oa");

            LoginInfoBean loginInfoBean = new LoginInfoBean();
            UserInfo userInfo = new UserInfo();
            userInfo.setUserName(name);
            userInfo.setUserPwd(pwd);
            loginInfoBean.setmUserInfo(userInfo);
            GlobalVar.getInstance().put("LOGIN_INFO", loginInfoBean);
            checkUpgrade();
            return;

        } else if ((userChange == null || !userChange.equals("Y")) && user != null && user.getmLoginState().equals("Y")) {//判断查询到的用户信息是否勾选了记住我和自动登陆

            // Without a network this returns early, so neither the upgrade check nor the login
            // runs.
            if (!aHasNet) {
                ToastUt.showShort("当前无网络可用.");
                return;
            } else {
                aRemember.setChecked(true);
                aUser.setText(user.getmUser());
                aPwd.setText(user.getmPwd());
                LoginInfoBean loginInfoBean = new LoginInfoBean();
                UserInfo userInfo = new UserInfo();
                userInfo.setUserName(aUser.getText().toString().trim());
                userInfo.setUserPwd(aPwd.getText().toString().trim());
                loginInfoBean.setmUserInfo(userInfo);
                GlobalVar.getInstance().put("LOGIN_INFO", loginInfoBean);
            }
        }//自动登陆完成
        // For an account switch the fields are refilled from the stored record but no login
        // starts; the switch is on only if that record's state is "Y".
        if (userChange != null && userChange.equals("Y")) {
            aUser.setText(user != null ? user.getmUser() : "");
            aPwd.setText(user != null ? user.getmPwd() : "");
            aRemember.setChecked(user != null && user.getmLoginState().equals("Y"));
        } else {
            // The login then starts only from onNoAvailableUpgrade or after the user declines an
            // upgrade, so fields prefilled by initView can also lead to a login here.
            checkUpgrade();
        }
    }

    /**
     * Returns silently without a network. runUpgrade runs on a new thread and the listener
     * callbacks arrive off the main thread, so every UI step below is posted with runOnUiThread.
     */
    public void checkUpgrade() {
        if (!aHasNet) {
            return;
        }
        mUpgradeFramework = new AppUpgradeFrameWork(LoginActivity.this);
        mUpgradeFramework.setAppUpgradeListener(new AppUpgradeFrameWork.AppUpgradeListener() {

            @Override
            public void onStepChanged(int step, Object obj) {
                switch (step) {
                    case AppUpgradeFrameWork.UPSTEP_NO_AVAILABLE_UPGRADE:// 无可用更新
                        onNoAvailableUpgrade();
                        LogUtil.d("LoginActivity", "onNoAvailableUpgrade");
                        break;
                    case AppUpgradeFrameWork.UPSTEP_PREPARE_DOWNLOAD_PKG:// 显示更新选择框
                        LogUtil.d("LoginActivity", "showUpgradeChooseDialog");
                        // For this step the object is a CheckResult carrying the package download
                        // URL.
                        AppUpgradeFrameWork.CheckResult cheresult = (AppUpgradeFrameWork.CheckResult) obj;
                        showUpgradeChooseDialog(cheresult.downUrl);
                        break;
                    case AppUpgradeFrameWork.UPSETP_SETUP_PKG:// 调用系统安装器安装更新包
                        LogUtil.d("LoginActivity", "setUpUpgradePackage");
                        setUpUpgradePackage();
                        break;
                }
            }

            @Override
            public void onStatusChanged(int status) {
                // Hides the download progress when the framework reports it has stopped; the null
                // check covers the case where the user never accepted.
                if (status == AppUpgradeFrameWork.UPSTATUS_STOPED && mDefaultProgress != null) {
                    mDefaultProgress.hidden();
                }
            }

            @Override
            public void onProgress(int percent) {
                LogUtil.d("LoginActivity", "progress" + percent);
            }
        });
        new Thread(new Runnable() {

            @Override
            public void run() {
                mUpgradeFramework.runUpgrade();
            }
        }).start();

    }

    /**
     * 无可用更新
     */
    public void onNoAvailableUpgrade() {
        // Also used after the user declines an upgrade; a login starts only when both trimmed
        // fields are non-empty, otherwise the user has to press the button.
        LoginActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String name = aUser.getText().toString().trim();
                String pwd = aPwd.getText().toString().trim();
                if (name == null || name.equals("") || pwd == null || pwd.equals("")) {

                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressDialog.show();
                    // The credentials are passed as arguments, but doBackGround reads them from
                    // the LOGIN_INFO entry instead.
                    backJob = new BackGroundThread(new Object[]{aUser.getText().toString().trim(), aPwd.getText().toString().trim()}, LoginActivity.this, aLoginHandler);
                    backJob.start();
                }

            }

        });

    }

    public void showUpgradeChooseDialog(final String url) {
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 对话框必须在主线程显示，onStepChanged回调方法是在一个子线程中执行的。
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("是否升级?");
                builder.setMessage("发现新版本，是否升级?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        mDefaultProgress = new DefaultProgress(LoginActivity.this, "正在下载安装包，请稍候...");
                        mDefaultProgress.show();
                        // The download starts only once storage read/write permission is granted,
                        // either at once or later through onRequestPermissionsResult.
                        requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
                            @Override
                            public void onGranted() {
                                mUpgradeFramework.startUpgradeAction(LoginActivity.this, url);
                                //启动后台下载任务。
                            }
                            @Override
                            public void onDenied() {

                            }
                        });


                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Declining counts and persists the refusal, then carries on to login
                        // exactly as when no upgrade exists.
                        cacelUpdateNum++;
                        save();
                        onNoAvailableUpgrade();
                    }
                });
                // The dialog is shown only while the activity is alive, and it cannot be
                // cancelled, so the user has to pick one of the two buttons.
                if (!isDestroyed() && !isFinishing()) {
                    builder.setCancelable(false);
                    builder.show();
                }
            }

        });
    }

    /**
     * 调用系统安装器安装更新包
     */
    public void setUpUpgradePackage() {
        // Called from the framework thread; hides the download progress and clears the saved
        // server settings before the installer runs.
        if (mDefaultProgress != null) {
            mDefaultProgress.hidden();
        }
        //安装apk之前清除配置文件
        ServerIConst.cleanServerSetting(this);
        LoginActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                File upgradeFile = AppUpgradeFrameWork.getUpgradeFile(LoginActivity.this);
                // With no package file nothing further happens; the progress is already hidden.
                if (!upgradeFile.exists()) {
                    return;
                }

                Intent intent = new Intent();
                // 执行动作
                intent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ModuleConfig.isPadSystem() && Build.BRAND.equals("ErenEben")) {
                        LogUtil.d("LoginActivity", "in t9sss");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            installApk(upgradeFile,intent);
                        } else {
                            // 执行的数据类型
                            intent.setDataAndType(Uri.parse("file://" + upgradeFile.getAbsolutePath()), "application/vnd.android.package-archive");
                        }
                    } else {
                        installApk(upgradeFile,intent);
                    }
                    LogUtil.d("LoginActivity", "in 7.0");
                } else { // 其他版本的系统
                    // 执行的数据类型
                    intent.setDataAndType(Uri.fromFile(upgradeFile), "application/vnd.android.package-archive");
                }
                // The read grant lets the installer open a content URI it could not otherwise
                // access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Sets the package URI built by UriUtil together with the package-archive MIME type on
            // the given intent.
            private void installApk(File apkFile,Intent intent) {
                intent.setDataAndType(UriUtil.getUri(LoginActivity.this, apkFile), "application/vnd.android.package-archive");
            }

        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops a pending login job.
        if (backJob != null) {
            backJob.stop();
        }
    }

    /**
     * 判断是否有网络可用
     */
    private boolean hasNetWork() {
        // Sets aHasNet and shows a toast in both cases; the return value is unused by the callers
        // shown here.
        INetWork net = new NetWorkImpl(LoginActivity.this);
        if (!net.hasNetWorkActivite()) {
            aHasNet = false;
        } else {
            aHasNet = true;
            NetWorkType mType = net.getNetWorkType();
            if (mType != null && mType.mName != null)
                ToastUt.showShort("当前使用[" + mType.mName + "]进行网络连接.");
        }
        if (!aHasNet) {
            ToastUt.showShort("当前无网络可用.");
        }
        return aHasNet;
    }

    /**
     * 按返回键时弹出退出确认框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // isDestroyed needs API 17, hence the version guard; a back press on a closing
                // activity is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (isDestroyed() || isFinishing())) {
                    return false;
                }
                AlertDialog.Builder build = new AlertDialog.Builder(LoginActivity.this);
                // 设置对话框的标题
                build.setMessage("确认退出吗？");
                build.setTitle("提示");
                // 设置一个PositiveButton
                build.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes the app's activities through ActivityStackUtil.
                        ActivityStackUtil.getInstance().exit();
                    }
                });
                // 设置一个NegativeButton
                build.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                build.create().show();
            }


            break;
            default:
                return super.onKeyDown(keyCode, event);
        }


        // For the back key super.onKeyDown is never called, so the dialog alone decides what
        // happens.
        return false;

    }

    /**
     * Callback waiting for a permission result; it is cleared after each result.
     */
    private MPermissionUtils.MPermissionsCallBack mCallBack;

    private static final int RequestPermissionCodeInstallPackages = 109;

    /**
     * Request code used for the storage permission request, checked again in
     * onRequestPermissionsResult.
     */
    private static final int RequestPermissionCodeRW = 88;

    /**
     * 申请RW权限
     *
     * @param CallBack
     */
    public void requestRWPermissionsCallback(MPermissionUtils.MPermissionsCallBack CallBack) {

        // When permission is already held, the callback runs synchronously and no request is made.
        if (MPermissionUtils.checkRWPermissionNotRequest(this)) {
            CallBack.onGranted();
            return;
        }

        //保存回调
        mCallBack = CallBack; // 注意 mCallBack在onRequestPermissionsResult进行了置空
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, RequestPermissionCodeRW);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to MPermissionUtils with the saved callback, then drops the
        // callback.
        if (null != mCallBack || requestCode == RequestPermissionCodeRW) {
            MPermissionUtils.handleRWPermissionsResult(grantResults, mCallBack);
        }
        mCallBack = null;

    }

    /**
     * 保存登录信息
     */
    private void store() {
        // Builds the Login record from the fields and the LOGIN_INFO bean; remember on stores
        // state "Y" and the password, which lets autoLogin sign in on the next launch, while off
        // stores "N" and an empty password.
        LoginDao login = new LoginDao(this.getApplicationContext());
        LoginInfoBean loginBean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
        Login user = new Login();
        if (loginBean != null) {
            user.setUserShowName(loginBean.getmUserInfo().getUserShowName());
            user.setPhoneNum(loginBean.getmUserInfo().getUserMobileNumber());

        } else {
            user.setUserShowName("");
            user.setPhoneNum("");
        }
        user.setmUser(aUser.getText().toString().trim());
        user.setmPwd(aRemember.isChecked() ? aPwd.getText().toString().trim() : "");
        user.setmOldState(false);
        // The organ id comes from the user info inside the LOGIN_INFO bean.
        user.setUserOrganId(loginBean.getmUserInfo().getUserOrganId());
        if (aRemember.isChecked()) {
            user.setmLoginState("Y");
        } else {
            user.setmLoginState("N");
            login.save(user);
        }
        login.save(user);
        login.close();
    }

    /**
     * 此处应该要捕获异常。对框架的异常做相关处理
     */
    private JSONObject login() {
        // Resets HttpClientUtil before each login and sends the LOGIN_INFO bean; doBackGround
        // reads the result state from that same bean afterwards.
        HttpClientUtil.setNull();
        LoginInfoBean loginInfoBean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
        return HttpClientUtil.getInstance(getApplicationContext(), "LoginActivity").login(loginInfoBean);
    }

    @Override
    public void doBackGround(Object[] objs) {
        try {
            LogUtil.d("LoginActivity", "in doBackGround");
            Message msg = new Message();
            if (!aHasNet) {
                msg.what = -3;
                aLoginHandler.sendMessage(msg);
                return;
            }
            LogUtil.d("LoginActivity", "in login background");
            JSONObject json = login();
            LogUtil.d("LoginActivity", "in result" + json.toString());
            mLoginInfoBean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
            if (mLoginInfoBean != null && mLoginInfoBean.ismState()) {
                msg.what = 1;
            } else {
                // The failure text is the response's "result" value, or a connection-failure
                // message when that key is absent.
                mLoginInfoBean.setmMessage(json.has("result") ? json.getString("result") : "连接服务器失败");
                msg.what = -1;
            }
            aLoginHandler.sendMessage(msg);
        } catch (Exception e) {
            Log.d("LoginActivity", "in login Exception");
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -1;
            aLoginHandler.sendMessage(msg);
        }

    }

    /**
     * 处理登录结果
     */
    class LoginHandler extends Handler {
        /**
         * The no-argument constructor binds to the looper of the creating thread; initView creates
         * it on the main thread, so handleMessage runs there.
         */
        public LoginHandler() {
            super();
        }

        public LoginHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Log.d("LoginHandler", msg.toString());
            // doBackGround sends only 1, -1 and -3; case 2 shows text stored under
            // BackGroundThread.HANDLER_KEY, and -999 shows the text stored under "D".
            switch (msg.what) {
                case 1:// 登入成功
                    // Saves the account before opening NavigetActivity with flag 24, then
                    // finishes, so back does not return to this screen.
                    store();
                    Log.d("LoginHandler", "NavigetActivity");
                    Intent intent = new Intent();
                    intent.putExtra("flag", 24);
                    intent.setClass(LoginActivity.this, NavigetActivity.class);
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                    break;
                case -1:// 在线登入失败（账号密码错误）
                    ToastUt.showShort(mLoginInfoBean == null ? "登录失败." : mLoginInfoBean.getmMessage());
                    // A login started by a caller with flag 101 closes this screen on failure
                    // instead of waiting for input.
                    if (loginFlag == 101) {
                        LoginActivity.this.finish();
                    }
                    break;
                case -2:// 服务器超时
                    ToastUt.showShort("登录失败,服务器超时.");

                    if (loginFlag == 101) {
                        LoginActivity.this.finish();
                    }
                    break;
                case -3:// 网络错误
                    ToastUt.showShort("登录失败,网络错误.");

                    if (loginFlag == 101) {
                        LoginActivity.this.finish();
                    }
                    break;
                case 2:// 后台线程的提示信息
                    ToastUt.showShort(msg.getData() != null && msg.getData().containsKey(BackGroundThread.HANDLER_KEY) ? msg.getData().getString(BackGroundThread.HANDLER_KEY) : "");
                    break;
                case -999:
                    ToastUt.showShort(msg.getData().getString("D"));
                    break;
                default:
                    break;
            }
            // Every message, including unknown codes, hides both progress indicators.
            mProgressDialog.hidden();
            mProgressBar.setVisibility(View.GONE);

        }
    }

}
