/*
 * Shows a paged, searchable list of collected official documents for one folder, built from server
 * JSON and bound to a SimpleAdapter. Each reload starts the inherited mPullDatasThread: onResume,
 * the search button, the bottom navigation click and pageration all do so. getDatas delegates
 * through packageDatas to packageColletionDocument, which appends one map per row to mDatasList;
 * setDataApater binds that list, and nothing clears it and binds the empty list. Every request
 * starts at row 0 and asks for mRowNum rows, so a later page asks for a larger set from the top
 * rather than only the next slice. Tapping a row reads its hidden "processId,id" text and opens
 * DocumentProcessActivity with those ids.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.Util;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentColletionActivity extends ListActivity {
	
	private static final String tag="DocumentColletionActivity";
	/**
	 * Number of rows requested from the server; it starts at 10 and only pageration changes it,
	 * adding 10 each time. It is static, so the value is shared by every instance of this
	 * activity.
	 */
	private static int mRowNum = 10;
	/**
	 * Offset sent with every request; it is fixed at 0, so each request fetches from the first
	 * row.
	 */
	private static final int mStart = 0;
	private String mFolderId;// 文件夹ID
	/**
	 * List position to scroll back to after the next bind; it is static like mRowNum and is set by
	 * a row click, by pageration and by onResume.
	 */
	private static int mCurrentPosition;
	/**
	 * Selects the loader that packageDatas runs; 1 is the only value handled, and the navigation
	 * click sets it back to 1.
	 */
	private int type = 1;

	private EditText mSearchKeyEt;
	private Button mSearchBtn;
	private RelativeLayout mHeader;
	/**
	 * URL-encoded search text sent with each request; it is empty until the search button is
	 * pressed and cleared again by a navigation click.
	 */
	private String searchKey = "";
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Launches this screen for one folder; the id travels under KEY_FOLDER_ID and onCreate reads
	 * it back into mFolderId.
	 */
	public static void startActivity(Context pContext, String pFolderId) {
		Intent intent = new Intent(pContext, DocumentColletionActivity.class);
		intent.putExtra(KEY_FOLDER_ID, pFolderId);
		pContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前的操作
		aBottomNav = IConst.NavigetText.DOCUMENTCOLLETION;

		// 取得上层页面传入的folderId
		mFolderId = getIntent().getStringExtra(KEY_FOLDER_ID);
		// 实例化一个对话框
		mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
		// 设置中间容器
		aCenterContainer.removeAllViews();
		ViewGroup.LayoutParams pParams = new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		aCenterContainer.addView(mListView, pParams);
		// 设置列表标题头部
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.list_doc_header, null);
		mSearchBtn = (Button) layout.findViewById(R.id.search_btn);
		mSearchKeyEt = (EditText) layout.findViewById(R.id.search_key_et);
		mSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Encodes the typed text as UTF-8 form data before it is stored, so that, for
					// example, "a b" becomes "a+b".
					searchKey = URLEncoder.encode(mSearchKeyEt.getText()
							.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always available in Java, so this fallback only guards the checked
					// exception; it searches with an empty key.
					searchKey = "";
					e.printStackTrace();
				}
				if (mListDefaultProgress != null) {
					mListDefaultProgress.show();
				}

				if (mPullDatasThread != null) {
					mPullDatasThread.start();
				}
			}
		});

		mListView.removeHeaderView(layout);
		mListView.addHeaderView(layout);

		// 设置列表
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				// Setting isshowend suppresses the "all loaded" toast in setDataApater on later
				// binds. The restore position is ten rows above last, floored at 0: last 25 gives
				// 15, and last 8 gives 0.
				isshowend=true;
				mCurrentPosition = last - 10 > 0 ? last - 10 : 0;
				// The params view holds the PROCESS_ID map value "processId,id" that setDataApater
				// binds into R.id.params.
				TextView paramsView = (TextView) paramView.findViewById(R.id.params);
				if (paramsView == null) {
					return;
				}
				String _params = paramsView.getText().toString();
				// A limit of -1 keeps trailing empty parts, so "P1," splits into ["P1", ""] and
				// both indexes stay present.
				showOfficialDetails(_params.split(",", -1));
			}
		});
		// Handles the bottom navigation. It clears the search, disables the tapped view, sets the
		// type for the first entry and reloads the data.
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mCurClickView = v;
				mListDefaultProgress.show();
				v.setEnabled(false);
				mSearchKeyEt.setText("");
				searchKey = "";
				if (v.getId() == R.id.bottom_naviget_1) {
					setNavigetStyle(0, false);
					type = 1;
				}

				if (mListDefaultProgress != null) {
					mListDefaultProgress.show();
				}

				if (mPullDatasThread != null) {
					mPullDatasThread.start();
				}

			}
		};
		setNavigetStyle(0, true);
		// 收藏目录：按收藏夹查看
		aSingOut.setText("收藏目录");
		aSingOut.setOnClickListener(v -> CollectFileListActivity.actionStart(this));
		aWellcome.setText("公文收藏");
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mListDefaultProgress != null) {
			mListDefaultProgress.show();
		}

		if (mPullDatasThread != null) {
			// Reloads every time the screen returns to the foreground, then resets the restore
			// position to the top.
			mPullDatasThread.start();
		}

		mCurrentPosition = 0;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mPullDatasThread != null) {
			// Stops the loader thread when the screen is no longer visible.
			mPullDatasThread.stop();
		}
	}

	/**
	 * 设置数据集列表
	 * 
	 */
	@Override
	protected void setDataApater() {
		// pFrom and pTo pair by index: each map key fills the view at the same index, so
		// PROCESS_ID lands in the hidden params view that the row click reads.
		final String[] pFrom = { "ITEM_IMAGE", "EDOC_STATUS",
				"EDOC_TITLE", "COLLECTION_TIME", "PROCESS_ID" };
		final int[] pTo = { R.id.item_image, R.id.process_name,
				 R.id.doc_subject, R.id.create_time,
				R.id.params };
		mAdapter = null;
		mAdapter = new SimpleAdapter(this, mDatasList, R.layout.list_item_doc,
				pFrom, pTo);
		mListView.setAdapter(mAdapter);
		// The header added in onCreate takes ListView position 0, so the saved data row index is
		// shifted by one.
		mListView.setSelection(mCurrentPosition + 1);
		moreView.setVisibility(View.GONE);
		// The toast appears only when fewer rows come back than a full new page. With mRowNum 20,
		// 10 rows give 10 <= 10 and show it. With mRowNum 10, the test needs size <= 0, which
		// conflicts with size > 0, so the first page never shows it.
		if(mDatasList.size()>0&&mDatasList.size()<=mRowNum-10&&!isshowend)
		{
			Toast.makeText(this, "数据加载完毕", Toast.LENGTH_LONG).show();
			
		}
	}

	@Override
	protected void pageration() {
		// The scroll target becomes the old row count, then the request grows: 10 becomes position
		// 10 and a request for 20 rows.
		mCurrentPosition = mRowNum;
		mRowNum += 10;

		mListDefaultProgress.show();
		if (mPullDatasThread != null) {
			mPullDatasThread.start();
		}
	}

	@Override
	protected void getDatas() throws OAException {
		packageDatas();
	}

	private synchronized void packageDatas() throws OAException {
		switch (type) {
		case 1:// 收藏
			packageColletionDocument();
			break;
		default:
			break;
		}
	}

	@Override
	protected void nothing() {
		// Called for an empty result; it clears the rows and rebinds, so the previous list does
		// not stay on screen.
		mDatasList.clear();
		setDataApater();
	}

	/**
	 * 获取收藏列表
	 * 
	 * @throws OAException
	 */
	private void packageColletionDocument() throws OAException {
		// 从网络获取收藏列表的json
		HttpClientService client = new HttpClientService(
				this.getApplicationContext(), getClass().getName());
		JSONObject jsonObject = null;
		try {
			// Asks for rows mStart to mRowNum, filtered by searchKey and limited to mFolderId.
			jsonObject = client.getCollectDocument(ServerIConst
					.getConnectUrl() + "/jsp/dcwork/mobile/mobileColl/edocCollquery.jsp", mStart, mRowNum, searchKey, mFolderId);
			// A missing "status" key raises JSONException and becomes the "json异常" OAException. A
			// null jsonObject fails here and ends in the generic Exception branch.
			if (jsonObject.getBoolean("status")) {

				JSONArray array = jsonObject.getJSONArray("result");
				if (array != null && array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject fileObj = array.getJSONObject(i);
						// A missing or null field becomes an empty string, so each map gets every
						// key the adapter binds.
						String _id = isNullInJsonObject(fileObj, _ID) ? ""
								: fileObj.getString(_ID);
						String _processid = isNullInJsonObject(fileObj,
								PROCESS_ID) ? "" : fileObj
								.getString(PROCESS_ID);

						// Packs both ids into one string, for example "P1,42", which
						// showOfficialDetails later splits apart.
						map.put(PROCESS_ID, _processid + "," + _id);

						map.put(ITEM_IMAGE, R.drawable.pub_info_list_log);

						map.put(EDOC_TITLE,isNullInJsonObject(fileObj,EDOC_TITLE) ? "": fileObj.getString(EDOC_TITLE));
						
						String _processname = isNullInJsonObject(fileObj,EDOC_STATUS) ? "": fileObj.getString(EDOC_STATUS);
						
						// A status of "0" shows the in-progress label; any other value, including
						// an empty one, shows the finished label.
						map.put(EDOC_STATUS, _processname != null&& _processname.equals("0") ? "【办理中】": "【办结】");
						
						String _createtime = isNullInJsonObject(fileObj,COLLECTION_TIME) ? "": Util.formatStrDate(fileObj.getString(COLLECTION_TIME));
						String _collectionOpinion = isNullInJsonObject(fileObj,COLLECTION_OPINION) ? "": fileObj.getString(COLLECTION_OPINION);
						
						map.put(COLLECTION_TIME, "收藏日期: "+ _createtime);
						mDatasList.add(map);
					}
				}
			} else {
				throw new OAException(new String[] { "操作失败", "获取列表失败" });
			}

		} catch (JSONException e) {

			WriteLogUtil.writeBydate("json异常:" + e.getMessage(), getClass()
					.getName());
			throw new OAException(new String[] { "json异常", e.getMessage() });
		} catch (Exception e) {
			WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), getClass().getName());
			throw new OAException(new String[] { "连接服务器异常", e.getMessage() });
		}

	}

	/**
	 * These names serve as the intent extra key, the JSON field names, the row map keys and the
	 * detail bundle keys. The JSON id field is "ID".
	 */
	private static final String KEY_FOLDER_ID = "KEY_FOLDER_ID";
	private static final String PROCESS_ID = "PROCESS_ID";
	private static final String ITEM_IMAGE = "ITEM_IMAGE";
	private static final String EDOC_TITLE = "EDOC_TITLE";
	private static final String EDOC_STATUS = "EDOC_STATUS";
	private static final String COLLECTION_TIME = "COLLECTION_TIME";
	private static final String _ID = "ID";
	private static final String COLLECTION_OPINION = "COLLECTION_OPINION";

	/**************************************** 查看公文详细信息 ******************************************************/

	private void showOfficialDetails(String[] params) {
		if (params == null || params.length <= 0) { // 如果没有正文文件
			Toast.makeText(this, "当前公文无正文数据.", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The detail screen gets the two ids under PROCESS_ID and "ID", plus a fixed DOCUMENT_TYPE
		// of 7.
		bundle.putString(PROCESS_ID, params[0].trim());
		bundle.putString(_ID, params[1].trim());
		bundle.putInt("DOCUMENT_TYPE", 7);
		intent.putExtras(bundle);
		intent.setClass(this, DocumentProcessActivity.class);
		startActivity(intent);
	}
}
