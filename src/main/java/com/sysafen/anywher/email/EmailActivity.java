/*
 * Shows the user's mail as a paged list with three mailboxes (inbox, outbox, drafts) and lets the
 * user open, compose or delete messages. doBackGround runs packageDatas, which appends the next
 * page of server rows to mDatasList, derives the displayed mLocalDatasList and posts a Message to
 * RequestHandler, which rebinds the adapter. When the footer scrolls into view, pageration
 * advances mStart and fetches again. The nav entries reset paging and rebuild the list and header
 * for another mailbox. Deletion goes through a confirmation dialog that starts the single
 * RequestThread, whose reply reaches the same handler and is told apart by an "info" entry in the
 * message data.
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
import android.view.Gravity;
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
import com.sysafen.anywher.adapters.EmailListAdapter;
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
import com.sysafen.anywher.utils.ToastUtil;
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

/**
 * 邮件列表
 *
 */
public class EmailActivity extends ListActivity {

	/**
	 * Bottom bar holding the new and delete buttons; made visible in onCreate.
	 */
	public LinearLayout emailBottom;
	private  RelativeLayout mHeader;
    /**
     * Filled in initClick as parallel arrays in the order inbox, outbox, drafts.
     */
    public LinearLayout[] emailNavLays; //左边导航
	public ImageView[] emailNavImgs;
	public RelativeLayout emailHeader;  //邮件头

	/**
	 * Rows returned by the latest receive call; RequestHandler treats an empty page after earlier
	 * rows as the end of the data.
	 */
	private List<HashMap<String, Object>> alist = null; // 本次查询返回的数据集
	/**
	 * Row offset sent with each fetch; advanced by pageration and reset to 0 on a first load or a
	 * mailbox switch.
	 */
	private int mStart = 0; // 查询起始位置
	private int mRowNum = 20; // 查询行数
	
	private EditText mSearchKeyEt;
	private Button mSearchBtn;
	private ImageButton mMoreConditionBtn;
	private RelativeLayout mMoreConditionLayout;
	/**
	 * Rows actually bound to the adapter. For the inbox this is a read-state and search filter of
	 * mDatasList; for other mailboxes a fetch makes it the same list object as mDatasList. Delete
	 * collects checked rows from here.
	 */
	private List<HashMap<String, Object>> mLocalDatasList = null; //本地查询的数据集
	/**
	 * Static, so it is shared by every instance and outlives recreation of the activity within the
	 * process; setDataApater restores the list selection to it.
	 */
	private static int mCurrentPosition;
	private static int mEmailReadState = -1;//-1:全部,1:未读,2:已读
	/**
	 * Bundle key under which doBackGround stores the text shown to the user.
	 */
	private static final String handlerMsg = "HANDLER_MESSAGE";
	private IDataReceiveForList mDataReceive;

	private static final String tag = "EmailActivity";

    private RequestThread request = null;  //唯一的请求线程，进行删除操作
	private RequestHandler handler = null;
	private Button mNewBtn;
	private EmailListAdapter emailListAdapter;
	private Button mDeleteBtn;
	/**
	 * Mailbox code sent in the delete command: 1 for inbox, 0 for outbox, 2 for drafts, set
	 * together with type in initClick.
	 */
	private int itype = 1;
	private List<String> delMsgs = null;  //选择删除邮件Id
	private int type = 1; // 类型，1：收件箱，2:发件箱, 3:草稿箱，5：未读邮件

