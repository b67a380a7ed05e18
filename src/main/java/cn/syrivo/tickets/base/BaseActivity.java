package cn.syrivo.tickets.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.syrivo.tickets.utils.NetworkUtil;

/**
 * Base of every screen: registers the activity with ViewManager when it is created, keeps the
 * input method manager (imm, hideInput) and offers the status bar styles the screens pick in
 * onCreate (immerseTheme..., initState with getStatusBarHeight for the layout's placeholder).
 */
public abstract class BaseActivity extends FragmentActivity {

    protected InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each instance goes on top of ViewManager's stack once super.onCreate has run.
        ViewManager.getInstance().addActivity(this);
    }

    /** Hides the soft keyboard of the focused view, if it is shown. */
    public void hideInput() {
        View focus = getCurrentFocus();
        // Without a focused view that has a window token there is no keyboard window to hide.
        if (imm != null && focus != null && focus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Transparent status bar with the screen drawn beneath it; the layout keeps a placeholder of
     * getStatusBarHeight() at its top.
     */
    public void initState() {
        immerseTheme_IMG();
    }

    /** Height of the system status bar in pixels (0 when the system does not say). */
    public int getStatusBarHeight() {
        // Looked up by the platform's resource name at run time; an id of 0 means it was not
        // found.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Status bar in the given colour resource, the screen laid out below it. */
    public void immerseTheme(int colorRes) {
        // The status bar colour can only be set from Lollipop on; on earlier systems the bar stays
        // as the theme draws it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // A translucent status bar ignores setStatusBarColor, and the colour is only drawn
            // with the system-bar-background flag, so both flags change before the colour is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    /** Transparent status bar with the screen drawn beneath it (full-bleed screens). */
    public void immerseTheme() {
        immerseTheme_IMG();
    }

    /** Transparent status bar with the screen drawn beneath it. */
    public void immerseTheme_IMG() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN draws the content under the status bar; LAYOUT_STABLE keeps the
            // insets steady when the system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Opens the screen of that class; with finish, this screen closes behind it. */
    public void startActivity(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        // This screen finishes only after the new one has been requested.
        if (finish) {
            finish();
        }
    }

    /** The kind of network the device is on now, as NetworkUtil names it ("wifi", ...). */
    public String GetNetworkType() {
        return NetworkUtil.GetNetworkType(this);
    }
}
