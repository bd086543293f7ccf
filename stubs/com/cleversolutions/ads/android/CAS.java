// Stand-in for the ad mediation SDK, which no registry here serves. It has no ad network: an ad
// type is ready once it was loaded and is enabled; showing a ready ad reports onShown, onComplete
// and onClosed to the caller, in that order, and showing one that is not ready reports
// onShowFailed.
package com.cleversolutions.ads.android;

import android.app.Activity;
import android.util.Log;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.MediationManager;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public final class CAS {

    private static final Settings settings = new Settings();

    private CAS() {
    }

    public static Settings getSettings() {
        return settings;
    }

    public static ManagerBuilder buildManager() {
        return new ManagerBuilder();
    }

    /** The SDK-wide settings. With no ad network to apply them to, only the loading mode is kept. */
    public static final class Settings {
        private int loadingMode;

        public void setAllowInterstitialAdsWhenVideoCostAreLower(boolean allow) {
        }

        public void setInterstitialInterval(int seconds) {
        }

        public void setBannerRefreshInterval(int seconds) {
        }

        public void setAnalyticsCollectionEnabled(boolean enabled) {
        }

        public void setUserConsent(int consent) {
        }

        public void setTaggedAudience(int audience) {
        }

        public void setLoadingMode(int mode) {
            loadingMode = mode;
        }

        public int getLoadingMode() {
            return loadingMode;
        }
    }

    public static final class ManagerBuilder {
        private String managerId;
        private final Set<AdType> adTypes = EnumSet.noneOf(AdType.class);
        private boolean testAdMode;

        public ManagerBuilder withManagerId(String id) {
            managerId = id;
            return this;
        }

        public ManagerBuilder withAdTypes(AdType... types) {
            adTypes.addAll(Arrays.asList(types));
            return this;
        }

        public ManagerBuilder withTestAdMode(boolean test) {
            testAdMode = test;
            return this;
        }

        /** The ad types named to the builder start enabled. */
        public MediationManager initialize(Activity activity) {
            Log.d("CAS", "stand-in manager " + managerId + (testAdMode ? " (test ads)" : ""));
            return new Manager(adTypes);
        }
    }

    private static final class Manager implements MediationManager {
        private final Set<AdType> enabled;
        private final Set<AdType> loaded = EnumSet.noneOf(AdType.class);

        Manager(Set<AdType> types) {
            enabled = EnumSet.copyOf(types);
        }

        @Override
        public void loadInterstitial() {
            loaded.add(AdType.Interstitial);
        }

        @Override
        public void loadRewardedAd() {
            loaded.add(AdType.Rewarded);
        }

        @Override
        public void setEnabled(AdType type, boolean enable) {
            if (enable) enabled.add(type);
            else enabled.remove(type);
        }

        private boolean isReady(AdType type) {
            return loaded.contains(type) && enabled.contains(type);
        }

        @Override
        public boolean isInterstitialReady() {
            return isReady(AdType.Interstitial);
        }

        @Override
        public void showInterstitial(Activity activity, AdCallback callback) {
            show(AdType.Interstitial, callback);
        }

        @Override
        public void showRewardedAd(Activity activity, AdCallback callback) {
            show(AdType.Rewarded, callback);
        }

        private void show(AdType type, AdCallback callback) {
            if (!isReady(type)) {
                callback.onShowFailed(type + " is not ready");
                return;
            }
            Log.d("CAS", "stand-in shows " + type);
            callback.onShown(new AdStatusHandler() {
            });
            callback.onComplete();
            callback.onClosed();
        }
    }
}
