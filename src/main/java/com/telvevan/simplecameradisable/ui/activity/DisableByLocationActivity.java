/*
 * Shows the lock-by-location form, which holds latitude, longitude and radius fields taken from
 * the shared FileUtils.appState array. The form fields and click handlers are wired up by the
 * ButterKnife binding. "Set current location" checks that the network location provider is on. If
 * it is, it starts SetLocationActivity and waits for a result. Otherwise it offers to open the
 * system location settings. A sufficiently accurate result is written into appState slots 2 and 3,
 * saved to StateFile.txt and shown in the fields. A local "finish_view" broadcast closes this
 * screen and passes a "finish_main_view" broadcast on.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.ui.views.GenericTextWatcher;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;

/**
 * Every view field is package-private so the generated binding class in the same package can
 * assign and clear it.
 */
public class DisableByLocationActivity extends BaseActivity {
    TextView tvHeaderTitle;
    EditText etLatitude;
    EditText etLongitude;
    EditText etRadius;
    View vLatitude;
    View vLongitude;
    View vRadius;
    AdView mAdView;
    private LocationManager locationManager;
    private String networkProvider = LocationManager.NETWORK_PROVIDER;
    /**
     * Request code that onActivityResult matches to recognise the reply from SetLocationActivity.
     */
    static final int SET_LOCATION_REQUEST = 11;
    private boolean isAdminShow;
    private FinishBroadcastReceiver finishBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_by_location);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(R.string.txt_block_by_location);

        // If slot 2 is still null, the shared state array has not been loaded yet, so it is read
        // from StateFile.txt before any slot is used.
        if (FileUtils.appState[2] == null) {
            FileUtils.appState = FileUtils.getInstance().getStateFromTxtFile(getApplicationContext(), "StateFile.txt");
        }

        // Slots 2, 3 and 4 of the state array hold the latitude, longitude and radius texts, in
        // that order.
        etLatitude.setText(FileUtils.appState[2]);
        etLongitude.setText(FileUtils.appState[3]);
        etRadius.setText(FileUtils.appState[4]);

        etLatitude.addTextChangedListener(new GenericTextWatcher(etLatitude));
        etLongitude.addTextChangedListener(new GenericTextWatcher(etLongitude));
        etRadius.addTextChangedListener(new GenericTextWatcher(etRadius));

        // Initial focus on the latitude field makes onFocusChange highlight the latitude row on
        // entry.
        etLatitude.requestFocus();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Load ads
        if (FileUtils.appState[6].equals("0")) {
            // Ads load only when state slot 6 holds exactly "0". Any other value hides the ad
            // view.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else{
            mAdView.setVisibility(View.GONE);
        }

        // Register broadcast receiver
        finishBroadcastReceiver = new FinishBroadcastReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReceiver, new IntentFilter("finish_view"));
    }

    public void onBackClick() {
        finish();
    }

    /**
     * Marks the row that matches the focused field as selected and clears the other two. The focus
     * flag is not consulted, so a field that is losing focus also selects its row. The field that
     * gains focus then overrides that on its own call.
     */
    public void onFocusChange(View view, boolean focus) {
        switch (view.getId()) {
            case R.id.et_latitude:
                vLatitude.setSelected(true);
                vLongitude.setSelected(false);
                vRadius.setSelected(false);
                break;
            case R.id.et_longitude:
                vLatitude.setSelected(false);
                vLongitude.setSelected(true);
                vRadius.setSelected(false);
                break;
            case R.id.et_radius:
                vLatitude.setSelected(false);
                vLongitude.setSelected(false);
                vRadius.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * The network provider is the only provider checked, even if GPS is enabled.
     */
    public void onSetCurrentLocation() {
        // Check if the network location provider is enabled
        if (locationManager.isProviderEnabled(networkProvider)) {
            startActivityForResult(new Intent(DisableByLocationActivity.this, SetLocationActivity.class), SET_LOCATION_REQUEST);
        } else {
            showEnableProviderDialog();
        }
    }

    private void showEnableProviderDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(DisableByLocationActivity.this);

        dialog.setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                enableLocationSettings();
            }
        });

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.setMessage(R.string.dialog_message).setTitle(R.string.location_providers_not_active);

        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Opens the system location-source settings screen. The user has to come back and press the
     * button again, because nothing is retried automatically.
     */
    private void enableLocationSettings() {
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(settingsIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SET_LOCATION_REQUEST:
                // The state is re-read from disk before it is edited, so the save below writes
                // over the latest file contents and not a stale copy. The re-read runs whatever
                // the result code is.
                FileUtils.appState = FileUtils.getInstance().getStateFromTxtFile(this, "StateFile.txt");
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("locationResult").equals("dataReceived")) {
                        // Only fixes with accuracy below 3000 are accepted. For example, 2500 is
                        // saved and 3500 gives a "not accurate" toast. A missing accuracy extra
                        // defaults to 0 and so passes the check.
                        if (data.getFloatExtra("setLocationAccuracy", 0) < 3000) {
                            // The coordinates are stored as String.valueOf of the double, for
                            // example 51.5 becomes "51.5". The same text is then put into the two
                            // fields.
                            FileUtils.appState[2] = String.valueOf(data.getDoubleExtra("setLocationLat", 0));
                            FileUtils.appState[3] = String.valueOf(data.getDoubleExtra("setLocationLon", 0));
                            FileUtils.getInstance().updateStateTxtFile(this, FileUtils.appState);
                            etLatitude.setText(String.valueOf(data.getDoubleExtra("setLocationLat", 0)));
                            etLongitude.setText(String.valueOf(data.getDoubleExtra("setLocationLon", 0)));
                            Toast.makeText(getApplicationContext(), R.string.msg_location_updated, Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getApplicationContext(), R.string.msg_location_not_accurate, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.msg_location_not_available, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, mirroring the
        // lifecycle order.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (!isAdminShow && !AppUtils.getInstance().isAdminRights(this)) {
            isAdminShow = true;
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed and the receiver is removed before super.onDestroy, so a late
        // "finish_view" cannot call finish on a destroyed activity.
        if (mAdView != null) {
            mAdView.destroy();
        }

        // Unregister broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReceiver);

        super.onDestroy();
    }

    /**
     * Forwards the close request to the main screen first and then finishes this activity.
     */
    private class FinishBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ask the main view to finish as well
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_main_view"));

            finish();
        }
    }
}
