/*
 * Launches the app once and checks its starting state: the key view is bound to the activity
 * field, and the piano is the selected instrument, with its sound table already filled and its
 * button drawn pressed. It also checks that the ad manager exists and has an interstitial ready.
 */
package olga.moi.pianokey;

import android.view.View;

import com.cleversolutions.ads.MediationManager;
import com.cleversolutions.ads.android.CAS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import olga.moi.pianokey.Ads.AdManagerCas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        App.newProcess();
    }

    @Test
    public void launcherStartsTheKeyboardWithThePianoAndTheAds() {
        MainActivity activity = App.launch().get();

        assertSame(activity.findViewById(R.id.customButton), activity.myCustomButton);
        assertEquals(MainActivity.NOWPiano, activity.nowInstrument);
        // Same array object, not just equal contents: the key view plays from the piano table
        // itself.
        assertSame(activity.myCustomButton.pianoSoundArray, activity.myCustomButton.soundArray);
        assertTrue(activity.myCustomButton.pianoSoundArray[1][11] != 0);
        View piano = activity.findViewById(R.id.buttonPiano);
        assertEquals(R.drawable.buttonpianodown, shadowOf(piano.getBackground()).getCreatedFromResId());

        MediationManager manager = AdManagerCas.getInstance(activity).manager;
        assertNotNull(manager);
        assertEquals(2, CAS.getSettings().getLoadingMode());
        assertTrue(manager.isInterstitialReady());
    }
}
