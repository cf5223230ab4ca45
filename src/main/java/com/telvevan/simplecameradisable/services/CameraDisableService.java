/*
 * onStartCommand serves two kinds of start. Alarm starts tagged TIME_START or TIME_END set the
 * camera, re-arm the time alarms and stop unless a location run is live. Other starts run location
 * mode only while appState[1] is "2", as a foreground service asking the network provider for
 * updates. The static fields serviceIsRunning, networkProviderStatus and running share the
 * service's state with the app, and stop and onDestroy reset them. Within this class, switchCamera
 * applies the camera policy, and it does nothing without device admin.
 */
package com.telvevan.simplecameradisable.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.Logger;

/**
 * Runs the block by location (appState [1] "2"): blocks the camera while the network fix lies
 * within the radius [4] of the place [2],[3], and while no location can be had. Also carries out
 * the start and end alarms of the block by time. ServiceStateFile.txt keeps the last location
 * decision, applied again when the service restarts.
 */
public class CameraDisableService extends Service implements LocationListener {

    /**
     * Holds one entry: "1" when the last fix lay inside the radius, "0" otherwise;
     * createServiceStateTxtFile seeds it with "0".
     */
    public static final String SERVICE_STATE_FILE = "ServiceStateFile.txt";
    private static final String CHANNEL_ID = "camera_disable";
    private static final int NOTIFICATION_ID = 1;

    /**
     * 1 while a location run is active; alarm starts check it so they don't stop a live location
     * service.
     */
    public static int serviceIsRunning = 0;
    /**
     * 1 when the network provider was usable at the last check, 0 when the camera was blocked for
     * lack of it.
     */
    public static int networkProviderStatus = 0;
    /**
     * The live instance, so the static removeLocationUpdates can reach the listener; null when no
     * run is active.
     */
    private static CameraDisableService running;

    public static void removeLocationUpdates() {
        if (running != null) {
            ((LocationManager) running.getSystemService(LOCATION_SERVICE)).removeUpdates(running);
        }
    }

    /** Ends the block by location's service and its location updates. */
    public static void stop(Context context) {
        serviceIsRunning = 0;
        // Updates are removed while running still points at the instance, before onDestroy clears
        // it.
        removeLocationUpdates();
        context.stopService(new Intent(context, CameraDisableService.class));
    }

    public static void createServiceStateTxtFile(Context context) {
        FileUtils.write(context, SERVICE_STATE_FILE, new String[]{"0"}, 1);
    }

    /** Sets the camera policy (disable true blocks it) and the widget icon, when admin is active. */
    public static void switchCamera(Context context, boolean disable) {
        // setCameraDisabled throws SecurityException for a non-admin app, so without admin neither
        // the policy nor the widget icon changes.
        if (!AppUtils.getInstance().isAdminRights(context)) {
            return;
        }
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        dpm.setCameraDisabled(AppUtils.getAdminComponent(context), disable);
        ToggleWidgetService.UpdateWidgetIcon(context, disable);
    }

