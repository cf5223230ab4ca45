/*
 * Activity without a content view that starts one of two services, chosen by its "service" extra,
 * and then finishes. A missing extra or "dis_cam" starts CameraDisableService through
 * startService, copying over the screen_state, starterApp and optional air extras. "use_cam"
 * enqueues UseCameraNowService, marked as an alarm and carrying the old state.
 */
package com.telvevan.simplecameradisable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvevan.simplecameradisable.services.CameraDisableService;
import com.telvevan.simplecameradisable.services.UseCameraNowService;

public class StartServiceActivity extends AppCompatActivity {

    public final static String SERVICE_KEY_EXTRA = "service";
    public final static String CAMERA_DISABLE_SERVICE = "dis_cam";
    public final static String USE_CAMERA_NOW_SERVICE = "use_cam";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String service = intent.getStringExtra(SERVICE_KEY_EXTRA);
        if (service == null) {
            // no service extra: start the camera disable service
            startDisableCameraService(intent);
        } else {
            // Any other value matches no case, so nothing is started and the activity just
            // finishes.
            switch (service) {
                case USE_CAMERA_NOW_SERVICE:
                    startUseCameraNowService(intent);
                    break;
                case CAMERA_DISABLE_SERVICE:
                    startDisableCameraService(intent);
                    break;
            }
        }
        // Called on every path, so the activity never stays open after dispatching.
        finish();
    }

    private void startDisableCameraService(Intent intent) {
        Intent startCameraDisable = new Intent(StartServiceActivity.this, CameraDisableService.class);
        startCameraDisable.putExtra("screen_state", intent.getStringExtra("screen_state"));
        // A missing starterApp or screen_state extra is forwarded as null.
        startCameraDisable.putExtra("starterApp", intent.getStringExtra("starterApp"));
        // air is copied only when present, so the service can tell a missing flag apart from an
        // explicit false.
        if (intent.hasExtra("air")) {
            startCameraDisable.putExtra("air", intent.getBooleanExtra("air", false));
        }
        startService(startCameraDisable);
    }

    private void startUseCameraNowService(Intent intent) {
        Intent startIntent = new Intent(StartServiceActivity.this, UseCameraNowService.class);
        startIntent.putExtra("ThisIsAnAlarm", "YES");
        // The incoming extra is named oldState but the service receives it as originalAppState1; a
        // missing extra forwards null.
        startIntent.putExtra("originalAppState1", intent.getStringExtra("oldState"));
        UseCameraNowService.enqueueWork(StartServiceActivity.this, startIntent);
    }

}
