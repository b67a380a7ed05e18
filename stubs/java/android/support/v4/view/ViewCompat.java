// Stand-in for android.support.v4.view.ViewCompat (Android support library v4).
package android.support.v4.view;

import android.view.View;

/** Helpers for View features added in later platform versions. */
public class ViewCompat {

    protected ViewCompat() {
    }

    /** Asks for a new dispatch of window insets to the view. */
    public static void requestApplyInsets(View view) {
        // Does nothing below API 20; the support library calls requestFitSystemWindows on API 16
        // to 19.
        if (android.os.Build.VERSION.SDK_INT >= 20) {
            view.requestApplyInsets();
        }
    }
}
