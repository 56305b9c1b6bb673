/*
 * Tests that the title screen, Main5Activity, draws its title and poster texts onto the image the
 * poster screen shows through its static imageView_result. The first test checks that the
 * direction checkbox switches both text views between LTR and RTL. It then selects the menu item
 * and counts changed pixels in a fixed strip, and a second empty pass must leave that strip
 * unchanged. The second test, at xhdpi, hands createImage a black 1000x2000 image laid out at
 * 400x800 and finds the bright text pixels to check their place and height.
 */
package soldazo.apps.PhotoTextEditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 20: the title screen stamps its title and poster text onto the poster screen's image. */
@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

    /** Pixels in the title and poster strips that differ from the composite. */
    private static int stamped(Bitmap composite) {
        // The view's bitmap is compared pixel by pixel with the composite taken before stamping.
        Bitmap shown = ((BitmapDrawable) Main4Activity.imageView_result.getDrawable()).getBitmap();
        int changed = 0;
        // The strip spans y 100..599 and x 390..839, which stays inside the 1000x600 background.
        for (int y = 100; y < 600; y++)
            for (int x = 390; x < 840; x++)
                if (shown.getPixel(x, y) != composite.getPixel(x, y)) changed++;
        return changed;
    }

    private static Main5Activity titleScreen(String title, String poster) {
        // setup runs the activity through creation and resume, so the edit fields exist before
        // text is set.
        Main5Activity t = Robolectric.buildActivity(Main5Activity.class).setup().get();
        ((EditText) t.findViewById(R.id.editText)).setText(title);
        ((EditText) t.findViewById(R.id.editText2)).setText(poster);
        return t;
    }

    @Test
    public void titleAndPosterTextAreStampedFromTheComposite() {
        Poster.withBackground();
        Bitmap composite = Main4Activity.bitmap_result;
        // The background is erased in place to white, so black text drawn over it changes pixels.
        ListeBitmaps.get_bitmap_poster_backgroud().eraseColor(Color.WHITE);

        Main5Activity t = titleScreen("My title", "Poster text");
        TextView title = t.findViewById(R.id.textView_title);
        TextView poster = t.findViewById(R.id.textView_poster);
        assertEquals("My title", title.getText().toString());
        assertEquals("Poster text", poster.getText().toString());
        CheckBox ltr = t.findViewById(R.id.checkBox3);
        // setChecked fires the checkbox listener, and idling lets any posted work finish before
        // the directions are read.
        ltr.setChecked(true);
        Poster.idle();
        assertEquals(View.TEXT_DIRECTION_LTR, title.getTextDirection());
        assertEquals(View.TEXT_DIRECTION_LTR, poster.getTextDirection());
        ltr.setChecked(false);
        Poster.idle();
        assertEquals(View.TEXT_DIRECTION_RTL, title.getTextDirection());
        assertEquals(View.TEXT_DIRECTION_RTL, poster.getTextDirection());

        // clickMenuItem returns true only when the screen handled the item.
        assertTrue(shadowOf(t).clickMenuItem(R.id.action_select));
        assertTrue(t.isFinishing());
        // The test checks only that some pixel changed, since the exact count depends on how the
        // text is rendered.
        assertTrue(stamped(composite) > 0);

        // A second pass with empty fields starts again from the composite: nothing stays stamped.
        Main5Activity again = titleScreen("", "");
        shadowOf(again).clickMenuItem(R.id.action_select);
        // A count of zero shows this pass drew from the composite, not from the first pass's
        // output.
        assertEquals(0, stamped(composite));
    }

    // createImage places the text at its screen position times the bitmap-to-view ratio (2.5, not
    // a truncated 2), at the view's own pixel size (36 px for 18 sp here), not once more times the density.
    @Test
    @Config(qualifiers = "xhdpi")
    public void createImageDrawsTheTextAtTheScaledPlaceAndSize() {
        Main5Activity t = titleScreen("", "AH");
        ImageView image = new ImageView(t);
        image.setId(View.generateViewId());
        // The 1000x2000 bitmap is laid out at 400x800, so the bitmap-to-view ratio is 1000 / 400 =
        // 2.5.
        image.setImageBitmap(Poster.solid(1000, 2000, Color.BLACK));
        t.addContentView(image, new LinearLayout.LayoutParams(400, 800));
        Poster.idle();
        int[] at = new int[2];
        t.findViewById(R.id.textView_poster).getLocationOnScreen(at);

        Bitmap out = t.createImage(t.getWindow().getDecorView(), image.getId(), R.id.textView_poster, t);
        // top and left start past the last pixel and bottom at -1, so any text pixel found pulls
        // them into range.
        int top = out.getHeight(), bottom = -1, left = out.getWidth();
        for (int y = 0; y < out.getHeight(); y++)
            for (int x = 0; x < out.getWidth(); x++)
                if (Color.red(out.getPixel(x, y)) > 128) { top = Math.min(top, y); bottom = y; left = Math.min(left, x); }
        // For example, a view at screen x 40 must have its text start at bitmap x 99 or later.
        assertTrue(left >= at[0] * 2.5f - 1);
        assertTrue(bottom <= at[1] * 2.5f + 1 && bottom > at[1] * 2.5f - 3);
        // At xhdpi, 18 sp is 36 px. Scaling by the density again would give 72 px, so a height
        // under 36 rules that out.
        assertTrue(bottom - top < 36);
    }
}
