/*
 * Tests device-admin grant and loss, blocking by chosen days and times, blocking by a place and
 * radius, the use-camera-now service, the mode switch on the main screen and the toggle widget.
 * Each check goes through the state, time and password files plus DevicePolicyManager's camera
 * flag. setUp clears singletons, makes the app an active device admin, grants fine location and
 * camera permissions and creates the files. The WorkQueue shadow keeps each enqueued work intent,
 * and runWork hands the oldest to UseCameraNowService.onHandleWork directly. Alarms are found by
 * request code, and fire() plays one by opening StartServiceActivity with the alarm's saved intent
 * and running the CameraDisableService it starts.
 */
package com.telvevan.simplecameradisable.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvevan.simplecameradisable.CameraDeviceAdminReceiver;
import com.telvevan.simplecameradisable.LaunchUseCamServiceActivity;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.SimpleCameraDisable;
import com.telvevan.simplecameradisable.StartServiceActivity;
import com.telvevan.simplecameradisable.StateReset;
import com.telvevan.simplecameradisable.ui.activity.DisableByLocationActivity;
import com.telvevan.simplecameradisable.ui.activity.DisableByTimeActivity;
import com.telvevan.simplecameradisable.ui.activity.SetLocationActivity;
import com.telvevan.simplecameradisable.ui.activity.SetPasswordActivity;
import com.telvevan.simplecameradisable.ui.activity.TransparentWidgetActivity;
import com.telvevan.simplecameradisable.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 2 and 4 to 9: device admin, block by time and location, use the camera now, widget. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StateTest.WorkQueue.class)
public class StateTest {

