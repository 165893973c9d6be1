/*
 * Dismisses the dialog on a click and then runs the callback, so the callback runs after the
 * dialog is closed.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener{
    public final Dialog dialog;
    public final kotlin.jvm.functions.Function0 onClosed;

    public DialogCloseClickListener(Dialog dialog, kotlin.jvm.functions.Function0 onClosed) {
        this.dialog = dialog;
        this.onClosed = onClosed;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        onClosed.invoke();
    }
}
