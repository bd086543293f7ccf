/*
 * Keeps one shared ad manager that sets up the CAS mediation SDK, preloads interstitial and
 * rewarded ads, and shows them for the current activity. getInstance must be called first: it
 * creates the instance and posts the SDK setup to the UI thread, and the manager field is only
 * assigned once that posted task runs. Both show methods store the caller's follow-up Runnable in
 * the shared commandAfterAd field. The ad callbacks run it on the activity's UI thread when the ad
 * fails, completes or closes, then clear it so it runs at most once. Interstitials are spaced by
 * timeBetweenIs, measured from lastTime, which is set when an interstitial completes.
 */
package olga.moi.pianokey.Ads;

import android.app.Activity;
import android.util.Log;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdLoadCallback;
import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.CASAppOpen;
import com.cleversolutions.ads.MediationManager;
import com.cleversolutions.ads.android.CAS;
import com.cleversolutions.ads.android.CASBannerView;

import java.util.HashMap;
import java.util.Map;

public  class AdManagerCas implements  AdLoadCallback {
     public final String TAG =  AdManagerCas.class.getCanonicalName();
    private Map<String, String> adRevenuePayload;
    public MediationManager manager;
    private static   AdManagerCas instance;
    Activity act;
    /**
     * Starting far below zero makes the first interval check pass: -99999 + 30000 = -69999, which
     * is less than any real clock value.
     */
    long lastTime = - 99999;
    /**
     * Shared by showInterstitial and showRewarded, so a new show call replaces any Runnable still
     * waiting from an earlier ad.
     */
    private Runnable commandAfterAd;
    private Runnable commandAfterRewardedComplite;
    private static boolean show_Ad_On_Resume;
    private boolean loadingAppResInProgress = false;
    private boolean appOpenAdVisible = false;
    static CASAppOpen appOpenAd;
    private boolean interWasShown = false;
    /**
     * Minimum gap in milliseconds between interstitials, counted from the last onComplete.
     */
    private long timeBetweenIs = 30_000;

    private AdManagerRewarded rewardedListener;

