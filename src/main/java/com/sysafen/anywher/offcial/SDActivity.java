/*
 * Like the other module pages, reuses WebViewActivity and overrides only the title and the
 * address. The organ id from the launch intent becomes a query parameter.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rennonix.common.ServerIConst;

/**
 * 三单联动: the module's page of the office server in a WebView, for the given organ.
 */
public class SDActivity extends WebViewActivity {
	public static final String KEY_USER_ORGAN_ID = "key_user_organ_id";

	public static Intent getIntent(Context context, String userOrganId) {
		Intent intent = new Intent(context, SDActivity.class);
		intent.putExtra(KEY_USER_ORGAN_ID, userOrganId);
		return intent;
	}

	@Override
	protected String getPageTitle() {
		return "三单联动";
	}

	@Override
	protected String getPageUrl() {
		// Uri.encode escapes characters that would break the query. When the extra is missing,
		// Uri.encode returns null and the address ends in userOrganId=null.
		return ServerIConst.getConnectUrl() + "/jsp/app/work/sd/tab.html?userOrganId="
				+ Uri.encode(getIntent().getStringExtra(KEY_USER_ORGAN_ID));
	}
}
