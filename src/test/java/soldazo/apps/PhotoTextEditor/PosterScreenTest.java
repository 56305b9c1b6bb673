package soldazo.apps.PhotoTextEditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The poster screen, Main4Activity, job by job as listed in shared/jobs.md. */
@RunWith(RobolectricTestRunner.class)
public class PosterScreenTest {

    @Before
    public void setUp() {
        Poster.reset();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Poster.idle();
    }

    private static LinearLayout backgroundList(Activity a, int source) {
        DialogFragment d = Poster.dialog(a, "fragment_add_background");
        d.getView().findViewById(source).performClick();
        return d.getView().findViewById(R.id.bg_layout);
    }

    /** Answers the file chooser that the activity opened; the host's gallery gives a blank 100x100 picture. */
    private static void pick(Main4Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
    }

    private static int shown(int x, int y) {
        return Main4Activity.bitmap_result.getPixel(x, y);
    }

    // Jobs 1 and 12: with no background the poster dialog opens, tools locked; ad views in place.
    @Test
    public void startOpensPosterBackgroundDialogWithAdsInPlace() {
        ActivityController<Main4Activity> c = Robolectric.buildActivity(Main4Activity.class).setup();
        Main4Activity a = c.get();
        DialogFragment d = Poster.dialog(a, "fragment_add_background");
        assertEquals("poster", d.getArguments().getString("type_background"));
        assertEquals("Gallery", ((Button) d.getView().findViewById(R.id.buttonGallery)).getText().toString());
        assertEquals("Wallpaper", ((Button) d.getView().findViewById(R.id.buttonWallpaper)).getText().toString());
        assertEquals("Gradient", ((Button) d.getView().findViewById(R.id.buttonGradien)).getText().toString());
        assertFalse(a.findViewById(R.id.button8).isEnabled());
        assertFalse(a.findViewById(R.id.b_add_user_photo).isEnabled());
        assertTrue(a.findViewById(R.id.ad_view) instanceof AdView);
        c.pause().resume().pause().stop().destroy();
    }

    // Job 2: a wallpaper is fitted to 1023 wide (landscape) or 900 high (portrait); tools unlock.
    @Test
    public void wallpaperBecomesFittedBackground() {
        Main4Activity a = Robolectric.buildActivity(Main4Activity.class).setup().get();
        LinearLayout list = backgroundList(a, R.id.buttonWallpaper);
        assertEquals(53, list.getChildCount());
        list.getChildAt(3).performClick(); // arp_4 is portrait
        assertEquals(900, ListeBitmaps.get_height_bg());
        assertTrue(ListeBitmaps.get_width_bg() < 900);
        assertTrue(a.findViewById(R.id.button8).isEnabled());
        assertTrue(a.findViewById(R.id.button9).isEnabled());
        assertTrue(a.findViewById(R.id.buttonEffects).isEnabled());

        click(a, R.id.button5);
        backgroundList(a, R.id.buttonWallpaper).getChildAt(0).performClick();
        assertEquals(1023, ListeBitmaps.get_width_bg());
        assertSame(ListeBitmaps.get_bitmap_poster_backgroud(), Main4Activity.bitmap_result);
    }

