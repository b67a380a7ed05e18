package cn.syrivo.tickets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Set;
import java.util.concurrent.Callable;

import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import ticketserver.TicketServer;

/**
 * The backend stand-in, started once in-process on a free port and set back to its seed data for
 * every test, and the app pointed at it through the tickets.server setting; plus the wait that
 * lets Volley's replies reach the main looper.
 */
public final class TestServer {

    private static TicketServer server;
    private static Application test;

    private TestServer() {
    }

    public static synchronized TicketServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port. A failure to start becomes unchecked,
                // so callers need no throws clause.
                server = new TicketServer(new File("stubs/server/data")).start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // every test (a new Application, a new process to the app) starts from the seed data,
        // with the app's per-process statics as a new process has them
        if (test != RuntimeEnvironment.getApplication()) {
            test = RuntimeEnvironment.getApplication();
            // Puts the server's tables back to the seed data.
            server.state.reset();
            ConstansUtil.isAppFirstCallGiveCoupon = true;
            // a new bus: the screens of the tests before stay subscribed to the old one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            // replies still on their way belong to the screens of the test before
            VolleyManager volley = ReflectionHelpers.getStaticField(VolleyManager.class, "instance");
            if (volley != null) {
                RequestQueue queue = ReflectionHelpers.getField(volley, "mQueue");
                // Cancels the requests tagged with the VolleyManager instance.
                queue.cancelAll(volley);
                // a delivery the looper dropped with its test never finishes its request
                Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
                // The queue takes this same lock when it adds or finishes a request.
                synchronized (current) {
                    current.clear();
                }
            }
            // Set back to -1 with the other per-process statics.
            ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", -1L);
        }
        // Each Robolectric sandbox (another @Config or graphics mode) loads this class anew and
        // starts its own server; the JVM-wide setting must name the one of the running sandbox.
        System.setProperty("tickets.server", server.url());
        return server;
    }

    /** The seeded user (13800000000 / 123456) logged in on the server and stored as the app stores a login. */
    public static String login(Context context) {
        // The server issues the token, and it is saved the way the app saves a login.
        String token = get().state.login(USER);
        ConstansUtil.saveUserLogin(USER, token, context);
        return token;
    }

    public static final String USER = "13800000000";
    public static final String PASSWORD = "123456";

    /** True when every request the app has sent has had its reply delivered. */
    private static boolean repliesDelivered() {
        VolleyManager volley = ReflectionHelpers.getStaticField(VolleyManager.class, "instance");
        if (volley == null) {
            return true;
        }
        // An empty set means no request is still waiting for its reply to be delivered.
        Set<?> current = ReflectionHelpers.getField(ReflectionHelpers.getField(volley, "mQueue"), "mCurrentRequests");
        synchronized (current) {
            return current.isEmpty();
        }
    }

    /**
     * Runs the main looper until the condition holds and no reply is still on its way (so a screen
     * has all it asked for before the test acts again); fails after the timeout.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs what is posted to the main looper, which is where Volley delivers replies.
                shadowOf(Looper.getMainLooper()).idle();
                // Both must hold, so no reply the condition does not look at can land while the
                // test takes its next step.
                if (Boolean.TRUE.equals(condition.call()) && repliesDelivered()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                // The pause gives network threads time to work between looper passes.
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // A timeout passes through unchanged; any other exception from the condition is
            // wrapped with the description.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }
}
