/*
 * Builds the main screen and its side screens under Robolectric and checks what taps do to the
 * camera policy, the state and password files, the whitelist table, and the activities, services
 * and local broadcasts they start. Every test begins from StateReset and a reloaded state cache,
 * and each start() is a new launch of the main activity. setState and setPassword change one entry
 * through FileUtils, so file and cache agree. click idles the main looper after a tap, and next
 * takes the oldest started activity intent off the shadow application.
 */
package com.telvevan.simplecameradisable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvevan.simplecameradisable.ui.activity.AboutActivity;
import com.telvevan.simplecameradisable.ui.activity.BuyProVersionActivity;
import com.telvevan.simplecameradisable.ui.activity.DisableByLocationActivity;
import com.telvevan.simplecameradisable.ui.activity.DisableByTimeActivity;
import com.telvevan.simplecameradisable.ui.activity.SetPasswordActivity;
import com.telvevan.simplecameradisable.ui.activity.SettingsActivity;
import com.telvevan.simplecameradisable.services.CameraDisableService;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.DatabaseUtil;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.LocaleHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowShortcutManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;
    private DevicePolicyManager dpm;
    /**
     * This is the app's admin receiver. Tests that need the camera switch mark it active in the
     * shadow policy manager, and the disabled flag is read for it.
     */
    private ComponentName admin;

    @Before
    public void setUp() {
        StateReset.reset();
        app = RuntimeEnvironment.getApplication();
        // The app's start loaded the state that the reset cleared.
        FileUtils.getInstance().initState(app);
        dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = new ComponentName(app, CameraDeviceAdminReceiver.class);
    }

    private SimpleCameraDisable start() {
        // setup() runs create, start and resume, so each call is a separate launch with a new
        // instance; rateDialogAnswers counts launches this way.
        return Robolectric.buildActivity(SimpleCameraDisable.class).setup().get();
    }

    private void click(View view) {
        view.performClick();
        // Idling runs the work the tap posted to the main looper before the test looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Each call takes one intent off the queue, in start order, and gives null when none is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void setState(int index, String value) {
        // Reads the whole file, changes one slot and writes it back; since write trims trailing
        // nulls, setState(6, "1") after the defaults still writes seven lines.
        String[] state = FileUtils.getInstance().getStateFromTxtFile(app, FileUtils.STATE_FILE);
        state[index] = value;
        FileUtils.getInstance().updateStateTxtFile(app, state);
    }

    private void setPassword(String password) {
        String[] values = FileUtils.getInstance().getPasswordFromTxtFile(app, FileUtils.PASSWORD_FILE);
        // Slot 0 holds the password; "NoPasswordForMeToday" is the default and means none is set.
        values[0] = password;
        FileUtils.getInstance().updatePasswordTxtFile(app, values);
    }

    private TextView text(SimpleCameraDisable activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void launcherOpensMainScreenForFreeUser() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must be the main screen itself.
        assertEquals(SimpleCameraDisable.class.getName(), launch.getComponent().getClassName());
        SimpleCameraDisable activity = Robolectric.buildActivity(SimpleCameraDisable.class, launch).setup().get();
        // With fresh state and no admin, the camera is free, manual mode is chosen, the ad and pro
        // badge are shown, and a first launch brings no rate prompt.
        assertEquals("free", activity.tvCameraStatus.getText().toString());
        assertTrue(activity.manualBlock.isSelected());
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        assertEquals(View.VISIBLE, activity.ivCircleProImage.getVisibility());
        assertEquals(View.GONE, activity.dialogRate.getVisibility());
    }

    @Test
    public void circleBlocksAndFreesTheCamera() {
        // Without an active admin the circle asks for admin instead, as the next test shows.
        shadowOf(dpm).setActiveAdmin(admin);
        SimpleCameraDisable activity = start();
        click(activity.rlCircleBg);
        assertTrue(dpm.getCameraDisabled(admin));
        assertEquals("blocked", activity.tvCameraStatus.getText().toString());
        // Slot 1 of the state file becomes "1" while the camera is blocked by hand; location mode
        // writes "2" there in proModesOpenOnlyForProUsers.
        assertEquals("1", FileUtils.getInstance().getStateFromTxtFile(app, FileUtils.STATE_FILE)[1]);
        click(activity.rlCircleBg);
        assertFalse(dpm.getCameraDisabled(admin));
        assertEquals("free", activity.tvCameraStatus.getText().toString());
    }

    @Test
    public void circleWithoutAdminAsksForAdmin() {
        SimpleCameraDisable activity = start();
        click(activity.rlCircleBg);
        Intent intent = next();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, intent.getAction());
        assertEquals(admin, intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // A null admin asks whether any admin has disabled the camera.
        assertFalse(dpm.getCameraDisabled(null));
    }

    @Test
    public void passwordKeepsTheBlockUntilUnlocked() {
        shadowOf(dpm).setActiveAdmin(admin);
        SimpleCameraDisable activity = start();
        click(activity.rlCircleBg);
        setPassword("secret");
        // With a password set, the tap opens the password screen and leaves the camera disabled.
        click(activity.rlCircleBg);
        assertEquals(SetPasswordActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(dpm.getCameraDisabled(admin));

        setPassword("NoPasswordForMeToday");
        // sendBroadcastSync delivers before it returns, so the block is already lifted when the
        // next line checks it.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("password_update"));
        assertFalse(dpm.getCameraDisabled(admin));
    }

    @Test
    public void proModesOpenOnlyForProUsers() {
        SimpleCameraDisable activity = start();
        click(activity.timeLayout);
        assertEquals(BuyProVersionActivity.class.getName(), next().getComponent().getClassName());
        click(activity.locationBtn);
        assertEquals(BuyProVersionActivity.class.getName(), next().getComponent().getClassName());
        // Refused pro modes leave the last selected option at manual.
        assertEquals(MySharedPreference.BLOCK_MANUALLY_OPTION, MySharedPreference.getInstance(app).getLastSelectedOption());

        // With slot 6 at "1" the next launch takes the paid path: no ad, no pro badge, and both
        // modes open.
        setState(6, "1");
        activity = start();
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertEquals(View.GONE, activity.ivCircleProImageTime.getVisibility());
        click(activity.timeLayout);
        assertEquals(DisableByTimeActivity.class.getName(), next().getComponent().getClassName());
        click(activity.locationBtn);
        assertEquals(DisableByLocationActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(MySharedPreference.BLOCK_BY_LOC_OPTION, MySharedPreference.getInstance(app).getLastSelectedOption());
        assertEquals("2", FileUtils.getInstance().getStateFromTxtFile(app, FileUtils.STATE_FILE)[1]);
        // Location mode also starts the blocking service.
        assertEquals(CameraDisableService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        SimpleCameraDisable activity = start();
        click(activity.findViewById(R.id.rl_lm_about));
        Intent intent = next();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // The fromWhere extra tells About that it was opened from the main screen.
        assertEquals("Main", intent.getStringExtra("fromWhere"));
        click(activity.findViewById(R.id.rl_lm_settings));
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        click(activity.findViewById(R.id.rl_lm_password));
        assertEquals(SetPasswordActivity.class.getName(), next().getComponent().getClassName());
        click(activity.findViewById(R.id.rl_lm_share));
        intent = next();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        // Share goes through a chooser whose wrapped intent carries text containing the app's
        // package name.
        Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        // The buy_mic menu entry stays hidden here.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_lm_buy_mic).getVisibility());
    }

    @Test
    public void languageChoiceRelabelsTheMenu() {
        SimpleCameraDisable activity = start();
        click(activity.findViewById(R.id.rl_lm_language));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second language in the list; the same activity instance shows the new labels
        // afterwards.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关于", text(activity, R.id.tv_about).getText().toString());
        assertEquals("白名单", text(activity, R.id.tv_whitelist).getText().toString());
        // setLocale also changes the JVM default locale and the stored choice, so the test puts
        // English back before it ends.
        LocaleHelper.setLocale(activity, "en");
    }

    @Test
    public void whitelistToggleStoresChoiceAndShortcut() throws Exception {
        installApp("com.example.cam", Manifest.permission.CAMERA);
        // Only the app requesting CAMERA should reach the list, so one item is expected.
        installApp("com.example.nocam", Manifest.permission.INTERNET);
        SimpleCameraDisable activity = start();
        click(activity.findViewById(R.id.rl_lm_whitelist));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_white_list);
        list.measure(0, 0);
        // Measuring and laying out the list makes it bind its rows, so getChildAt(0) has a view to
        // tap.
        list.layout(0, 0, 500, 500);
        assertEquals(1, list.getAdapter().getItemCount());
        View selection = list.getChildAt(0).findViewById(R.id.iv_selection);

        click(selection);
        // The choice is read back through DatabaseUtil, which re-reads is_sel for the package.
        assertEquals(1, DatabaseUtil.getInstance(app).getWhiteListApps().get(0).getIsSel());
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // The first tap also pins a shortcut whose id is the package name.
        assertEquals("com.example.cam", pinned.get(0).getId());

        click(selection);
        assertEquals(0, DatabaseUtil.getInstance(app).getWhiteListApps().get(0).getIsSel());
        // The shadow keeps a disabled pinned shortcut apart without changing its ShortcutInfo.
        Field disabled = ShadowShortcutManager.class.getDeclaredField("disabledPinnedShortcuts");
        disabled.setAccessible(true);
        // The map is static in the shadow, hence get(null).
        assertTrue(((Map<?, ?>) disabled.get(null)).containsKey("com.example.cam"));
    }

    private void installApp(String packageName, String permission) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // One requested permission is enough for DatabaseUtil's camera check to tell the two apps
        // apart.
        info.requestedPermissions = new String[]{permission};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = "Cam";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity with this filter is what lets getWhiteListApps find the package.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void rateDialogAnswers() {
        start();
        start();
        // The prompt shows on the third launch.
        SimpleCameraDisable activity = start();
        assertEquals(View.VISIBLE, activity.dialogRate.getVisibility());
        click(activity.findViewById(R.id.text_view_later));
        assertEquals(View.GONE, activity.dialogRate.getVisibility());
        // "Later" resets slot 1 of the password file to "0", so the next launch shows no prompt.
        assertEquals("0", FileUtils.getInstance().getPasswordFromTxtFile(app, FileUtils.PASSWORD_FILE)[1]);
        assertEquals(View.GONE, start().dialogRate.getVisibility());

        start();
        // This is the third launch since "later" reset slot 1, just as the first prompt came on
        // the third launch.
        activity = start();
        click(activity.findViewById(R.id.text_view_now));
        assertTrue(next().getDataString().endsWith("id=" + app.getPackageName()));
        // Rating now stores "-1" in slot 1. The three launches after it, enough to pass the
        // third-launch point, show no prompt.
        assertEquals("-1", FileUtils.getInstance().getPasswordFromTxtFile(app, FileUtils.PASSWORD_FILE)[1]);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, start().dialogRate.getVisibility());
        }
    }

    @Test
    public void uninstallRemovesAdminAndClosesScreens() {
        shadowOf(dpm).setActiveAdmin(admin);
        SimpleCameraDisable activity = start();
        final boolean[] finishSent = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finishSent[0] = true;
            }
        }, new IntentFilter("finish_view"));
        // Uninstall removes the admin, sets the flag AppUtils reports through
        // isUninstallAppIntent, and broadcasts finish_view.
        click(activity.ivUninstall);
        assertFalse(dpm.isAdminActive(admin));
        assertTrue(AppUtils.getInstance().isUninstallAppIntent());
        assertTrue(finishSent[0]);

        click(activity.tvUninstallText);
        // The second step opens the system app details screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        // finish_main_view makes the main screen finish.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("finish_main_view"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionCopiesUserIdAndOpensLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class).putExtra("fromWhere", "Main")).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("Version "));
        click(about.findViewById(R.id.userId));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the user id copies the stored id to the clipboard as the first clip item.
        assertEquals(MySharedPreference.getInstance(app).getUserId(), clipboard.getPrimaryClip().getItemAt(0).getText());
        click(about.findViewById(R.id.tosTitle));
        // Terms and privacy open the links held in string resources.
        assertEquals(app.getString(R.string.link_terms_of_service), next().getDataString());
        click(about.findViewById(R.id.privacy_title));
        assertEquals(app.getString(R.string.link_privacy_policy), next().getDataString());
        click(about.findViewById(R.id.iv_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void settingsStoresWidgetDelayAndOpensNotificationSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView delay = (TextView) settings.findViewById(R.id.text_ww_delay);
        assertEquals(app.getString(R.string.active), ((TextView) settings.findViewById(R.id.tv_notification_status)).getText().toString());
        // The delay starts as "immediately".
        assertEquals(app.getString(R.string.widget_delay_info, "immediately"), delay.getText().toString());
        click(settings.findViewById(R.id.rl_widget_delay));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The third choice stores "5" in slot 2 of the password file and relabels the row as 5
        // minutes.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("5", FileUtils.getInstance().getPasswordFromTxtFile(app, FileUtils.PASSWORD_FILE)[2]);
        assertEquals(app.getString(R.string.widget_delay_info, "5 minutes"), delay.getText().toString());
        click(settings.findViewById(R.id.rl_location_notification));
        // The notification row opens the app's system details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
    }
}
