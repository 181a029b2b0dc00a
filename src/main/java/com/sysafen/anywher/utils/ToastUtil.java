/*
 * Builds toasts from the app's own R.layout.toast, puts the text into its R.id.message view, and
 * centers the toast vertically. showToast builds one and shows it in a single call.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.R;

public class ToastUtil extends Toast
{

	/**
	 * Holds only the latest toast. Each showToast replaces the reference without cancelling a
	 * toast that is already showing.
	 */
	private static Toast mToast;

	public ToastUtil(Context context)
	{
		super(context);
	}

	public static Toast makeText(Context context, CharSequence text, int duration)
	{
		Toast result = new Toast(context);

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.toast, null);
		TextView tv = (TextView) v.findViewById(R.id.message);
		tv.setText(text);

		result.setView(v);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);

		return result;
	}

	public static void showToast(Context context, String text)
	{
		mToast = makeText(context, text, 100);
		mToast.show();
	}

}
