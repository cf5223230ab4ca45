/*
 * Gets one location fix and hands it to the caller as result extras, giving up after 60 seconds. A
 * CountDownTimer bounds the wait and counts ticks in wait3Sec. A listener registered in onResume
 * stores qualifying fixes in goodLocation and, once enough ticks have passed, finishes on the
 * first qualifying fix. A background thread posts one message per second to a main-thread handler
 * that fills the progress bar. Updates start only while fine-location permission is held;
 * onDestroy stops updates and timer.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.SimpleCameraDisable;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.Logger;

public class SetLocationActivity extends BaseActivity implements LocationListener {
    /**
     * Compared in onRequestPermissionsResult to pick out this screen's permission answer.
     */
    private static final int FINE_LOCATION_REQUEST_CODE = 42;

    ProgressBar myProgressBar;
    TextView tvHeaderTitle;

    AdView mAdView;

    Location goodLocation;
    private boolean isAdminShow;
    private boolean isPermissionDenied;

    /**
     * Written on the main thread by the handler and read by the loop thread; volatile lets the
     * loop see each increment and stop at 60.
     */
    volatile int myProgress = 0;

    private final String LOG_TAG = "::CameraDisableService";
    /**
     * 60 * 1000 = 60000 ms in total with 1000 ms between ticks, so about 60 ticks come before
     * onFinish.
     */
    private final long startTime = 60 * 1000;
    private final long interval = 1 * 1000;


    private CountDownTimer countDownTimer;
    private LocationManager setMyLocationManager;
    private LocationListener setMyListener;
    String networkProvider = LocationManager.NETWORK_PROVIDER;

    /**
     * Fixes with exactly this accuracy are rejected. Normally that is 0; in emulator mode it is 1,
     * so a 0 accuracy passes there.
     */
    private int rejectedAccuracy = 0;
    /**
     * Counts timer ticks; the listener uses it to tell the early phase, which only stores fixes,
     * from the later phase, which finishes on a fix.
     */
    private int wait3Sec = 0;

    protected void onCreate(Bundle savedInstanceState) {

        // Provider and rejected accuracy are set here, before onResume first requests updates with
        // them.
        if (SimpleCameraDisable.isEmulatorMode) {
            networkProvider = LocationManager.GPS_PROVIDER;
            rejectedAccuracy = 1;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_location);
        ButterKnife.bind(this);
        tvHeaderTitle.setText("Acquiring Location");

        new Thread(progressLoop).start();

        countDownTimer = new MyCountDownTimer(startTime, interval);
        countDownTimer.start();

        // Ads load only when appState[6] is "0"; otherwise the ad view is removed from the layout.
        if (FileUtils.appState[6].equals("0")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Bounds the wait: its ticks drive wait3Sec, and onFinish returns whatever fix was stored, or
     * noData.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            Logger.e("Location update...Onfinish");
            // Timeout path, reached only when no fix finished the screen first, since that path
            // cancels this timer.
            setMyLocationManager.removeUpdates(setMyListener);
            Intent intent = getIntent();
            if (goodLocation != null) {
                intent.putExtra("locationResult", "dataReceived");
                intent.putExtra("setLocationLat", goodLocation.getLatitude());
                intent.putExtra("setLocationLon", goodLocation.getLongitude());
                intent.putExtra("setLocationAccuracy", goodLocation.getAccuracy());
            } else {
                intent.putExtra("locationResult", "noData");
            }

            // RESULT_OK is sent in both cases; the caller tells success from timeout by
            // locationResult.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onTick(long l) {
            wait3Sec = wait3Sec + 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // A new listener is made on each resume and replaces the previous one in setMyListener,
        // whose updates (requested on the last resume or on a permission grant) are removed first.
        if (setMyListener != null) setMyLocationManager.removeUpdates(setMyListener);
        setMyListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Early fixes only update goodLocation; once three ticks have been counted, the
                // first qualifying fix ends the search.
                if (wait3Sec > 2) {
                    // A fix is accepted only if it exists, its accuracy is under 7000 m, and its
                    // accuracy is not rejectedAccuracy.
                    if (location != null && location.getAccuracy() < 7000 && location.getAccuracy() != rejectedAccuracy) {
                        // The stored fix wins if it is more accurate: with 30 m stored, a new 50 m
                        // fix keeps 30 m while a new 20 m fix replaces it, and a tie takes the new
                        // one.
                        if (goodLocation != null) {

                            if (location.getAccuracy() <= goodLocation.getAccuracy())

                            {
                                goodLocation = location;

                            }

                        } else {
                            goodLocation = location;

                        }

                        // Updates and timer stop before finishing so neither a later fix nor
                        // onFinish can set a second result.
                        setMyLocationManager.removeUpdates(setMyListener);
                        countDownTimer.cancel();
                        Logger.e("Location update");
                        Intent intent = getIntent();
                        intent.putExtra("locationResult", "dataReceived");
                        intent.putExtra("setLocationLat", goodLocation.getLatitude());
                        intent.putExtra("setLocationLon", goodLocation.getLongitude());
                        intent.putExtra("setLocationAccuracy", goodLocation.getAccuracy());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // In this early phase each qualifying fix replaces the stored one, even a less
                    // accurate one: 20 m then 80 m leaves 80 m.
                    if (location != null && location.getAccuracy() < 7000 && location.getAccuracy() != rejectedAccuracy) {
                        goodLocation = location;

                    }

                }
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        setMyLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without permission, updates start only from onRequestPermissionsResult. Once refused,
        // the permission is not asked for again on this screen.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!isPermissionDenied) ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    FINE_LOCATION_REQUEST_CODE);

        } else {

            // Minimum time 0 and distance 0 ask for every update the provider produces.
            setMyLocationManager.requestLocationUpdates(networkProvider, 0, 0, setMyListener);
            // Once isAdminRights returns false, isAdminShow stays true and later resumes skip the
            // check.
            if (!isAdminShow) {
                if (!AppUtils.getInstance().isAdminRights(this))
                    isAdminShow = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case FINE_LOCATION_REQUEST_CODE: {
                // An empty result array, as when the request is interrupted, counts as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // requestLocationUpdates throws SecurityException if permission is missing at
                    // that moment; here it is only printed.
                    try {

                        setMyLocationManager.requestLocationUpdates(networkProvider, 0, 0, setMyListener);
                        if (!isAdminShow) {
                            if (!AppUtils.getInstance().isAdminRights(this))
                                isAdminShow = true;
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Stops onResume from asking again; the screen then ends only through the
                    // timer or the back icon.
                    isPermissionDenied = true;
                }

            }
        }
    }

    /**
     * The activity's own listener callbacks stay empty because every request in this class passes
     * setMyListener, not the activity.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Bound to the back icon; finishing leads to onDestroy, which stops updates and timer.
     */
    public void onBackPress() {
        finish();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Leaving before a fix: no update or timer may reach the finished screen.
        setMyLocationManager.removeUpdates(setMyListener);
        countDownTimer.cancel();
        super.onDestroy();
    }

    // Advances the progress bar once per second until it reaches 60
    private Runnable progressLoop = new Runnable() {
        @Override
        public void run() {

            // The loop ends once the handler has raised myProgress to 60, about one step per
            // second, or once the screen is finishing.
            while (myProgress < 60 && !isFinishing()) {
                try {
                    // Each message raises myProgress by one on the handler's thread; the
                    // one-second sleep sets the pace.
                    myHandle.sendMessage(myHandle.obtainMessage());
                    Thread.sleep(1000);
                } catch (Throwable t) {

                }
            }
        }

        // Created while the activity's fields are initialised, so it uses that thread's looper,
        // the main one, where the progress bar may be changed.
        Handler myHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                myProgress++;
                myProgressBar.setProgress(myProgress);
            }
        };
    };

}
