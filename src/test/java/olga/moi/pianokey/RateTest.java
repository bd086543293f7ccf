/*
 * Checks the rate-me prompt shown on back press, driven by the NeedRate integer in the default
 * preferences. Each exit without a prompt lowers NeedRate by one, starting from 2 when it is
 * absent, and once it is 1 the next exit shows the dialog. OK opens the store page and Never
 * stores -1, after which no prompt appears; Later stores 3, and cancelling leaves 1. Every dialog
 * button closes the app.
 */
package olga.moi.pianokey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        App.newProcess();
        // Every launch in these tests starts with mAdsRemoved stored as true.
        App.prefs().edit().putBoolean("mAdsRemoved", true).commit();
    }

    /** Starts the app and presses back: the rating dialog, or null when the app just closed. */
    private AlertDialog exit() {
        // Forgets the previous exit's dialog, so a null result really means no prompt on this
        // exit.
        ShadowAlertDialog.reset();
        activity = App.launch().get();
        // A new activity each time, as on a fresh app start; only the stored NeedRate links one
        // exit to the next.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) {
            assertTrue(activity.isFinishing());
        }
        return dialog;
    }

    private static int needRate() {
        // 2 stands for a NeedRate that was never written.
        return App.prefs().getInt("NeedRate", 2);
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        App.idle();
        // Every choice in the dialog must also close the app.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSecondExitAsksAndOkOpensTheStore() {
        assertNull(exit());
        assertEquals(1, needRate());

        AlertDialog dialog = exit();
        assertEquals(activity.getString(R.string.Like), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.RateMe), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.btnNever), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertEquals(activity.getString(R.string.btnLater), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals(activity.getString(R.string.btnOk), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=olga.moi.pianokey"), store.getData());
        assertEquals(-1, needRate());
        assertNull(exit());
    }

    @Test
    public void laterAsksAgainOnTheThirdExitAfter() {
        App.prefs().edit().putInt("NeedRate", 1).commit();
        // Starting at 1, the first exit prompts and Later stores 3; the two exits after it count 3
        // to 2 to 1 with no dialog, so the third exit prompts again.
        click(exit(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, needRate());
        assertNull(exit());
        assertNull(exit());
        assertEquals(1, needRate());
        click(exit(), DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void neverStopsTheAskingAndCancellingStoresNothing() {
        App.prefs().edit().putInt("NeedRate", 1).commit();
        // Cancelling closes the dialog without writing NeedRate, so it stays at 1 and the next
        // exit prompts again.
        exit().cancel();
        assertEquals(1, needRate());
        click(exit(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(-1, needRate());
        assertNull(exit());
        assertEquals(-1, needRate());
    }
}
