package cn.syrivo.tickets.activity.impl.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;

/** What the show job tests share: the stored show city, guarded clicks, following started screens. */
final class ShowJobs {

    /**
     * Only static helpers; never instantiated.
     */
    private ShowJobs() {
    }

    /** The cities SplashActivity stores on first start (Shanghai). */
    static void setUp() {
        TestUsers.splashDone(RuntimeEnvironment.getApplication());
    }

    /** A tap after the 1 s double-click guard has passed. */
    static void tap(View v) {
        // Idling the main looper moves the test clock on by 1 s, so the guard lets the click
        // through; anything the app posted for that second runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /** Waits until the activity has started a screen of the given class and returns its intent. */
    static Intent started(Activity from, Class<?> screen) {
        // A one-element array lets the lambda keep what it found from one polling round to the
        // next.
        Intent[] got = new Intent[1];
        TestServer.waitFor(screen.getSimpleName(), () -> {
            // a screen found while replies were still on their way is kept for the next round
            Intent i = got[0] != null ? got[0] : shadowOf(from).getNextStartedActivity();
            // Started screens of other classes, or with no component, are skipped and consumed; a
            // later call will not see them.
            while (i != null && (i.getComponent() == null || !screen.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(from).getNextStartedActivity();
            }
            got[0] = i;
            return i != null;
        });
        return got[0];
    }

    /** Like TestServer.waitFor, but lets the app's delayed posts (pull-to-refresh waits 1 s) run too. */
    static void waitClock(String what, Callable<Boolean> condition) {
        TestServer.waitFor(what, () -> {
            // Each round moves the clock 200 ms, so a post delayed by 1 s runs after about five
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.call();
        });
    }

    /**
     * 0 while no adapter is set, so callers can wait on a count above 0 without a null check.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps row `row` of a list: the view with id `target` inside it. */
    static void tapRow(RecyclerView list, int row, int target) {
        // Measuring and laying out the list creates its child rows: 1080 px wide exactly, height
        // left open.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // `row` is a child index, which is the adapter position only while the list is not
        // scrolled.
        View rowView = list.getChildAt(row);
        // A target of 0 taps the whole row.
        tap(target == 0 ? rowView : rowView.findViewById(target));
    }
}
