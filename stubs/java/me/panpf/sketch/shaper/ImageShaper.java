// Stand-in for me.panpf.sketch.shaper.ImageShaper (Sketch 2.x, not served by any registry): the
// shape an image is drawn in.
package me.panpf.sketch.shaper;

import android.graphics.Path;
import android.graphics.Rect;

public interface ImageShaper {

    /** The outline the image is clipped to, for a view whose drawing area is bounds. */
    Path getPath(Rect bounds);
}
