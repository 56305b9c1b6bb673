package soldazo.apps.PhotoTextEditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Main4Activity a = Robolectric.buildActivity(Main4Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("fragment_add_background");
        assertNotNull(d);
        Button w = d.getView().findViewById(R.id.buttonWallpaper);
        w.performClick();
        android.widget.LinearLayout l = d.getView().findViewById(R.id.bg_layout);
        System.out.println("wallpapers " + l.getChildCount());
        l.getChildAt(0).performClick();
        System.out.println("bg " + ListeBitmaps.get_width_bg() + "x" + ListeBitmaps.get_height_bg());
    }
}
