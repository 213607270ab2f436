// Stand-in for the Tuia ad platform's image dialog, an outside ad service: an empty dialog.
package com.jalrevan.superclean.model.tuia;

import androidx.fragment.app.DialogFragment;

public class TuiaImageDialog extends DialogFragment {
    private final TuiaResult result;

    public TuiaImageDialog(TuiaResult result) {
        this.result = result;
    }
}
