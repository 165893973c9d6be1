package app.ui;

import a5.l_2;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;

/**
 * Passes each loaded native ad to the callback. A failed load is ignored, so the callback never
 * runs in that case.
 */
public final class NativeAdLoadListenerImpl implements NativeAdLoadListener {
    public final l_2<NativeAd, u4.f_2> callback;

    public NativeAdLoadListenerImpl(l_2<? super NativeAd, u4.f_2> callback) {
        // Unchecked cast. The listener only passes NativeAd values, so a callback taking any
        // supertype accepts them.
        this.callback = (l_2<NativeAd, u4.f_2>)callback;
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
    }

    @Override
    public void onAdLoaded(NativeAd nad) {
        callback.invoke(nad);
    }
}
