/*
 * Runs the main screen of a camera blocker. It loads the shared state arrays of FileUtils
 * (appState, passAndRate, daytimeState) in onCreate, before any handler reads them. It then shows
 * whether the camera is blocked and moves between three block modes (manual, by time, by
 * location), and endModesBesides keeps only the chosen mode alive. Tapping the circle toggles the
 * camera through AppUtils once device admin rights exist, but freeing it while a password is set
 * goes through SetPasswordActivity, and passwordReceiver completes the free when the password is
 * later removed. Local broadcasts close this screen or refresh the password state.
 */
package com.telvevan.simplecameradisable;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.adapter.LeftMenuAdapter;
import com.telvevan.simplecameradisable.adapter.WhiteListAppListAdapter;
import com.telvevan.simplecameradisable.application.SimpleCameraDisableApp;
import com.telvevan.simplecameradisable.interfaces.IASCommon;
import com.telvevan.simplecameradisable.services.CameraDisableService;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.ui.activity.AboutActivity;
import com.telvevan.simplecameradisable.ui.activity.BaseActivity;
import com.telvevan.simplecameradisable.ui.activity.BuyProVersionActivity;
import com.telvevan.simplecameradisable.ui.activity.DisableByLocationActivity;
import com.telvevan.simplecameradisable.ui.activity.DisableByTimeActivity;
import com.telvevan.simplecameradisable.ui.activity.SetPasswordActivity;
import com.telvevan.simplecameradisable.ui.activity.SettingsActivity;
import com.telvevan.simplecameradisable.ui.views.SemiCircle;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.DatabaseUtil;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.LocaleHelper;

/**
 * Main screen: camera status circle that blocks or frees the camera by hand, the three block
 * options, the left menu, uninstall, the banner and the rate dialog.
 */
public class SimpleCameraDisable extends BaseActivity implements IASCommon {

    /**
     * Set in onCreate from AppUtils.isEmulator, so it stays false until this screen has been
     * created once; being public static, other classes can read it.
     */
    public static boolean isEmulatorMode;

    /**
     * Sentinel kept in passAndRate[0] when no password is set; any other value means freeing the
     * camera needs the password. FireSettingReceiver compares against the same literal, so both
     * must change together.
     */
    static final String NO_PASSWORD = "NoPasswordForMeToday";
    /**
     * Request code for the device admin screen; onActivityResult refreshes the status for this
     * code whatever the result, because the user may or may not have granted admin.
     */
    static final int REQUEST_ADMIN = 1;
    /** passAndRate[1] counts starts; the rate dialog shows from this start on, "-1" once answered. */
    static final int RATE_AFTER_STARTS = 3;
    /**
     * Prefix to which the package name is appended to form the store page, used by the share text
     * and by "rate now".
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until then, and ButterKnife
     * needs them non-private.
     */
    DrawerLayout mDrawerLayout;
    ListView mDrawerMenu;
    FrameLayout mDrawerView;
    View mDrawerScrim;
    Toolbar toolbar;
    TextView tvToolBarTitle;
    SemiCircle semiCircle;
    ImageView ivCameraDisable;
    ImageView ivCircleState;
    RelativeLayout rlArrow;
    TextView tvCameraStatus;
    TextView tvCircleStatus;
    RelativeLayout rlCircleBg;
    ImageView icArrow;
    ImageView icCircleIcon;
    ImageView ivCircleProImage;
    ImageView ivCircleProImageTime;
    ImageView ivUninstall;
    RelativeLayout locationBtn;
    RelativeLayout timeLayout;
    RelativeLayout manualBlock;
    ImageView manualImage;
    TextView tvCameraIs;
    RelativeLayout rlIconTextCircle;
    TextView tvUninstallText;
    AdView mAdView;
    /**
     * The in-screen rate prompt, shown or hidden by countStartForRating and hidden by its three
     * answer handlers.
     */
    View dialogRate;

    /**
     * Kept so the menu texts can be reset after a language change.
     */
    private LeftMenuAdapter leftMenuAdapter;
    /**
     * Names CameraDeviceAdminReceiver as the device admin; onUninstall removes this admin.
     */
    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;
    /** Set when an unblock waits for the password to be unlocked. */
    private boolean unblockAfterUnlock;

