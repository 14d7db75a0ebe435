package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;


public class f extends DialogFragment {
    private Dialog aj;
    private DialogInterface.OnCancelListener ak;

    public f() {
        this.aj = null;
        this.ak = null;
    }

    /**
     * The dialog's own listeners are cleared because the fragment handles cancel and dismiss. A
     * null cancelListener leaves cancels unreported.
     */
    public static f a(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        f frag= new f();
        dialog= (Dialog) java.util.Objects.requireNonNull(dialog, "Cannot display null dialog");
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        frag.aj= dialog;
        if (cancelListener != null) {
            frag.ak= cancelListener;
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
        if (this.aj == null) {
            // no dialog was given
            setShowsDialog(false);
        }
        return this.aj;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.ak != null) {
            this.ak.onCancel(dialogInterface);
        }
    }
}
