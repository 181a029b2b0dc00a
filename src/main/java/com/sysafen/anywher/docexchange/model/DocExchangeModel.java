/*
 * Builds request URLs from the base address returned by ServerIConst.getConnectUrl() and sends
 * them through NetWorkUtil. The caller's Callback is passed straight through, so the caller
 * handles every response. mobileLogin posts the user id, SSO token and a fixed organisation group
 * as parameters. getOrganNameById issues a GET with the id in the query string and an empty
 * parameter map.
 */
package com.sysafen.anywher.docexchange.model;

import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.NetWorkUtil;
import com.rennonix.common.ServerIConst;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DocExchangeModel {

    /**
     * 用户登入bdp,组织机构传入boluo
     */
    public static void mobileLogin(String oaUserId, String ssoToken, Callback callback) {
        String url = ServerIConst.getConnectUrl()
                + "/exbsp/exedocLogin/mobileLogin";
        LogUtil.e("DocExchangeModel", "oaUserId " + oaUserId);
        Map params = new HashMap();
        params.put("oaUserId", oaUserId);
        params.put("ssoToken", ssoToken);
        params.put("organGroup", "boluo");
        // Only the parameter names are logged here, so the token value is not written to the log.
        LogUtil.e("DocExchangeModel", "params " + params.keySet());
        NetWorkUtil.post(url, params, callback);
    }

    public static void getOrganNameById(String id, Callback callback) {
        String url = ServerIConst.getConnectUrl() + "/exedoc/mvc/msExedoc/getOrganNameById?id=" + id;
        Map params = new HashMap();
        LogUtil.e("DocExchangeModel", "params " + params);
        NetWorkUtil.get(url, params, callback);
    }
}
