/*
 * Robolectric test of InterstitialAdTimestampListener. When the ad shows, it must write the
 * current time under the given preferences key. It must run its callback only when the ad is
 * dismissed.
 */
package app.ui

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InterstitialAdTimestampListenerTest {

    @Test
    fun storesTheTimeTheAdShowedAndRunsTheCallbackOnDismiss() {
        // Mode 0 is Context.MODE_PRIVATE.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0)
        var dismissed = false
        val listener = InterstitialAdTimestampListener(prefs, "last_interstitial") { dismissed = true }
        // Reading the clock before and after the call bounds the stored time without any control
        // over the clock.
        val before = System.currentTimeMillis()
        listener.onAdShown()
        assertTrue(prefs.getLong("last_interstitial", 0) in before..System.currentTimeMillis())
        // Showing alone must not run the dismissal callback.
        assertFalse(dismissed)
        listener.onAdDismissed()
        assertTrue(dismissed)
    }
}