    /**
     * Closes this screen on the local "finish_main_view" broadcast; registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private final BroadcastReceiver passwordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads passAndRate from its file first, because the static copy still holds the
            // password seen before the change.
            FileUtils.getInstance().initPassword(SimpleCameraDisable.this);
            // Frees the camera only when a free was asked for while a password was set and the
            // password has now been removed; the flag is cleared first so a later broadcast can't
            // free it again.
            if (unblockAfterUnlock && NO_PASSWORD.equals(FileUtils.passAndRate[0])) {
                unblockAfterUnlock = false;
                setCameraBlocked(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before any of them is touched below.
        setContentView(R.layout.activity_simple_camera_disable);
        ButterKnife.bind(this);
        isEmulatorMode = AppUtils.getInstance().isEmulator();
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, CameraDeviceAdminReceiver.class);
        // Files are created or checked before initState and initPassword fill the static arrays
        // that the click handlers, showStatus and countStartForRating read.
        FileUtils.getInstance().createAndCheckFiles(this);
        FileUtils.getInstance().initState(this);
        FileUtils.getInstance().initPassword(this);

        tvToolBarTitle.setText(R.string.app_name);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mDrawerView);
            }
        });
        // The adapter gets this screen as its IASCommon listener, so menu taps come back through
        // onResponse.
        leftMenuAdapter = new LeftMenuAdapter(this, this);
        mDrawerMenu.setAdapter(leftMenuAdapter);

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProOptionClicked(MySharedPreference.BLOCK_BY_DAY_OPTION, DisableByTimeActivity.class);
            }
        });
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProOptionClicked(MySharedPreference.BLOCK_BY_LOC_OPTION, DisableByLocationActivity.class);
            }
        });
        manualBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual mode only ends the other modes and marks itself chosen; the camera keeps
                // its current block until the circle is tapped.
                endModesBesides(MySharedPreference.BLOCK_MANUALLY_OPTION);
                MySharedPreference.getInstance(SimpleCameraDisable.this).setLastSelectedOption(MySharedPreference.BLOCK_MANUALLY_OPTION);
                showStatus();
            }
        });

        SimpleCameraDisableApp app = SimpleCameraDisableApp.getInstance();
        // With ads on, the banner loads and an interstitial is shown unless isOldUserExperience is
        // true; otherwise the banner and the pro badges on the time and location buttons are
        // hidden.
        if (app.isAdvertisementMode()) {
            mAdView.loadAd(new AdRequest.Builder().build());
            if (!app.isOldUserExperience()) {
                app.showInterstitialAd();
            }
        } else {
            mAdView.setVisibility(View.GONE);
            ivCircleProImage.setVisibility(View.GONE);
            ivCircleProImageTime.setVisibility(View.GONE);
        }
        // Must come after initPassword, since it reads and writes passAndRate[1].
        countStartForRating();

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach them.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(finishReceiver, new IntentFilter("finish_main_view"));
        broadcastManager.registerReceiver(passwordReceiver, new IntentFilter("password_update"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
        // Refreshed on every resume, since the widget, the service or an alarm may have changed
        // the camera meanwhile.
        showStatus();
    }

    @Override
    protected void onPause() {
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        // Unregistered here so the manager keeps no reference to the finished screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passwordReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADMIN) {
            showStatus();
        }
    }

    /** Shows the camera state, and the chosen option as the selected mode button. */
    private void showStatus() {
        // The block state is read from AppUtils each time, not kept in a field.
        boolean blocked = AppUtils.getInstance().isCameraBlocked(this);
        // All texts are set again from resources so that a language change shows without
        // recreating the screen.
        tvToolBarTitle.setText(R.string.app_name);
        tvCameraIs.setText(R.string.txt_camera_is);
        tvCameraStatus.setText(blocked ? R.string.txt_blocked : R.string.txt_free);
        tvCircleStatus.setText(blocked ? R.string.txt_tap_to_free : R.string.txt_tap_to_block);
        tvUninstallText.setText(R.string.txt_uninstall);
        ivCircleState.setSelected(blocked);
        ivCameraDisable.setSelected(blocked);
        // Exactly one of the three buttons is selected when the stored option equals one of the
        // three constants, and none otherwise.
        int option = MySharedPreference.getInstance(this).getLastSelectedOptionNormal();
        timeLayout.setSelected(option == MySharedPreference.BLOCK_BY_DAY_OPTION);
        manualBlock.setSelected(option == MySharedPreference.BLOCK_MANUALLY_OPTION);
        locationBtn.setSelected(option == MySharedPreference.BLOCK_BY_LOC_OPTION);
    }

