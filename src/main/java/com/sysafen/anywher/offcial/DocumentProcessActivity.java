package com.sysafen.anywher.offcial;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.beans.DocRelevant;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.newUI.components.utils.RowBean;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class carries many fields that nothing in this body reads, so this suppression keeps them
 * from raising unused-member warnings.
 */
@SuppressWarnings("unused")
public class DocumentProcessActivity extends MainActivity implements
		View.OnClickListener {



	private boolean isSourceMain = true; // true:代表只看主件
	/**
	 * Counts from 1, not 0, when picking which attachment row to download.
	 */
	private int mClickRow = 1;// 判断是哪一个附件下载
	private int mStartShow = 0;
	/**
	 * These paths are built in field initializers, so userSetCachePath must already be set by
	 * MainActivity when this object is constructed, or the paths start with "null".
	 */
	private String WORD_PATH = userSetCachePath + "/word/";
	boolean worDocHasDown = false;

	ProgressDialog mProgressDialog;
	BackGroundThread backJobDoc, backJobDocDown, backJobOperators,
			backJobDocEditHostory, backJobAttch, backJobAttchDown,
			backJobCollDoc, backJobCollCancel, backJobBiaoDan,
			backJobReject, backJobRelevantDoc;

	// 单文件
	RemoteFileBean mRemoteWordFile;
	// 附件
	RemoteFileBean[] mRemoteAttachFiles;
	// 正文编辑历史
	RemoteFileBean[] mRemoteWordEditHistoryFiles;

	com.sysafen.anywher.beans.Params mParams = new com.sysafen.anywher.beans.Params();

	private String username = "";

	FormJsonDto mAFormJsonDto;// 保存请求得到的json信息赋值给该对象实体类。

	DocRelevant[] mRemoteDocRelevant;
	JSONArray mJsonOperators;
	ScrollView center_scroll;
	HttpClientService aHCS;

	/**
	 * 按钮实体类
	 */
	static List<RowBean> mRowBeanList = new ArrayList<RowBean>();

	public boolean hasEbenImage = false;

	private String attachOpenUrl;
	int currentY;
	int documentType;
	private EditText et;
	private boolean flag;
	String imgId;
	String imgIdTmp;
	String imgPath;
	String imgPathTmp;
	int imgSize;
	LinearLayout mApproveButton;
	String mAssignmentId;
	private ArrayList<String> mAttachFileIdPaths;
	private ArrayList<String> mAttachSavePaths;
	LinearLayout mAttachUrlContainer;
	TextView mAttachUrlContainerTitle;
	LinearLayout mBackButton;
	LinearLayout mColletionButton;
	DefaultProgress mDefaultProgress;
	LinearLayout mDeleteOpinionButton;
	private String mDocSavePath;
	LinearLayout mFenYueButton;
	private ArrayList<String> mFileIdPaths;
	LinearLayout mFormInfoTv;
	String mFormJson;
	private ArrayList<String> mHisSavePaths;
	JSONObject mJsonAttentionCancel;
	JSONObject mJsonCollAdd;
	JSONObject mJsonCollCancel;
	JSONObject mJsonRecall;
	JSONObject mJsonReject;
	LinearLayout mReadHideButton;
	BackGroundThread mReadSubmitJob;
	TextView mRefreshWordBtn;
	LinearLayout mRelevantUrlContainer;
	TextView mRelevantUrlContainerTitle;
	LinearLayout mReturnButton;
	LinearLayout mRevokeButton;
	int mSelectAttachPos;
	int mSelectWordEditHistoryPos;
	LinearLayout mSubmitButton;
	LinearLayout mTransferButton;
	TextView mTransferButtonText;
	LinearLayout mWordEditHistoryContainer;
	TextView mWordEditHistoryContainerTitle;
	LinearLayout mWordUrlContainer;
	TextView mWordUrlContainerTitle;
	LinearLayout mXiangGuanButton;
	int suImgSize;
	String wordEditHsitoryOpenUrl;
	private String wordOpenUrl;
	/**
	 * At most three background tasks run at once and the rest wait in the queue; the pool is
	 * created per activity instance.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private long mWordCreateTime = 0L;
	String WORD_EDIT_HISTORY_PATH = userSetCachePath + "/word_eidt_history/";
	/**
	 * Unlike the word and history paths, this one has no slash between the cache path and "attach"
	 * and no trailing slash, so file names appended to it need their own separator.
	 */
	String ATTACH_PATH = userSetCachePath + "attach";
	int edocporectflag = 0;
	int yzedocflag = 0;
	HttpDownloadFile downloadUtil = new HttpDownloadFile();

	WPSBroadCastReceiver wpsBroadCastReceiver;

}
