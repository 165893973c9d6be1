/*
 * Completion callback for a topic subscription task; it records only success in the given
 * preferences.
 */
package app.adapter

import android.content.SharedPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Remembers a successful topic subscription, so it is not requested again; a failed one stores
 * nothing and is retried on the next start.
 */
class SubscribeListener(
    val prefs: SharedPreferences,
    val tag: Int
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            // A cancelled task also counts as not successful. apply saves in the background
            // without blocking the main thread.
            prefs.edit().putBoolean("subscribed", true).apply()
        }
    }
}
