/*
 * Click handler for the exit dialog's confirm control.
 */
package app.adapter

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.view.View

/**
 * The exit dialog's OK: closes the dialog and leaves the app.
 */
class ExitClickListener(
    val activity: Activity,
    val dialog: Dialog,
    val prefs: SharedPreferences
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Dismissing before finish keeps the dialog from outliving the window of the finishing
        // activity.
        dialog.dismiss()
        activity.finish()
    }
}
