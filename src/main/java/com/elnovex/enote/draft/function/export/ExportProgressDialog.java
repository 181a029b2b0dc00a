/*
 * Shows the progress of a long task in a dialog whose content comes from a layout. Callers set the
 * texts, then the maximum, then the current value, and register a listener to learn when the
 * dialog is cancelled. Every cancel runs through Dialog.cancel, so the listener is told from one
 * place only.
 */
package com.elnovex.enote.draft.function.export;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnovex.enote.draft.R;

/**
 * Progress of a draft export or import: title, message, a bar and a cancel button that tells the listener.
 * The bar may be moved from the worker thread (ProgressBar posts its own redraw).
 */
public class ExportProgressDialog extends Dialog {

    /**
     * Told when the user cancels.
     */
    public interface CancelProgressListener {
        void cancelProgress();
    }

    private final TextView mTitleView;
    private final TextView mMessageView;
    private final ProgressBar mProgressBar;
    private CancelProgressListener mCancelProgressListener;

    public ExportProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.export_progress_dialog);
        mTitleView = (TextView) findViewById(R.id.export_progress_title);
        mMessageView = (TextView) findViewById(R.id.export_progress_message);
        mProgressBar = (ProgressBar) findViewById(R.id.export_progress_bar);
        findViewById(R.id.export_progress_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() fires the OnCancelListener below, which is what
                // reaches the listener.
                cancel();
            }
        });
        // The back key and the cancel button both end here.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                // The listener may be unset, so a cancel before setCancelProgressListener only
                // closes the dialog.
                if (mCancelProgressListener != null) {
                    mCancelProgressListener.cancelProgress();
                }
            }
        });
    }

    public void setCancelProgressListener(CancelProgressListener listener) {
        mCancelProgressListener = listener;
    }

    public void setTextInfo(int titleId, String message) {
        mTitleView.setText(titleId);
        mMessageView.setText(message);
    }

    /**
     * Set the maximum before progress values, since ProgressBar clamps a progress above its
     * current maximum.
     */
    public void setMaxProgress(int max) {
        mProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }
}
