// Stand-in for the Yandex Mobile Ads SDK (served by no registry here): only what the app calls.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    public final String description;

    public AdRequestError(String description) {
        this.description = description;
    }
}
