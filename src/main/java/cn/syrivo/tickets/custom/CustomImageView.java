/*
 * onSizeChanged rebuilds the clip path from the new width and height with a 4 dp corner radius.
 * onDraw clips the canvas to that path before the ImageView draws, then restores the canvas.
 */
package cn.syrivo.tickets.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Poster image with rounded corners: whatever the ImageView draws (a Glide load, a resource) is
 * clipped to a rounded rectangle of the view's size.
 */
public class CustomImageView extends ImageView {

    private static final float RADIUS_DP = 4f;

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // Before the first size change the path is empty, and clipping to it would hide
        // everything, so the image is drawn unclipped then.
        if (!mClip.isEmpty()) {
            canvas.clipPath(mClip);
        }
        super.onDraw(canvas);
        // Restoring to the saved count drops the clip, so nothing drawn after this view is cut.
        canvas.restoreToCount(save);
    }
}
