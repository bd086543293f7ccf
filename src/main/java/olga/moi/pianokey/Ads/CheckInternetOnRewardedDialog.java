/*
 * Checks for a network connection before a rewarded ad and, when there is none, shows a dialog.
 * The caller is told that the ad should be skipped. The static stayOffline flag records the
 * dialog's "offline" choice and lets the next check pass without a dialog.
 */
package olga.moi.pianokey.Ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import olga.moi.pianokey.R;

public class CheckInternetOnRewardedDialog {

    /**
     * Read only through getBlockOusAds; this class never assigns it.
     */
    private static boolean blockOurAds;
    private static boolean stayOffline;

    public static boolean showDialogIfNeeded( Activity act)
    {
        // When stayOffline is set, hasInternet is not called and the else branch runs.
        if( !stayOffline && !hasInternet(act))
        {
            act.runOnUiThread( new Runnable() {
                @Override
                public void run()
                {

                    new AlertDialog.Builder(act)
                            .setTitle(R.string.no_internet_title)
                            .setMessage(R.string.no_internet_description)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton(R.string.no_internet_offline, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Makes the next showDialogIfNeeded call skip the dialog and
                                    // return false.
                                    stayOffline = true;
                                }
                            })
                            .create().show();
                }
            });
            // Returns true as soon as the dialog is posted, before the user taps anything.
            return true;
        }
        else
        {
            // Clearing here means the "offline" choice covers only one later call. For example,
            // with stayOffline true and no network, this call returns false and resets the flag.
            // The next call, if still offline, shows the dialog again.
            stayOffline = false;
            return false;
        }
    }

    /**
     * On API 23 and above it reports true when the active network has a Wi-Fi, Wi-Fi Aware,
     * cellular or Ethernet transport; other transports give false. Older versions use
     * NetworkInfo.isConnected instead.
     */
    public static Boolean hasInternet(Context ctx)
    {
        final ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            // A null value, such as when there is no active network, falls through to false.
            if (nc != null)
            {
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true;
                else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) return true;
                else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true;
                else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true;


            }
        }
        else
        {
            try
            {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

                if (activeNetwork != null && activeNetwork.isConnected())
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (NullPointerException e)
            {
                return false;
            }
        }

        return false;
    }



    public static void resetStayOffline()
    {
        stayOffline = false;
    }

    public static boolean getBlockOusAds() {
        return blockOurAds;
    }
}
