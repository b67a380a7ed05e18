// Stand-in for android.support.v7.view.ContextThemeWrapper (Android support library v7 appcompat).
package android.support.v7.view;

import android.content.Context;

/** A context wrapper with its own theme (the framework one does the work). */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper() {
        super();
    }

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
