/*
 * Runs a first start from SplashActivity to MainActivity, and in a second test the refusal of the
 * privacy policy. On the agree path, the ad's skip button starts MainActivity and finishes the
 * splash. The main screen is then built from that intent and waited on until both home lists have
 * items. Native graphics mode and the fixed 360x640dp xhdpi qualifiers let the decor view be drawn
 * into a bitmap of real size, and visibleTexts walks the view tree depth first, collecting each
 * shown, non-empty TextView.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;

/**
 * The start job, and the README's start command: a new user agrees to the privacy policy, sees the
 * ad, skips it and lands on the home tab filled from the server. Prints the visible texts and
 * writes target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void server() {
        // Fetched so the shared server answers the splash and home requests.
        TestServer.get();
    }

    @Test
    public void newUserAgreesSkipsTheAdAndSeesTheHomePage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog right after setup is the privacy consent the splash shows on a first
        // start.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("privacy consent asked on first start", consent.isShowing());
        consent.findViewById(R.id.alert_dialog_privacy_agree__yes).performClick();

        TextView skip = splash.findViewById(R.id.activity_splash__skip);
        // The skip label turns visible once the ad has arrived; one more second of looper time
        // lets pending splash work run before the tap.
        TestServer.waitFor("the ad", () -> skip.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        skip.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView movies = main.findViewById(R.id.fragment_home__movie_recyclerview);
        RecyclerView events = main.findViewById(R.id.fragment_home__hot_venue__recycler_view);
        // Both lists are checked for an adapter before counting, because either adapter can still
        // be null while the data loads.
        TestServer.waitFor("hot movies and events",
                () -> movies.getAdapter() != null && movies.getAdapter().getItemCount() > 0
                        && events.getAdapter() != null && events.getAdapter().getItemCount() > 0);
        TextView city = main.findViewById(R.id.base_movie_city_text);
        // No city is saved by this test, yet the label reads Shanghai.
        assertEquals("上海市", city.getText().toString());

        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        visibleTexts(screen, texts);
        System.out.println("== visible texts of the home page:\n" + texts);
        File png = new File("target/start-home.png");
        png.getParentFile().mkdirs();
        // The decor view already has the qualifier size after setup, so width and height are
        // non-zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    @Test
    public void decliningThePrivacyPolicyClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining is the only action taken, and the splash finishes on it.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_privacy_agree__no).performClick();
        assertTrue(splash.isFinishing());
    }

    private static void visibleTexts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty labels are left out, so each printed line is real text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
