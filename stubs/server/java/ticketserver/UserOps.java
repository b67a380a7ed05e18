// Part of the backend stand-in (see TicketServer): accounts: captcha, SMS codes, register, login, password, profile, growth, visitors, addresses.
package ticketserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Seed tables: users (key userId, which is the phone number: the app shows its USER setting as the
 * phone), addresses and visitors (rows with the owner's userId), notices (texts by key). Tables
 * made by requests: paperWorks (a user's verified ID), usedCaptchas. Province, city and district
 * names of addresses come from the cities table of StartOps.
 *
 * Points and growth: the user row's integral and growth (seed plus bonuses) plus one of each per
 * whole yuan of the user's paid film orders. Levels 1 to 5 start at growth 0, 300, 1500, 4000 and
 * 128000, the bars MemberCenterActivity draws.
 */
final class UserOps {

    static final String TOKEN_INVALID = "10086";
    private static final int[] LEVEL_FROM = {0, 300, 1500, 4000, 128000};
    /** Points (and growth) for completing the profile once through actionGrowth/updateTotal. */
    private static final int PROFILE_BONUS = 100;
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String CAPTCHA_DIGITS = "23456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static Boolean fontsWork;

    private UserOps() {
    }

    static void register(TicketServer s) {
        final State st = s.state;

        // ------------------------------------------------------------ captcha and SMS codes

        // A picture of a random text (Base64 PNG) and the uid the app sends back with the answer.
        TicketServer.Op captcha = req -> {
            String text = captchaText();
            String uid = st.newCaptcha(text);
            String image = Base64.getEncoder().encodeToString(captchaPng(text));
            return TicketServer.ok("data", new JSONObject().put("image", image).put("uid", uid));
        };
        s.op("mobile/getCaptcha", captcha);
        // TestActivity's captcha button asks this path, outside /s/
        s.op("/captcha/getCaptchaBase64", captcha);

        // Registration code: only for a phone that has no account yet.
        s.op("mobile/sms/code/reg", req -> {
            String phone = phoneOf(req);
            // DkRegisterActivity checks its own picture code and sends no captcha id: the phone alone is checked
            JSONObject bad = req.optString("uid").isEmpty() && validPhone(phone) ? null : checkPhoneAndCaptcha(st, req, phone);
            if (bad != null) {
                return bad;
            }
            if (userByPhone(st, phone) != null) {
                return TicketServer.fail("100", "该手机号已注册，请直接登录");
            }
            return sendCode(st, req, phone);
        });

        // Password reset code: only for a registered phone.
        s.op("auth/sms/code/change", req -> {
            String phone = phoneOf(req);
            JSONObject bad = checkPhoneAndCaptcha(st, req, phone);
            if (bad != null) {
                return bad;
            }
            if (userByPhone(st, phone) == null) {
                return TicketServer.fail("100", "该手机号未注册");
            }
            return sendCode(st, req, phone);
        });

        // Code that confirms binding an ID (BindIDActivity), sent to the phone typed there.
        s.op("mobile/sms/code/paperWork", req -> {
            String phone = req.optString("mobile").trim();
            JSONObject bad = checkPhoneAndCaptcha(st, req, phone);
            if (bad != null) {
                return bad;
            }
            if (req.optString("cardNo").trim().isEmpty()) {
                return TicketServer.fail("100", "请输入证件号码");
            }
            return sendCode(st, req, phone);
        });

        // ------------------------------------------------------------ account

        s.op("register", req -> {
            String phone = req.optString("username").trim();
            String password = req.optString("password");
            if (!validPhone(phone)) {
                return TicketServer.fail("100", "手机号格式不正确");
            }
            if (userByPhone(st, phone) != null) {
                return TicketServer.fail("100", "该手机号已注册，请直接登录");
            }
            String why = badPassword(password);
            if (why != null) {
                return TicketServer.fail("100", why);
            }
            if (!st.useSmsCode(phone, req.optString("smsCode").trim())) {
                return TicketServer.fail("100", "短信验证码错误");
            }
            JSONObject user = new JSONObject().put("userId", phone).put("phone", phone).put("mobile", phone)
                    .put("password", password).put("nickName", "用户" + phone.substring(phone.length() - 4))
                    .put("picture", "").put("sex", "").put("birthday", "0").put("integral", 0).put("growth", 0)
                    .put("registered", System.currentTimeMillis());
            st.table("users").put(user);
            return TicketServer.ok();
        });

        s.op("mobileLogin", req -> {
            String phone = req.optString("username").trim();
            if (phone.isEmpty()) {
                return TicketServer.fail("100", "请输入手机号");
            }
            JSONObject user = userByPhone(st, phone);
            if (user == null) {
                return TicketServer.fail("100", "该手机号未注册");
            }
            if (!user.optString("password").equals(req.optString("password"))) {
                return TicketServer.fail("100", "密码错误");
            }
            String userId = user.optString("userId");
            return TicketServer.ok().put("userId", userId).put("token", st.login(userId));
        });

        // Forgotten password: a new one with the code from auth/sms/code/change.
        s.op("retrievePWD", req -> {
            String phone = req.optString("username").trim();
            JSONObject user = userByPhone(st, phone);
            if (user == null) {
                return TicketServer.fail("100", "该手机号未注册");
            }
            String why = badPassword(req.optString("password"));
            if (why != null) {
                return TicketServer.fail("100", why);
            }
            if (!st.useSmsCode(phone, req.optString("smsCode").trim())) {
                return TicketServer.fail("100", "短信验证码错误");
            }
            user.put("password", req.optString("password"));
            return TicketServer.ok();
        });

        s.op("mobileChangePWD", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            if (!user.optString("password").equals(req.optString("oldPassword"))) {
                return TicketServer.fail("100", "原密码错误");
            }
            String newPassword = req.optString("newPassword");
            String why = badPassword(newPassword);
            if (why != null) {
                return TicketServer.fail("100", why);
            }
            if (newPassword.equals(user.optString("password"))) {
                return TicketServer.fail("100", "新密码不能与原密码相同");
            }
            user.put("password", newPassword);
            return TicketServer.ok();
        });

        // ------------------------------------------------------------ profile

        s.op("getUserInfo", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            return TicketServer.ok("data", profile(user));
        });

        // The avatar arrives as Base64 file content; it is kept as a file and its URL returned.
        s.op("mobileChangePicture", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            String url = savePicture(st, user, req.optString("picture"));
            if (url == null) {
                return TicketServer.fail("100", "图片格式不正确");
            }
            user.put("picture", url);
            return TicketServer.ok("data", url);
        });

        s.op("mobileChangeSex", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            String sex = req.optString("sex");
            if (!"m".equals(sex) && !"f".equals(sex)) {
                return TicketServer.fail("100", "性别不正确");
            }
            user.put("sex", sex);
            return TicketServer.ok();
        });

        // birthday: epoch milliseconds as text (local midnight of the day chosen on the phone).
        s.op("mobileChangeBirth", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            String birthday = req.optString("birthday").trim();
            if (!validBirthday(birthday)) {
                return TicketServer.fail("100", "生日不正确");
            }
            user.put("birthday", birthday);
            return TicketServer.ok();
        });

        s.op("setNickName", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            String nickName = req.optString("nickName").trim();
            if (nickName.isEmpty()) {
                return TicketServer.fail("100", "昵称不能为空");
            }
            if (nickName.length() > 20) {
                return TicketServer.fail("100", "昵称最多20个字");
            }
            user.put("nickName", nickName);
            return TicketServer.ok();
        });

        // ------------------------------------------------------------ points and growth

        // The profile dialog of MainActivity: saves what was filled in; data is the points given
        // now (once, when nickname, sex and birthday are all set for the first time).
        s.op("actionGrowth/updateTotal", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            String nickName = req.optString("nickName").trim();
            String sex = req.optString("sex").trim();
            String birthday = req.optString("birthday").trim();
            String picture = req.optString("picture").trim();
            if (!sex.isEmpty() && !"m".equals(sex) && !"f".equals(sex)) {
                return TicketServer.fail("100", "性别不正确");
            }
            if (!birthday.isEmpty() && !validBirthday(birthday)) {
                return TicketServer.fail("100", "生日不正确");
            }
            if (nickName.length() > 20) {
                return TicketServer.fail("100", "昵称最多20个字");
            }
            String url = null;
            if (!picture.isEmpty()) {
                url = savePicture(st, user, picture);
                if (url == null) {
                    return TicketServer.fail("100", "图片格式不正确");
                }
            }
            if (!nickName.isEmpty()) {
                user.put("nickName", nickName);
            }
            if (!sex.isEmpty()) {
                user.put("sex", sex);
            }
            if (!birthday.isEmpty()) {
                user.put("birthday", birthday);
            }
            if (url != null) {
                user.put("picture", url);
            }
            int given = 0;
            boolean complete = !user.optString("nickName").isEmpty() && !user.optString("sex").isEmpty()
                    && validBirthday(user.optString("birthday"));
            if (complete && !user.optBoolean("profileBonus")) {
                given = PROFILE_BONUS;
                user.put("profileBonus", true).put("integral", user.optInt("integral") + given)
                        .put("growth", user.optInt("growth") + given);
            }
            return TicketServer.ok("data", given);
        });

        s.op("actionGrowth/getIntegral", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            return TicketServer.ok("data", user.optInt("integral") + paidYuan(st, user));
        });

        s.op("actionGrowth/getGrowth", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            int growth = user.optInt("growth") + paidYuan(st, user);
            return TicketServer.ok("data", new JSONObject().put("level", level(growth)).put("growth", growth));
        });

        // ------------------------------------------------------------ addresses and the verified ID

        s.op("userInfo", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            String method = req.optString("method");
            switch (method) {
                case "getStressInfo":
                    return addressList(st, user);
                case "addStressInfo":
                    return saveAddress(st, user, req, null);
                case "changeStressInfo": {
                    JSONObject row = ownRow(st, "addresses", user, req.optString("id"));
                    if (row == null) {
                        return TicketServer.fail("100", "地址不存在");
                    }
                    return saveAddress(st, user, req, row);
                }
                case "deleteStressInfo": {
                    JSONObject row = ownRow(st, "addresses", user, req.optString("id"));
                    if (row == null) {
                        return TicketServer.fail("100", "地址不存在");
                    }
                    removeRow(st.table("addresses"), row);
                    return TicketServer.ok();
                }
                case "getPaperWorkInfo":
                    return paperWorkInfo(st, user);
                case "addPaperWorkInfo":
                    return addPaperWork(st, user, req);
                default:
                    return TicketServer.fail("100", "未知操作: " + method);
            }
        });

        // ------------------------------------------------------------ visitors (real-name ticket holders)

        s.op("userSubInfo", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return loginNeeded();
            }
            String method = req.optString("method");
            switch (method) {
                case "getPaperWorkSubInfo":
                    return visitorList(st, user, req.optString("paperworkType"));
                case "addPaperWorkSubInfo":
                    return saveVisitor(st, user, req, null);
                case "changePaperWorkSubInfo": {
                    JSONObject row = ownRow(st, "visitors", user, req.optString("id"));
                    if (row == null) {
                        return TicketServer.fail("100", "观演人不存在");
                    }
                    return saveVisitor(st, user, req, row);
                }
                case "deletePaperWorkSubInfo": {
                    JSONObject row = ownRow(st, "visitors", user, req.optString("id"));
                    if (row == null) {
                        return TicketServer.fail("100", "观演人不存在");
                    }
                    removeRow(st.table("visitors"), row);
                    return TicketServer.ok();
                }
                default:
                    return TicketServer.fail("100", "未知操作: " + method);
            }
        });

        s.op("getRealNameNotice", req -> {
            JSONObject notice = st.find("notices", "key", "realName");
            if (notice == null) {
                return TicketServer.fail("100", "暂无实名须知");
            }
            return TicketServer.ok("data", notice.optString("text"));
        });
    }

    // ---------------------------------------------------------------- users

    private static JSONObject loginNeeded() {
        return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
    }

    private static JSONObject userByPhone(State st, String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        JSONObject user = st.find("users", "userId", phone);
        return user != null ? user : st.find("users", "phone", phone);
    }

    /** The SMS requests send the phone as phone and as userId. */
    private static String phoneOf(JSONObject req) {
        String phone = req.optString("phone").trim();
        return phone.isEmpty() ? req.optString("userId").trim() : phone;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    private static String badPassword(String password) {
        if (password == null || password.isEmpty()) {
            return "密码不能为空";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "密码长度需为6-20位";
        }
        return null;
    }

    /** Epoch milliseconds of a day that has begun (not 0, not in the future). */
    private static boolean validBirthday(String birthday) {
        if (birthday == null || !birthday.matches("^-?\\d{1,15}$")) {
            return false;
        }
        long millis = Long.parseLong(birthday);
        return millis != 0 && millis <= System.currentTimeMillis() && millis > -2208988800000L;
    }

    /** What getUserInfo answers (FullInUserInfo); birthday "0" when none is set. */
    private static JSONObject profile(JSONObject user) throws JSONException {
        String birthday = user.optString("birthday");
        return new JSONObject().put("nickName", user.optString("nickName")).put("picture", user.optString("picture"))
                .put("sex", user.optString("sex")).put("birthday", birthday.isEmpty() ? "0" : birthday);
    }

    /** Whole yuan the user has paid for film orders: one point and one growth each. */
    private static int paidYuan(State st, JSONObject user) {
        double sum = 0;
        for (JSONObject o : rows(st.filter("filmOrders", "userId", user.optString("userId")))) {
            if ("paid".equals(o.optString("status"))) {
                sum += o.optDouble("total", 0);
            }
        }
        return (int) Math.floor(sum);
    }

    private static int level(int growth) {
        int level = 1;
        for (int i = 1; i < LEVEL_FROM.length; i++) {
            if (growth >= LEVEL_FROM[i]) {
                level = i + 1;
            }
        }
        return level;
    }

    /**
     * Keeps the Base64 image (PNG, JPEG, GIF or WebP) as a file of this machine, where the app (run
     * on the same machine) loads it with Glide; its file URL, or null when it is no image.
     */
    private static String savePicture(State st, JSONObject user, String base64) throws IOException {
        String text = base64 == null ? "" : base64.trim();
        int comma = text.indexOf(',');
        if (text.startsWith("data:") && comma > 0) {
            text = text.substring(comma + 1);
        }
        // a form-encoded '+' that was not escaped arrives as a space
        text = text.replace(' ', '+').replaceAll("[\\r\\n\\t]", "");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String ext = imageType(bytes);
        if (ext == null) {
            return null;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "ticketserver-pictures");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, user.optString("userId") + "-" + st.newId() + "." + ext);
        Files.write(file.toPath(), bytes);
        return "file://" + file.getAbsolutePath();
    }

    private static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "webp";
        }
        return null;
    }

    // ---------------------------------------------------------------- captcha and SMS

    /** Null when the phone is well formed and the captcha answer is right and unused. */
    private static JSONObject checkPhoneAndCaptcha(State st, JSONObject req, String phone) {
        if (phone.isEmpty()) {
            return TicketServer.fail("100", "请输入手机号");
        }
        if (!validPhone(phone)) {
            return TicketServer.fail("100", "手机号格式不正确");
        }
        String uid = req.optString("uid");
        String answer = req.optString("captchaCode").trim();
        if (answer.isEmpty()) {
            return TicketServer.fail("100", "图形验证码不能为空");
        }
        if (uid.isEmpty() || st.captcha(uid) == null || st.find("usedCaptchas", "uid", uid) != null) {
            return TicketServer.fail("100", "图形验证码已失效，请点击图片刷新");
        }
        if (!st.checkCaptcha(uid, answer)) {
            return TicketServer.fail("100", "图形验证码错误");
        }
        return null;
    }

    /** Sends (prints) a new code to the phone; the captcha that allowed it cannot be used again. */
    private static JSONObject sendCode(State st, JSONObject req, String phone) throws JSONException {
        st.table("usedCaptchas").put(new JSONObject().put("uid", req.optString("uid")));
        st.newSmsCode(phone);
        return TicketServer.ok();
    }

    private static String captchaText() {
        String letters = fontsWork() ? CAPTCHA_LETTERS : CAPTCHA_DIGITS;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return sb.toString();
    }

    /** Whether this JVM can draw text (a headless JVM without fonts cannot). */
    private static synchronized boolean fontsWork() {
        if (fontsWork == null) {
            headless();
            try {
                BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
                g.drawString("A", 2, 15);
                g.dispose();
                fontsWork = true;
            } catch (Throwable e) {
                fontsWork = false;
            }
        }
        return fontsWork;
    }

    private static void headless() {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    /** The text on a 100x40 picture with noise lines and dots, each character turned a little. */
    private static byte[] captchaPng(String text) throws IOException {
        headless();
        int w = 100;
        int h = 40;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(235 + RANDOM.nextInt(20), 235 + RANDOM.nextInt(20), 235 + RANDOM.nextInt(20)));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 6; i++) {
            g.setColor(randomColor(120, 200));
            g.setStroke(new BasicStroke(1f));
            g.drawLine(RANDOM.nextInt(w), RANDOM.nextInt(h), RANDOM.nextInt(w), RANDOM.nextInt(h));
        }
        boolean fonts = fontsWork();
        if (fonts) {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        }
        for (int i = 0; i < text.length(); i++) {
            AffineTransform saved = g.getTransform();
            int x = 7 + i * 22;
            int y = 30;
            g.rotate(Math.toRadians(RANDOM.nextInt(31) - 15), x + 8, y - 10);
            g.setColor(randomColor(20, 110));
            if (fonts) {
                g.drawString(String.valueOf(text.charAt(i)), x, y);
            } else {
                drawDigit(g, text.charAt(i), x, y - 21, 3);
            }
            g.setTransform(saved);
        }
        for (int i = 0; i < 60; i++) {
            g.setColor(randomColor(100, 220));
            g.fillRect(RANDOM.nextInt(w), RANDOM.nextInt(h), 1, 1);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Color randomColor(int from, int to) {
        return new Color(from + RANDOM.nextInt(to - from), from + RANDOM.nextInt(to - from), from + RANDOM.nextInt(to - from));
    }

    /** 5x7 dot patterns of the digits 0-9 (one row a number, the high bit on the left). */
    private static final int[][] DIGITS = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31},
            {31, 2, 4, 2, 1, 17, 14}, {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14},
            {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8}, {14, 17, 17, 14, 17, 17, 14},
            {14, 17, 17, 15, 1, 2, 12}};

    /** Draws a digit from squares, for a JVM that has no fonts. */
    private static void drawDigit(Graphics2D g, char c, int x, int y, int dot) {
        int[] rows = DIGITS[c - '0'];
        for (int r = 0; r < rows.length; r++) {
            for (int col = 0; col < 5; col++) {
                if ((rows[r] & (16 >> col)) != 0) {
                    g.fillRect(x + col * dot, y + r * dot, dot, dot);
                }
            }
        }
    }

    // ---------------------------------------------------------------- addresses

    private static JSONObject addressList(State st, JSONObject user) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows(st.filter("addresses", "userId", user.optString("userId")))) {
            list.put(addressItem(st, row));
        }
        return TicketServer.ok().put("user", user.optString("userId")).put("userInfo", list);
    }

    /** The address as ShowAddress, with the region names looked up by their ids. */
    private static JSONObject addressItem(State st, JSONObject row) throws JSONException {
        String[] names = regionNames(st, row.optString("cityLevel1"), row.optString("cityLevel2"), row.optString("cityLevel3"));
        return new JSONObject().put("id", Integer.parseInt(row.optString("id")))
                .put("userName", row.optString("userName"))
                .put("userPhoneContryCode", row.optString("phoneCountryCode"))
                .put("mobile", row.optString("mobile"))
                .put("cityLevel1", row.optInt("cityLevel1")).put("cityLevel2", row.optInt("cityLevel2"))
                .put("cityLevel3", row.optInt("cityLevel3"))
                .put("cityLevel1Name", names == null ? "" : names[0])
                .put("cityLevel2Name", names == null ? "" : names[1])
                .put("cityLevel3Name", names == null ? "" : names[2])
                .put("address", row.optString("address"));
    }

    /** Province, city and district names when the three ids belong together (as theatre/cityList lists them), else null. */
    private static String[] regionNames(State st, String province, String city, String district) {
        JSONObject c = st.find("cities", "id", city);
        if (c == null || !province.equals(c.optString("provinceId"))) {
            return null;
        }
        for (JSONObject d : rows(c.optJSONArray("districts"))) {
            if (district.equals(d.optString("id"))) {
                return new String[]{c.optString("province"), c.optString("name"), d.optString("name")};
            }
        }
        return null;
    }

    /** Adds (row null) or changes the user's address from the request's fields. */
    private static JSONObject saveAddress(State st, JSONObject user, JSONObject req, JSONObject row) throws JSONException {
        String userName = req.optString("userName").trim();
        String mobile = req.optString("mobile").trim();
        String code = req.optString("phoneCountryCode").trim();
        String address = req.optString("address").trim();
        String l1 = req.optString("cityLevel1").trim();
        String l2 = req.optString("cityLevel2").trim();
        String l3 = req.optString("cityLevel3").trim();
        if (userName.isEmpty()) {
            return TicketServer.fail("100", "请输入收货人姓名");
        }
        if (!mobile.matches("^\\d{5,15}$")) {
            return TicketServer.fail("100", "手机号格式不正确");
        }
        if ((code.isEmpty() || "86".equals(code)) && !validPhone(mobile)) {
            return TicketServer.fail("100", "手机号格式不正确");
        }
        if (regionNames(st, l1, l2, l3) == null) {
            return TicketServer.fail("100", "请选择所在地区");
        }
        if (address.isEmpty()) {
            return TicketServer.fail("100", "请输入详细地址");
        }
        if (row == null) {
            row = new JSONObject().put("id", st.newId()).put("userId", user.optString("userId"));
            st.table("addresses").put(row);
        }
        row.put("userName", userName).put("phoneCountryCode", code.isEmpty() ? "86" : code).put("mobile", mobile)
                .put("city", req.optString("city")).put("cityId", req.optString("cityId"))
                .put("cityLevel1", Integer.parseInt(l1)).put("cityLevel2", Integer.parseInt(l2))
                .put("cityLevel3", Integer.parseInt(l3)).put("address", address);
        return TicketServer.ok().put("id", Integer.parseInt(row.optString("id")));
    }

    // ---------------------------------------------------------------- the verified ID (BindIDActivity)

    private static JSONObject paperWorkInfo(State st, JSONObject user) throws JSONException {
        JSONObject row = st.find("paperWorks", "userId", user.optString("userId"));
        if (row == null) {
            return TicketServer.fail("2", "未实名认证").put("user", user.optString("userId"));
        }
        JSONArray list = new JSONArray().put(idInformation(row));
        return TicketServer.ok().put("user", user.optString("userId")).put("userInfo", list);
    }

    private static JSONObject idInformation(JSONObject row) throws JSONException {
        return new JSONObject().put("cardName", row.optString("cardName")).put("cardNo", row.optString("cardNo"));
    }

    /** Binds an ID to the user; regCode is the code sent by mobile/sms/code/paperWork to mobile. */
    private static JSONObject addPaperWork(State st, JSONObject user, JSONObject req) throws JSONException {
        String userId = user.optString("userId");
        if (st.find("paperWorks", "userId", userId) != null) {
            return TicketServer.fail("100", "您已完成实名认证");
        }
        String type = req.optString("paperworkType").trim();
        String cardNo = req.optString("cardNo").trim().toUpperCase(Locale.ROOT);
        String cardName = req.optString("cardName").trim();
        String mobile = req.optString("mobile").trim();
        String why = badPaperWork(type, cardNo, cardName);
        if (why != null) {
            return TicketServer.fail("100", why);
        }
        if (!validPhone(mobile)) {
            return TicketServer.fail("100", "手机号格式不正确");
        }
        if (!st.useSmsCode(mobile, req.optString("regCode").trim())) {
            return TicketServer.fail("100", "短信验证码错误");
        }
        JSONObject row = new JSONObject().put("userId", userId).put("paperworkType", type).put("cardNo", cardNo)
                .put("cardName", cardName).put("mobile", mobile).put("verified", System.currentTimeMillis());
        st.table("paperWorks").put(row);
        return TicketServer.ok().put("user", userId).put("userInfo", idInformation(row));
    }

    /**
     * Null when the document is acceptable. Types: 1 ID card (BindIDActivity sends 10 for it),
     * 2 passport, 3 Home Return Permit, 4 Taiwan compatriot permit.
     */
    private static String badPaperWork(String type, String cardNo, String cardName) {
        if (cardName.isEmpty()) {
            return "请输入真实姓名";
        }
        if (cardName.length() > 30) {
            return "姓名过长";
        }
        if (cardNo.isEmpty()) {
            return "请输入证件号码";
        }
        switch (type) {
            case "1":
            case "10":
                return validIdCard(cardNo) ? null : "身份证号码不正确";
            case "2":
            case "3":
            case "4":
                return cardNo.matches("^[A-Z0-9]{5,20}$") ? null : "证件号码不正确";
            default:
                return "证件类型不正确";
        }
    }

    /** A mainland ID number: 17 digits of which 8 are a real birth date, and the check character. */
    static boolean validIdCard(String no) {
        if (no == null || !no.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date born = format.parse(no.substring(6, 14));
            if (born.getTime() > System.currentTimeMillis() || no.substring(6, 8).compareTo("18") < 0) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }

    // ---------------------------------------------------------------- visitors

    /** All the user's visitors; canSelect tells whether a visitor's type is among those asked for (all when none). */
    private static JSONObject visitorList(State st, JSONObject user, String types) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows(st.filter("visitors", "userId", user.optString("userId")))) {
            String type = row.optString("paperworkType");
            list.put(new JSONObject().put("id", Integer.parseInt(row.optString("id")))
                    .put("cardName", row.optString("cardName")).put("cardNo", row.optString("cardNo"))
                    .put("paperworkType", type).put("select", false)
                    .put("canSelect", types.trim().isEmpty() || types.contains(type)));
        }
        return TicketServer.ok("data", list);
    }

    private static JSONObject saveVisitor(State st, JSONObject user, JSONObject req, JSONObject row) throws JSONException {
        String type = req.optString("paperworkType").trim();
        String cardNo = req.optString("cardNo").trim().toUpperCase(Locale.ROOT);
        String cardName = req.optString("cardName").trim();
        if ("10".equals(type)) {
            type = "1";
        }
        String why = badPaperWork(type, cardNo, cardName);
        if (why != null) {
            return TicketServer.fail("100", why);
        }
        for (JSONObject other : rows(st.filter("visitors", "userId", user.optString("userId")))) {
            if (other != row && type.equals(other.optString("paperworkType")) && cardNo.equals(other.optString("cardNo"))) {
                return TicketServer.fail("100", "该证件已添加");
            }
        }
        if (row == null) {
            row = new JSONObject().put("id", st.newId()).put("userId", user.optString("userId"));
            st.table("visitors").put(row);
        }
        row.put("paperworkType", type).put("cardNo", cardNo).put("cardName", cardName);
        return TicketServer.ok().put("id", Integer.parseInt(row.optString("id")));
    }

    // ---------------------------------------------------------------- rows

    /** The row of the table with that id when it belongs to the user, else null. */
    private static JSONObject ownRow(State st, String table, JSONObject user, String id) {
        JSONObject row = id == null || id.isEmpty() ? null : st.find(table, "id", id);
        return row != null && user.optString("userId").equals(row.optString("userId")) ? row : null;
    }

    private static void removeRow(JSONArray table, JSONObject row) {
        for (int i = 0; i < table.length(); i++) {
            if (table.opt(i) == row) {
                table.remove(i);
                return;
            }
        }
    }

    private static List<JSONObject> rows(JSONArray t) {
        List<JSONObject> out = new ArrayList<>();
        if (t != null) {
            for (int i = 0; i < t.length(); i++) {
                JSONObject row = t.optJSONObject(i);
                if (row != null) {
                    out.add(row);
                }
            }
        }
        return out;
    }
}
