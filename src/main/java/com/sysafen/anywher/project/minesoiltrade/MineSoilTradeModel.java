/*
 * Static helpers for the trade screens' server calls. Each one builds a parameter map or a JSON
 * object and hands it, with the caller's Callback, to NetWorkUtil, so results arrive only through
 * that callback. Most calls go to fixed LandOaHttp endpoints on one host, while queryFormopinion
 * builds its address from ServerIConst.getConnectUrl() and sends JSON. Nothing is kept between
 * calls.
 */
package com.sysafen.anywher.project.minesoiltrade;

import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.project.entity.OpinionParam;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.NetWorkUtil;
import com.rennonix.common.ServerIConst;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 土矿
 */

public class MineSoilTradeModel {

    private static final String TAG = "MineSoilTradeModel";

    // 登录认证
    public static void sysLogin(String loginName, String loginPwd, String sessionId, Callback callback) {
        // Posts the login name, password and session id as form fields under the keys name,
        // password and jessionid.
        String url = "http://203.0.113.10:8088/api/LandOaHttp/CheckCAUser";
        Map<String, String> param = new HashMap<>();
        param.put("name", loginName);
        param.put("password", loginPwd);
        param.put("jessionid", sessionId);
        NetWorkUtil.post(url, param, callback);
    }

    public static void getProjectList(Callback callback) {
        Map<String, String> param = new HashMap<>();
        // Logs an empty map, since this GET carries no parameters.
        LogUtil.e(TAG, "map " + param);
        NetWorkUtil.get("http://203.0.113.10:8088/api/LandOaHttp/GetProjectList", param, callback);
    }


    // 通过通知id查审核数据
    public static void approvalUsers(String noticeId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("id", noticeId);
        LogUtil.e(TAG, "map " + param);
        NetWorkUtil.get("http://203.0.113.10:8088/api/LandOaHttp/ApprovalUsers", param, callback);
    }

    public static void queryFormopinion(Callback callback) {
        String url = ServerIConst.getConnectUrl() + "/command/ajax/com.lc.dcwork.edoc.optiontemplate.cmd.OptionTemplateQueryCmd/queryOptionTemplate";

        // Reads the login record stored under "LOGIN_INFO". It and its mUserInfo must be set
        // before this call, or the memberId read throws NullPointerException.
        LoginInfoBean bean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");

        OpinionParam param = new OpinionParam();

        param.params = new OpinionParam.Params();
        param.context = new OpinionParam.Context();
        param.context.map = new Object();
        param.params.map = new OpinionParam.Map();
        // Only memberId is filled, taken from the user's userOrganId.
        param.params.map.memberId = bean.mUserInfo.userOrganId;

        NetWorkUtil.postJson(url, param, callback);
    }

    /**
     * Same endpoint as approvenew, but without proposedOpinions.
     */
    public static void approve(String noticeId, String userId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("id", noticeId);
        param.put("approverUserCode", userId);
        LogUtil.e(TAG, "map " + param);
        NetWorkUtil.post("http://203.0.113.10:8088/api/LandOaHttp/Approve", param, callback);
    }

    // 带审批意见审核
    public static void approvenew(String noticeId, String userId,String proposedOpinions, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("id", noticeId);
        param.put("approverUserCode", userId);
        // Adds the opinion text; otherwise the request matches approve.
        param.put("proposedOpinions", proposedOpinions);
        LogUtil.e(TAG, "map " + param);
        NetWorkUtil.post("http://203.0.113.10:8088/api/LandOaHttp/Approve", param, callback);
    }

    //回退意见
    public static void approveInReturn(String noticeId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("id", noticeId);
        LogUtil.e(TAG, "map " + param);
        // Sent as a GET carrying only the notice id.
        NetWorkUtil.get("http://203.0.113.10:8088/api/LandOaHttp/ApproveInReturn", param, callback);
    }


}
