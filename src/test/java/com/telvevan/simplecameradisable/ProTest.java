/*
 * Tests buying the pro version and the automation plugin screen. Each test starts its own
 * PaymentServer, reached through the simplecameradisable.paymentwall_url property. The server
 * keeps the data sent for each user id, whether that user has paid and whether the purchase was
 * delivered. buy() walks the whole purchase: the email dialog, the payment screen intent, the
 * result fed back and the wait for delivery; the paid and unpaid tests differ only in calling
 * markPaid before it. Plugin tests write the state and password files directly, then check the
 * edit screen's result and what a FIRE_SETTING broadcast does to the camera through
 * DevicePolicyManager.
 */
package com.telvevan.simplecameradisable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.paymentwall.pwunifiedsdk.core.PaymentSelectionActivity;
import com.paymentwall.pwunifiedsdk.core.UnifiedRequest;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.stubs.PaymentServer;
import com.telvevan.simplecameradisable.ui.activity.BuyProVersionActivity;
import com.telvevan.simplecameradisable.ui.activity.PluginActivity;
import com.telvevan.simplecameradisable.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProTest {
    /**
     * System property the app reads for the payment server's base URL; tearDown clears it.
     */
    private static final String URL_SETTING = "simplecameradisable.paymentwall_url";
    /**
     * Extra key that carries a plugin setting, both in the edit screen's result and in the fire
     * broadcast.
     */
    private static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    private PaymentServer server;
    private Context ctx;
    /**
     * The key the server keeps this user's data and payment under; a paid purchase also writes it
     * to state slot 15.
     */
    private String userId;
    private DevicePolicyManager dpm;
    private ComponentName admin;

    @Before
    public void setUp() throws Exception {
        // Runs before the server and files are set up, so those go through fresh singletons.
        StateReset.reset();
        // A server per test, so a payment marked in one test is never seen by another.
        server = PaymentServer.start();
        System.setProperty(URL_SETTING, server.baseUrl());
        ctx = RuntimeEnvironment.getApplication();
        userId = MySharedPreference.getInstance(ctx).getUserId();
        FileUtils.getInstance().createAndCheckFiles(ctx);
        FileUtils.getInstance().initState(ctx);
        dpm = ctx.getSystemService(DevicePolicyManager.class);
        // The component the plugin tests make active admin and whose camera setting they check.
        admin = new ComponentName(ctx, CameraDeviceAdminReceiver.class);
    }

    @After
    public void tearDown() {
        System.clearProperty(URL_SETTING);
        // playBillingSetupFailsWithoutTheService sets this property; clearing it keeps it from
        // reaching later tests.
        System.clearProperty("simplecameradisable.flavor");
        server.stop();
    }

    // Idles the main looper until the activity starts another one or finishes, at most 5 s.
    private static void settle(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Peeks, so the started intent stays queued for the caller's getNextStartedActivity; the
        // loop stops at the first started activity, at finishing, or after 500 rounds of 10 ms.
        for (int i = 0; i < 500 && shadow.peekNextStartedActivity() == null && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // ButterKnife's clicks are debounced until the main looper runs: idle after each one.
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the buy dialog, fills email and phone and taps send; server calls started by the tap
     * are not waited for here.
     */
    private BuyProVersionActivity send(String email, String phone) {
        BuyProVersionActivity activity = Robolectric.buildActivity(BuyProVersionActivity.class).setup().get();
        click(activity, R.id.button_buy_pro);
        // The dialog the buy button just opened is the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.phoneNumber)).setText(phone);
        dialog.findViewById(R.id.sendBtn).performClick();
        return activity;
    }

    // Sends the user data, opens the payment screen on the fetched product, then polls the status.
    private BuyProVersionActivity buy() throws InterruptedException {
        // An empty phone is accepted together with a valid email.
        BuyProVersionActivity activity = send("buyer@example.com", "");
        settle(activity);
        // The server holds the email under this user's id once the send has gone through.
        assertEquals("buyer@example.com", server.userData(userId).get("email"));
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentSelectionActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen receives its UnifiedRequest under request_message.
        assertTrue(payment.getSerializableExtra("request_message") instanceof UnifiedRequest);
        // Only created, so its result code is whatever it holds after onCreate; that code goes
        // back to the buy activity, leaving the outcome to the server's payment status.
        Activity paymentScreen = Robolectric.buildActivity(PaymentSelectionActivity.class, payment).create().get();
        shadowOf(activity).receiveResult(payment, shadowOf(paymentScreen).getResultCode(), null);
        // settle waits until the buy activity has handled the result and finished.
        settle(activity);
        assertTrue(activity.isFinishing());
        // Delivery is recorded on the server side, so the test waits up to 500 rounds of 10 ms for
        // it.
        for (int i = 0; i < 500 && !server.wasDelivered(userId); i++) {
            Thread.sleep(10);
        }
        assertTrue(server.wasDelivered(userId));
        return activity;
    }

    @Test
    public void unpaidPurchaseLeavesTheAppFree() throws Exception {
        BuyProVersionActivity activity = buy();
        // Without markPaid the activity ends with result code -999 and state slot 6 stays "0".
        assertEquals(-999, shadowOf(activity).getResultCode());
        assertEquals("0", FileUtils.getInstance().getStateFromTxtFile(ctx, FileUtils.STATE_FILE)[6]);
    }

    @Test
    public void paidPurchaseEnablesPro() throws Exception {
        // Marked before buy() so the status check finds the payment.
        server.markPaid(userId);
        BuyProVersionActivity activity = buy();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] state = FileUtils.getInstance().getStateFromTxtFile(ctx, FileUtils.STATE_FILE);
        // Slot 6 turns "1", slot 15 holds the user id and the preference records the payment as
        // verified.
        assertEquals("1", state[6]);
        assertEquals(userId, state[15]);
        assertTrue(MySharedPreference.getInstance(ctx).paymentVerified());
    }

    @Test
    public void badEmailAndPhoneAreRefused() {
        // An email with no top-level domain plus a five-digit phone is refused with one toast
        // before anything reaches the server or the payment screen.
        BuyProVersionActivity activity = send("buyer@example", "12345");
        assertEquals(ctx.getString(R.string.provide_valid_phone_email), ShadowToast.getTextOfLatestToast());
        assertNull(server.userData(userId));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void playBillingSetupFailsWithoutTheService() {
        // Set before the activity is built; with no billing service under Robolectric, setup shows
        // the billing-unavailable toast at once.
        System.setProperty("simplecameradisable.flavor", "playstoreVersion");
        BuyProVersionActivity activity = Robolectric.buildActivity(BuyProVersionActivity.class).setup().get();
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.button_buy_pro);
        // The buy button then shows msg_inspp_billing_service_unavailable.
        assertEquals(ctx.getString(R.string.msg_inspp_billing_service_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pluginSendsFreeUserToTheBuyScreen() {
        // With the state setUp leaves, the plugin forwards to BuyProVersionActivity and closes
        // itself.
        Activity plugin = Robolectric.buildActivity(PluginActivity.class).setup().get();
        Intent next = shadowOf(plugin).getNextStartedActivity();
        assertEquals(BuyProVersionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(plugin.isFinishing());
    }

    // Plays the automation app: sends a kept setting back to the app.
    private void fire(Bundle setting) {
        // setPackage limits the broadcast to this app's receivers; idling the main looper runs the
        // receiver before the caller checks the camera.
        ctx.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .setPackage(ctx.getPackageName()).putExtra(BUNDLE, setting));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pluginRefusesWhilePasswordIsSet() {
        shadowOf(dpm).setActiveAdmin(admin);
        // Pro slot 6 is "1" and the password file holds a password, so the refusal comes from the
        // password.
        FileUtils.write(ctx, FileUtils.STATE_FILE, new String[]{"0", "0", "", "", "", "0", "1"}, 16);
        FileUtils.write(ctx, FileUtils.PASSWORD_FILE, new String[]{"secret", "0", "0", "0"}, 4);
        Activity plugin = Robolectric.buildActivity(PluginActivity.class).setup().get();
        assertEquals(ctx.getString(R.string.msg_password_block), ShadowToast.getTextOfLatestToast());
        assertTrue(plugin.isFinishing());
        // The plugin refuses with msg_password_block, finishes and starts no other screen.
        assertNull(shadowOf(plugin).getNextStartedActivity());
        Bundle block = new Bundle();
        block.putBoolean("com.telvevan.simplecameradisable.extra.CAMERA_DISABLE", true);
        // A fired disable setting is ignored too, so the camera stays enabled.
        fire(block);
        assertFalse(dpm.getCameraDisabled(admin));
    }

    @Test
    public void pluginChoiceIsCarriedOutWhenTheHostFiresIt() {
        shadowOf(dpm).setActiveAdmin(admin);
        FileUtils.write(ctx, FileUtils.STATE_FILE, new String[]{"0", "0", "", "", "", "0", "1"}, 16);
        // Explicit to this package, so resolving it checks the manifest's filter for the edit
        // action.
        Intent edit = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").setPackage(ctx.getPackageName());
        assertEquals(PluginActivity.class.getName(), ctx.getPackageManager().resolveActivity(edit, 0).activityInfo.name);
        // Round 0 clicks block and round 1 unblock, each on a new plugin screen built from the
        // edit intent.
        int[] buttons = {R.id.btn_block_camera, R.id.btn_unblock_camera};
        Bundle[] kept = new Bundle[2];
        for (int i = 0; i < 2; i++) {
            Activity plugin = Robolectric.buildActivity(PluginActivity.class, edit).setup().get();
            click(plugin, buttons[i]);
            Intent result = shadowOf(plugin).getResultIntent();
            // The screen answers RESULT_OK with a blurb, "Disable Camera" or "Enable Camera", and
            // the setting bundle kept for the fire.
            assertEquals(Activity.RESULT_OK, shadowOf(plugin).getResultCode());
            assertEquals(i == 0 ? "Disable Camera" : "Enable Camera",
                    result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
            kept[i] = result.getBundleExtra(BUNDLE);
            fire(kept[i]);
            // Round 0 leaves the camera disabled and slot 1 at "1"; round 1 enables it and sets
            // "0".
            assertEquals(i == 0, dpm.getCameraDisabled(admin));
            assertEquals(i == 0 ? "1" : "0", FileUtils.getInstance().getStateFromTxtFile(ctx, FileUtils.STATE_FILE)[1]);
        }

        // A free user's fire changes nothing.
        FileUtils.write(ctx, FileUtils.STATE_FILE, new String[]{"0", "0", "", "", "", "0", "0"}, 16);
        // Round 1 left the camera enabled and slot 6 is now "0", so the still-false result shows
        // the block bundle was ignored.
        fire(kept[0]);
        assertFalse(dpm.getCameraDisabled(admin));
    }
}
