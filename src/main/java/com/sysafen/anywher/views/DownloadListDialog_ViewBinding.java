/*
 * A ButterKnife view binding. The constructor finds the dialog's recycler view inside the given
 * root and stores it in the dialog's field. unbind clears that field and drops the reference to
 * the dialog. The one-argument constructor uses the window's decor view as the root, so the
 * dialog's content view must already be set when it runs.
 */
package com.sysafen.anywher.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

/**
 * Binds the recycler_view of DownloadListDialog to mRecyclerView.
 */
public class DownloadListDialog_ViewBinding implements Unbinder {
    private DownloadListDialog target;

    @UiThread
    public DownloadListDialog_ViewBinding(DownloadListDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadListDialog_ViewBinding(DownloadListDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
        // root or the view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadListDialog target = this.target;
        // Calling unbind a second time throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
