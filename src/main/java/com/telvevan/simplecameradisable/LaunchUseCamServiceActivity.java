/*
 * Short-lived activity that first makes sure the camera permission is granted. It then enqueues
 * UseCameraNowService with a non-alarm marker and the caller's package_name extra, and closes
 * itself. If the permission is refused, it closes without starting anything.
 */
package com.telvevan.simplecameradisable;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.telvevan.simplecameradisable.services.UseCameraNowService;

public class LaunchUseCamServiceActivity extends Activity {

    /**
     * Any value works, as long as onRequestPermissionsResult checks the same one.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 42;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_use_cam_service);
        Log.d("LaunchUseCamService", "onCreate()");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            startCameraService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grantResults means the request was interrupted, and that case is treated
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraService();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void startCameraService() {
        Intent intent = new Intent(this, UseCameraNowService.class);
        intent.putExtra("ThisIsAnAlarm", "NO");
        // If the launching intent has no package_name extra, null is forwarded.
        intent.putExtra("package_name", getIntent().getStringExtra("package_name"));
        UseCameraNowService.enqueueWork(this, intent);
        // Finishing right after enqueueing means the layout set in onCreate is only shown while
        // the permission dialog is up.
        finish();
    }
}
