package cn.syrivo.tickets;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;

/**
 * What of the app outlives a test inside a Robolectric sandbox: the double-click guard's last
 * click (on a clock that starts over in every test), the new-user coupon flag, and screens still
 * subscribed to EventBus. This rule starts a test with a fresh guard, destroys the screens the
 * test opened through {@link #open} and puts the statics back, so a test neither inherits nor
 * leaves them.
 */
public class AppProcess extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private long lastClick;
    private boolean giveCoupon;

    /** Builds the screen (created, started, resumed, visible) and closes it after the test. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Override
    protected void before() throws Exception {
        lastClick = clickGuard().getLong(null);
        giveCoupon = ConstansUtil.isAppFirstCallGiveCoupon;
        clickGuard().setLong(null, -1);
    }

    @Override
    protected void after() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished or already destroyed by the test
            }
        }
        try {
            clickGuard().setLong(null, lastClick);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ConstansUtil.isAppFirstCallGiveCoupon = giveCoupon;
    }

    private static Field clickGuard() throws NoSuchFieldException {
        Field f = AppUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        return f;
    }
}
