/*
 * Closes something on a click, chosen by tag: tag 0 finishes the target as a Main2Activity, and
 * any other tag dismisses it as a Dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import tj.yoqub.test_library.Main2Activity;

public final class DismissClickListener implements View.OnClickListener {
    public final int tag;
    public final Object target;

    public DismissClickListener(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 0:
                // A target of the wrong type for its tag throws ClassCastException here or in the
                // cast below.
                Main2Activity activity = (Main2Activity) target;
                activity.finish();
                break;
            default:
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
        }
    }
}
