/*
 * A dialog button listener that holds the approval activity and ignores the click, so the button
 * only closes the dialog.
 */
package com.sysafen.anywher.offcial;

import android.content.DialogInterface;

class CancelSubmitListener implements DialogInterface.OnClickListener {

    final ApproveActivity activity;

    CancelSubmitListener(ApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
