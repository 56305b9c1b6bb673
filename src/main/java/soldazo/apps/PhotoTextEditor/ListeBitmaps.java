/*
 * Holds the poster state in static fields. Any screen writes a layer, offset or text setting
 * through a static setter, and another screen reads it back through the matching getter, with no
 * intent carrying it. Setters store the reference they are given without copying or checking it.
 * The size getters dereference the current layer, so that layer must be set first or they throw
 * NullPointerException.
 */
package soldazo.apps.PhotoTextEditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The poster's shared state: the background, the user, decor and letter layers with their offsets,
 * and the letter's text settings. It is static, so it lives while the app does and Main4Activity
 * finds it again after the letter screen. The sizes are read from the layers as they stand now.
 */
public class ListeBitmaps {

    /**
     * The four poster layers, each null until its setter stores a bitmap.
     */
    private static Bitmap bitmap_poster_backgroud, bitmap_poster_user, bitmap_poster_decor, bitmap_poster_letter;
    // bitmap_selected: the picked user photo; decor_selected: the picked decor; letter_validated:
    // the letter as validated. Zooming restarts from them.
    private static Bitmap bitmap_selected, decor_selected, letter_validated;
    /**
     * Both start null, and only their own getter and setter touch them here.
     */
    private static Bitmap bitmap_tmp_backgroud, bitmap_letter_background;

    /**
     * Offsets of the user, letter and decor layers. All start at 0 and are stored without any
     * range check.
     */
    private static int px_user, py_user, px_letter, py_letter, px_decor, py_decor;
    /**
     * 255 is full opacity for an Android alpha, so the user layer starts opaque.
     */
    private static int alpha_user = 255;

    private static String text_poster = "";
    /**
     * Stored as a packed ARGB int. Its setter builds it from three channels, so alpha is always
     * 255 after a set.
     */
    private static int text_poster_color = Color.BLACK;
    /**
     * LetterScreenTest expects these two defaults, 30 and 2.0, as the starting point for its size
     * buttons, which step by 2.
     */
    private static int text_size = 30;
    private static float shadow_raduis = 2.0f;
    /**
     * Null until set_text_Typeface stores one.
     */
    private static Typeface text_Typeface;

    public static Bitmap get_bitmap_poster_backgroud() { return bitmap_poster_backgroud; }
    public static void set_bitmap_poster_backgroud(Bitmap b) { bitmap_poster_backgroud = b; }
    public static Bitmap get_bitmap_poster_user() { return bitmap_poster_user; }
    public static void set_bitmap_poster_user(Bitmap b) { bitmap_poster_user = b; }
    public static Bitmap get_bitmap_poster_decor() { return bitmap_poster_decor; }
    public static void set_bitmap_poster_decor(Bitmap b) { bitmap_poster_decor = b; }
    public static Bitmap get_bitmap_poster_letter() { return bitmap_poster_letter; }
    public static void set_bitmap_poster_letter(Bitmap b) { bitmap_poster_letter = b; }
    public static Bitmap get_bitmap_selected() { return bitmap_selected; }
    public static void set_bitmap_selected(Bitmap b) { bitmap_selected = b; }
    public static Bitmap get_decor_selected() { return decor_selected; }
    public static void set_decor_selected(Bitmap b) { decor_selected = b; }
    public static Bitmap get_letter_validated() { return letter_validated; }
    public static void set_letter_validated(Bitmap b) { letter_validated = b; }
    public static Bitmap get_bitmap_tmp_backgroud() { return bitmap_tmp_backgroud; }
    public static void set_bitmap_tmp_backgroud(Bitmap b) { bitmap_tmp_backgroud = b; }
    public static Bitmap get_bitmap_letter_backgroud() { return bitmap_letter_background; }
    public static void set_bitmap_letter_background(Bitmap b) { bitmap_letter_background = b; }

    /**
     * Each size getter asks the layer stored right now, so after a setter replaces a layer it
     * reports the new layer's size.
     */
    public static int get_width_bg() { return bitmap_poster_backgroud.getWidth(); }
    public static int get_height_bg() { return bitmap_poster_backgroud.getHeight(); }
    public static int get_width_user() { return bitmap_poster_user.getWidth(); }
    public static int get_height_user() { return bitmap_poster_user.getHeight(); }
    public static int get_width_letter() { return bitmap_poster_letter.getWidth(); }
    public static int get_height_letter() { return bitmap_poster_letter.getHeight(); }
    public static int get_width_decor() { return bitmap_poster_decor.getWidth(); }
    public static int get_height_decor() { return bitmap_poster_decor.getHeight(); }

    public static int get_px_user() { return px_user; }
    public static void set_px_user(int px) { px_user = px; }
    public static int get_py_user() { return py_user; }
    public static void set_py_user(int py) { py_user = py; }
    public static int get_px_letter() { return px_letter; }
    public static void set_px_letter(int px) { px_letter = px; }
    public static int get_py_letter() { return py_letter; }
    public static void set_py_letter(int py) { py_letter = py; }
    public static int get_px_decor() { return px_decor; }
    public static void set_px_decor(int px) { px_decor = px; }
    public static int get_py_decor() { return py_decor; }
    public static void set_py_decor(int py) { py_decor = py; }
    public static int get_alpha_user() { return alpha_user; }
    public static void set_alpha_user(int alpha) { alpha_user = alpha; }

    public static String get_text_poster() { return text_poster; }
    public static void set_text_poster(String text) { text_poster = text; }
    public static int get_text_poster_color() { return text_poster_color; }
    /**
     * Color.rgb sets alpha to 255 and packs the channels without clamping, so they are expected in
     * 0 to 255: 255, 128, 0 gives 0xFFFF8000.
     */
    public static void set_text_poster_color(int r, int g, int b) { text_poster_color = Color.rgb(r, g, b); }
    public static int get_text_size() { return text_size; }
    public static void set_text_size(int size) { text_size = size; }
    public static float get_shadow_raduis() { return shadow_raduis; }
    public static void set_shadow_raduis(float raduis) { shadow_raduis = raduis; }
    public static Typeface get_text_Typeface() { return text_Typeface; }
    public static void set_text_Typeface(Typeface typeface) { text_Typeface = typeface; }
}
