/*
 * Requests a fixed page on the configured server through HttpClientUtil's syncConnectSetCookie on
 * a background thread. Its result step then reloads the document-exchange count and rebuilds
 * MainActivity's menu grid.
 */
package com.sysafen.anywher;

import android.content.Context;

import com.sysafen.anywher.utils.SafeAsyncTask;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientUtil;

class CookieSyncTask extends SafeAsyncTask<Void,Void,Boolean> {
    final MainActivity activity;
    CookieSyncTask(final MainActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpClientUtil clientUtil = HttpClientUtil.getInstance(activity, "DocumentExchangeActivity");
        String path = ServerIConst.getConnectUrl() + "/jsp/gcloud_spV2.jsp";
        clientUtil.syncConnectSetCookie(path);
        return true;
    }

    @Override
    protected void onSafePostExecute(Boolean o) {
        // This follows the same order as MainActivity.setGridView: the count request is started
        // first, and the menu list and adapter that its result later edits are rebuilt right
        // after, in the same call.
        activity.initGridViewData();
        activity.initMenuDatas();
        activity.initMenuView();
    }
}
