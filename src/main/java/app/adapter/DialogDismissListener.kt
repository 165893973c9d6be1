/*
 * Click handler whose one action is dismissing the dialog it was given.
 */
package app.adapter

import android.app.Activity
import android.app.Dialog
import android.view.View

/**
 * The exit dialog's cancel: closes the dialog, and the app stays.
 */
class DialogDismissListener(
    val activity: Activity,
    val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
