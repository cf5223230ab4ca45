/*
 * Shows two settings: the widget delay, read from slot 2 of the password record in encFile.txt,
 * and whether notifications are enabled for the app. Tapping the delay row opens a single-choice
 * dialog. The chosen position is mapped to minutes (0, 1, 5 or 15), stored in slot 2, and the
 * whole record is written back. The notification row opens the system app-details screen, and ads
 * follow the same appState entry 6 rule as SetPasswordActivity.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.utils.FileUtils;

public class SettingsActivity extends BaseActivity {
    TextView            tvHeaderTitle;
    TextView            tvWWDelay;
    TextView            tvNotificationStatus;
    AdView              mAdView;
    /**
     * Holds the whole password record, not just the delay, because onItemSelected writes back
     * every slot; slot 2 holds minutes as a string.
     */
    String []delayTime = new String[FileUtils.passAndRate.length];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);
        ButterKnife.bind(this);

        tvHeaderTitle.setText(R.string.configuration_menu);
        delayTime = FileUtils.getInstance().getPasswordFromTxtFile(this, "encFile.txt");
        // Integer.valueOf throws on a non-numeric slot. Any number other than 0, 1, 5 or 15 leaves
        // the delay text as laid out.
        switch (Integer.valueOf(delayTime[2])){
            case 0:
                tvWWDelay.setText(getString(R.string.widget_delay_info, "immediately"));
                break;

            case 1:
                tvWWDelay.setText(getString(R.string.widget_delay_info, "1 minute"));
                break;

            case 5:
                tvWWDelay.setText(getString(R.string.widget_delay_info, "5 minutes"));
                break;

            case 15:
                tvWWDelay.setText(getString(R.string.widget_delay_info, "15 minutes"));
                break;
            default:
                break;
        }
        try {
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

    @Override
    protected void onStart() {
        super.onStart();
        // Read in onStart so returning from the system settings screen shows the current state.
        tvNotificationStatus.setText(NotificationManagerCompat.from(this).areNotificationsEnabled() ? R.string.active : R.string.deactivated);
    }

    public void onWidgetDelayClicked() {
        int selectedItemPosition = 0;
        // Maps stored minutes to a dialog position: 0→0, 1→1, 5→2, 15→3, while an unknown value
        // preselects 0. onItemSelected reads positions back in the same order, so
        // R.array.delay_array is expected to list immediately, 1, 5 and 15 minutes in that order.
        switch (Integer.valueOf(delayTime[2])){
            case 0:
                tvWWDelay.setText(getString(R.string.widget_delay_info, "immediately"));
                selectedItemPosition = 0;
                break;

            case 1:
                tvWWDelay.setText(getString(R.string.widget_delay_info, "1 minute"));
                selectedItemPosition = 1;
                break;

            case 5:
                tvWWDelay.setText(getString(R.string.widget_delay_info, "5 minutes"));
                selectedItemPosition = 2;
                break;

            case 15:
                tvWWDelay.setText(getString(R.string.widget_delay_info, "15 minutes"));
                selectedItemPosition = 3;
                break;
            default:
                break;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.widget_delay_title);
        final String[] items = getResources().getStringArray(R.array.delay_array);
        // Picking an item closes the dialog and saves at once; the dialog has no confirm button.
        alertDialog.setSingleChoiceItems(items, selectedItemPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                onItemSelected(i);
            }
        });

        alertDialog.show();
    }

    public void setNotification(){
        // Opens the system app-details screen for this package, where notifications can be
        // changed; onStart refreshes the status on return.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void onBackClick(){
        finish();
    }

    // Stores the delay picked in the widget delay dialog
    public void onItemSelected(int position) {
        // For example, the third item (position 2) stores "5" and shows "5 minutes". An
        // out-of-range position changes nothing but still writes the record back.
        switch (position) {
            case 0:
                delayTime[2] = "0";
                tvWWDelay.setText(getString(R.string.widget_delay_info, "immediately"));
                break;

            case 1:
                delayTime[2] = "1";
                tvWWDelay.setText(getString(R.string.widget_delay_info, "1 minute"));
                break;

            case 2:
                delayTime[2] = "5";
                tvWWDelay.setText(getString(R.string.widget_delay_info, "5 minutes"));
                break;

            case 3:
                delayTime[2] = "15";
                tvWWDelay.setText(getString(R.string.widget_delay_info, "15 minutes"));
                break;
        }
        FileUtils.getInstance().updatePasswordTxtFile(this, delayTime);
    }

    public void onNothingSelected(AdapterView<?> arg0) {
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
}
