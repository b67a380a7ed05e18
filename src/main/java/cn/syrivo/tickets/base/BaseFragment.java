package cn.syrivo.tickets.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Base of the main screen's tab fragments: keeps the hosting activity (mActivity) and lets the
 * activity pass key presses on (onKeyDown).
 */
public abstract class BaseFragment extends Fragment {

    /** The activity the fragment is attached to (set in onAttach). */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; mActivity stays null until the fragment is attached.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /** Height of the system status bar in pixels, for the layout's placeholder under it. */
    public int getStatusBarHeight() {
        // The fallback uses the fragment's own resources, which are only available while it is
        // attached to a host.
        android.content.res.Resources res = mActivity != null ? mActivity.getResources() : getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Sets the tab's title text. */
    protected abstract void initTitle(TextView tvTitle);

    /**
     * Called by the activity for a key press while this fragment is visible; true when the
     * fragment used the key (the activity then does nothing more with it).
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default the key is not used and the activity handles it.
        return false;
    }
}
