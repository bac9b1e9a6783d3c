// Stand-in for Unity Ads (an ad service that can't be had here): no placement is ever ready, so
// nothing is shown and no listener is called.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INTERNAL_ERROR }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static void removeListener(IUnityAdsListener listener) {
    }

    public static void setListener(IUnityAdsListener listener) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
