// Stand-in for the app's backend: a small HTTP server on the JDK's com.sun.net.httpserver that
// answers POST|GET /s/<operation> on any host with JSON computed from an in-memory state.
package ticketserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Every request's parameters (query, form or JSON body, and the headers token, userId and
 * channelId) are merged into one JSONObject and handed to the operation named by the path after
 * "/s/" (or by the whole path, for the one operation outside /s/). Replies carry errorCode "0" on
 * success, another code with errorMsg otherwise; "10086" means the login token is invalid.
 */
public class TicketServer {

    /** One operation: the request's parameters in, the whole reply out. */
    public interface Op {
        JSONObject handle(JSONObject req) throws Exception;
    }

    public final State state;
    private final Map<String, Op> ops = new HashMap<>();
    private HttpServer http;

    public TicketServer(File dataDir) throws IOException {
        state = new State(dataDir);
        StartOps.register(this);
        FilmOps.register(this);
        UserOps.register(this);
        ShowOps.register(this);
        MuseumOps.register(this);
    }

    void op(String path, Op op) {
        ops.put(path, op);
    }

    /** Starts on the port (0: a free one) of the loopback address. */
    public TicketServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL that the app's tickets.server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/s/");
        JSONObject reply;
        int status = 200;
        try {
            Op op = ops.get(at < 0 ? path : path.substring(at + 3));
            if (op == null) {
                status = 404;
                reply = fail("404", "no such operation: " + path);
            } else {
                JSONObject req = params(ex);
                synchronized (state) {
                    reply = op.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail("500", String.valueOf(e));
        }
        System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> " + reply.optString("errorCode"));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject params(HttpExchange ex) throws IOException, JSONException {
        JSONObject req = new JSONObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, req);
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                req.put(k, json.get(k));
            }
        } else if (!body.isEmpty()) {
            form(body, req);
        }
        for (String h : new String[]{"token", "userId", "channelId"}) {
            List<String> v = ex.getRequestHeaders().get(h);
            if (v != null && !v.isEmpty() && !req.has(h)) {
                req.put(h, v.get(0));
            }
        }
        return req;
    }

    private static void form(String text, JSONObject into) throws JSONException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A success reply: errorCode "0" plus the given fields. */
    static JSONObject ok() throws JSONException {
        return new JSONObject().put("errorCode", "0").put("errorMsg", "成功");
    }

    static JSONObject ok(String key, Object value) throws JSONException {
        return ok().put(key, value);
    }

    static JSONObject fail(String code, String msg) {
        try {
            return new JSONObject().put("errorCode", code).put("errorMsg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Started by the README: java ... ticketserver.TicketServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        TicketServer server = new TicketServer(new File(System.getProperty("tickets.data", "stubs/server/data")));
        server.start(port);
        System.out.println("ticket server on " + server.url());
    }
}
