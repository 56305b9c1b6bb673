/*
 * Builds the starting state for poster-screen tests. reset puts every shared ListeBitmaps value
 * back to no layers, zero offsets, full user alpha and default text settings. solid makes plain
 * test bitmaps, and idle runs queued main-looper work so views and dialogs settle before
 * assertions. withBackground chains these in order: reset, a grey background, then the activity.
 */
package soldazo.apps.PhotoTextEditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import org.robolectric.Robolectric;

/** Test helpers: ListeBitmaps is static and outlives each test, so each test starts from reset(). */
final class Poster {

    /**
     * Alpha 255 is the opaque top of the 1..255 range that the alpha buttons keep, and text color
     * 0,0,0 gives black text.
     */
    static void reset() {
        ListeBitmaps.set_bitmap_poster_backgroud(null);
        ListeBitmaps.set_bitmap_poster_user(null);
        ListeBitmaps.set_bitmap_poster_decor(null);
        ListeBitmaps.set_bitmap_poster_letter(null);
        ListeBitmaps.set_bitmap_selected(null);
        ListeBitmaps.set_decor_selected(null);
        ListeBitmaps.set_letter_validated(null);
        ListeBitmaps.set_bitmap_letter_background(null);
        ListeBitmaps.set_px_user(0); ListeBitmaps.set_py_user(0);
        ListeBitmaps.set_px_letter(0); ListeBitmaps.set_py_letter(0);
        ListeBitmaps.set_px_decor(0); ListeBitmaps.set_py_decor(0);
        ListeBitmaps.set_alpha_user(255);
        ListeBitmaps.set_text_poster("");
        ListeBitmaps.set_text_poster_color(0, 0, 0);
        ListeBitmaps.set_text_size(30);
        ListeBitmaps.set_shadow_raduis(2.0f);
        ListeBitmaps.set_text_Typeface(null);
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Every pixel gets the one color, so a test can compare any pixel against it.
        b.eraseColor(color);
        return b;
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, such as fragment transactions from a
        // show or a click, so their results are visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DialogFragment dialog(android.app.Activity a, String tag) {
        // Idling first lets a dialog's show transaction run, so the dialog can be found by its
        // tag.
        idle();
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    /** The poster screen with a 1000x600 grey background already chosen. */
    static Main4Activity withBackground() {
        reset();
        // The background is set before the activity is built, so its setup already sees a
        // background chosen.
        ListeBitmaps.set_bitmap_poster_backgroud(solid(1000, 600, Color.GRAY));
        Main4Activity a = Robolectric.buildActivity(Main4Activity.class).setup().get();
        idle();
        return a;
    }
}
