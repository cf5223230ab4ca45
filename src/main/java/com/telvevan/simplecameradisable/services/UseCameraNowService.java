/*
 * Runs as queued background work in two passes. A request saves appState [1], stops the location
 * block when it is on, frees the camera, arms one restore alarm and opens the requested app. The
 * alarm later returns here, and restoreState puts the saved state back. The request code
 * RESTORE_ALARM_CODE is shared with TransparentWidgetActivity, so both arm the same single alarm.
 */
package com.telvevan.simplecameradisable.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.Logger;

/**
 * "NO" (the user): frees the camera for a while, opens the whitelisted app named by
 * "package_name", and sets an alarm that gives the earlier appState [1] back. "YES" (that alarm,
 * through StartServiceActivity): puts "originalAppState1" back.
 */
public class UseCameraNowService extends JobIntentService {

    private static final int JOB_ID = 1001;
    public static final int RESTORE_ALARM_CODE = 103;
    /**
     * 5 × 60 × 1000 = 300000 ms, which is five minutes.
     */
    public static final long USE_CAMERA_MILLIS = 5 * 60 * 1000;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UseCameraNowService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if ("YES".equals(intent.getStringExtra("ThisIsAnAlarm"))) {
            // Cancelling the PendingIntent as well lets the FLAG_NO_CREATE check below find none
            // next time, so a later request arms a fresh restore.
            AppUtils.getInstance().cancelAlarm(this, RESTORE_ALARM_CODE, AppUtils.ALARM_USE_CAMERA, false);
            restoreState(intent.getStringExtra("originalAppState1"));
            return;
        }
        // Read before enableCamera below overwrites slot [1] with "0"; otherwise the state to give
        // back would be lost.
        String oldState = FileUtils.getInstance().getStateFromTxtFile(this, FileUtils.STATE_FILE)[1];
        Logger.e("UseCameraNowService", "camera freed, state was " + oldState);
        if ("2".equals(oldState)) {
            // State "2" is the location block; restoreState starts its service again.
            CameraDisableService.stop(this);
        }
        AppUtils.getInstance().enableCamera(this, false);
        // A restore already pending keeps the state it was set with.
        Intent restore = AppUtils.getInstance().alarmIntent(this, AppUtils.ALARM_USE_CAMERA);
        if (PendingIntent.getActivity(this, RESTORE_ALARM_CODE, restore, PendingIntent.FLAG_NO_CREATE) == null) {
            restore.putExtra("oldState", oldState);
            AppUtils.getInstance().setAlarm(this, RESTORE_ALARM_CODE, restore, System.currentTimeMillis() + USE_CAMERA_MILLIS);
        }
        String packageName = intent.getStringExtra("package_name");
        // A missing extra, or a package with no launch intent, leaves the camera freed and opens
        // nothing.
        Intent launch = packageName == null ? null : getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
    }

    /** "2" restarts the block by location, "1" blocks (by time: as the schedule says), else frees. */
    private void restoreState(String state) {
        if ("2".equals(state)) {
            String[] appState = FileUtils.getInstance().getStateFromTxtFile(this, FileUtils.STATE_FILE);
            // Slot [1] still holds the "0" written when the camera was freed, so "2" is written
            // back before the service starts.
            appState[1] = "2";
            FileUtils.getInstance().updateStateTxtFile(this, appState);
            startService(new Intent(this, CameraDisableService.class));
        } else if ("1".equals(state) && MySharedPreference.getInstance(this).getLastSelectedOption()
                == MySharedPreference.BLOCK_BY_DAY_OPTION) {
            AppUtils.getInstance().disableCameraTime(this, AppUtils.ALARM_TIME);
        } else {
            AppUtils.getInstance().enableCamera(this, "1".equals(state));
        }
    }
}
