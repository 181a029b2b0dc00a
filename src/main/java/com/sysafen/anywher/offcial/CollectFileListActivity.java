/*
 * Shows the user's collection folders as a vertical list of rows. initViews caches the row
 * container, sets the title and makes the back image finish the screen; initData then fetches the
 * folders on a background task. On success, it replaces the container's children with one inflated
 * row per folder. Tapping a row opens that folder's documents.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.beans.ApiBaseResponse;
import com.sysafen.anywher.beans.Collect;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;

import java.util.List;

public class CollectFileListActivity extends NewBaseActivity {

    private LayoutInflater mInflater;

    /**
     * Starts the screen with no extras, because the folder list is loaded by the screen itself.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, CollectFileListActivity.class));
    }

    LinearLayout mContentLl;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mContentLl = (LinearLayout) findViewById(R.id.ll_content);
        ((TextView) findViewById(R.id.welcome_text)).setText("收藏目录");
        mInflater = LayoutInflater.from(this);

        findViewById(R.id.log_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        new SafeAsyncTask<Void, Void, ApiBaseResponse<List<Collect>>>(this) {
            @Override
            protected ApiBaseResponse<List<Collect>> doInBackground(Void... voids) {
                return new HttpClientService(CollectFileListActivity.this, "CollectDialog").qeuryFolder();
            }

            @Override
            protected void onSafePostExecute(ApiBaseResponse<List<Collect>> apiResponseBase) {
                // Rows change only when a response exists and its status is true; otherwise any
                // rows already shown stay as they are.
                if (ValidateUtil.isNotEmpty(apiResponseBase) && apiResponseBase.status) {
                    // Clearing first keeps a repeated load from appending duplicate rows.
                    mContentLl.removeAllViews();
                    for (final Collect collect : apiResponseBase.result) {
                        // Passing the container as parent with attachToRoot false applies the
                        // row's layout params without adding the row yet; addView below adds it.
                        View view = mInflater.inflate(R.layout.item_collect_file, mContentLl, false);
                        TextView mTextView = (TextView) view.findViewById(R.id.tv_name);
                        mTextView.setText(collect.folderName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // collect is final and declared per iteration, so each listener
                                // keeps its own folder id.
                                DocumentColletionActivity.startActivity(view.getContext(), collect.id);
                            }
                        });
                        mContentLl.addView(view);
                    }
                }
            }
        }.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_file_list;
    }
}
