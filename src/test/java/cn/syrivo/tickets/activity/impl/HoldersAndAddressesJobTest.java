/*
 * Exercises the ticket-holder and delivery-address screens against the test server. Each test
 * opens a list screen, waits for its rows, and opens the add or edit screen that list starts. It
 * submits bad input to see a refusal, then good input. Finally it counts or reads the matching
 * rows in the server's visitors or addresses table. idleSecond moves the main looper on a second
 * before most clicks, and rowsOf and findText are small lookups over a server table and a view
 * tree.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.impl.show.AddRealVisitorActivity;

/** Jobs 57 and 58: real-name ticket holders and delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class HoldersAndAddressesJobTest {

    /**
     * Every test starts logged in as the test user.
     */
    @Before
    public void login() {
        TestServer.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Moves the main looper's clock on by one second and runs whatever was posted for that span.
     */
    private static void idleSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Counts rows of a server table whose field, read with optString, equals value; a row lacking
     * the field reads as the empty string, so it only matches an empty value, and value must not
     * be null.
     */
    private static int rowsOf(String table, String field, String value) throws Exception {
        JSONArray t = TestServer.get().state.table(table);
        int n = 0;
        for (int i = 0; i < t.length(); i++) {
            n += value.equals(t.getJSONObject(i).optString(field)) ? 1 : 0;
        }
        return n;
    }

    /**
     * Sets the text of the EditText with that id directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addingATicketHolderChecksTheIdNumber() throws Exception {
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView list = visitors.findViewById(R.id.activity_visitor__recycler_view);
        TestServer.waitFor("the holders", () -> list.getAdapter().getItemCount() > 0);
        // The holder count is taken before adding, so the reload can be checked as exactly one
        // more row.
        int before = list.getAdapter().getItemCount();
        idleSecond();
        visitors.findViewById(R.id.activity_visitor__add_new_visitor).performClick();
        Intent next = shadowOf(visitors).getNextStartedActivity();
        assertEquals(AddRealVisitorActivity.class.getName(), next.getComponent().getClassName());

        AddRealVisitorActivity add = Robolectric.buildActivity(AddRealVisitorActivity.class, next).setup().get();
        idleSecond();
        add.findViewById(R.id.activity_add_real_visitor__confirm).performClick();
        // With no name entered, the confirm is refused with the name toast.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.activity_add_real_visitor__real_name, "王芳");
        // This number and the next one differ only in the last character; this one is refused, and
        // no 王芳 row reaches the server.
        type(add, R.id.activity_add_real_visitor__paper_number, "110105199003074511");
        idleSecond();
        add.findViewById(R.id.activity_add_real_visitor__confirm).performClick();
        TestServer.waitFor("the refusal", () -> ShadowToast.showedToast("身份证号码不正确"));
        assertEquals(0, rowsOf("visitors", "cardName", "王芳"));

        // With the last character changed, the holder is accepted: the screen finishes with
        // RESULT_OK and exactly one 王芳 row exists.
        type(add, R.id.activity_add_real_visitor__paper_number, "11010519900307451X");
        idleSecond();
        add.findViewById(R.id.activity_add_real_visitor__confirm).performClick();
        TestServer.waitFor("the holder added", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(1, rowsOf("visitors", "cardName", "王芳"));

        // Delivering RESULT_OK to the list screen makes it reload, and the wait expects the count
        // to be one above the earlier count.
        shadowOf(visitors).receiveResult(next, Activity.RESULT_OK, null);
        TestServer.waitFor("the list reloaded", () -> list.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void editingAPassportHolderKeepsItsDocumentType() throws Exception {
        // The extra holder is written straight into the server table for the test user with
        // paperworkType "2", so the list shows it after the one seeded holder.
        TestServer.get().state.table("visitors").put(new JSONObject().put("id", "9").put("userId", TestServer.USER)
                .put("paperworkType", "2").put("cardNo", "E12345678").put("cardName", "王芳"));
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView list = visitors.findViewById(R.id.activity_visitor__recycler_view);
        TestServer.waitFor("the holders", () -> list.getAdapter().getItemCount() == 2);
        idleSecond();
        // The list is measured before its second child row is read.
        list.measure(0, 0);
        list.getChildAt(1).findViewById(R.id.item_real_visitor__update_img).performClick(); // after the seed holder
        Intent edit = shadowOf(visitors).getNextStartedActivity();
        AddRealVisitorActivity update = Robolectric.buildActivity(AddRealVisitorActivity.class, edit).setup().get();
        type(update, R.id.activity_add_real_visitor__real_name, "王芳芳");
        idleSecond();
        update.findViewById(R.id.activity_add_real_visitor__confirm).performClick();
        TestServer.waitFor("the holder saved", update::isFinishing);
        // Only the name was changed, yet the stored paperworkType is still "2", so editing keeps
        // the document type.
        assertEquals("2", TestServer.get().state.find("visitors", "id", "9").getString("paperworkType"));
        assertEquals("王芳芳", TestServer.get().state.find("visitors", "id", "9").getString("cardName"));
    }

    @Test
    public void addingADeliveryAddressWithThePicker() throws Exception {
        SelectReceiveAddressActivity select = Robolectric.buildActivity(SelectReceiveAddressActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.activity_select_receive_address__recycler_view);
        // The adapter may still be null when the screen opens, so the wait checks for that before
        // counting rows.
        TestServer.waitFor("the addresses", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idleSecond();
        select.findViewById(R.id.activity_select_receive_address__add_address).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(AddReceiveAddressActivity.class.getName(), next.getComponent().getClassName());

        AddReceiveAddressActivity add = Robolectric.buildActivity(AddReceiveAddressActivity.class, next).setup().get();
        type(add, R.id.activity_add_receive_address__user_name, "张伟");
        type(add, R.id.activity_add_receive_address__mobile, "12345");
        type(add, R.id.activity_add_receive_address__address, "人民大道200号");
        add.findViewById(R.id.activity_add_receive_address__save_address).performClick();
        // With mobile "12345" and no region chosen, the region refusal is the one shown.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        idleSecond();
        add.findViewById(R.id.activity_add_receive_address__city__llt).performClick();
        TestServer.waitFor("the region picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        // findText clicks the picker's confirm button by its label, accepting whatever region the
        // picker starts on; the city label must then be non-empty.
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        TextView city = add.findViewById(R.id.activity_add_receive_address__city);
        assertTrue(city.getText().length() > 0);

        idleSecond();
        add.findViewById(R.id.activity_add_receive_address__save_address).performClick();
        // With a region set, the short mobile number is now refused, and no 张伟 row is stored.
        TestServer.waitFor("the refusal", () -> ShadowToast.showedToast("手机号格式不正确"));
        assertEquals(0, rowsOf("addresses", "userName", "张伟"));

        // A valid mobile lets the save through: the screen finishes, the success toast has been
        // shown, and exactly one row exists.
        type(add, R.id.activity_add_receive_address__mobile, "13900000000");
        idleSecond();
        add.findViewById(R.id.activity_add_receive_address__save_address).performClick();
        TestServer.waitFor("the address added", add::isFinishing);
        assertTrue(ShadowToast.showedToast("添加成功"));
        assertEquals(1, rowsOf("addresses", "userName", "张伟"));
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text equals text exactly;
     * children are visited in index order, subclasses such as buttons match too, and null means no
     * match.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
