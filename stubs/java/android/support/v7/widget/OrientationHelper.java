// Stand-in for android.support.v7.widget.OrientationHelper (support library 27/28), which no
// reachable registry serves. The app only reads its two orientation constants.
package android.support.v7.widget;

public abstract class OrientationHelper {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private OrientationHelper() {
    }
}
