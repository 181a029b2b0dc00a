package com.sysafen.anywher.offcial;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;

public class DocumentProcessActivity extends MainActivity implements View.OnClickListener{    
	LinearLayout mWordEditHistoryContainer;
	BackGroundThread backJobDocEditHostory;
	RemoteFileBean[] mRemoteWordEditHistoryFiles;
	
	DefaultProgress mDefaultProgress;
	int edocporectflag = 0;
	int yzedocflag = 0;
	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, so the
	 * Toasts and view updates below run on that thread.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The progress indicator is hidden for every message code, including unknown ones,
			// before dispatching.
			if (mDefaultProgress != null){
				mDefaultProgress.hidden();
			}
			switch (msg.what) {
			case 1:// 正文上传处理
				// Both flags are reset on success and on failure (codes 1 and 2), but not by the
				// other codes.
				edocporectflag=0;
				yzedocflag=0;
				// The data is refreshed before the history job starts, and the job is skipped when
				// it was never created.
				UpdataEditHostoryDatas();
				if (backJobDocEditHostory != null)
					backJobDocEditHostory.start();
				break;
			case 2:// 正文上传处理
				edocporectflag=0;
				yzedocflag=0;
				Toast.makeText(DocumentProcessActivity.this, "正文信息上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case 900:// 获取正文编辑历史记录
				// The history is laid out only when the container exists and at least one remote
				// file is present. Any exception from the layout is caught and reported by a
				// Toast, so the handler keeps running.
				if (mWordEditHistoryContainer != null
						&& mRemoteWordEditHistoryFiles != null&& mRemoteWordEditHistoryFiles.length > 0) {
					try {
						layoutDocEditHistory();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(DocumentProcessActivity.this, "系统异常.", Toast.LENGTH_LONG).show();
					}
				}
				Toast.makeText(DocumentProcessActivity.this, "正文信息上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case 10011:
				Toast.makeText(DocumentProcessActivity.this, "正文信息上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case 10012:
				Toast.makeText(DocumentProcessActivity.this, "正文修订上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case 10013:
				Toast.makeText(DocumentProcessActivity.this, "附件上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case 10014:
				Toast.makeText(DocumentProcessActivity.this, "正文信息丢失,请重新下载修改保存!",Toast.LENGTH_LONG).show();
				break;
			case 10015:
				Toast.makeText(DocumentProcessActivity.this, "附件信息丢失,请重新下载修改保存!",Toast.LENGTH_LONG).show();
				break;
			case 10016:
				Toast.makeText(DocumentProcessActivity.this, "正文修订记录丢失,请重新下载修改保存!",Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};
}