    /**
     * Only the first call builds the instance and the SDK manager. Later calls just replace the
     * stored activity, so callbacks run on the activity passed most recently.
     */
    public static AdManagerCas getInstance( Activity mActivity) {
        if(instance == null)
        {
            instance = new  AdManagerCas(mActivity);

            // SDK settings and manager creation run on the UI thread. If this is called from
            // another thread, manager stays null until the posted task has run.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CAS.getSettings().setAllowInterstitialAdsWhenVideoCostAreLower(true);
                    CAS.getSettings().setInterstitialInterval(5);
                    CAS.getSettings().setBannerRefreshInterval(30);
                    CAS.getSettings().setAnalyticsCollectionEnabled(true);
                    CAS.getSettings().setUserConsent(1);
                    CAS.getSettings().setTaggedAudience(2);
                    CAS.getSettings().setLoadingMode(5);

                    instance.manager = CAS.buildManager()
                            .withManagerId("olga.moi.pianokey")
                            .withAdTypes(AdType.Banner, AdType.Interstitial, AdType.Rewarded)
                            .withTestAdMode(false)
                            .initialize(mActivity);

                    show_Ad_On_Resume = false;

                    // Preloading here means an ad can already be ready the first time a show
                    // method is called.
                    instance.manager.loadInterstitial();
                    instance.manager.loadRewardedAd();

                }
            });

            instance.adRevenuePayload = new HashMap<>();
            instance.adRevenuePayload.put("payload_key_1", "payload_value_1");
            instance.adRevenuePayload.put("payload_key_2", "payload_value_2");

            CAS.getSettings().setAllowInterstitialAdsWhenVideoCostAreLower(true);

        }
        else
        {
            if(mActivity!=instance.act)
                instance.act = mActivity;
        }
        return instance;
    }


    private AdManagerCas( Activity mActivity)
    {
        act = mActivity;
    }


    public static void setShowInterstitialOnResume(boolean Ad_On_Resume)
    {
        show_Ad_On_Resume = Ad_On_Resume;
    }

    public void checkBanner(CASBannerView banner, Activity activity)
    {


    }




    /**
     * Switches the loading mode from the 5 set at startup to 2, enables interstitials and starts a
     * load if none is ready. The mode check makes later calls do nothing.
     */
    public void nowLoadOptimal()
    {

        if(CAS.getSettings().getLoadingMode()!= 2) {
            CAS.getSettings().setLoadingMode(2);
            instance.manager.setEnabled(AdType.Interstitial, true);
            if (!instance.manager.isInterstitialReady()) {
                instance.manager.loadInterstitial();
            }
            Log.d("MyLogs", "set optimal");
        }

    }




    /**
     * Shows an interstitial only when timeBetweenIs has passed since lastTime; otherwise afterAd
     * runs at once. For example, lastTime = 100000 and now = 120000 gives 130000 > 120000, so no
     * ad is shown and afterAd runs. The method returns false on every path.
     */
    public  boolean showInterstitial(Runnable afterAd, String place) {

        if(CAS.getSettings().getLoadingMode()!= 2)
            nowLoadOptimal();

        commandAfterAd = afterAd;
        Log.d( "myLog","showInterstitial start");

            try {
                if (act != null) {


                    if( (lastTime+timeBetweenIs) < System.currentTimeMillis() ) {
                        // Cleared before each attempt and set again in onShown, so it only
                        // reflects the current show.
                        interWasShown = false;
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                instance.manager.showInterstitial(act, new AdCallback() {

                                    @Override
                                    public void onShowFailed(String message) {
                                        Log.d( "myLog","onShowFailed");

                                        // Whichever of onShowFailed, onComplete or onClosed fires
                                        // first runs afterAd; clearing the field stops the others
                                        // from running it again.
                                        if (act != null && commandAfterAd != null) {
                                            act.runOnUiThread(commandAfterAd);
                                            commandAfterAd = null;
                                        }
                                    }

                                    @Override
                                    public void onShown(AdStatusHandler ad) {
                                        interWasShown = true;


                                        Log.d( "myLog","onShown");
                                    }

                                    @Override
                                    public void onClicked() {
                                    }

                                    @Override
                                    public void onComplete() {

                                        if (act != null && commandAfterAd != null) {
                                            act.runOnUiThread(commandAfterAd);
                                            commandAfterAd = null;
                                        }
                                        Log.d( "myLog","lastTime set");
                                        // Only a completed ad restarts the interval, so a failed
                                        // show leaves lastTime as it was and the next call may try
                                        // again.
                                        lastTime = System.currentTimeMillis();


                                    }

                                    @Override
                                    public void onClosed() {

                                        if (act != null && commandAfterAd != null) {
                                            act.runOnUiThread(commandAfterAd);
                                            commandAfterAd = null;
                                        }

                                    }
                                });
                            }
                        });
                    }
                    else
                    {
                        if (commandAfterAd != null) {
                            act.runOnUiThread(commandAfterAd);
                            commandAfterAd = null;
                        }
                    }

                }

            } catch (Exception e) {
                // An exception here is only logged, and afterAd is not run in that case.
                Log.e(TAG, e.toString());
            }


        return false;
    }

    public void onResume()
    {
        // Clears the show-on-resume flag the first time onResume runs after it was set.
        if (show_Ad_On_Resume) {
            // Если уже показали, то сбросим флаг
            show_Ad_On_Resume = false;
        }
    }



    // Показать видео за вознаграждение
    public void showRewarded( Runnable afterAd,  Runnable afterRewardedComplite, String place) {
        // With no activity the method returns at once, and neither Runnable runs.
        if(act == null)
            return;

        if(CAS.getSettings().getLoadingMode()!= 2)
            nowLoadOptimal();

        commandAfterAd = afterAd;
        commandAfterRewardedComplite = afterRewardedComplite;

        // When the no-internet dialog appears, no rewarded ad is requested and afterAd runs
        // immediately so the caller can continue.
        if(CheckInternetOnRewardedDialog.showDialogIfNeeded(act))
        {
            if (commandAfterAd != null) {
                act.runOnUiThread(commandAfterAd);
            }
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run()  {

             instance.manager.showRewardedAd(act, new AdCallback() {
                    @Override
                    public void onShowFailed(String message) {

                        if (commandAfterAd != null) {
                            act.runOnUiThread(commandAfterAd);
                            commandAfterAd = null;
                        }
                    }

                    @Override
                    public void onShown(AdStatusHandler ad) {
                    }

                    @Override
                    public void onClicked() {

                    }

                    @Override
                    public void onComplete() {

                        // The reward Runnable runs once. Clearing commandAfterAd too means a later
                        // onClosed does not also run afterAd. If no reward Runnable was given,
                        // afterAd is left in place and runs on close.
                        if (commandAfterRewardedComplite != null) {
                            act.runOnUiThread(commandAfterRewardedComplite);
                            commandAfterRewardedComplite = null;
                            commandAfterAd = null;
                        }

                    }

                    @Override
                    public void onClosed() {

                        if (commandAfterAd != null) {
                            act.runOnUiThread(commandAfterAd);
                            commandAfterAd = null;
                        }

                    }

                });

            }
        });

    }


    /**
     * Required by AdLoadCallback; load results do nothing here.
     */
    @Override
    public void onAdLoaded(AdType formart) {

    }



    @Override
    public void onAdFailedToLoad(AdType formart, String error) {
    }


    private void trackImpressionData(AdStatusHandler info, String placement) {

    }


    /**
     * Callback type for a reward event, held by the rewardedListener field.
     */
    public interface AdManagerRewarded {
        public void onRewarded();
    }



}
