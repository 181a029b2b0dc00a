/*
 * Fills a LinearLayout with one row per attachment, each inflated from attachment_item_layout with
 * a name label and a delete button. Rows for server attachments come from a list of AttachmentBean
 * or HdAttachment, and their delete button calls deleteAttachment or hdDeleteAttachment, which
 * removes the row only after the server confirms. Rows for a picked local file come from a content
 * Uri and are removed at once without any request. Each row is tagged with its bean and each
 * delete button with its row, which is how the click handlers find what to act on.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.AttachmentBean;
import com.sysafen.anywher.callback.SuccessCallback;
import com.sysafen.anywher.docexchange.bean.HdAttachment;
import com.sysafen.anywher.https.HttpClientService;

import org.json.JSONObject;

import java.util.List;

/**
 * 附件工具类
 */

public class AttachmentUtil {

    /**
     * Appends a row per HdAttachment in list order, reading data.FILE_NAME and data.FILE_ID;
     * existing children are kept, so a second call with the same list adds the rows again.
     * clickListener, if given, is shared by all rows and must tell them apart through the row's
     * tag.
     */
    public static void addHdDocumentAttachment(final Context context,
                                             final LinearLayout attachmentView,
                                             List<HdAttachment> arrachmentList,
                                             boolean isShowDelete,
                                             View.OnClickListener clickListener) {
        // An empty list or a null container adds nothing and returns quietly.
        if (ValidateUtil.isEmpty(arrachmentList)) {
            return;
        }
        if (attachmentView == null) {
            return;
        }

        for (final HdAttachment attachmentBean : arrachmentList) {
            // Inflating with a null parent drops the layout_* attributes of the item's root, which
            // is why explicit LayoutParams are set below.
            final RelativeLayout attView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.attachment_item_layout,null);
            TextView textView = (TextView) attView.findViewById(R.id.attachment_item_name);
            Button deleteButton = (Button) attView.findViewById(R.id.attachment_delete_action);
            if (isShowDelete) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so the hidden button still takes its space in the row.
                deleteButton.setVisibility(View.INVISIBLE);
            }
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is read from the button's tag, set further down, and shadows the
                    // outer attView; both refer to the same view.
                    View attView = (View) view.getTag();
                    if (attView != null) {
                        // The row is removed only when the server reports the file deleted.
                        hdDeleteAttachment(attView.getContext(), attachmentBean.data.FILE_ID, new SuccessCallback() {
                            @Override
                            public void success() {
                                LogUtil.d("AttachmentUtil", "delete Success");
                                ToastUt.showShort("删除成功");
                                // Removes only the view; the list passed in is not changed.
                                attachmentView.removeView(attView);
                            }
                        });
                    }
                }
            });
            textView.setText(attachmentBean.data.FILE_NAME);
            // The row's tag holds the bean, so clickListener can read which attachment was tapped
            // with view.getTag().
            attView.setTag(attachmentBean);
            // The delete button's tag is its row, which the delete handler removes.
            deleteButton.setTag(attView);
            RelativeLayout.LayoutParams  rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 15 gap between rows varies with screen density.
            rlp.setMargins(0, 15, 0, 0);
            attView.setLayoutParams(rlp);
            // Without a listener the row itself reacts to no taps.
            if (clickListener != null) {
                attView.setOnClickListener(clickListener);
            }
            attachmentView.addView(attView);
        }
    }


    /**
     * Same as addHdDocumentAttachment, but reads fileName and fileID directly from each
     * AttachmentBean and deletes through deleteAttachment.
     */
    public static void addDocumentAttachment(final Context context,
                                             final LinearLayout attachmentView,
                                             List<AttachmentBean> arrachmentList,
                                             boolean isShowDelete,
                                             View.OnClickListener clickListener) {
        if (ValidateUtil.isEmpty(arrachmentList)) {
            return;
        }
        if (attachmentView == null) {
            return;
        }
        
        for (final AttachmentBean attachmentBean : arrachmentList) {
            final RelativeLayout attView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.attachment_item_layout,null);
            TextView textView = (TextView) attView.findViewById(R.id.attachment_item_name);
            Button deleteButton = (Button) attView.findViewById(R.id.attachment_delete_action);
            if (isShowDelete) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View attView = (View) view.getTag();
                    if (attView != null) {
                        // Deletes by fileID; the row stays on screen when the server refuses or
                        // the call fails.
                        deleteAttachment(attView.getContext(), attachmentBean.fileID, new SuccessCallback() {
                            @Override
                            public void success() {
                                LogUtil.d("AttachmentUtil", "delete Success");
                                ToastUt.showShort("删除成功");
                                attachmentView.removeView(attView);
                            }
                        });
                    }
                }
            });
            textView.setText(attachmentBean.fileName);
            attView.setTag(attachmentBean);
            deleteButton.setTag(attView);
            RelativeLayout.LayoutParams  rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.setMargins(0, 15, 0, 0);
            attView.setLayoutParams(rlp);
            if (clickListener != null) {
                attView.setOnClickListener(clickListener);
            }
            attachmentView.addView(attView);
        }
    }

    /**
     * The callback runs only when the server answers {"success": true}; a refusal or a failed
     * call is told as 删除失败.
     */
    public static void hdDeleteAttachment(final Context context,final String fileId, final SuccessCallback callback) {

        // The request runs in doInBackground and its Boolean result is passed to
        // onSafePostExecute, which picks the callback or the failure toast.
        new SafeAsyncTask<Void, Void, Boolean>(context) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpClientService hcs = new HttpClientService(context,
                        "AttachmentUtil");
                try {
                    // optBoolean gives false when "success" is absent or not a boolean-like value,
                    // so {"msg":"ok"} counts as a failure; a body that is not JSON throws and also
                    // gives false.
                    return new JSONObject(hcs.getHdDeleteAttachment(fileId)).optBoolean("success");
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onSafePostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    callback.success();
                } else {
                    ToastUt.showShort("删除失败");
                }
            }
        }.execute();
    }


    /**
     * Like hdDeleteAttachment, the callback runs only when the server reports success.
     */
    public static void deleteAttachment(final Context context,final String fileId, final SuccessCallback callback) {

        new SafeAsyncTask<Void, Void, Boolean>(context) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpClientService hcs = new HttpClientService(context,
                        "AttachmentUtil");
                try {
                    // Same handling as hdDeleteAttachment, but the body comes from
                    // getDeleteAttachment.
                    return new JSONObject(hcs.getDeleteAttachment(fileId)).optBoolean("success");
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onSafePostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    callback.success();
                } else {
                    ToastUt.showShort("删除失败");
                }
            }
        }.execute();
    }

    /**
     * Adds a row for a file picked from a content Uri but not yet uploaded: the bean is marked
     * isLocal and keeps the Uri, and its delete button only removes the row. A null Uri adds
     * nothing.
     */
    public static void addLocalAttachment(Context context,Uri uri, final LinearLayout attachmentView) {
        if (uri == null) {
            return;
        }

        // Only column 0, DISPLAY_NAME by the projection's order, is read below.
        Cursor returnCursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        String name = null;
        try {
            if (returnCursor != null && returnCursor.moveToFirst()) {
                name = returnCursor.getString(0);
            }
        }finally {
            // Closed in finally so the cursor is released even when reading the name throws.
            if (returnCursor != null) {
                returnCursor.close();
            }
        }
        if(name == null){
            // Fallback when the provider gives no name; e.g. a Uri ending in /files/report.pdf is
            // listed as "report.pdf".
            name = uri.getLastPathSegment();
        }
        
        final AttachmentBean attachmentBean = new AttachmentBean();
        attachmentBean.localUri = uri;
        attachmentBean.fileName = name;
        attachmentBean.isLocal = true;

        final RelativeLayout attView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.attachment_item_layout,null);
        TextView textView = (TextView) attView.findViewById(R.id.attachment_item_name);
        Button deleteButton = (Button) attView.findViewById(R.id.attachment_delete_action);
        // Visibility is not set here, so the button shows as the layout declares it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View attView = (View) view.getTag();
                if (attView != null) {
                    // Only the view goes; no request is sent because the file exists only on the
                    // device.
                    attachmentView.removeView(attView);
                }
            }
        });
        textView.setText(attachmentBean.fileName);
        // Tagged like the server rows, so code reading the container can tell a local bean by
        // isLocal and localUri.
        attView.setTag(attachmentBean);
        deleteButton.setTag(attView);
        RelativeLayout.LayoutParams  rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, 15, 0, 0);
        attView.setLayoutParams(rlp);
        attachmentView.addView(attView);
    }

    /**
     * Same as addLocalAttachment, but wraps the name and Uri in an HdAttachment.
     */
    public static void addHdLocalAttachment(Context context,Uri uri, final LinearLayout attachmentView) {
        if (uri == null) {
            return;
        }

        Cursor returnCursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        String name = null;
        try {
            if (returnCursor != null && returnCursor.moveToFirst()) {
                name = returnCursor.getString(0);
            }
        }finally {
            if (returnCursor != null) {
                returnCursor.close();
            }
        }
        if(name == null){
            name = uri.getLastPathSegment();
        }

        final HdAttachment attachmentBean = new HdAttachment();
        // data must exist before its fields are set below, or those assignments throw
        // NullPointerException.
        attachmentBean.data = new HdAttachment.Data();
        attachmentBean.data.localUri = uri;
        // Local rows fill fileName, localUri and isLocal on data, not the FILE_NAME and FILE_ID
        // fields that server rows read.
        attachmentBean.data.fileName = name;
        attachmentBean.data.isLocal = true;

        final RelativeLayout attView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.attachment_item_layout,null);
        TextView textView = (TextView) attView.findViewById(R.id.attachment_item_name);
        Button deleteButton = (Button) attView.findViewById(R.id.attachment_delete_action);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View attView = (View) view.getTag();
                if (attView != null) {
                    attachmentView.removeView(attView);
                }
            }
        });
        textView.setText(attachmentBean.data.fileName);
        attView.setTag(attachmentBean);
        deleteButton.setTag(attView);
        RelativeLayout.LayoutParams  rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, 15, 0, 0);
        attView.setLayoutParams(rlp);
        attachmentView.addView(attView);
    }
    
}
