// Stand-in for android.support.v7.app.AppCompatActivity (Android support library v7 appcompat).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * A {@link FragmentActivity} with a support action bar. Screens here use NoActionBar themes, so
 * getSupportActionBar() is null unless the window has a framework action bar.
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (mSupportActionBar == null) {
            mSupportActionBar = new ActionBar(bar);
        }
        return mSupportActionBar;
    }
}
