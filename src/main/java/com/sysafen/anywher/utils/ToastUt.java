/*
 * Shows short or long system toasts through the application Context, so no Activity is needed.
 * Text or a resource id that ValidateUtil.isEmpty rejects shows nothing.
 */
package com.sysafen.anywher.utils;

import android.widget.Toast;

import com.sysafen.anywher.application.OfficeAnywherApplication;

public class ToastUt
{

	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private ToastUt()
	{
	}

	public static void showShort(CharSequence text)
	{

		if (ValidateUtil.isEmpty(text))
			return;

		Toast.makeText(OfficeAnywherApplication.getContextObject(), text, Toast.LENGTH_SHORT).show();

	}

	public static void showLong(CharSequence text)
	{
		if (ValidateUtil.isEmpty(text))
			return;

		Toast.makeText(OfficeAnywherApplication.getContextObject(), text, Toast.LENGTH_LONG).show();

	}

	public static void showShort(int resId)
	{
		if (ValidateUtil.isEmpty(resId))
			return;
		Toast.makeText(OfficeAnywherApplication.getContextObject(), resId, Toast.LENGTH_SHORT).show();

	}
}
