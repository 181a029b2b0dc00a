/*
 * Tracks whether pen selection is enabled and whether the stylus side key is enabled, and combines
 * the two into one of four PenSelectState values. The pen-selection flag is held in memory, loaded
 * from the app's private preferences by init and written back by dispose. The side-key flag is
 * read from a system setting on every state query.
 */
package com.elnovex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class PenSelectAction {
	public enum PenSelectState{
		PEN_SELECT_DISENABLED_ON,//手写笔开启状态，侧键关闭
    	PEN_SELECT_DISENABLED_OFF,//手写笔关闭状态，侧键关闭
    	PEN_SELECT_ON,//手写笔开启状态，侧键开启
    	PEN_SELECT_OFF//手写笔关闭状态，侧键开启
	}
	
	public static final String SP_PEN_SELECT_ENABLED = "pen_select";
	
	/**
	 * 侧键のコントロール設定を管理するためのKEY
	 */
	private static final String VALUENAME_SIDEBUTTON_DISABLED = "sidebutton_disabled";
	
	private boolean mSideKeyEnabled = true;
	private boolean mPenSelectEnabled = false;
	
	private Context mContext = null;
	ContentResolver mContentResolver;
	public PenSelectAction(Context ctx){
		mContext = ctx;
		mContentResolver = mContext.getContentResolver();
	}


	/**
	 * 侧键が有効かどうかをチェック
	 * 
	 * @return 侧键が開いているかどうか
	 */
	private boolean isSideKeyEnable(){
		// A positive setting value means the side key is disabled; a missing setting defaults to
		// 0, so the key counts as enabled.
		mSideKeyEnabled = Settings.System.getInt(mContentResolver, VALUENAME_SIDEBUTTON_DISABLED, 0) > 0 ? false : true;
		return mSideKeyEnabled;
	}
	
	public void setPenSelectEnable(boolean enable){
		mPenSelectEnabled = enable;
	}
	
	/**
	 * 手書き選択機能が有効かどうか
	 * 
	 * @return 手書き機能が開いているかどうか
	 */
	public boolean isPenSelectEnable(){
		return mPenSelectEnabled;
	}
	
	/**
	 * 侧键と手書き機能の状態を取得する
	 * 
	 * @return 状態
	 */
	public PenSelectState getPenSelectState(){
		// The side key is checked first, then the pen flag; for example, a disabled side key with
		// pen selection on gives PEN_SELECT_DISENABLED_ON.
		if(isSideKeyEnable()){
	        if(mPenSelectEnabled){
	        	return PenSelectState.PEN_SELECT_ON;
	        }else{
	        	return PenSelectState.PEN_SELECT_OFF;
	        }
		}else{
	        if(mPenSelectEnabled){
	        	return PenSelectState.PEN_SELECT_DISENABLED_ON;
	        }else{
	        	return PenSelectState.PEN_SELECT_DISENABLED_OFF;
			}
		}
	}
	
	public void init(){
        // The preferences file is named after the package, and dispose writes to the same file, so
        // the flag survives between runs.
        final SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        mPenSelectEnabled = sp.getBoolean(SP_PEN_SELECT_ENABLED, false);

		Uri keyUri = Settings.System.getUriFor(VALUENAME_SIDEBUTTON_DISABLED);
		// new Handler() binds to the calling thread's Looper, so init must run on a thread that
		// has one.
		mContentResolver.registerContentObserver(keyUri, false, new ContentObserver(new Handler()) {
        });
	}
	
	public void dispose(){
        final SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        
		editor.putBoolean(SP_PEN_SELECT_ENABLED, mPenSelectEnabled);
		// commit writes synchronously, so the flag is stored before dispose returns.
		editor.commit();
	}
}
