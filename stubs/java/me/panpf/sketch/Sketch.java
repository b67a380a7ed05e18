// Stand-in for me.panpf.sketch.Sketch (Sketch 2.x image loader, not served by any registry). It
// starts display requests for SketchImageView; the loading itself is done by the served Glide
// 3.7.0.
package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.request.DisplayHelper;

public class Sketch {

    private static volatile Sketch sInstance;

    private final Context mContext;

    private Sketch(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Sketch with(Context context) {
        if (sInstance == null) {
            synchronized (Sketch.class) {
                if (sInstance == null) {
                    sInstance = new Sketch(context);
                }
            }
        }
        return sInstance;
    }

    /** A request to show the image at uri (http(s), file or content URI) in view. */
    public DisplayHelper display(String uri, SketchImageView view) {
        return new DisplayHelper(mContext, uri, view);
    }
}
