/*
 * Makes filtered copies of a bitmap. Most filters read the pixels into one int array with
 * readPixels, rewrite each packed ARGB value and pass the array to toBitmap. Per-channel curves
 * (colour depth, contrast, gamma) first build 256-entry lookup tables and share applyTable, the
 * neighbourhood filters share convolve3x3, and hue and saturation share applyHsv. Round corners
 * and the watermark draw with a Canvas instead. The class has no fields, so one instance serves
 * any number of calls.
 */
package soldazo.apps.PhotoTextEditor;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Random;

/**
 * Simple pixel filters for the poster background. Every method leaves the source bitmap
 * untouched and returns a new ARGB_8888 bitmap of the same size.
 */
public class ImageFilters {

    // Black or white depending on the pixel brightness (fixed threshold of 128).
    public Bitmap applyBlackFilter(Bitmap src) {
        // Worked value: r16 g32 b48 has luminance 29, below 128, so the pixel becomes black and
        // keeps its own alpha.
        int[] pixels = readPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = luminance(p);
            pixels[i] = (p & 0xFF000000) | (grey >= 128 ? 0x00FFFFFF : 0);
        }
        return toBitmap(src, pixels);
    }

    // type 1 = red, 2 = green, 3 = blue; the channel is raised by percent.
    public Bitmap applyBoostEffect(Bitmap src, int type, int percent) {
        int[] pixels = readPixels(src);
        // Percent 40 gives factor 1.4, so red 16 becomes (int) 22.4 = 22. A negative percent
        // lowers the channel, and a type other than 1 to 3 copies every pixel unchanged.
        double factor = 1 + percent / 100.0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            if (type == 1) {
                r = clamp((int) (r * factor));
            } else if (type == 2) {
                g = clamp((int) (g * factor));
            } else if (type == 3) {
                b = clamp((int) (b * factor));
            }
            pixels[i] = Color.argb(Color.alpha(p), r, g, b);
        }
        return toBitmap(src, pixels);
    }

    public Bitmap applyBrightnessEffect(Bitmap src, int value) {
        int[] pixels = readPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // value is added to all three channels, then clamped: 240 + 80 = 320 gives 255, and a
            // negative value darkens down to 0.
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value), clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
        }
        return toBitmap(src, pixels);
    }

    // Keeps only the given colour: each channel is scaled by (value / 255).
    public Bitmap applyColorFilterEffect(Bitmap src, int red, int green, int blue) {
        int[] pixels = readPixels(src);
        // Each argument from 0 to 255 becomes a factor from 0 to 1: 255 keeps the channel and 0
        // removes it. Values above 255 amplify, then clamp.
        double fr = red / 255.0, fg = green / 255.0, fb = blue / 255.0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp((int) (Color.red(p) * fr)), clamp((int) (Color.green(p) * fg)),
                    clamp((int) (Color.blue(p) * fb)));
        }
        return toBitmap(src, pixels);
    }

    // Rounds each channel to a multiple of bitOffset.
    public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
        int[] table = new int[256];
        for (int c = 0; c < 256; c++) {
            // Adding half the step before taking off the remainder rounds to the nearest multiple.
            // With bitOffset 64, 16 goes to 0, 32 and 48 go to 64, and 255 gives 256, clamped to
            // 255. A bitOffset of 0 or less keeps the identity table.
            int v = c + bitOffset / 2;
            table[c] = bitOffset > 0 ? clamp(v - v % bitOffset) : c;
        }
        return applyTable(src, table, table, table);
    }

    // value is a percentage: 0 = unchanged, positive = more contrast, negative = less.
    public Bitmap applyContrastEffect(Bitmap src, int value) {
        // The factor is squared: value 70 gives 2.89, value 0 gives 1, and value -100 gives 0,
        // which maps every channel to the middle grey 128.
        double contrast = Math.pow((100 + value) / 100.0, 2);
        int[] table = new int[256];
        for (int c = 0; c < 256; c++) {
            // Each level is centred on 0.5, scaled, then shifted back. With factor 2.89, 48
            // becomes (0.188 - 0.5) * 2.89 + 0.5, which is negative and clamps to 0.
            table[c] = clamp((int) Math.round(((c / 255.0 - 0.5) * contrast + 0.5) * 255.0));
        }
        return applyTable(src, table, table, table);
    }

    public Bitmap applyEmbossEffect(Bitmap src) {
        // The weights sum to 0, so a flat area yields only the offset 127, a mid grey, and edges
        // brighten or darken away from it.
        double[] matrix = { -1, 0, -1, 0, 4, 0, -1, 0, -1 };
        return convolve3x3(src, matrix, 1, 127);
    }

    public Bitmap applyEngraveEffect(Bitmap src) {
        double[] matrix = { -2, 0, 0, 0, 2, 0, 0, 0, 0 };
        return convolve3x3(src, matrix, 1, 95);
    }

    // Random noise OR'd into the colour channels.
    public Bitmap applyFleaEffect(Bitmap src) {
        int[] pixels = readPixels(src);
        Random random = new Random();
        for (int i = 0; i < pixels.length; i++) {
            // One random byte goes into all three channels. OR can only set bits, so the noise
            // never darkens a channel, and alpha is untouched because n fits in 8 bits.
            int n = random.nextInt(256);
            pixels[i] |= (n << 16) | (n << 8) | n;
        }
        return toBitmap(src, pixels);
    }

    public Bitmap applyGaussianBlurEffect(Bitmap src) {
        // The weights sum to 16, the divisor, so flat areas keep their colour. A single white
        // pixel on black gives 63 at the centre, 31 beside it and 15 diagonally.
        double[] matrix = { 1, 2, 1, 2, 4, 2, 1, 2, 1 };
        return convolve3x3(src, matrix, 16, 0);
    }

    public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
        return applyTable(src, gammaTable(red), gammaTable(green), gammaTable(blue));
    }

    public Bitmap applyGreyscaleEffect(Bitmap src) {
        int[] pixels = readPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = luminance(p);
            pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
        }
        return toBitmap(src, pixels);
    }

    // Shifts the hue by level degrees.
    public Bitmap applyHueFilter(Bitmap src, int level) {
        return applyHsv(src, level, 1);
    }

    public Bitmap applyInvertEffect(Bitmap src) {
        int[] pixels = readPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | (~p & 0x00FFFFFF);
        }
        return toBitmap(src, pixels);
    }

    // Sharpen.
    public Bitmap applyMeanRemovalEffect(Bitmap src) {
        double[] matrix = { -1, -1, -1, -1, 9, -1, -1, -1, -1 };
        return convolve3x3(src, matrix, 1, 0);
    }

    // Corners outside a rounded rectangle of radius round become transparent (anti-aliased edge).
    public Bitmap applyRoundCornerEffect(Bitmap src, float round) {
        // A new ARGB_8888 bitmap starts fully transparent, so whatever the round rectangle does
        // not cover stays transparent.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        result.setDensity(src.getDensity());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), round, round, paint);
        return result;
    }

    // Multiplies the saturation by level (1 leaves the image unchanged).
    public Bitmap applySaturationFilter(Bitmap src, int level) {
        // level is an int, so saturation scales only by whole numbers. Level 0 gives grey, and
        // applyHsv caps the result at 1.
        return applyHsv(src, 0, level);
    }

    // Greyscale, then depth * factor added to each channel.
    public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        int[] pixels = readPixels(src);
        // The additions are truncated once, before the loop. Depth 10 with 1.5, 0.6 and 0.12 gives
        // 15, 6 and 1, so grey 29 becomes 44, 35 and 30.
        int addR = (int) (depth * red), addG = (int) (depth * green), addB = (int) (depth * blue);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = luminance(p);
            pixels[i] = Color.argb(Color.alpha(p), clamp(grey + addR), clamp(grey + addG), clamp(grey + addB));
        }
        return toBitmap(src, pixels);
    }

    public Bitmap applySmoothEffect(Bitmap src, int value) {
        double[] matrix = { 1, 1, 1, 1, value, 1, 1, 1, 1 };
        // The weights sum to value + 8, which equals the divisor, so flat areas are unchanged.
        // Value -8 makes the divisor 0, and convolve3x3 replaces that with 1.
        return convolve3x3(src, matrix, value + 8, 0);
    }

    // Keeps only the colour bits present in shadingColor; source alpha is kept.
    public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        int[] pixels = readPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Masking shadingColor with 0x00FFFFFF drops its alpha. So 0xFF00FFFF clears only red:
            // 0x102030 becomes 0x002030.
            pixels[i] = (p & 0xFF000000) | (p & shadingColor & 0x00FFFFFF);
        }
        return toBitmap(src, pixels);
    }

    // Rotates the colour difference (chroma) by degree, keeping the luma.
    public Bitmap applyTintEffect(Bitmap src, int degree) {
        int[] pixels = readPixels(src);
        double angle = Math.PI * degree / 180.0;
        // Sine and cosine are kept as integers scaled by 256, so the rotation below stays in
        // integer arithmetic and divides by 256 afterwards.
        int s = (int) (256.0 * Math.sin(angle));
        int c = (int) (256.0 * Math.cos(angle));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            // ry and by are the red and blue differences from the luma y, using the weights 0.30,
            // 0.59 and 0.11 in hundredths. Integer division truncates toward zero.
            int ry = (70 * r - 59 * g - 11 * b) / 100;
            int by = (-30 * r - 59 * g + 89 * b) / 100;
            int y = (30 * r + 59 * g + 11 * b) / 100;
            int ryy = (s * by + c * ry) / 256;
            int byy = (c * by - s * ry) / 256;
            // Green's difference is rebuilt from the rotated red and blue differences so that the
            // luma y is unchanged.
            int gyy = (-51 * ryy - 19 * byy) / 100;
            pixels[i] = Color.argb(Color.alpha(p), clamp(y + ryy), clamp(y + gyy), clamp(y + byy));
        }
        return toBitmap(src, pixels);
    }

    // Draws the watermark text at (x, y) (text baseline) in color with the given alpha and size.
    public Bitmap applyWaterMarkEffect(Bitmap src, String watermark, int x, int y, int color, int alpha,
                                       int size, boolean underline) {
        // Reading and rewriting the pixels gives a mutable copy, which a Canvas needs, and src
        // stays as it was.
        Bitmap result = toBitmap(src, readPixels(src));
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // setAlpha must come after setColor, because setColor also replaces the alpha with the
        // colour's own.
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setUnderlineText(underline);
        canvas.drawText(watermark, x, y, paint);
        return result;
    }

    // Shared 3x3 convolution: sum(weight * neighbour) / factor + offset, edges use clamped neighbours.
    private Bitmap convolve3x3(Bitmap src, double[] matrix, double factor, double offset) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] in = readPixels(src);
        int[] out = new int[in.length];
        // A factor of 0 would divide by zero, so it falls back to 1.
        if (factor == 0) {
            factor = 1;
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double sumR = 0, sumG = 0, sumB = 0;
                for (int ky = -1; ky <= 1; ky++) {
                    // Row and column indices are clamped to the image, so border pixels reuse
                    // their nearest edge pixels instead of reading outside the array.
                    int row = Math.max(0, Math.min(height - 1, y + ky)) * width;
                    for (int kx = -1; kx <= 1; kx++) {
                        int p = in[row + Math.max(0, Math.min(width - 1, x + kx))];
                        double w = matrix[(ky + 1) * 3 + (kx + 1)];
                        sumR += Color.red(p) * w;
                        sumG += Color.green(p) * w;
                        sumB += Color.blue(p) * w;
                    }
                }
                // The cast truncates before clamping, so 255 * 4 / 16 = 63.75 gives 63.
                int r = clamp((int) (sumR / factor + offset));
                int g = clamp((int) (sumG / factor + offset));
                int b = clamp((int) (sumB / factor + offset));
                out[y * width + x] = Color.argb(Color.alpha(in[y * width + x]), r, g, b);
            }
        }
        return toBitmap(src, out);
    }

    private Bitmap applyTable(Bitmap src, int[] tableR, int[] tableG, int[] tableB) {
        int[] pixels = readPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), tableR[Color.red(p)], tableG[Color.green(p)], tableB[Color.blue(p)]);
        }
        return toBitmap(src, pixels);
    }

    private Bitmap applyHsv(Bitmap src, float hueShift, float saturationFactor) {
        int[] pixels = readPixels(src);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            Color.RGBToHSV(Color.red(p), Color.green(p), Color.blue(p), hsv);
            // The Java remainder keeps the sign, so a negative hue is moved back into 0 to 360:
            // hue 10 shifted by -30 gives -20, then 340.
            float hue = (hsv[0] + hueShift) % 360f;
            hsv[0] = hue < 0 ? hue + 360f : hue;
            hsv[1] = Math.max(0f, Math.min(1f, hsv[1] * saturationFactor));
            pixels[i] = Color.HSVToColor(Color.alpha(p), hsv);
        }
        return toBitmap(src, pixels);
    }

    private int[] gammaTable(double gamma) {
        int[] table = new int[256];
        for (int c = 0; c < 256; c++) {
            // Gamma above 1 brightens: 1.8 raises 48 to about 101. Gamma 0 or below gives the
            // identity table.
            table[c] = gamma > 0 ? clamp((int) Math.round(255.0 * Math.pow(c / 255.0, 1.0 / gamma))) : c;
        }
        return table;
    }

    private int[] readPixels(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    private Bitmap toBitmap(Bitmap src, int[] pixels) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setDensity(src.getDensity());
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int luminance(int p) {
        return clamp((int) Math.round(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p)));
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
