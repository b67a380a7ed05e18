package cn.syrivo.tickets;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens still subscribed to EventBus outlive a test inside a Robolectric sandbox: this rule
 * destroys the screens the test opened through {@link #open}, so a test leaves none behind.
 */
public class AppProcess extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds the screen (created, started, resumed, visible) and closes it after the test. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        // Kept so that after() can take the screen down.
        opened.add(c);
        return c.get();
    }

    @Override
    protected void after() {
        for (ActivityController<?> c : opened) {
            try {
                // Each screen goes through pause, stop and destroy in that order. A failure on one
                // screen does not stop the others.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished or already destroyed by the test
            }
        }
    }
}
