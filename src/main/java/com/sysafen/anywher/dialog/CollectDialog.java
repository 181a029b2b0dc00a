/*
 * Shows a title-less screen that lists the user's folders, fetched from the server, and files one
 * assignment into the folder the user taps. actionStart passes the assignment id through an Intent
 * extra. onCreate reads the id, sets up the list and loads the folders on a background task. Each
 * tap on a row calls addColl with that id and the folder's id. The screen closes only when the
 * server reports success.
 */
package com.sysafen.anywher.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.ApiBaseResponse;
import com.sysafen.anywher.beans.Collect;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 收藏对话框
 *
 */
public class CollectDialog extends AppCompatActivity {

    /**
     * 公文id
     */
    public static final String KEY_ASSIGNMENT_ID = "KEY_ASSIGNMENT_ID";
    String mAssignmentId;
    RecyclerView mRecyclerView;
    CollectAdapter mAdapter;

    /**
     * 开始gongneng
     *
     * @param context      语境
     * @param assignmentId 业务id
     */
    public static void actionStart(Context context, String assignmentId) {
        Intent intent = new Intent(context, CollectDialog.class);
        intent.putExtra(KEY_ASSIGNMENT_ID, assignmentId);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // Activity, such as an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_collect);
        // getStringExtra returns null when the extra is absent, and that null is passed unchanged
        // to every addColl call.
        mAssignmentId = getIntent().getStringExtra(KEY_ASSIGNMENT_ID);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CollectAdapter(this, false);
        mRecyclerView.setAdapter(mAdapter);

        // The folder list stays empty, with no message, when the response is null or empty or its
        // status is false.
        new SafeAsyncTask<Void, Void, ApiBaseResponse<List<Collect>>>(this) {
            @Override
            protected ApiBaseResponse<List<Collect>> doInBackground(Void... voids) {
                HttpClientService httpClientService =
                        new HttpClientService(CollectDialog.this, "CollectDialog");
                return httpClientService.qeuryFolder();
            }

            @Override
            protected void onSafePostExecute(ApiBaseResponse<List<Collect>> apiResponseBase) {
                if (ValidateUtil.isNotEmpty(apiResponseBase) && apiResponseBase.status) {
                    mAdapter.setData(apiResponseBase.result);
                }
            }
        }.execute();

        // Every tap starts its own request, so quick repeated taps can send the same add request
        // more than once.
        mAdapter.setOnItemClickListener(new OnItemClickListener<Collect>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, Collect data, int position) {
                addColl(mAssignmentId, data.id);
            }
        });
    }

    public void addColl(final String assignmentId, final String folderId) {
        // A fresh HttpClientService is built inside doInBackground, so the network call runs off
        // the main thread and the result is handled in onSafePostExecute.
        new SafeAsyncTask<Void, Void, ApiBaseResponse<String>>(this) {
            @Override
            protected ApiBaseResponse<String> doInBackground(Void... voids) {
                HttpClientService httpClientService =
                        new HttpClientService(CollectDialog.this, "CollectDialog");
                return httpClientService.addEdocCollHd(assignmentId, folderId);
            }

            @Override
            protected void onSafePostExecute(ApiBaseResponse<String> apiResponseBase) {
                // On success, result holds the text shown in the toast before the screen finishes.
                // On failure with a response, the same field is shown and the screen stays open so
                // another folder can be picked. A null response shows nothing.
                if (ValidateUtil.isNotEmpty(apiResponseBase) && apiResponseBase.status) {
                    ToastUt.showShort(apiResponseBase.result);
                    finish();
                } else if (apiResponseBase != null) {
                    ToastUt.showShort(apiResponseBase.result);
                }
            }
        }.execute();
    }

    /**
     * Binds each folder's folderName into tv_name of the item_collect row layout. It has no click
     * logic of its own; clicks come through the listener set in onCreate.
     */
    class CollectAdapter extends com.othershe.baseadapter.base.CommonBaseAdapter<Collect> {

        public CollectAdapter(Context context, boolean isOpenLoadMore) {
            super(context, isOpenLoadMore);
        }

        @Override
        protected void convert(final ViewHolder holder, Collect data) {
            holder.setText(R.id.tv_name, data.folderName);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_collect;
        }
    }
}
