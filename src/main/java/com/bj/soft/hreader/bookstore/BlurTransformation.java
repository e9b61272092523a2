/*
 * Picasso transformation that box-blurs a bitmap. Each output pixel is the per-channel mean of the
 * in-bounds pixels within RADIUS in both directions. The source is recycled once the new bitmap
 * exists.
 */
package com.bj.soft.hreader.bookstore;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Blurs an image for the detail page's header: a box blur of each pixel with its neighbours. */
final class BlurTransformation implements Transformation {
    private static final int RADIUS = 3;

    BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                // Near the edges fewer neighbours fall inside, so the mean divides by the actual
                // count: a corner pixel averages 4×4 = 16 pixels, an inner one 7×7 = 49. count is
                // never 0, because the pixel itself is always in bounds.
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int nx = x + dx;
                        int ny = y + dy;
                        if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                            int c = pixels[ny * width + nx];
                            r += (c >> 16) & 0xff;
                            g += (c >> 8) & 0xff;
                            b += c & 0xff;
                            count++;
                        }
                    }
                }
                // Alpha is forced to 0xff, so transparent areas come out opaque.
                blurred[y * width + x] = 0xff000000 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
        // Picasso requires the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this in its cache key, so it has to change whenever the output would.
        return "blur" + RADIUS;
    }
}
