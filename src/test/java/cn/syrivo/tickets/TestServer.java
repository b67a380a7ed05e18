package cn.syrivo.tickets;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import ticketserver.TicketServer;

/**
 * The backend stand-in, started once in-process on a free port, and the app pointed at it through
 * the tickets.server setting; plus the wait that lets Volley's replies reach the main looper.
 */
public final class TestServer {

    private static TicketServer server;

    private TestServer() {
    }

    public static synchronized TicketServer get() {
        if (server == null) {
            try {
                server = new TicketServer(new File("stubs/server/data")).start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("tickets.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }
}
