/*
 * Sets up process-wide state when the app starts. onCreate stores the singleton, initialises the
 * ad SDK and migrates the state of installs still marked with app version "old". It then sets the
 * default font, opens the database, creates the service state file if absent, starts ad loading,
 * registers an airplane-mode receiver and publishes a launcher shortcut. Other code reaches this
 * object through getInstance for the database helper, interstitial ads and the ad mode checks, so
 * those calls only work after onCreate has run.
 */
package com.telvevan.simplecameradisable.application;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.StartServiceActivity;
import com.telvevan.simplecameradisable.database.DataBaseHelper;
import com.telvevan.simplecameradisable.receiver.AirplaneModeReceiver;
import com.telvevan.simplecameradisable.services.CameraDisableService;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.ui.activity.TransparentWidgetActivity;
import com.telvevan.simplecameradisable.utils.AdManager;
import com.telvevan.simplecameradisable.utils.AdsUtils;
import com.telvevan.simplecameradisable.utils.DatabaseUtil;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.Logger;

import java.util.Collections;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SimpleCameraDisableApp extends MultiDexApplication {

    /**
     * Set first in onCreate and never cleared, so getInstance returns null only before the
     * application is created.
     */
    private static SimpleCameraDisableApp iInstance;
    private DataBaseHelper dbHelper;
    private AdManager iAdManager;

    public static final String SWITCH_CAMERA_SHORTCUT_ID = "switch_camera";

    @Override
    public void onCreate() {
        super.onCreate();

        iInstance = this;
        Logger.e("Application", "OnCreate Application......");

        MobileAds.initialize(this);

        MySharedPreference sharedPreference = MySharedPreference.getInstance(this);
        // With no state file present, the new advertisement experience flag is turned on;
        // isOldUserExperience returns its inverse.
        if (!FileUtils.isStateFileExists(this)) {
            sharedPreference.setNewAdvertisementExperience(true);
        }

        //For Existing Device State
        if (MySharedPreference.getInstance(this).getAppVersion().equals("old")) {
            // When StateFile.txt's second entry is "2", this switches the last selected option to
            // BLOCK_BY_LOC_OPTION and starts the camera disable service through
            // StartServiceActivity.
            if (getFileStreamPath("StateFile.txt").exists()) {
                String[] state = FileUtils.getInstance().getStateFromTxtFile(this, "StateFile.txt");
                // A null second entry makes the code recreate the file and read it again before
                // the comparison.
                if (state[1] == null) {
                    FileUtils.getInstance().createStateTxtFile(this);
                    state = FileUtils.getInstance().getStateFromTxtFile(this, "StateFile.txt");
                }
                if (state[1].equals("2")) {
                    MySharedPreference.getInstance(this).setLastSelectedOption(MySharedPreference.BLOCK_BY_LOC_OPTION);

                    Intent starterService = new Intent(this, StartServiceActivity.class);
                    starterService.setPackage(getPackageName());
                    starterService.putExtra("screen_state", "on");
                    starterService.putExtra("starterApp", "BOOT_RECEIVER");
                    starterService.putExtra(StartServiceActivity.SERVICE_KEY_EXTRA, StartServiceActivity.CAMERA_DISABLE_SERVICE);
                    // Needed because the activity is started from the application context, which
                    // has no task of its own.
                    starterService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(starterService);

                    // The stored version leaves "old" only on this branch, so installs whose
                    // second entry is not "2" repeat this check at every start. If the package
                    // lookup throws, "new" is stored instead of a version code.
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        MySharedPreference.getInstance(this).setAppVersion(pInfo.versionCode + "");
                    } catch (Exception e) {
                        MySharedPreference.getInstance(this).setAppVersion("new");
                    }
                }
            }
        }

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // The database is opened once for the whole process, and getDatabaseHelper returns this
        // same helper.
        dbHelper = DataBaseHelper.getDataBaseHelper(getApplicationContext(), "simple_camera_disable_db.db");
        dbHelper.open();
        DatabaseUtil.getInstance(this);
        if (!getFileStreamPath("ServiceStateFile.txt").exists()) {
            CameraDisableService.createServiceStateTxtFile(this);
        }

        AdsUtils.initAdsLoading(this);
        iAdManager = new AdManager(this);

        IntentFilter airplaneModeFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        AirplaneModeReceiver airplaneModeReceiver = new AirplaneModeReceiver();
        // Registered on the application context with no unregister call, so it gets airplane mode
        // changes for as long as the process lives.
        registerReceiver(airplaneModeReceiver, airplaneModeFilter);

        createShortcuts();
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void createShortcuts() {
        // App shortcuts need API 25; on older versions nothing is published.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            Intent shortcutWidgetSettingsIntent = new Intent(this, TransparentWidgetActivity.class);
            shortcutWidgetSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutWidgetSettingsIntent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo switchCameraShortcut = new ShortcutInfo.Builder(this, SWITCH_CAMERA_SHORTCUT_ID)
                    .setShortLabel("Disable")
                    .setLongLabel(getString(R.string.disable_camera))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_widget_camera_enable))
                    .setIntent(shortcutWidgetSettingsIntent)
                    .build();

            // setDynamicShortcuts replaces the whole dynamic set, so after each start this
            // shortcut, with id SWITCH_CAMERA_SHORTCUT_ID, is the only dynamic one.
            shortcutManager.setDynamicShortcuts(Collections.singletonList(switchCameraShortcut));
        }
    }

    public DataBaseHelper getDatabaseHelper() {
        return dbHelper;
    }

    public static SimpleCameraDisableApp getInstance() {
        return iInstance;
    }

    public void showInterstitialAd() {
        // iAdManager is created in onCreate, so this method and setInterstitialLoadListener fail
        // if called before it.
        iAdManager.showInterstitialAd();
    }

    public void setInterstitialLoadListener(AdListener lAdListener) {
        iAdManager.setListener(lAdListener);
    }

    public boolean isOldUserExperience() {
        return !MySharedPreference.getInstance(this).getNewAdvertisementExperience();
    }

    public boolean isAdvertisementMode() {
        // Returns true when FileUtils.appState[6] is "0"; that array must already hold at least
        // seven entries.
        return FileUtils.appState[6].equals("0");
    }

}
