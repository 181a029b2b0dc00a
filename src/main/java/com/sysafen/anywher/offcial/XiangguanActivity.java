/*
 * Shows the documents related to one assignment, fetched from the server and split into three
 * lists by their edocType field. The bottom tabs choose which list feeds the list view. Tapping a
 * row opens DocumentProcessActivity. getIntent supplies the assignment id, and onCreate refuses to
 * run without one. onResume empties the three lists and starts the pull thread. getDatas then
 * refills the lists through packageDocument. The lists and the current type are shared by the
 * fetch code, the adapter builder and the click handlers.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.ModuleConfig;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangguanActivity extends ListActivity {
      private static final String DOC_TYPE="edocType";
	  private static final String ASSINGMENT_ID ="assignmentId";
	  private static final String tag = "XiangguanActivity";
	  private static final String ITEM_IMAGE ="ITEM_IMAGE";
	  private static final String SUBJECT ="SUBJECT";
	  private static final String CREATE_TIME ="createTime";
	  private static final String PROC_TYPE_ID ="PROC_TYPE_ID";
	  private static final String ACT_NAME ="ACT_NAME";
	  private static final String ACT_CURRENT_USERS ="ACT_CURRENT_USERS";
	  private String assignmentId;
	  /**
	   * Puts the assignment id under the same key that onCreate reads back. FLAG_ACTIVITY_NEW_TASK
	   * lets the intent be started from a Context that is not an Activity.
	   */
	  public static Intent getIntent(Context context,String assignmentId) {
			Intent intent = new Intent(context, XiangguanActivity.class);
			intent.putExtra(ASSINGMENT_ID, assignmentId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			return intent;
		}
	  /**
	   * Each list holds the rows for one edocType value (1, 2 or 3). Every row map is keyed by the
	   * constants that setDataApater binds to views.
	   */
	  protected List<HashMap<String, Object>> mDatas1=new ArrayList<HashMap<String, Object>>();
	  protected List<HashMap<String, Object>> mDatas2=new ArrayList<HashMap<String, Object>>();
	  protected List<HashMap<String, Object>> mDatas3=new ArrayList<HashMap<String, Object>>();
	  private List<DocumentInfo> list;
	  protected List<HashMap<String, Object>> adapterList= new ArrayList<HashMap<String, Object>>();
	  /**
	   * 记录currentPosition
	   */
	  private static int mCurrentPosition = 0;
	  /**
	   * 当前选中的公文类型(1、2、3)
	   */
	  private int type = 1;
	  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  
	  @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			aCenterContainer.removeAllViews();
			aCenterContainer.addView(mListView,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));  
			aBottomNav=IConst.NavigetText.XIANGGUAN;
			moreView.setVisibility(View.GONE);
			// A missing or whitespace-only id ends the activity with a toast. The early return
			// skips setting up the progress dialog, listeners and tabs.
			assignmentId=getIntent().getStringExtra(ASSINGMENT_ID);
			if(assignmentId==null||assignmentId.trim().length()==0){
				Toast.makeText(this, "公文ID不可为空!", Toast.LENGTH_LONG).show();
				this.finish();
				return;
			}
			mListDefaultProgress = new DefaultProgress(this,
					"数据加载中,请稍候...");	
			// The hidden params view holds the row's assignmentId string. It is split on commas,
			// so "a,b,c,d" gives four parts for showOfficialDetails.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					 TextView wg=(TextView) view.findViewById(R.id.params);
					 String str=wg.getText().toString();
					 String[]s=str.split(",");
					 showOfficialDetails(s);
				}
			});			
			aWellcome.setText("相关公文列表");
			// Maps tab positions 0, 1 and 2 to types 1, 2 and 3. It then rebuilds the adapter from
			// the matching list without fetching again.
			clickListener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.bottom_naviget_1:
						setSelectNav(0, false);
						type = 1;
						break;
					case R.id.bottom_naviget_2:
						setSelectNav(1, false);
						type = 2;
						break;
					case R.id.bottom_naviget_3:
						setSelectNav(2, false);
						type = 3;
						break;
					}
					setDataApater();
				}
			};
			// Starts on the first tab, matching the initial type of 1.
			setSelectNav(0, true);
		}
		@Override
		public void onResume(){
			super.onResume();
			// packageDocument only appends, so clearing here keeps a reload from duplicating rows.
			mDatas1.clear();
			mDatas2.clear();
			mDatas3.clear();
			if (mListDefaultProgress != null) {
				mListDefaultProgress.show();
			}
			if (mPullDatasThread != null) {
				mPullDatasThread.start();
			}
		}
		@Override
		public void onPause(){
			super.onPause();
			
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (mPullDatasThread != null) {
				mPullDatasThread.stop();
			}
		}
		@Override
		public void onStop() {
			super.onStop();
			if (mPullDatasThread != null) {
				mPullDatasThread.stop();
			}
		}
	@Override
	protected void setDataApater() {
			// All three cases bind the same five keys to the same five views, and only the source
			// list differs. The pad layout is used when ModuleConfig.isPadSystem() is true. A type
			// outside 1 to 3 leaves mAdapter unchanged.
			switch (type) {
			case 1:
				mAdapter = new SimpleAdapter(this, mDatas1,
						  ModuleConfig.isPadSystem()?R.layout.list_item_doc_pad:R.layout.list_item_doc,
						new String[] { PROC_TYPE_ID, SUBJECT,
								ACT_NAME, ACT_CURRENT_USERS,ASSINGMENT_ID },
						new int[] { R.id.process_name, R.id.doc_subject,
								R.id.create_time, R.id.pre_man_name,R.id.params });
				
				break;
			case 2:
				mAdapter = new SimpleAdapter(this, mDatas2,
						  ModuleConfig.isPadSystem()?R.layout.list_item_doc_pad:R.layout.list_item_doc,
						new String[] { PROC_TYPE_ID, SUBJECT,
								ACT_NAME, ACT_CURRENT_USERS,ASSINGMENT_ID },
						new int[] { R.id.process_name, R.id.doc_subject,
								R.id.create_time, R.id.pre_man_name,R.id.params });
	
				break;
			case 3:
				mAdapter = new SimpleAdapter(this, mDatas3,
				
						  ModuleConfig.isPadSystem()?R.layout.list_item_doc_pad:R.layout.list_item_doc,
					new String[] { PROC_TYPE_ID, SUBJECT,
							ACT_NAME, ACT_CURRENT_USERS,ASSINGMENT_ID },
					new int[] { R.id.process_name, R.id.doc_subject,
							R.id.create_time, R.id.pre_man_name,R.id.params });
				
				break;
			}
			mListView.setAdapter(mAdapter);
	}
	@Override
	protected void pageration() {
		mListDefaultProgress.show();
		if (mPullDatasThread != null) {
			mPullDatasThread.start();
		}
		
	}
	@Override
	protected void getDatas() throws OAException {
			packageDatas();
	}
	/**
	 * synchronized on the activity, so two fetches cannot append to the lists at the same time.
	 */
	private synchronized void packageDatas() throws OAException {
			packageDocument();
		}
	private void packageDocument() throws OAException {
		HttpClientService hs = new HttpClientService(getApplicationContext(),getClass().getName());
		JSONObject jo;
		try {
			// Sends the assignment id to GetRelatedfiles.jsp under the configured server base URL.
			jo= hs.getXiangguanDocument(ServerIConst.getConnectUrl()
					+ "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp",assignmentId);
			// When status is false, no rows are added and nothing is thrown, so every tab shows an
			// empty list.
			if (jo.getBoolean("status")) {
				JSONArray ja = jo.getJSONArray("result");
				// A missing or empty result array is reported as an OAException, not as an empty
				// list.
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject job = ja.getJSONObject(i);
						if (job != null) {		
							map.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
							// A field that isNullInJsonObject reports as null is stored as "". The
							// row then shows blank text.
							map.put(SUBJECT, isNullInJsonObject(job,SUBJECT)?"":job.getString(SUBJECT));
							map.put(ACT_CURRENT_USERS, isNullInJsonObject(job,ACT_CURRENT_USERS)?"":job.getString(ACT_CURRENT_USERS));
							map.put(ACT_NAME, isNullInJsonObject(job,ACT_NAME)?"":job.getString(ACT_NAME));
						    map.put(PROC_TYPE_ID, isNullInJsonObject(job,PROC_TYPE_ID)?"":job.getString(PROC_TYPE_ID));
							map.put(ASSINGMENT_ID, isNullInJsonObject(job,ASSINGMENT_ID)?"":job.getString(ASSINGMENT_ID));
							// getString throws JSONException when edocType is absent, and that is
							// handled below. A value other than "1", "2" or "3" drops the row.
							String mType=job.getString(DOC_TYPE)!=null?job.getString(DOC_TYPE):"";				
							if(mType.equals("1")){
								mDatas1.add(map);
							}else if(mType.equals("2")){
								mDatas2.add(map);
							}else if(mType.equals("3")){
							    mDatas3.add(map);
							}
						}
					}
				} else {
					throw new OAException(new String[] {"操作失败","没有找到相关文档"});
				}
			}
		} catch (JSONException e) {
			WriteLogUtil.writeBydate("json异常:"+e.getMessage(), getClass().getName());
			throw new OAException(new String[] {"json异常",e.getMessage()});
		}catch(Exception e){
			WriteLogUtil.writeBydate("服务异常:"+e.getMessage(), getClass().getName());
			throw new OAException(new String[] {"连接服务器异常",e.getMessage()});
		}
	
	 }
	@Override
	protected void nothing() {
		// Clears the base class list and rebinds the view to the current tab's list.
		mDatasList.clear();
		setDataApater();
	}
	/**
	 * 打开公文详情页面
	 * @param params
	 */
	private void showOfficialDetails(String [] params) {
		if(params==null||params.length<=0){
			Toast.makeText(this, "当前公文无正文数据.", Toast.LENGTH_SHORT).show();
		}
        Intent i = new Intent();
        Bundle b = new Bundle();
      //assignmentId,ID,formDefId,formDataId
		b.putString("assignmentId", params[0].trim());
		b.putString("PROCESS_ID", params[0].trim());
		b.putString("ID", params!=null&&params.length>=2?params[1].trim():"");
		b.putString("FORM_DEF_ID", params!=null&&params.length>=3?params[2].trim():"");
		b.putString("FORM_DATA_ID", params!=null&&params.length>=4?params[3].trim():"");
		// Passes the currently selected tab type. SOURCE_MAIN is false for documents opened from
		// this list.
		b.putInt("DOCUMENT_TYPE",type);
		b.putBoolean("SOURCE_MAIN", false);
		i.putExtras(b);
		i.setClass(this, DocumentProcessActivity.class);
		startActivity(i);
	}


}
