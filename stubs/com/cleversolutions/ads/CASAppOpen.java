// Stand-in for the ad mediation SDK, which no registry here serves: an app-open ad, which the app
// only declares.
package com.cleversolutions.ads;

public class CASAppOpen {
}
