/*
 * Main screen activity that builds a three-column grid of module cells from flags and counts kept
 * in GlobalVar, opens the matching screen on a tap, and signs the user out. initMenuDatas fills
 * aMenuDatas and itemMap in step, so a cell's position is the key to its type string, which
 * ItemOnClick turns into an activity start. initGridViewData fetches a document list in the
 * background and writes its size into the 公文交换 cells, while initMenuView binds the list through a
 * SimpleAdapter. Sign-out runs SingOutThread on a plain thread and reports back through
 * singOutHandler, which opens LoginActivity. Permission requests keep one pending callback in
 * mCallBack until their result arrives.
 */
package com.sysafen.anywher;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.address.AddressActivity;
import com.sysafen.anywher.base.model.DocApiBase;
import com.sysafen.anywher.beans.DocRecBean;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.docexchange.HdDocumentExchangeActivity;
import com.sysafen.anywher.email.EmailActivity;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.infopub.InfoPubActivity;
import com.sysafen.anywher.meeting.MeetingActivity;
import com.sysafen.anywher.offcial.ActionTankenActivity;
import com.sysafen.anywher.offcial.DocumentColletionActivity;
import com.sysafen.anywher.offcial.DocumentExchangeActivity;
import com.sysafen.anywher.offcial.DocumentQueryActivity;
import com.sysafen.anywher.offcial.DocumentSendActivity;
import com.sysafen.anywher.offcial.DubanActivity;
import com.sysafen.anywher.offcial.DuchaWebViewActivity;
import com.sysafen.anywher.offcial.InfoReportActivity;
import com.sysafen.anywher.offcial.QinLianWebViewActivity;
import com.sysafen.anywher.offcial.SDActivity;
import com.sysafen.anywher.offcial.WebViewActivity;
import com.sysafen.anywher.offcial.YBHActivity;
import com.sysafen.anywher.offcial.entity.DocumentAttentionActivity;
import com.sysafen.anywher.project.minesoiltrade.MineSoilNoticeActivity;
import com.sysafen.anywher.project.minesoiltrade.MineSoilTradeActivity;
import com.sysafen.anywher.sehedule.WeeklyScheduleActivity;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.ActivityStackUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.DialogOldUtil;
import com.sysafen.anywher.utils.JsonUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.views.SelfGridView;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements IJob, GestureDetector.OnGestureListener {

    /**
     * SharedPreferences file and key for the chosen cache directory; onCreate falls back to
     * defaultPath when the key is absent.
     */
    public static final String CACHECATOLOGE_PREF = "cache";
    public static final String CACHECATOLOGE_KEY = "cache_catologe";
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult, so each must stay distinct.
     */
    private static final int RequestPermissionCodeRW = 88;
    private static final int RequestPermissionCodeMap = 99;
    private static final int RequestPermissionCodePhone = 109;
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    /**
     * External storage root plus /oa/, evaluated once when the class loads.
     */
    public final static String defaultPath = Environment.getExternalStorageDirectory() + "/oa/";
    /**
     * This is static, so one runnable is shared by all instances, and each initView replaces it
     * with one bound to the current login's user id.
     */
    protected static SingOutThread mSingOutThread;
    /**
     * SingOutThread reads this: a value of 2 makes a successful sign-out report
     * SING_OUT_SUC_CHANGE, and any other value reports SING_OUT_SUC. The confirm dialog sets it to
     * 1.
     */
    protected static int mSingOutType = 1;
    /**
     * Message codes sent from SingOutThread to singOutHandler; the handler treats all three alike.
     */
    private static final int SING_OUT_FAIL = -1;
    private static final int SING_OUT_SUC = 1;
    private static final int SING_OUT_SUC_CHANGE = 3;
    /**
     * Labels for the five bottom tabs, read by index in setNavigetStyle and setSelectNav; a blank
     * label skips or removes its tab.
     */
    protected String[] aBottomNav;
    public SharedPreferences mCacheSharedPref;
    public String userSetCachePath;
    protected DefaultProgress mDefaultProgress;
    protected TextView aWellcome;
    protected ImageView mLogView;
    protected LinearLayout mOperatorToolBar;
    protected Button aSingOut;
    protected LinearLayout aCenterContainer;
    public LinearLayout navlayout;
    RelativeLayout aMainTop;
    protected LinearLayout aCenterLy;
    protected SimpleAdapter adapter;
    protected HttpClientService mHttpClientService;
    protected ViewGroup mRootView;
    public RelativeLayout mSecondNavLayout;// 底部的导航
    public String userOrganId;
    protected boolean mQuitFlag;
    protected Button mMenu;
    public SelfGridView aSelfGridView;
    /**
     * Keys of every menu cell map; initMenuView binds them, in this order, to the image, text and
     * badge views of a grid item.
     */
    public final static String aGridViewItemImage = "ItemImage";
    public final static String aGridViewItemNumber = "ItemNewNumber";
    public final static String aGridViewItemText = "ItemText";
    /**
     * Maps the tapped grid position to a type string through itemMap, then starts the screen for
     * that type; an unmatched type does nothing.
     */
    public AdapterView.OnItemClickListener ItemOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // initMenuDatas stores positions as decimal strings, so position 3 looks up the key
            // "3".
            String type = itemMap.get(position + "");
            LogUtil.e("MainActivity", "type "+type);
            // A position with no recorded type, or with a blank one, is ignored.
            if (type == null || type.trim().length() <= 0) {
                return;
            }
            if (type.equals("document")) {// 待办
                ActionTankenActivity.startActivity(MainActivity.this);
            } else if (type.equals("documentdaiban")) {// 待办
                DocumentSendActivity.startActivity(MainActivity.this);
            } else if (type.equals("edocquery")) {//文件查询
                DocumentQueryActivity.startActivity(MainActivity.this);
            } else if (type.equals("ducha")) {//督察管理
                DuchaWebViewActivity.startActivity(MainActivity.this);
            } else if (type.equals("qinlian")) {//勤廉管理
                QinLianWebViewActivity.startActivity(MainActivity.this);
            } else if (type.equals("ybh")) {//云博会
                YBHActivity.startActivity(MainActivity.this);
            } else if (type.equals("sd")) {//三单联动
                // Passes the userOrganId read in initView, which stays null when no user info was
                // stored.
                startActivity(SDActivity.getIntent(MainActivity.this, userOrganId));
            } else if (type.equals("edoccolletion")) {// 公文收藏
                DocumentColletionActivity.startActivity(MainActivity.this, null);
            } else if (type.equals("meeting")) {// 会议管理
                MeetingActivity.startActivity(MainActivity.this);
            } else if (type.equals("email")) {// 邮箱管理
                EmailActivity.startActivity(MainActivity.this);
            } else if (type.equals("plan")) {// 日程安排
                WeeklyScheduleActivity.startActivity(MainActivity.this);
            } else if (type.equals("buzhang")) {//部长信箱
                WebViewActivity.actionStart(MainActivity.this);
            } else if (type.indexOf("notice") != -1) {// 消息，现在只是相关科室的消息
                // For example, "notice,12,通知列表" gives code "12" and name "通知列表". An empty code
                // still yields three parts ("notice,,name"), but a comma inside the name yields
                // more parts and the tap is dropped.
                String[] typeSp = type.split(",");
                if (typeSp.length != 3)
                    return;
                Intent intent = new Intent();
                intent.putExtra("noticeType", typeSp[1]);
                intent.putExtra("noticeName", typeSp[2]);
                intent.setClass(MainActivity.this, InfoPubActivity.class);
                startActivity(intent);
            } else if (type.equals("address")) {// 通讯录
                AddressActivity.startActivity(MainActivity.this);
            } else if (type.equals("home")) {// 导航
                startActivity(NavigetActivity.getIntent(MainActivity.this, 24));
            } else if (type.equals("setting")) {// 设置
                PersonalSettingActivity.startActivity(MainActivity.this, 0);
            } else if (type.equals("attention")) {// 我的关注
                DocumentAttentionActivity.startActivity(MainActivity.this, 0);
            } else if (type.equals("duban")) {// 督办管理
                // Started for a result, like edocexchange below, so a PASSWORD_CHANGE answer
                // reaches onActivityResult.
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, DubanActivity.class);
                startActivityForResult(intent, 0);
            } else if (type.equals("edocexchange")) {// 公文交换
                startActivityForResult(DocumentExchangeActivity.getIntent(MainActivity.this), 0);
            } else if (type.equals("hdedocexchange")) {// 公文交换
                HdDocumentExchangeActivity.startActivity(MainActivity.this);
            } else if (type.equals("center_recheck")) {//建设工程
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, BuildingProjectActivity.class);
                startActivity(intent);
            } else if (type.equals("construction_project")) {//建设工程
                // These branches start the activity from the clicked view's context instead of
                // MainActivity.this.
                view.getContext().startActivity(BuildingProjectActivity.getIntent(view.getContext()));
            } else if (type.equals("government_procurement")) {//政府采购
                view.getContext().startActivity(GovernmentProcurementActivity.getIntent(view.getContext()));
            } else if (type.equals("new_government_procurement")) {//新政府采购
                view.getContext().startActivity(NewGovernmentProcurementActivity.getIntent(view.getContext()));
            } else if (type.equals("mine_soil_trade")) {//土矿交易
                // MineSoilTradeActivity serves two cells: argument 1 for mine_soil_trade here, and
                // 2 for property_right_trade below.
                view.getContext().startActivity(MineSoilTradeActivity.getIntent(view.getContext(), 1));
            } else if (type.equals("tk_gonggao")) {//公告
                view.getContext().startActivity(MineSoilNoticeActivity.getIntent(view.getContext()));
            } else if (type.equals("property_right_trade")) {//产权交易
                view.getContext().startActivity(MineSoilTradeActivity.getIntent(view.getContext(), 2));
            } else if (type.equals("info_report")) {//信息上报
                view.getContext().startActivity(InfoReportActivity.getIntent(view.getContext()));
            }
        }
    };
    /**
     * Cell data for the grid, rebuilt from scratch by each initMenuDatas call; its order must
     * match the position keys in itemMap.
     */
    protected List<HashMap<String, Object>> aMenuDatas;
    /**
     * Five bottom tab views filled by initBottomNaviget; each takes its label from aBottomNav at
     * the same index.
     */
    protected TextView[] aNavs = new TextView[5];
    protected View.OnClickListener clickListener;
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * results posted here from the sign-out worker thread are handled on the main thread.
     */
    private Handler singOutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure and both success codes all close the progress dialog and open
                // LoginActivity with USER_CHANGE set to Y; msg.obj is not read.
                case SING_OUT_FAIL:
                case SING_OUT_SUC:
                case SING_OUT_SUC_CHANGE:
                    if (null != mDefaultProgress) {
                        mDefaultProgress.hidden();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_CHANGE", "Y");
                    intent.putExtras(bundle);
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Maps a grid position (as a string) to the type string that ItemOnClick dispatches on; it is
     * filled alongside aMenuDatas, with keys from 0 upward.
     */
    private Map<String, String> itemMap = new HashMap();
    private TextView mYjInfo;
    /**
     * Callback of the permission request in progress; it is set before requestPermissions and
     * cleared once the result has been handled.
     */
    private MPermissionUtils.MPermissionsCallBack mCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered here and removed again in onDestroy.
        ActivityStackUtil.getInstance().add(this);
        mCacheSharedPref = getSharedPreferences(CACHECATOLOGE_PREF, MODE_PRIVATE);
        userSetCachePath = mCacheSharedPref.getString(CACHECATOLOGE_KEY, defaultPath);
        // Both layouts must contain every view id looked up in initView and initBottomNaviget, or
        // the later casts and calls fail on null views.
        if (ModuleConfig.isPadSystem()) {
            setContentView(R.layout.activity_main_pad);
        } else {
            setContentView(R.layout.activity_main_phone);
        }
        navlayout = (LinearLayout) findViewById(R.id.bottom_naviget_layout);
        mDefaultProgress = new DefaultProgress(this);
        initView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SingOutThread recreates the service when this field is null, so a sign-out that runs
        // after this point creates a new one.
        mHttpClientService = null;
        ActivityStackUtil.getInstance().remove(this);
        System.gc();
    }


    /**
     * Looks up views, creates the HTTP service and the sign-out runnable, shows the stored user's
     * name and installs the click handlers. The grid itself is built later by setGridView or
     * CookieSyncTask.
     */
    void initView() {
        aMainTop = (RelativeLayout) findViewById(R.id.main_top);
        mLogView = (ImageView) findViewById(R.id.log_image);
        aCenterContainer = (LinearLayout) findViewById(R.id.center_content);
        mYjInfo = (TextView) findViewById(R.id.yj_info);
        mYjInfo.setVisibility(View.GONE);
        mHttpClientService = new HttpClientService(getApplicationContext(), "MainActivity");
        LoginInfoBean loginInfo = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
        // A missing LOGIN_INFO entry leaves the runnable with a null user.
        mSingOutThread = new SingOutThread(loginInfo == null ? null : loginInfo.userId);
        initBottomNaviget();
        mRootView = (ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
        mSecondNavLayout = (RelativeLayout) findViewById(R.id.bottom_nav);
        mMenu = (Button) findViewById(R.id.menu_button);
        aSingOut = (Button) findViewById(R.id.sing_out);
        aWellcome = (TextView) findViewById(R.id.welcome_text);
        aCenterLy = (LinearLayout) findViewById(R.id.center_scroll_content);
        LoginDao loginDao = new LoginDao(getApplicationContext());
        String welcome = "";
        // Without a stored login or user info, the welcome text starts with an empty name and
        // userOrganId stays null.
        LoginInfoBean bean = loginDao.getLoginInfo();
        if (bean != null && bean.getmUserInfo() != null) {
            welcome = bean.getmUserInfo().getUserShowName();
            userOrganId = bean.getmUserInfo().getUserOrganId();
        }
        // Closed only after both the name and the organ id have been read from the bean.
        loginDao.close();
        aWellcome.setText(welcome + " , 欢迎你 !");
        mOperatorToolBar = (LinearLayout) findViewById(R.id.operator_tool_bar);
        mOperatorToolBar.setVisibility(View.GONE);

        mMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Flag 24 is the same value the home cell passes to NavigetActivity.getIntent.
                intent.putExtra("flag", 24);
                intent.setClass(MainActivity.this, NavigetActivity.class);
                startActivity(intent);
            }
        });

        aSingOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                DialogOldUtil.showConfirmDialog(view.getContext(), "提示", "确认退出吗？", new DialogOldUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        mSingOutType = 1;
                        // Replaces the instance made in onCreate, so singOutHandler hides this
                        // labelled dialog when the result arrives.
                        mDefaultProgress = new DefaultProgress(MainActivity.this, "退出中...");
                        mDefaultProgress.show();
                        // mSingOutThread holds the signed-in user's id, sent as loginUserId.
                        new Thread(mSingOutThread).start();
                    }
                });
            }
        });

        mLogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    android.app.ActivityManager mAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

                    // Inspects the top activity of the current task; unless that activity is
                    // NavigetActivity, this screen finishes.
                    List<ActivityManager.RunningTaskInfo> mRunningTaskInfo = mAm.getRunningTasks(1);
                    ActivityManager.RunningTaskInfo currentRunningTaskInfo = mRunningTaskInfo.get(0);
                    String className = currentRunningTaskInfo.topActivity.getClassName();
                    if (!"com.sysafen.anywher.NavigetActivity".equals(className)) {
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure here, such as an empty task list making get(0) throw, also
                    // finishes the activity.
                    e.printStackTrace();
                    finish();
                }
            }
        });
        // Opens the info list with YJ_INFO set to 1 and hides the banner again; initView starts
        // the banner hidden.
        mYjInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, InfoPubActivity.class);
                intent.putExtra("YJ_INFO", "1");
                startActivity(intent);
                mYjInfo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the background to light grey (248, 248, 248) each time the screen comes back to
        // the front.
        aCenterContainer.setBackgroundColor(Color.rgb(248, 248, 248));
    }

    protected void layoutHome() {
        // Reset first so initMenuDatas unboxes 0 here until the fetch in initGridViewData stores
        // the real count.
        GlobalVar.getInstance().put("doc_exchange_number", 0);
        try {
            setGridView();
        } catch (Exception e) {
            // Any exception while building the grid is printed and not rethrown.
            e.printStackTrace();
        }
    }

    private void setGridView() {

        // The order matters: the count fetch is only started here, and the next two synchronous
        // calls build the list and adapter that its result step edits.
        initGridViewData();
        initMenuDatas();
        initMenuView();
    }

    final void initGridViewData() {
        // Runs getAllDocRecNotSign off the UI thread, then stores the number of returned rows in
        // GlobalVar under doc_exchange_number.
        new SafeAsyncTask<Void, Void, DocApiBase<DocRecBean>>(this) {

            @Override
            protected void onSafePostExecute(DocApiBase<DocRecBean> result) {
                // A null result or an empty rows list counts as 0; for example, 3 rows store 3.
                if (ValidateUtil.isNotEmpty(result) && ValidateUtil.isNotEmpty(result.rows)) {
                    GlobalVar.getInstance().put("doc_exchange_number", result.rows.size());
                } else {
                    GlobalVar.getInstance().put("doc_exchange_number", 0);
                }

                // Every cell whose text is 公文交换 gets the count as its badge, which includes the
                // hdedocexchange cell that is always present as well as the edocexchange one. A
                // count of 0 leaves the badge empty, and 3 shows "3".
                if (ValidateUtil.isNotEmpty(aMenuDatas)) {
                    for (int i = 0; i < aMenuDatas.size(); i++) {
                        HashMap<String, Object> temp = aMenuDatas.get(i);
                        if (temp.get(aGridViewItemText).equals("公文交换")) {
                            // Reads back the value just stored above, so the unboxing sees an
                            // Integer.
                            int number = (int) GlobalVar.getInstance().get("doc_exchange_number");
                            String str = "";
                            if (number > 0) {
                                str += number;
                            }
                            temp.put(aGridViewItemNumber, str);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            protected DocApiBase<DocRecBean> doInBackground(Void... params) {
                // The query URL is built from ServerIConst.getConnectUrlWithEx(), and 0 and "" are
                // passed through as given.
                return mHttpClientService.getAllDocRecNotSign(
                        ServerIConst.getConnectUrlWithEx() + "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignQueryCmd/query",
                        0, "");
            }
        }.execute();
    }

    /**
     * Creates a new adapter over the current aMenuDatas, so initMenuDatas must have run first. It
     * then swaps a freshly inflated three-column grid into aCenterLy.
     */
    final void initMenuView() {
        int layoutId = ModuleConfig.isPadSystem() ? R.layout.nine_dial_gv_item : R.layout.nine_dial_gv_item_phone;
        adapter = new SimpleAdapter(this, aMenuDatas, // 需要绑定的数据
                layoutId, // 每一个GridView Item 对应的布局
                // 动态数组中的数据源的键对应到定义布局的view中
                new String[]{aGridViewItemImage, aGridViewItemText, aGridViewItemNumber},
                new int[]{R.id.gv_item_image, R.id.gv_item_text, R.id.gv_item_new_number}
        );

        // Clearing first keeps repeated rebuilds from stacking several grids.
        aCenterLy.removeAllViews();
        aSelfGridView = (SelfGridView) LayoutInflater.from(this).inflate(R.layout.grid_view, null);
        // Clicks go through ItemOnClick, which relies on itemMap keys matching this adapter's
        // positions.
        aSelfGridView.setOnItemClickListener(ItemOnClick);
        aCenterLy.addView(aSelfGridView);
        aSelfGridView.setAdapter(adapter);
        aSelfGridView.setNumColumns(3);
    }

    /**
     * Rebuilds the cells in a fixed order. Each added cell takes the next position i and records
     * its type in itemMap under that key, so i always equals aMenuDatas.size(). Every GlobalVar
     * key read here must hold a Boolean or Integer; a missing key unboxes null and throws
     * NullPointerException. For example, with only EDOC_QUERY true, the other flags false,
     * DUBAN_LIST, COLLETION_NUMBER and MEETING_NAMBER at -1, and no notices, the positions are 0
     * document, 1 edocquery, 2 email, 3 hdedocexchange and 4 tk_gonggao.
     */
    protected void initMenuDatas() {

        aMenuDatas = new ArrayList<HashMap<String, Object>>();

        // 获取公文待阅的数据
        int totalSize = (int) GlobalVar.getInstance().get("DOCUMENT_NUMBER");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(aGridViewItemImage, R.drawable.gongwenchuli);
        map.put(aGridViewItemText, "公文处理");
        // Zero shows an empty badge; any other value is shown as it is.
        map.put(aGridViewItemNumber, totalSize == 0 ? "" : totalSize);
        aMenuDatas.add(map);
        // The document cell is always first, so position 0 is fixed and counting continues from 1.
        itemMap.put(0 + "", "document");
        int i = 1;

        boolean reportInfoModule = (Boolean) GlobalVar.getInstance().get("info_report");
        boolean documentQueryModule = (Boolean) GlobalVar.getInstance().get("EDOC_QUERY");
        if (documentQueryModule) {
            HashMap<String, Object> queryMap = new HashMap<String, Object>();
            queryMap.put(aGridViewItemImage, R.drawable.gongwenchaxun);
            queryMap.put(aGridViewItemText, "公文查询");
            queryMap.put(aGridViewItemNumber, "");
            aMenuDatas.add(queryMap);
            itemMap.put(i++ + "", "edocquery");
        }

        boolean qlModule = (boolean) GlobalVar.getInstance().get("ql_module");// 勤廉管理
        if (qlModule) {
            HashMap<String, Object> qlMap = new HashMap<String, Object>();
            qlMap.put(aGridViewItemImage, R.drawable.duban);
            qlMap.put(aGridViewItemText, "勤廉管理");
            qlMap.put(aGridViewItemNumber, "");
            aMenuDatas.add(qlMap);
            itemMap.put(i++ + "", "qinlian");
        }

        boolean duchaModule = (boolean) GlobalVar.getInstance().get("ducha_module");// 督察管理
        if (duchaModule) {
            HashMap<String, Object> duchaMap = new HashMap<String, Object>();
            duchaMap.put(aGridViewItemImage, R.drawable.duban);
            duchaMap.put(aGridViewItemText, "督查事项");
            duchaMap.put(aGridViewItemNumber, "");
            aMenuDatas.add(duchaMap);
            itemMap.put(i++ + "", "ducha");
        }


        boolean ybhModule = (boolean) GlobalVar.getInstance().get("ybh_module");// 云博会
        // Both flags are read before either cell is added; when both are on, the ybh cell comes
        // before the sd cell.
        boolean sdModule = (boolean) GlobalVar.getInstance().get("sd_module");// 三单联动
        if (ybhModule) {
            HashMap<String, Object> ybhMap = new HashMap<String, Object>();
            ybhMap.put(aGridViewItemImage, R.drawable.renshizhicheng);
            ybhMap.put(aGridViewItemText, "云博会名单");
            ybhMap.put(aGridViewItemNumber, "");
            aMenuDatas.add(ybhMap);
            itemMap.put(i++ + "", "ybh");
        }

        if (sdModule) {
            HashMap<String, Object> sdMap = new HashMap<String, Object>();
            sdMap.put(aGridViewItemImage, R.drawable.xinxiqingdan);
            sdMap.put(aGridViewItemText, "三单联动");
            sdMap.put(aGridViewItemNumber, "");
            aMenuDatas.add(sdMap);
            itemMap.put(i++ + "", "sd");
        }

        int dbNumber = (int) GlobalVar.getInstance().get("DUBAN_LIST");
        // A value of -1 hides the 督办 cell, 0 shows it with no badge, and higher values appear as
        // the badge.
        if (dbNumber >= 0) {
            HashMap<String, Object> dbmap = new HashMap<String, Object>();
            dbmap.put(aGridViewItemImage, R.drawable.duban);
            dbmap.put(aGridViewItemText, "督办事项");
            dbmap.put(aGridViewItemNumber, dbNumber == 0 ? "" : dbNumber);
            aMenuDatas.add(dbmap);
            itemMap.put(i++ + "", "duban");
        }

        boolean focusModule = (boolean) GlobalVar.getInstance().get("focus_module");
        if (focusModule) {
            HashMap<String, Object> focusMap = new HashMap<String, Object>();
            focusMap.put(aGridViewItemImage, R.drawable.wodeguanzhu);
            focusMap.put(aGridViewItemText, "我的关注");
            focusMap.put(aGridViewItemNumber, "");
            aMenuDatas.add(focusMap);
            itemMap.put(i++ + "", "attention");
        }

        boolean isExitsDocExchange = (boolean) GlobalVar.getInstance().get("doc_exchange");
        if (isExitsDocExchange) {// 公文交换

            HashMap<String, Object> dedocExhcnageItem = new HashMap<String, Object>();
            int num = (int) GlobalVar.getInstance().get("doc_exchange_number");
            dedocExhcnageItem.put(aGridViewItemImage, R.drawable.doc_exchange);
            dedocExhcnageItem.put(aGridViewItemText, "公文交换");
            // Badge text is only set for a positive count: 5 gives "5" and 0 gives an empty badge.
            // initGridViewData later overwrites it.
            dedocExhcnageItem.put(aGridViewItemNumber, num > 0 ? num + "" : "");
            aMenuDatas.add(dedocExhcnageItem);
            itemMap.put(i++ + "", "edocexchange");
        }

        int numberCol = (int) GlobalVar.getInstance().get("COLLETION_NUMBER");
        // Only -1 hides the collection cell; 0 shows it with no badge.
        if (numberCol != -1) {
            HashMap<String, Object> docCol = new HashMap<String, Object>();
            docCol.put(aGridViewItemImage, R.drawable.favor);
            docCol.put(aGridViewItemText, "公文收藏");
            docCol.put(aGridViewItemNumber, numberCol == 0 ? "" : numberCol);
            aMenuDatas.add(docCol);
            itemMap.put(i++ + "", "edoccolletion");
        }

        // The mail cell has no on/off flag and is always added, taking the next position.
        int emailNumber = (int) GlobalVar.getInstance().get("EMAIL_NUMBER");
        HashMap<String, Object> emailmap = new HashMap<String, Object>();
        emailmap.put(aGridViewItemImage, R.drawable.youxiangguanli);// 添加图像资源的ID
        emailmap.put(aGridViewItemText, "邮箱管理");
        emailmap.put(aGridViewItemNumber, emailNumber == 0 ? "" : emailNumber);
        aMenuDatas.add(emailmap);
        itemMap.put(i++ + "", "email");

        boolean isExitsMobileBook = (boolean) GlobalVar.getInstance().get("MOBILE_BOOK");
        if (isExitsMobileBook) {// 通讯录
            HashMap<String, Object> bookMap = new HashMap<String, Object>();
            bookMap.put(aGridViewItemImage, R.drawable.gongzuobeiwanglu);
            bookMap.put(aGridViewItemText, "通讯录");
            bookMap.put(aGridViewItemNumber, "");
            aMenuDatas.add(bookMap);
            itemMap.put(i++ + "", "address");
        }
        int meetNumber = (int) GlobalVar.getInstance().get("MEETING_NAMBER");
        // Like the other counts read with -1 as "not sent", -1 hides the entry and 0 shows no badge.
        if (meetNumber >= 0) {// 会议管理
            HashMap<String, Object> meetMap = new HashMap<String, Object>();
            meetMap.put(aGridViewItemImage, R.drawable.meeting_list_log);
            meetMap.put(aGridViewItemText, "会议管理");
            meetMap.put(aGridViewItemNumber, meetNumber == 0 ? "" : meetNumber);
            aMenuDatas.add(meetMap);
            itemMap.put(i++ + "", "meeting");
        }

        boolean isExitsBuzhang = (boolean) GlobalVar.getInstance().get("BU_ZHANG");// 部长信箱
        if (isExitsBuzhang) {
            HashMap<String, Object> buzhangMap = new HashMap<String, Object>();
            buzhangMap.put(aGridViewItemImage, R.drawable.youxiangguanli);
            buzhangMap.put(aGridViewItemText, "部长信箱");
            buzhangMap.put(aGridViewItemNumber, "");
            aMenuDatas.add(buzhangMap);
            itemMap.put(i++ + "", "buzhang");
        }
        boolean hdDocExchange = (boolean) GlobalVar.getInstance().get("HD_DOC_EXCHANGE");// 公文交换

        // 公文交换，不受 HD_DOC_EXCHANGE 开关控制
        HashMap<String, Object> officemapHd = new HashMap<String, Object>();
        officemapHd.put(aGridViewItemImage, R.drawable.doc_exchange);
        officemapHd.put(aGridViewItemText, "公文交换");
        officemapHd.put(aGridViewItemNumber, "");
        aMenuDatas.add(officemapHd);
        itemMap.put(i++ + "", "hdedocexchange");

        // 最后加入的菜单项，作为科室通知解析时的参考
        HashMap<String, Object> planmap = officemapHd;
        boolean isExitsPlan = (boolean) GlobalVar.getInstance().get("MOBILE_PLAN");
        if (isExitsPlan) {
            planmap = new HashMap<String, Object>();
            planmap.put(aGridViewItemImage, R.drawable.ma_rcb_bg);// 添加图像资源的ID
            planmap.put(aGridViewItemText, "日程安排");
            // PLAN_NUMBER is put in unchanged, so whatever object is stored appears as the badge
            // text, zero included.
            planmap.put(aGridViewItemNumber, GlobalVar.getInstance().get("PLAN_NUMBER"));
            aMenuDatas.add(planmap);
            itemMap.put(i++ + "", "plan");
        }
        // 从通知列表中取出科室
        JSONArray noticeList = (JSONArray) GlobalVar.getInstance().get("NOTICE_LIST");
        if (noticeList != null) {
            try {
                for (int j = 0; j < noticeList.length(); j++) {
                    JSONObject temp = noticeList.getJSONObject(j);
                    // A skipped entry takes no position, so i still matches the size of
                    // aMenuDatas.
                    if (temp != null && "本科室公告".equals(temp.get("commoncall_name"))) {
                        // 如果看到本科室公告，则过掉
                    } else {
                        aMenuDatas.add(JsonUtils.parseKeshi(temp, planmap));
                        // A missing code becomes an empty key, which gives notice,,name;
                        // ItemOnClick still splits that into three parts.
                        String key = temp.opt("commoncall_code") == null ? "" : temp.opt("commoncall_code") + "";// id
                        // 如果为空时则跳转没有id的ui
                        String name = temp.get("commoncall_name") == null ? "通知列表" : temp.get("commoncall_name") + "";
                        itemMap.put(i++ + "", "notice," + key + "," + name);
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the notice loop early, but the module cells below are still
                // added.
                e.printStackTrace();
            }
        }
        boolean ceModule = (boolean) GlobalVar.getInstance().get("CE_MODULE");// 建设工程
        if (ceModule) {
            HashMap<String, Object> officeItem = new HashMap<String, Object>();
            officeItem.put(aGridViewItemImage, R.drawable.construction_project);
            officeItem.put(aGridViewItemText, "建设工程");
            officeItem.put(aGridViewItemNumber, "");
            aMenuDatas.add(officeItem);
            itemMap.put(i++ + "", "construction_project");
        }

        boolean lrModule = (boolean) GlobalVar.getInstance().get("LR_MODULE");// 土矿交易
        if (lrModule) {
            HashMap<String, Object> officeItem = new HashMap<String, Object>();
            officeItem.put(aGridViewItemImage, R.drawable.mine_soil_trade);
            officeItem.put(aGridViewItemText, "土矿交易");
            officeItem.put(aGridViewItemNumber, "");
            aMenuDatas.add(officeItem);
            itemMap.put(i++ + "", "mine_soil_trade");
        }

        {
            // This block has no flag, so the 土矿公告 cell is always added.
            HashMap<String, Object> officeItem = new HashMap<String, Object>();
            officeItem.put(aGridViewItemImage, R.drawable.mine_soil_trade);
            officeItem.put(aGridViewItemText, "土矿公告");
            officeItem.put(aGridViewItemNumber, "");
            aMenuDatas.add(officeItem);
            itemMap.put(i++ + "", "tk_gonggao");
        }


        boolean prModule = (boolean) GlobalVar.getInstance().get("PROPERTY_MODULE");// 产权交易
        if (prModule) {
            HashMap<String, Object> officeItem = new HashMap<String, Object>();
            officeItem.put(aGridViewItemImage, R.drawable.property_right_trade);
            officeItem.put(aGridViewItemText, "产权交易");
            officeItem.put(aGridViewItemNumber, "");
            aMenuDatas.add(officeItem);
            itemMap.put(i++ + "", "property_right_trade");
        }

        boolean grNewModule = (boolean) GlobalVar.getInstance().get("GR_MODULE");//政府采购
        if (grNewModule) {
            HashMap<String, Object> officeItem = new HashMap<String, Object>();
            officeItem.put(aGridViewItemImage, R.drawable.governmentp);
            officeItem.put(aGridViewItemText, "政府采购");
            officeItem.put(aGridViewItemNumber, "");
            aMenuDatas.add(officeItem);
            itemMap.put(i++ + "", "government_procurement");
        }
    }

    /**
     * Looks up the five tab views by id; a layout without one leaves a null entry, which
     * setNavigetStyle skips.
     */
    private void initBottomNaviget() {
        aNavs[0] = (TextView) findViewById(R.id.bottom_naviget_1);
        aNavs[1] = (TextView) findViewById(R.id.bottom_naviget_2);
        aNavs[2] = (TextView) findViewById(R.id.bottom_naviget_3);
        aNavs[3] = (TextView) findViewById(R.id.bottom_naviget_4);
        aNavs[4] = (TextView) findViewById(R.id.bottom_naviget_5);
    }

    /**
     * Styles the bottom tabs using labels from aBottomNav, which needs at least five entries. The
     * tab at index flag gets the selected background and the second colour and size from
     * IConst.NavigetText; the others get the first. Null views and blank labels are skipped, so
     * navlayout is hidden only when every label is blank. isInit also installs clickListener. For
     * example, flag 2 selects the third tab, and flag -1 selects none.
     */
    protected void setNavigetStyle(int flag, boolean isInit) {
        // 上一次先全部置灰
        boolean hiddenCenter = true;
        for (int i = 0; i < aNavs.length; i++) {
            if (aNavs[i] == null || aBottomNav[i].trim().length() == 0)
                continue;
            aNavs[i].setVisibility(View.VISIBLE);
            aNavs[i].setText(aBottomNav[i]);
            if (aBottomNav[i].trim().equals("")) {
                navlayout.removeView(aNavs[i]);
            } else {
                hiddenCenter = false;
            }
            if (isInit && !aBottomNav[i].equals(""))
                aNavs[i].setOnClickListener(clickListener);
            if (i != flag) {
                aNavs[i].setBackgroundResource(R.drawable.second_nav_button_bg_out);
                aNavs[i].setTextColor(Color.parseColor(IConst.NavigetText.CLICKTEXTCOLOR[0]));
                aNavs[i].setTextSize(IConst.NavigetText.CLICKTEXTSIZE[0]);
            } else {
                aNavs[i].setBackgroundResource(R.drawable.bottom_button_bg_in);
                aNavs[i].setTextColor(Color.parseColor(IConst.NavigetText.CLICKTEXTCOLOR[1]));
                aNavs[i].setTextSize(IConst.NavigetText.CLICKTEXTSIZE[1]);
            }
        }
        if (hiddenCenter) {
            navlayout.setVisibility(View.GONE);
        } else {
            navlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doBackGround(Object[] data) {

    }

    /**
     * Styles all five tabs for the second bar: the selected one in red (200, 0, 0) and the rest in
     * grey (131, 131, 131). Tabs with blank labels are removed from navlayout, and
     * mSecondNavLayout is hidden when all five labels are blank. Every view and label must be
     * present.
     */
    public void setSelectNav(int flag, boolean isInit) {
        boolean hiddenCenter = true;
        for (int i = 0; i < aNavs.length; i++) {
            aNavs[i].setVisibility(View.VISIBLE);
            aNavs[i].setText(aBottomNav[i]);
            if (aBottomNav[i].trim().equals("")) {
                navlayout.removeView(aNavs[i]);
            } else {
                hiddenCenter = false;
            }
            if (isInit && !aBottomNav[i].equals(""))
                aNavs[i].setOnClickListener(clickListener);
            if (i != flag) {
                aNavs[i].setBackgroundResource(R.drawable.bottom_button_bg_out_2);
                aNavs[i].setTextColor(Color.rgb(131, 131, 131));
                aNavs[i].setTextSize(IConst.NavigetText.CLICKTEXTSIZE[0]);
            } else {
                aNavs[i].setBackgroundResource(R.drawable.bottom_button_bg_in);
                aNavs[i].setTextColor(Color.rgb(200, 0, 0));
                aNavs[i].setTextSize(IConst.NavigetText.CLICKTEXTSIZE[1]);
            }
        }
        if (hiddenCenter) {
            mSecondNavLayout.setVisibility(View.GONE);
        } else {
            mSecondNavLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the object is null, lacks the key, or its value as a string is blank or
     * the word null in any case. For example, " NULL " and "" give true, while "0" gives false.
     */
    protected boolean isNullInJsonObject(JSONObject jsonObj, String key) throws JSONException {
        if (jsonObj == null)
            return true;
        if (!jsonObj.has(key))
            return true;
        if (jsonObj.getString(key) == null || jsonObj.getString(key).trim().equalsIgnoreCase("null")
                || jsonObj.getString(key).trim().equalsIgnoreCase(""))
            return true;
        return false;

    }

    /**
     * Runs on a plain thread started by the sign-out confirm and sends exactly one Message to
     * singOutHandler, whether the call succeeds or throws.
     */
    private class SingOutThread implements Runnable {
        private String user;

        private SingOutThread(String user) {
            this.user = user;
        }

        @Override
        public void run() {
            Message msg = new Message();
            try {
                // onDestroy nulls the service, so it is created again here when needed.
                if (mHttpClientService == null) {
                    mHttpClientService = new HttpClientService(getApplicationContext(), "MainActivity");
                }

                // Expects a JSON object with a result field; a missing field, or one that cannot
                // be read as a boolean, throws and is reported as SING_OUT_FAIL.
                JSONObject retobj = mHttpClientService.singOut(user);
                if (retobj.getBoolean("result")) {
                    msg.what = SING_OUT_SUC;
                    // HttpClientUtil.setNull is called only after a successful sign-out.
                    HttpClientUtil.setNull();
                    if (mSingOutType == 2) {
                        msg.what = SING_OUT_SUC_CHANGE;
                    } else {
                        msg.what = SING_OUT_SUC;
                    }

                } else {
                    // On a false result the field's text goes into msg.obj, which the handler does
                    // not read.
                    msg.obj = retobj.getString("result");
                    msg.what = SING_OUT_FAIL;
                }
            } catch (Exception e) {
                msg.what = SING_OUT_FAIL;
                e.printStackTrace();
            }
            singOutHandler.sendMessage(msg);
        }
    }

    public void reLogin() {

    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Toast.makeText(this, "test on fling..", Toast.LENGTH_LONG);
        if (e1.getX() - e2.getX() > 120) {
            Toast.makeText(this, "test on fling", Toast.LENGTH_LONG);
            return true;
        } else if (e1.getX() - e2.getX() < -120) {
            Toast.makeText(this, "test on fling", Toast.LENGTH_LONG);
            return true;
        }
        return false;

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to RESULT_OK with the action PASSWORD_CHANGE, whatever the request code; the
        // user is sent to LoginActivity and this screen finishes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getAction() != null && data.getAction().equals("PASSWORD_CHANGE")) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no pending callback, map and phone codes go to their own handlers with a null
        // callback, and other non-RW codes go nowhere. Every RW code, and any code while a
        // callback is pending, goes to handleRWPermissionsResult. The callback is then dropped, so
        // it serves one request only.
        if (mCallBack == null && requestCode != RequestPermissionCodeRW) {
            if (requestCode == RequestPermissionCodeMap) {
                MPermissionUtils.handelMapPermissionNotRequest(grantResults, mCallBack);
            } else if (requestCode == RequestPermissionCodePhone) {
                MPermissionUtils.handlePhonePermissionsResult(grantResults, mCallBack);
            }
        } else {
            MPermissionUtils.handleRWPermissionsResult(grantResults, mCallBack);
        }
        mCallBack = null;
    }

    public void requestPhonePermissionsCallback(MPermissionUtils.MPermissionsCallBack callBack) {
        // When the check passes, the callback runs at once with no request; otherwise it waits in
        // mCallBack until onRequestPermissionsResult.
        if (MPermissionUtils.checkPhonePermissionNotRequest(this)) {
            callBack.onGranted();
        } else {
            mCallBack = callBack;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionCodePhone);
        }
    }

    public void requestRWPermissionsCallback(MPermissionUtils.MPermissionsCallBack callBack) {
        if (MPermissionUtils.checkRWPermissionNotRequest(this)) {
            callBack.onGranted();
        } else {
            mCallBack = callBack;
            // Asks for both external storage permissions together under RequestPermissionCodeRW.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissionCodeRW);
        }
    }
}
