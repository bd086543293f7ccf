// Stand-in for the ad mediation SDK, which no registry here serves: the ad that was shown.
package com.cleversolutions.ads;

public interface AdStatusHandler {
}
