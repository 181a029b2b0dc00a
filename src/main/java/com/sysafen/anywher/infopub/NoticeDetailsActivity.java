/*
 * Shows one notice fetched by its id: the detail text with inline images, the author and date
 * lines, and a button for each attachment that downloads the file and opens it. PullNoticeThread
 * fetches and parses the notice on a worker thread into the m* fields, then posts COMPLETE to
 * thisHandler, which builds the views on the main thread. A tapped attachment button starts a
 * BackGroundThread, and doBackGround downloads into ATTACH_PATH and posts DOWN_COMPLETE or -1. All
 * results meet in thisHandler, which hides the progress dialog before acting.
 */
package com.sysafen.anywher.infopub;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.OpenFileUtil;
import com.sysafen.anywher.utils.ToastUtil;
import com.sysafen.anywher.utils.Util;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NoticeDetailsActivity extends MainActivity {
	
	private String deptName;
	private String mNoticeId;
	private static final String tag = "NoticeDetailsActivity";
	private ImageView returnView;
	private String mOpenFileURL ;
	/**
	 * Each row holds [0] the display file name and [1] the download URL; the row index is what the
	 * attachment buttons carry in their tag and what doBackGround reads back.
	 */
	private String[][] mAttachUrl;	// 附件路径
	private String ATTACH_PATH = userSetCachePath + "/notice/attach/";	// 附件本地路径
	private DefaultProgress mDefaultProgress;
	private static HttpClientService clientService;
	private BackGroundThread mAttachDown;
	/**
	 * format1 is the pattern of the server's date text and format2 the display pattern; formatDate
	 * converts from one to the other.
	 */
	private SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	private SimpleDateFormat format2= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The message codes are COMPLETE, DOWN_COMPLETE, and -1, which marks a failed notice fetch or
	 * a failed attachment download.
	 */
	private static final int COMPLETE	= 1;			// 通知内容加载完成
	private static final int DOWN_COMPLETE = 2;			// 附件下载完毕
	private String mCallName;
	private String mContent;
	private String mIssuePerson;
	private String mIssueDate;
	private View view;
	private Handler thisHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is hidden for every message, failures included, so it never stays up once
			// any reply arrives.
			if (mDefaultProgress != null) {
				mDefaultProgress.hidden();
			}
			try {
				switch (msg.what) {
				case COMPLETE:
					layoutInfo();
					layoutAttach();
					break;
				case DOWN_COMPLETE:
					
					Log.d("HTTP_CLIENT", "文件路径："+mOpenFileURL);
					// DOWN_COMPLETE is also sent when the download was skipped, so the path and
					// the file's presence are checked before opening.
					if(mOpenFileURL == null){
						Toast.makeText(NoticeDetailsActivity.this, "文件下载失败,请重试.", Toast.LENGTH_LONG).show();
						return;
					}
					File file = new File(mOpenFileURL);
					if (file.exists()) {
						OpenFileUtil.openFileWithUrl(NoticeDetailsActivity.this, mOpenFileURL);
					} else {
						Toast.makeText(NoticeDetailsActivity.this, "文件下载失败,请重试.", Toast.LENGTH_LONG).show();
					}
					break;
				case -1:
					WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " +"通知内容或者附件下载接口异常");
                    // The toast depends on whether any network is active: no network gives the
                    // "unavailable" message, otherwise the general connection error.
                    NetWorkImpl networkImple = new NetWorkImpl(NoticeDetailsActivity.this);
                    boolean result = networkImple.hasNetWorkActivite();
                    if(!result){
                    	ToastUtil.showToast(NoticeDetailsActivity.this, "目前网络不可用,请检查网络或稍后重试！");
        				return;
        			 }
        			ToastUtil.showToast(NoticeDetailsActivity.this, "网络连接异常，请检查网络或稍后重试！");
        			break;
				default:
					break;
				}
			} catch (Exception e) {
				
				// Exceptions from layoutInfo or layoutAttach end here and give the same network
				// toasts as the -1 case.
				NetWorkImpl networkImple = new NetWorkImpl(NoticeDetailsActivity.this);
				boolean result = networkImple.hasNetWorkActivite();
				 if(!result){
        				ToastUtil.showToast(NoticeDetailsActivity.this, "目前网络不可用,请检查网络或稍后重试！");
        				return;
				 }
				 ToastUtil.showToast(NoticeDetailsActivity.this, "网络连接异常，请检查网络或稍后重试！");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dialog is shown before the id is checked, so the missing-id branch must hide it
		// before finishing.
		mDefaultProgress = new DefaultProgress(this,"努力加载通知详细...");
		returnView = (ImageView)findViewById(R.id.log_image);
		returnView.setImageResource(R.drawable.return_log);
		mDefaultProgress.show();
		
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("noticeId")) {
			mNoticeId = extras.getString("noticeId");
		}
		// A null, empty or blank id closes the screen before any request is made.
		if(mNoticeId==null||mNoticeId.equals("")||mNoticeId.trim().length()<=0){
			Toast.makeText(this, "未找到通知信息", Toast.LENGTH_SHORT).show();
			mDefaultProgress.hidden();
			this.finish();
			return;
		}
		// The path is rebuilt after super.onCreate, and any "$NoticeId" token in it is replaced by
		// this notice's id.
		ATTACH_PATH = userSetCachePath + "/notice/attach/";	// 附件本地路径		 
		ATTACH_PATH = ATTACH_PATH.replace("$NoticeId", mNoticeId);
		
		// The field is static and is rebuilt on each onCreate, so the latest instance's service is
		// the one the worker threads use.
		clientService = new HttpClientService(getApplicationContext(),getClass().getName());
		
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NoticeDetailsActivity.this.finish();
			}
		});
		
		aWellcome.setText("通知内容");
		// The fetch runs off the main thread, and its only way back to the UI is the COMPLETE
		// message.
		new Thread(new PullNoticeThread()).start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any attachment download that is still running when the screen leaves view.
		if (mAttachDown != null) {
			mAttachDown.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 布局信息视图
	 */
	
	private void layoutInfo() {
		
		aCenterLy.setVisibility(View.VISIBLE);
		// Clearing first keeps a repeated COMPLETE from stacking a second copy of the details.
		aCenterLy.removeAllViews();
		view = LayoutInflater.from(this).inflate(R.layout.notice_details_view, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		aCenterLy.addView(view, params);
		
		((TextView) view.findViewById(R.id.call_name)).setText(mCallName);

		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content);
		// 按图片标签拆分正文，保留末尾的空段，使每张图片后都有对应的文字段
		String s[] = mContent.split("<([\\s]*img|[\\s]*IMG)[^>]+>", -1);
		Pattern p = Pattern.compile("<([\\s]*img|[\\s]*IMG)[^>]+>");
		Matcher m = p.matcher(mContent);
		TextView mTView = new TextView(this);
		mTView.setText(s[0]);
		linearLayout.addView(mTView);
		System.out.println(mContent);
		int i = 1;
		while(m.find()){
			String img = m.group();
			Pattern p2 = Pattern.compile("http://[^\"]+");
			Matcher m2 = p2.matcher(img);
			// A src that is no plain http address gives "", which DownImage skips.
			String url = m2.find() ? m2.group() : "";
			url = url.replaceAll(" ", "");
			url  = url.replace("src=", "");
			url = url.replaceAll("\"", "");
			System.out.println(url);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params2.bottomMargin = 10;
			imageView.setLayoutParams(params2);
			linearLayout.addView(imageView);
			// Each image downloads in its own AsyncTask and fills its ImageView when done, so text
			// appears before the images.
			new DownImage(imageView).execute(url);
			TextView mTextView = new TextView(this);
			mTextView.setText(s[i]);
			linearLayout.addView(mTextView);
			i++;
		}
		
		((TextView) view.findViewById(R.id.issuePerson))
									.setText(mIssuePerson);

		((TextView) view.findViewById(R.id.issueDate))
									  .setText(formatDate(mIssueDate));
		
	}
	
	/**
	 * Parses the text with format1 and reformats it with format2; if parsing fails for any reason,
	 * the input is returned unchanged.
	 */
	public String formatDate(String dateTime){
		String fDateTime;
		try{
			fDateTime = format2.format(format1.parse(dateTime));
		}catch(Exception e){
			fDateTime = dateTime;
		}
		return fDateTime;
	}

	/**
	 * 布局附件视图
	 * @throws Exception 
	 */
	private void layoutAttach() throws Exception {
		try{
			// A null container with attachments present throws inside the try, and that exception
			// is rethrown as the "attachment URL" exception.
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.notice_attach_container);
			if (linearLayout != null)
				linearLayout.removeAllViews();
			// With no attachments, the container is hidden instead of left empty.
			if (mAttachUrl != null && mAttachUrl.length > 0) {
				linearLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < mAttachUrl.length; i++) {
					Button button = new Button(this);
					button.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 60));
					button.setGravity(Gravity.CENTER_VERTICAL);
					button.setText(mAttachUrl[i][0]);
					button.setTextColor(Color.BLUE);
					// The tag is the row index into mAttachUrl; the click handler passes it as
					// text to the download thread.
					button.setTag(i);
					button.setWidth(100);
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_top_corner_line));
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setBackgroundColor(Color.YELLOW);	// 点击按钮后显示黄颜色
							// A new thread and a new progress dialog are made on every tap, and
							// the field keeps only the latest thread.
							mAttachDown = new BackGroundThread(new Object[] { v
									.getTag().toString() },
									NoticeDetailsActivity.this, thisHandler);
							if (mAttachDown != null) {
								mAttachDown.start();
							}
							mDefaultProgress = new DefaultProgress(
									NoticeDetailsActivity.this, "努力加载附件...");
							mDefaultProgress.show();
						}
					});
					linearLayout.addView(button, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			} else {
				if (linearLayout != null)
					linearLayout.setVisibility(View.GONE);
			}
		}catch(Exception e){
			// The original exception is replaced by one message, which thisHandler's catch turns
			// into a network toast.
			throw new Exception("接口返回附件URL不符合规范.");
		}
	}

	/**
	 * The reply carries the notice as a JSON text inside its "result" string, and that text is
	 * parsed a second time.
	 */
	class PullNoticeThread implements Runnable {
		@Override
		public void run() {
			JSONObject faqjsonObject = null;
			Message msg = new Message();
			try {
				JSONObject noticeContentJson = clientService.getNoticeContent(
								ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/commoncall/queryNoticeDetail.jsp",mNoticeId);
				
				// An empty "result" means the notice was not found; that branch tells the user and
				// closes the screen on the main thread.
				if(noticeContentJson.getString("result")!=null&&noticeContentJson.getString("result").trim().length()>0){
						// nextValue is cast to JSONObject, so a "result" that holds a JSON array
						// or plain value throws and lands in the catch below.
						JSONTokener syncFaqJsontoken = new JSONTokener(noticeContentJson.getString("result"));
						JSONArray resultArry = null;
						if (noticeContentJson != null) {
							faqjsonObject = (JSONObject) syncFaqJsontoken.nextValue();
						}
						/**
						 * 若通知详细信息不为空,再进行解析操作
						 */
						if(faqjsonObject!=null){
							mCallName = faqjsonObject.has("callName")?faqjsonObject.getString("callName")
							: "";
					mContent = faqjsonObject.has("docContent")?faqjsonObject
							.getString("docContent"):"";
					// Missing fields become empty strings; present author, date and range values
					// get their display prefixes here, so the date passed to formatDate already
					// has its label.
					mIssuePerson = faqjsonObject.has("issuePerson")?"发布人 :"+
									faqjsonObject.getString("issuePerson"):"";
					mIssueDate = faqjsonObject.has("issueDate")?"发布时间:"+
									faqjsonObject.getString("issueDate"):"";

					deptName = faqjsonObject.has("DeptName")?"发布范围 :"+faqjsonObject.getString("DeptName"):"";

					// Each attachment element must have both "fileName" and "fileUrl", or
					// getString throws and parsing stops at that element.
					if (faqjsonObject.has("attachment")) {
						resultArry = faqjsonObject.getJSONArray("attachment");
					}
					if (resultArry != null && resultArry.length() > 0) {
						mAttachUrl = new String[resultArry.length()][2];
						for (int i = 0; i < resultArry.length(); i++) {
							// faqjsonObject is reused for each attachment element; the notice
							// fields have already been read from it above.
							faqjsonObject = resultArry.getJSONObject(i);
							if (faqjsonObject != null) {
								mAttachUrl[i][0] = faqjsonObject
										.getString("fileName");
								mAttachUrl[i][1] = faqjsonObject
										.getString("fileUrl");
							}
						}
					}
				}
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(NoticeDetailsActivity.this, "未找到通知信息", Toast.LENGTH_SHORT).show();
						NoticeDetailsActivity.this.finish();
						mDefaultProgress.hidden();
					}
				});
				return;
			}
			} catch (Exception e) {
				// A failure is only logged: COMPLETE is still sent, and the handler lays out
				// whatever fields were set.
				WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " +e.getMessage());
				e.printStackTrace();
			}
			msg.what = COMPLETE;
			thisHandler.sendMessage(msg);
		}
	}

	/**
	 * Downloads one inline image and sets it on its ImageView on the main thread.
	 */
	class DownImage extends AsyncTask<String, Void, Bitmap>{ 
		private ImageView image; 
		public DownImage(ImageView iamgeView) { 
			image = iamgeView; 
		} 
		@Override 
		protected Bitmap doInBackground(String... utls){ 
			String path = utls[0];
			URL imageurl = null;
			try {
				// An empty or malformed URL returns null at once, and the view stays blank.
				imageurl = new URL(path);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return null;
			}
			InputStream is = null;
			Bitmap bitmap = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
				try{
					// An image on the office server gets a login cookie; if login fails the image
					// is requested without it. Other hosts get no cookie.
					if (imageurl.getHost().equals(new URL(ServerIConst.getConnectUrl()).getHost())) {
						String cookie = FileUtils.login(ServerIConst.getConnectUrl() +"/jsp/dcwork/mobile/public/mobile_login.jsp");
						conn.setRequestProperty("Cookie",cookie);
					}
				}catch(Exception e){
					
				}
				// A timeout of zero means the connect waits without limit.
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				// decodeStream returns null when the data is not a decodable image.
				bitmap = BitmapFactory.decodeStream(is);	
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		@Override 
		protected void onPostExecute(Bitmap result) {
			// A null bitmap, from any failure above, leaves the view without an image.
			image.setImageBitmap(result);
		} 
		
	}

	/**
	 * Runs on the attachment thread: objs[0] is expected to hold the mAttachUrl row index as
	 * decimal text, as the buttons pass it.
	 */
	@Override
	public void doBackGround(Object[] objs) {
		Message msg = null;
		try {
			msg = new Message();
			String downLoadUrl = mAttachUrl[Integer.parseInt(objs[0].toString())][1];
			String downLoadName = mAttachUrl[Integer.parseInt(objs[0].toString())][0];
			// The file name comes from the server, so the target must resolve inside ATTACH_PATH;
			// a name such as "../x" fails, and the failure becomes the -1 message.
			if (!isInsideFolder(new File(ATTACH_PATH), new File(ATTACH_PATH + File.separator + downLoadName))) {
				throw new IOException("附件文件名不符合规范.");
			}
			mOpenFileURL = ATTACH_PATH + File.separator + downLoadName;
			LogUtil.e(tag, "mOpenFileURL "+mOpenFileURL);
    
			// The download happens only when clearing the older files in the folder reports
			// success.
			boolean flag1 = Util.clearHisFiles(ATTACH_PATH);	

			if (flag1) {
				clientService.downLoadAttach(downLoadUrl,ATTACH_PATH,downLoadName);
			}
			// Set whether or not the download ran; the handler then decides by checking that the
			// file exists.
			msg.what = DOWN_COMPLETE;
			if (mAttachDown != null) {
				mAttachDown.stop();
			}
			mAttachDown = null;
		} catch (Exception e) {
			WriteLogUtil.writer(new Date().toLocaleString()+getClass().getName()+"    " +e.getMessage());
			msg.what = -1;
		} finally {
			// Sent on both success and failure, so the progress dialog is always hidden.
			thisHandler.sendMessage(msg);
		}
	}

	/**
	 * Both paths are made canonical, which resolves ".." parts and links, before the prefix test.
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator keeps a sibling such as ".../attachX/f" from matching the base
		// ".../attach".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}
}
