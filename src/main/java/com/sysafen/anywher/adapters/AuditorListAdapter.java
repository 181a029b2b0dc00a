/*
 * Turns each AuditStep into one line of spinner text.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;

import com.sysafen.anywher.beans.AuditStep;

import java.util.List;

/**
 * 审核步骤下拉框adapter：每项显示步骤的角色名（有审核人时带上审核人）。
 */
public class AuditorListAdapter extends SpinnerTextAdapter<AuditStep> {

    public AuditorListAdapter(Context context, List<AuditStep> steps) {
        super(context, steps);
    }

    @Override
    protected String text(AuditStep step) {
        String text = step.roleName;
        // A null or empty username leaves just the role name; role "R" with user "U" gives "R（U）".
        if (step.username != null && step.username.length() > 0) {
            text = step.roleName + "（" + step.username + "）";
        }
        return text;
    }
}