    public static String getNotificationChannel(Context context) {
        // Notification channels exist only from Android O; the id is returned on every version
        // because NotificationCompat ignores it on older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        return CHANNEL_ID;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which falls through to the location path with
        // "air" read as false.
        String starter = intent == null ? null : intent.getStringExtra("starterApp");
        Logger.e("CameraDisableService", "started by " + starter);
        if (AppUtils.TIME_START.equals(starter) || AppUtils.TIME_END.equals(starter)) {
            // TIME_START blocks and TIME_END frees, and the notification follows the same state.
            boolean block = AppUtils.TIME_START.equals(starter);
            AppUtils.getInstance().enableCamera(this, block);
            AppUtils.getInstance().setNotificationView(this, block);
            // The next alarms are scheduled again after each one fires.
            AppUtils.getInstance().disableCameraTime(this, AppUtils.ALARM_TIME);
            // stopSelf(startId) is skipped while a location run is live, so an alarm does not end
            // it; START_NOT_STICKY keeps an alarm start from being restarted.
            if (serviceIsRunning == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        String[] state = FileUtils.getInstance().getStateFromTxtFile(this, FileUtils.STATE_FILE);
        // Any start while location mode is off removes updates and stops the service.
        if (!"2".equals(state[1])) {
            removeLocationUpdates();
            serviceIsRunning = 0;
            stopSelf();
            return START_NOT_STICKY;
        }
        running = this;
        serviceIsRunning = 1;
        // Runs in the foreground with an ongoing notification while location mode lasts.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, getNotificationChannel(this))
                .setSmallIcon(R.drawable.ic_widget_camera_disable)
                .setContentTitle(getText(R.string.notification_title))
                .setContentText(getText(R.string.notification_location_block))
                .build());
        // The "air" extra from AirplaneModeReceiver; true makes checkProvider block the camera.
        followLocation(intent != null && intent.getBooleanExtra("air", false));
        // START_STICKY restarts the service after it is killed, and that restart reapplies the
        // saved decision through checkProvider.
        return START_STICKY;
    }

    private void followLocation(boolean airplaneMode) {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // At most one update every 30000 ms, with no minimum distance. Without location
            // permission no updates come, but checkProvider below still runs.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 0, this);
        } catch (SecurityException e) {
            Logger.e("CameraDisableService", "no location permission: " + e);
        }
        checkProvider(airplaneMode);
    }

    /** Without a network provider (or in airplane mode) the camera stays blocked. */
    private void checkProvider(boolean airplaneMode) {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // For example, with the provider on and the file holding "1", the camera is blocked; with
        // the provider off or in airplane mode, it is blocked whatever the file says.
        if (!airplaneMode && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            networkProviderStatus = 1;
            switchCamera(this, "1".equals(FileUtils.read(this, SERVICE_STATE_FILE, 1)[0]));
        } else {
            networkProviderStatus = 0;
            switchCamera(this, true);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Uses the same NOTIFICATION_ID as the foreground notification, so this alert takes
            // its place; tapping it opens the location settings.
            nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, getNotificationChannel(this))
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.alert_icon)
                    .setTicker(getText(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(getText(R.string.notification_title))
                    .setContentText(getText(R.string.notification_no_providers))
                    .build());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // State is re-read on every fix, so a mode ended elsewhere stops the service at the next
        // fix.
        String[] state = FileUtils.getInstance().getStateFromTxtFile(this, FileUtils.STATE_FILE);
        if (!"2".equals(state[1])) {
            stopSelf();
            return;
        }
        // distanceBetween gives meters, so [4] is a radius in meters. For example, a fix 0.001
        // degrees of latitude north of the place lies about 111 m away; with radius "100" that is
        // outside, so the camera is freed and "0" saved.
        float[] distance = new float[1];
        float radius;
        try {
            Location.distanceBetween(Double.parseDouble(state[2]), Double.parseDouble(state[3]),
                    location.getLatitude(), location.getLongitude(), distance);
            radius = Float.parseFloat(state[4]);
        } catch (NumberFormatException | NullPointerException e) {
            Logger.e("CameraDisableService", "no place or radius stored");
            return;
        }
        // Strict comparison: a fix exactly on the radius counts as outside.
        boolean inside = distance[0] < radius;
        switchCamera(this, inside);
        // Saved so checkProvider can reapply the decision after a restart or when the provider
        // returns.
        FileUtils.write(this, SERVICE_STATE_FILE, new String[]{inside ? "1" : "0"}, 1);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Enabling the provider reapplies the saved decision, and disabling it blocks the camera;
        // airplane mode is not known here, so false is passed.
        checkProvider(false);
    }

    @Override
    public void onProviderDisabled(String provider) {
        checkProvider(false);
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        // The shared fields are cleared only when they still point at this instance.
        if (running == this) {
            running = null;
            serviceIsRunning = 0;
        }
        super.onDestroy();
    }
}
