// Stand-in for me.panpf.sketch.request.DisplayHelper (Sketch 2.x, not served by any registry):
// one display request, built on the view's own options; commit() loads the image with the served
// Glide 3.7.0 and draws it in the request's shape.
package me.panpf.sketch.request;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.ImageShaper;

public class DisplayHelper {

    private final Context mContext;
    private final String mUri;
    private final SketchImageView mView;
    private final DisplayOptions mOptions;

    public DisplayHelper(Context context, String uri, SketchImageView view) {
        mContext = context;
        mUri = uri;
        mView = view;
        mOptions = new DisplayOptions(view.getOptions());
    }

    public DisplayHelper shaper(ImageShaper shaper) {
        mOptions.setShaper(shaper);
        return this;
    }

    public DisplayHelper decodeGifImage() {
        mOptions.setDecodeGifImage(true);
        return this;
    }

    public void commit() {
        mView.setDisplayShaper(mOptions.getShaper());
        if (TextUtils.isEmpty(mUri)) {
            mView.setImageDrawable(null);
            return;
        }
        // This stub loads through Glide; the library decodes and caches with its own pipeline.
        Context context = mView.getContext() != null ? mView.getContext() : mContext;
        if (mOptions.isDecodeGifImage()) {
            // Glide plays an animated GIF as it is and shows other images as still pictures.
            Glide.with(context).load(mUri).into(mView);
        } else {
            // Without GIF decoding only the first frame is shown.
            Glide.with(context).load(mUri).asBitmap().into(mView);
        }
    }
}
