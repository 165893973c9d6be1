// Stand-in for the Yandex Mobile Ads SDK (served by no registry here): only what the app calls.
// Only the title, body and call-to-action views are kept: they are all that NativeAd fills.
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewBinder {
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView callToActionView;

    private NativeAdViewBinder(Builder builder) {
        titleView = builder.titleView;
        bodyView = builder.bodyView;
        callToActionView = builder.callToActionView;
    }

    public static final class Builder {
        private TextView titleView;
        private TextView bodyView;
        private TextView callToActionView;

        /**
         * The ad view argument is dropped here, while the Yandex builder keeps it as the view the
         * ad is bound into.
         */
        public Builder(NativeAdView nativeAdView) {
        }

        public Builder setTitleView(TextView view) {
            titleView = view;
            return this;
        }

        public Builder setBodyView(TextView view) {
            bodyView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            callToActionView = view;
            return this;
        }

        public Builder setAgeView(TextView view) {
            return this;
        }

        public Builder setDomainView(TextView view) {
            return this;
        }

        public Builder setFaviconView(ImageView view) {
            return this;
        }

        public Builder setIconView(ImageView view) {
            return this;
        }

        public Builder setMediaView(ImageView view) {
            return this;
        }

        public Builder setPriceView(TextView view) {
            return this;
        }

        public Builder setRatingView(View view) {
            return this;
        }

        public Builder setReviewCountView(TextView view) {
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            return this;
        }

        public Builder setWarningView(TextView view) {
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
