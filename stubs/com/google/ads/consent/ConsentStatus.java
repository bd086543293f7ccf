// Stand-in for the ad-consent SDK, which no registry here serves: the user's consent to ads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
