/*
 * Changes both settings through PrefActivity and checks that MainActivity applies them when it
 * comes back: labels under the white keys and one octave across the view. The keyboard starts with
 * no label ink. The button at position 8 of the instrument row opens the settings, and the full
 * pause-to-resume cycle is what makes the activity read the preferences again.
 */
package olga.moi.pianokey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.preference.ListPreference;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        App.newProcess();
    }

    /** Dark pixels where the first white key's label is drawn. */
    private static int labelInk(CustomButtonPiano keys) {
        Bitmap screen = App.draw(keys);
        int ink = 0;
        for (int x = 5; x < 25; x++) {
            for (int y = keys.getHeight() - 30; y < keys.getHeight() - 10; y++) {
                if ((screen.getPixel(x, y) & 0xFF) < 100) ink++;
            }
        }
        return ink;
    }

    @Test
    public void chosenLabelsAndOneOctaveRedrawTheKeyboardAndMapTouches() {
        ActivityController<MainActivity> controller = App.launch();
        MainActivity activity = controller.get();
        CustomButtonPiano keys = activity.myCustomButton;
        assertEquals(0, labelInk(keys));

        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.buttonPiano).getParent();
        buttons.getChildAt(8).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrefActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real PrefActivity, and setValue on a
        // ListPreference stores the string in the default preferences straight away.
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class, started).setup().get();
        ((ListPreference) settings.findPreference("choicesign")).setValue("0");
        ((ListPreference) settings.findPreference("list1")).setValue("1");
        settings.finish();
        // MainActivity reads the settings in onResume, so the full cycle is needed before the
        // keyboard reflects them.
        controller.pause().stop().restart().start().resume();

        assertTrue(labelInk(keys) > 0);
        ShadowSoundPool pool = shadowOf((SoundPool) App.get(keys, "sp"));
        pool.notifyResourceLoaded(R.raw.c4, true);
        // With one octave, seven white keys fill the width, so 1.5 white widths is the middle of
        // the second key, D4; a 700-pixel view, for example, gives x 150.
        App.tap(keys, keys.getWidth() / 7f * 1.5f, keys.getHeight() * 0.9f);
        assertTrue(pool.wasResourcePlayed(R.raw.d4));
    }
}
