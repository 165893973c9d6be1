/*
 * Saves the wall-clock time of each interstitial display under the given preferences key and runs
 * a callback when the ad is dismissed. Load results are only logged, and the other events do
 * nothing.
 */
package app.ui;

import android.content.SharedPreferences;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

public final class InterstitialAdTimestampListener implements InterstitialAdEventListener {
    public final SharedPreferences prefs;
    public final String key;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismissed;

    public InterstitialAdTimestampListener(SharedPreferences prefs, String key, kotlin.jvm.functions.Function0<kotlin.Unit> onDismissed) {
        this.prefs = prefs;
        this.key = key;
        this.onDismissed = onDismissed;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
        onDismissed.invoke();
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        Log.d("TAGTAG", "onAdFailedToLoad");
    }

    @Override
    public void onAdLoaded() {
        Log.d("TAGTAG","onAdLoaded");
    }

    @Override
    public void onAdShown() {
        // Milliseconds since the epoch replace any earlier value, so the key holds the latest
        // display time.
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    @Override
    public void onImpression(ImpressionData impressionData) {
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onReturnedToApplication() {
    }
}
