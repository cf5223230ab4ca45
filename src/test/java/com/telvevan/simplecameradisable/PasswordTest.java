/*
 * Tests the password screens against a local PasswordServer: setting a password with and without a
 * recovery email, unlocking, resetting, mailing a forgotten password, and the refusals for bad
 * input, server error codes, no network and an unreachable server. One server serves the whole
 * class from the temporary folder. setUp points the app at it through the
 * simplecameradisable.base_url property, clears singletons with StateReset and writes fresh state
 * and password files, so each test begins with no password. Tests drive activities by typing into
 * fields and clicking, then read the password file back. Steps that call the server finish later,
 * so those tests wait with awaitToast before checking the toast.
 */
package com.telvevan.simplecameradisable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.telvevan.simplecameradisable.stubs.PasswordServer;
import com.telvevan.simplecameradisable.ui.activity.ForgotPasswordActivity;
import com.telvevan.simplecameradisable.ui.activity.ResetPasswordActivity;
import com.telvevan.simplecameradisable.ui.activity.SetPasswordActivity;
import com.telvevan.simplecameradisable.utils.FileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Value kept in the password slot when no password is set; setUp stores it, and a successful
     * unlock or reset writes it back.
     */
    private static final String NONE = "NoPasswordForMeToday";
    /**
     * The class rule creates the folder before startServer runs, so its root is ready for the
     * server, which writes mail.txt there when it mails a password.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static PasswordServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PasswordServer.start(dir.getRoot());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Removes the URL so it does not outlast this class in the same JVM.
        System.clearProperty("simplecameradisable.base_url");
    }

    @Before
    public void setUp() {
        // Runs first, so the file writes below go through freshly created singletons.
        StateReset.reset();
        // Set again before each test because noNetworkOrServerDownKeepsNoPassword leaves the
        // property pointing at a stopped server.
        System.setProperty("simplecameradisable.base_url", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Sixteen state slots; slot 6 is "1", the value ProTest finds after a paid purchase.
        FileUtils.getInstance().updateStateTxtFile(context, new String[]{"1", "0", "", "", "", "", "1", "", "", "", "", "", "", "", "", ""});
        storePassword(NONE, "0");
    }

    /**
     * The password file holds the password, two "0" slots and an email slot that the tests read as
     * "0" while no email is registered and "1" once the server has one.
     */
    private void storePassword(String password, String email) {
        FileUtils.getInstance().updatePasswordTxtFile(context, new String[]{password, "0", "0", email});
    }

    /**
     * Reads encFile.txt again on each call, so assertions see what the activities last wrote.
     */
    private String[] stored() {
        return FileUtils.getInstance().getPasswordFromTxtFile(context, "encFile.txt");
    }

    /**
     * Builds a new SetPasswordActivity each time, so a refusal in one call leaves no typed text
     * for the next; with an empty email the password is stored before this returns, while with an
     * email the result arrives later.
     */
    private SetPasswordActivity setPassword(String password, String retype, String email) {
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(activity, R.id.et_password, password);
        type(activity, R.id.et_retype_password, retype);
        type(activity, R.id.et_recovery_mail, email);
        activity.findViewById(R.id.btn_set_password).performClick();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Idles the main looper until the server's answer has shown its toast. */
    private static void awaitToast() throws InterruptedException {
        // Counts toasts first, so only a new toast ends the wait; after 500 rounds of 20 ms, about
        // 10 s, it returns anyway and the caller's check sees whatever toast came last.
        int before = ShadowToast.shownToastCount();
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == before; i++) {
            Thread.sleep(20);
            // Runs the callbacks posted to the main looper, where the toast is shown.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Compares the resolved string resource with the most recent toast only, so earlier toasts are
     * not checked.
     */
    private void assertToast(int text) {
        assertEquals(context.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWithoutEmailStoresPassword() {
        // No email means no server call: the password is on disk and the email slot is "0" right
        // after the click.
        SetPasswordActivity activity = setPassword("secret", "secret", "");
        assertEquals("secret", stored()[0]);
        assertEquals("0", stored()[3]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setWithEmailRegistersOnServerThenForgotMailsIt() throws Exception {
        SetPasswordActivity activity = setPassword("secret", "secret", "me@example.com");
        // Registering the email goes through the server, so the test waits for its toast.
        awaitToast();
        assertToast(R.string.success_password_sent_to_email);
        assertEquals("secret", stored()[0]);
        assertEquals("1", stored()[3]);
        assertTrue(activity.isFinishing());

        // With a password now stored, a new SetPasswordActivity offers the tv_send_password link,
        // whose click starts ForgotPasswordActivity.
        SetPasswordActivity unlock = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        unlock.findViewById(R.id.tv_send_password).performClick();
        Intent next = shadowOf(unlock).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so it receives whatever extras SetPasswordActivity put in
        // it.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        // An email the server does not know gets an error and no mail file is written.
        type(forgot, R.id.et_forgot_email, "other@example.com");
        forgot.findViewById(R.id.btn_send_password).performClick();
        awaitToast();
        assertToast(R.string.err_email_not_registered);
        File mail = new File(dir.getRoot(), "mail.txt");
        assertFalse(mail.exists());

        // The registered email makes the server write mail.txt holding the recipient line and the
        // password itself.
        type(forgot, R.id.et_forgot_email, "me@example.com");
        forgot.findViewById(R.id.btn_send_password).performClick();
        awaitToast();
        assertToast(R.string.success_password_mailed);
        String message = new String(Files.readAllBytes(mail.toPath()), "UTF-8");
        assertTrue(message.contains("To: me@example.com") && message.contains("secret"));
        // Once the mail is sent, the screen sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
    }

    @Test
    public void unlockClearsOnlyTheRightPassword() {
        storePassword("secret", "0");
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(activity, R.id.et_unlock_password, "wrong");
        activity.findViewById(R.id.btn_unlock_password).performClick();
        // Checked right after the click with no wait, so the wrong-password refusal does not wait
        // on the server.
        assertToast(R.string.msg_wrong_password);
        assertEquals("secret", stored()[0]);
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_unlock_password, "secret");
        activity.findViewById(R.id.btn_unlock_password).performClick();
        // The right password clears the slot back to NONE and closes the screen.
        assertEquals(NONE, stored()[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetClearsOnlyTheRightPassword() {
        storePassword("secret", "0");
        // Same rule on the reset screen, whose password field is my_password.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(activity, R.id.my_password, "wrong");
        activity.findViewById(R.id.btn_reset_password).performClick();
        assertToast(R.string.msg_wrong_password);
        assertEquals("secret", stored()[0]);

        type(activity, R.id.my_password, "secret");
        activity.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(NONE, stored()[0]);
        // A successful reset opens the main screen, SimpleCameraDisable.
        assertEquals(SimpleCameraDisable.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidInputIsRefused() {
        // Empty password first, then a mismatch, then a malformed email; each is refused before
        // anything is stored, so the slot keeps NONE.
        setPassword("", "", "");
        assertToast(R.string.txt_insert_password);
        setPassword("secret", "other", "");
        assertToast(R.string.txt_password_not_match);
        setPassword("secret", "secret", "not-an-email");
        assertToast(R.string.txt_valid_email_id);
        assertEquals(NONE, stored()[0]);
    }

    @Test
    public void serverErrorCodesKeepNoPassword() {
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        int[] messages = {R.string.err_email_not_valid, R.string.err_password_not_valid, R.string.err_password_mode_not_valid};
        // Calls the response handler directly, without the server; messages[code - 1] maps code 1
        // to err_email_not_valid, 2 to err_password_not_valid and 3 to
        // err_password_mode_not_valid.
        for (int code = 1; code <= 3; code++) {
            activity.onSuccess("set_password", String.valueOf(code));
            assertToast(messages[code - 1]);
        }
        // A null response gets msg_try_again.
        activity.onSuccess("set_password", null);
        assertToast(R.string.msg_try_again);
        assertEquals(NONE, stored()[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noNetworkOrServerDownKeepsNoPassword() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as disconnected Wi-Fi, so the app refuses before sending and
        // the toast is there without waiting.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        setPassword("secret", "secret", "me@example.com");
        assertToast(R.string.err_internet_connection_error);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Starts a server on a fresh folder only to take its URL, then stops it, so the request
        // goes to an address where nothing answers.
        PasswordServer down = PasswordServer.start(dir.newFolder());
        System.setProperty("simplecameradisable.base_url", down.baseUrl());
        down.stop();
        setPassword("secret", "secret", "me@example.com");
        awaitToast();
        // The failed request gives err_server_issue and still stores nothing; the next setUp
        // restores the shared server's URL.
        assertToast(R.string.err_server_issue);
        assertEquals(NONE, stored()[0]);
    }
}
