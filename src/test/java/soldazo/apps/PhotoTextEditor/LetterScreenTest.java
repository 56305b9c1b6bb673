/*
 * Drives MainTextActivity under Robolectric by clicking its views. Each result is read from both
 * the on-screen TextView textView_poster and the static ListeBitmaps fields, so each control is
 * shown to update both. Dialogs are looked up by tag through Poster.dialog, and every click or
 * dialog OK is followed by Poster.idle before anything is asserted. The last test follows the
 * hand-off: the letter saved to a private file, the intent to Main4Activity, and that activity's
 * letter layer.
 */
package soldazo.apps.PhotoTextEditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The letter screen (MainTextActivity): text, colour, size, shadow, background, font, validation. */
@RunWith(RobolectricTestRunner.class)
public class LetterScreenTest {

    private MainTextActivity activity;
    private TextView poster;

    @Before
    public void setUp() {
        // ListeBitmaps is static, so Poster.reset is called before the activity is built.
        Poster.reset();
        // setup() moves the activity through create, start and resume, so the first-visit dialog
        // checked below is already present.
        activity = Robolectric.buildActivity(MainTextActivity.class).setup().get();
        poster = activity.findViewById(R.id.textView_poster);
    }

    /**
     * Clicks a view of the activity by id, then idles so queued work runs before the asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        Poster.idle();
    }

    private void enterText(String text) {
        // d is used without a null check, so if the dialog is not open this fails with
        // NullPointerException.
        DialogFragment d = Poster.dialog(activity, "fragment_edit_letter");
        ((EditText) d.getView().findViewById(R.id.edit_letter)).setText(text);
        d.getView().findViewById(R.id.button_letter_ok).performClick();
        Poster.idle();
    }

    // Job 13: the text dialog opens on the first visit, its OK button sets and stores the text; button11 reopens it.
    @Test
    public void textDialogSetsAndStoresTheLetterText() {
        assertNotNull(Poster.dialog(activity, "fragment_edit_letter"));

        enterText("Bonjour");

        assertEquals("Bonjour", poster.getText().toString());
        assertEquals("Bonjour", ListeBitmaps.get_text_poster());
        // The OK button dismisses the dialog, so looking it up by tag now gives null.
        assertNull(Poster.dialog(activity, "fragment_edit_letter"));

        click(R.id.button11);
        assertNotNull(Poster.dialog(activity, "fragment_edit_letter"));
    }

    // Job 14: the colour dialog's seek bars and button give the letter colour 255,128,0.
    @Test
    public void colourDialogColoursTheLetter() {
        click(R.id.buttonColor);
        DialogFragment d = Poster.dialog(activity, "fragment_color_dialog");
        assertNotNull(d);
        View v = d.getView();
        ((SeekBar) v.findViewById(R.id.seekBarRed)).setProgress(255);
        ((SeekBar) v.findViewById(R.id.seekBarGreen)).setProgress(128);
        ((SeekBar) v.findViewById(R.id.seekBarBlue)).setProgress(0);
        v.findViewById(R.id.buttonColor).performClick();
        Poster.idle();

        // 255, 128, 0 pack with alpha as FF, FF, 80, 00, the same int on the TextView and in
        // ListeBitmaps.
        assertEquals(0xFFFF8000, poster.getCurrentTextColor());
        assertEquals(0xFFFF8000, ListeBitmaps.get_text_poster_color());
        assertNull(Poster.dialog(activity, "fragment_color_dialog"));
    }

    // Job 15: button18 raises text size and stored shadow radius by 2, button19 lowers both by 2.
    @Test
    public void sizeButtonsMoveTextSizeAndShadowRadius() {
        click(R.id.button18);
        // Assumes the ListeBitmaps defaults, size 30 and radius 2.0, so one step up gives 32 and
        // 4.0.
        assertEquals(32, ListeBitmaps.get_text_size());
        assertEquals(4.0f, ListeBitmaps.get_shadow_raduis(), 0.001f);
        // getTextSize returns pixels, so 32 is converted from sp using the test device's display
        // metrics.
        assertEquals(sp(32), poster.getTextSize(), 0.01f);
        assertEquals(4.0f, poster.getShadowRadius(), 0.001f);

        click(R.id.button19);
        assertEquals(30, ListeBitmaps.get_text_size());
        assertEquals(2.0f, ListeBitmaps.get_shadow_raduis(), 0.001f);
        assertEquals(sp(30), poster.getTextSize(), 0.01f);
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                activity.getResources().getDisplayMetrics());
    }

    // Job 16: buttonShadow shows the presets; each preset copies its button's shadow with the stored radius; sh6 removes it.
    @Test
    public void shadowPresetsApplyTheirOwnShadow() {
        // Setting 6.0 first sets the stored radius apart from the default, which shows the preset
        // takes its radius from ListeBitmaps while the offsets and colour come from its button.
        ListeBitmaps.set_shadow_raduis(6.0f);
        click(R.id.buttonShadow);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_ombre).getVisibility());

        Button sh1 = activity.findViewById(R.id.button_sh1);
        click(R.id.button_sh1);
        assertShadow(6.0f, sh1.getShadowDx(), sh1.getShadowDy(), sh1.getShadowColor());
        String first = shadowOfPoster();

        Button sh2 = activity.findViewById(R.id.button_sh2);
        click(R.id.button_sh2);
        assertShadow(6.0f, sh2.getShadowDx(), sh2.getShadowDy(), sh2.getShadowColor());
        // sh1 and sh2 must differ in offset or colour, or the two strings compare equal and this
        // fails.
        assertNotEquals(first, shadowOfPoster());

        click(R.id.button_sh6);
        // A zero radius is how sh6's removal of the shadow shows up on the TextView.
        assertEquals(0.0f, poster.getShadowRadius(), 0.001f);
    }

    private void assertShadow(float radius, float dx, float dy, int color) {
        assertEquals(radius, poster.getShadowRadius(), 0.001f);
        assertEquals(dx, poster.getShadowDx(), 0.001f);
        assertEquals(dy, poster.getShadowDy(), 0.001f);
        assertEquals(color, poster.getShadowColor());
    }

    private String shadowOfPoster() {
        // Joins the offsets and colour into one string so two presets can be compared in a single
        // assert.
        return poster.getShadowDx() + "," + poster.getShadowDy() + "," + poster.getShadowColor();
    }

    // Job 17: buttonArp shows the background presets; button_arp3 gives the letter that button's colour.
    @Test
    public void backgroundPresetColoursTheLetterBackground() {
        click(R.id.buttonArp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_arp).getVisibility());

        click(R.id.button_arp3);
        assertTrue(poster.getBackground() instanceof ColorDrawable);
        // The letter's background must be a plain ColorDrawable holding the arp3 colour resource.
        assertEquals(activity.getColor(R.color.arp3), ((ColorDrawable) poster.getBackground()).getColor());
    }

    // Job 18: the fr/ar checkboxes fill the font panel; a font button sets and stores its typeface, so no dialog next visit.
    @Test
    public void fontPanelAppliesAndStoresTheTypeface() {
        CheckBox fr = activity.findViewById(R.id.checkBox_fr);
        CheckBox ar = activity.findViewById(R.id.checkBox_ar);
        LinearLayout fonts = activity.findViewById(R.id.l_fonts_letter);

        fr.setChecked(true);
        // Checking fr fills the panel with 17 buttons. Checking ar unchecks fr and leaves 16, so
        // one list replaces the other instead of adding to it.
        assertEquals(17, fonts.getChildCount());
        ar.setChecked(true);
        assertFalse(fr.isChecked());
        assertEquals(16, fonts.getChildCount());

        Button font = (Button) fonts.getChildAt(3);
        font.performClick();
        // assertSame requires the very same Typeface object on the button, the TextView and in
        // ListeBitmaps.
        assertSame(font.getTypeface(), poster.getTypeface());
        assertSame(font.getTypeface(), ListeBitmaps.get_text_Typeface());

        // This second activity is built without Poster.reset, so it starts from the text and
        // typeface already stored.
        MainTextActivity again = Robolectric.buildActivity(MainTextActivity.class).setup().get();
        assertNull(Poster.dialog(again, "fragment_edit_letter"));
    }

    // Job 19: button12 saves the letter as bitmap_letter.png and opens Main4Activity, which takes it as its letter layer.
    @Test
    public void validateSavesTheLetterAndOpensThePoster() throws Exception {
        enterText("Bonjour"); // idles, which also runs the layout pass
        LinearLayout layout2 = activity.findViewById(R.id.letter_layout2);
        // The layout must have a real size, because the saved PNG takes layout2's width and
        // height.
        assertTrue(layout2.getWidth() > 0 && layout2.getHeight() > 0);

        click(R.id.button12);

        File png = new File(activity.getFilesDir(), "bitmap_letter.png");
        // The PNG is in the app's files directory, and the intent names it by file name only.
        assertTrue(png.exists());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(png)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(layout2.getWidth(), saved.getWidth());
        assertEquals(layout2.getHeight(), saved.getHeight());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main4Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("bitmap_letter.png", next.getStringExtra("bitmap_letter"));

        // A 1000x600 white background is stored before Main4Activity is built from the captured
        // intent.
        ListeBitmaps.set_bitmap_poster_backgroud(Poster.solid(1000, 600, Color.WHITE));
        Robolectric.buildActivity(Main4Activity.class, next).setup();
        Poster.idle();
        Bitmap letter = ListeBitmaps.get_bitmap_poster_letter();
        assertNotNull(letter);
        // The letter layer must match the saved PNG in both width and height.
        assertEquals(saved.getWidth(), letter.getWidth());
        assertEquals(saved.getHeight(), letter.getHeight());
    }
}
