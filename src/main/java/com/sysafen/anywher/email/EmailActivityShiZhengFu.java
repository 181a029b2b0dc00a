/*
 * Shows one mail folder (inbox, sent or drafts) as a paged list with keyword filtering and batch
 * deletion. Loading goes through mPullDatasThread, which is handed this activity and the handler.
 * doBackGround fetches a page via getDatas and packageDatas and posts the outcome to
 * RequestHandler, which binds rows through setDataApater. The type field picks both the fetcher
 * and the adapter's column keys, and mStart and mRowNum page each request. Deletion builds a query
 * string from the checked rows, asks for confirmation and sends it through the RequestThread that
 * shares the same handler. The handler tells the two kinds of result apart by whether the message
 * carries an "info" string.
 */
package com.sysafen.anywher.email;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.EmailShiZhengFuListAdapter;
import com.sysafen.anywher.event.SaveEmailEvent;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.poly.list.IDataReceiveForList;
import com.sysafen.anywher.poly.list.email.ListDraffBoxEmail;
import com.sysafen.anywher.poly.list.email.ListInBoxEmail;
import com.sysafen.anywher.poly.list.email.ListOutBoxEmail;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.RequestThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.views.MyListview;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailActivityShiZhengFu extends ListActivity {

	private static final String tag = EmailActivity.class.getSimpleName();
	/**
	 * The three folder tabs, filled in initClick; index 0 is the inbox, 1 is sent and 2 is drafts,
	 * matching emailNavImgs.
	 */
	public LinearLayout[] emailNavLays;
	public ImageView[] emailNavImgs;
	public LinearLayout emailBottom;// 发送邮件的底部布局
	private EmailShiZhengFuListAdapter emailListAdapter;// 列表适配器
	/** 邮件头 */
	public RelativeLayout emailHeader;
		/** 列表数据 */
	private List<HashMap<String, Object>> alist = null;
	/** 查询起始条数 */
	private int mStart = 0;
	/**
	 * Page size sent with each request. A tab click lowers it to 10; pageration advances mStart
	 * by it.
	 */
	private int mRowNum = 20;
	/** 本地列表数据 */
	private List<HashMap<String, Object>> mLocalDatasList = null;
	/** 判断邮件是否为已读 */
	private static int mEmailReadState = -1;
	/** 邮件发送 */
	private Button mNewBtn;
	private Button mDeleteBtn;// 删除邮件
	/**
	 * Fetcher for the current folder, rebuilt from type on every packageDatas call.
	 */
	private IDataReceiveForList mDataReceive;
	private RelativeLayout mMoreConditionLayout;// 更多查询条件布局
	private Button mSearchBtn;// 查询按钮
	private EditText mSearchKeyEt;// 搜索关键字输入框
	private ImageButton mMoreConditionBtn;// 更多条件按钮
	private RelativeLayout mHeader;
	/**
	 * Row restored by setSelection after each rebind. Because it is static, every instance of this
	 * screen shares it. pageration sets it to mStart, and an item click sets it to last minus 10,
	 * never below 0.
	 */
	private static int mCurrentPosition = 0;// 列表当前位置
	/**
	 * Bundle key for the status text that doBackGround writes and RequestHandler reads.
	 */
	private static final String handlerMsg = "HANDLER_MESSAGE";
	
	/**
	 * 编辑点击请求
	 */
	private RequestThread request = null;
	/**
	 * One handler serves both the delete RequestThread and the list-loading BackGroundThread.
	 */
	private RequestHandler handler = null;
	/**
	 * Folder code sent with a delete request. It differs from type: inbox is 1, sent is 0, drafts
	 * is 2.
	 */
	private int itype = 1;

	/**
	 * 待删除的邮件ID
	 */
	private List<String> delMsgs = null;

	/** 启动邮件列表页面 */
	public static void startActivity(Context context){
		context.startActivity(new Intent(context,EmailActivityShiZhengFu.class));
	}

	/**
	 * 请求类型 1.收件箱 2.发件箱 3.草稿箱
	 */
	private int type = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
		mEmailReadState = 1;// 初始化为收件箱
		mDatasList = new ArrayList<HashMap<String, Object>>();
		mLocalDatasList = new ArrayList<HashMap<String, Object>>();
		aBottomNav = IConst.NavigetText.EMAIL;
		// type is still 1 here, so the inbox header is built; setListHeader also calls initClick,
		// which wires the tabs.
		setListHeader();
		// The handler must exist before the two threads below, which are given it to report their
		// results.
		handler = new RequestHandler();
		request = new RequestThread("",handler,this);

		mPullDatasThread = new BackGroundThread(null, this,handler);
		aWellcome.setText("邮件列表");

        //邮件底部布局
		emailBottom = (LinearLayout) findViewById(R.id.emailBottom);
		emailBottom.setVisibility(View.VISIBLE);
		//邮件发件
		mNewBtn = (Button) findViewById(R.id.email_new);
		//邮件删除
		mDeleteBtn = (Button)findViewById(R.id.email_delete);
		mNewBtn.setVisibility(View.VISIBLE);
		
        // Paired with the unregister in onDestroy, so a save event reaches onMessageEvent only
        // while this screen exists.
        EventBus.getDefault().register(this);

        if (mNewBtn != null) {
            mNewBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(EmailActivityShiZhengFu.this, NewEmailActivity.class);
                    startActivity(intent);

                }
            });
        }
		if (mDeleteBtn != null) {
			mDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//批量删除邮件
					delMsgs = new ArrayList<String>();
					// Every row must hold a Boolean under CHECK, because the cast unboxes it. Only
					// rows currently shown, meaning mLocalDatasList after any search, can be
					// collected.
					for(int i=0;i<mLocalDatasList.size();i++){
						Map<String,Object> map = mLocalDatasList.get(i);
						boolean ischeck = (Boolean)map.get("CHECK");
						if(ischeck){
							String msgId = (String)map.get("MSG_ID");
							delMsgs.add(msgId);
						}
					}
					// If nothing is checked, no dialog appears and nothing is sent.
					if(delMsgs.size()>0){
						alertDialog();
					}
				}
			});
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SaveEmailEvent saveEmailEvent) {
        LogUtil.d("EmailActivity", "save email");
        // ThreadMode.MAIN delivers the event on the main thread, so the adapter can be touched
        // here.
        if (emailListAdapter != null) emailListAdapter.cleanData();

    }

	/**
	 * 邮件切换
	 */
	public void initClick() {
		emailNavLays = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.lay_shoujian),
				(LinearLayout) findViewById(R.id.lay_fajian),
				(LinearLayout) findViewById(R.id.lay_caogao) };
		emailNavImgs = new ImageView[] {
				(ImageView) findViewById(R.id.img_shoujian),
				(ImageView) findViewById(R.id.img_fajian),
				(ImageView) findViewById(R.id.img_caogao) };

		emailHeader = (RelativeLayout) findViewById(R.id.email_nav);
		emailHeader.setVisibility(View.VISIBLE);
		// Listeners are attached again each time setListHeader runs, since that method calls
		// initClick on every list rebuild.
		for (int i = 0; i < emailNavLays.length; i++) {
			emailNavLays[i].setVisibility(View.VISIBLE);
			emailNavImgs[i].setVisibility(View.VISIBLE);
			emailNavLays[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isshowend = false;
					// Kept so RequestHandler can call setEnabled(true) on the tab once the load
					// finishes.
					mCurClickView = v;
					// The old header's field is cleared before setListHeader replaces it with the
					// new header's search box.
					mSearchKeyEt.setText("");
					mListDefaultProgress.show();
					//重置列表数据
					mCurrentPosition = 0;
					mStart = 0;
					mRowNum = 10;
					mLocalDatasList = new ArrayList<HashMap<String, Object>>();
					mDatasList = new ArrayList<HashMap<String, Object>>();
					mEmailReadState = 1;
					// An unknown id leaves type and itype as they were.
					switch (v.getId()) {
					case R.id.lay_shoujian:// 收件箱
						type = 1;
						itype = 1;
						break;
						
					case R.id.lay_fajian:// 发件箱
						type = 2;
						itype = 0;
						break;
						
					case R.id.lay_caogao:// 草稿箱
						type = 3;
						itype = 2;
						break;
					}
					// 设置列表头部(新增搜索框)
					setListHeader();
					if (mPullDatasThread != null) {
						mPullDatasThread.start();
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		aCenterContainer.setBackgroundColor(Color.rgb(250, 250, 250));
		if (emailListAdapter != null) {
			emailListAdapter.cleanData();
		}
		// The first resume after onCreate has no adapter yet, so it always reloads.
		if (emailListAdapter == null || emailListAdapter.getCount() == 0) {
			mCurrentPosition = 0;
			// The reload starts from the first page again, as packageDatas appends to mDatasList.
			mStart = 0;
			mDatasList.clear();
			if (mPullDatasThread != null) {
				mPullDatasThread.start();
			}
			mListDefaultProgress.show();
		} else {
			setDataApater();
		}
	}

	@Override
	public void doBackGround(Object[] params) {
		Message msg = null;
		Bundle bundle = null;
		Exception exception = null;
			// msg and bundle are created first so the finally block can fill and send them.
			try {
				msg = new Message();
				bundle = new Bundle();
				// Reset before the fetch, so a failed fetch leaves alist empty.
				alist = new ArrayList<HashMap<String, Object>>();
				this.getDatas();
				bundle.putString(handlerMsg,"数据查询完成.");
				msg.what = 1;
			} catch (Exception e) {
				exception = e;
			} finally {
				// A failure is reported as kind -1. An OAException with a message puts that
				// message in the text. Any other exception gets a network-unavailable or timeout
				// text, chosen by hasNetWork. An OAException without a message puts no text.
				if (exception != null) {
					WriteLogUtil.writer(new java.util.Date().toLocaleString() + getClass().getName() + "    "+ exception.getMessage());
					msg.what = -1;
					exception.printStackTrace();
					if (exception instanceof OAException) {
						if ((exception != null)&& (((OAException) exception).getMsg() != null)) {
							OAException ourException = (OAException) exception;
							bundle.putString(handlerMsg,"操作结果:" + ourException.getMsg());
						} 
					} else {
						if (!this.hasNetWork()) {
							bundle.putString(handlerMsg,"网络不可用,请检查网络或稍后重试!");
						}else{
							bundle.putString(handlerMsg,"网络连接超时,请检查网络或稍后重试!");
						}
					}
				}
				if (bundle != null) {
					msg.setData(bundle);
				}
				// Both outcomes are sent without an "info" key, so RequestHandler treats them as
				// list-load results.
				handler.sendMessage(msg);
			}
	}

	/**
	 * 判断网络状态
	 * 
	 * @return true:网络可用 false:网络异常
	 */
	private boolean hasNetWork() {
		NetWorkImpl net = new NetWorkImpl(this);
		if (!net.hasNetWorkActivite()) {
			return false;
		}
		return true;
	}

	/**
	 * 设置列表头部(添加搜索框)
	 */
	private void setListHeader() {
		// The container is emptied and a new MyListview is inflated on each call, so old headers
		// and footers are dropped with the old list.
		LayoutInflater inflater = LayoutInflater.from(this);
		aCenterContainer = (LinearLayout) findViewById(R.id.center_content);
		aCenterContainer.removeAllViews();
		mListView = (MyListview) inflater.inflate(R.layout.list_view, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		aCenterContainer.addView(mListView, lp);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
			// last comes from onScroll. For example, last 25 gives 15, so returning to the list
			// lands about ten rows above the clicked one.
			mCurrentPosition = last - 10 > 0 ? (last - 10) : 0;
				// Position 0 is the search header, not a mail row.
				if (paramInt == 0) {
						return;
				}
					//跳转页面
					TextView params = (TextView) paramView.findViewById(R.id.params);
					String msgId = params.getText().toString().trim();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("msgId", msgId);
					bundle.putInt("EMAIL_TYPE",type);
					intent.putExtras(bundle);
					intent.setClass(EmailActivityShiZhengFu.this, EmailInboxLookActivity.class);
					startActivity(intent);
			}
		});
		// 条件查询布局
		if(type==1||type==2){
			if(type==1){
				//收件
				mHeader = (RelativeLayout) inflater.inflate(R.layout.list_inbox_email_header_shizhengfu, null);
			}else{
				//发件
				mHeader = (RelativeLayout) inflater.inflate(R.layout.list_outbox_email_header, null);
			}
			mSearchBtn = (Button)mHeader.findViewById(R.id.search_btn);
			
			mMoreConditionLayout = (RelativeLayout) mHeader.findViewById(R.id.more_condition_layout);
			mMoreConditionLayout.setVisibility(View.VISIBLE);
			mSearchKeyEt = (EditText)mHeader.findViewById(R.id.search_key_et);
		}
		else{
			mHeader = (RelativeLayout) inflater.inflate(R.layout.list_draffbox_email_header, null);
			mSearchBtn = (Button)mHeader.findViewById(R.id.search_btn);
			
			mSearchKeyEt = (EditText)mHeader.findViewById(R.id.search_key_et);
			mEmailReadState = 1;
		}
		// mHeader was just inflated in both branches, so this block always runs.
		if (mHeader != null) {
			mListView.removeHeaderView(mHeader);
			mListView.addHeaderView(mHeader);
		}
		//查询按钮监听
		if (mSearchBtn != null) {
			mSearchBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Filters mDatasList, which holds every loaded row, into mLocalDatasList,
					// passing -1 and the trimmed keyword. This is local only; no server request is
					// made.
					mLocalDatasList = EmailUtil.queryPostInBox(mDatasList,
							-1, mSearchKeyEt.getText().toString().trim());
					LogUtil.d("EmailActivity", "mLocalDatasList" + mLocalDatasList.size());
					setDataApater();
				}
			});
		}

		// moreView is shown while the next page loads and hidden by RequestHandler when it
		// arrives.
		mListView.addFooterView(moreView);
		mListView.setOnScrollListener(this);
		this.initClick();
	}

	/**
	 *弹出框
	 */
	public void alertDialog() {
		String mId = null;
		// Joins the quoted ids with commas. For example, ids A1 and B2 give 'A1','B2', and the
		// inbox url becomes ?msgId='A1','B2'&type=1.
		for(int i=0;i<delMsgs.size();i++){
			if(mId==null){
				mId = "'"+delMsgs.get(i)+"'";
			}else{
				mId = mId + ",'" + delMsgs.get(i)+"'";
			}
		}
		String uUrl = "?msgId="+mId+"&type="+itype;
		AlertDialogClickListener listener = new AlertDialogClickListener(
				uUrl, this);
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("系统提示");
		alert.setMessage("确定删除邮件?");
		// setButton sets the positive button (which = -1) and setButton2 the negative one. Both
		// share one listener, which acts only on -1.
		alert.setButton("确定", listener);
		alert.setButton2("取消", listener);
		alert.show();
	}

	/**
	 * 帮定列表数据到适配器
	 */
	@Override
	protected void setDataApater() {
		// 绑定数据
		emailListAdapter = null;
		// Only the sender and time keys differ between folders: inbox uses SENDER and SEND_TIME,
		// sent uses PARTY_NAME and CREATE_TIME, and drafts use SENDER and CREATE_TIME. Type 5
		// shares the inbox mapping.
		switch (type) {
		case 1:// 收件箱中
		case 5:// 收藏
			emailListAdapter = new EmailShiZhengFuListAdapter(
					this,
					mLocalDatasList,
					type,
					ModuleConfig.isPadSystem() ? R.layout.list_item_email_pad: 
						R.layout.list_item_email,
					new String[] { "CHECK","SENDER", "SEND_TIME", "title", "ATTACH","MSG_ID","STAT" },
					new int[] { R.id.email_check,R.id.sender, R.id.send_time, R.id.email_title, R.id.has_attach, R.id.params, R.id.email_stat });
			mListView.setAdapter(emailListAdapter);
			// Restores the position saved by pageration or an item click, so a rebind does not
			// jump back to the top.
			mListView.setSelection(mCurrentPosition);
			break;

		case 2: // 已发邮件
			emailListAdapter = new EmailShiZhengFuListAdapter(
					this,
					mLocalDatasList,
					type,
					ModuleConfig.isPadSystem() ? R.layout.list_item_email_pad
							: R.layout.list_item_email,
					new String[] { "CHECK", "PARTY_NAME", "CREATE_TIME", "title", "ATTACH","MSG_ID","STAT" },
					new int[] { R.id.email_check, R.id.sender,R.id.send_time,R.id.email_title, R.id.has_attach, R.id.params, R.id.email_stat });
			mListView.setAdapter(emailListAdapter);
			mListView.setSelection(mCurrentPosition);
			break;
		case 3: // 草稿箱中
			emailListAdapter = new EmailShiZhengFuListAdapter(
					this,
					mLocalDatasList,
					type,
					ModuleConfig.isPadSystem() ? R.layout.list_item_email_pad
							: R.layout.list_item_email,
					new String[] { "CHECK", "SENDER", "CREATE_TIME", "title","ATTACH" ,"MSG_ID","STAT"},
					new int[] { R.id.email_check, R.id.sender, R.id.send_time, R.id.email_title, R.id.has_attach, R.id.params, R.id.email_stat });
			mListView.setAdapter(emailListAdapter);
			mListView.setSelection(mCurrentPosition);
			break;
		// Any other type binds a null adapter, which leaves the list empty.
		default:
			mListView.setAdapter(emailListAdapter);
			mListView.setSelection(mCurrentPosition);
			break;
		}

	}

	/** 下一页 */
	@Override
	protected void pageration() {
		// Steps by the page size (20 after onCreate, 10 after a tab click), so pages do not overlap.
		mStart = mStart + mRowNum;
		// 设置当前操作标识
		mCurrentPosition = mStart;
		// RequestHandler hides this spinner once the page result arrives.
		mListDefaultProgress.show();
		if (mPullDatasThread != null) {
			mPullDatasThread.start();
		}
	}

	/**
	 * Called by doBackGround; any OAException it throws becomes a kind -1 message.
	 */
	@Override
	protected void getDatas() throws OAException {
		// 获取数据
		this.packageDatas();
	}

	/**
	 * 封装数据对象
	 * 
	 * @throws OAException
	 */
	private void packageDatas() throws OAException {

		// 构造出具体实例对象
		mDataReceive = null;
		
		// Built on each call and tagged with this class's name.
		HttpClientService clientService = new HttpClientService(getApplicationContext(),this.getClass().getName());
		// Type 5 is passed on to ListInBoxEmail. Any type outside 1, 2, 3 and 5 leaves the fetcher
		// null, so the lists stay unchanged and the load still reports success.
		switch (type) {
		case 1:// 收件箱中
		case 5:// 收藏
			mDataReceive = new ListInBoxEmail(type);
			break;

		case 2: // 已发邮件
			mDataReceive = new ListOutBoxEmail();
			break;

		case 3: // 草稿箱中
			mDataReceive = new ListDraffBoxEmail();
			break;
		}
			try {
				if (mDataReceive != null) {
					// Fetches mRowNum rows from offset mStart. For example, mStart 10 and mRowNum
					// 10 ask for rows 10 to 19.
					this.alist = this.mDataReceive.receive(clientService, this.mStart, mRowNum);
					// Appends rather than replaces, so each page adds to the rows already shown.
					// Switching folders must therefore start from new empty lists, as the tab
					// click does. The rows go into a new list: the shown adapter keeps its own
					// until setDataApater binds this one on the main thread.
					List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>(this.mDatasList);
					rows.addAll(this.alist);
					this.mDatasList = rows;
					// mLocalDatasList now points at the full list, so a search filter in effect is
					// dropped by each new page.
					this.mLocalDatasList = this.mDatasList;
				}
			} catch (Exception e) {
				// Any failure reaches doBackGround as an OAException, so the load counts as failed.
				if (e instanceof OAException)
					throw (OAException) e;
				// Wraps other failures with a fixed text plus the original message.
				throw new OAException(new String[] { "连接服务器异常", e.getMessage() });
			}
	}

	@Override
	protected void nothing() {
		// Runs after a failed load and shows an empty list. mDatasList is kept, so a later search
		// still filters the earlier rows.
		mLocalDatasList = new ArrayList<HashMap<String, Object>>();
		setDataApater();
	}

	/**
	 * Holds the delete query string built by alertDialog.
	 */
	public class AlertDialogClickListener implements DialogInterface.OnClickListener {
		private Context context;
		private String url;

		public AlertDialogClickListener(String url, Context context) {
			this.context = context;
			this.url = url;
		}

		/**
		 * 点击事件必须复写的方法
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == -1) {// 确定
				try {
					// The full url is the server base, then the delete page, then the msgId and
					// type query.
					String editurl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/delmail.jsp"
							+ url;
					// The answer comes back to RequestHandler through the shared request thread
					// with an "info" entry.
					request.setUrl(editurl);
					request.start();
				} catch (Exception e) {
					WriteLogUtil.writer(new java.util.Date().toLocaleString() + getClass().getName() + "    "+ e.getMessage());
					Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * A message with an "info" string is a delete result; any other message is a list-load result
	 * from doBackGround.
	 */
	class RequestHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String errorMsg = msg.getData().getString("info");
			// 删除结果
			if (errorMsg != null) {
				String editError = "";
				switch (msg.what) {
				case 1:
					try {
						// Shows the server's "result" text, then removes the deleted rows from
						// both lists. This happens on kind 1 whatever that text says.
						JSONObject editjson = new JSONObject(msg.getData().getString("result"));
						String editresult = editjson.getString("result");
						Toast.makeText(EmailActivityShiZhengFu.this, editresult,Toast.LENGTH_SHORT).show();
						List<HashMap<String, Object>> addCollection = mLocalDatasList;
						//删除的邮件同时从本地列表中移除
						for (int i=addCollection.size()-1;i>=0;i--) {
							HashMap<String, Object> map = addCollection.get(i);
							if(delMsgs.contains(map.get("MSG_ID"))){
								mLocalDatasList.remove(map);
								mDatasList.remove(map);
							}
						}
						setDataApater();
					} catch (JSONException e) {
						WriteLogUtil.writer(new java.util.Date().toLocaleString()+ getClass().getName() + "    " + e.getMessage());
						Toast.makeText(EmailActivityShiZhengFu.this,"删除失败",Toast.LENGTH_SHORT).show();
					}
					break;

				// For a failed delete, an offline device gets the no-network toast. Otherwise the
				// timeout toast appears unless the text contains the empty-data message.
				case -1:
					String erorMsg = msg.getData().getString(handlerMsg) != null ? msg 
						.getData().getString(handlerMsg) : editError;
						NetWorkImpl getNet = new NetWorkImpl(EmailActivityShiZhengFu.this);
					if (!getNet.hasNetWorkActivite()) {
						ToastUt.showShort("网络不可用!");
					} else {
						if (!erorMsg.contains("数据为空")) {
							ToastUt.showShort("网络连接超时,请稍后重试!");
						}
					}
				}
				// Returns before the progress dialog is hidden, which only the list-load branch
				// does.
				return;
			} else {// 列表数据加载结果
				String errorStr = msg.getData().getString(handlerMsg) == null ? "": msg.getData().getString(handlerMsg);
				switch (msg.what) {
				case 1:
					EmailActivityShiZhengFu.this.setDataApater();
					// The end-of-data toast appears once, when rows are already shown but the last
					// page came back empty. isshowend then also stops paging in
					// onScrollStateChanged until a tab click resets it.
					if (mLocalDatasList != null && mLocalDatasList.size() != 0 && (alist == null || alist.size() == 0)) {
						if (!isshowend) {
							isshowend = true;
							Toast.makeText(EmailActivityShiZhengFu.this, "数据加载完毕",Toast.LENGTH_SHORT).show();
						}
					}
					// The loading footer is hidden after a successful page.
					EmailActivityShiZhengFu.this.moreView.setVisibility(View.GONE);
					if (mCurClickView != null)
						mCurClickView.setEnabled(true);
					break;

				// Offline shows the alarm toast. Online, a toast appears only if the error text
				// mentions Timeout. nothing() then empties the shown list.
				case -1:
					String alarm = "目前网络不可用,请检查网络或稍后重试！";
					NetWorkImpl getNet = new NetWorkImpl(EmailActivityShiZhengFu.this);
					if (!getNet.hasNetWorkActivite()) {
						ToastUt.showShort(alarm);
					}else{
						if(errorStr!= null && errorStr.contains("Timeout")){
							ToastUt.showShort("网络连接异常，请检查网络或稍后重试！");
						}
					}
					if (mCurClickView != null)
						mCurClickView.setEnabled(true);
					nothing();
					break;
					
				// Kind 2 only shows the text stored under BackGroundThread.HANDLER_KEY.
				case 2:
					String value = "";
					if (msg.getData() != null) {
						if (msg.getData().containsKey(BackGroundThread.HANDLER_KEY)) {
							value = msg.getData().getString(BackGroundThread.HANDLER_KEY);
						}
					}
					Toast.makeText(EmailActivityShiZhengFu.this, value,Toast.LENGTH_SHORT).show();
					break;
				}
				// Hides the spinner for each list-load outcome, including kinds not listed.
				mListDefaultProgress.hidden();
			}
		}
	}

	/** 一直往下滑动的监听 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// Pages when the footer is in view, the list is idle (state 0), MyListview reports an
			// upward swipe, and the end has not been reached. If no adapter is bound yet, the call
			// fails and the error is only printed.
			if (last == emailListAdapter.getCount() && scrollState == 0	&& ((MyListview) view).isup() && !isshowend) {// 判断滚动到底部
				moreView.setVisibility(View.VISIBLE);
				pageration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Subtracting 2 discounts the header and footer rows. For example, with 15 mails fully
		// scrolled, first 5 plus visible 12 gives 17, and last becomes 15, equal to the adapter
		// count.
		last = (firstVisibleItem + visibleItemCount) - 2;
	}
}