    /** Keeps the work JobIntentService enqueues, so a test can hand it to onHandleWork. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so setUp clears it; tests read it in the order work was enqueued.
         */
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work.getIntent());
            // Still schedules the job through the shadow, so the scheduler sees it as usual.
            return schedule(job);
        }
    }

    private Application app;
    private DevicePolicyManager dpm;
    private ComponentName admin;
    private LocationManager location;

    @Before
    public void setUp() {
        StateReset.reset();
        WorkQueue.WORK.clear();
        app = RuntimeEnvironment.getApplication();
        dpm = (DevicePolicyManager) app.getSystemService(DevicePolicyManager.class);
        admin = new ComponentName(app, CameraDeviceAdminReceiver.class);
        // Active admin, so the app can set the camera flag the tests read; the widget test removes
        // it to see the app ask again.
        shadowOf(dpm).setActiveAdmin(admin);
        location = app.getSystemService(LocationManager.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // Creates the app's files, which the state helpers read.
        FileUtils.getInstance().createAndCheckFiles(app);
    }

    private String[] state() {
        // Reads StateFile.txt on each call, so checks see what the app last wrote.
        return FileUtils.getInstance().getStateFromTxtFile(app, "StateFile.txt");
    }

    private void setState(int index, String value) {
        // Rewrites the whole array, so only the named slot changes.
        String[] state = state();
        state[index] = value;
        FileUtils.getInstance().updateStateTxtFile(app, state);
    }

    private ScheduledAlarm alarm(int requestCode) {
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Matches on the PendingIntent's request code and returns the first such alarm; null
            // means none is scheduled, which tests use to check cancelling.
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm's intent opens StartServiceActivity, which starts the disable service. */
    private void fire(PendingIntent operation) {
        // Only created: StartServiceActivity starts the service from onCreate, and
        // runStartedService then runs it.
        Robolectric.buildActivity(StartServiceActivity.class, shadowOf(operation).getSavedIntent()).create();
        runStartedService();
    }

    private void runStartedService() {
        // Takes the service intent StartServiceActivity started and runs one start command with
        // flags 0 and start id 1; idling then runs what the service posted.
        Robolectric.buildService(CameraDisableService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runWork() {
        UseCameraNowService service = Robolectric.buildService(UseCameraNowService.class).create().get();
        // Takes the oldest queued work and runs it on the test thread; throws
        // IndexOutOfBoundsException when nothing was queued.
        service.onHandleWork(WorkQueue.WORK.remove(0));
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so the next click in the same test is taken.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current elapsed-realtime time; accuracy stays unset unless a test sets
        // it.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void deviceAdminGrantedAndRevokedUpdatesStateFile() {
        // Slot 1 is set to "1" beforehand to show that enabling the admin resets it.
        setState(1, "1");
        new CameraDeviceAdminReceiver().onEnabled(app, new Intent());
        // onEnabled writes slot 0 "1" and puts slots 1 and 6 to "0".
        assertEquals("1", state()[0]);
        assertEquals("0", state()[1]);
        assertEquals("0", state()[6]);

        // Marks the service running so onDisabled has one to stop.
        CameraDisableService.serviceIsRunning = 1;
        new CameraDeviceAdminReceiver().onDisabled(app, new Intent());
        // Losing the admin writes slot 0 "0", clears the running mark and stops
        // CameraDisableService.
        assertEquals("0", state()[0]);
        assertEquals(0, CameraDisableService.serviceIsRunning);
        assertEquals(CameraDisableService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void chosenDayAlarmsBlockAtStartAndFreeAtEnd() {
        DisableByTimeActivity activity = Robolectric.buildActivity(DisableByTimeActivity.class).setup().get();
        // Tomorrow, so the midnight start alarm lies in the future.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(System.currentTimeMillis());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar counts Sunday as 1 through Saturday as 7, so days[day - 1] is that weekday's
        // view, tv_day1 being Sunday; a Monday gives day 2 and time file slot 3.
        int day = tomorrow.get(Calendar.DAY_OF_WEEK);
        int[] days = {R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4, R.id.tv_day5, R.id.tv_day6, R.id.tv_day7};
        click(activity, days[day - 1]);
        // The time file marks a chosen day "1" in slot day + 1.
        assertEquals("1", FileUtils.getInstance().getTimeFromTxtFile(app, "TimeFile.txt")[day + 1]);

        // Free version: the whole chosen day, from its midnight.
        ScheduledAlarm start = alarm(101);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), start.triggerAtTime);
        ScheduledAlarm end = alarm(102);
        // Request code 101 is the block start and 102 the end, which comes later; the camera stays
        // enabled until 101 fires.
        assertTrue(end.triggerAtTime > start.triggerAtTime);
        assertFalse(dpm.getCameraDisabled(admin));

        // Firing 101 disables the camera and sets state slot 1 to "1"; firing 102 undoes both.
        fire(start.operation);
        assertTrue(dpm.getCameraDisabled(admin));
        assertEquals("1", state()[1]);
        fire(end.operation);
        assertFalse(dpm.getCameraDisabled(admin));
        assertEquals("0", state()[1]);

        // No day chosen any more: both alarms are cancelled.
        click(activity, days[day - 1]);
        assertNull(alarm(101));
        assertNull(alarm(102));
    }

    @Test
    public void startTimeAfterEndTimeIsRefused() {
        // Slot 6 "1" before the screen is built; the times are then edited through
        // TimePickerDialog.
        setState(6, "1");
        DisableByTimeActivity activity = Robolectric.buildActivity(DisableByTimeActivity.class).setup().get();
        click(activity, R.id.rl_start_time);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:00 is refused as a start; the stored start stays the preset 09:00 am.
        dialog.updateTime(18, 0);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.msg_invalid_start_time), ShadowToast.getTextOfLatestToast());
        assertEquals("09:00 am", FileUtils.getInstance().getTimeFromTxtFile(app, "TimeFile.txt")[0]);

        click(activity, R.id.rl_start_time);
        dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 8:05 is accepted and kept in 12-hour form with a leading zero and lowercase am.
        dialog.updateTime(8, 5);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("08:05 am", FileUtils.getInstance().getTimeFromTxtFile(app, "TimeFile.txt")[0]);
    }

    @Test
    public void placeAndRadiusStoredOnlyFromAnAccurateFix() {
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        DisableByLocationActivity activity = Robolectric.buildActivity(DisableByLocationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_radius)).setText("200");
        assertEquals("200", state()[4]);

        click(activity, R.id.btn_set_current_location);
        // The set-location button starts a screen for a result; the test answers it itself instead
        // of running that screen.
        Intent request = shadowOf(activity).getNextStartedActivity();
        Intent result = new Intent().putExtra("locationResult", "dataReceived")
                .putExtra("setLocationLat", 52.5).putExtra("setLocationLon", 13.4);
        // Accuracy 5000 is refused with a toast and slot 2 stays empty.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result.putExtra("setLocationAccuracy", 5000f));
        assertEquals(app.getString(R.string.msg_location_not_accurate), ShadowToast.getTextOfLatestToast());
        assertEquals("", state()[2]);

        click(activity, R.id.btn_set_current_location);
        request = shadowOf(activity).getNextStartedActivity();
        // putExtra replaces the accuracy in the same intent, so latitude and longitude stay 52.5
        // and 13.4; with accuracy 20 they are stored in slots 2 and 3 as text.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result.putExtra("setLocationAccuracy", 20f));
        assertEquals("52.5", state()[2]);
        assertEquals("13.4", state()[3]);
    }

    @Test
    public void setLocationScreenAsksOnceAndKeepsOneListenerUntilItCloses() {
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        shadowOf(app).denyPermissions(fine);
        // Loads FileUtils.appState from the file, since StateReset left it holding nulls.
        FileUtils.appState = state();
        ActivityController<SetLocationActivity> screen = Robolectric.buildActivity(SetLocationActivity.class).setup();
        PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        // Answers the permission request with a denial.
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        screen.pause().resume();
        // Same request object after pause and resume: after a denial the screen does not ask
        // again.
        assertTrue(asked == shadowOf(screen.get()).getLastRequestedPermission());
        screen.pause().stop().destroy();

        screen = Robolectric.buildActivity(SetLocationActivity.class).setup();
        asked = shadowOf(screen.get()).getLastRequestedPermission();
        // Second screen: the permission is granted before answering, so the screen can register
        // for updates.
        shadowOf(app).grantPermissions(fine);
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        screen.pause().resume();
        // Resuming again leaves exactly one listener registered, not one per resume.
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Location accurate = fix(52.5, 13.4);
        accurate.setAccuracy(20);
        // A 20 m reading makes the screen finish with locationResult "dataReceived".
        shadowOf(location).simulateLocation(accurate);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        assertEquals("dataReceived", shadowOf(screen.get()).getResultIntent().getStringExtra("locationResult"));

        screen = Robolectric.buildActivity(SetLocationActivity.class).setup();
        // A third screen built and destroyed; zero listeners shows none of the screens leaves one
        // behind.
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(location).getLocationUpdateListeners().size());
    }

    @Test
    public void locationServiceBlocksInsideRadiusAndWithoutProvider() {
        // Slot 1 "2" puts the service in location mode around 52.5, 13.4 with a 200 m radius.
        setState(1, "2");
        setState(2, "52.5");
        setState(3, "13.4");
        setState(4, "200");
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Robolectric.buildService(CameraDisableService.class).create().startCommand(0, 1);
        assertEquals(1, CameraDisableService.serviceIsRunning);

        // 0.0005 degrees of latitude is about 56 m, inside 200 m, so the camera is blocked.
        shadowOf(location).simulateLocation(fix(52.5005, 13.4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dpm.getCameraDisabled(admin));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 0.02 degrees north is about 2.2 km, outside the radius, so the camera is freed.
        shadowOf(location).simulateLocation(fix(52.52, 13.4));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dpm.getCameraDisabled(admin));

        // Switching the provider off blocks the camera and sets networkProviderStatus to 0.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dpm.getCameraDisabled(admin));
        assertEquals(0, CameraDisableService.networkProviderStatus);
    }

    @Test
    public void choosingAModeOnTheMainScreenEndsTheOthers() {
        // Pro slot set, and a 500 m place around 52.5, 13.4 ready for the location mode.
        setState(6, "1");
        setState(2, "52.5");
        setState(3, "13.4");
        setState(4, "500");
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SimpleCameraDisable main = Robolectric.buildActivity(SimpleCameraDisable.class).setup().get();
        click(main, R.id.rl_block_by_time);
        // The day screen is built here and its first day, Sunday, chosen, which schedules alarm
        // 101.
        click(Robolectric.buildActivity(DisableByTimeActivity.class).setup().get(), R.id.tv_day1);
        assertNotNull(alarm(101));

        // Choosing location mode cancels both time alarms and starts the service, which runs next.
        click(main, R.id.rl_block_by_location);
        assertNull(alarm(101));
        assertNull(alarm(102));
        runStartedService();
        // Readings about 56 m and 111 m from the place, both inside 500 m, leave the camera
        // blocked.
        shadowOf(location).simulateLocation(fix(52.5005, 13.4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(location).simulateLocation(fix(52.501, 13.4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dpm.getCameraDisabled(admin));
        assertEquals(1, CameraDisableService.serviceIsRunning);

        // Manual mode stops the location service, clears the running mark and sets slot 1 to "1".
        click(main, R.id.rl_block_manually);
        assertEquals(0, CameraDisableService.serviceIsRunning);
        assertEquals(CameraDisableService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("1", state()[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A reading about 2.2 km away no longer frees the camera, since no location service is
        // running.
        shadowOf(location).simulateLocation(fix(52.52, 13.4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dpm.getCameraDisabled(admin));
    }

    @Test
    public void useCameraNowFreesAndAlarmPutsBlockBack() {
        // Registers a launcher activity for com.example.cam, the package the use-camera request
        // names.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.cam");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.cam";
        camera.activityInfo.name = "com.example.cam.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, camera);
        // Admin granted in slot 0, block on in slot 1, and the camera flag set.
        setState(0, "1");
        setState(1, "1");
        dpm.setCameraDisabled(admin, true);

        Robolectric.buildActivity(LaunchUseCamServiceActivity.class,
                new Intent().putExtra("package_name", "com.example.cam")).setup();
        // The queued work frees the camera, sets slot 1 to "0", launches the named package and
        // schedules the restore alarm.
        runWork();
        assertFalse(dpm.getCameraDisabled(admin));
        assertEquals("0", state()[1]);
        assertEquals("com.example.cam", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        ScheduledAlarm restore = alarm(UseCameraNowService.RESTORE_ALARM_CODE);
        // The restore alarm lies in the future; its saved intent opens StartServiceActivity, which
        // queues the restore work.
        assertTrue(restore.triggerAtTime > System.currentTimeMillis());
        Robolectric.buildActivity(StartServiceActivity.class, shadowOf(restore.operation).getSavedIntent()).create();
        runWork();
        // The restore work blocks again, sets slot 1 back to "1" and removes its alarm.
        assertTrue(dpm.getCameraDisabled(admin));
        assertEquals("1", state()[1]);
        assertNull(alarm(UseCameraNowService.RESTORE_ALARM_CODE));
    }

    @Test
    public void startServiceActivityStartsOnlyTheNamedService() {
        // An unknown service name starts nothing and queues nothing.
        Robolectric.buildActivity(StartServiceActivity.class, new Intent().putExtra("service", "nothing")).create();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(WorkQueue.WORK.isEmpty());

        // use_cam queues work flagged as coming from an alarm, with oldState passed on as
        // originalAppState1.
        Robolectric.buildActivity(StartServiceActivity.class,
                new Intent().putExtra("service", "use_cam").putExtra("oldState", "2")).create();
        Intent work = WorkQueue.WORK.get(0);
        assertEquals("YES", work.getStringExtra("ThisIsAnAlarm"));
        assertEquals("2", work.getStringExtra("originalAppState1"));
    }

    @Test
    public void airplaneModeReachesTheLocationService() {
        Intent airplaneOn = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true);
        // Before slot 1 is set to "2", airplane mode starts nothing.
        app.sendBroadcast(airplaneOn);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        setState(1, "2");
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        app.sendBroadcast(airplaneOn);
        shadowOf(Looper.getMainLooper()).idle();
        // In location mode the receiver starts StartServiceActivity with air true; running it, the
        // service blocks the camera with networkProviderStatus 0.
        Intent starter = shadowOf(app).getNextStartedActivity();
        assertTrue(starter.getBooleanExtra("air", false));
        Robolectric.buildActivity(StartServiceActivity.class, starter).create();
        runStartedService();
        assertTrue(dpm.getCameraDisabled(admin));
        assertEquals(0, CameraDisableService.networkProviderStatus);
    }

    @Test
    public void widgetTogglesHonouringPasswordDelayAndAdmin() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Adds a widget with the toggle layout; each TransparentWidgetActivity setup below is one
        // tap.
        int widget = shadowOf(widgets).createWidget(ToggleWidgetService.class, R.layout.widget_toggle);
        // No password, no delay and an active admin: the tap blocks the camera and shows the
        // disable icon.
        Robolectric.buildActivity(TransparentWidgetActivity.class).setup();
        assertTrue(dpm.getCameraDisabled(admin));
        ImageView icon = shadowOf(widgets).getViewFor(widget).findViewById(R.id.iv_widget_toggle);
        assertEquals(R.drawable.ic_widget_camera_disable, shadowOf(icon.getDrawable()).getCreatedFromResId());

        String[] password = FileUtils.getInstance().getPasswordFromTxtFile(app, "encFile.txt");
        password[0] = "secret";
        FileUtils.getInstance().updatePasswordTxtFile(app, password);
        Robolectric.buildActivity(TransparentWidgetActivity.class).setup();
        // With a password set, the tap opens SetPasswordActivity with source "widget" and leaves
        // the camera blocked.
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("widget", unlock.getStringExtra("source"));
        assertTrue(dpm.getCameraDisabled(admin));

        // The same no-password value as PasswordTest.NONE; slot 2 "5" makes the tap schedule the
        // restore alarm, with oldState "0" in its intent, instead of freeing the camera now.
        password[0] = "NoPasswordForMeToday";
        password[2] = "5";
        FileUtils.getInstance().updatePasswordTxtFile(app, password);
        Robolectric.buildActivity(TransparentWidgetActivity.class).setup();
        assertTrue(dpm.getCameraDisabled(admin));
        Intent later = shadowOf(alarm(UseCameraNowService.RESTORE_ALARM_CODE).operation).getSavedIntent();
        assertEquals("0", later.getStringExtra("oldState"));

        // Slot 2 back to "0": the tap frees the camera at once and the icon turns to enable.
        password[2] = "0";
        FileUtils.getInstance().updatePasswordTxtFile(app, password);
        Robolectric.buildActivity(TransparentWidgetActivity.class).setup();
        assertFalse(dpm.getCameraDisabled(admin));
        icon = shadowOf(widgets).getViewFor(widget).findViewById(R.id.iv_widget_toggle);
        assertEquals(R.drawable.ic_widget_camera_enable, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Without the admin, a tap asks for it with ACTION_ADD_DEVICE_ADMIN.
        dpm.removeActiveAdmin(admin);
        Robolectric.buildActivity(TransparentWidgetActivity.class).setup();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(app).getNextStartedActivity().getAction());
    }
}
