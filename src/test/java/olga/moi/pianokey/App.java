/*
 * Test helpers shared by the Robolectric tests: they reset process-wide singletons, start
 * MainActivity through the launcher intent, drain the main looper, and build touch events, bitmaps
 * and reflective reads against the running views. Tests call newProcess in setup before launch,
 * because static fields outlive a single test within the same class loader. launch returns with
 * the main looper idle, so work posted during startup has already run when assertions begin.
 */
package olga.moi.pianokey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import olga.moi.pianokey.Ads.AdManagerCas;
import olga.moi.pianokey.Ads.CheckInternetOnRewardedDialog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a user does, from its launcher intent, and reads what it keeps to itself. */
final class App {

    private App() {
    }

    /** A new process: the singletons of an earlier test are gone. */
    static void newProcess() {
        try {
            // Clears the static singleton so the next launch cannot find the ad manager left
            // behind by an earlier test.
            field(AdManagerCas.class, "instance").set(null, null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // Clears the stay-offline choice that RewardedAdTest sets, so one test's choice cannot
        // skip another test's no-internet dialog.
        CheckInternetOnRewardedDialog.resetStayOffline();
    }

    static ActivityController<MainActivity> launch() {
        // Resolves the intent the launcher would send, so the activity starts with the same action
        // and categories as on a device; setup() then runs create, start and resume and makes the
        // activity visible.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Runs the tasks posted during startup before the caller starts asserting.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static Bitmap draw(View view) {
        // createBitmap rejects a zero width or height, so the view must already be laid out; views
        // reached through launch are.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** One touch event of fingers 0, 1, ... at the given x, y pairs. */
    static void touch(View view, int action, float... xy) {
        // An odd trailing value has no partner and is dropped; pointer ids equal array positions,
        // so index and id agree in every event.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times are zero and precision is 1; for POINTER_DOWN or POINTER_UP the caller must
        // already have packed the pointer index into the action, as PlayTest does.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The view handled the event synchronously inside dispatchTouchEvent, so it can be
        // recycled at once.
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static Field field(Class<?> owner, String name) {
        try {
            // Only fields declared on owner itself are found; an inherited field raises
            // NoSuchFieldException, which becomes an assertion failure.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            // Looks the field up on the object's runtime class; the unchecked cast means a wrong T
            // fails only where the caller uses the value, as a ClassCastException.
            return (T) field(owner.getClass(), name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
