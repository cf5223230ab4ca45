/*
 * Shared helpers for the camera block, reached through one instance created on first use. Every
 * camera switch goes through the device-admin policy and is recorded in appState [1] of the state
 * file. The block by time turns the chosen days and times into start and end alarms. Alarms are
 * activity PendingIntents to StartServiceActivity: alarmIntent builds them, setAlarm arms them and
 * cancelAlarm finds them again by the same request code, so one code names one alarm. Other
 * helpers launch screens, check e-mail addresses and emulators, and pin or disable per-app
 * shortcuts.
 */
package com.telvevan.simplecameradisable.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Patterns;

import com.telvevan.simplecameradisable.CameraDeviceAdminReceiver;
import com.telvevan.simplecameradisable.LaunchUseCamServiceActivity;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.StartServiceActivity;
import com.telvevan.simplecameradisable.services.CameraDisableService;
import com.telvevan.simplecameradisable.services.ToggleWidgetService;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;

import java.util.Calendar;
import java.util.Collections;

public class AppUtils {

    /** Alarm kinds: the block by time, and the end of "use the camera now". */
    public static final int ALARM_TIME = 1;
    public static final int ALARM_USE_CAMERA = 2;
    /**
     * Values of the "starterApp" extra that tell a block's start alarm from its end alarm.
     */
    public static final String TIME_START = "TIME_START";
    public static final String TIME_END = "TIME_END";
    /**
     * The same id posts and cancels the time-block notification, so a repeated show replaces the
     * earlier one.
     */
    public static final int TIME_NOTIFICATION_ID = 2;

    private static AppUtils instance;
    private boolean uninstallAppIntent;

    /**
     * Created lazily on the first call and then reused, so uninstallAppIntent lives on this one
     * instance.
     */
    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public static ComponentName getAdminComponent(Context context) {
        return new ComponentName(context, CameraDeviceAdminReceiver.class);
    }

    public boolean isAdminRights(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm.isAdminActive(getAdminComponent(context));
    }

    public boolean isCameraBlocked(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Admin rights are checked first, so without them the camera counts as not blocked and the
        // policy is never queried.
        return isAdminRights(context) && dpm.getCameraDisabled(getAdminComponent(context));
    }

