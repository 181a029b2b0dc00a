/*
 * Base class for background tasks that report to an optional RequestCallback. The Context is held
 * only weakly, so results are not delivered to a Context that has been collected. onPreExecute
 * signals beforeRequest. onPostExecute calls requestComplete and then onSafePostExecute only while
 * that Context is still reachable.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sysafen.anywher.callback.RequestCallback;

import java.lang.ref.WeakReference;

public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{

	protected WeakReference<Context> mContextWeakReference;

	protected RequestCallback<Result> mCallback;

	protected Exception mException;

	public SafeAsyncTask(Context context)
	{
		this(context, null);
	}

	public SafeAsyncTask(Context context, RequestCallback<Result> mCallback)
	{
		mContextWeakReference = new WeakReference<>(context);
		this.mCallback = mCallback;
	}

	/**
	 * 是否已回收
	 *
	 * @return true为已回收
	 */
	protected boolean isRecycle()
	{
		return mContextWeakReference.get() == null;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (mCallback != null)
		{
			mCallback.beforeRequest();
		}
	}

	@Override
	protected void onPostExecute(Result result)
	{
		// When the Context is gone, both calls are skipped, so requestComplete does not follow the
		// earlier beforeRequest.
		if (isRecycle())
			return;
		if (mCallback != null)
		{
			mCallback.requestComplete();
		}
		onSafePostExecute(result);
	}

	/**
	 * 安全的onPostExecute
	 */
	protected abstract void onSafePostExecute(Result result);
}