	/**
	 * Launcher that needs no extras.
	 */
	public static void startActivity(Context context){
		Intent intent = new Intent(context, EmailActivity.class);
		context.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
        // The inbox opens with the unread filter selected.
        mEmailReadState = 1;
        mDatasList = new ArrayList<HashMap<String, Object>>();
        mLocalDatasList = new ArrayList<HashMap<String, Object>>();
        aBottomNav = IConst.NavigetText.EMAIL;
        
        // Runs before any fetch because packageDatas reads mSearchKeyEt and results are bound to
        // the mListView created here.
        setListHeader();
        // A Handler built here binds to the main thread's looper, so handleMessage runs on the UI
        // thread; both threads below are given it to post results.
        handler = new RequestHandler();
        request = new RequestThread("",handler, this);
        mPullDatasThread = new BackGroundThread(null,this,handler);
       
        aWellcome.setText("邮件列表");
    	
    	// 显示邮件底部操作栏
    	emailBottom = (LinearLayout) findViewById(R.id.emailBottom);
    	emailBottom.setVisibility(View.VISIBLE);
    	
    	mNewBtn = (Button) findViewById(R.id.email_new);
    	mDeleteBtn = (Button) findViewById(R.id.email_delete);
    	mNewBtn.setVisibility(View.VISIBLE);
    	// Paired with unregister in onDestroy; events arrive at onMessageEvent.
    	EventBus.getDefault().register(this);
    	if(mNewBtn != null){
    		mNewBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(EmailActivity.this, NewEmailActivity.class);
					startActivity(intent);
				}
			});
    	}
    	if(mDeleteBtn != null){
    		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				Map<String, Object> map ;
    				// Rebuilt on every press so selections from an earlier delete are dropped;
    				// alertDialog and the delete-success branch of RequestHandler both read it.
    				delMsgs = new ArrayList<String>();
    				for(int i=0;i<mLocalDatasList.size();i++){
   						map = mLocalDatasList.get(i);
    					if ((Boolean)map.get("CHECK")){
      						String msgId = (String)map.get("MSG_ID");
       	  					delMsgs.add(msgId);
       					}
    				}
    				
    				// With no checked rows no dialog is shown.
    				if (delMsgs.size()>0){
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
	/**
	 * ThreadMode.MAIN delivers the event on the main thread, so the adapter may be touched
	 * directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)  
    public void onMessageEvent(SaveEmailEvent event) {  
		LogUtil.d(tag, "save email");
		if(emailListAdapter != null){
			emailListAdapter.cleanData();
		}
    }  
	
	/**
	 * Wires the three mailbox nav entries. setListHeader calls this on every rebuild, so the
	 * listeners are reassigned after each switch.
	 */
	public void initClick(){
		
		emailNavLays = new LinearLayout[]{
				(LinearLayout)this.findViewById(R.id.lay_shoujian),
				(LinearLayout)this.findViewById(R.id.lay_fajian),
				(LinearLayout)this.findViewById(R.id.lay_caogao)};

		emailNavImgs = new ImageView[]{
				(ImageView)this.findViewById(R.id.img_shoujian),
				(ImageView)this.findViewById(R.id.img_fajian),
				(ImageView)this.findViewById(R.id.img_caogao)};

		emailHeader = (RelativeLayout)findViewById(R.id.email_nav);
		emailHeader.setVisibility(View.VISIBLE);
		
		for(int i=0; i<emailNavLays.length;i++){
			emailNavLays[i].setVisibility(View.VISIBLE);
			emailNavImgs[i].setVisibility(View.VISIBLE);

			emailNavLays[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clears the end-of-data flag so paging and the "all loaded" toast work again
					// for the new mailbox.
					isshowend = false;
				    mCurClickView = v;
                    mSearchKeyEt.setText("");
                    mListDefaultProgress.show();
				    mCurrentPosition = 0;
				    mStart = 0;
				    // The first load after onCreate asks for 20 rows, but after switching mailbox
				    // every page asks for 10. pageration steps by the same size.
				    mRowNum = 10;
				    // Both lists are replaced, dropping every row of the previous mailbox before
				    // the new fetch appends to mDatasList.
				    mLocalDatasList = new ArrayList<HashMap<String, Object>>();
				    mDatasList = new ArrayList<HashMap<String, Object>>();
				    mEmailReadState = 1;
					// Example: tapping lay_fajian gives type 2 for fetching and column mapping and
					// itype 0 for the delete command.
					switch (v.getId()) {
					case (R.id.lay_shoujian):
						type = 1;
                        itype = 1;
                        break;
					case (R.id.lay_fajian):
						type = 2;
                        itype = 0;
                        break;
					case (R.id.lay_caogao):
						type = 3;
						itype = 2;
						break;
					default:
						break;
					}
					 // Must follow the type assignment, since the header layout is chosen by type.
					 setListHeader();
                     if (mPullDatasThread != null){
                         mPullDatasThread.start();
                     }
				}
			});
		}
	}
	
	public void onResume(){
		super.onResume();
		aCenterContainer.setBackgroundColor(Color.rgb(250, 250, 250));
		LogUtil.d("EmailActivity888","in onResume");
		// Fetches only when nothing is loaded yet; otherwise it rebinds the cached rows at
		// mCurrentPosition. A reload (after SaveEmailEvent emptied the list) starts from the first
		// page again, as packageDatas appends to mDatasList.
		if(emailListAdapter == null || emailListAdapter.getCount() == 0){
			mCurrentPosition = 0;
			mStart = 0;
			mDatasList.clear();
			if (mPullDatasThread != null){
                mPullDatasThread.start();
            }
			mListDefaultProgress.show();
		}else{
			setDataApater();
		}
	}
	
	/**
	 * Runs getDatas and, through finally, sends exactly one Message to handler: what 1 on success,
	 * -1 on any exception. Text goes under handlerMsg: the prefixed OAException message, or a
	 * no-network or timeout text picked by hasNetWork for other exceptions.
	 */
	@Override
	public void doBackGround(Object[] params) {
		Message message = null;
		Bundle b = null;

		try {
			message = new Message();
			b = new Bundle();
			// Reset so that, if packageDatas has no data source for the type, the handler sees an
			// empty page.
			alist = new ArrayList<HashMap<String, Object>>();
			getDatas();
			b.putString(handlerMsg, "数据查询完成.");
			message.what = 1;
		} catch (Exception e) {
			WriteLogUtil.writer(new Date().toLocaleString()+getClass().getName()+"    "+e.getMessage());
			message.what = -1;
			e.printStackTrace();
			if(e instanceof OAException){
				OAException exception = (OAException) e;
				// An OAException without a message puts no text in the bundle; RequestHandler then
				// falls back to an empty string.
				if(exception!=null && exception.getMsg()!=null){
					b.putString(handlerMsg, "操作结果:"+exception.getMsg());
				}
    		}else{
    			
    			if (!hasNetWork()) {
    				b.putString(handlerMsg,  "网络不可用,请检查网络或稍后重试!");
				} else {
		   			b.putString(handlerMsg,  "网络连接超时,请检查网络或稍后重试!");
				}
    			
    		}
		} finally {
			if (b != null) {
				message.setData(b);
			}
			handler.sendMessage(message);
		}

	}

	/**
	 * Used to choose the error text in doBackGround and in RequestHandler's failure branches.
	 */
	private boolean hasNetWork(){
		
		NetWorkImpl netImp = new NetWorkImpl(this);
		if(!netImp.hasNetWorkActivite()){
		   return false;
		}
		return true;
	}

	/**
	 * Rebuilds the list area for the current type: a fresh list view, a header with search (plus
	 * read filters for inbox and outbox), the footer and scroll listener, then the nav listeners.
	 */
	private void setListHeader() {
		LayoutInflater inflater = LayoutInflater.from(this);
		aCenterContainer = (LinearLayout)findViewById(R.id.center_content);
		// Clearing the container discards the previous list view together with its adapter, header
		// and footer.
		aCenterContainer.removeAllViews();
		mListView = (MyListview)inflater.inflate(R.layout.list_view, null);
		ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		aCenterContainer.addView(mListView, vl);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores a position about ten rows above the last visible item so the list reopens
				// near here on return. Example: last 25 gives 15; last 8 gives 0.
				mCurrentPosition = last - 10 > 0 ? last - 10 : 0;
				// Position 0 is the header view added below.
				if (position == 0){
					return; // 点击标题无效
				}
				// The params view holds MSG_ID through setDataApater's column mapping.
				TextView textIndex = (TextView)view.findViewById(R.id.params);
    			String msgId = textIndex.getText().toString().trim();
				Intent intent=new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("msgId", msgId);
                bundle.putInt("EMAIL_TYPE", type);
                intent.putExtras(bundle);
				intent.setClass(EmailActivity.this,EmailInboxLookActivity.class);
				startActivity(intent);
			}
		});
		// Inbox and outbox headers carry read/unread buttons; drafts get only the search box.
		if(type == 1 || type == 2){
			if(type == 1){
			   mHeader = (RelativeLayout) inflater.inflate(R.layout.list_inbox_email_header, null);
			}else{
				mHeader = (RelativeLayout) inflater.inflate(R.layout.list_outbox_email_header, null);
			}
		   	mSearchBtn = (Button) mHeader.findViewById(R.id.search_btn);
		   	mMoreConditionBtn = (ImageButton)mHeader.findViewById(R.id.more_condition);
		   	mMoreConditionLayout = (RelativeLayout) mHeader.findViewById(R.id.more_condition_layout);
		   	mMoreConditionLayout.setVisibility(View.VISIBLE);
		   	mMoreConditionBtn.setVisibility(View.GONE);
		   	mSearchKeyEt = (EditText) mHeader.findViewById(R.id.search_key_et);
		   	final Button unread = (Button) mHeader.findViewById(R.id.unread_email);
		   	final Button readed = (Button) mHeader.findViewById(R.id.readed_email);
		   	if(unread != null){
		   		unread.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mSearchKeyEt.setText("");
						unread.setTextColor(Color.rgb(0, 84, 163));
						readed.setTextColor(Color.rgb(131, 131, 131));
						mEmailReadState = 1;
						// Filters the rows already loaded; no network request is made.
						mLocalDatasList = EmailUtil.queryInBox(mDatasList, mEmailReadState, mSearchKeyEt.getText().toString());
						setDataApater();
					}
				});
		   	}
		   	if(readed != null){
		   		readed.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mSearchKeyEt.setText("");
						readed.setTextColor(Color.rgb(0, 84, 163));
						unread.setTextColor(Color.rgb(131, 131, 131));
						mEmailReadState = 2;
						mLocalDatasList = EmailUtil.queryInBox(mDatasList, mEmailReadState, mSearchKeyEt.getText().toString());
						setDataApater();
					}
				});
		   	}
		   	
		}else{
			mHeader=(RelativeLayout) inflater.inflate(R.layout.list_draffbox_email_header, null);
			mSearchBtn = (Button) mHeader.findViewById(R.id.search_btn);
			mSearchKeyEt = (EditText) mHeader.findViewById(R.id.search_key_et);
			mEmailReadState = 1;
		}
		if (mHeader != null) {
			// Removing first keeps the header from appearing twice.
			mListView.removeHeaderView(mHeader);
			mListView.addHeaderView(mHeader);
		}
		if(mSearchBtn != null){
			mSearchBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Read state -1 means all, so a search ignores the read filter; the key is
					// trimmed.
					mLocalDatasList = EmailUtil.queryPostInBox(mDatasList, -1, mSearchKeyEt.getText().toString().trim());
					setDataApater();
				}
			});
		}
		// moreView is shown while the next page loads; together with the header it is why onScroll
		// subtracts 2.
		mListView.addFooterView(moreView);
		mListView.setOnScrollListener(this);
		initClick();
	}
	
	/**
	 * Builds the delete command from delMsgs and asks for confirmation. Example: ids a and b in
	 * the outbox give "?msgId='a','b'&type=0".
	 */
	public  void alertDialog(){
		// 构造弹出对话框
		AlertDialogClickListener alertlistener;
		String cmd = null;
		
		String picParams = null;
		for(int i=0;i<delMsgs.size();i++){ // 删除邮件id拼凑
	   		if(picParams==null){
  				picParams = "'"+delMsgs.get(i)+"'";
   			}else{
   				picParams+=","+"'"+delMsgs.get(i)+"'";
   			}
		}
		cmd = "?msgId="+picParams+"&type="+itype; // 删除邮件命令
		// One listener serves both buttons and tells them apart by the which argument.
		alertlistener = new AlertDialogClickListener(cmd,this);
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("系统提示");
		alert.setMessage("确定删除邮件?");
		alert.setButton("确定", alertlistener);
		alert.setButton2("取消", alertlistener);
		alert.show();
	}
	/**
	 * Builds a new adapter on each call. Keys bind in order to the view ids: inbox and unread use
	 * SENDER and SEND_TIME, outbox PARTY_NAME and CREATE_TIME, drafts SENDER and CREATE_TIME.
	 */
	@Override
	protected void setDataApater(){
		emailListAdapter = null;
		if (type == 1){
			emailListAdapter=new EmailListAdapter(EmailActivity.this, mLocalDatasList, ModuleConfig.isPadSystem() ? R.layout.list_item_email_pad : R.layout.list_item_email, new String[] { "CHECK", "SENDER", "SEND_TIME","title", "ATTACH","MSG_ID", "STAT"}, new int[] {R.id.email_check ,R.id.sender, R.id.send_time,R.id.email_title, R.id.has_attach,R.id.params, R.id.email_stat});
			mListView.setAdapter(emailListAdapter);
			mListView.setSelection(mCurrentPosition);
		}else if (type == 2){
			emailListAdapter=new EmailListAdapter(EmailActivity.this, mLocalDatasList, ModuleConfig.isPadSystem() ? R.layout.list_item_email_pad : R.layout.list_item_email, new String[] { "CHECK", "PARTY_NAME", "CREATE_TIME","title", "ATTACH","MSG_ID", "STAT"}, new int[] {R.id.email_check ,R.id.sender, R.id.send_time,R.id.email_title, R.id.has_attach,R.id.params, R.id.email_stat});
			mListView.setAdapter(emailListAdapter);
			mListView.setSelection(mCurrentPosition);
		}else if (type == 3){
			emailListAdapter=new EmailListAdapter(EmailActivity.this, mLocalDatasList, ModuleConfig.isPadSystem() ? R.layout.list_item_email_pad : R.layout.list_item_email, new String[] { "CHECK", "SENDER", "CREATE_TIME","title", "ATTACH","MSG_ID", "STAT"}, new int[] {R.id.email_check ,R.id.sender, R.id.send_time,R.id.email_title, R.id.has_attach,R.id.params, R.id.email_stat});
			mListView.setAdapter(emailListAdapter);
			mListView.setSelection(mCurrentPosition);
		}else if (type == 5){
			emailListAdapter=new EmailListAdapter(EmailActivity.this, mLocalDatasList, ModuleConfig.isPadSystem() ? R.layout.list_item_email_pad : R.layout.list_item_email, new String[] { "CHECK", "SENDER", "SEND_TIME","title", "ATTACH","MSG_ID", "STAT"}, new int[] {R.id.email_check ,R.id.sender, R.id.send_time,R.id.email_title, R.id.has_attach,R.id.params, R.id.email_stat});
			mListView.setAdapter(emailListAdapter);
			mListView.setSelection(mCurrentPosition);
		}else{
			// For any other type emailListAdapter is still null here, so the list shows no rows.
			mListView.setAdapter(emailListAdapter);
			mListView.setSelection(mCurrentPosition);
		}
	}

	@Override
	protected void pageration() {
		// Moves the page start by the page size and reuses it as the restore position. Example: the
		// first page asks for 20 rows, so the next request starts at row 20 and the list reopens there.
		mCurrentPosition = (mStart += mRowNum);
		// The progress is hidden by RequestHandler once the fetch's message arrives.
		mListDefaultProgress.show();
		if (mPullDatasThread != null) {
			mPullDatasThread.start();
		}
	}

	/**
	 * Fetch step run by doBackGround; delegates to packageDatas.
	 */
	@Override
	protected void getDatas() throws OAException {
		packageDatas();
	}

	/**
	 * 按邮箱类型查询数据
	 */
	private void packageDatas() throws OAException {
		// Picks the data source by type: 1 and 5 both use ListInBoxEmail with the type, 2 outbox,
		// 3 drafts.
		mDataReceive = null;
		HttpClientService httpClientService = new HttpClientService(this
				.getApplicationContext(), this.getClass().getName());
		switch (type) {
		case 1:{	// 收件箱
			mDataReceive = new ListInBoxEmail(type);
		}
		break;
		case 2: {	// 发件箱
			mDataReceive = new ListOutBoxEmail();
		}
		break;
		case 3:{	// 草稿箱
			mDataReceive = new ListDraffBoxEmail();
		}
		break;
		case 5:{	// 未读邮件
			mDataReceive = new ListInBoxEmail(type);
		}
		break;
		default:
			break;
		}
		try {
			// Other types fetch nothing and leave both lists unchanged.
			if(mDataReceive != null){
				alist = mDataReceive.receive(httpClientService, mStart, mRowNum);
				// A new list of the old rows plus the page replaces mDatasList. Example: 20 rows
				// loaded and a page of 10 give 30 rows.
				List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>(mDatasList);
				rows.addAll(alist);
				mDatasList = rows;
				mLocalDatasList = mDatasList;
				if(type == 1){
					// Only the inbox applies the read state and search text after a fetch.
					mLocalDatasList = EmailUtil.queryInBox(mDatasList, mEmailReadState, mSearchKeyEt.getText().toString());
				}
			}
		} catch (Exception e) {
			if (e instanceof OAException) {
				throw (OAException)e;
			}
			// Other failures are wrapped so doBackGround reports them as an OAException.
			throw new OAException(new String[] { "连接服务器异常", e.getMessage() });
		}
	}

	/**
	 * Called after a failed fetch: binds an empty displayed list while mDatasList keeps its rows.
	 */
	@Override
	protected void nothing() {
		mLocalDatasList = new ArrayList<HashMap<String, Object>>();
		setDataApater();
	}

	/**
	 * 处理事件
	 */
	class RequestHandler extends Handler{
	/**
	 * Handles two kinds of message: list-load results from doBackGround and BackGroundThread, and
	 * delete replies, which carry an "info" entry.
	 */
	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.getData().getString("info")==null) {
				String dataMessage = "";
				if(msg.getData().getString(handlerMsg) != null){
					dataMessage = msg.getData().getString(handlerMsg);
				}
				switch (msg.what) {
				case 1:// 成功
					setDataApater();
                    // Rows are shown but the last page was empty, so the data has ended; setting
                    // isshowend also stops onScrollStateChanged from paging.
                    if (mLocalDatasList != null && mLocalDatasList.size() != 0
                            && (alist == null || alist.size() == 0) && isshowend == false) {
                        isshowend = true;
                        Toast.makeText(EmailActivity.this, "数据加载完毕", Toast.LENGTH_SHORT).show();
                    }
					// Hides the loading footer shown by onScrollStateChanged.
					moreView.setVisibility(View.GONE);
					if(mCurClickView!=null){
						mCurClickView.setEnabled(true);
					}
					break;
				case -1:// 失败
					if (!hasNetWork()) {
					   	ToastUtil.showToast(EmailActivity.this,
							"目前网络不可用,请检查网络或稍后重试！");
					} else {
						if (dataMessage!=null && dataMessage.contains("Timeout")) {
						ToastUtil.showToast(EmailActivity.this,
								"网络连接异常，请检查网络或稍后重试！");
						}
					}
					if(mCurClickView!=null){
						mCurClickView.setEnabled(true);
					}
					nothing();
					
					break;
				// Text posted by BackGroundThread under its HANDLER_KEY; a missing key shows an
				// empty toast.
				case 2: {	// 后台线程提示
					String keyMessage = msg.getData() != null && msg.getData().containsKey(BackGroundThread.HANDLER_KEY)
							? msg.getData().getString(BackGroundThread.HANDLER_KEY) : "";
					Toast.makeText(EmailActivity.this, keyMessage, Toast.LENGTH_SHORT).show();
				}
					break;
				default:
					break;
				}
				
				// Runs for every list-load outcome, so the progress shown before a fetch is
				// closed.
				mListDefaultProgress.hidden();
			}else{
				switch (msg.what) {
				case 1: {	// 成功删除
						LogUtil.e("bbbbb","HANDLER_MSG_WHAT_SUC");
						try {
							// The reply JSON is stored under "result", and its own "result" string
							// is shown.
							JSONObject data = new JSONObject(msg.getData().getString("result"));
							String result = data.getString("result");
							Toast.makeText(EmailActivity.this, result, 0).show();
							Map<String, Object> map;
							int size = mLocalDatasList.size();
							// Removing a row shifts later rows down, so i and size are lowered to
							// check the row that moved into slot i. Example: size 3 and row 0
							// matches, so index 0 is checked again with size 2.
							for (int i=0;i<size;i++){
								map = mLocalDatasList.get(i);
								if(delMsgs.contains(map.get("MSG_ID"))){
									mLocalDatasList.remove(map);
									// When both fields refer to the same list, this second remove
									// finds nothing more.
									mDatasList.remove(map);
									
									 i--;
									 size--;
								}
							}
							setDataApater();
						} catch (JSONException e) {
							WriteLogUtil.writer(new Date().toLocaleString()+getClass().getName()+"    "+e.getMessage());
					 		Toast.makeText(EmailActivity.this, "删除失败", 0).show();
						}
					}
					break;
				case -1: {	// 删除失败
						Toast toast = null;
						// Only the no-network case shows a toast.
						if (!hasNetWork()) {
							toast = Toast.makeText(EmailActivity.this, "网络不可用!", Toast.LENGTH_LONG);
						}
						if (toast != null) {
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	 }

	/**
	 * Pages in when scrolling stops with the footer in view, the list reports isup and the end is
	 * not reached; an exception here is only printed.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// last equals the row count only when the footer is visible. Example: 20 rows sit at
			// positions 1 to 20 after the header and the footer at 21, so first 12 with 10 visible
			// gives last 20.
			if ((last == emailListAdapter.getCount()) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && ((MyListview)view).isup() && isshowend==false) {
				moreView.setVisibility(View.VISIBLE);
				pageration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the last visible data position: the index of the last visible item minus one for the
	 * header.
	 */
	@Override
	 /**
	  * 记录listview最后可见项位置
	  */
	  public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		last = firstVisibleItem + visibleItemCount - 2;
	  }
	 /**
	  * 删除邮件对话框listener
	  *
	  */
	 public class AlertDialogClickListener implements DialogInterface.OnClickListener{
		 
		/**
		 * Holds the command from alertDialog; on confirm it sends the delete request.
		 */
		private String url;
		private Context context;
		public AlertDialogClickListener(String cmd,Context context){
			this.context=context;
			this.url=cmd;
		}
		@Override
			public void onClick(DialogInterface dialog, int which) {	
				switch (which) {
				// -1 is DialogInterface.BUTTON_POSITIVE, the button set with setButton.
				case -1: {	// 用户点击了确定，删除
						try {
							// Server base URL, delete page and the command built in alertDialog.
							String urlString  = ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/live/delmail.jsp"+url;
							// request is the single RequestThread from onCreate; its reply goes to
							// RequestHandler.
							request.setUrl(urlString);
							request.start();
						} catch (Exception e) {
							WriteLogUtil.writer(new Date().toLocaleString()+getClass().getName()+"    "+e.getMessage());
					 		Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
					break;
				// -2 is DialogInterface.BUTTON_NEGATIVE, set with setButton2.
				case -2: {	//  用户点击了取消，不执行任何动作
					}
					break;
				default:
					break;
				}
			}
		}
}
