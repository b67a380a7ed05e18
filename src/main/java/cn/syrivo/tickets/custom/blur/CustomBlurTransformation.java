/*
 * Shrinks the picture into a pooled or new bitmap through a scaled canvas, copies its pixels into
 * an int array, then runs alternating horizontal and vertical boxBlur passes between that array
 * and a same-sized buffer before writing the pixels back. The output is the smaller size, not
 * outWidth by outHeight. getId folds all three settings into one string, so each mix of settings
 * gets its own Glide cache entries.
 */
package cn.syrivo.tickets.custom.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs the picture (the blurred poster behind the show detail). The
 * image is first shrunk by sampling, then box-blurred with the given radius, passes times over
 * rows and columns (three passes come close to a Gaussian blur).
 */
public class CustomBlurTransformation extends BitmapTransformation {

    private final int mRadius;
    private final int mSampling;
    private final int mPasses;

    public CustomBlurTransformation(Context context, int radius, int sampling, int passes) {
        super(context);
        // A radius of 0 turns blurring off. Sampling and passes are held at 1 or more, so the
        // divisions and the pass loop below always have work to do.
        mRadius = Math.max(0, radius);
        mSampling = Math.max(1, sampling);
        mPasses = Math.max(1, passes);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For example, 1080x720 with sampling 4 gives 270x180. The 1px floor keeps a very small
        // source from giving a zero-sized bitmap.
        int width = Math.max(1, toTransform.getWidth() / mSampling);
        int height = Math.max(1, toTransform.getHeight() / mSampling);

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // Drawing the full source through a 1/sampling scale fills the small bitmap.
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1f / mSampling, 1f / mSampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        if (mRadius > 0) {
            int[] pixels = new int[width * height];
            result.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            // Each pass blurs rows from pixels into buffer, then columns from buffer back into
            // pixels, so the finished image always ends up in pixels.
            for (int i = 0; i < mPasses; i++) {
                boxBlur(pixels, buffer, width, height, mRadius, true);
                boxBlur(buffer, pixels, width, height, mRadius, false);
            }
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return result;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst, keeping a running
     * sum per channel; pixels beyond the edge repeat the edge pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // A radius of 2 averages 5 pixels. Each channel sum is divided by this count.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the sums with the window centred on index 0. With radius 2 it reads indices
            // -2..2, which clamp to 0,0,0,1,2.
            for (int k = -radius; k <= radius; k++) {
                int p = src[index(line, clamp(k, length), width, horizontal)];
                // The unsigned shift keeps alpha at 0..255 when the top bit is set.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the average for i, then drops the pixel at i-radius and adds the one at
                // i+radius+1, so the sums hold the window for i+1.
                dst[index(line, i, width, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // The array is row-major either way: a row step is 1 and a column step is width.
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public String getId() {
        return "CustomBlurTransformation(radius=" + mRadius + ", sampling=" + mSampling + ", passes=" + mPasses + ")";
    }
}
