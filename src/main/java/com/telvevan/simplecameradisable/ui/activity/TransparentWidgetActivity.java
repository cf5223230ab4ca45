package com.telvevan.simplecameradisable.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvevan.simplecameradisable.services.UseCameraNowService;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;

/**
 * No layout: the widget and the launcher shortcut toggle the block by hand here. Freeing waits for
 * the widget delay (passAndRate [2] minutes) and needs the password unlocked first.
 */
public class TransparentWidgetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtils.getInstance().createAndCheckFiles(this);
        FileUtils.getInstance().initState(this);
        FileUtils.getInstance().initPassword(this);
        AppUtils appUtils = AppUtils.getInstance();
        if (!appUtils.isAdminRights(this)) {
            startActivity(appUtils.adminRequestIntent(this));
            finish();
            return;
        }
        if (!appUtils.isCameraBlocked(this)) {
            MySharedPreference.getInstance(this).setLastSelectedOption(MySharedPreference.BLOCK_MANUALLY_OPTION);
            appUtils.enableCamera(this, true);
        } else if (!"NoPasswordForMeToday".equals(FileUtils.passAndRate[0])) {
            startActivity(new Intent(this, SetPasswordActivity.class).putExtra("source", "widget"));
        } else {
            int delay = FileUtils.passAndRate[2] == null ? 0 : Integer.parseInt(FileUtils.passAndRate[2]);
            if (delay == 0) {
                appUtils.enableCamera(this, false);
            } else {
                // Frees through the restore alarm of "use the camera now", with "0" as the state.
                appUtils.setAlarm(this, UseCameraNowService.RESTORE_ALARM_CODE,
                        appUtils.alarmIntent(this, AppUtils.ALARM_USE_CAMERA).putExtra("oldState", "0"),
                        System.currentTimeMillis() + delay * 60000L);
            }
        }
        finish();
    }
}
