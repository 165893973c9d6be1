// Stand-in for the Yandex Mobile Ads SDK (served by no registry here): only what the app calls.
// Binding puts placeholder texts into the bound title, body and call-to-action views.
package com.yandex.mobile.ads.nativeads;

import android.widget.TextView;

public class NativeAd {

    public void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException {
        if (binder.titleView == null || binder.bodyView == null || binder.callToActionView == null) {
            throw new NativeAdException("Title, body and call to action views must be bound");
        }
        binder.titleView.setText("Ad");
        binder.bodyView.setText("An advertisement placeholder");
        binder.callToActionView.setText("Open");
    }
}
