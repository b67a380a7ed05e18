// Stand-in for android.support.v7.app.ActionBar (Android support library v7 appcompat).
package android.support.v7.app;

/**
 * The action bar of an {@link AppCompatActivity}; this one forwards to the window's framework
 * action bar.
 */
public class ActionBar {
    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setShowHideAnimationEnabled(boolean enabled) {
        // The framework bar animates on its own; there is nothing to switch here.
    }

    public void show() {
        mBar.show();
    }

    public void hide() {
        mBar.hide();
    }

    public boolean isShowing() {
        return mBar.isShowing();
    }
}
