/*
 * Passes a loaded native ad to the supplied callback; a failed load is ignored, so the callback
 * never runs for that request.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;

public final class NativeAdLoadListenerImpl implements NativeAdLoadListener {
    public final Function1<? super NativeAd, kotlin.Unit> callback;

    public NativeAdLoadListenerImpl(Function1<? super NativeAd, kotlin.Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        callback.invoke(nativeAd);
    }
}
