/*
 * Runs a password job on note pages on a worker thread while the dialog shows its progress. show()
 * builds the page list on the main thread and starts the worker. The worker calls transform page
 * by page and posts page numbers and the outcome back through a Handler on the main looper. The
 * threads share two volatile flags: mIsProgressing, set in show() and cleared in finishJob, and
 * mIsCanceling, set by the cancel button and polled by the worker.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnovex.enote.shared.R;
import com.elnovex.enote.shared.encryption.utils.EncryptInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Runs a note password job with its progress shown: encryption with the new password, change from the old
 * password to the new one, or decryption with the old password, of one note file or (category 1, a folder)
 * of every .note page of a note book, page by page on a worker thread. Each page is written to a file beside
 * it that then takes its place. When all pages are done the activity ends with RESULT_OK. Cancel (or a page
 * that fails) stops between pages and puts the pages already done back as they were; the activity then ends
 * with RESULT_CANCELED.
 */
public class EncryptionProgress extends Dialog {
    private static final String TAG = "EncryptionProgress";

    private final Activity mActivity;
    /**
     * Compared ignoring case through isType; any other value, null included, selects decryption
     * for the title, the tips, the skip rule and the operation.
     */
    private final String mDialogType;
    private final String mOldPassword;
    private final String mNewPassword;
    private final String mFilePath;
    private final int mCategory;
    private final TextView mTipsView;
    private final ProgressBar mProgressBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mIsProgressing;
    /**
     * Set on the main thread and read by the worker before each page and after the loop; volatile
     * makes the write visible to the worker.
     */
    private volatile boolean mIsCanceling;

