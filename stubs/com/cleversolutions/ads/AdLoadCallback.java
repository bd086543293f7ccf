// Stand-in for the ad mediation SDK, which no registry here serves: the callbacks of an ad load.
package com.cleversolutions.ads;

public interface AdLoadCallback {
    void onAdLoaded(AdType type);

    void onAdFailedToLoad(AdType type, String error);
}
