// Stand-in for me.panpf.sketch.request.DisplayOptions (Sketch 2.x, not served by any registry):
// how a SketchImageView shows its images.
package me.panpf.sketch.request;

import me.panpf.sketch.shaper.ImageShaper;

/**
 * Holds only two options; the library's class carries many more.
 */
public class DisplayOptions {

    private boolean mDecodeGifImage;
    private ImageShaper mShaper;

    public DisplayOptions() {
    }

    public DisplayOptions(DisplayOptions from) {
        if (from != null) {
            mDecodeGifImage = from.mDecodeGifImage;
            mShaper = from.mShaper;
        }
    }

    public boolean isDecodeGifImage() {
        return mDecodeGifImage;
    }

    public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
        mDecodeGifImage = decodeGifImage;
        return this;
    }

    public ImageShaper getShaper() {
        return mShaper;
    }

    public DisplayOptions setShaper(ImageShaper shaper) {
        mShaper = shaper;
        return this;
    }
}
