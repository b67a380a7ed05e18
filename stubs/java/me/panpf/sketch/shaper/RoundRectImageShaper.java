// Stand-in for me.panpf.sketch.shaper.RoundRectImageShaper (Sketch 2.x, not served by any
// registry): draws the image with rounded corners of the given radius in pixels.
package me.panpf.sketch.shaper;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundRectImageShaper implements ImageShaper {

    private final float mRadius;

    public RoundRectImageShaper(float radius) {
        mRadius = radius;
    }

    public float getRadius() {
        return mRadius;
    }

    @Override
    public Path getPath(Rect bounds) {
        Path path = new Path();
        path.addRoundRect(new RectF(bounds), mRadius, mRadius, Path.Direction.CW);
        return path;
    }
}
