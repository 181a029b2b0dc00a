/*
 * Wraps the app's server calls in blocking methods that return their result directly, with no
 * callbacks. Each method builds its request in one of three ways: a form-style map, a JSON string
 * (from Gson, org.json or PostParamsUtil), or values concatenated into the URL query. It then
 * obtains an HttpClientUtil from the stored context and classname. The reply is returned as a raw
 * JSONObject or String, or parsed with a Gson TypeToken into a response bean. Base URLs come from
 * ServerIConst (connect, Ex, Hd, Bsp) or from fixed hosts picked by a stored environment flag.
 * Login data is shared through the GlobalVar "LOGIN_INFO" entry, and multi-step document
 * operations stop at the first failing step.
 */
package com.sysafen.anywher.https;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.base.model.DocApiBase;
import com.sysafen.anywher.base.model.TreeApiBase;
import com.sysafen.anywher.beans.ApiBaseResponse;
import com.sysafen.anywher.beans.AssignmentInfo;
import com.sysafen.anywher.beans.Attachment;
import com.sysafen.anywher.beans.AttachmentBean;
import com.sysafen.anywher.beans.AuditStep;
import com.sysafen.anywher.beans.BuildProject;
import com.sysafen.anywher.beans.BuildReceiveOpinion;
import com.sysafen.anywher.beans.BulidBaseResponse;
import com.sysafen.anywher.beans.BulidingOpinion;
import com.sysafen.anywher.beans.Collect;
import com.sysafen.anywher.beans.DaiBanQueryBean;
import com.sysafen.anywher.beans.DocRecBean;
import com.sysafen.anywher.beans.DocRecDetial;
import com.sysafen.anywher.beans.DocumentPostSave;
import com.sysafen.anywher.beans.IsShowDocExchange;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.beans.ProjectCount;
import com.sysafen.anywher.beans.SynCaInfoResult;
import com.sysafen.anywher.beans.TreeBean;
import com.sysafen.anywher.beans.UnionSendUid;
import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.beans.UserInfoBean;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.docexchange.bean.HdAttachment;
import com.sysafen.anywher.docexchange.bean.HdDistributionRecord;
import com.sysafen.anywher.docexchange.bean.HdDocRecDetial;
import com.sysafen.anywher.docexchange.bean.HdLoginUser;
import com.sysafen.anywher.docexchange.bean.HdTreeBean;
import com.sysafen.anywher.docexchange.bean.PostListParams;
import com.sysafen.anywher.docexchange.bean.SignList;
import com.sysafen.anywher.docexchange.bean.SignListParams;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.offcial.entity.AuditMenu;
import com.sysafen.anywher.offcial.entity.DocumentQuery;
import com.sysafen.anywher.offcial.entity.NameRepeat;
import com.sysafen.anywher.offcial.entity.QrBean;
import com.sysafen.anywher.project.entity.CaResult;
import com.sysafen.anywher.project.entity.CheckTkCAUser;
import com.sysafen.anywher.project.entity.MineSoilTradeNotice;
import com.sysafen.anywher.project.entity.MineSoilTradeReceiveOpinion;
import com.sysafen.anywher.project.entity.NoticeDetail;
import com.sysafen.anywher.project.entity.NoticeTypeSumList;
import com.sysafen.anywher.project.entity.ReceiveOpinionResult;
import com.sysafen.anywher.project.entity.SubmitFlowParam;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.PostParamsUtil;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.utils.ValidateUtil;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientSessionManager;
import com.rennonix.httpclient.request.HttpClientUtil;
import com.rennonix.httpclient.request.session.Global;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientService {
	/**
	 * Passed with classname to every HttpClientUtil.getInstance call; apart from that it is only
	 * used to build a LoginDao when getUserInfo has to log in again.
	 */
	private Context mContext;
	public static final String TYPE_LR = "lr";
	public static final String TYPE_PR = "pr";

	/**
	 * Second argument to every HttpClientUtil.getInstance call; it is set once in the constructor,
	 * so every request made by one service instance passes the same context and name pair.
	 */
	private String classname;
	/**
	 * Only stores both values; no request is made until a method is called.
	 */
	public HttpClientService(Context context,String name) {
		this.mContext = context;
		this.classname = name;
	}

	/**
	 * The id is sent only when it has non-blank text, so "  " or null sends an empty map. The
	 * HttpClientSessionManager entry for loginUserId is removed in every case, and always before
	 * the logout request runs.
	 */
	public JSONObject singOut(String loginUserId) {
		HttpClientUtil httpclientUtil = HttpClientUtil.getInstance(mContext, classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (loginUserId != null && loginUserId.trim().length() > 0) {
			reqParams.put("loginUserId", loginUserId);
		}
		/**清掉保存的当前loginuserid对应的session*/
		HttpClientSessionManager.get().remove(loginUserId);
		// The logout page path is appended to the connect URL, and the JSONObject from httpRequest
		// is returned unchanged.
		return httpclientUtil.httpRequest(ServerIConst.getConnectUrl()
				+ "/jsp/dcwork/mobile/public/mobile_logout.jsp", reqParams);
	}

	/**
	 * Reads the id held by the httpclient Global object; nothing in this class sets it.
	 */
	public String getSessionId() {
		return Global.getInstance().getSessionId();
	}

	/**得到用户信息*/
	public UserInfo getUserInfo() {

		// Tries the cached login bean first. When "LOGIN_INFO" is absent, logs in again with the
		// credentials LoginDao stored and reads the cache a second time, so recovery depends on
		// login filling "LOGIN_INFO" as a side effect.
		LoginInfoBean loginInfoBean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");

		if (loginInfoBean == null){
			LoginDao loginDao = new LoginDao(mContext);
			HttpClientUtil httpUtil = HttpClientUtil.getInstance(mContext,classname);
			httpUtil.login(loginDao.getLoginInfo());
			loginInfoBean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
		}
		// Both the cache and the repeated login left no bean, so callers must handle a null
		// UserInfo.
		if (loginInfoBean == null){
			return null;
		}

		return loginInfoBean.getmUserInfo();
	}

	/**获取会议列表*/
	public JSONObject getMeetingUnFinish(String url,String orangId,int start,int maxRows,String keyWord) {
		// Paging fields are added only when start is non-negative and maxRows non-zero. For
		// example (0, 15) sends both, while (-1, 15) or (0, 0) sends neither, so the server then
		// receives no paging fields at all.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();

		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		// organId and meetSearchName are put even when null, since HashMap accepts null values;
		// how they are sent is left to syncConnect.
		reqParams.put("organId", orangId);
		reqParams.put("meetSearchName", keyWord);
		return httpClientUtil.syncConnect(url, reqParams);
	}

	/**
	 * Builds exactly the same parameters as getMeetingUnFinish; only the url the caller passes
	 * tells the two lists apart.
	 */
	public JSONObject getMeetingFinished(String url,String orangId,int start,int maxRows,String keyWord) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();

		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		reqParams.put("organId", orangId);
		reqParams.put("meetSearchName", keyWord);
		return httpClientUtil.syncConnect(url, reqParams);
	}

	/** 获取公文待办列表 */
	public JSONObject getWaitingDocument(String url,String orangId,int start,int maxRows,String keyWord,String waitProcessType) {
		// Unlike the other list methods, every value is carried in the query string built below
		// rather than in the parameter map.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();

		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		reqParams.put("processType", waitProcessType);
		reqParams.put("organId", orangId);
		reqParams.put("edocTitle", keyWord);
		// Values are concatenated without encoding. For example keyWord "a", orangId "o", maxRows
		// 15, start 0, type "p" gives "?edocTitle=a&organId=o&maxRows=15&start=0&processType=p",
		// and start -1 is still written as "-1".
		String urlStr = url + "?edocTitle="+keyWord + "&organId=" + orangId + "&maxRows=" + maxRows + "&start=" + start+ "&processType=" + waitProcessType;
		LogUtil.d("HttpClientService22222", "urlStr"+urlStr);
		// A null map is passed here, so the query string above is the only place these values
		// reach the server.
		JSONObject resObj = httpClientUtil.syncConnect(urlStr, null);
		// toString is called on the response directly, so this line relies on syncConnect
		// returning an object.
		LogUtil.d("HttpClientService22222", "resObj"+resObj.toString());
		return resObj;
	}

	/** 获取相关文档 */
	public JSONObject getXiangguanDocument(String urlStr,String assignmentId) {
		// Sends the single assignmentId key; the url decides which related documents are returned.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("assignmentId", assignmentId);
		return httpClientUtil
				.syncConnect(urlStr, requestData);
	}

	/** 督办操作 */
	public JSONObject dubanShenPi(String urlStr,String collectId, String shenpiyijian) {
		// Sends collectId and shenpiyijian under exactly those keys and returns the raw reply.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("collectId", collectId);
		requestData.put("shenpiyijian", shenpiyijian);
		return httpClientUtil.syncConnect(urlStr, requestData);
	}

	/** 督办文档 */
	public JSONObject getDubanDocument(String urlStr,String orangId, int start, int maxRows, String shenpi, String yujingState,
								   String keyword,String gongzuoleixing,String zerendanwei) {
		// organId is always sent. The five optional filters below are added only when present, so
		// an unset filter is absent from the request rather than sent empty.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();

		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		reqParams.put("organId", orangId);
		// The test is length greater than 1 after trim, so a one-character keyword such as "a" is
		// dropped while "ab" is sent. The same threshold applies to yujingState and shenpi.
		if (keyword != null && keyword.trim().length() > 1) {
			reqParams.put("gongzuoneirong", keyword);
		}

		if (yujingState != null && yujingState.trim().length() > 1) {
			reqParams.put("yujingzhuangtai", yujingState);
		}

		if (shenpi != null && shenpi.trim().length() > 1) {
			reqParams.put("isShenPi", shenpi);
		}

		// These two only need to be non-null, so an empty string is still sent, unlike the three
		// filters above.
		if(gongzuoleixing != null){
			reqParams.put("gongzuoleixing", gongzuoleixing);
		}

		if(zerendanwei !=null){
			reqParams.put("zerendanwei", zerendanwei);
		}

		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 督察查询搜索列表 */
	public JSONObject getDuchaDocument(String urlStr,String type, String stype, String keyword) {
		// type and jingdu are always put, even when null. content is added only for a trimmed
		// keyword longer than one character, e.g. "x" is left out.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("type", type);
		reqParams.put("jingdu", stype);
		if (keyword != null && keyword.trim().length() > 1) {
			reqParams.put("content", keyword);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 督办条件 */
	public JSONObject dubanTiaoJian(String urlStr) {
		// Sends an empty map, so everything the server needs must already be in urlStr.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 督办详情*/
	public JSONObject getDubanDetail(String urlStr,String collectId,String vers) {
		// Sends collectId and vers as given; getDuchaDetail builds the identical request, and only
		// urlStr separates them.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("collectId", collectId);
		reqParams.put("vers", vers);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 督查详情*/
	public JSONObject getDuchaDetail(String urlStr,String collectId,String vers) {
		// Same two keys as getDubanDetail; the caller's url selects the detail page.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("collectId", collectId);
		reqParams.put("vers", vers);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 获取会议状态*/
	public JSONObject getMeetingContent(String urlStr,String meetingId) {
		// The id travels under the upper-case key MEETID and is left out entirely when null.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (meetingId != null) {
			reqParams.put("MEETID", meetingId);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * One assignmentId parameter; the reply is returned without parsing.
	 */
	public JSONObject getWaitingDocumentTrace(String urlStr,String assignmentId) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("assignmentId", assignmentId);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 获取公文表单历史内容 */
	public JSONObject getWaitingDocumentWordEditHistory(String urlStr,int type,String id) {
		// Exactly one id key is ever sent, and which one depends on type.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		// type 4 or 5 sends id as processId; any other value sends it as assignmentId. For example
		// type 5 gives processId=id and type 3 gives assignmentId=id.
		if(type == 4 || type == 5){
			reqParams.put("processId", id);
		}else{
			reqParams.put("assignmentId", id);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 获取公文机构 */
	public JSONObject getWaitingDocumentNextStep(String urlStr,String assignmentId,String submitType) {
		// assignmentId plus submitType; both are put even if null.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("assignmentId", assignmentId);
		reqParams.put("submitType", submitType);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}


	/**
	 * Same request shape as getHuiqian and getOpinionAudit; only urlStr differs.
	 */
	public JSONObject getOpinion(String urlStr,String assignmentId) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("assignmentId", assignmentId);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}
	/**
	 * Identical parameters to getOpinion; the caller's url selects the data.
	 */
	public JSONObject getHuiqian(String urlStr,String assignmentId) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("assignmentId", assignmentId);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 获取公文参与者 */
	public JSONObject getWaitingDocumentNextStepParticipants(String urlStr,String assignmentId,String actDefUniqueId) {
		// Sends assignmentId and actDefUniqueId, normally the step chosen from the
		// getWaitingDocumentNextStep reply.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("assignmentId", assignmentId);
		reqParams.put("actDefUniqueId", actDefUniqueId);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 提交公文*/
	public JSONObject getWaitingDocumentSubmit(String urlStr,String mDocumentType, String mAssignmentId, String mActDefUniqueId,
			String mNextActorId, String mOpinion,boolean ishide,String sms,String html_id) {
		// Chooses between two parameter sets by looking at urlStr. Either way it posts to urlStr
		// unchanged and returns the raw reply.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		// organid stays "" without cached login data. When a bean is present, its user info is
		// assumed to be non-null.
		LoginInfoBean loginInfoBean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
		String organid = "";
		if (loginInfoBean != null) {
			organid = loginInfoBean.getmUserInfo().getUserOrganId();
		}
		String reqUrl="";
		//路径中含submitDaiyueHF时按回复提交
		if(urlStr.contains("submitDaiyueHF")){
			// Reply path: the assignment id is sent as ID and the opinion as replyOpinion.
			// organId, sms and the step fields are not sent.
			reqParams.put("ID", mAssignmentId);
			reqParams.put("replyOpinion", mOpinion);
			// ishide=1 is sent only when true; false leaves the key out instead of sending 0.
			if(ishide){
				reqParams.put("ishide", "1");
			}
			reqUrl = urlStr;
		}else{
			// Normal submit path: organId comes from the login cache above and may be "".
			reqParams.put("organId", organid);
			reqParams.put("assignmentId", mAssignmentId);
			// equals is called on mDocumentType, so it must be non-null on this path. For "1" the
			// step and actor are left out, while e.g. "2" sends both.
			if(!mDocumentType.equals("1")){
				reqParams.put("actDefUniqueId", mActDefUniqueId);
				reqParams.put("nextActorId", mNextActorId);
			}
			reqParams.put("opinion", mOpinion);
			reqParams.put("sms",sms);
			// html_id is sent under the key opinionHtmlld exactly as spelled; sign uses the same
			// key, so both must change together.
			reqParams.put("opinionHtmlld", html_id);
			reqUrl = urlStr;
		}
		return httpClientUtil.syncConnect(reqUrl, reqParams);
	}

	/**
	 * Sends the opinion fields of the normal submit path (assignmentId, opinion, opinionHtmlld)
	 * without organId, step, actor or sms.
	 */
	public JSONObject sign(String urlStr,String assignmentId, String mOpinion,String html_id) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("assignmentId", assignmentId);
		reqParams.put("opinion", mOpinion);
		reqParams.put("opinionHtmlld", html_id);
		String reqUrl = urlStr;
		return httpClientUtil.syncConnect(reqUrl, reqParams);
	}

	/**
	 * Identifies the opinion to delete by both assignmentId and formopinionid.
	 */
	public JSONObject getOpinionDelete(String urlStr,String assignmentId,String formopinionid) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("assignmentId", assignmentId);
		reqParams.put("formopinionid", formopinionid);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * Only formopinionid and the new opinion text are sent; no assignment id is needed for an
	 * update.
	 */
	public JSONObject getOpinionUpdate(String urlStr,String formopinionid,String opinion) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("opinion", opinion);
		reqParams.put("formopinionid", formopinionid);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}
	/** 获取收藏公文列表*/
	public JSONObject getCollectDocument(String urlStr,int start,int maxRows,String searchKey,String folderId) {
		// edocTitle is always sent, even null. folderId is added only when non-null, and the
		// paging guard is the same start >= 0 and maxRows != 0 test used elsewhere.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("edocTitle", searchKey);
		if(folderId!=null)
			reqParams.put("folderId", folderId);
		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		LogUtil.d("HttpClientService","getToBeReadDocument params" + reqParams.toString());
		JSONObject result = httpClientUtil.syncConnect(urlStr, reqParams);
		LogUtil.d("HttpClientService","getToBeReadDocument result "+ result.toString());
		return result;
	}
	/** 获取待阅列表 */
	public JSONObject getToBeReadDocument(String urlStr,int start,int maxRows,String searchKey) {
		// Same request as getCollectDocument without folderId; params and result are logged before
		// returning.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("edocTitle", searchKey);
		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		LogUtil.d("HttpClientService","getToBeReadDocument params" + reqParams.toString());
		JSONObject result = httpClientUtil.syncConnect(urlStr, reqParams);
		LogUtil.d("HttpClientService","getToBeReadDocument result "+ result.toString());
		return result;
	}
	/** 获取公文查询列表 */
	public ApiBaseResponse<List<DocumentQuery>> getDocumentQuery(String urlStr,int page,String searchKey,String affairsInfo,boolean isV3Query) {
		// page counts from 1, with a fixed page size of 15 rows.
		LogUtil.d("HttpClientService","url"+urlStr);
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("edocTitle", searchKey);
		reqParams.put("edocCategory", affairsInfo);
		// Offset is (page-1)*15, e.g. page 1 gives 0 and page 4 gives 45; page 0 would give -15.
		reqParams.put("start", ""+(page-1)*15);
		reqParams.put("maxRows", ""+15);
		// searchRange is added only for the v3 query; otherwise the key is absent.
		if (isV3Query) {//是否是v3的查询
			reqParams.put("searchRange", "DIVISION_READ_RANGE");
		}
		LogUtil.d("HttpClientService","params"+reqParams.toString());
		JSONObject result = httpClientUtil.syncConnect(urlStr, reqParams);
		// The anonymous TypeToken subclass keeps the generic type that erasure would drop. No
		// catch surrounds the parse, so malformed JSON raises JsonSyntaxException to the caller.
		Gson gson = new Gson();
		ApiBaseResponse<List<DocumentQuery>> querys = gson.fromJson(result.toString(), new TypeToken<ApiBaseResponse<List<DocumentQuery>>>() {
		}.getType());
		LogUtil.d("HttpClientService","result "+querys);
		return querys;
	}
	/** 获取查询列表的V3权限 */
	public ApiBaseResponse<Boolean> getQueryPower(){
		// Sends no parameters and parses the raw string reply as ApiBaseResponse<Boolean>, again
		// without a catch.
		String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edocQuery/jurisdiction.jsp";
		LogUtil.d("HttpClientService","url "+url);
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String result = httpClientUtil.syncConnectReturnStr(url,null);
		LogUtil.d("HttpClientService","resStr "+result);
		Gson gson = new Gson();
		ApiBaseResponse<Boolean> querys = gson.fromJson(result, new TypeToken<ApiBaseResponse<Boolean>>() {}.getType());
		LogUtil.d("HttpClientService","result "+querys);
		return querys;
	}
	/** 返回签收列表 */
	public ApiResponseBase<List<SignList>> querySignList(String url, int assignmentId, int page,String searchKey,String wordNumber, String organ){
		// Builds a SignListParams, serializes it with Gson and sends the JSON text as the request
		// body.
		SignListParams params = new SignListParams();
		// The int named assignmentId becomes the signState string, e.g. 2 becomes "2".
		params.signState =String.valueOf(assignmentId);
		// Page size here is 20, so page 1 gives start 0 and page 3 gives 40, unlike the 15-row
		// lists above.
		params.start = (page-1)*20;
		if (ValidateUtil.isNotEmpty(searchKey))
			params.subject=searchKey;
		if (ValidateUtil.isNotEmpty(wordNumber))
			params.wordNumber = wordNumber;
		if (ValidateUtil.isNotEmpty(organ))
			params.sendOrganName = organ;
		// signCopOrgan is taken from the cached user's organ id; without login data the field
		// keeps its default.
		LoginInfoBean info = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
		if (ValidateUtil.isNotEmpty(info))
			params.signCopOrgan = info.mUserInfo.userOrganId;
		// Any filter raises the limit to 99; with no filter the limit keeps whatever default
		// SignListParams gives it.
		if (ValidateUtil.isNotEmpty(organ)||ValidateUtil.isNotEmpty(searchKey)||ValidateUtil.isNotEmpty(wordNumber))//按条件查询时放大limit以查出全部结果
			params.limit = 99;
		Gson gson = new Gson();
		String jsonStr = gson.toJson(params);
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		// The JSONObject reply is turned back into text so Gson can bind it to the generic
		// response type.
		JSONObject resObj = httpClientUtil.syncConnectWithStr(url, jsonStr);
		LogUtil.d("HttpClientService","resObj  "+resObj);
		return gson.fromJson(resObj.toString(), new TypeToken<ApiResponseBase<List<SignList>>>() {}.getType());
	}
	/** 返回收藏夹列表 */
	public ApiBaseResponse<List<Collect>> qeuryFolder(){
		// GET with an empty parameter string. A parse exception is printed and swallowed, so null
		// means either a null reply or unreadable JSON.
		String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/mobileColl/queryFolder.jsp";
		LogUtil.d("HttpClientService","url  "+url);
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String result = httpClientUtil.httpGetRequestReturnStr(url, "");
		LogUtil.d("HttpClientService","result  "+result);
		Gson gson = new Gson();
		ApiBaseResponse<List<Collect>> docRecBeans = null;
		try {
			docRecBeans = gson.fromJson(result, new TypeToken<ApiBaseResponse<List<Collect>>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return docRecBeans;
	}
	/** 添加收藏 */
	public ApiBaseResponse<String> addEdocCollHd(String ids,String folderId){
		String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/mobileColl/addEdocColl.jsp";
		// Both values are appended unencoded, e.g. ids "a" and folderId "f" give
		// "?assignmentId=a&folderId=f"; a null folderId becomes the text "null".
		url = url+"?assignmentId="+ids+"&folderId="+folderId;
		LogUtil.d("HttpClientService","url  "+url);
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		// Parse failures are caught below, so the caller sees null instead of an exception.
		String result = httpClientUtil.httpGetRequestReturnStr(url, "");
		LogUtil.d("HttpClientService","result  "+result);
		Gson gson = new Gson();
		ApiBaseResponse<String> docRecBeans = null;
		try {
			docRecBeans = gson.fromJson(result, new TypeToken<ApiBaseResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return docRecBeans;
	}
	/** 获取公文签收列表 */
	public DocApiBase<DocRecBean> getDocRecNotSign(String url, int assignmentId, int page,String searchKey){
		// The offset is (page-1)*15, e.g. page 2 gives 15. It is handed with searchKey and
		// assignmentId to PostParamsUtil.packageParams, which builds the JSON body.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String jsonStr = PostParamsUtil.packageParams((page-1)*15, searchKey,assignmentId);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		JSONObject resObj = httpClientUtil.syncConnectWithStr(url, jsonStr);
		Gson gson = new Gson();
		DocApiBase<DocRecBean> docApiBase = gson.fromJson(resObj.toString(), new TypeToken<DocApiBase<DocRecBean>>() {
		}.getType());
		return docApiBase;
	}
	/** 获取公文签收所有列表 */
	public DocApiBase<DocRecBean> getAllDocRecNotSign(String url, int assignmentId,String searchKey){
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		// Requests from offset 0 through packageGetAllParams. A parse failure returns null without
		// printing the stack trace.
		String jsonStr = PostParamsUtil.packageGetAllParams(0, searchKey,assignmentId);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		JSONObject resObj = httpClientUtil.syncConnectWithStr(url, jsonStr);
		Gson gson = new Gson();
		DocApiBase<DocRecBean> docApiBase = null;
		try {
			docApiBase = gson.fromJson(resObj.toString(), new TypeToken<DocApiBase<DocRecBean>>() {
			}.getType());
		} catch (Exception e) {
			return null;
		}
		return docApiBase;
	}
	/** 获取公文的意见区配置 */
	public AssignmentInfo.ExtPropStr queryEdocAssignmentInfo(String id) {
		// The assignment id is appended unencoded to the query string, and a null body is sent.
		String url = ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/queryEdocAssignmentInfo.jsp?assignmentId="+id;

		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		JSONObject object = httpClientUtil.syncConnectWithStr(url, null);
		try {
			Gson gson = new Gson();

			// First stage: Gson binds the outer reply. Its result.extPropStr is itself JSON text,
			// decoded separately below.
			AssignmentInfo info  = gson.fromJson(object.toString(),new TypeToken<AssignmentInfo>(){}.getType());
			// A false status falls through to the final null, the same as any failure.
			if(info.status){
			// getString throws JSONException when either key is missing. The empty catch turns
			// that, bad JSON, a null info or a null result into a null return.
			JSONObject extPropStr = new JSONObject(info.result.extPropStr);
			String hasOptionArea = extPropStr.getString("hasOptionArea");
			String opinionHtmlField = extPropStr.getString("opinionHtmlField");
				// Only the two decoded fields are copied into a fresh ExtPropStr; nothing else
				// from the reply is kept.
				AssignmentInfo.ExtPropStr extPropStr1 = new AssignmentInfo.ExtPropStr();
				extPropStr1.hasOptionArea = hasOptionArea;
				extPropStr1.opinionHtmlField = opinionHtmlField;
				return extPropStr1;
			}
		}catch (Exception e){

		}

		return null;
	}

	/**获取Hd文档签收详情*/
	public ApiResponseBase<HdDocRecDetial> getHdDocSignDetial(String edocBaseId) {
		// The body is the Gson form of a one-entry map, i.e. {"id":edocBaseId}; parse errors print
		// and give null.
		Gson gson = new Gson();
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedoc/queryExedocDetail";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		Map<String, String> map = new HashMap<>();
		map.put("id", edocBaseId);
		JSONObject resObj = httpClientUtil.syncConnectWithStr(url, gson.toJson(map));
		try {

			ApiResponseBase<HdDocRecDetial> apiBase = gson.fromJson(resObj.toString(), new TypeToken<ApiResponseBase<HdDocRecDetial>>() {
			}.getType());
			return apiBase;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**获取公文签收详情 */
	public DocApiBase<DocRecDetial> getDocSignDetial(String edocBaseId) {
		// Ex variant of the detail query: the JSON body comes from PostParamsUtil, and a parse
		// failure returns null.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseQueryCmd/query";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String jsonStr = PostParamsUtil.packageDocumentSignDetailParams(edocBaseId);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		JSONObject resObj = httpClientUtil.syncConnectWithStr(url, jsonStr);
		Gson gson = new Gson();
		DocApiBase<DocRecDetial> docApiBase = null;
		try {
			docApiBase = gson.fromJson(resObj.toString(), new TypeToken<DocApiBase<DocRecDetial>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return docApiBase;
	}
	public HdLoginUser getHdLoginUser(){

		// GET with an empty parameter string; any parse exception is printed and null is returned.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/user/getLoginUser";
		LogUtil.d("HttpClientService","url  "+url);
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String result = httpClientUtil.httpGetRequestReturnStr(url, "");
		LogUtil.d("HttpClientService","result  "+result);
		Gson gson = new Gson();
		try {
			return gson.fromJson(result,new TypeToken<HdLoginUser>(){}.getType());
		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}
	/**公文收文保存 */

	public boolean postHdDocPostDetialSave(DocumentPostSave documentPostSave,int edocState) {
		// The caller's documentPostSave is changed, since state is overwritten before serializing,
		// so the object keeps the new state after the call.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedocOper/saveExedoc";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		documentPostSave.state = edocState;
		Gson g = new Gson();
		String jsonStr = g.toJson(documentPostSave);
		LogUtil.d("HttpClientService", "jsonStr  " + jsonStr);
		// The whole object becomes the JSON body; success is the boolean httpRequestSign reports.
		return httpClientUtil.httpRequestSign(url, jsonStr);
	}
	public boolean postDocPostDetialSave(DocumentPostSave documentPostSave, int edocState) {
		// Ex variant: the passed object is not modified, because PostParamsUtil receives edocState
		// separately when building the body.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/save";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String jsonStr = PostParamsUtil.packageDocumentPostDetailSaveParams(documentPostSave,edocState);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		return httpClientUtil.httpRequestSign(url, jsonStr);
	}

	/**公文收文获取id */
	public UnionSendUid postDocPostGetSaveId() {
		// Fetches the id to save a new document under. Null params are sent, and any parse failure
		// is swallowed and returns null.
		String url = ServerIConst.getConnectUrlWithEx()+"/jsp/exchange/edocexchange/unionsend/union_send_edoc_uuid.jsp";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String jsonStr = httpClientUtil.httpRequestReturnStr(url, null);
		try {
			Gson g = new Gson();
			return g.fromJson(jsonStr,UnionSendUid.class);
		}catch (Exception e){

		}
		return null;
	}
	/**根据id查询收文信息 */
	public ApiResponseBase<String> getHdById(String id){
		// GET with the id appended unencoded; a parse failure prints and leaves null.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedoc/getById";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String result = httpClientUtil.httpGetRequestReturnStr(url+"?id="+id, null);
		LogUtil.d("HttpClientService","result  "+result);
		Gson gson = new Gson();
		ApiResponseBase<String> docRecBeans = null;
		try {
			docRecBeans = gson.fromJson(result, new TypeToken<ApiResponseBase<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return docRecBeans;
	}

	/** 编号查重验证 */
	public boolean postNameRepeatValidate(String id,String wordNum) {
		// First asks whether wordNum is already used. When it is and an id is given, a second
		// query checks for other documents with that id and number.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/wordNumIsRepeat";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		LogUtil.d("HttpClientService","url "+url);
		String jsonStr = PostParamsUtil.packageNameRepeat(wordNum);
		LogUtil.d("HttpClientService","requestJson "+jsonStr);
		String resStr = httpClientUtil.syncConnectReturnStr(url, jsonStr);
		LogUtil.d("HttpClientService", resStr);
		Gson g = new Gson();
		NameRepeat nameRepeat = g.fromJson(resStr, new TypeToken<NameRepeat>(){}.getType());
		LogUtil.d("HttpClientService","nameRepeat"+nameRepeat);
		// The ternary keeps this log line from dereferencing a null nameRepeat or map.
		LogUtil.d("HttpClientService","nameRepeat.map.wordNumIsRepeat"+(nameRepeat != null && nameRepeat.map != null ? String.valueOf(nameRepeat.map.wordNumIsRepeat) : "null"));
		LogUtil.d("HttpClientService","id"+id);

		// Traced outcomes: flag false returns false; flag true with null id returns true; flag
		// true with an id returns false if the second query has rows, else true; a reply without
		// map returns true.
		if (ValidateUtil.isNotEmpty(nameRepeat)&& ValidateUtil.isNotEmpty(nameRepeat.map)&& nameRepeat.map.wordNumIsRepeat &&id!=null){
			LogUtil.d("HttpClientService","in repeat");

			String requestUrl = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseQueryCmd/queryEdocBase";
			// PostParamsUtil packs both id and wordNum for the queryEdocBase lookup.
			String queryEdocRepeat = PostParamsUtil.packageQueryEdocBase(id,wordNum);
			LogUtil.d("HttpClientService","existUrl "+requestUrl);
			LogUtil.d("HttpClientService","existJsonStr "+queryEdocRepeat);

			String existResult = httpClientUtil.syncConnectReturnStr(requestUrl,queryEdocRepeat);
			LogUtil.d("HttpClientService","existResult "+existResult);

			DocApiBase<DocRecBean> docApiBase = g.fromJson(existResult, new TypeToken<DocApiBase<DocRecBean>>() {
			}.getType());
			LogUtil.d("HttpClientService","docApiBase "+docApiBase);

			// Rows present means the number is found on other records, so the result is false.
			if (ValidateUtil.isNotEmpty(docApiBase.rows))
				return false;
			return true;
		}else if (ValidateUtil.isNotEmpty(nameRepeat)&& ValidateUtil.isNotEmpty(nameRepeat.map))
			return nameRepeat.map.wordNumIsRepeat;
		else
			return true;
	}

	/**公文作废*/
	public boolean postEdocCancel(String id,String opinion) {
		// Cancel with the caller's opinion; PostParamsUtil builds the body and the result is
		// httpRequestSign's boolean.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/cancel";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		LogUtil.d("HttpClientService","url "+url);
		String jsonStr = PostParamsUtil.packageEdocCancel(id, opinion);
		LogUtil.d("HttpClientService","requestJson "+jsonStr);
		return httpClientUtil.httpRequestSign(url,jsonStr);
	}

	public ApiResponseBase<String> postHdEdocCancel(String id,String opinion){
		// Hd cancel is a GET with ids and reason appended unencoded; there is no catch, so bad
		// JSON throws.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedocOper/cancelExedoc";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		LogUtil.d("HttpClientService","url "+url);
		Gson gson = new Gson();
		String result = httpClientUtil.httpGetRequestReturnStr(url+"?ids="+id+"&reason="+opinion, null);
		LogUtil.d("HttpClientService","result "+result);
		ApiResponseBase<String> apiBase = gson.fromJson(result, new TypeToken<ApiResponseBase<String>>() {
		}.getType());
		return apiBase;
	}
	/**公文废弃*/
	public boolean postEdocDelete(String id) {
		// Reuses the cancel body builder with a fixed opinion argument instead of caller text;
		// only the endpoint differs from postEdocCancel.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/delete";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		LogUtil.d("HttpClientService","url "+url);
		String jsonStr = PostParamsUtil.packageEdocCancel(id, "6666");
		LogUtil.d("HttpClientService","requestJson "+jsonStr);
		return httpClientUtil.httpRequestSign(url,jsonStr);
	}

	public ApiResponseBase<String> postHdEdocDelete(String id){
		// Hd delete: ids in the query, reply parsed without a catch.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedocOper/delExdoc";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		LogUtil.d("HttpClientService","url "+url);
		String requestUrl = url+"?ids="+id;
		Gson gson = new Gson();
		String result = httpClientUtil.httpGetRequestReturnStr(requestUrl, null);
		LogUtil.d("HttpClientService","result "+result);
		ApiResponseBase<String> apiBase = gson.fromJson(result, new TypeToken<ApiResponseBase<String>>() {
		}.getType());
		return apiBase;
	}

	/**公文办结*/
	public boolean postEdocDoEnd(String id){
		// Ends the document's task; the body comes from packageEdocEnd with just the id.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/endEdocTask";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		LogUtil.d("HttpClientService","url "+url);
		String requestJson = PostParamsUtil.packageEdocEnd(id);
		LogUtil.d("HttpClientService","requestJson "+requestJson);
		return httpClientUtil.httpRequestSign(url,requestJson);
	}

	/**公文待办查询*/
	public DaiBanQueryBean daiBanQuery(int mAssignmentId) {
		// Uses the plain connect URL rather than Ex, and the int-only packageDocPostParams
		// overload for the body.
		String url = ServerIConst.getConnectUrl()+"/command/ajax/com.lc.dcwork.edoc.tasklist.cmd.EdocDaiBanQueryCmd";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		LogUtil.d("HttpClientService", "url " + url);
		String packageDocPostParams = PostParamsUtil.packageDocPostParams(mAssignmentId);
		LogUtil.d("HttpClientService", "requestJson " + packageDocPostParams);
		// The reply is parsed without a catch, so malformed JSON propagates as an exception.
		String result = httpClientUtil.httpRequestReturnStr(url, packageDocPostParams);
		Gson gson = new Gson();
		DaiBanQueryBean daiBanQueryBean = gson.fromJson(result, new TypeToken<DaiBanQueryBean>() {
		}.getType());
		LogUtil.d("HttpClientService", "response " + daiBanQueryBean);
		return daiBanQueryBean;
	}

	public ApiResponseBase<String> copyHdCanceledEdoc(String id){
		// GET with ids in the query; the parsed response is returned without checking success.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedocOper/copyToPending";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String requestUrl = url+"?ids="+id;
		Gson gson = new Gson();
		String result = httpClientUtil.httpGetRequestReturnStr(requestUrl, null);
		LogUtil.d("HttpClientService","result "+result);
		ApiResponseBase<String> apiBase = gson.fromJson(result, new TypeToken<ApiResponseBase<String>>() {
		}.getType());
		return apiBase;
	}
	/**公文复制收文已作废发文到待发*/
	public boolean copyCanceledEdoc(String id){
		// Copies a cancelled document; the body holds just the id, as packed by PostParamsUtil.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/copyCanceledEdoc";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		LogUtil.d("HttpClientService","url "+url);
		String requestJson = PostParamsUtil.packageCopyCanceledEdoc(id);
		LogUtil.d("HttpClientService","requestJson "+requestJson);
		return httpClientUtil.httpRequestSign(url,requestJson);
	}
	/**公文改为已发*/
	public boolean updateEdocStateById(DocumentPostSave postSave){
		// Runs three requests in order, and each runs only if the previous one returned true.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/updateEdocStateById";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		LogUtil.d("HttpClientService","updateEdocStateById url "+url);
		// Step one sets state "0" through the same endpoint that step three uses.
		String requestJson1 = PostParamsUtil.packageUpdateEdocState(postSave.id,"0");
		LogUtil.d("HttpClientService","updateEdocStateById requestJson "+requestJson1);
		boolean isSuccess = httpClientUtil.httpRequestSign(url,requestJson1);
		if (isSuccess){
			// Step two dispatches with a body built from the whole postSave object.
			String dispatchUrl = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/edocDispatch";
			String dispatchJsonStr = PostParamsUtil.packageEdocDispatch(postSave);
			isSuccess = httpClientUtil.httpRequestSign(dispatchUrl,dispatchJsonStr);
			if (isSuccess){
				// Step three sets state "6", and its boolean is the method's result.
				return httpClientUtil.httpRequestSign(url, PostParamsUtil.packageUpdateEdocState(postSave.id, "6"));
			}
		}
		// Reached when step one or two fails. Steps already sent are not undone, e.g. a failed
		// dispatch leaves the state at "0".
		return false;
	}

	/**公文改为已发*/
	public boolean updateHdEdocStateById(DocumentPostSave postSave){
		// The Hd order differs: the state is set to 6 first and the dispatch follows, with both as
		// GET-style query strings.
		String url = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedocOper/updateEdocStateById";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		Gson g = new Gson();
		LogUtil.d("HttpClientService","updateEdocStateById url "+url);
		String requestUrl = url+"?id="+postSave.id+"&state=6";
		LogUtil.d("HttpClientService","updateHdEdocStateById url "+requestUrl);
		// The raw ApiResponseBase type is enough to read success; isNotEmpty guards a null parse
		// result.
		ApiResponseBase responseBase = g.fromJson(httpClientUtil.httpRequestReturnStr(requestUrl,null),new TypeToken<ApiResponseBase<String>>() {
		}.getType());
		if (ValidateUtil.isNotEmpty(responseBase) && responseBase.success){
			String dispatchUrl = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedocOper/edocDispatch";
			// Values are concatenated unencoded, e.g. id "7", mainSendOrgan "m", smsTips 1 give
			// "?id=7&mainSendOrgan=m&smsTips=1".
			String dispatchRequestUrl = dispatchUrl+"?id="+postSave.id+"&mainSendOrgan="+postSave.mainSendOrgan
					+"&smsTips="+postSave.smsTips;
			// printOrgan is sent under the key signOrgan; each optional field is appended only
			// when non-empty.
			if (ValidateUtil.isNotEmpty(postSave.printOrgan)){
				dispatchRequestUrl = dispatchRequestUrl+"&signOrgan="+postSave.printOrgan;
			}
			if (ValidateUtil.isNotEmpty(postSave.printNum)){
				dispatchRequestUrl = dispatchRequestUrl+"&printNum="+postSave.printNum;
			}
			if (ValidateUtil.isNotEmpty(postSave.copySendOrgan)){
				dispatchRequestUrl = dispatchRequestUrl+"&copySendOrgan="+postSave.copySendOrgan;
			}
			if (ValidateUtil.isNotEmpty(postSave.deadline)){
				dispatchRequestUrl = dispatchRequestUrl+"&deadline="+postSave.deadline;
			}
			ApiResponseBase response = g.fromJson(httpClientUtil.httpRequestReturnStr(dispatchRequestUrl,null),new TypeToken<ApiResponseBase<String>>() {
			}.getType());
			// True only when both the state update and the dispatch report success; a failed
			// dispatch leaves state 6 in place.
			if (ValidateUtil.isNotEmpty(response) && response.success){
				return true;
			}
		}
		return false;
	}

	/**公文改为已重新分发*/
	public boolean postReissue(String id,String mainSendOrgan,String printNum,int smsTips,String postDate){
		// Dispatch first, then state "6"; unlike updateEdocStateById there is no initial state
		// step.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);

		boolean isSuccess = httpClientUtil.httpRequestSign(ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/edocDispatch",PostParamsUtil.packageEdocReissue(id,mainSendOrgan,printNum,smsTips,postDate));
		if (isSuccess)
			return	httpClientUtil.httpRequestSign(ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/updateEdocStateById",PostParamsUtil.packageUpdateEdocState(id,"6"));
		return false;
	}
	/**
	 * All five values are always appended unencoded; a null String or deadline becomes the text
	 * "null" through string concatenation.
	 */
	public boolean postHdReissue(String id,String signOrgan,String printNum,int smsTips,String deadline){
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String dispatchUrl = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedocOper/edocDispatch";
		String requestUrl = dispatchUrl+"?id="+id+"&signOrgan="+signOrgan+"&printNum="+printNum
				+"&smsTips="+smsTips+"&deadline="+deadline;
		Gson g = new Gson();
		ApiResponseBase response = g.fromJson(httpClientUtil.httpRequestReturnStr(requestUrl,null),new TypeToken<ApiResponseBase<String>>() {
		}.getType());
		// The state update runs only after a successful dispatch, and both must succeed for true.
		if (ValidateUtil.isNotEmpty(response) && response.success){
			String stateUrl = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedocOper/updateEdocStateById";
			ApiResponseBase responseBase = g.fromJson(httpClientUtil.httpRequestReturnStr(stateUrl+"?id="+id+"&state=6",null),new TypeToken<ApiResponseBase<String>>() {
			}.getType());
			if (ValidateUtil.isNotEmpty(responseBase) && responseBase.success){
				return true;
			}
		}
		return false;
	}

	/**获取发文分发记录*/
	public ApiResponseBase<List<HdDistributionRecord>> getHdDistributionRecord(String edocBaseId) {
		// The body is {"edocBaseId":...}; the reply is parsed without a catch.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedoc/getDispatchSign";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		Gson gson = new Gson();
		Map<String, String> map = new HashMap<>();
		map.put("edocBaseId", edocBaseId);
		String resObj = httpClientUtil.syncConnectReturnStr(url, gson.toJson(map));
		ApiResponseBase<List<HdDistributionRecord>> resultObjectApiResponseBase = gson.fromJson(resObj,  new TypeToken<ApiResponseBase<List<HdDistributionRecord>>>() {
		}.getType());
		return resultObjectApiResponseBase;
	}

	/**二维码查询数据*/
	public ApiResponseBase<QrBean> queryQr(String address){
		// The address is appended unencoded as number, fetched with its own GET helper, and parsed
		// without a catch.
		String url = "http://invoice.example:10086/system/invoice/query?number="+address;
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String result = httpClientUtil.httpGetQrRequestReturnStr(url, "");
		Gson gson = new Gson();
		ApiResponseBase<QrBean> docRecBeans = gson.fromJson(result,  new TypeToken<ApiResponseBase<QrBean>>() {
		}.getType());
		return docRecBeans;
	}

	/**
	 * The person argument is sent under the key remark. hdHttpRequest takes the map, and its
	 * JSONObject reply is turned into text for Gson.
	 */
	public ApiResponseBase<String> addQr(String invoiceNumber,String projectNumber,String money,String invoiceDate,String person){
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		Gson g = new Gson();
		Map<String, String> map = new HashMap<>();
		map.put("invoiceNumber", invoiceNumber);
		map.put("projectNumber", projectNumber);
		map.put("money", money);
		map.put("invoiceDate", invoiceDate);
		map.put("remark", person);

		String result = httpClientUtil.hdHttpRequest("http://invoice.example:10086/system/invoice/add",map).toString();
		ApiResponseBase<String> response = g.fromJson(result, new TypeToken<ApiResponseBase<String>>() {
		}.getType());
		return response;
	}

	/**接收获取分发记录 */
	public DocApiBase<DocRecBean> getDistributionRecord(String edocBaseId) {
		// Logs and parses the reply without a catch; a null reply throws at the log line.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignQueryCmd/query";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String jsonStr = PostParamsUtil.packageDocSignDetialParams(edocBaseId);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		JSONObject resObj = httpClientUtil.syncConnectWithStr(url, jsonStr);
		LogUtil.d("HttpClientService","resObj"+resObj.toString());
		Gson gson = new Gson();
		DocApiBase<DocRecBean> docApiBase = gson.fromJson(resObj.toString(), new TypeToken<DocApiBase<DocRecBean>>() {
		}.getType());
		return docApiBase;
	}
	/**公文退回签收或条目 */
	public boolean postRecover(String id) {
		// Body from packagePostRecoverParams; the result is httpRequestSign's boolean.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/recover";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String jsonStr = PostParamsUtil.packagePostRecoverParams(id);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		return httpClientUtil.httpRequestSign(url, jsonStr);
	}
	public boolean postHdRecover(String id){
		// GET with ids in the query; true only when the reply parses and success is set.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedocOper/recover";
		String requestUrl = url+"?ids="+id;
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		ApiResponseBase response = new Gson().fromJson(httpClientUtil.httpGetRequestReturnStr(requestUrl,null),new TypeToken<ApiResponseBase<String>>(){}.getType());
		if (ValidateUtil.isNotEmpty(response) && response.success){
			return true;
		}
		return false;
	}

	/**获取机构树根节点 */
	public TreeApiBase<TreeBean> getDispatcherTreeRoot() {
		// Root of the organization tree from the Bsp base, with the JSON body from
		// packageRootTreeParams.
		String url = ServerIConst.getConnectUrlWithBsp()+"/command/ajax/com.inspur.gcloud.bsp.organization.cmd.StruCommand/getRootForHelp";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String jsonStr = PostParamsUtil.packageRootTreeParams();
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		String resObj = httpClientUtil.syncConnectReturnStr(url, jsonStr);
		Gson gson = new Gson();
		TreeApiBase<TreeBean> treeApiBase = gson.fromJson(resObj, new TypeToken<TreeApiBase<TreeBean>>() {
		}.getType());
		return treeApiBase;
	}
	public ApiResponseBase<List<HdTreeBean>> getHdDispatcherTreeRoot(){
		// The body is {"showOrganType":"1"}; the list of roots is parsed without a catch.
		String url = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedoc/getRootForHelp";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		Gson gson = new Gson();
		Map<String, String> map = new HashMap<>();
		map.put("showOrganType", "1");
		String responseStr = httpClientUtil.syncConnectReturnStr(url, gson.toJson(map));
		LogUtil.d("HttpClientService", "jsonStr  " + responseStr);
		ApiResponseBase<List<HdTreeBean>> treeApiBase = gson.fromJson(responseStr, new TypeToken<ApiResponseBase<List<HdTreeBean>>>() {
		}.getType());
		return treeApiBase;
	}

	/**获取下一级树 */
	public List<TreeBean> getDispatcherTreeChildren(String parentId) {
		// The parent id goes in the query, and the reply is a top-level JSON array bound straight
		// to List<TreeBean>.
		String url = ServerIConst.getConnectUrlWithBsp()+"/command/dispatcher/com.inspur.gcloud.bsp.organization.cmd.StruDispatcherCommand/getSelect";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		url = url+"?struId="+parentId+"&showOrganType=1";
		String resObj = httpClientUtil.syncConnectReturnStr(url, null);
		Gson gson = new Gson();
		List<TreeBean> treeBeans = gson.fromJson(resObj, new TypeToken<List<TreeBean>>() {
		}.getType());
		return treeBeans;
	}

	public List<HdTreeBean.Data> getHdDispatcherTreeChildren(String parentId,String type){

		// The same four values are sent twice, in the query string and again as the JSON body, so
		// a change must be made in both places.
		String url = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedoc/getSelect";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		url = url+"?struId="+parentId+"&struType="+type+"&showOrganType=1&choiceOrganType=1";
		Gson g = new Gson();
		Map<String, String> map = new HashMap<>();
		map.put("struId", parentId);
		map.put("struType", type);
		map.put("showOrganType", "1");
		map.put("choiceOrganType", "1");
		String result = httpClientUtil.syncConnectReturnStr(url, g.toJson(map));
		List<HdTreeBean.Data> treeBeans = g.fromJson(result, new TypeToken<List<HdTreeBean.Data>>() {
		}.getType());
		return treeBeans;
	}

	/**获取公文正文，附件信息等 */
	public ApiResponseBase<List<HdAttachment>> getHdAttachmentList(String edocBaseId) {
		// edocBaseId is sent under the key processId; a parse failure prints and returns null.
		Gson gson = new Gson();
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedoc/queryAttachments";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		Map<String, String> map = new HashMap<>();
		map.put("processId", edocBaseId);
		String result = httpClientUtil.syncConnectReturnStr(url, gson.toJson(map));
		try {
			ApiResponseBase<List<HdAttachment>> attachmentInfoHd = gson.fromJson(result, new TypeToken<ApiResponseBase<List<HdAttachment>>>() {
			}.getType());
			return attachmentInfoHd;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**获取公文正文，附件信息等 */
	public List<AttachmentBean> getAttachmentList(String edocBaseId) {
		// businessId and a fixed category are placed in the query; the reply is a JSON array and
		// null is returned on parse failure.
		String url = ServerIConst.getConnectUrlWithEx()+"/jsp/exchange/attachmentupload/attachment_mobile.jsp?businessId="+edocBaseId+"&category=ex";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String result = httpClientUtil.syncConnectReturnStr(url, null);
		try {
			List<AttachmentBean>   attachmentInfoList = new Gson().fromJson(result, new TypeToken<List<AttachmentBean>>() {
			}.getType());
			return attachmentInfoList;
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public String getDeleteAttachment(String fileId){
		// uuid and method=delete go in the query; the raw reply text is returned for the caller to
		// read.
		String url = ServerIConst.getConnectUrlWithEx()+"/UploadServlet?uuid="+fileId+"&method=delete";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		return  httpClientUtil.syncConnectReturnStr(url, null);
	}

	public String getHdDeleteAttachment(String fileId){
		// Same delete call against the Hd base under its /exedoc path.
		String url = ServerIConst.getConnectUrlWithHd()+"/exedoc/UploadServlet?uuid="+fileId+"&method=delete";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		return httpClientUtil.syncConnectReturnStr(url, null);
	}

	/**修改打印份数*/
	public boolean postEditPrintNum(String edocBaseId,int printNum){
		// The body holds the document id and the new count, packed by PostParamsUtil.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/updatePrintNum";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String jsonStr = PostParamsUtil.packageUpdatePrintNumParams(edocBaseId,printNum);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		return httpClientUtil.httpRequestSign(url,jsonStr);
	}
	public boolean postHdEditPrintNum(String id,int printNum){
		// GET with ids and printNum. Parse failure returns false, and otherwise the success flag
		// decides.
		String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedocOper/updatePrintNum";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String result = httpClientUtil.httpGetRequestReturnStr(url+"?ids="+id+"&printNum="+printNum, null);
		Gson g = new Gson();
		ApiResponseBase responseBase = null;
		try {
			responseBase = g.fromJson(result, new TypeToken<ApiResponseBase<String>>() {
			}.getType());
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		if (ValidateUtil.isNotEmpty(responseBase) && responseBase.success){
			return true;
		}
		return false;
	}
	/**获取发文列表 */
	public DocApiBase<DocRecBean> getDocumentPost(String type, int page,String searchKey) {
		// type selects which PostParamsUtil builder packs the body; all three share the offset and
		// searchKey.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseQueryCmd/queryEdocBase";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String jsonStr ="";
		// Offset uses 15 rows per page, e.g. page 2 gives 15.
		int page1 = (page-1)*15;
		// "EXCHANGE_EDOC_SEND" uses the cancel builder, "0" the post builder, and any other value,
		// including null, the release builder.
		if ("EXCHANGE_EDOC_SEND".equals(type))
			jsonStr = PostParamsUtil.packageDocCancelParams(page1, searchKey,type);
		else if ("0".equals(type))
			jsonStr = PostParamsUtil.packageDocPostParams(page1, searchKey,type);
		else
			jsonStr = PostParamsUtil.packageReleasePostParams(page1,searchKey,type);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		JSONObject resObj = httpClientUtil.syncConnectWithStr(url, jsonStr);
		Gson gson = new Gson();
		DocApiBase<DocRecBean> docApiBase = gson.fromJson(resObj.toString(), new TypeToken<DocApiBase<DocRecBean>>() {
		}.getType());
		return docApiBase;
	}



	public ApiResponseBase<List<SignList>> getHdDocumentPost(String assignmentState, int page,String searchKey,String wordNumber, String organ) {
		// Hd post list: a PostListParams is serialized by Gson and sent as the body.
		String url = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedoc/queryEdocBase";
		PostListParams params = new PostListParams();
		// equals is called on assignmentState, so it must be non-null. "5" is sent as edocState
		// "0", and every other value is passed through.
		if (assignmentState.equals("5"))
			params.edocState = "0";
		else
			params.edocState = assignmentState;
		// Only "0" sets isCancel, so "5" and "0" both send edocState "0" and differ only by
		// isCancel "1".
		if ("0".equals(assignmentState))
			params.isCancel = "1";
		// Page size 20 here, e.g. page 2 gives start 20.
		params.start = (page-1)*20;
		if (ValidateUtil.isNotEmpty(searchKey))
			params.subject = searchKey;
		if (ValidateUtil.isNotEmpty(wordNumber))
			params.wordNumber = wordNumber;
		if (ValidateUtil.isNotEmpty(organ))
			params.sendOrganName = organ;
		if (ValidateUtil.isNotEmpty(organ)||ValidateUtil.isNotEmpty(searchKey)||ValidateUtil.isNotEmpty(wordNumber))//按条件查询时放大limit以查出全部结果
			params.limit = 99;
		Gson gson = new Gson();
		String jsonStr = gson.toJson(params);
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		JSONObject resObj = httpClientUtil.syncConnectWithStr(url, jsonStr);
		LogUtil.d("HttpClientService","resObj  "+resObj);
		return gson.fromJson(resObj.toString(), new TypeToken<ApiResponseBase<List<SignList>>>() {}.getType());
	}
	/**签收公文 */
	public boolean postSignDoc(String id){
		// Signs with the fixed int 1 and fixed opinion text; postRejectSignDoc calls the same
		// builder and endpoint.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/updateSignInfo";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String jsonStr = PostParamsUtil.packagePostSignOrRejectDetialParams(id,1,"已收到");
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		return httpClientUtil.httpRequestSign(url,jsonStr);
	}
	public ApiResponseBase<String> postHdSignDoc(String id,boolean isSign,String organ){
		// Sign or refuse with the fixed opinion text; organ is sent as signCopOrgan.
		String url = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedocOper/updateSignInfo";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		Gson g = new Gson();
		Map<String, String> map = new HashMap<>();
		map.put("ids", id);
		map.put("opinion", "已收到");
		// isSign chooses "1", otherwise "2". With false the request matches postHdRejectSignDoc
		// except for the fixed opinion.
		if (isSign)
			map.put("signState", "1");
		else
			map.put("signState", "2");
		map.put("signCopOrgan", organ);
		// hdHttpRequest sends the map; the reply is logged at error level and then parsed without
		// a catch.
		JSONObject resObj = httpClientUtil.hdHttpRequest(url, map);
		LogUtil.e("HttpClientService","resObj  "+resObj.toString());
		ApiResponseBase<String> responseBase = g.fromJson(resObj.toString(), new TypeToken<ApiResponseBase<String>>() {
		}.getType());
		return responseBase;
	}

	public ApiResponseBase<String> postHdRejectSignDoc(String id,String opinion,String organ){
		// Always signState "2", with the caller's opinion text.
		String url = ServerIConst.getConnectUrlWithHd()+"/exedoc/mvc/msExedocOper/updateSignInfo";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		Gson g = new Gson();
		Map<String, String> map = new HashMap<>();
		map.put("ids", id);
		map.put("opinion", opinion);
		map.put("signState", "2");
		map.put("signCopOrgan", organ);
		JSONObject resObj = httpClientUtil.hdHttpRequest(url, map);
		LogUtil.e("HttpClientService","resObj  "+resObj.toString());
		ApiResponseBase<String> responseBase = g.fromJson(resObj.toString(), new TypeToken<ApiResponseBase<String>>() {
		}.getType());
		return responseBase;
	}


	/**签收拒绝 */
	public boolean postRejectSignDoc(String id,String opinion){
		// Same endpoint and builder as postSignDoc, with 2 and the caller's opinion instead of 1
		// and fixed text.
		String url = ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/updateSignInfo";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String jsonStr = PostParamsUtil.packagePostSignOrRejectDetialParams(id,2,opinion);
		LogUtil.d("HttpClientService","jsonStr  "+jsonStr);
		return httpClientUtil.httpRequestSign(url,jsonStr);
	}


	/** 获取关注列表 */
	public JSONObject getAttentionDocument(String urlStr,int start, int maxRows,String searchVal,String value) {
		// edocTitle and processType are always put, even null; paging follows the usual start and
		// maxRows guard.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("edocTitle", searchVal);
		reqParams.put("processType", value);
		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}
	/**
	 * One assignmentId parameter, returned as received.
	 */
	public JSONObject getOpinionAudit(String urlStr,String assignmentId) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("assignmentId", assignmentId);
		JSONObject resObj = httpClientUtil
				.syncConnect(urlStr, reqParams);
		return resObj;
	}

	/**获取已办列表 */
	public JSONObject getHandledDocument(String urlStr,int start, int maxRows,String searchVal,String processType) {
		// Same shape as getFinishedDocument: title, paging guard, then processType.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("edocTitle", searchVal);
		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		reqParams.put("processType", processType);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**提交 */
	public JSONObject req(String urlStr,Params mparam) {
		// Flattens a Params object into the form keys the submit pages read; a null mparam sends
		// an empty map.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (mparam != null) {
			if (mparam.mAssignmentId != null) {
				reqParams.put("assignmentId", mparam.mAssignmentId);
			}

			// The process id is sent twice, as process_id and processId.
			if (mparam.mProcessId != null) {
				reqParams.put("process_id", mparam.mProcessId);
				reqParams.put("processId", mparam.mProcessId);
			}

			if (mparam.mDocumentType != null && !mparam.mDocumentType.equals("")) {
				reqParams.put("taskType", mparam.mDocumentType);
			}

			// mID is sent twice, as id and data_id.
			if (mparam.mID != null) {
				reqParams.put("id", mparam.mID);
				reqParams.put("data_id", mparam.mID);
			}

			// ID always carries mAssignmentId. Hidden sends an empty replyOpinion and ishide=1,
			// while otherwise the opinion, dataId and formId are sent.
			if(mparam.ishide){
				reqParams.put("ID", mparam.mAssignmentId);
				reqParams.put("replyOpinion", "");
				reqParams.put("ishide", "1");
			}else{
				reqParams.put("ID", mparam.mAssignmentId);
				reqParams.put("replyOpinion", mparam.mOpinion);
				reqParams.put("dataId", mparam.dataId);
				reqParams.put("formId", mparam.formId);
			}

			if (mparam.mNextActorId != null) {
				reqParams.put("nextActorId", mparam.mNextActorId);
			}

			// opinion is added only when non-null, separately from the replyOpinion set above.
			if (mparam.mOpinion != null) {
				reqParams.put("opinion", mparam.mOpinion);
			}

			// A null mSms is sent as "0", so sms is always present.
			String sms = mparam.mSms;
			if(sms == null){
				sms = "0";
			}
			reqParams.put("sms",sms);

			// organId falls back to "" when no login data is cached.
			LoginInfoBean loginInfoBean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
			String organid = "";
			if (loginInfoBean != null) {
				organid = loginInfoBean.getmUserInfo().getUserOrganId();
			}
			reqParams.put("organId", organid);
			// vers always carries ModuleConfig.CLIENT_TYPE.
			reqParams.put("vers", ModuleConfig.CLIENT_TYPE);
		}

		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/** 获取公文已经完成列表*/
	public JSONObject getFinishedDocument(String urlStr,int start, int maxRows,String searchVal,String finshProcessType) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("edocTitle", searchVal);
		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		reqParams.put("processType", finshProcessType);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * Hands the stream straight to syncUpLoadFile; closing it is left to the caller or the helper.
	 */
	public JSONObject upLoadLocalAttachment(String urlStr,String fileUrl,InputStream is){
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		return httpClientUtil.syncUpLoadFile( urlStr, fileUrl,is);
	}

	/**
	 * Hd upload also passes edocId and userId to the helper.
	 */
	public JSONObject upLoadHdLocalAttachment(String url,String fileUrl,InputStream is,String edocId,String userId){

		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		return httpClientUtil.syncHdUpLoadFile( url, fileUrl,is,edocId,userId);

	}

	/**
	 * Downloads with an empty parameter map by POST into filepathname/filename; any failure
	 * propagates as an exception.
	 */
	public void downLoadAttach(String urlStr, String filepathname, String filename)throws Exception {
		LogUtil.d("HttpClientService","url" + urlStr);
		LogUtil.d("HttpClientService","filepath" + filepathname);
		LogUtil.d("HttpClientService","filename" + filename);
		Map<String, String> requestData = new HashMap<String, String>();
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		httpClientUtil.syncDownLoadFile(urlStr, requestData, HttpClientUtil.METHOD.POST, filepathname, filename);
	}

	/**
	 * inboxtype is added only when emailType is non-null; paging uses the usual guard.
	 */
	public JSONObject getEmailList(String urlStr,String emailType, int start, int maxRows) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		if (emailType != null) {
			reqParams.put("inboxtype", "" + emailType);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * Empty parameter map, so all request data must be in urlStr.
	 */
	public JSONObject req(String urlStr) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}
	/**
	 * groupId is sent under the key assignmentId and omitted when null.
	 */
	public JSONObject getOrgs(String urlStr,String groupId) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (groupId != null) {
			reqParams.put("assignmentId", groupId);
		}

		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * Maps arguments to the server keys mailTag to msgId, toOrgIds to receiverId, emailTitle to
	 * mailTitle, emailContent to mailSubject and attachIds to delmailAttId; preMsgId is sent only
	 * when non-null.
	 */
	public JSONObject sendOrSaveEmail(String urlStr,String msgIdStr, String mailTag,String toOrgIds, String emailTitle,
			String emailContent, String attachIds) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (msgIdStr != null) {
			reqParams.put("preMsgId", msgIdStr);
		}
		reqParams.put("msgId",mailTag);
		reqParams.put("receiverId", toOrgIds);
		reqParams.put("mailTitle", emailTitle);
		reqParams.put("mailSubject", emailContent);
		reqParams.put("delmailAttId", attachIds);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * Sends both message ids so the attachments of preMsgId can be copied to msgId.
	 */
	public JSONObject copyEmailAttachment(String urlStr,String msgId ,String preMsgId) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("msgId", msgId);
		reqParams.put("preMsgId", preMsgId);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * The id travels as msgId and is left out when null.
	 */
	public JSONObject getEmailContent(String urlStr,String emailTitleFlag) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (emailTitleFlag != null) {
			reqParams.put("msgId", emailTitleFlag);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}


	/**
	 * Paging guard as elsewhere, with addressType always present.
	 */
	public JSONObject getAddressList(String urlStr,String orgId, int addressListFlag, int start, int maxRows) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		// -1 means no type and is sent as "0", e.g. 2 gives "2".
		if (addressListFlag != -1) {
			reqParams.put("addressType", "" + addressListFlag);
		} else {
			reqParams.put("addressType", "" + 0);
		}
		if (orgId != null) {
			reqParams.put("organId", "" + orgId);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * organId is added only when non-null, next to the usual paging pair.
	 */
	public JSONObject getPlanList(String urlStr, String organId, int start, int maxRows) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (start >= 0 && maxRows != 0) {
			reqParams.put("start", "" + start);
			reqParams.put("maxRows", "" + maxRows);
		}
		if (organId != null) {
			reqParams.put("organId", "" + organId);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * A null planId returns null without making any request.
	 */
	public JSONObject getPlanDetails(String urlStr,String planId) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (planId != null) {
			reqParams.put("memberPlanId", "" + planId);
		} else {
			return null;
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * subject needs only non-blank text, e.g. "a" is sent, unlike the more-than-one-character rule
	 * in the duban filters.
	 */
	public JSONObject getNoticeList(String urlStr,String businessCode, String noticetitle) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("businessCode", businessCode);
		if (noticetitle != null && noticetitle.trim().length() > 0) {
			reqParams.put("subject", noticetitle);
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * The id is URL-encoded before being put in the map.
	 */
	public JSONObject getNoticeDetails(String urlStr,String notitceId) {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		try {
			// UTF-8 form encoding, e.g. a space becomes "+". If encoding fails, the key is simply
			// missing.
			reqParams.put("noticeId", URLEncoder.encode(notitceId, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}
	/** 公告内容*/
	public JSONObject getNoticeContent(String urlStr,String noticeId) {
		// A null noticeId returns null and no request is sent.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (noticeId != null) {
			reqParams.put("noticeId", noticeId);
		} else {
			return null;
		}
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * No parameters; the reply is logged, which relies on a non-null object.
	 */
	public JSONObject getIndexCount() {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject resObj = httpClientUtil.syncConnect(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/public/portal_info2.jsp", null);
		LogUtil.d("HttpClientService", "resObj" + resObj.toString());
		return resObj;
	}

	/**
	 * The raw text is parsed into AuditMenu, and parse errors print and leave null.
	 */
	public AuditMenu isShowAuditMenu() {
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String resStr = httpClientUtil.syncConnectReturnStr(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/public/isShowAuditMenu.jsp", null);
		LogUtil.d("HttpClientService", "isShowAuditMenu" + resStr);
		AuditMenu info = null;
		Gson gson = new Gson();
		try {
			info = gson.fromJson(resStr, new TypeToken<AuditMenu>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Reads a portal page and reduces its result field to a boolean.
	 */
	public boolean getIsShowDocExchange() {
		LogUtil.d("HttpClientService333", "in getIsShowDocExchange");
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String resStr = httpClientUtil.syncConnectReturnStr(ServerIConst.getConnectUrl() + "/jsp/portal_infoV2.jsp", null);
		Gson gson = new Gson();
		IsShowDocExchange info = null;
		try {
			info = gson.fromJson(resStr, new TypeToken<IsShowDocExchange>() {
			}.getType());
			// Only "1" gives true. A null info throws inside the try, so it yields false through
			// the catch, as unreadable JSON does.
			if ("1".equals(info.result)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @Description getWeeklySchedule
	 */
	public JSONObject getWeeklySchedule(String urlStr,String organId, String startDate, String endDate) {
		// organId is optional, while startDay and endDay are always put, even null.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		if (organId != null) {
			reqParams.put("organId", "" + organId);
		}
		reqParams.put("startDay", startDate);
		reqParams.put("endDay", endDate);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * @Description 获取系统账号
	 */
	public JSONObject getAccountPhone(String urlStr) {
		// Empty map; the account is read from the url's reply.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * @Description 设置系统账号
	 */
	public JSONObject setAccountPhone(String urlStr,String phone) {
		// The new number is sent as newNo.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("newNo", phone);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}
	
	/**
	 * @Description 设置账号密码
	 */
	public JSONObject setAccountPassword(String urlStr,String oldPassword,String newPassword) {
		// Both passwords are sent as plain form values under oldPassword and newPassword.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("oldPassword", oldPassword);
		reqParams.put("newPassword", newPassword);
		return httpClientUtil.syncConnect(urlStr, reqParams);
	}

	/**
	 * Host selection by stored environment, a JSON body of strings, and a lenient parse.
	 */
	public BulidBaseResponse<List<BuildProject>> getProjects(int type, int page, String title) {
		// The stored flag defaults to TYPE_CESHI when absent, so with nothing stored the CESHI
		// endpoint is used.
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
		// The first url is kept only when the stored value is neither TYPE_ZHENGSHI nor
		// TYPE_CESHI.
		String url ="http://203.0.113.1:8181/jsgccxdblb";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.2/hz/app/getProjects";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.3:8888/hzbid/app/getProjects";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			// All four values are put as strings, including the fixed size "15".
			obj.put("type", String.valueOf(type));
			obj.put("page",  String.valueOf(page));
			obj.put("title", title);
			obj.put("size", String.valueOf(15));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses the NoUtf request variant; any parse exception is swallowed and returns null.
		String result = httpClientUtil.httpRequestReturnStrNoUtf(url, obj.toString());
		Gson gson = new Gson();
		try {
			BulidBaseResponse<List<BuildProject>> projectInfos = gson.fromJson(result, new TypeToken<BulidBaseResponse<List<BuildProject>>>() {
			}.getType());
			return projectInfos;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Unlike getProjects, type is put as a JSON number, not a string.
	 */
	public ApiResponseBase<List<BulidingOpinion>> getBulidingOpinion(int type, String id) {
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
		String url = "http://203.0.113.1:8181/jsgccxzxyj";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.2/hz/app/getOpinion";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.3:8888/hzbid/app/getOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		Gson gson = new Gson();
		try {
			ApiResponseBase<List<BulidingOpinion>> opinions = gson.fromJson(result, new TypeToken<ApiResponseBase<List<BulidingOpinion>>>() {
			}.getType());
			return opinions;
		} catch (Exception e) {
		}
		return null;
	}
	/**中职代征意见，自有意见加意见征询列表*/
	public ApiResponseBase<List<List<BulidingOpinion>>> getSuperviseOpinion(String id, int type) {
		// The starting url equals the ZHENGSHI one, so only TYPE_CESHI changes the endpoint.
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
		String url ="http://203.0.113.2/hz/app/getOpinion";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.2/hz/app/getOpinion";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.3:8888/hzbid/app/getOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		Gson gson = new Gson();
		try {
			// The reply is bound as a list of opinion lists, one inner list per group.
			ApiResponseBase<List<List<BulidingOpinion>>> opinions = gson.fromJson(result, new TypeToken<ApiResponseBase<List<List<BulidingOpinion>>>>() {
			}.getType());
			return opinions;
		} catch (Exception e) {
		}
		return null;
	}
	/**中心与输入与收件箱交互意见*/
	public ApiResponseBase<List<List<BulidingOpinion>>> getNewSuperviseOpinion(String id, int type) {
		// Same request and parsing as getSuperviseOpinion; only the method name differs.
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
		String url ="http://203.0.113.2/hz/app/getOpinion";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.2/hz/app/getOpinion";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.3:8888/hzbid/app/getOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		Gson gson = new Gson();
		try {
			ApiResponseBase<List<List<BulidingOpinion>>> opinions = gson.fromJson(result, new TypeToken<ApiResponseBase<List<List<BulidingOpinion>>>>() {
			}.getType());
			return opinions;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The whole BuildReceiveOpinion is serialized by Gson as the body, and parse failure returns
	 * null.
	 */
	public ApiResponseBase<String> postReceiveOpinion(BuildReceiveOpinion opinion) {
		Gson gson = new Gson();
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
		String url = "http://203.0.113.1:8181/jsgctjsh";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.2/hz/app/receiveOpinion";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.3:8888/hzbid/app/receiveOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String jsonStr = gson.toJson(opinion);
		LogUtil.d("HttpClientService","jsonStr" + jsonStr);
		String resObj = httpClientUtil.syncConnectReturnStr(url, jsonStr);
		try {
			ApiResponseBase<String> receiveOpinionResult = gson.fromJson(resObj, new TypeToken<ApiResponseBase<String>>() {
			}.getType());
			return receiveOpinionResult;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same host selection as getBulidingOpinion; the reply is bound to a list of Attachment.
	 */
	public ApiResponseBase<List<Attachment>> getAccessorys(int type, String id) {
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
		String url = "http://203.0.113.1:8181/jsgchqfj";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.2/hz/app/getAccessorys";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.3:8888/hzbid/app/getAccessorys";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		Gson gson = new Gson();
		try {
			ApiResponseBase<List<Attachment>> builds = gson.fromJson(result, new TypeToken<ApiResponseBase<List<Attachment>>>() {
			}.getType());
			return builds;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The login id is appended unencoded to the query; a parse failure prints and returns null.
	 */
	public SynCaInfoResult getSynCaInfo(String loginUserId) {
		String url = ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/public/setCaInfo.jsp?loginUserId=" + loginUserId;
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String result = httpClientUtil.httpRequestReturnStr(url, null);
		LogUtil.d("HttpClientService22233", "getSynCaInfo result"+result);
		Gson gson = new Gson();
		SynCaInfoResult resultJson = null;
		try {
			resultJson = gson.fromJson(result, new TypeToken<SynCaInfoResult>() {}.getType());
		}catch (Exception e){
			e.printStackTrace();
		}
		return resultJson;
	}
	/**
	 * @Description 获取项目统计
	 */
	public ApiResponseBase<List<ProjectCount>> getProjectCount() {

		// Unlike the other project methods, nothing stored falls back to TYPE_DONGFANGTONG; a
		// value equal to neither branch constant keeps the first url.
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_DONGFANGTONG);
		String url = "http://203.0.113.1:8181/jsgchqdblbs";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.2/hz/app/getProjectCount";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.3:8888/hzbid/app/getProjectCount";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		// Sends an empty string as parameters; parse failure prints and leaves null.
		String result = httpClientUtil.httpRequestReturnStr(url, "");
		Gson gson = new Gson();
		ApiResponseBase<List<ProjectCount>> projectCounts = null;
		try {
			projectCounts = gson.fromJson(result, new TypeToken<ApiResponseBase<List<ProjectCount>>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return projectCounts;
	}

	/**
	 * @Description 获取用户信息
	 */
	public ApiResponseBase<UserInfoBean> getBuildUserInfo() {
		// Null parameters; the user info is read from the current session on the chosen host.
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_CESHI);
		String url = "http://203.0.113.1:8181/jsgchqyhxx";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.2/hz/app/getUserInfo";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.3:8888/hzbid/app/getUserInfo";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String result = httpClientUtil.httpRequestReturnStr(url, null);
		ApiResponseBase<UserInfoBean> userInfo = null;
		try {
			Gson gson = new Gson();
			userInfo = gson.fromJson(result, new TypeToken<ApiResponseBase<UserInfoBean>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return userInfo;
	}

	/**
	 * GP family: the stored flag defaults to TYPE_ZHENGSHI, and a third branch handles
	 * TYPE_NEW_CESHI.
	 */
	public BulidBaseResponse<List<BuildProject>> getGPNotDealProjects(int type, int page, String title) {
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/cxdblb";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getProjects";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getProjects";
		else if(sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getProjects";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", String.valueOf(type));
			obj.put("page",  String.valueOf(page));
			obj.put("title", title);
			obj.put("size", String.valueOf(15));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses the NoEncode request variant and swallows parse errors, returning null.
		String resStr = httpClientUtil.syncConnectReturnStrNoEncode(url, obj.toString());
		LogUtil.e("uuuu", "resStr "+resStr);
		Gson gson = new Gson();
		BulidBaseResponse<List<BuildProject>> projectInfos = null;
		try {
			projectInfos = gson.fromJson(resStr, new TypeToken<BulidBaseResponse<List<BuildProject>>>() {
			}.getType());
		} catch (Exception e) {
		}
		return projectInfos;
	}

	/**
	 * Same body and parsing as getGPNotDealProjects against the getYsProjects endpoints.
	 */
	public BulidBaseResponse<List<BuildProject>> getGPDealProjects(int type, int page, String title) {
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/cxyblb";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getYsProjects";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getYsProjects";
		else if(sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getYsProjects";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", String.valueOf(type));
			obj.put("page",  String.valueOf(page));
			obj.put("title", title);
			obj.put("size", String.valueOf(15));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStrNoEncode(url, obj.toString());
		LogUtil.e("vvvvv", "resStr "+resStr);
		Gson gson = new Gson();
		BulidBaseResponse<List<BuildProject>> projectInfos = null;
		try {
			projectInfos = gson.fromJson(resStr, new TypeToken<BulidBaseResponse<List<BuildProject>>>() {
			}.getType());
		} catch (Exception e) {
		}
		return projectInfos;
	}

	/**
	 * type is a JSON number and id a string; the reply is a list of opinion lists.
	 */
	public ApiResponseBase<List<List<BulidingOpinion>>> getGPOpinion(String id, int type) {
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/cxzxyj";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getOpinion";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getOpinion";
		else if(sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		LogUtil.e("vvvvvv", "中心意见 resStr "+resStr);
		Gson gson = new Gson();
		ApiResponseBase<List<List<BulidingOpinion>>> opinions = null;
		try {
			opinions = gson.fromJson(resStr, new TypeToken<ApiResponseBase<List<List<BulidingOpinion>>>>() {
			}.getType());
		} catch (Exception e) {
		}

		return opinions;
	}

	/**
	 * Builds the same request as getGPOpinion.
	 */
	public ApiResponseBase<List<List<BulidingOpinion>>> getNewGPOpinion(String id, int type) {
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/cxzxyj";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getOpinion";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getOpinion";
		else if(sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		LogUtil.e("vvvvvv", "中心意见 resStr "+resStr);
		Gson gson = new Gson();
		ApiResponseBase<List<List<BulidingOpinion>>> opinions = null;
		try {
			opinions = gson.fromJson(resStr, new TypeToken<ApiResponseBase<List<List<BulidingOpinion>>>>() {
			}.getType());
		} catch (Exception e) {
		}

		return opinions;
	}

	/**
	 * The opinion object is serialized whole as the body; a parse failure returns null.
	 */
	public ApiResponseBase<String> postGPReceiveOpinion(BuildReceiveOpinion opinion) {
		Gson gson = new Gson();
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/tjsh";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/receiveOpinion";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/receiveOpinion";
		else if(sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/receiveOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String resStr = httpClientUtil.syncConnectReturnStr(url, gson.toJson(opinion));
		try {
			ApiResponseBase<String> receiveOpinionResult = gson.fromJson(resStr, new TypeToken<ApiResponseBase<String>>() {
			}.getType());
			return receiveOpinionResult;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The body carries only the numeric type; the reply is a list of AuditStep.
	 */
	public ApiResponseBase<List<AuditStep>> getAuditorList(int type) {
		Gson gson = new Gson();
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/hqshlcjs";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getAuditStep";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getAuditStep";
		else if (sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getAuditStep";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		try {
			ApiResponseBase<List<AuditStep>> auditSteps = gson.fromJson(resStr, new TypeToken<ApiResponseBase<List<AuditStep>>>() {
			}.getType());
			return auditSteps;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * type, id and the current step go as JSON numbers and strings.
	 */
	public ApiResponseBase<List<AuditStep>> getRollbackStep(String id,int type, int step) {
		Gson gson = new Gson();
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/hqsyjshjs";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getRollbackStep";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getRollbackStep";
		else if (sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getRollbackStep";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
			obj.put("step", step);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		try {
			ApiResponseBase<List<AuditStep>> auditSteps = gson.fromJson(resStr, new TypeToken<ApiResponseBase<List<AuditStep>>>() {
			}.getType());
			return auditSteps;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same body as getRollbackStep against the getNextsStep endpoints.
	 */
	public ApiResponseBase<List<AuditStep>> getNextsStep(String id,int type, int step) {
		Gson gson = new Gson();
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/hqxyjshjs";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getNextsStep";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getNextsStep";
		else if (sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getNextsStep";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
			obj.put("step", step);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		try {
			ApiResponseBase<List<AuditStep>> auditSteps = gson.fromJson(resStr, new TypeToken<ApiResponseBase<List<AuditStep>>>() {
			}.getType());
			return auditSteps;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * @Description 获取项目统计
	 */
	public ApiResponseBase<List<ProjectCount>> getGPProjectCount() {

		// Empty string parameters; the reply is logged, and parse errors print and leave null.
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/hqdblbs";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getProjectCount";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getProjectCount";
		else if (sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getProjectCount";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String result = httpClientUtil.httpRequestReturnStr(url, "");
		Gson gson = new Gson();
		ApiResponseBase<List<ProjectCount>> projectCounts = null;
		LogUtil.d("HttpClientService","getGPProjectCount " + result);
		try {
			projectCounts = gson.fromJson(result, new TypeToken<ApiResponseBase<List<ProjectCount>>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return projectCounts;
	}

	/**
	 * type and id in a JSON body; the reply is logged at error level and parsed leniently.
	 */
	public ApiResponseBase<List<Attachment>> getGPAccessorys(int type, String id) {
		int sysType = (int) SharedPreferencesUtils.getParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
		String url = "http://203.0.113.1:8181/hqfj";
		if (sysType == Constants.TYPE_ZHENGSHI)
			url = "http://203.0.113.4:80/hp/app/getAccessorys";
		else if (sysType == Constants.TYPE_CESHI)
			url = "http://203.0.113.5:8001/hp-1/app/getAccessorys";
		else if (sysType == Constants.TYPE_NEW_CESHI)
			url = "http://203.0.113.5:8080/hp/app/getAccessorys";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		LogUtil.e("cccccc", "获取附件列表 "+resStr);
		Gson gson = new Gson();
		ApiResponseBase<List<Attachment>> builds = null;
		try {
			builds = gson.fromJson(resStr, new TypeToken<ApiResponseBase<List<Attachment>>>() {
			}.getType());
		} catch (Exception e) {
		}
		return builds;
	}

	/**
	 * type is appended unencoded with isNew=1, and the raw text is returned.
	 */
	public String getSynLogin(String type) {
		String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/public/synLogin.jsp?type="+type+"&isNew=1";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String result = httpClientUtil.httpRequestReturnStr(url, null);
		LogUtil.d("HttpClientService","getSynLogin" + result);
		return result;
	}

	/**
	 * The body is the empty JSON object "{}"; a parse failure returns null.
	 */
	public CaResult cqCa() {
		String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/public/cqCa.jsp";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		JSONObject obj = new JSONObject();
		String jsonStr = obj.toString();
		String result = httpClientUtil.getSyncConnectReturnStr(url, jsonStr);
		Gson gson = new Gson();
		CaResult caResult = null;
		try {
			caResult = gson.fromJson(result, new TypeToken<CaResult>() {
			}.getType());
		} catch (Exception e) {
		}
		return caResult;
	}

	//获取中心列表
	public ApiResponseBase<List<NoticeTypeSumList>> queryNoticeTypeSumList(){
		// Same "{}" body through the GET-style helper, with the reply bound to a list of sums.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String url ="http://203.0.113.6:22880/share/api/third/queryNoticeTypeSumList";
		JSONObject obj = new JSONObject();
		String jsonStr = obj.toString();
		String result = httpClientUtil.getSyncConnectReturnStr(url, jsonStr);
		Gson gson = new Gson();
		ApiResponseBase<List<NoticeTypeSumList>> opinions = null;
		try {
			opinions = gson.fromJson(result, new TypeToken<ApiResponseBase<List<NoticeTypeSumList>>>() {
			}.getType());
		} catch (Exception e) {
		}
		return opinions;
	}
	//获取中心某类型列表
	public ApiResponseBase<List<MineSoilTradeNotice>> queryAllNoticeList(int edocState, int start, String searchKey){
		// Builds a nested body: paging at the top and filters under params.
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext, classname);
		String url = "http://203.0.113.6:22880/share/api/third/queryAllNoticeList";
		JSONObject obj = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("type", String.valueOf(edocState));
			// start is sent as pageNo unchanged, not turned into an offset as the older lists do.
			obj.put("pageNo", String.valueOf(start));
			if (ValidateUtil.isEmpty(searchKey))
				params.put("title", "");
			else
				params.put("title", searchKey);
			// The shape is e.g. {"pageNo":"2","pageSize":"15","params":{"type":"3","title":""}};
			// an empty or null searchKey is sent as "".
			obj.put("params", params);
			obj.put("pageSize", String.valueOf(15));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = obj.toString();
		String result = httpClientUtil.syncConnectReturnStr(url, jsonStr);
		Gson gson = new Gson();
		ApiResponseBase<List<MineSoilTradeNotice>> noticeList = null;
		try {
			noticeList = gson.fromJson(result, new TypeToken<ApiResponseBase<List<MineSoilTradeNotice>>>() {
			}.getType());
		} catch (Exception e) {
		}
		return noticeList;
	}
	//获取通告详情
	public NoticeDetail queryNoticeDetail(String type,String id){
		// type and id become path segments unencoded, and the GET sends no parameters.
		String url = "http://203.0.113.6:22880/share/api/third/queryNoticeDetail/" + type + "/" + id;
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String result = httpClientUtil.httpGetRequestReturnStr(url, "");
		Gson gson = new Gson();
		NoticeDetail noticeDetail = null;
		try {
			noticeDetail = gson.fromJson(result, new TypeToken<NoticeDetail>() {
			}.getType());
		} catch (Exception e) {
		}
		return noticeDetail;
	}

	/**
	 * type 2 selects one host and every other type the second; both share the same path.
	 */
	public BulidBaseResponse<List<BuildProject>> getLrProjects(int type, int page, String title) {
		String url = type == 2 ? "http://203.0.113.6:22880/Client/PublicService/getProjects"
				: "http://203.0.113.7:8002/Client/PublicService/getProjects";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", String.valueOf(type));
			// These endpoints use currentPageNo and pageSize instead of page and size.
			obj.put("currentPageNo",  String.valueOf(page));
			if (ValidateUtil.isEmpty(title))
				obj.put("title", "");
			else
				obj.put("title", title);
			obj.put("pageSize", String.valueOf(15));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		Gson gson = new Gson();
		BulidBaseResponse<List<BuildProject>> projectInfos = null;
		try {
			projectInfos = gson.fromJson(resStr, new TypeToken<BulidBaseResponse<List<BuildProject>>>() {
			}.getType());
		} catch (Exception e) {
		}
		return projectInfos;
	}
	//中心意见
	public ApiResponseBase<List<BulidingOpinion>> getGuoTuOpinion(String id, int type) {
		// Same host switch on type; the reply is a flat opinion list.
		String url = type == 2 ? "http://203.0.113.6:22880/Client/PublicService/getOpinion"
				: "http://203.0.113.7:8002/Client/PublicService/getOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		Gson gson = new Gson();
		ApiResponseBase<List<BulidingOpinion>> opinions = null;
		try {
			opinions = gson.fromJson(resStr, new TypeToken<ApiResponseBase<List<BulidingOpinion>>>() {
			}.getType());
		} catch (Exception e) {
		}
		return opinions;
	}

	/**
	 * Sends id and type, and binds the reply to a list of AuditStep; null on parse failure.
	 */
	public ApiResponseBase<List<AuditStep>> getGuoTuAccessorys(String id, int type) {
		String url = type == 2 ? "http://203.0.113.6:22880/Client/PublicService/getAccessorys"
				: "http://203.0.113.7:8002/Client/PublicService/getAccessorys";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resStr = httpClientUtil.syncConnectReturnStr(url, obj.toString());
		Gson gson = new Gson();
		ApiResponseBase<List<AuditStep>> auditSteps = null;
		try {
			auditSteps = gson.fromJson(resStr, new TypeToken<ApiResponseBase<List<AuditStep>>>() {
			}.getType());
		} catch (Exception e) {
		}
		return auditSteps;
	}

	//反馈意见
	public ApiResponseBase<ReceiveOpinionResult> getGuoTuReceiveOpinion(MineSoilTradeReceiveOpinion opinionParam, int type) {
		// Same host switch; the parameter object is serialized whole with Gson.
		Gson gson = new Gson();
		String url = type == 2 ? "http://203.0.113.6:22880/Client/PublicService/receiveOpinion"
				: "http://203.0.113.7:8002/Client/PublicService/receiveOpinion";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String resStr = httpClientUtil.syncConnectReturnStr(url, gson.toJson(opinionParam));
		try {
			ApiResponseBase<ReceiveOpinionResult> receiveOpinionResult = gson.fromJson(resStr, new TypeToken<ApiResponseBase<ReceiveOpinionResult>>() {
			}.getType());
			return receiveOpinionResult;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * type becomes a path segment before submitFlow, and the SubmitFlowParam is the JSON body.
	 */
	public ApiResponseBase<ReceiveOpinionResult> submitFlow(String type, SubmitFlowParam submitFlowParam) {
		Gson gson = new Gson();
		String url = "http://203.0.113.6:22880/share/api/third/" + type + "/submitFlow";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String resStr = httpClientUtil.syncConnectReturnStr(url, gson.toJson(submitFlowParam));
		try {
			ApiResponseBase<ReceiveOpinionResult> receiveOpinionResult = gson.fromJson(resStr, new TypeToken<ApiResponseBase<ReceiveOpinionResult>>() {
			}.getType());
			return receiveOpinionResult;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same as submitFlow, but against the backFlow path.
	 */
	public ApiResponseBase<ReceiveOpinionResult> backFlow(String type, SubmitFlowParam submitFlowParam) {
		Gson gson = new Gson();
		String url = "http://203.0.113.6:22880/share/api/third/" + type + "/backFlow";
		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String resStr = httpClientUtil.syncConnectReturnStr(url, gson.toJson(submitFlowParam));
		try {
			ApiResponseBase<ReceiveOpinionResult> receiveOpinionResult = gson.fromJson(resStr, new TypeToken<ApiResponseBase<ReceiveOpinionResult>>() {
			}.getType());
			return receiveOpinionResult;
		} catch (Exception e) {
		}
		return null;
	}

	public CheckTkCAUser sysTkLogin(String username,String password,String seil){

		HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(mContext,classname);
		String url ="http://203.0.113.8:8090/api/LandOaHttp/CheckCAUser";
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("name", username);
		reqParams.put("password", password);
		reqParams.put("jessionid", seil);
		Gson g = new Gson();
		JSONObject resObj = httpClientUtil.syncConnect(url, reqParams);

		String resObjStr = resObj.toString();
		LogUtil.e("HttpClientService","resObj  "+resObj.toString());
		try {
			String resObjStr_sub = resObjStr.substring(1,resObjStr.length()-1).replace("\\","");

			CheckTkCAUser docApiBase = null;
			JSONObject object = null;

			object = new JSONObject(resObjStr);
			LogUtil.e("HttpClientService",object.toString());

			docApiBase = g.fromJson(resObjStr, new TypeToken<CheckTkCAUser>() {
			}.getType());
			LogUtil.e("HttpClientService","docApiBase"+docApiBase);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resObjStr_sub = resObjStr.substring(1,resObjStr.length()-1);
		return null;
	}

	public void alertDialog(Exception e){
	}

}
