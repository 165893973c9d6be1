// Stand-in for the Yandex Mobile Ads SDK (served by no registry here): only what the app calls.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
    public NativeAdException(String message) {
        super(message);
    }
}
