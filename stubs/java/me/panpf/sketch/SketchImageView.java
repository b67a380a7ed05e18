// Stand-in for me.panpf.sketch.SketchImageView (Sketch 2.x, not served by any registry): an
// ImageView with display options that draws its image inside the shape of the last display
// request (for example rounded corners).
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.shaper.ImageShaper;

public class SketchImageView extends ImageView {

    private final DisplayOptions mOptions = new DisplayOptions();
    private ImageShaper mDisplayShaper;
    private final Rect mBounds = new Rect();

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The options every display request for this view starts from. */
    public DisplayOptions getOptions() {
        return mOptions;
    }

    /** Set by a display request: the shape the current image is drawn in. */
    public void setDisplayShaper(ImageShaper shaper) {
        mDisplayShaper = shaper;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ImageShaper shaper = mDisplayShaper != null ? mDisplayShaper : mOptions.getShaper();
        if (shaper == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        mBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Path path = shaper.getPath(mBounds);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
