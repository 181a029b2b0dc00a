/*
 * Edits and reads HttpClientUtil.mSessionId, a static string shared with the HTTP client, so every
 * change here alters the session value used by later requests. Two methods remove a stored value
 * from that string by plain substring replacement.
 */
package com.sysafen.anywher.utils;

import com.rennonix.httpclient.request.HttpClientUtil;

/**
 * 角色ID管理的工具类
 *
 */
public class RoleUtil {

    /**
     * 去掉角色因子
     */
    public static void cleanRole() {
        String userId = (String) SharedPreferencesUtils.getParam("cookie_user_id", "");
        try {
            // Removes every occurrence of the stored id, not just the first. A null mSessionId
            // throws inside the try and is only printed.
            if (HttpClientUtil.mSessionId.contains(userId)) {
                String sessionId = HttpClientUtil.mSessionId.replace(userId, "");
                LogUtil.d("RoleUtil", sessionId);
                HttpClientUtil.mSessionId = sessionId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去掉sessionId
     */
    public static void cleanAspSessionId() {
        String aspSessionId = (String) SharedPreferencesUtils.getParam("asp_session_id", "");
        LogUtil.d("RoleUtil", "sp " + aspSessionId);
        // There is no try here, so a null mSessionId throws to the caller.
        if (HttpClientUtil.mSessionId.contains(aspSessionId)) {
            HttpClientUtil.mSessionId = HttpClientUtil.mSessionId.replace(aspSessionId, "");
        }
    }

    public static boolean getIsDirector() {
        String roleId = null;
        if (ValidateUtil.isNotEmpty(HttpClientUtil.mSessionId)) {
            String[] strings = HttpClientUtil.mSessionId.split(",");
            // Example: for "a,roleId=X,b", roleId becomes "roleId=X". If several segments contain
            // roleId, the last one wins.
            for (String string : strings) {
                if (string.contains("roleId")) {
                    roleId = string;
                }
            }
        }
        // Returns false when no segment mentions roleId, and also when the chosen segment contains
        // the listed id.
        boolean isDirectorRole = roleId != null && !roleId.contains("9af0493fa41d86013fa8dd9e0d0020");
        return isDirectorRole;
    }
}
