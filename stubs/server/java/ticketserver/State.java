// Stand-in for the backend's storage: the seed data of stubs/server/data in memory, plus what
// requests change (users, tokens, SMS codes and captchas, seat locks, orders).
package ticketserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Tables are the seed files (name.json, a JSON array) loaded on first use and then kept in memory. */
public class State {

    private final File dataDir;
    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    State(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Back to the seed data: what requests changed, logins, codes and captchas are forgotten. */
    public synchronized void reset() {
        tables.clear();
        tokens.clear();
        smsCodes.clear();
        captchas.clear();
    }

    /** The table of that name (its seed file's rows, changed by requests since). */
    public synchronized JSONArray table(String name) {
        JSONArray t = tables.get(name);
        if (t == null) {
            File f = new File(dataDir, name + ".json");
            try {
                t = f.exists() ? new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("bad seed file " + f, e);
            }
            tables.put(name, t);
        }
        return t;
    }

    /** The first row of the table whose field equals the value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(field, null))) {
                return row;
            }
        }
        return null;
    }

    /** Every row of the table whose field equals the value. */
    public JSONArray filter(String table, String field, Object value) {
        JSONArray out = new JSONArray();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(field, null))) {
                out.put(row);
            }
        }
        return out;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** Logs the user in: a fresh token that names them until they log in again. */
    public synchronized String login(String userId) {
        tokens.values().remove(userId);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, userId);
        return token;
    }

    /** The user row that the token belongs to, or null when the token is unknown. */
    public synchronized JSONObject userByToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : find("users", "userId", userId);
    }

    /** A new six-digit code for the phone; with no SMS gateway it is printed on the console. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone (what a test reads instead of the SMS). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the right code; a used code is gone. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** A new captcha: its id; the text is kept to check against and printed on the console. */
    public synchronized String newCaptcha(String text) {
        String id = newId();
        captchas.put(id, text);
        System.out.println("[server] captcha " + id + ": " + text);
        return id;
    }

    public synchronized String captcha(String id) {
        return captchas.get(id);
    }

    public synchronized boolean checkCaptcha(String id, String text) {
        String want = captchas.get(id);
        return want != null && want.equalsIgnoreCase(text);
    }

    public synchronized String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
