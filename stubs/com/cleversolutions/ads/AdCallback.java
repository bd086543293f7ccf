// Stand-in for the ad mediation SDK, which no registry here serves: the callbacks of one ad show.
package com.cleversolutions.ads;

public interface AdCallback {
    void onShown(AdStatusHandler ad);

    void onShowFailed(String message);

    void onClicked();

    void onComplete();

    void onClosed();
}
