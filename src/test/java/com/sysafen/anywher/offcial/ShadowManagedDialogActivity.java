/*
 * Robolectric shadow of Activity that replaces showDialog(int, Bundle) for every activity in a
 * test that loads it. Each activity gets its own shadow, so the dialogs map belongs to one
 * activity instance and lasts as long as that activity. A second showDialog call with the same id
 * reuses the stored dialog and only runs onPrepareDialog again before showing it.
 */
package com.sysafen.anywher.offcial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's ShadowActivity creates a managed dialog with onCreateDialog(int) only; the platform
 * calls onCreateDialog(int, Bundle), which the document screens override. This shadow does as the
 * platform does: the dialog of an id is made once by onCreateDialog(id, args), prepared and shown.
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

    /**
     * The real activity behind this shadow. The lookups below name Activity.class, but
     * Method.invoke dispatches virtually, so the screen's own overrides of onCreateDialog and
     * onPrepareDialog are the ones that run.
     */
    @RealObject
    private Activity activity;
    /**
     * Dialogs keyed by id. A null from onCreateDialog is never stored, so creation is tried again
     * on the next call with that id.
     */
    private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            // No dialog for this id: nothing is cached or shown, and false is returned, as the
            // platform does.
            if (dialog == null) {
                return false;
            }
            dialogs.put(id, dialog);
        }
        // Runs on every show, for a new dialog and a cached one alike, and with this call's args,
        // so per-show state set there is always fresh.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog",
                ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog),
                ClassParameter.from(Bundle.class, args));
        dialog.show();
        return true;
    }
}
