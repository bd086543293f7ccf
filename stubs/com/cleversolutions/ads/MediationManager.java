// Stand-in for the ad mediation SDK, which no registry here serves: the manager of the app's ads.
package com.cleversolutions.ads;

import android.app.Activity;

public interface MediationManager {
    void loadInterstitial();

    void loadRewardedAd();

    void setEnabled(AdType type, boolean enabled);

    boolean isInterstitialReady();

    void showInterstitial(Activity activity, AdCallback callback);

    void showRewardedAd(Activity activity, AdCallback callback);
}
