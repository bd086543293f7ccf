/*
 * Plays the key view through synthetic touches and checks sounds on the shadow SoundPool and
 * colours on a drawn bitmap. setUp measures from the launched view: octave is half the width,
 * since the default keyboard shows two octaves. low sits at 90% of the height, where only white
 * keys are hit, and high sits at 30%, inside the black-key band. Nothing plays until R.raw.c4 is
 * reported loaded, so each test calls loaded first.
 */
package olga.moi.pianokey;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private static final int WHITE = 0xFFFFFFFF, WHITE_DOWN = 0xFFAACDFF, BLACK = 0xFF141414, BLACK_DOWN = 0xFF285AC8;

    private CustomButtonPiano keys;
    private ShadowSoundPool pool;
    private float octave, low, high;

    @Before
    public void setUp() {
        App.newProcess();
        keys = App.launch().get().myCustomButton;
        pool = shadowOf((SoundPool) App.get(keys, "sp"));
        octave = keys.getWidth() / 2f;
        low = keys.getHeight() * 0.9f;
        high = keys.getHeight() * 0.3f;
    }

    private void loaded() {
        pool.notifyResourceLoaded(R.raw.c4, true);
    }

    private void assertPlays(int resId, float x, float y) {
        // Clears earlier plays so the test can require exactly one playback of resId.
        pool.clearPlayed();
        App.tap(keys, x, y);
        assertTrue(pool.wasResourcePlayed(resId));
        assertEquals(1, pool.getResourcePlaybacks(resId).size());
    }

    @Test
    public void touchesPlayTheKeysOfBothOctavesAndShowThemPressedUntilLifted() {
        // c4 is half a white key in, the middle of C4; cs5 lies on the C5/D5 boundary of the
        // second octave, which at the upper height falls inside C#5. For example, a 1400-pixel
        // view gives octave 700, c4 50 and cs5 800.
        float c4 = octave / 14, cs5 = octave + octave / 7;
        App.tap(keys, c4, low);
        // Before the load notice, a tap plays nothing.
        assertFalse(pool.wasResourcePlayed(R.raw.c4));

        loaded();
        App.touch(keys, MotionEvent.ACTION_DOWN, c4, low);
        // A second finger joins as pointer index 1 while the first stays down; the index is packed
        // into the upper bits of the action.
        App.touch(keys, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, c4, low, cs5, high);
        assertTrue(pool.wasResourcePlayed(R.raw.c4));
        assertTrue(pool.wasResourcePlayed(R.raw.cs5));
        Bitmap screen = App.draw(keys);
        assertEquals(WHITE_DOWN, screen.getPixel((int) c4, (int) low));
        assertEquals(BLACK_DOWN, screen.getPixel((int) cs5, (int) high));

        // Lifting only finger 1 frees the black key while the white key stays pressed.
        App.touch(keys, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, c4, low, cs5, high);
        screen = App.draw(keys);
        assertEquals(WHITE_DOWN, screen.getPixel((int) c4, (int) low));
        assertEquals(BLACK, screen.getPixel((int) cs5, (int) high));

        App.touch(keys, MotionEvent.ACTION_UP, c4, low);
        assertEquals(WHITE, App.draw(keys).getPixel((int) c4, (int) low));
    }

    @Test
    public void blackKeysTakeOnlyTheirBandInTheUpperTwoThirds() {
        loaded();
        // A white key is octave/7 wide and a black key octave/11, centred on the boundary it sits
        // over; half is half a black key. With octave 700, white is 100 and half is about 31.8, so
        // at the upper height 130.8 plays C#4 and 132.8 plays D4, while at the low height 99 and
        // 101 play C4 and D4.
        float white = octave / 7, half = octave / 11 / 2;
        assertPlays(R.raw.cs4, white + half - 1, high);
        assertPlays(R.raw.d4, white + half + 1, high);
        assertPlays(R.raw.c4, white - 1, low);
        assertPlays(R.raw.d4, white + 1, low);
        // No black key between E and F.
        assertPlays(R.raw.e4, white * 3 - 1, high);
        // One pixel inside the left edge of the A#5 band, which is centred on the A/B boundary of
        // the second octave.
        assertPlays(R.raw.as5, octave + white * 6 - half + 1, high);
    }

    @Test
    public void theOctaveChangesAtItsEdgeAndOneOctaveFillsTheView() {
        loaded();
        assertPlays(R.raw.b4, octave - 1, low);
        assertPlays(R.raw.c5, octave + 1, low);

        // With these arguments a single octave spans the full width: the last pixel sounds B4, and
        // 2.5 white widths, the middle of the third key, sounds E4.
        keys.refreshCustomButton(6, 1);
        assertPlays(R.raw.b4, keys.getWidth() - 1, low);
        assertPlays(R.raw.e4, keys.getWidth() / 7f * 2.5f, low);
    }
}
