package cn.syrivo.tickets.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, leaving page changes to setCurrentItem.
 * Swiping starts locked: the order screens change pages only from their tab buttons and keep no
 * page listener, while MovieFragmentNew, which listens for page changes, unlocks it with
 * setNoScroll(false).
 */
public class LockableViewPager extends ViewPager {

    /**
     * Swiping starts locked; pages then change only through setCurrentItem.
     */
    private boolean noScroll = true;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: swiping does nothing; false: pages follow a horizontal swipe. */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, touches are not intercepted and go on to the page's children, so their own
        // scrolling still works.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, it returns false, so the pager consumes no touch and does not move.
        return !noScroll && super.onTouchEvent(ev);
    }
}
