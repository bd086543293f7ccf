// Stand-in for the ad mediation SDK, which no registry here serves: the ad formats.
package com.cleversolutions.ads;

public enum AdType {
    Banner,
    Interstitial,
    Rewarded
}
