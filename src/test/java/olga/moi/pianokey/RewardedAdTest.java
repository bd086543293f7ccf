/*
 * Checks AdManagerCas.showRewarded against network states faked on the shadow ConnectivityManager.
 * The two callbacks append "afterAd" or "reward" to ran, so each test reads their order from that
 * list. Without internet, a dialog titled no_internet_title shows and afterAd runs at once;
 * choosing the dialog's negative button lets the next call skip the dialog and reach the ad
 * exactly once. With internet, a completed ad only rewards, and a disabled rewarded type falls
 * back to afterAd.
 */
package olga.moi.pianokey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.cleversolutions.ads.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import olga.moi.pianokey.Ads.AdManagerCas;
import olga.moi.pianokey.Ads.CheckInternetOnRewardedDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    /**
     * Callback names in the order they ran; JUnit makes a new instance for each test, so every
     * test starts with an empty list.
     */
    private final List<String> ran = new ArrayList<>();
    private ConnectivityManager connectivity;
    private AdManagerCas ads;

    @Before
    public void setUp() {
        App.newProcess();
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ads = AdManagerCas.getInstance(App.launch().get());
        // Drops dialogs shown by the launch itself, so getLatestAlertDialog sees only those raised
        // by the test.
        ShadowAlertDialog.reset();
    }

    /** The active network, with only this transport; -1 for no network. */
    private void network(int transport) {
        if (transport < 0) {
            // With every network removed there is no active network, which is the no-internet
            // case.
            shadowOf(connectivity).clearAllNetworks();
            return;
        }
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        // Replaces the capabilities of the current active network, so only the one transport given
        // is reported.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private void showRewarded() {
        ads.showRewarded(() -> ran.add("afterAd"), () -> ran.add("reward"), "test");
        App.idle();
    }

    @Test
    public void withoutInternetTheDialogShowsAndAfterAdRuns() {
        network(-1);
        showRewarded();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_title),
                shadowOf(dialog).getTitle().toString());
        assertEquals(List.of("afterAd"), ran);
    }

    @Test
    public void stayOfflineLetsTheNextCallGoToTheAdOnce() {
        network(-1);
        showRewarded();
        // The negative button is the stay-offline choice; App.newProcess clears it between tests.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        ShadowAlertDialog.reset();
        showRewarded();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // afterAd came from the first call; the second call went straight to the ad and only
        // rewarded.
        assertEquals(List.of("afterAd", "reward"), ran);
        showRewarded();
        // The choice lasts one call: the third call shows the dialog again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withInternetTheCompletedAdRewardsAndAFailedOneRunsAfterAd() {
        network(NetworkCapabilities.TRANSPORT_WIFI);
        showRewarded();
        assertEquals(List.of("reward"), ran);

        // With the rewarded type switched off, the show fails, so afterAd runs in place of the
        // reward and no offline dialog appears.
        ads.manager.setEnabled(AdType.Rewarded, false);
        showRewarded();
        assertEquals(List.of("reward", "afterAd"), ran);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyUsableTransportsCountAsInternet() {
        Context context = RuntimeEnvironment.getApplication();
        network(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Cellular counts as internet; Bluetooth does not, and neither does having no network.
        assertTrue(CheckInternetOnRewardedDialog.hasInternet(context));
        network(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        assertFalse(CheckInternetOnRewardedDialog.hasInternet(context));
        network(-1);
        assertFalse(CheckInternetOnRewardedDialog.hasInternet(context));
    }
}
