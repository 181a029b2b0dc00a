/*
 * Connects BuildingProjectCheckCommitFragment to its inflated layout. It assigns the three
 * EditText fields and the RadioGroup by id, and wires the pass and not-pass buttons to clickPass
 * and clickNotPass. It keeps the button views so unbind can detach their listeners later.
 */
package com.sysafen.anywher.offcial.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class BuildingProjectCheckCommitFragment_ViewBinding implements Unbinder {
    private BuildingProjectCheckCommitFragment target;

    private View btnPassView;
    private View btnNotPassView;

    /**
     * Each lookup is a required one, so the layout must contain all six ids; ButterKnife throws if
     * one is missing.
     */
    public BuildingProjectCheckCommitFragment_ViewBinding(final BuildingProjectCheckCommitFragment target, View source) {
        this.target = target;

        target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEt'", EditText.class);
        target.mContactsEt = Utils.findRequiredViewAsType(source, R.id.et_contacts, "field 'mContactsEt'", EditText.class);
        target.mContactsPhone = Utils.findRequiredViewAsType(source, R.id.et_contacts_phone, "field 'mContactsPhone'", EditText.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_pass, "method 'clickPass'");
        btnPassView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // which keeps a double tap from submitting the verdict twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPass(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_not_pass, "method 'clickNotPass'");
        btnNotPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNotPass(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BuildingProjectCheckCommitFragment target = this.target;
        // unbind may be called only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentEt = null;
        target.mContactsEt = null;
        target.mContactsPhone = null;
        target.mRadioGroup = null;

        // Clearing the listeners removes the last reference the button views hold back to the
        // fragment.
        btnPassView.setOnClickListener(null);
        btnPassView = null;
        btnNotPassView.setOnClickListener(null);
        btnNotPassView = null;
    }
}
