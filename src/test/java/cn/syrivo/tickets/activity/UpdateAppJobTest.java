/*
 * Publishes a newer version record in the test server's "appVersions" table, opens MainActivity
 * under Robolectric and waits for the update dialog, then checks its texts, the browser intent and
 * whether it can be dismissed. Setup only marks the splash as done, so MainActivity is the first
 * screen. Each test has to publish before opening the activity, because the version question is
 * asked on start.
 */
package cn.syrivo.tickets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.syrivo.tickets.AppProcess;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;

/**
 * Job 2: on start MainActivity asks the server for the newest version; when it is newer than
 * 5.1.1 the update dialog shows the server's title and log, and "update" opens the download
 * address in the browser. An optional update can be cancelled; a forced one has no cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppJobTest {

    @Rule
    public final AppProcess process = new AppProcess();

    /**
     * publish appends the newer record to this array before MainActivity opens; it is the same
     * array the server state hands out for "appVersions".
     */
    private JSONArray versions;
    private JSONObject newer;

    @Before
    public void server() {
        versions = TestServer.get().state.table("appVersions");
        TestUsers.splashDone(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newerVersionOffersTheDownloadAndCanBeCancelled() throws Exception {
        publish(1);
        MainActivity main = process.open(MainActivity.class, null);
        Dialog dialog = waitForUpdateDialog();
        assertEquals("发现新版本 5.2.0", text(dialog, R.id.alert_dialog_update_version_title));
        assertEquals("1. 新功能", text(dialog, R.id.alert_dialog_update_version_message));

        dialog.findViewById(R.id.alert_dialog_update_version_submit).performClick();
        // The submit click starts the browser from MainActivity, so the intent is read from main's
        // shadow and not from the dialog.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/download/txpc-5.2.0.apk", browser.getDataString());

        // The cancel button stays visible here because publish(1) marks the update as optional.
        View cancel = dialog.findViewById(R.id.alert_dialog_update_version_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateHasNoCancel() throws Exception {
        publish(2);
        process.open(MainActivity.class, null);
        Dialog dialog = waitForUpdateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_dialog_update_version_cancel).getVisibility());
        // A dialog that is not cancelable ignores the back key, so onBackPressed leaves it
        // showing.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    /**
     * forced goes into is_forced_update: these tests use 1 for an optional update and 2 for a
     * forced one.
     */
    private void publish(int forced) throws Exception {
        // versionCode 520 and versionName 5.2.0 are what place this record above the running app's
        // version, so the dialog appears at all.
        newer = new JSONObject().put("appType", "android").put("appname", "txpc").put("versionCode", 520)
                .put("versionName", "5.2.0").put("update_title", "发现新版本 5.2.0").put("update_log", "1. 新功能")
                .put("update_type", 1).put("update_address", "http://127.0.0.1/download/txpc-5.2.0.apk")
                .put("is_forced_update", forced);
        versions.put(newer);
    }

    private static Dialog waitForUpdateDialog() {
        // All three conditions are needed: the title view check stops a different dialog from
        // satisfying the wait, and isShowing stops one that has already closed.
        TestServer.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_update_version_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
