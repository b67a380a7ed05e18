/*
 * Tints the system bars by adding a full-width View of the bar's height to the activity's decor
 * view, pinned to the top for the status bar and to the bottom for the navigation bar. Each enable
 * method creates its view lazily the first time and afterwards only toggles its visibility. The
 * colour setters act only on a status-bar view that already exists, so
 * setStatusBarTintEnabled(true) must be called first.
 */
package cn.syrivo.tickets.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar (and navigation bar): it puts a plain view of
 * the bar's height into the window's decor view and tints it.
 */
public class SystemBarTintManager {

    /**
     * ARGB black with alpha 0x99, which is 153 of 255, so the status tint starts about 60% opaque.
     */
    private static final int DEFAULT_TINT_COLOR = 0x99000000;

    private final Activity mActivity;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        this.mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && mStatusBarTintView == null) {
            mStatusBarTintView = addTintView(barHeight("status_bar_height"), Gravity.TOP);
        }
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (enabled && mNavBarTintView == null) {
            int height = barHeight("navigation_bar_height");
            // A height of 0 means the platform has no such dimen, so no navigation tint view is
            // added and later calls find nothing to show or hide.
            if (height > 0) {
                mNavBarTintView = addTintView(height, Gravity.BOTTOM);
            }
        }
        if (mNavBarTintView != null) {
            mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    private View addTintView(int height, int gravity) {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View view = new View(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        // Only the status bar gets the translucent default; the navigation bar starts opaque
        // black.
        view.setBackgroundColor(gravity == Gravity.TOP ? DEFAULT_TINT_COLOR : Color.BLACK);
        decor.addView(view);
        return view;
    }

    private int barHeight(String name) {
        Resources res = mActivity.getResources();
        // Looks up the platform dimen by name; an id of 0 means it does not exist and yields a
        // height of 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
