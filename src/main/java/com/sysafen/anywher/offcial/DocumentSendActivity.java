/*
 * Adds only a launcher; all list behaviour is inherited from ActionTankenActivity, so changes made
 * there appear here as well.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;

/**
 * 公文待办 tile ("documentdaiban"): the document to-do list. ActionTankenActivity is that list
 * (its first tab is 待办), so this screen is it under the tile's own name.
 */
public class DocumentSendActivity extends ActionTankenActivity {

	/**
	 * No flags are added, so the caller's context has to be able to start an activity directly.
	 */
	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, DocumentSendActivity.class));
	}
}
