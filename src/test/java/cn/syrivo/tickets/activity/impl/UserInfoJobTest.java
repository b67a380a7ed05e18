/*
 * Each test starts from a user added by TestUsers with password 123456 and logged into the app,
 * with a local nickname of 影迷. It drives one settings flow and checks both sides: the user's
 * server row through TestUsers.row and the copies kept in txpcConfig. Screens that must see each
 * other's changes, such as Main and UserInfo, are opened through the AppProcess rule, while
 * refusal tests build a lone screen with Robolectric. tap idles the looper a second before each
 * click, and open adds the check that the expected screen was started before building it.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;

import cn.syrivo.tickets.AppProcess;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.setting.AboutActivity;
import cn.syrivo.tickets.activity.impl.setting.ClipPhotoActivity;
import cn.syrivo.tickets.activity.impl.setting.UpdateNickNameActivity;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Jobs 59 to 63, the settings screen (Main›Mine›settings, UserInfoActivity) of a logged-in user:
 * sex and birthday, nickname, password (then logged in again), the about screen's agreements, and
 * log out (USER kept, the Mine tab told by LogoutEvent). Each job also meets its refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobTest {

    /**
     * Screens opened with process.open are used where a change on one screen must show on another.
     */
    @Rule
    public final AppProcess process = new AppProcess();

    private Context app;
    /**
     * The phone of this test's user, used for server rows and for the expected masked and default
     * texts.
     */
    private String phone;

    @Before
    public void loggedInUser() {
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
        TestUsers.splashDone(app);
        // The user's server password is 123456, which the password tests use as the old password.
        phone = TestUsers.addUser("123456");
        TestUsers.login(app, phone);
        // The nickname is set only in the preferences; the server row keeps its own value, which
        // the refusal test expects to be 用户 followed by the phone from index 7 on.
        SharePrefUtil.putString("txpcConfig", "nickName", "影迷", app);
        // A static flag, cleared before each test so the first-call coupon path is not taken.
        ConstansUtil.isAppFirstCallGiveCoupon = false;
    }

    @Test
    public void userSetsSexAndBirthdayFromTheMineTabSettings() throws Exception {
        MainActivity main = process.open(MainActivity.class, null);
        main.findViewById(R.id.main_mine_llt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_mine__other_function__setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        UserInfoActivity info = process.open(UserInfoActivity.class, next);
        // The phone is masked: for 13800001234 the label reads 138****1234, that is, the first
        // three characters, four stars, then the rest from index 7.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(info, R.id.activity_user_info__phone));

        tap(info, R.id.activity_user_info__sex_rlt);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sex__recycler_view);
        // The first sex choice is saved as m on the server and as 男 locally.
        choices.getChildAt(0).findViewById(R.id.item_sex__llt).performClick();
        TestServer.waitFor("the sex saved", () -> "更改性别成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("m", TestUsers.row(phone).optString("sex"));
        assertEquals("男", SharePrefUtil.getString("txpcConfig", "sex", "", app));

        tap(info, R.id.activity_user_info__birthday_rlt);
        // updateDate takes a zero-based month, so 0 is January and the date sent is 1991-01-15.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) picker.getContentView().findViewById(R.id.content_popup_datepicker)).updateDate(1991, 0, 15);
        picker.getContentView().findViewById(R.id.date_submit).performClick();
        TestServer.waitFor("the birthday saved", () -> "更改生日成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1月15日", text(info, R.id.activity_user_info__birthday));
        // The server stores the birthday as epoch milliseconds of that day's midnight, parsed here
        // in the JVM's default time zone.
        long midnight = new SimpleDateFormat("yyyy-MM-dd").parse("1991-01-15").getTime();
        assertEquals(String.valueOf(midnight), TestUsers.row(phone).optString("birthday"));
        assertEquals("1991-01-15", SharePrefUtil.getString("txpcConfig", "birthday", "", app));
    }

    @Test
    public void userChangesTheNickname() {
        UserInfoActivity info = process.open(UserInfoActivity.class, null);
        UpdateNickNameActivity edit = open(info, R.id.activity_user_info__nick_name_rlt, UpdateNickNameActivity.class);
        TextView field = edit.findViewById(R.id.activity_update_nick_name__nick_name);
        assertEquals("影迷", field.getText().toString());
        // Spaces around the name are trimmed before saving, as the three assertions below show.
        field.setText(" 夜场观众 ");
        edit.findViewById(R.id.base_city_layout).performClick();
        TestServer.waitFor("the nickname saved", edit::isFinishing);
        assertEquals("夜场观众", TestUsers.row(phone).optString("nickName"));
        assertEquals("夜场观众", SharePrefUtil.getString("txpcConfig", "nickName", "", app));
        // Idling lets UserInfo refresh its label after the editor finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("夜场观众", text(info, R.id.activity_user_info__nick_name));
    }

    @Test
    public void emptyOrTooLongNicknameIsRefused() {
        UpdateNickNameActivity edit = Robolectric.buildActivity(UpdateNickNameActivity.class).setup().get();
        // After cancel the field is empty, so the title button's save meets the empty-name
        // refusal.
        edit.findViewById(R.id.activity_update_nick_name__cancel).performClick();
        edit.findViewById(R.id.base_city_layout).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) edit.findViewById(R.id.activity_update_nick_name__nick_name)).setText("一二三四五六七八九十一二三四五六七八九十一");
        edit.findViewById(R.id.base_city_layout).performClick();
        TestServer.waitFor("the refusal", () -> "昵称最多20个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // Neither copy changes on a refusal: the local name stays 影迷 and the server keeps its
        // default.
        assertEquals("影迷", SharePrefUtil.getString("txpcConfig", "nickName", "", app));
        assertEquals("用户" + phone.substring(7), TestUsers.row(phone).optString("nickName"));
    }

    @Test
    public void userChangesThePasswordAndIsLoggedInAgain() {
        UserInfoActivity info = process.open(UserInfoActivity.class, null);
        UpdatePWDActivity pwd = open(info, R.id.activity_user_info__update_pwd, UpdatePWDActivity.class);
        // The token is read before the change so the new login can be shown to replace it.
        String oldToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", app);
        fill(pwd, "123456", "abc654", "abc654");
        pwd.findViewById(R.id.update_pwd_update_pwd).performClick();
        TestServer.waitFor("change and login", pwd::isFinishing);

        assertEquals(1, shadowOf(pwd).getResultCode());
        assertEquals("abc654", TestUsers.row(phone).optString("password"));
        assertTrue(SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, app));
        String token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", app);
        assertFalse(token.equals(oldToken));
        assertNotNull(TestServer.get().state.userByToken(token));
    }

    @Test
    public void wrongOldPasswordOrDifferentRepeatIsRefused() {
        UpdatePWDActivity pwd = Robolectric.buildActivity(UpdatePWDActivity.class).setup().get();
        // The mismatched repeat is refused at once with no wait, while the wrong old password
        // needs the server's answer, hence the waitFor below.
        fill(pwd, "123456", "abc654", "abc655");
        pwd.findViewById(R.id.update_pwd_update_pwd).performClick();
        assertEquals("两次新密码不相同", ShadowToast.getTextOfLatestToast());

        fill(pwd, "654321", "abc654", "abc654");
        pwd.findViewById(R.id.update_pwd_update_pwd).performClick();
        TestServer.waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        // After a refusal the password, the login flag and the token all stay valid.
        assertEquals("123456", TestUsers.row(phone).optString("password"));
        assertTrue(SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, app));
        assertNotNull(TestServer.get().state.userByToken(SharePrefUtil.getString("txpcConfig", "TOKEN", "", app)));
    }

    @Test
    public void aboutScreenOpensBothAgreements() {
        UserInfoActivity info = process.open(UserInfoActivity.class, null);
        AboutActivity about = open(info, R.id.activity_user_info__about__rlt, AboutActivity.class);
        assertEquals("版本：v5.1.1", text(about, R.id.activity_about__version_no));

        tap(about, R.id.activity_about__privacy_agree__rlt);
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // Only the URL ending is asserted, so the base address stays free to change.
        assertTrue(privacy.getStringExtra("web_url").endsWith("/PrivacyPolicy.html"));

        tap(about, R.id.activity_about__agreement_rlt);
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("web_url").endsWith("/payAgreement.html"));
        assertEquals("服务条款", terms.getStringExtra("title"));
    }

    @Test
    public void logoutKeepsThePhoneAndTellsTheMineTab() {
        MainActivity main = process.open(MainActivity.class, null);
        main.findViewById(R.id.main_mine_llt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View loginLabel = main.findViewById(R.id.fragment_mine__v2__user_header__login);
        // While the user is logged in, the Mine tab hides its login label; after logout it must
        // show again.
        assertEquals(View.GONE, loginLabel.getVisibility());
        main.findViewById(R.id.fragment_mine__other_function__setting).performClick();
        UserInfoActivity info = process.open(UserInfoActivity.class, shadowOf(main).getNextStartedActivity());

        tap(info, R.id.activity_user_info__logout);
        assertTrue(info.isFinishing());
        // Defaults of true and x make these fail if a key is missing rather than cleared to an
        // empty value.
        assertFalse(SharePrefUtil.getBoolean("txpcConfig", "isLogin", true, app));
        assertEquals("", SharePrefUtil.getString("txpcConfig", "TOKEN", "x", app));
        assertEquals("", SharePrefUtil.getString("txpcConfig", "nickName", "x", app));
        assertEquals(phone, SharePrefUtil.getString("txpcConfig", "USER", "", app));
        // Idling delivers the posted update that makes the Mine tab show its login label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loginLabel.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userPicksAnAvatarFromTheGalleryCropsAndUploadsIt() throws Exception {
        // A 300x200 solid blue PNG in the cache dir plays the gallery photo; native graphics mode
        // makes compress write a real image.
        File photo = new File(app.getCacheDir(), "gallery-photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoActivity info = process.open(UserInfoActivity.class, null);
        tap(info, R.id.activity_user_info__user_header__rlt);
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(R.id.popupwindow_photo__album).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        // The gallery pick is answered by hand with RESULT_OK and the file's URI as data, which
        // leads the screen to start the clipper for a result.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent toClip = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ClipPhotoActivity.class.getName(), toClip.getComponent().getClassName());
        ClipPhotoActivity clip = Robolectric.buildActivity(ClipPhotoActivity.class, toClip).setup().get();
        // The clipper's title button finishes it, and its result code and intent are passed back
        // to UserInfo as the system would.
        clip.findViewById(R.id.base_city_layout).performClick();
        assertTrue(clip.isFinishing());
        shadowOf(info).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        TestServer.waitFor("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = TestUsers.row(phone).optString("picture");
        // The upload is stored as a file URL whose path must point at an existing file.
        assertTrue(url, url.startsWith("file:") && new File(Uri.parse(url).getPath()).isFile());
        assertEquals(url, SharePrefUtil.getString("txpcConfig", "picture", "", app));
    }

    /** Taps the row and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        // Fails with an assertion if the row starts a different screen than the one expected.
        tap(from, row);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the old password and the two new entries; each call overwrites all three fields.
     */
    private static void fill(UpdatePWDActivity pwd, String old, String pwd1, String pwd2) {
        ((EditText) pwd.findViewById(R.id.update_pwd_edit_old)).setText(old);
        ((EditText) pwd.findViewById(R.id.update_pwd_edit_new)).setText(pwd1);
        ((EditText) pwd.findViewById(R.id.update_pwd_edit_new_second)).setText(pwd2);
    }
}
