/*
 * Opens NavigetActivity's settings tab as a standalone page, started through startActivity with a
 * flag carried in the inherited KEY_FLAG extra.
 */
package com.sysafen.anywher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * 个人设置 tile ("setting"): the settings of the home screen's "more" tab (phone, password, cache
 * folder, clearing the cache, update check, about) as a screen of its own. NavigetActivity holds
 * those settings, so this screen is it opened on that tab, without the bottom tab bar, and
 * back closes it instead of asking to quit the app.
 */
public class PersonalSettingActivity extends NavigetActivity {

	public static void startActivity(Context context, int flag) {
		Intent intent = new Intent(context, PersonalSettingActivity.class);
		intent.putExtra(KEY_FLAG, flag);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aWellcome.setText("个人设置");
		// Hides the bottom tab bar, since only the settings content belongs here.
		findViewById(R.id.main_bottom).setVisibility(View.GONE);
		mLogView.setVisibility(View.VISIBLE);
		// The header's log view is reused as a back arrow that just closes this screen.
		mLogView.setImageResource(R.drawable.return_log);
		mLogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		replaceUI(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back before NavigetActivity's handler can see it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
