// Stand-in for Facebook Audience Network (an ad service that can't be had here): there is no ad
// service, so every load reports an error to its listener and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        config.listener.onError(this, new AdError());
    }

    public void show() {
    }

    public void destroy() {
    }

    public static class LoadAdConfig {
        private InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
