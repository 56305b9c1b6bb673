/*
 * Runs each ImageFilters method on small bitmaps under Robolectric. It checks exact pixel values
 * where the arithmetic is fixed, and only that something changed where the result is random or
 * hard to predict. Most checks read the pixel at (4, 4) of the 8x8 source, so a 3x3 filter sees no
 * edge clamping there. The last asserts of each test confirm that the input bitmaps kept their
 * pixels.
 */
package soldazo.apps.PhotoTextEditor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8's filters: each computes a new bitmap from its input's pixels and leaves the input as it was. */
@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {

    private final ImageFilters f = new ImageFilters();
    private final Bitmap src = Poster.solid(8, 8, 0xFF102030); // r 16, g 32, b 48

    private static int at(Bitmap b) {
        return b.getPixel(4, 4);
    }

    @Test
    public void pointFiltersComputeEachPixel() {
        // Worked: the complement of 10, 20, 30 hex is EF, DF, CF. Luminance 29 = 0x1D is the
        // greyscale value, and since 29 < 128 the black filter gives black.
        assertEquals(0xFFEFDFCF, at(f.applyInvertEffect(src)));
        assertEquals(0xFF1D1D1D, at(f.applyGreyscaleEffect(src)));
        assertEquals(0xFF000000, at(f.applyBlackFilter(src)));
        assertEquals(0xFF607080, at(f.applyBrightnessEffect(src, 80)));
        assertEquals(Color.WHITE, at(f.applyBrightnessEffect(Poster.solid(8, 8, 0xFFF0F0F0), 80)));
        assertEquals(0xFF100000, at(f.applyColorFilterEffect(src, 255, 0, 0)));
        // Boost truncates: 16 * 1.4 = 22.4 gives 0x16, and 48 * 1.67 = 80.16 gives 0x50.
        assertEquals(0xFF162030, at(f.applyBoostEffect(src, 1, 40)));
        assertEquals(0xFF102050, at(f.applyBoostEffect(src, 3, 67)));
        // With step 64, the channels 16, 32 and 48 round to 0, 64 and 64.
        assertEquals(0xFF004040, at(f.applyDecreaseColorDepthEffect(src, 64)));
        assertEquals(0xFF002030, at(f.applyShadingFilter(src, 0xFF00FFFF)));
        assertEquals(0xFF2C231E, at(f.applySepiaToningEffect(src, 10, 1.5, 0.6, 0.12)));
        // Contrast 70 squares 1.7 to 2.89, which pushes all three dark channels below 0, so they
        // clamp to black.
        assertEquals(0xFF000000, at(f.applyContrastEffect(src, 70)));
        int g = at(f.applyGammaEffect(src, 1.8, 1.8, 1.8));
        assertTrue(Color.red(g) > 16 && Color.green(g) > 32 && Color.blue(g) > 48);
        // Hue and tint are only checked to differ from the source, not computed exactly.
        assertNotEquals(0xFF102030, at(f.applyHueFilter(src, 2)));
        assertNotEquals(0xFF102030, at(f.applyTintEffect(src, 100)));
        assertEquals(0xFF102030, at(src));
    }

    @Test
    public void threeByThreeFiltersConvolveTheNeighbours() {
        // A single white pixel on a 5x5 black image lets each weight be read back directly.
        Bitmap dot = Poster.solid(5, 5, Color.BLACK);
        dot.setPixel(2, 2, Color.WHITE);
        Bitmap blur = f.applyGaussianBlurEffect(dot);
        // The integer expectations match the filter's truncation: 63, 31 and 15. (0, 0) lies two
        // pixels from the dot, outside the 3x3 window.
        assertEquals(255 * 4 / 16, Color.red(blur.getPixel(2, 2)));
        assertEquals(255 * 2 / 16, Color.red(blur.getPixel(1, 2)));
        assertEquals(255 / 16, Color.red(blur.getPixel(1, 1)));
        assertEquals(0, Color.red(blur.getPixel(0, 0)));
        // At the dot, 9 * 255 clamps to white. Beside it, the dot's -1 weight gives -255, which
        // clamps to black.
        assertEquals(Color.WHITE, f.applyMeanRemovalEffect(dot).getPixel(2, 2));
        assertEquals(Color.BLACK, f.applyMeanRemovalEffect(dot).getPixel(1, 2));
        assertEquals(Color.WHITE, dot.getPixel(2, 2));
        // On a plain image the weights sum to their divisor, or to 0 with the grey offset.
        assertEquals(0xFF102030, at(f.applySmoothEffect(src, 100)));
        // Emboss and engrave weights sum to 0, leaving only their offsets 127 = 0x7F and 95 =
        // 0x5F.
        assertEquals(0xFF7F7F7F, at(f.applyEmbossEffect(src)));
        assertEquals(0xFF5F5F5F, at(f.applyEngraveEffect(src)));
    }

    @Test
    public void shapeTextAndNoiseFilters() {
        Bitmap big = Poster.solid(400, 300, Color.WHITE);
        // With radius 45, the corner pixels fall outside the rounded rectangle and are
        // transparent, while the midpoint of the top edge stays white.
        Bitmap round = f.applyRoundCornerEffect(big, 45);
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(0, Color.alpha(round.getPixel(399, 299)));
        assertEquals(Color.WHITE, round.getPixel(200, 0));

        // Only checks that some pixel in a band around baseline y 200 changed and that a point far
        // from the text did not.
        Bitmap mark = f.applyWaterMarkEffect(big, "photo.example", 200, 200, 0xFF00FF00, 80, 24, false);
        int changed = 0;
        for (int x = 200; x < 400; x++)
            for (int y = 180; y < 205; y++)
                if (mark.getPixel(x, y) != Color.WHITE) changed++;
        assertTrue(changed > 0);
        assertEquals(Color.WHITE, mark.getPixel(100, 100));

        // Noise is random, so at least one of the 64 pixels only needs to differ. A draw of 0, or
        // bits already set, leaves a pixel unchanged.
        Bitmap noise = f.applyFleaEffect(src);
        int differ = 0;
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 8; y++)
                if (noise.getPixel(x, y) != 0xFF102030) differ++;
        assertTrue(differ > 0);
        // big was passed to the round-corner and watermark filters and must still be white.
        assertEquals(Color.WHITE, big.getPixel(0, 0));
    }
}
