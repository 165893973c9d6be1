/*
 * Builds a 320x50 Yandex banner for the given ad unit and starts loading it. The view is attached
 * to the container only after the ad loads, and then the container is made visible.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public final class BannerAdHelper{
    public static final void loadBanner(Context context, String adUnitId, final ViewGroup viewGroup) {
        final BannerAdView bannerAdView = new BannerAdView(context);
        bannerAdView.setAdUnitId(adUnitId);
        bannerAdView.setAdSize(AdSize.BANNER_320x50);
        bannerAdView.loadAd(new AdRequest.Builder().build());
        bannerAdView.setBannerAdEventListener(new BannerAdEventListener(){
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }

            @Override
            public void onAdLoaded() {
                // The view is added only on success; a failed load adds nothing and leaves the
                // container's visibility as it was. Each call builds a new view, so a second call
                // adds a second banner.
                viewGroup.addView(bannerAdView);
                viewGroup.setVisibility(View.VISIBLE);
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
        });
    }
}
