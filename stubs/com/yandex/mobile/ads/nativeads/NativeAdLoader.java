// Stand-in for the Yandex Mobile Ads SDK (served by no registry here): only what the app calls.
// loadAd answers later on the main looper, as a network load would: a NativeAd for a non-empty ad
// unit id, a failure otherwise.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (configuration.adUnitId == null || configuration.adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new AdRequestError("No ad unit id"));
            } else {
                listener.onAdLoaded(new NativeAd());
            }
        });
    }
}
