/*
 * Wraps a ready-made Dialog in a support DialogFragment so that a FragmentManager can show it and
 * manage its lifecycle. newInstance stores the dialog and an optional cancel listener.
 * onCreateDialog hands that same dialog back whenever the fragment needs one, and onCancel passes
 * each cancel on to the stored listener.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;


public class SupportErrorDialogFragment extends DialogFragment {
    /**
     * Stays null until newInstance sets it, so a fragment built through the bare constructor has
     * none, and onCreateDialog handles that case.
     */
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;

    public SupportErrorDialogFragment() {
        this.dialog = null;
        this.cancelListener = null;
    }

    /**
     * The dialog's own listeners are cleared because the fragment handles cancel and dismiss. A
     * null cancelListener leaves cancels unreported.
     */
    public static SupportErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        SupportErrorDialogFragment frag= new SupportErrorDialogFragment();
        // A null dialog fails here with a NullPointerException carrying this message, before
        // anything is stored on the new fragment.
        dialog= java.util.Objects.requireNonNull(dialog, "Cannot display null dialog");
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        frag.dialog= dialog;
        if (cancelListener != null) {
            frag.cancelListener= cancelListener;
        }
        return frag;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a dialog, null is returned after setShowsDialog(false).
        if (this.dialog == null) {
            // no dialog was given
            setShowsDialog(false);
        }
        return this.dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // When no listener was given, a cancel is dropped here.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }
}
