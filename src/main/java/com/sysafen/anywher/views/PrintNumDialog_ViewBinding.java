/*
 * Butter Knife binding that attaches debounced click listeners on tv_sure and tv_cancle to
 * PrintNumDialog's clickSure and clickCancel. It keeps both views so unbind can detach their
 * listeners. The one-argument constructor binds against the activity's window decor view. unbind
 * may run only once, because a second call finds target null and throws.
 */
package com.sysafen.anywher.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class PrintNumDialog_ViewBinding implements Unbinder {
    private PrintNumDialog target;

    private View tvSureView;
    private View tvCancleView;

    public PrintNumDialog_ViewBinding(PrintNumDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrintNumDialog_ViewBinding(final PrintNumDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and its message names the method
        // the view was meant for.
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'clickSure'");
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSure();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'clickCancel'");
        tvCancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag, where null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        tvSureView.setOnClickListener(null);
        tvSureView = null;
        tvCancleView.setOnClickListener(null);
        tvCancleView = null;

    }
}