    private void setCameraBlocked(boolean block) {
        // The manual option is recorded before the camera changes, so the showStatus below marks
        // the manual button.
        MySharedPreference.getInstance(this).setLastSelectedOption(MySharedPreference.BLOCK_MANUALLY_OPTION);
        AppUtils.getInstance().enableCamera(this, block);
        showStatus();
    }

    public void onCircleClicked() {
        // Without admin rights the tap only asks for admin and returns; the toggle is not replayed
        // afterwards, onActivityResult merely refreshes the status.
        if (!AppUtils.getInstance().isAdminRights(this)) {
            startActivityForResult(AppUtils.getInstance().adminRequestIntent(this), REQUEST_ADMIN);
            return;
        }
        boolean blocked = AppUtils.getInstance().isCameraBlocked(this);
        // The password is reloaded so a password set or removed on another screen is seen here.
        FileUtils.getInstance().initPassword(this);
        // Only freeing is guarded: blocking never asks for the password. For example, blocked with
        // passAndRate[0] "abc" sets the flag, shows the toast and opens the password screen, and
        // the camera is freed if passwordReceiver later finds the sentinel.
        if (blocked && !NO_PASSWORD.equals(FileUtils.passAndRate[0])) {
            unblockAfterUnlock = true;
            Toast.makeText(this, R.string.msg_unlock_to_free, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, SetPasswordActivity.class));
            return;
        }
        setCameraBlocked(!blocked);
    }

    private void onProOptionClicked(int option, Class<?> screen) {
        // appState[6] "1" marks the pro version; without it the tap leads to the buy screen and no
        // mode changes.
        if ("1".equals(FileUtils.appState[6])) {
            endModesBesides(option);
            MySharedPreference.getInstance(this).setLastSelectedOption(option);
            if (option == MySharedPreference.BLOCK_BY_LOC_OPTION) {
                // The block by location: the disable service follows the place stored on its screen.
                FileUtils.appState[1] = "2";
                FileUtils.getInstance().updateStateTxtFile(this, FileUtils.appState);
                startService(new Intent(this, CameraDisableService.class));
            } else {
                // The block by time: its alarms follow the days and times stored on its screen.
                AppUtils.getInstance().disableCameraTime(this, AppUtils.ALARM_TIME);
            }
            // The option's screen opens after its mode is already active.
            startActivity(new Intent(this, screen));
        } else {
            startActivity(new Intent(this, BuyProVersionActivity.class));
        }
    }

    /**
     * One mode is on at a time: choosing one cancels the block by time's alarms (and its
     * notification) and ends the block by location, keeping the camera's current block.
     */
    private void endModesBesides(int option) {
        if (option != MySharedPreference.BLOCK_BY_DAY_OPTION) {
            // Loads daytimeState so entries [9] and [10] hold the ids of the two time alarms; both
            // must parse as integers.
            FileUtils.getInstance().initDayTime(this);
            AppUtils.getInstance().cancelAlarm(this, Integer.parseInt(FileUtils.daytimeState[9]), AppUtils.ALARM_TIME, false);
            AppUtils.getInstance().cancelAlarm(this, Integer.parseInt(FileUtils.daytimeState[10]), AppUtils.ALARM_TIME, false);
            AppUtils.getInstance().setNotificationView(this, false);
        }
        // Reads the state file afresh instead of the static appState.
        String[] state = FileUtils.getInstance().getStateFromTxtFile(this, FileUtils.STATE_FILE);
        // Location mode ends only if it was on. Entry [1] then becomes "1" or "0" from the
        // camera's present state, so a camera blocked inside the area stays blocked after the
        // switch.
        if (option != MySharedPreference.BLOCK_BY_LOC_OPTION && "2".equals(state[1])) {
            state[1] = AppUtils.getInstance().isCameraBlocked(this) ? "1" : "0";
            FileUtils.getInstance().updateStateTxtFile(this, state);
            CameraDisableService.stop(this);
        }
    }

    public void onUninstall() {
        // With admin active, the flag is set before removal so the receiver's onDisabled sees it;
        // without admin there is nothing to remove and the app details screen opens directly.
        if (AppUtils.getInstance().isAdminRights(this)) {
            // The admin receiver's onDisabled opens the app details once the admin is gone.
            AppUtils.getInstance().setUninstallAppIntent(true);
            devicePolicyManager.removeActiveAdmin(adminComponent);
        } else {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
        }
        // This screen's finishReceiver listens for "finish_main_view", so this broadcast does not
        // close it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_view"));
    }

    @Override
    public void onResponse(String type, String value) {
        // Only value picks the action; type is ignored, and an unknown value just closes the
        // drawer.
        mDrawerLayout.closeDrawer(mDrawerView);
        switch (value) {
            case "about":
                startActivity(new Intent(this, AboutActivity.class).putExtra("fromWhere", "Main"));
                break;
            case "settings":
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case "share":
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.txt_share_message, STORE_LINK + getPackageName()));
                startActivity(Intent.createChooser(share, getString(R.string.txt_share)));
                break;
            case "language":
                showLanguageDialog();
                break;
            case "password":
                startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case "whitelist":
                showWhiteListDialog();
                break;
            case "buy_mic":
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BuyProVersionActivity.MICBLOCKER_PLAY_MARKET)));
                break;
            default:
                break;
        }
    }

    private void showLanguageDialog() {
        // The language_codes and language_names arrays must list languages in the same order,
        // since the tapped index of the names picks the code.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_language)
                .setItems(R.array.language_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocaleHelper.setLocale(SimpleCameraDisable.this, codes[which]);
                        // After setLocale, the menu and the status texts are refreshed by hand,
                        // since shown texts don't change on their own.
                        leftMenuAdapter.resetResourcesLocale();
                        showStatus();
                    }
                })
                .show();
    }

    private void showWhiteListDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_white_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_white_list);
        // The adapter lists the apps stored in the database and reports taps to this screen; the
        // OK button only dismisses the dialog.
        recyclerView.setAdapter(new WhiteListAppListAdapter(this, DatabaseUtil.getInstance(this).getWhiteListApps(), this));
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_whitelist)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void countStartForRating() {
        int starts;
        try {
            // passAndRate[1] counts starts; a null or non-numeric value makes parseInt throw
            // NumberFormatException and counts as 0.
            starts = Integer.parseInt(FileUtils.passAndRate[1]);
        } catch (NumberFormatException e) {
            starts = 0;
        }
        // A negative count (the "-1" saved after an answer) is never raised, so the next line
        // hides the prompt for good. For example, "-1" gives 0 < 3 and the prompt stays hidden.
        if (starts >= 0) {
            saveRateState(String.valueOf(starts + 1));
        }
        // For example, a stored "2" is saved as "3", and 3 >= RATE_AFTER_STARTS shows the prompt,
        // which keeps showing on each later start until answered.
        dialogRate.setVisibility(starts + 1 >= RATE_AFTER_STARTS ? View.VISIBLE : View.GONE);
    }

    private void saveRateState(String state) {
        FileUtils.passAndRate[1] = state;
        // The whole passAndRate array is written, so the password in [0] is written back along
        // with the count.
        FileUtils.getInstance().updatePasswordTxtFile(this, FileUtils.passAndRate);
    }

    public void onDialogLaterClick() {
        // "0" restarts the count: the prompt returns on the third start after this (saved as 1, 2,
        // then 3).
        saveRateState("0");
        dialogRate.setVisibility(View.GONE);
    }

    public void onDialogNoClick() {
        // "-1" ends the counting permanently.
        saveRateState("-1");
        dialogRate.setVisibility(View.GONE);
    }

    public void onDialogRateNowClick() {
        // Marked answered before the store opens, so the prompt won't return.
        saveRateState("-1");
        dialogRate.setVisibility(View.GONE);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + getPackageName())));
    }
}
