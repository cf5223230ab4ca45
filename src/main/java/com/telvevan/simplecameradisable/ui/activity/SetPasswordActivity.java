/*
 * Lets the user either set a camera-lock password or remove the current one by typing it, choosing
 * which panel to show from the password record read at creation. The record is a string array
 * loaded through FileUtils and held in passRate; the set, unlock and server-success paths change
 * its entries and write the whole array back. A password with no recovery email is saved locally
 * at once, while one with an email goes to the server through ApiCall and is saved only in
 * onSuccess. After a save or unlock the activity sends a local "password_update" broadcast before
 * finishing.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.SimpleCameraDisable;
import com.telvevan.simplecameradisable.retrofit.ApiCall;
import com.telvevan.simplecameradisable.retrofit.IApiCallback;
import com.telvevan.simplecameradisable.services.CameraDisableService;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.NetworkUtils;
import com.telvevan.simplecameradisable.utils.ProgressDialogUtils;

import java.util.HashMap;

public class SetPasswordActivity extends BaseActivity implements IApiCallback {
    /**
     * Sentinel kept in slot 0 of the password record meaning no password is set; unlockPassword
     * writes it back to clear the password.
     */
    static final String
        noPassword = "NoPasswordForMeToday";
    /**
     * Password record: slot 0 holds the password or the sentinel, and slot 3 is "1" after the
     * server accepted a recovery email and "0" otherwise. Other slots, such as slot 2 used by
     * SettingsActivity, are written back exactly as read. The array sized here is replaced in
     * onCreate by the one read from file.
     */
    private String[]    passRate = new String[FileUtils.passAndRate.length];
    private String      user_pass;
    AdView              mAdView;
    LinearLayout        llSetPassword;
    LinearLayout        llUnlockPasswords;
    EditText            etPassword;
    EditText            etRetypePassword;
    EditText            etRecoveryEMail;
    EditText            etUnlockPassword;
    TextView            tvHeaderTitle;
    TextView            tvSendPassword;

    private LocationManager locationManager;
    private int             requiredIcon;
    String      networkProvider = LocationManager.NETWORK_PROVIDER;
    private String  textToShow;
    /**
     * App state entries read from StateFile.txt; only entry 1 is checked here, to decide whether
     * to post the no-location-provider notification.
     */
    private String[] myAppState = new String[FileUtils.appState.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);

        // Both records must be loaded before slot 0 is taken as user_pass, because the panel
        // choice below depends on it.
        passRate = FileUtils.getInstance().getPasswordFromTxtFile(this, "encFile.txt");
        myAppState = FileUtils.getInstance().getStateFromTxtFile(this, "StateFile.txt");
        user_pass = passRate[0];

        // Only the exact sentinel shows the set-password panel; a null slot 0 or any other string
        // shows the unlock panel.
        if (user_pass != null && user_pass.equals(noPassword)) {
            llSetPassword.setVisibility(View.VISIBLE);
            llUnlockPasswords.setVisibility(View.GONE);
            tvHeaderTitle.setText(R.string.title_set_password);
        } else {
            llSetPassword.setVisibility(View.GONE);
            llUnlockPasswords.setVisibility(View.VISIBLE);
            // Slot 3 "0" means no recovery email was registered, so the forgot-password link that
            // opens ForgotPasswordActivity is hidden.
            if (passRate[3].equals("0")) {
                tvSendPassword.setVisibility(View.GONE);
            }
            tvHeaderTitle.setText(R.string.title_unblock_password);
        }
        try {
            // Ads load only when the shared FileUtils.appState entry 6 is "0". Any exception, such
            // as a missing entry, is printed and leaves the ad view as laid out.
            if (FileUtils.appState[6].equals("0")) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the form in this order: empty password, mismatch with the retyped one, then a
     * non-empty email that fails AppUtils validation. The first failure shows a toast and focuses
     * that field. Inputs are trimmed, so "  abc " and "abc" match.
     */
    public void setPasswordButton(View view) {
        String      password = String.valueOf(etPassword.getText()).trim();
        String      confirmPassword = String.valueOf(etRetypePassword.getText()).trim();
        String      email = etRecoveryEMail.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(SetPasswordActivity.this, R.string.txt_insert_password, Toast.LENGTH_LONG).show();
            etPassword.requestFocus();
        } else if (! password.equals(confirmPassword)) {
            Toast.makeText(SetPasswordActivity.this, R.string.txt_password_not_match, Toast.LENGTH_LONG).show();
            etRetypePassword.requestFocus();
        } else if (! TextUtils.isEmpty(email) && ! AppUtils.getInstance().isValidEmail(email)) {
            Toast.makeText(SetPasswordActivity.this, R.string.txt_valid_email_id, Toast.LENGTH_SHORT).show();
            etRecoveryEMail.requestFocus();
        } else {
            // Without an email the password is stored locally right away with slot 3 set to "0",
            // so the unlock panel later hides the forgot-password link.
            if (TextUtils.isEmpty(email)) {
                passRate[0] = etPassword.getText().toString().trim();
                passRate[3] = "0";
                FileUtils.getInstance().updatePasswordTxtFile(this, passRate);
                // The notification is posted only when state entry 1 is "2", the service flag is 1
                // and the network location provider is off. It calls switchCamera with true and
                // posts an auto-cancelling notification that opens location settings. It uses id
                // 1, the same id as in onSuccess, so a later post replaces an earlier one.
                if (myAppState[1].equals("2") &&
                        CameraDisableService.serviceIsRunning == 1) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(networkProvider)) {
                        textToShow = (String) getText(R.string.notification_no_providers);
                        requiredIcon = R.drawable.alert_icon;

                        CameraDisableService.switchCamera(this, true);
                        CameraDisableService.networkProviderStatus = 0;
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CameraDisableService.getNotificationChannel(this));
                        mBuilder.setContentIntent(contentIntent)
                                .setSmallIcon(requiredIcon)
                                .setTicker(getText(R.string.app_name))
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true)
                                .setContentTitle(getText(R.string.notification_title))
                                .setContentText(textToShow);
                        nm.notify(1, mBuilder.build());
                    }
                }
                // Receivers registered with LocalBroadcastManager for "password_update" learn the
                // record changed. The service is then started, or sent a new command if it is
                // already running, with the PROVIDER_CHANGED extra.
                Intent passwordIntent = new Intent("password_update");
                LocalBroadcastManager.getInstance(this).sendBroadcast(passwordIntent);
                Intent serviceIntent = new Intent(this, CameraDisableService.class);
                serviceIntent.putExtra("starterApp", "PROVIDER_CHANGED");
                startService(serviceIntent);
                finish();
            } else {
                // With an email nothing is stored until the server answers, and onSuccess saves
                // the password on reply "0". Without a connection only a toast is shown and the
                // form stays open.
                if(NetworkUtils.isInternetOn(this)) {
                    ProgressDialogUtils.getInstance().showDialog(this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mode", "0");
                    params.put("app_id", "1");
                    params.put("email", email);
                    params.put("password", password);
                    // onSuccess only handles a callback whose url is "set_password", matching the
                    // tag passed here; the progress dialog stays up until onSuccess or onFailure
                    // dismisses it.
                    ApiCall.getInstance().setSendPassword(params, "set_password", this);
                } else {
                    Toast.makeText(this, R.string.err_internet_connection_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.set_password, menu);
        return true;
    }

    /**
     * Wired to the back icon by SetPasswordActivity_ViewBinding.
     */
    public void onBackClick() {
        finish();
    }

    @Override
    public void onPause() {
        // The ad view is paused before the activity pauses, resumed after it resumes, and
        // destroyed before the activity is destroyed.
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
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Compares the typed text, untrimmed, with the saved password exactly. Because
     * setPasswordButton trims before saving, a trailing space typed here makes the match fail. A
     * match stores the sentinel in slot 0, saves, broadcasts and restarts the service the same way
     * the local set path does.
     */
    public void unlockPassword(View view) {
        String unlockPassword = etUnlockPassword.getText().toString();
        String savedPassword = passRate[0];
        if (unlockPassword != null && unlockPassword.equals(savedPassword)) {
            passRate[0] = noPassword;
            FileUtils.getInstance().updatePasswordTxtFile(this, passRate);
            Intent passwordIntent = new Intent("password_update");
            LocalBroadcastManager.getInstance(SetPasswordActivity.this).sendBroadcast(passwordIntent);
            Intent serviceIntent = new Intent(this, CameraDisableService.class);
            serviceIntent.putExtra("starterApp", "PROVIDER_CHANGED");
            startService(serviceIntent);
            // When opened with the extra "source" set to "widget", it launches SimpleCameraDisable
            // before finishing; otherwise it just finishes back to the caller.
            String fromSource = getIntent().getStringExtra("source");
            if (fromSource != null && fromSource.equals("widget")) {
                AppUtils.getInstance().launchActivity(SetPasswordActivity.this, SimpleCameraDisable.class);
                finish();
            } else {
                finish();
            }
        } else {
            // A wrong entry clears the field and leaves the saved password unchanged.
            Toast.makeText(this, R.string.msg_wrong_password, Toast.LENGTH_LONG).show();
            etUnlockPassword.setText("");
        }
    }

    @Override
    public void onSuccess(Object url, Object response) {
        // Dismissed first so the dialog closes on every reply, including ones for other tags.
        ProgressDialogUtils.getInstance().dismissDialog();
        if (url.toString().equals("set_password")) {
            if (response != null) {
                // Reply "0" saves the password re-read from the field with slot 3 set to "1". It
                // posts the same provider notification as the local path, broadcasts and finishes,
                // but does not restart the service. Replies "1", "2" and "3" show the email,
                // password and mode errors. Any other string shows nothing, and a null reply shows
                // try-again.
                if (response.toString().equals("0")) {
                    Toast.makeText(this, R.string.success_password_sent_to_email, Toast.LENGTH_SHORT).show();
                    passRate[0] = etPassword.getText().toString().trim();
                    passRate[3] = "1";
                    FileUtils.getInstance().updatePasswordTxtFile(this, passRate);
                    if (myAppState[1].equals("2") &&
                            CameraDisableService.serviceIsRunning == 1) {
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        if (!locationManager.isProviderEnabled(networkProvider)) {
                            textToShow = (String) getText(R.string.notification_no_providers);
                            requiredIcon = R.drawable.alert_icon;

                            CameraDisableService.switchCamera(this, true);
                            CameraDisableService.networkProviderStatus = 0;
                            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CameraDisableService.getNotificationChannel(this));
                            mBuilder.setContentIntent(contentIntent)
                                    .setSmallIcon(requiredIcon)
                                    .setTicker(getText(R.string.app_name))
                                    .setWhen(System.currentTimeMillis())
                                    .setAutoCancel(true)
                                    .setContentTitle(getText(R.string.notification_title))
                                    .setContentText(textToShow);
                            nm.notify(1, mBuilder.build());
                        }
                    }
                    Intent passwordIntent = new Intent("password_update");
                    LocalBroadcastManager.getInstance(SetPasswordActivity.this).sendBroadcast(passwordIntent);
                    finish();
                } else if (response.toString().equals("1")) {
                    Toast.makeText(SetPasswordActivity.this, R.string.err_email_not_valid, Toast.LENGTH_SHORT).show();
                } else if (response.toString().equals("2")) {
                    Toast.makeText(SetPasswordActivity.this, R.string.err_password_not_valid, Toast.LENGTH_SHORT).show();
                } else if (response.toString().equals("3")) {
                    Toast.makeText(SetPasswordActivity.this, R.string.err_password_mode_not_valid, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.msg_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Object failed) {
        // Any failure is logged, the dialog dismissed and a server-issue toast shown. Nothing is
        // stored, so the user can retry.
        Log.d(SetPasswordActivity.class.getSimpleName(), "failure - " + failed);
        ProgressDialogUtils.getInstance().dismissDialog();
        Toast.makeText(this, R.string.err_server_issue, Toast.LENGTH_SHORT).show();
    }

    public void onForgotPassword(View v) {
        // Called through the send-password link bound in SetPasswordActivity_ViewBinding; opens
        // ForgotPasswordActivity with request code 1000.
        AppUtils.getInstance().launchActivityForResult(this, ForgotPasswordActivity.class, 1000);
    }
}
