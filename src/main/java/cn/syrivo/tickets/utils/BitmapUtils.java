package cn.syrivo.tickets.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /** The top-left width x height part of the bitmap (clamped to its size). */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Each side is clamped to 1..bitmap size, since createBitmap rejects zero or out-of-range
        // sizes. For example, 300 x 50 from a 200 x 100 bitmap gives 200 x 50, and a width of 0
        // gives 1.
        int w = Math.max(1, Math.min(width, bitmap.getWidth()));
        int h = Math.max(1, Math.min(height, bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, w, h);
    }

    /**
     * Downloads the image at the URL and scales it to width x height; null when it cannot be
     * loaded. Blocks, so it must not run on the main thread.
     */
    public static Bitmap returnBitmap2(String url, int width, int height) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            // Any status other than 200 gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            // Scaling ignores the aspect ratio; a width or height of 0 or less keeps the decoded
            // size.
            if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (Exception e) {
            // Malformed URLs and I/O errors end here as null. An OutOfMemoryError is not an
            // Exception and is not caught.
            Log.w("BitmapUtils", "load " + url + ": " + e);
            return null;
        } finally {
            // Runs on the early returns too.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
