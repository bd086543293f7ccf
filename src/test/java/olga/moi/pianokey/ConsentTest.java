/*
 * Checks the ad consent form. On a first launch MainActivity shows a three-choice dialog, and the
 * chosen answer sets its mShowNonPersonalizedAd flag. A button in the row holding the piano button
 * opens the form again, and a status already stored in ConsentInformation keeps the form from
 * appearing at start.
 */
package olga.moi.pianokey;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Before
    public void setUp() {
        App.newProcess();
    }

    /** Picks an option of the consent form that is showing, and lets its answer come. */
    private static void choose(String option) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        CharSequence[] options = shadowOf(form).getItems();
        assertEquals(3, options.length);
        // The option is found by its label, so a change in item order does not break the test;
        // idle then lets the answer's callback run before the flag is read.
        shadowOf(form).clickOnItem(Arrays.asList(options).indexOf(option));
        App.idle();
    }

    private static boolean nonPersonalized(MainActivity activity) {
        return App.<Boolean>get(activity, "mShowNonPersonalizedAd");
    }

    @Test
    public void firstStartAsksAndTheConsentButtonAsksAgain() {
        MainActivity activity = App.launch().get();
        choose("Non-personalised ads");
        assertTrue(nonPersonalized(activity));

        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.buttonPiano).getParent();
        // Child 9 of that row is the consent button; choosing the ad-free version afterwards
        // leaves non-personalised ads on.
        buttons.getChildAt(9).performClick();
        App.idle();
        choose("Ad-free version");
        assertTrue(nonPersonalized(activity));

        buttons.getChildAt(9).performClick();
        App.idle();
        choose("Personalised ads");
        assertFalse(nonPersonalized(activity));
    }

    @Test
    public void aKnownStatusShowsNoFormOnStart() {
        // Stored before launch, so the app finds a known status and must not show the form.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        App.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
