/*
 * Runs the main screen after login. It switches the center area between a home grid and a settings
 * panel, loads dashboard counts and module switches into GlobalVar, and handles the settings
 * actions: phone number, password, cache folder, cache clearing, upgrade check and version info.
 * Network work runs on BackGroundThread jobs. doBackGround decodes their argument array: a null
 * array selects the dashboard branch, which reports to countHandler, and an {url, id} array
 * selects a settings branch, which reports to SettingHandler. Both handlers hide the shared
 * DefaultProgress before they act on message.what. The upgrade check runs AppUpgradeFrameWork on a
 * worker thread and checks the downloaded package's signature before it opens the installer.
 */
package com.sysafen.anywher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.beans.ApiBaseResponse;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.SynCaInfoResult;
import com.sysafen.anywher.event.DocumentRefreshEvent;
import com.sysafen.anywher.framworks.upgrade.AppUpgradeFrameWork;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.offcial.entity.AuditMenu;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.ActivityStackUtil;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.NetWorkUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.utils.ToastUtil;
import com.sysafen.anywher.utils.UriUtil;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.views.QrCodeDialog;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;
import com.rennonix.httpclient.network.interfaces.INetWork;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigetActivity extends MainActivity {
	/**
	 * Extra key under which getIntent stores the caller's int flag.
	 */
	public static final String KEY_FLAG = "key_flag";
	/**
	 * Action set on the result Intent after a successful password change, so a caller that used
	 * startActivityForResult can tell this outcome apart.
	 */
	public static final String PASSWORD_CHANGE = "PASSWORD_CHANGE";
	private LinearLayout moreLay;
	/**
	 * True while the settings panel fills the center area and false while the home grid does. The
	 * tab listeners use it to ignore taps on the tab that is already selected.
	 */
	private boolean moreFlag = false;
	private ImageView img_body;
	private ImageView img_more;
	private LinearLayout lay_more;
	private LinearLayout lay_body;
	private TextView text_body;
	private TextView text_more;
	/**
	 * Written by hasNetWork and read by checkUpgrade right after that call.
	 */
	private boolean aHasNet;
	private AppUpgradeFrameWork mUpgradeFramework;
	private static final String tag = "NavigetActivity";
	private boolean flag = false;

	/**
	 * Codes shared by doBackGround and SettingHandler. The id in an argument array picks the
	 * branch, and on success the same value comes back as message.what. The _FAIL codes carry the
	 * server's text under EXCEPTION_MSG.
	 */
	private static final int PHONE_GET = 0;
	private static final int PASSWORD_GET = 1;
	private static final int PHONE_SET = 2;
	private static final int PASSWORD_SET = 3;
	private static final int PHONE_GET_FAIL = 10;
	private static final int PHONE_SET_FAIL = 12;
	private static final int PASSWORD_SET_FAIL = 13;
	/**
	 * Request code for the FileBrowserActivity launch whose result onActivityResult stores as the
	 * cache folder.
	 */
	private static final int CACHE_SET_REQUESTCODE = 76;
	/**
	 * Built in onCreate on the main thread, so the settings results that background jobs post are
	 * handled on the UI thread.
	 */
	private SettingHandler mHandler;
	
	/**
	 * Tracks a single settings job. Each settings action stops and drops the previous job before
	 * it starts a new one.
	 */
	private BackGroundThread mPullDatasThread;
	/**
	 * Replaced by each action that shows a wait message. Both handlers hide whichever instance is
	 * current.
	 */
	private DefaultProgress mDefaultProgress;
	/**
	 * Built by processThread. The click handler must call that before checkUpgrade, because the
	 * no-upgrade step calls cancel on this dialog directly.
	 */
	private ProgressDialog mProgressDialog;
	private RelativeLayout picture;
	private LinearLayout bottom;

	/**
	 * Cached phone number. PHONE_GET fills it and a successful PHONE_SET overwrites it, so a later
	 * PHONE_GET skips the network.
	 */
	public String mCurrentPhone = null;
	/**
	 * Set by the phone and password dialogs before a job starts. The background branches read
	 * these fields instead of taking them from the argument array.
	 */
	public String mNewPhone = null;
	public String mCurrentPw = null;
	public String mNewPw = null;
	/**
	 * The dashboard load job; onStop stops it.
	 */
	private BackGroundThread backJob;

	LinearLayout mCheckUpdate;
	LinearLayout mPhoneSet;
	LinearLayout mPwSet;
	LinearLayout mAppAbout;
	LinearLayout mCacheSet;
	TextView mCacheSetText;
	TextView mClearSetText;
	LinearLayout mClearSet;
	LinearLayout mClearAllButton;
	
	/**
	 * Builds an Intent for this activity with the flag stored under KEY_FLAG.
	 */
	public static Intent getIntent(Context context,int flag) {
		Intent intent = new Intent(context,NavigetActivity.class);
		intent.putExtra(KEY_FLAG, flag);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy, so the subscription lasts only as long as
		// the activity.
		EventBus.getDefault().register(this);
		mDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
		mQuitFlag = true;
		mHandler = new SettingHandler();

		// Inflated with no parent, so it is not on screen until replaceUI(false) adds it.
		// initLayout still wires its rows now, so they work once the panel is shown.
		moreLay = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.more, null);
		picture = (RelativeLayout) findViewById(R.id.main_picture);
		bottom = (LinearLayout) findViewById(R.id.main_bottom);
		picture.setVisibility(View.VISIBLE);
		bottom.setVisibility(View.VISIBLE);

		lay_body = (LinearLayout) findViewById(R.id.lay_body);
		lay_more =  (LinearLayout) findViewById(R.id.lay_more);
		text_body = (TextView) findViewById(R.id.text_body);
		text_more = (TextView) findViewById(R.id.text_more);
		img_more =  (ImageView) findViewById(R.id.img_more);
		img_body=   (ImageView) findViewById(R.id.img_body);

		// Acts only while the settings panel is showing. replaceUI(true) then brings the home grid
		// back.
		lay_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (moreFlag) {
					replaceUI(moreFlag);
				}
			}
		});
		// Acts only while the home grid is showing. replaceUI(false) then swaps in the settings
		// panel.
		lay_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!moreFlag) {
					replaceUI(moreFlag);
				}
			}
		});

		// With no network the dashboard load is skipped, and replaceUI is not called from here.
		// Tapping the settings tab still opens the panel.
		if (NetWorkUtil.hasNetWork(this)) {
			getMenuData();
		}
		mLogView.setVisibility(View.GONE);
		mLogView.setImageResource(R.drawable.title_log);

		initLayout(moreLay);

        // Any failure while starting the log upload is only printed, so the rest of onCreate still
        // runs.
        try {
            // 上传日志
            initUpLog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the newest log file in the background when login info with a user id is present, and
     * deletes the file once the server reports success.
     */
    private void initUpLog() {

	    File lastLogFile = FileUtil.getLastLogFile();
	    if (lastLogFile == null) {
			return;
		}
        // A file whose name matches today's file name is left alone. Only a file from another day
        // is uploaded.
        if (lastLogFile.getName().equals(FileUtil.getNowDateFieName())) {
			return;
		}
        new SafeAsyncTask<Void, Void, ApiBaseResponse<String>>(this) {
            @Override
            protected void onSafePostExecute(ApiBaseResponse<String> apiBase) {
                if (ValidateUtil.isNotEmpty(apiBase)) {
                    if (apiBase.status) {
                        // The file is deleted only on a true status. A null response or a false
                        // status keeps it, so the next onCreate tries again.
                        lastLogFile.delete();
                    }
                }
            }

            @Override
            protected ApiBaseResponse<String> doInBackground(Void... voids) {
                try {
                    // Missing login info, user info or user id makes the task return null, so
                    // nothing is uploaded or deleted.
                    LoginInfoBean aLoginInfo = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
                    if (ValidateUtil.isNotEmpty(aLoginInfo)
                            && ValidateUtil.isNotEmpty(aLoginInfo.mUserInfo)
                            && ValidateUtil.isNotEmpty(aLoginInfo.mUserInfo.userId)) {
                        return  FileUtils.uploadLog(lastLogFile, aLoginInfo.mUserInfo.userId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        }.execute();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Fetches session info for the logged-in user, stores its JSESSIONID in shared preferences
	 * when a result arrives, and then always calls getMenuData. If the login info or its user info
	 * is null, the background call throws, the exception is caught and the result is null. The
	 * session id is then not stored, but the menu load still runs.
	 */
	private void synCaInfo() {

		LoginInfoBean aLoginInfo = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
		new SafeAsyncTask<Void, Void, SynCaInfoResult>(this) {
			@Override
			protected SynCaInfoResult doInBackground(Void... voids) {
				try {
					return mHttpClientService.getSynCaInfo(aLoginInfo.mUserInfo.getUserId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onSafePostExecute(SynCaInfoResult union) {
				LogUtil.e("NavigetActivity", "union " + union);
				if (ValidateUtil.isNotEmpty(union)) {
					SharedPreferencesUtils.setParam(Constants.KEY_JESSION_ID, union.JSESSIONID);
				}
				getMenuData();
			}
		}.execute();
	}

	/**
	 * 子线程获取具体的数据
	 */
	public void getMenuData() {

		// A fresh DefaultProgress replaces the old one only when one already exists. onCreate
		// creates one before this method can run.
		if (mDefaultProgress != null) {
			mDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
			mDefaultProgress.show();
		}
		// The null argument array selects doBackGround's dashboard branch, and countHandler
		// receives the outcome.
		backJob = new BackGroundThread(null, this, countHandler);
		backJob.start();
	}
	
	/**
	 * Passing true shows the home grid and highlights the home tab. Passing false shows the
	 * settings panel and hides the header picture. Either way moreFlag ends up matching what is
	 * shown.
	 */
	public void replaceUI(boolean flag) {
		// Clearing first keeps exactly one of the grid and the settings panel attached. Adding a
		// view that already has a parent throws IllegalStateException.
		aCenterLy.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		if (flag) {
			lay_body.setBackgroundResource(R.drawable.main_body_select);
			lay_more.setBackgroundResource(R.drawable.main_body);
			img_body.setImageResource(R.drawable.home3);
			img_more.setImageResource(R.drawable.more4);
			text_body.setTextColor(Color.rgb(108, 108, 214));
			text_more.setTextColor(Color.rgb(131, 131, 131));
			// aSelfGridView can still be null before layoutHome has built it. In that case the
			// home tab shows only the header picture.
			if (aSelfGridView != null) {
				aCenterLy.addView(aSelfGridView, params);
			}
			picture.setVisibility(View.VISIBLE);
			moreFlag = false;

		} else {
			lay_body.setBackgroundResource(R.drawable.main_body);
			lay_more.setBackgroundResource(R.drawable.main_body_select);
			img_body.setImageResource(R.drawable.home4);
			img_more.setImageResource(R.drawable.more3);
			text_body.setTextColor(Color.rgb(131, 131, 131));
			text_more.setTextColor(Color.rgb(108, 108, 214));
			aCenterLy.addView(moreLay, params);
			picture.setVisibility(View.GONE);
			moreFlag = true;
		}
	}

	/**
	 * Sets aHasNet from the current connection state and shows a short toast when there is no
	 * network.
	 */
	public void hasNetWork() {
		if (new NetWorkImpl(this).hasNetWorkActivite()) {
			aHasNet = true;
		}else {
			aHasNet = false;
		}
		if (!aHasNet) {
			Toast.makeText(NavigetActivity.this, "当前无网络可用.", 0).show();
		}

	}

	/**
	 * Needs network, and returns early without one. The listener turns upgrade steps into
	 * countHandler messages and into the choice dialog or the install step. runUpgrade itself runs
	 * on a new plain thread.
	 */
	public void checkUpgrade() {
		hasNetWork();
		if (!aHasNet) {
			return;
		}
		mUpgradeFramework = new AppUpgradeFrameWork(this);
		mUpgradeFramework
				.setAppUpgradeListener(new AppUpgradeFrameWork.AppUpgradeListener() {
					@Override
					public void onStepChanged(int step, Object args) {
						// Sends code 3 when no upgrade exists, which makes countHandler show the
						// "already latest" toast. Codes 4 and 5 match no case there, so they only
						// hide DefaultProgress.
						Message message = new Message();
						switch (step) {
						case AppUpgradeFrameWork.UPSTEP_NO_AVAILABLE_UPGRADE:
							mProgressDialog.cancel();
							message.what = 3;
							countHandler.sendMessage(message);
							break;
						case AppUpgradeFrameWork.UPSTEP_PREPARE_DOWNLOAD_PKG:
							// args is cast to CheckResult only in this step. Its downUrl goes to
							// the choice dialog.
							AppUpgradeFrameWork.CheckResult result = (AppUpgradeFrameWork.CheckResult) args;
							message.what = 4;
							countHandler.sendMessage(message);
							showUpgradeChooseDialog(result.downUrl);
							break;
						case AppUpgradeFrameWork.UPSETP_SETUP_PKG:
							message.what = 5;
							countHandler.sendMessage(message);
							setUpUpgradePackage();
							break;
						}

					}

					@Override
					public void onProgress(int progress) {
						if (mProgressDialog == null) {
							return;
						}
						// Progress values go straight into the horizontal dialog, whose maximum
						// processThread sets to 100.
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.setProgress(progress);
						}
					}

					@Override
					public void onStatusChanged(int status) {
						// A stopped status closes the download dialog, as long as one was created.
						if (status == AppUpgradeFrameWork.UPSTATUS_STOPED && mProgressDialog != null) {
							mProgressDialog.cancel();
						}
					}
				});

		// runUpgrade runs off the main thread. That is why the dialog and the install step post
		// their UI work through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mUpgradeFramework.runUpgrade();
			}
		}).start();
	}

	/**
	 * Closes the download dialog, clears the saved server settings, and then on the UI thread
	 * opens the installer for the downloaded package.
	 */
	public void setUpUpgradePackage() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
        ServerIConst.cleanServerSetting(this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File file = AppUpgradeFrameWork.getUpgradeFile(NavigetActivity.this);
				// If no package file exists, nothing happens.
				if (!file.exists()) {
					return;
				}
				// A package signed differently from the installed app is deleted and never offered
				// for install.
				if (!hasSameSignatureAsApp(file)) {
					LogUtil.e(tag, "upgrade package signature mismatch");
					file.delete();
					return;
				}
				Intent upgradeIntent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ModuleConfig.isPadSystem() && Build.BRAND.equals("ErenEben")) {
                        LogUtil.d("LoginActivity", "in t9sss");
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
							upgradeIntent.setDataAndType(UriUtil.getUri(NavigetActivity.this,file), "application/vnd.android.package-archive");
						} else {
							upgradeIntent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
						}
                    } else {
                        upgradeIntent.setDataAndType(UriUtil.getUri(NavigetActivity.this,file), "application/vnd.android.package-archive");
                    }
                    LogUtil.d("LoginActivity", "in 7.0");
                } else {
                    upgradeIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                // Lets the installer read the package through the content URI it is given.
                upgradeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					startActivity(upgradeIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns true only when the archive parses, has at least one signature, and its signature
	 * array equals the installed app's array in order and element by element. Example: one
	 * matching signature on each side gives true, but an installed array of two gives false. Any
	 * exception gives false.
	 */
	private boolean hasSameSignatureAsApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void showUpgradeChooseDialog(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog =		new AlertDialog.Builder(NavigetActivity.this);
				dialog.setTitle("是否升级?");
				dialog.setMessage("发现新版本，是否升级?");
				dialog.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Storage permission is requested before the download starts. A denial
							// does nothing, and the dialog has already closed.
							requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
								@Override
								public void onGranted() {
									mUpgradeFramework.startUpgradeAction(NavigetActivity.this, url);
								}

								@Override
								public void onDenied() {

								}
							});
						}
					});
				dialog.setNegativeButton("取消",	new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				// The dialog cannot be dismissed with back or an outside tap, so the user must
				// pick an answer.
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	public void onResume() {
		super.onResume();
		aCenterContainer.setBackgroundColor(Color.rgb(248, 248, 248));
	}


	/**
	 * Stops the dashboard job and hides the progress, so neither outlives the visible screen.
	 */
	public void onStop() {
		super.onStop();
		if (backJob != null) {
			backJob.stop();
		}
		mDefaultProgress.hidden();
	}

	/**
	 * Back first hides a visible progress and returns without asking anything. Otherwise it asks
	 * before exiting. All other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mDefaultProgress != null && mDefaultProgress.isShow()) {
				mDefaultProgress.hidden();
				return false;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					NavigetActivity.this);
			builder.setMessage("确认退出吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming clears the HTTP client, finishes the tracked activities
							// and ends the process.
							HttpClientUtil.setNull();
							ActivityStackUtil.getInstance().exit();
							System.exit(0);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();

			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * 所有网络数据访问都应该在此实现
	 */
	public void doBackGround(Object[] objects) {

		Message message;
		int id = -1;
		// The id defaults to -1, so a null array or a null second element selects the dashboard
		// branch. The first element, when present, becomes the URL by string concatenation.
		if (null != objects && null != objects[1]) {
			id = (Integer) objects[1];
		}
		String url = null;
		if (null != objects && null != objects[0]) {
			url = "" + objects[0];
		}

		if (id == -1) {
			try {
				// Both calls run before the status check, so the doc-exchange flag is fetched even
				// when the counts fail.
				JSONObject result = this.mHttpClientService.getIndexCount();
				boolean isShowCon = mHttpClientService.getIsShowDocExchange();
				if (result != null && result.getBoolean("status")) {
					JSONObject resData = result.getJSONObject("result");
					// Every key falls back to a default when absent. Most counts default to 0, but
					// meeting, collection and duban counts default to -1, so an absent count stays
					// distinguishable from zero. Example: a result of only {"daibanedoc_count":3}
					// stores DOCUMENT_NUMBER 3 and MEETING_NAMBER -1.
					int nDocNum = ((resData != null) && resData.has("daibanedoc_count")) ? resData.getInt("daibanedoc_count") : 0;
					boolean needMobilePlan = ((resData != null) && resData.has("mobileplan")) ? resData.getBoolean("mobileplan") : false;
					boolean needMobileBook = ((resData != null) && resData.has("mobilebook")) ? resData.getBoolean("mobilebook") : false;
					boolean bBuzhang = ((resData != null) && resData
							.has("isBuZhangOverRoleUser")) ? resData.getBoolean("isBuZhangOverRoleUser") : false;
					int meetNumber = ((resData != null) && resData.has("meeting_count")) ? resData.getInt("meeting_count") : -1;
					int mailNumber = ((resData != null) && resData.has("newmail_count")) ? resData.getInt("newmail_count") : 0;
					int planNumber = ((resData != null) && resData .has("todayplan_count")) ? resData.getInt("todayplan_count") : 0;
					int collectionNum = ((resData != null) && resData.has("edocColl_count")) ? resData.getInt("edocColl_count") : -1;
					boolean showEdocQuery = ((resData != null) && resData.has("isshow_edocquery")) ? resData.getBoolean("isshow_edocquery") : false;
					boolean isShowFocus = ((resData != null) && resData.has("focus_module")) ? resData.getBoolean("focus_module") : false;
					boolean isShowDc = ((resData != null) && resData.has("ducha_module")) ? resData.getBoolean("ducha_module") : false;
					boolean isShowYbh = ((resData != null) && resData.has("ybh_module")) ? resData.getBoolean("ybh_module") : false;
					boolean isShowGz = ((resData != null) && resData.has("sd_module")) ? resData.getBoolean("sd_module") : false;
					boolean isShowHdExchange = ((resData != null) && resData.has("exchangeToDaOa")) ? resData.getBoolean("exchangeToDaOa") : false;

					int dubanCnt = ((resData != null) && resData.has("dubanList_count")) ? resData.getInt("dubanList_count") : -1;

					boolean isShowQL = ((resData != null) && resData.has("ql_module")) ? resData.getBoolean("ql_module"): false;

					// This flag is always stored as false, whatever the server returns.
					GlobalVar.getInstance().put("info_report",  false);

					// getJSONArray throws when the key is missing. The catch below then posts -1,
					// and none of the writes after this line happen.
					JSONArray noticeList = resData.getJSONArray("portalcall_count");

					GlobalVar.getInstance().put("DOCUMENT_NUMBER",	Integer.valueOf(nDocNum));
					GlobalVar.getInstance().put("BU_ZHANG", bBuzhang);
					GlobalVar.getInstance().put("MEETING_NAMBER",Integer.valueOf(meetNumber));
					GlobalVar.getInstance().put("EMAIL_NUMBER",	 Integer.valueOf(mailNumber));
					GlobalVar.getInstance().put("PLAN_NUMBER",Integer.valueOf(planNumber));
					GlobalVar.getInstance().put("DUBAN_LIST", dubanCnt);
					GlobalVar.getInstance().put("COLLETION_NUMBER", collectionNum);
					GlobalVar.getInstance().put("doc_exchange", Boolean.valueOf(isShowCon));
					GlobalVar.getInstance().put("MOBILE_PLAN", needMobilePlan);
					GlobalVar.getInstance().put("MOBILE_BOOK", needMobileBook);
					GlobalVar.getInstance().put("ducha_module", isShowDc);
					GlobalVar.getInstance().put("ql_module", isShowQL);
					GlobalVar.getInstance().put("focus_module", isShowFocus);
					GlobalVar.getInstance().put("ybh_module", isShowYbh);
					GlobalVar.getInstance().put("sd_module", isShowGz);
					GlobalVar.getInstance().put("NOTICE_LIST", noticeList);

					GlobalVar.getInstance().put("EDOC_QUERY", showEdocQuery);
					GlobalVar.getInstance().put("HD_DOC_EXCHANGE", isShowHdExchange);

					// The project tiles' flags (building, procurement, mine-soil and property
					// trade); all four are false when the server gives none.
					AuditMenu menu = mHttpClientService.isShowAuditMenu();
					if (ValidateUtil.isNotEmpty(menu)) {
						GlobalVar.getInstance().put("GR_MODULE", menu.GR_MODULE);
						GlobalVar.getInstance().put("CE_MODULE", menu.CE_MODULE);
						GlobalVar.getInstance().put("LR_MODULE", menu.LR_MODULE);
						GlobalVar.getInstance().put("PROPERTY_MODULE",	menu.PROPERTY_MODULE);
					} else {
						GlobalVar.getInstance().put("GR_MODULE", false);
						GlobalVar.getInstance().put("CE_MODULE", false);
						GlobalVar.getInstance().put("LR_MODULE", false);
						GlobalVar.getInstance().put("PROPERTY_MODULE", false);
					}

					// Code 1 makes countHandler build the home grid and redraw the current tab.
					message = new Message();
					message.what = 1;
					countHandler.sendMessage(message);
				} else {
					// A false status with a non-null result posts -1 carrying the server text. A
					// null result posts -1 with no text, which still hides the progress.
					if (result != null) {
						message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("EXCEPTION_MSG", result.getString("result"));
						message.setData(bundle);
						message.what = -1;
						countHandler.sendMessage(message);
					} else {
						countHandler.sendEmptyMessage(-1);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception posts -1 with its message. countHandler decides from that text
				// which toast, if any, to show.
				message = new Message();
				message.what = -1;
				Bundle bundle = new Bundle();
				bundle.putString("EXCEPTION_MSG", e.getMessage());
				message.setData(bundle);
				countHandler.sendMessage(message);
			}

		} else {

			message = new Message();
			Bundle bundle = new Bundle();
			try {
				// The message is sent in the finally block whatever happens, which guarantees
				// SettingHandler always hides the progress. Its "what" starts at 0, which equals
				// PHONE_GET. So when the phone is already cached, PHONE_GET is still delivered,
				// with obj set to the cached number.
				switch (id) {
				case PHONE_GET:

					try {
						message.obj = mCurrentPhone;
						if (ComonUtil.isNullOrEmpty(mCurrentPhone)) {
							JSONObject result = mHttpClientService.getAccountPhone(url);
							if (result.getBoolean("status")) {
								String phone = result.has("result") ? result.getString("result") : "";
								mCurrentPhone = phone;
								message.obj = phone;
								message.what = PHONE_GET;
							} else {
								message.what = PHONE_GET_FAIL;
								bundle.putString("EXCEPTION_MSG", result.getString("result"));
								message.setData(bundle);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						bundle.putString("EXCEPTION_MSG", e.getMessage() == null ? "抱歉,发生未知异常" : e.getMessage());
						message.what = -1;
						message.setData(bundle);
					}
					break;
				// Needs no network call. The handler only opens the password dialog, and the URL
				// element is not read here.
				case PASSWORD_GET:
					message.what = PASSWORD_GET;
					break;
				case PHONE_SET:
					try {
						// Sends mNewPhone, which the phone dialog set before it started this job.
						JSONObject result = mHttpClientService.setAccountPhone(url, mNewPhone);
						if (result.getBoolean("status")) {
							message.obj = result;
							message.what = PHONE_SET;
							mCurrentPhone = mNewPhone;
						} else {
							message.what = PHONE_SET_FAIL;
							bundle.putString("EXCEPTION_MSG", result.getString("result"));
							message.setData(bundle);
						}

					} catch (Exception e) {
						e.printStackTrace();
						bundle.putString("EXCEPTION_MSG", e.getMessage() == null ? "抱歉,发生未知异常" : e.getMessage());
						message.what = -1;
						message.setData(bundle);
					}
					break;
				case PASSWORD_SET:
					try {
						// The status is not checked here. showSettingResult reads it from the
						// result and decides what to do.
						JSONObject result = mHttpClientService.setAccountPassword(url, mCurrentPw, mNewPw);
						LogUtil.d(tag, "in chang passwork");
						message.obj = result;
						message.what = PASSWORD_SET;
					} catch (Exception e) {
						e.printStackTrace();
						bundle.putString("EXCEPTION_MSG", e.getMessage() == null ? "抱歉,发生未知异常" : e.getMessage());
						message.what = -1;
						message.setData(bundle);
					}
					break;
				}
			} finally{
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Created when the activity is constructed, so it runs on the main thread. It handles
	 * dashboard and upgrade messages after it hides the progress.
	 */
	private Handler countHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (mDefaultProgress != null) {
				mDefaultProgress.hidden();
			}
			switch (message.what) {
				case 1:
					layoutHome();
					// Redraws the tab that is current. With moreFlag false, replaceUI(true) shows
					// the home grid. With moreFlag true, replaceUI(false) keeps the settings
					// panel.
					replaceUI(!moreFlag);
					break;
	           case -1:
	        	   // With no network one toast appears. With network and an error text containing
	        	   // "Timeout", another appears. Any other error shows nothing.
	        	   INetWork net = new NetWorkImpl(NavigetActivity.this);
				   String errorMsg = message.getData().getString("EXCEPTION_MSG");
	               if (!net.hasNetWorkActivite()){
					   ToastUtil.showToast(NavigetActivity.this, "目前网络不可用,请检查网络或稍后重试！");
	               }else if (errorMsg != null && errorMsg.contains("Timeout")) {
					   ToastUtil.showToast(NavigetActivity.this, "网络连接异常，请检查网络或稍后重试！");
	               }

                 break;
	          case 2:
	        	  // Shows the text stored under BackGroundThread.HANDLER_KEY, or an empty toast
	        	  // when there is none.
	        	  String doBackResult = (message.getData() != null && message.getData().containsKey(
							  BackGroundThread.HANDLER_KEY)) ? message.getData().getString(
							  BackGroundThread.HANDLER_KEY)
							  : "";
				  Toast.makeText(NavigetActivity.this, doBackResult, 0)
						  .show();
				  break;
				  case 3:
					  Toast.makeText(NavigetActivity.this, "当前已是最新版本!", 0).show();
					  break;
			}

		}
	};

    /**
     * Finds the settings rows in the given layout and attaches their click actions. The phone and
     * password rows run background jobs; the others open dialogs or activities.
     */
    private void initLayout(View layout) {
		mCheckUpdate = (LinearLayout) layout.findViewById(R.id.app_update);
		LinearLayout scanButton = (LinearLayout) layout.findViewById(R.id.app_scan);
		// The scan row is hidden, but its listener is still attached.
		scanButton.setVisibility(View.GONE);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.getContext().startActivity(QrCodeDialog.getIntent(view.getContext()));
			}
		});
		mCheckUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				// The download dialog must exist before checkUpgrade starts, because the upgrade
				// listener uses it directly.
				processThread();
				checkUpgrade();
			}
		});
		mPhoneSet = (LinearLayout) layout.findViewById(R.id.personal_phone_set);
		mPhoneSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The phone query URL plus PHONE_GET. SettingHandler receives the result and opens
				// the phone dialog.
				Object[] getPhone = new Object[]{
						ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/mobileUser/getMobileNo.jsp",
						PHONE_GET
				};
				if (mPullDatasThread != null) {
					mPullDatasThread.stop();
					mPullDatasThread = null;
				}
				mDefaultProgress = new DefaultProgress(
						NavigetActivity.this, "正在获取当前手机号码");
				mDefaultProgress.show();
				mPullDatasThread = new BackGroundThread(getPhone,
						NavigetActivity.this, mHandler);
				mPullDatasThread.start();
			}

		});
		mPwSet = (LinearLayout) layout.findViewById(R.id.personal_password_set);
		mPwSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			 	Object[] getPwSet = new Object[] { "地址", PASSWORD_GET };
				if (mPullDatasThread != null) {
					mPullDatasThread.stop();
					mPullDatasThread = null;
				}
				mDefaultProgress = new DefaultProgress(
						NavigetActivity.this, "正在启动设置框");
				mDefaultProgress.show();
				mPullDatasThread = new BackGroundThread(getPwSet,
						NavigetActivity.this, mHandler);
				mPullDatasThread.start();
			}

		});
		mCacheSet = (LinearLayout)layout.findViewById(R.id.personal_cache_catalogue_set);
		mCacheSetText = (TextView)layout.findViewById(R.id.personal_cache_catalogue_set_text);
		// The label shows the saved cache folder, or defaultPath when none has been saved.
		mCacheSetText.setText(getResources().getString(R.string.bt_text_cache) + "   " + mCacheSharedPref.getString("cache_catologe",defaultPath));
		mCacheSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The folder browser opens only after read/write permission is granted. A denial
				// does nothing.
				requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
					@Override
					public void onGranted() {
						Intent intent = new Intent(NavigetActivity.this,FileBrowserActivity.class);
						NavigetActivity.this.startActivityForResult(intent, CACHE_SET_REQUESTCODE);
					}

					@Override
					public void onDenied() {

					}
				});
			}

		});
		mClearAllButton = (LinearLayout) layout.findViewById(R.id.personal_clear_all_cache);
		mClearAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
					@Override
					public void onGranted() {
						alertClearCacheDialog();
					}

					@Override
					public void onDenied() {

					}
				});
			}
		});

		mAppAbout = (LinearLayout) layout.findViewById(R.id.app_about);
		mAppAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog dlg = new AlertDialog.Builder(
						NavigetActivity.this).create();
				dlg.setTitle("当前版本");
				String ver = AppUpgradeFrameWork.getAppVersion(NavigetActivity.this);
				dlg.setMessage("移动办公平台"+ver);
				dlg.setButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
				dlg.show();
			}

		});
	}

    /**
     * Asks before clearing. AlertDialogClickListener handles both buttons and acts only on the
     * confirming one.
     */
    public void alertClearCacheDialog() {
		AlertDialogClickListener listener = new AlertDialogClickListener();
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("系统提示");
		dlg.setMessage("确定清除所有缓存?");
		dlg.setButton("清除", listener);
		dlg.setButton2("取消", listener);
		dlg.show();

	}

	/**
	 * Takes the number from message.obj. When it is null or empty, the dialog says no number is
	 * set yet.
	 */
	private void showPhoneSetDialog(Object phone) {
		String currPhone = (String) phone;

		View dialogLayout = LayoutInflater.from(this).inflate(
				R.layout.phone_set_dialog_layout, null);
		TextView now = (TextView) dialogLayout
				.findViewById(R.id.phone_current);
		if (!ComonUtil.isNullOrEmpty(currPhone)) {
			now.setText("当前号码：" + phone);

		} else {
			now.setText("您还没有设置手机号码");

		}
		final EditText et = (EditText) dialogLayout
				.findViewById(R.id.phone_set);
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("手机号码设置");
		dlg.setView(dialogLayout);

		dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String newPhone = et.getText().toString().trim();
				// An invalid number shows a toast and sends nothing. A valid one is stored in
				// mNewPhone before the update job starts.
				if (ComonUtil.isCellPhoneNumber(newPhone)) {
					mNewPhone = newPhone;
					dialog.dismiss();
					Object[] getPhone = new Object[]{
							ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/mobileUser/updateMobileNo.jsp",
							PHONE_SET
					};
					// Only one settings job runs at a time, so any earlier one is stopped first.
					if (mPullDatasThread != null) {
						mPullDatasThread.stop();
						mPullDatasThread = null;
					}
					mDefaultProgress = new DefaultProgress(NavigetActivity.this, "正在设置手机号码");
					mDefaultProgress.show();
					mPullDatasThread = new BackGroundThread(getPhone,
							NavigetActivity.this, mHandler);
					mPullDatasThread.start();
				} else {
					Toast.makeText(NavigetActivity.this, "手机号码不合法", 0).show();
				}
			}

		});
		dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * Collects the current, new and confirmation passwords. A request is sent only when
	 * Util.IsPasswordCanSet accepts all three.
	 */
	private void showPasswordSetDialog() {
		View dialogLayout = LayoutInflater.from(this).inflate(
				R.layout.password_set_dialog_layout, null);

		final EditText currPasswordEt = (EditText) dialogLayout
				.findViewById(R.id.password_current);
		final EditText pwEt = (EditText) dialogLayout
				.findViewById(R.id.password_set);
		final EditText confirmEt = (EditText) dialogLayout
				.findViewById(R.id.password_set_confirm);

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("密码重置");
		dlg.setView(dialogLayout);

		dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String currentPw = currPasswordEt.getText().toString().trim();
				String newPw = pwEt.getText().toString().trim();
				String confirmPw = confirmEt.getText().toString().trim();
				boolean checkOk = Util.IsPasswordCanSet(currentPw, newPw,
						confirmPw);
				if (checkOk) {
					// Stored in fields because the PASSWORD_SET branch of doBackGround reads them
					// from there.
					mCurrentPw = currentPw;
					mNewPw = newPw;
					dialog.dismiss();
					Object[] setPw = new Object[]{
							ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/mobileUser/updatePass.jsp",
							PASSWORD_SET
					};
					if (mPullDatasThread != null) {
						mPullDatasThread.stop();
						mPullDatasThread = null;
					}
					mDefaultProgress = new DefaultProgress(NavigetActivity.this, "正在重置密码");
					mDefaultProgress.show();
					mPullDatasThread = new BackGroundThread(setPw, NavigetActivity.this, mHandler);
					mPullDatasThread.start();
				}

			}

		});
		dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		dlg.setCancelable(false);
		dlg.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final DocumentRefreshEvent event) {
		LogUtil.d("NavigetActivity", "in DocumentRefreshEvent");
	}

	/**
	 * Handles settings results on the main thread. It always hides the progress first, then opens
	 * a dialog, shows a result or shows an error toast.
	 */
	private class SettingHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
            super.handleMessage(message);
			if (mDefaultProgress != null) {
				mDefaultProgress.hidden();
			}
			switch (message.what) {

			case PHONE_GET_FAIL:
			case PHONE_SET_FAIL:
			// The failure codes and -1 share one toast. A missing EXCEPTION_MSG falls back to the
			// generic error text.
			case -1:
				String doBackResult = (message.getData() != null) ?
						(message.getData().getString("EXCEPTION_MSG") == null ? "抱歉,发生未知异常." : message.getData()
								.getString("EXCEPTION_MSG")) : null;
				Toast.makeText(NavigetActivity.this.getApplicationContext(),
						doBackResult, Toast.LENGTH_LONG).show();
				break;
			// message.obj holds either the cached number or the one just fetched.
			case PHONE_GET:
				showPhoneSetDialog(message.obj);
				break;

			case PASSWORD_GET:
				showPasswordSetDialog();
				break;
			case PHONE_SET:
				showSettingResult((JSONObject) message.obj, message.what);
				break;
			case PASSWORD_SET:
				showSettingResult((JSONObject) message.obj, message.what);
				break;
			case PASSWORD_SET_FAIL:
				// 提示显示两次：先本项提示，再与 -1 相同的通用提示
				Toast.makeText(NavigetActivity.this.getApplicationContext(),
						(message.getData() != null) ?
								(message.getData().getString("EXCEPTION_MSG") != null ?
										message.getData().getString("EXCEPTION_MSG") : "抱歉,发生未知异常.")
								: null, Toast.LENGTH_LONG).show();
				Toast.makeText(NavigetActivity.this.getApplicationContext(),
						(message.getData() != null) ?
								(message.getData().getString("EXCEPTION_MSG") != null ?
										message.getData().getString("EXCEPTION_MSG") : "抱歉,发生未知异常.")
								: null, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	}

	private class AlertDialogClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// -1 is DialogInterface.BUTTON_POSITIVE, the button set by setButton. Only that button
			// clears the files under userSetCachePath; the other does nothing.
			if(which == -1){
				Util.clearHisFiles(userSetCachePath);
			    Toast.makeText(NavigetActivity.this, "清除完成", Toast.LENGTH_LONG).show();
			}
		}
		
	}

	/**
	 * Shows the server's result text for a phone or password update. A null result shows nothing.
	 */
	private void showSettingResult(JSONObject result, int flag) {
		LogUtil.d(tag, "in showSettingResult data" + result);
		if (result == null) {
			return;
		}
		String info = null;
		boolean status = false;
		// If a key is missing, info stays null and status stays false, so no activity result is
		// set.
		try {
			info = result.getString("result");
			status = result.getBoolean("status");
		} catch (JSONException e) {
		}
		if (status) {
			// Only a successful password change sets RESULT_OK with the PASSWORD_CHANGE action. A
			// phone change only shows the toast.
			if (flag == PASSWORD_SET) {
				Intent intent = new Intent();
				intent.setAction(PASSWORD_CHANGE);
				setResult(RESULT_OK, intent);
			}
		}

		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds and shows a horizontal download dialog running from 0 to 100. The user can cancel it
	 * with back but not with an outside tap.
	 */
	private void processThread() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示信息");
		mProgressDialog.setMessage("正在下载中...");
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is taken as the folder choice. Here only FileBrowserActivity is started
		// for a result. The path is saved in preferences and in userSetCachePath, which cache
		// clearing uses.
		if (resultCode == RESULT_OK) {
			userSetCachePath = data.getStringExtra(FileBrowserActivity.KEY_PATH);
			SharedPreferences.Editor editor = mCacheSharedPref.edit();
			editor.putString("cache_catologe", userSetCachePath);
			editor.commit();
			mCacheSetText.setText(getResources().getString(R.string.bt_text_cache) + "\n" + mCacheSharedPref.getString("cache_catologe", defaultPath));
		}
	}
}