    // Job 3: a gradient is rendered 1000x683, then fitted to 1023 wide.
    @Test
    public void gradientIsRenderedThenFitted() {
        Main4Activity a = Robolectric.buildActivity(Main4Activity.class).setup().get();
        LinearLayout list = backgroundList(a, R.id.buttonGradien);
        assertEquals(20, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals(1023, ListeBitmaps.get_width_bg());
        assertEquals(683 * 1023 / 1000, ListeBitmaps.get_height_bg());
        Bitmap art = BitmapFactory.decodeResource(a.getResources(), R.drawable.arp_sh1);
        assertEquals(art.getPixel(10, 10), ListeBitmaps.get_bitmap_poster_backgroud().getPixel(500, 300));
    }

    // Job 4: a gallery picture becomes the background, fitted to 80% of 1020x1020.
    @Test
    public void galleryPictureBecomesBackground() {
        Main4Activity a = Robolectric.buildActivity(Main4Activity.class).setup().get();
        Poster.dialog(a, "fragment_add_background").getView().findViewById(R.id.buttonGallery).performClick();
        pick(a);
        assertEquals(816, ListeBitmaps.get_width_bg());
        assertEquals(816, ListeBitmaps.get_height_bg());
        assertSame(ListeBitmaps.get_bitmap_poster_backgroud(), Main4Activity.bitmap_result);
        assertTrue(a.findViewById(R.id.b_add_user_photo).isEnabled());
        assertTrue(a.findViewById(R.id.buttonEffects).isEnabled());
    }

    // Job 5: a user photo fills half the background box, blended at the user alpha.
    @Test
    public void userPhotoIsHalfBoxLayer() {
        Main4Activity a = Poster.withBackground();
        click(a, R.id.b_add_user_photo);
        pick(a);
        assertEquals(500, ListeBitmaps.get_width_user());
        assertEquals(500, ListeBitmaps.get_height_user());
        assertTrue(a.findViewById(R.id.b_photo_user_edit).isEnabled());

        // A portrait photo, as the pick hands it on: fitted to half the box's height.
        ListeBitmaps.set_bitmap_selected(Poster.solid(1000, 2000, Color.RED));
        a.applicate_user_bitmap();
        assertEquals(150, ListeBitmaps.get_width_user());
        assertEquals(Color.RED, shown(75, 150));
        assertEquals(Color.GRAY, shown(400, 150));

        // Alpha down blends the photo with the background under it, never with a hole.
        for (int i = 0; i < 30; i++) click(a, R.id.color_down);
        assertEquals(1, ListeBitmaps.get_alpha_user());
        int p = shown(75, 150);
        assertTrue(Math.abs(Color.red(p) - 0x88) <= 3 && Math.abs(Color.green(p) - 0x88) <= 3);
        assertEquals(255, Color.alpha(p));

        // A new photo over one at the right edge is pulled back inside, as a zoom is.
        for (int i = 0; i < 100; i++) click(a, R.id.go_right);
        ListeBitmaps.set_bitmap_selected(Poster.solid(400, 200, Color.RED));
        a.applicate_user_bitmap();
        assertEquals(1000 - 500, ListeBitmaps.get_px_user());
    }

    // Job 6: a decor is a half-box layer over the user photo and under the letter.
    @Test
    public void decorIsAddedAsHalfBoxLayer() {
        Main4Activity a = Poster.withBackground();
        ListeBitmaps.set_bitmap_poster_letter(Poster.solid(40, 40, Color.YELLOW));
        ListeBitmaps.set_bitmap_selected(Poster.solid(100, 100, Color.RED));
        ListeBitmaps.set_bitmap_poster_user(Poster.solid(100, 100, Color.RED));
        click(a, R.id.button9);
        DialogFragment d = Poster.dialog(a, "fragment_add_decor");
        LinearLayout list = d.getView().findViewById(R.id.decor_layout);
        assertEquals(6, list.getChildCount());
        Bitmap decor = ((android.graphics.drawable.BitmapDrawable) ((ImageButton) list.getChildAt(0)).getDrawable()).getBitmap();
        list.getChildAt(0).performClick();
        Poster.idle();
        assertTrue(d.isRemoving() || !d.isAdded());
        assertEquals(500, ListeBitmaps.get_width_decor());
        assertEquals(decor.getPixel(60, 60), shown(250, 250));
        assertEquals(decor.getPixel(60, 60), shown(80, 80)); // over the user photo
        assertEquals(Color.YELLOW, shown(20, 20));          // under the letter
        assertTrue(a.findViewById(R.id.b_decor_edit).isEnabled());
    }

    // Job 7: each layer moves within the background, zooms between a tenth of it and its size,
    // and the user alpha stays in 1..255.
    @Test
    public void editedLayerStaysWithinBackground() {
        Main4Activity a = Poster.withBackground();
        ListeBitmaps.set_bitmap_selected(Poster.solid(400, 200, Color.RED));
        a.applicate_user_bitmap();
        click(a, R.id.b_photo_user_edit);
        assertEquals(View.VISIBLE, a.findViewById(R.id.hz_sv_edit_element).getVisibility());
        for (int i = 0; i < 100; i++) { click(a, R.id.go_right); click(a, R.id.go_bottom); }
        assertEquals(1000 - 500, ListeBitmaps.get_px_user());
        assertEquals(600 - 250, ListeBitmaps.get_py_user());
        assertEquals(Color.RED, shown(999, 599));
        click(a, R.id.zoom_up); // at the edge, the grown layer is pulled back inside
        assertEquals(520, ListeBitmaps.get_width_user());
        assertEquals(1000 - 520, ListeBitmaps.get_px_user());
        assertEquals(600 - 260, ListeBitmaps.get_py_user());
        for (int i = 0; i < 100; i++) { click(a, R.id.go_left); click(a, R.id.go_top); }
        assertEquals(0, ListeBitmaps.get_px_user());
        assertEquals(0, ListeBitmaps.get_py_user());

        for (int i = 0; i < 50; i++) click(a, R.id.zoom_up);
        assertEquals(1000, ListeBitmaps.get_width_user());
        assertEquals(500, ListeBitmaps.get_height_user());
        for (int i = 0; i < 50; i++) click(a, R.id.zoom_down);
        assertTrue(ListeBitmaps.get_width_user() >= 100 && ListeBitmaps.get_height_user() >= 60);
        assertTrue(ListeBitmaps.get_height_user() < 60 + 20 || ListeBitmaps.get_width_user() < 100 + 20);

        for (int i = 0; i < 30; i++) click(a, R.id.color_up);
        assertEquals(255, ListeBitmaps.get_alpha_user());

        // A portrait wallpaper picked under a full-width layer clips the layer to it.
        for (int i = 0; i < 50; i++) click(a, R.id.zoom_up);
        click(a, R.id.button5);
        backgroundList(a, R.id.buttonWallpaper).getChildAt(3).performClick();
        assertEquals(900, Main4Activity.bitmap_result.getHeight());
        assertEquals(Color.RED, shown(10, 10));
    }

    // Job 7, zoom down on a portrait layer over a portrait background: one 20 px step at a time.
    @Test
    public void zoomDownStepsTheHeightOfAPortraitLayer() {
        ListeBitmaps.set_bitmap_poster_backgroud(Poster.solid(500, 900, Color.GRAY));
        ListeBitmaps.set_bitmap_selected(Poster.solid(80, 200, Color.RED));
        ListeBitmaps.set_bitmap_poster_user(Poster.solid(80, 200, Color.RED));
        Main4Activity a = Robolectric.buildActivity(Main4Activity.class).setup().get();
        click(a, R.id.b_photo_user_edit);
        click(a, R.id.zoom_down);
        assertEquals(180, ListeBitmaps.get_height_user());
    }

    // Job 7, decor: zoom restarts from the picked decor, so up then down gives it back sharp.
    @Test
    public void decorZoomRescalesFromPickedDecor() {
        Main4Activity a = Poster.withBackground();
        a.onFinishDecorDialog(Poster.solid(100, 100, Color.GREEN));
        assertEquals(500, ListeBitmaps.get_width_decor());
        click(a, R.id.b_decor_edit);
        click(a, R.id.zoom_up);
        assertEquals(520, ListeBitmaps.get_width_decor());
        click(a, R.id.zoom_down);
        click(a, R.id.zoom_down);
        assertEquals(480, ListeBitmaps.get_height_decor());
        assertEquals(Color.GREEN, ListeBitmaps.get_bitmap_poster_decor().getPixel(240, 240));
        for (int i = 0; i < 100; i++) click(a, R.id.go_right);
        assertEquals(1000 - 480, ListeBitmaps.get_px_decor());
    }

    // Job 8: Effects lists 31 filters; a tap previews over the unchanged background;
    // app_filter commits, cancel_filter drops.
    @Test
    public void filterPreviewsThenAppliesOrCancels() {
        Main4Activity a = Poster.withBackground();
        Bitmap bg = ListeBitmaps.get_bitmap_poster_backgroud();
        bg.eraseColor(0xFF102030);
        click(a, R.id.buttonEffects);
        LinearLayout filters = a.findViewById(R.id.layout_filter);
        assertEquals(31, filters.getChildCount());
        assertEquals("Filter31", ((Button) filters.getChildAt(30)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hz_sv_filter).getVisibility());

        filters.getChildAt(18).performClick(); // Filter19: invert
        assertEquals(0xFFEFDFCF, shown(10, 10));
        assertEquals(0xFF102030, bg.getPixel(10, 10));
        click(a, R.id.cancel_filter);
        assertEquals(0xFF102030, shown(10, 10));

        filters.getChildAt(16).performClick(); // Filter17: greyscale
        click(a, R.id.app_filter);
        int p = ListeBitmaps.get_bitmap_poster_backgroud().getPixel(10, 10);
        assertEquals(Color.red(p), Color.green(p));
        assertEquals(Color.green(p), Color.blue(p));
        assertEquals(p, shown(10, 10));
    }

    // Job 9: validate makes the composite the background.
    @Test
    public void validateMakesCompositeTheBackground() {
        Main4Activity a = Poster.withBackground();
        a.onFinishDecorDialog(Poster.solid(100, 100, Color.GREEN));
        click(a, R.id.button_validate);
        assertEquals(Color.GREEN, ListeBitmaps.get_bitmap_poster_backgroud().getPixel(10, 10));
    }

    // Jobs 10 and 21: export writes bitmap.png and opens Main6Activity, which shows the poster
    // and saves it to the device's pictures.
    @Test
    public void exportOpensExportScreenThatSavesToPictures() {
        Main4Activity a = Poster.withBackground();
        a.onFinishDecorDialog(Poster.solid(100, 100, Color.GREEN));
        Bitmap composite = Main4Activity.bitmap_result;
        click(a, R.id.button_export_photo);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Main6Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("bitmap.png", next.getStringExtra("bitmap_poster"));
        assertTrue(new File(a.getFilesDir(), "bitmap.png").exists());

        Main6Activity e = Robolectric.buildActivity(Main6Activity.class, next).setup().get();
        assertEquals(1000, Main6Activity.bitmap.getWidth());
        assertEquals(600, Main6Activity.bitmap.getHeight());
        assertEquals(composite.getPixel(10, 10), Main6Activity.bitmap.getPixel(10, 10));
        assertEquals(composite.getPixel(900, 500), Main6Activity.bitmap.getPixel(900, 500));
        e.findViewById(R.id.button_save).performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(e.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(e.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    // Job 11: with a letter, letter_bg offers five shapes and rebuilds the letter layer on one.
    @Test
    public void letterBackgroundRebuildsLetterOnShape() throws Exception {
        ListeBitmaps.set_bitmap_poster_backgroud(Poster.solid(1000, 600, Color.GRAY));
        Bitmap letter = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888); // transparent
        letter.setPixel(0, 0, Color.BLACK);
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("bitmap_letter.png", 0);
        letter.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent in = new Intent().putExtra("bitmap_letter", "bitmap_letter.png");
        Main4Activity a = Robolectric.buildActivity(Main4Activity.class, in).setup().get();
        assertTrue(a.findViewById(R.id.letter_bg).isEnabled());
        assertTrue(a.findViewById(R.id.b_letter_edit).isEnabled());

        click(a, R.id.letter_bg);
        DialogFragment d = Poster.dialog(a, "fragment_add_background");
        assertEquals("letter", d.getArguments().getString("type_background"));
        LinearLayout shapes = d.getView().findViewById(R.id.bg_layout);
        assertEquals(5, shapes.getChildCount());
        shapes.getChildAt(0).performClick();
        Bitmap shape = BitmapFactory.decodeResource(a.getResources(), R.drawable.arp_shape1);
        assertEquals(shape.getPixel(100, 50), ListeBitmaps.get_bitmap_poster_letter().getPixel(100, 50));
        assertEquals(shape.getPixel(100, 50), shown(100, 50));
        assertEquals(Color.BLACK, shown(0, 0));

        // With the gradients listed below them, a shape still gives its picture.
        click(a, R.id.letter_bg);
        LinearLayout both = backgroundList(a, R.id.buttonGradien);
        assertEquals(25, both.getChildCount());
        both.getChildAt(1).performClick();
        Bitmap shape2 = BitmapFactory.decodeResource(a.getResources(), R.drawable.arp_shape2);
        assertEquals(shape2.getPixel(100, 50), shown(100, 50));
    }

    // Job 20's start: the title button opens the title screen once there is a background.
    @Test
    public void titleButtonOpensTitleScreen() {
        Main4Activity a = Robolectric.buildActivity(Main4Activity.class).setup().get();
        assertFalse(a.findViewById(R.id.b_add_title).isEnabled());
        backgroundList(a, R.id.buttonWallpaper).getChildAt(0).performClick();
        click(a, R.id.b_add_title);
        assertEquals(Main5Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