    public EncryptionProgress(Context context, Activity activity, String dialogType, String oldPassword,
            String newPassword, String filePath, int category) {
        super(context);
        mActivity = activity;
        mDialogType = dialogType;
        mOldPassword = oldPassword;
        mNewPassword = newPassword;
        mFilePath = filePath;
        mCategory = category;
        setContentView(R.layout.dialog_progress);
        setTitle(isType("dialog_of_encryption") ? R.string.label_encryption
                : isType("dialog_of_change_pwd") ? R.string.label_change_password : R.string.label_decryption);
        // Only the cancel button stops the job.
        setCancelable(false);
        mTipsView = (TextView) findViewById(R.id.dialog_progress_tips);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_long_bar);
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCancelButtonJob();
            }
        });
        getWindow().setLayout(
                context.getResources().getDimensionPixelSize(R.dimen.encryption_progress_dialog_width),
                context.getResources().getDimensionPixelSize(R.dimen.encryption_progress_dialog_height));
    }

    private boolean isType(String type) {
        return type.equalsIgnoreCase(mDialogType);
    }

    /**
     * Shows the dialog and starts the job (once).
     */
    @Override
    public void show() {
        super.show();
        // A second show() only displays the dialog again; the running job is not started twice.
        if (mIsProgressing) {
            return;
        }
        mIsProgressing = true;
        final List<File> pages = getPages();
        mProgressBar.setMax(pages.size());
        new Thread(TAG) {
            @Override
            public void run() {
                runJob(pages);
            }
        }.start();
    }

    /**
     * The files to work on: the .note pages of a note book folder in name order, or the file itself.
     */
    private List<File> getPages() {
        List<File> pages = new ArrayList<File>();
        File file = new File(mFilePath);
        // Any category other than 1, or a path that is not a directory, is handled as a single
        // page.
        if (mCategory == 1 && file.isDirectory()) {
            // listFiles gives null when the folder cannot be read; the list then stays empty, no
            // page is touched and the job ends with RESULT_OK.
            File[] files = file.listFiles(EncryptInfo.notePageFilter);
            if (files != null) {
                // File sorts by path name, so pages run in text order: 1.note before 2.note, but
                // 10.note before 2.note.
                Arrays.sort(files);
                for (File page : files) {
                    if (page.getName().toLowerCase(Locale.ROOT).endsWith(".note")) {
                        pages.add(page);
                    }
                }
            }
        } else {
            pages.add(file);
        }
        return pages;
    }

    private void runJob(List<File> pages) {
        List<File> done = new ArrayList<File>();
        boolean failed = false;
        // The flag is checked only between pages, so a cancel never interrupts a page that is
        // already being written.
        for (int i = 0; i < pages.size() && !mIsCanceling; i++) {
            final int page = i + 1;
            final int total = pages.size();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showPage(page, total);
                }
            });
            File file = pages.get(i);
            // Encryption leaves pages already encrypted alone, the other jobs pages not encrypted.
            if (isType("dialog_of_encryption") == EncryptionHelper.isEncrypted(file)) {
                continue;
            }
            if (!transform(file, false)) {
                Log.e(TAG, "failed on " + file);
                failed = true;
                break;
            }
            done.add(file);
        }
        // A cancel that comes after the last page but before this line still counts as stopped, so
        // every page is rolled back.
        final boolean stopped = failed || mIsCanceling;
        if (stopped) {
            // Only pages that were changed are listed in done, so the rollback leaves skipped
            // pages and the failed page alone; its results are not checked.
            for (File file : done) {
                transform(file, true);
            }
        }
        final boolean fail = failed;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finishJob(stopped, fail);
            }
        });
    }

    /**
     * Does the job on one page, or undoes it (back), through a file beside it that then replaces it.
     */
    private boolean transform(File file, boolean back) {
        // For example, 3.note gets 3.note.tmp as its temp file; that name does not end in .note,
        // so it is never listed as a page.
        File temp = new File(file.getPath() + ".tmp");
        boolean ok;
        if (isType("dialog_of_encryption")) {
            ok = back ? EncryptionHelper.decrypt(file, temp, mNewPassword)
                    : EncryptionHelper.encrypt(file, temp, mNewPassword);
        } else if (isType("dialog_of_change_pwd")) {
            // Undoing a password change swaps the two passwords, which puts the page back under
            // the old one.
            ok = back ? EncryptionHelper.changePassword(file, mNewPassword, temp, mOldPassword)
                    : EncryptionHelper.changePassword(file, mOldPassword, temp, mNewPassword);
        } else {
            ok = back ? EncryptionHelper.encrypt(file, temp, mOldPassword)
                    : EncryptionHelper.decrypt(file, temp, mOldPassword);
        }
        // The steps short-circuit in order: the page is deleted only after its temp file was
        // written, and the rename happens only after that delete succeeded.
        if (ok && file.delete() && temp.renameTo(file)) {
            return true;
        }
        temp.delete();
        return false;
    }

    private void showPage(int page, int total) {
        int plural = isType("dialog_of_encryption") ? R.plurals.curPage
                : isType("dialog_of_change_pwd") ? R.plurals.curPageChangePwd : R.plurals.curPageDecryption;
        mTipsView.setText(getContext().getResources().getQuantityString(plural, page, page, total));
        // The bar counts finished pages, so while page 1 of 4 is in work it shows 0 of 4.
        mProgressBar.setProgress(page - 1);
    }

    private void finishJob(boolean stopped, boolean failed) {
        mProgressBar.setProgress(mProgressBar.getMax());
        if (isShowing()) {
            dismiss();
        }
        if (failed) {
            Toast.makeText(getContext(), R.string.msg_operation_fail, Toast.LENGTH_SHORT).show();
        } else if (stopped) {
            Toast.makeText(getContext(), R.string.cancel_operate_success, Toast.LENGTH_SHORT).show();
        }
        mIsProgressing = false;
        mIsCanceling = false;
        if (mActivity != null) {
            // Failure and cancel both give RESULT_CANCELED; only the toast tells them apart.
            mActivity.setResult(stopped ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * Asks a running job to stop after the page in hand; the pages done are then put back.
     */
    public void doCancelButtonJob() {
        // A cancel before show() or after finishJob is ignored, so no stale flag stops the next
        // job.
        if (mIsProgressing) {
            mIsCanceling = true;
        }
    }

    public boolean getIsProgressing() {
        return mIsProgressing;
    }

    public boolean getIsCanceling() {
        return mIsCanceling;
    }
}
