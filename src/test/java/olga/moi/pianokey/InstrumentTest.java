/*
 * Drives the instrument buttons of MainActivity. Each click must mark only its own button pressed,
 * make the lowest key sound that instrument's lowest note, and open ConfirmActivity.
 * Interstitials, counted from CAS log lines, may appear at most once within 30 seconds and not at
 * all once ads are removed. The four tables are parallel, index by index: the button, its up and
 * down drawables, and the sound a leftmost low tap should play. A last test checks ConfirmActivity
 * on its own.
 */
package olga.moi.pianokey;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import olga.moi.pianokey.Ads.AdManagerCas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstrumentTest {

    private static final int[] BUTTONS = {R.id.buttonPiano, R.id.buttonGuitar, R.id.buttonSax, R.id.buttonFlute,
            R.id.buttonBonjo, R.id.buttonViolin, R.id.buttonBit, R.id.buttonPercussion};
    private static final int[] UP = {R.drawable.buttonpianoup, R.drawable.buttonguitarup, R.drawable.buttonsaxup,
            R.drawable.buttonfluteup, R.drawable.buttonbanjoup, R.drawable.buttonviolinup, R.drawable.buttonorganup,
            R.drawable.buttonpercup};
    private static final int[] DOWN = {R.drawable.buttonpianodown, R.drawable.buttonguitardown,
            R.drawable.buttonsaxdown, R.drawable.buttonflutedown, R.drawable.buttonbanjodown,
            R.drawable.buttonviolindown, R.drawable.buttonorgandown, R.drawable.buttonpercdown};
    private static final int[] LOWEST_C = {R.raw.c4, R.raw.guitarc3, R.raw.saxc3, R.raw.flutec4, R.raw.banjoc3,
            R.raw.violinc4, R.raw.bitc3, R.raw.perc1};

    @Before
    public void setUp() {
        App.newProcess();
    }

    private static int interstitials() {
        // Each CAS log line with exactly this message counts as one interstitial shown; other CAS
        // lines are ignored.
        return (int) ShadowLog.getLogsForTag("CAS").stream()
                .filter(item -> item.msg.equals("stand-in shows Interstitial")).count();
    }

    private static boolean confirmationOpened(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity also takes the intent off the queue, so each call sees only what
        // was started since the previous call.
        return next != null && next.getComponent().getClassName().equals(ConfirmActivity.class.getName());
    }

    @Test
    public void eachButtonSelectsItsInstrumentThenAnAdThenTheConfirmation() throws InterruptedException {
        MainActivity activity = App.launch().get();
        CustomButtonPiano keys = activity.myCustomButton;
        // Polls up to 100 times, 100 ms apart (about 10 seconds), until entry [1][11] of the banjo
        // table is non-zero; after that the test goes on regardless.
        for (int wait = 0; keys.banjoSoundArray[1][11] == 0 && wait < 100; wait++) {
            Thread.sleep(100);
        }
        ShadowSoundPool pool = shadowOf((SoundPool) App.get(keys, "sp"));
        // Only the c4 load notice is sent, yet every instrument's lowest note is then expected to
        // play.
        pool.notifyResourceLoaded(R.raw.c4, true);

        // Walking from the last button back to the piano makes every click switch instruments, the
        // piano included, because the piano is the instrument selected at launch.
        for (int i = BUTTONS.length - 1; i >= 0; i--) {
            activity.findViewById(BUTTONS[i]).performClick();
            for (int j = 0; j < BUTTONS.length; j++) {
                assertEquals(j == i ? DOWN[j] : UP[j],
                        shadowOf(activity.findViewById(BUTTONS[j]).getBackground()).getCreatedFromResId());
            }
            // x = 1 at 90% of the height lands on the leftmost white key below the black keys,
            // which must sound the lowest C of the chosen instrument.
            App.tap(keys, 1, keys.getHeight() * 0.9f);
            assertTrue(pool.wasResourcePlayed(LOWEST_C[i]));
            assertTrue(confirmationOpened(activity));
        }
        // Only one interstitial across the eight clicks, because every click comes within 30
        // seconds of the first ad.
        assertEquals(1, interstitials());
    }

    /** Moves the last completed interstitial back to this many seconds ago. */
    private static void completedAgo(MainActivity activity, int seconds) throws IllegalAccessException {
        // Rewrites the private lastTime of the ad singleton; 1000L keeps the multiplication in
        // long arithmetic.
        App.field(AdManagerCas.class, "lastTime")
                .set(AdManagerCas.getInstance(activity), System.currentTimeMillis() - seconds * 1000L);
    }

    @Test
    public void noSecondInterstitialWithin30SecondsOfACompletedOne() throws IllegalAccessException {
        MainActivity activity = App.launch().get();
        activity.findViewById(R.id.buttonGuitar).performClick();
        assertEquals(1, interstitials());
        assertTrue(confirmationOpened(activity));
        // 29 seconds falls inside the 30-second gap, so the sax click opens the confirmation with
        // no new ad; at 31 seconds the flute click gets the second ad.
        completedAgo(activity, 29);
        activity.findViewById(R.id.buttonSax).performClick();
        assertEquals(1, interstitials());
        assertTrue(confirmationOpened(activity));
        completedAgo(activity, 31);
        activity.findViewById(R.id.buttonFlute).performClick();
        assertEquals(2, interstitials());
        assertTrue(confirmationOpened(activity));
    }

    @Test
    public void withAdsRemovedTheConfirmationOpensAndNoAdIsAskedFor() {
        App.prefs().edit().putBoolean("mAdsRemoved", true).commit();
        MainActivity activity = App.launch().get();
        activity.findViewById(R.id.buttonViolin).performClick();
        assertTrue(confirmationOpened(activity));
        // No CAS log line at all, so the ad manager was not asked for anything.
        assertTrue(ShadowLog.getLogsForTag("CAS").isEmpty());
    }

    @Test
    public void confirmationShowsItsMessageAndOkClosesItPressed() {
        Activity confirm = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        assertEquals(confirm.getString(R.string.confirm_success_message),
                ((TextView) confirm.findViewById(R.id.textViewDone)).getText().toString());
        Button ok = confirm.findViewById(R.id.imageBtnOk);
        ok.performClick();
        // The pressed background is the state left after the click, and finish has been called.
        assertEquals(R.drawable.buttondown, shadowOf(ok.getBackground()).getCreatedFromResId());
        assertTrue(confirm.isFinishing());
    }
}
