/*
 * Reacts when the app's device admin is turned on or off. Enabling shows a toast and writes "1"
 * and "0" into the first two entries of the state stored in StateFile.txt. Disabling stops
 * CameraDisableService if its static flag says it runs, writes "0" and "0", and refreshes the
 * widget icon. When an uninstall was requested, it also opens this app's system details screen.
 */
package com.telvevan.simplecameradisable;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import com.telvevan.simplecameradisable.services.CameraDisableService;
import com.telvevan.simplecameradisable.services.ToggleWidgetService;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.Logger;

public class CameraDeviceAdminReceiver extends DeviceAdminReceiver {

    static final String TAG = "CameraDeviceAdminReceiver";
    /**
     * Sized to FileUtils.appState, but both callbacks replace it with the array read from the
     * file, so that array must hold at least two entries.
     */
    String[] state = new String[FileUtils.appState.length];

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        // Any exception ends the method early and is only printed, so later steps, such as writing
        // the file, are skipped.
        try {

            Toast.makeText(context, R.string.device_admin_enabled, Toast.LENGTH_LONG).show();

            state = FileUtils.getInstance().getStateFromTxtFile(context,"StateFile.txt");
            state[0] = "1";
            state[1] = "0";

            Logger.e("Update App State from onEnabled");
            FileUtils.getInstance().updateStateTxtFile(context, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        try {

            Toast.makeText(context, R.string.device_admin_disabled, Toast.LENGTH_LONG).show();

            // The stop runs only when the flag equals 1, and the flag is cleared before the
            // service is stopped; any other value skips the stop entirely.
            if (CameraDisableService.serviceIsRunning == 1) {
                CameraDisableService.serviceIsRunning = 0;
                CameraDisableService.removeLocationUpdates();
                Intent cameraDisableIntent = new Intent(context, CameraDisableService.class);
                cameraDisableIntent.setPackage(context.getPackageName());
                context.stopService(cameraDisableIntent);
            }

            state = FileUtils.getInstance().getStateFromTxtFile(context, "StateFile.txt");
            state[0] = "0";
            state[1] = "0";

            Logger.e("Update App State from onDisabled");
            FileUtils.getInstance().updateStateTxtFile(context, state);

            // Runs only after the state file write succeeded, since a failure above jumps straight
            // to the catch.
            ToggleWidgetService.UpdateWidgetIcon(context, false);

            if (AppUtils.getInstance().isUninstallAppIntent()) {

                // The request flag is cleared first, so a later disable does not reopen the
                // settings screen unless the flag is set again.
                AppUtils.getInstance().setUninstallAppIntent(false);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("Alarm", "cancel");
                editor.apply();

                Intent intentOpenAppInfo = new Intent();
                intentOpenAppInfo.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intentOpenAppInfo.setData(Uri.fromParts("package", context.getPackageName(), null));
                // A receiver context has no activity task, so the new-task flag is needed to start
                // an activity from here.
                intentOpenAppInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentOpenAppInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
