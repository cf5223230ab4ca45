package com.telvevan.simplecameradisable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;

/**
 * Carries out the block or free chosen on PluginActivity when the automation app fires the
 * setting, under the plug-in screen's own conditions: the pro version (emulators aside) and no
 * password set.
 */
public class FireSettingReceiver extends BroadcastReceiver {

    static final String CAMERA_DISABLE = "com.telvevan.simplecameradisable.extra.CAMERA_DISABLE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        FileUtils.getInstance().createAndCheckFiles(context);
        String[] state = FileUtils.getInstance().getStateFromTxtFile(context, FileUtils.STATE_FILE);
        String[] password = FileUtils.getInstance().getPasswordFromTxtFile(context, FileUtils.PASSWORD_FILE);
        if (bundle == null || !bundle.containsKey(CAMERA_DISABLE)
                || !("1".equals(state[6]) || AppUtils.getInstance().isEmulator())
                || !"NoPasswordForMeToday".equals(password[0])) {
            return;
        }
        AppUtils.getInstance().enableCamera(context, bundle.getBoolean(CAMERA_DISABLE));
    }
}
