// Stand-in for the ad mediation SDK, which no registry here serves: a banner, which the app only
// passes along.
package com.cleversolutions.ads.android;

public class CASBannerView {
}
