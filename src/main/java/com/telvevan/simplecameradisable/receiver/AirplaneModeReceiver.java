package com.telvevan.simplecameradisable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvevan.simplecameradisable.StartServiceActivity;
import com.telvevan.simplecameradisable.utils.FileUtils;

/**
 * While the block by location is on, passes an airplane mode change ("air": on or off) to the
 * disable service through StartServiceActivity.
 */
public class AirplaneModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"2".equals(FileUtils.getInstance().getStateFromTxtFile(context, FileUtils.STATE_FILE)[1])) {
            return;
        }
        Intent starter = new Intent(context, StartServiceActivity.class);
        starter.putExtra(StartServiceActivity.SERVICE_KEY_EXTRA, StartServiceActivity.CAMERA_DISABLE_SERVICE);
        starter.putExtra("starterApp", "AIRPLANE_MODE");
        starter.putExtra("air", intent.getBooleanExtra("state", false));
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
}