    /** Asks the user for device admin, which every camera switch needs. */
    public Intent adminRequestIntent(Context context) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdminComponent(context));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.txt_admin_explanation));
        return intent;
    }

    /**
     * Sets the camera policy (disable true blocks it) and records the block in appState [1]. Without
     * device admin nothing can change.
     */
    public void enableCamera(Context context, boolean disable) {
        if (!isAdminRights(context)) {
            return;
        }
        // The policy is switched before appState [1] is rewritten; any earlier value, such as "2",
        // becomes "1" or "0".
        CameraDisableService.switchCamera(context, disable);
        String[] state = FileUtils.getInstance().getStateFromTxtFile(context, FileUtils.STATE_FILE);
        state[1] = disable ? "1" : "0";
        FileUtils.getInstance().updateStateTxtFile(context, state);
    }

    /** Shows (or with false removes) the notification telling that the block by time is on. */
    public void setNotificationView(Context context, boolean show) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!show) {
            nm.cancel(TIME_NOTIFICATION_ID);
            return;
        }
        // The notification is ongoing, so it cannot be swiped away; here only
        // setNotificationView(false) removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CameraDisableService.getNotificationChannel(context))
                .setSmallIcon(R.drawable.ic_widget_camera_disable)
                .setContentTitle(context.getText(R.string.notification_title))
                .setContentText(context.getText(R.string.notification_time_block))
                .setOngoing(true);
        nm.notify(TIME_NOTIFICATION_ID, builder.build());
    }

    public boolean hasRecurrence(Context context) {
        String[] days = FileUtils.getInstance().getTimeFromTxtFile(context, FileUtils.TIME_FILE);
        // Slots 2 to 8 are the seven days, and a single "1" among them is enough.
        for (int i = 2; i <= 8; i++) {
            if ("1".equals(days[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedules the next start and end alarms of the block by time on the chosen days, and blocks
     * at once when now lies inside a block (the next end comes no later than the next start). Free
     * users and a cleared time option block whole days.
     */
    public void disableCameraTime(Context context, int type) {
        FileUtils.getInstance().initDayTime(context);
        // The request codes of the start and end alarms come from daytimeState slots 9 and 10, so
        // each alarm is replaced or cancelled by its code.
        int startCode = Integer.parseInt(FileUtils.daytimeState[9]);
        int endCode = Integer.parseInt(FileUtils.daytimeState[10]);
        // With no day chosen, both alarms and their PendingIntents are cancelled and the camera is
        // left as it is.
        if (!hasRecurrence(context)) {
            cancelAlarm(context, startCode, type, false);
            cancelAlarm(context, endCode, type, false);
            return;
        }
        long start = nextTime(context, true);
        long end = nextTime(context, false);
        // Example, with times in use: on a Wednesday at 10:00, with only Wednesday chosen from
        // 09:00 to 17:00, the next start is next Wednesday 09:00 and the next end is today 17:00.
        // The end comes first, so the camera is blocked now.
        if (end <= start) {
            enableCamera(context, true);
            setNotificationView(context, true);
        }
        setAlarm(context, startCode, alarmIntent(context, type).putExtra("starterApp", TIME_START), start);
        setAlarm(context, endCode, alarmIntent(context, type).putExtra("starterApp", TIME_END), end);
    }

    public void setStartTimeAlarm(Context context, int requestCode) {
        setAlarm(context, requestCode, alarmIntent(context, ALARM_TIME).putExtra("starterApp", TIME_START),
                nextTime(context, true));
    }

    /** With keepIntent false the PendingIntent is cancelled as well as its alarm. */
    public void cancelAlarm(Context context, int requestCode, int type, boolean keepIntent) {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists. Extras are ignored in
        // the match, so alarms armed with extras are still found from the bare alarmIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, alarmIntent(context, type),
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Keeping the PendingIntent leaves it findable by later FLAG_NO_CREATE lookups, even
            // though its alarm is gone.
            if (!keepIntent) {
                pendingIntent.cancel();
            }
        }
    }

    /** Alarms reach the services through StartServiceActivity. */
    public Intent alarmIntent(Context context, int type) {
        Intent intent = new Intent(context, StartServiceActivity.class);
        // Alarms fire outside any activity, so StartServiceActivity needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ALARM_USE_CAMERA routes to the use-camera-now key; every other type, ALARM_TIME
        // included, routes to the camera-disable service.
        intent.putExtra(StartServiceActivity.SERVICE_KEY_EXTRA, type == ALARM_USE_CAMERA
                ? StartServiceActivity.USE_CAMERA_NOW_SERVICE : StartServiceActivity.CAMERA_DISABLE_SERVICE);
        return intent;
    }

    public void setAlarm(Context context, int requestCode, Intent intent, long triggerAt) {
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with this code and intent and swaps
        // in the new extras. Arming the same PendingIntent again replaces its earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set() may be delayed by the system, so setExact keeps the trigger time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    /** The first start (or end) on a chosen day after now, within the coming week. */
    private long nextTime(Context context, boolean start) {
        FileUtils.getInstance().initState(context);
        // Chosen times apply only when appState [6] is "1" and the time option is on; otherwise a
        // block runs from midnight to midnight.
        boolean useTimes = "1".equals(FileUtils.appState[6])
                && MySharedPreference.getInstance(context).getTimeOptions();
        // Whole-day mode uses 0 for a start and 1440 for an end. HOUR_OF_DAY 24 rolls over to the
        // next midnight, so a chosen Monday ends at Tuesday 00:00.
        int minutes = useTimes ? minutesOfDay(FileUtils.daytimeState[start ? 0 : 1]) : (start ? 0 : 24 * 60);
        Calendar day = Calendar.getInstance();
        long now = day.getTimeInMillis();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Eight days reach the same weekday a week later, which covers a time already passed
        // today. If no chosen day qualifies, the result is Long.MAX_VALUE.
        for (int i = 0; i < 8; i++) {
            Calendar time = (Calendar) day.clone();
            time.set(Calendar.HOUR_OF_DAY, minutes / 60);
            time.set(Calendar.MINUTE, minutes % 60);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so adding 1 maps the days onto slots 2 to 8.
            if ("1".equals(FileUtils.daytimeState[day.get(Calendar.DAY_OF_WEEK) + 1]) && time.getTimeInMillis() > now) {
                return time.getTimeInMillis();
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Long.MAX_VALUE;
    }

    /** "hh:mm am|pm" as minutes since midnight, pm adding 12 hours as the time screen does. */
    private int minutesOfDay(String time) {
        String[] parts = time.split(" ");
        String[] hourMinute = parts[0].split(":");
        // Example: "09:30 pm" gives 9 + 12 = 21 hours, so 21 × 60 + 30 = 1290 minutes.
        int hour = Integer.parseInt(hourMinute[0]) + (parts[1].equalsIgnoreCase("pm") ? 12 : 0);
        return hour * 60 + Integer.parseInt(hourMinute[1]);
    }

    public void launchActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // A context that is not an activity has no task to join, so the launch needs a new one.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void launchActivityForResult(Activity activity, Class<?> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isUninstallAppIntent() {
        return uninstallAppIntent;
    }

    public void setUninstallAppIntent(boolean uninstallAppIntent) {
        this.uninstallAppIntent = uninstallAppIntent;
    }

    /**
     * Asks the launcher to pin a shortcut that frees the camera for a while and opens the
     * whitelisted app (LaunchUseCamServiceActivity, then UseCameraNowService).
     */
    public void createShortCut(Context context, String packageName, String name) {
        // Pinned shortcuts need Android O; on older versions nothing happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent(context, LaunchUseCamServiceActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("package_name", packageName);
        // The package name is the shortcut id, so each app has at most one shortcut, and
        // deleteShortCut finds it by the same id.
        ShortcutInfo info = new ShortcutInfo.Builder(context, packageName)
                .setShortLabel(name)
                .setIcon(Icon.createWithResource(context, R.drawable.ic_widget_camera_enable))
                .setIntent(intent)
                .build();
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // Re-enables a shortcut with this id that deleteShortCut disabled earlier.
        shortcutManager.enableShortcuts(Collections.singletonList(packageName));
        // Launchers that cannot pin get no shortcut and no error.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            shortcutManager.requestPinShortcut(info, null);
        }
    }

    /** A pinned shortcut cannot be removed by the app, only disabled. */
    public void deleteShortCut(Context context, String packageName, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The message names the app and is shown when the disabled shortcut is tapped.
            context.getSystemService(ShortcutManager.class).disableShortcuts(Collections.singletonList(packageName),
                    context.getString(R.string.msg_shortcut_removed, name));
        }
    }
}
