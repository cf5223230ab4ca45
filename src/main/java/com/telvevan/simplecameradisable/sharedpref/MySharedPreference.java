/*
 * Keeps the app's settings in one private preferences file named "cameraless" behind a lazily
 * created singleton. getInstance must run before any other member, because it fills the static
 * preferences and editor that every getter and setter uses; getSharedPref returns null until then.
 * Most setters write through one shared editor, so a commit or apply from any of them also writes
 * whatever other setters left pending on it. Getters read straight from the preferences and fall
 * back to a default chosen for each key.
 */
package com.telvevan.simplecameradisable.sharedpref;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MySharedPreference {
    private static MySharedPreference uniqInstance = null;
    private static Context _context;
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor editor;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    private static final int PRIVATE_MODE = 0;

    /**
     * Values for the stored selected option; setLastSelectedOption accepts any int, but
     * getLastSelectedOptionNormal only returns these three for non-negative stored values.
     */
    public static final int BLOCK_BY_DAY_OPTION = 0;
    public static final int BLOCK_MANUALLY_OPTION = 1;
    public static final int BLOCK_BY_LOC_OPTION = 2;

    //variables
    private static final String PREF_NAME = "cameraless";
    private static final String PREF_MANUAL_UNBLOCK = "ManualUnblock";

    private static final String TERMS_SHOWN = "TermsSHown";
    private static final String ANDROID_R_WARNING_SHOWN = "AndroidRWarningShown";
    private static final String USER_ID = "UserId";

    private static final String PAYMENT_VERIFIED = "Verified";

    // extra_add_since_84
    private static final String PREF_NAME_NEW_ADVERTISEMENT_EXPERIENCE = "extra_add_since_84";

    private MySharedPreference() {
    }

    /**
     * Synchronized so two threads cannot both create the instance. Only the first call's context
     * is kept; later calls return the existing instance and ignore their argument.
     */
    public static synchronized MySharedPreference getInstance(Context context) {

        if (uniqInstance == null) {
            _context = context;
            mPreferences = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            editor = mPreferences.edit();
            uniqInstance = new MySharedPreference();
        }

        return uniqInstance;
    }

    public static SharedPreferences getSharedPref(){
        return mPreferences;
    }

    /**
     * Removes every key in this file, including the user id, so the next getUserId call generates
     * a new one.
     */
    public void resetAll() {
        editor.clear();
        editor.commit();
    }

    public void setLastSelectedOption(int n) {
        editor.putInt("select_option", n);
        editor.commit();
    }

    public int getLastSelectedOption() {
        // Defaults to the manual option when nothing has been saved.
        return mPreferences.getInt("select_option", BLOCK_MANUALLY_OPTION);
    }

    public int getLastSelectedOptionNormal() {
        // Folds the stored value into the range 0 to 2; for example, a stored 4 gives 4 % 3 = 1,
        // the manual option.
        return getLastSelectedOption() % 3;
    }

    public void setAppVersion(String val) {
        editor.putString("app_version", val);
        editor.commit();
    }

    public String getAppVersion() {
        return mPreferences.getString("app_version", "old");
    }

    public String getClearlyAppVersion() {
        // Reads the same key as getAppVersion but returns null instead of "old" when it is unset,
        // so a caller can tell "never saved" apart from a saved value.
        return mPreferences.getString("app_version", null);
    }



    public void setTimeOptions(boolean isAcceptVal) {
        editor.putBoolean("time_option", isAcceptVal);
        editor.commit();
    }

    public boolean getTimeOptions() {
        return mPreferences.getBoolean("time_option", true);
    }


    public void setOpenWhitelistApp(String package_name) {
        editor.putString("white_list_app_package", package_name);
        editor.commit();
    }

    public String getWhiteListApp() {
        return mPreferences.getString("white_list_app_package", "");
    }

    public void setOpenWhiteListAppCount(int count_open) {
        editor.putInt("white_list_open_count", count_open);
        editor.commit();
    }

    public int getOpenWhiteListApp() {
        return mPreferences.getInt("white_list_open_count", 0);
    }


    public void setAdsState(int state_val) {
        editor.putInt("ads_state", state_val);
        editor.commit();
    }

    public int getAdsState() {
        return mPreferences.getInt("ads_state", 0);
    }




    /*****
     * extra_add_since_84
     * */
    public boolean getNewAdvertisementExperience() {
        return mPreferences.getBoolean(PREF_NAME_NEW_ADVERTISEMENT_EXPERIENCE, false);
    }

    public void setNewAdvertisementExperience(boolean isAcceptVal) {
        editor.putBoolean(PREF_NAME_NEW_ADVERTISEMENT_EXPERIENCE, isAcceptVal);
        editor.commit();
    }



    @SuppressLint("CommitPrefEdits")
    public void setManualUnblockTime(long time){
        editor.putLong(PREF_MANUAL_UNBLOCK,time).commit();
    }

    public long getManualUnblockTime(){
        // Returns zero when no unblock time has been stored.
        return mPreferences.getLong(PREF_MANUAL_UNBLOCK,0);
    }

    @SuppressLint("ApplySharedPref")
    public void setTermsShown(boolean shown){
        // apply updates memory at once and writes to disk in the background, unlike the
        // synchronous commit used by most other setters.
        editor.putBoolean(TERMS_SHOWN,shown).apply();
    }

    public boolean getTermsShown(){
        return mPreferences.getBoolean(TERMS_SHOWN,false);
    }

    @SuppressLint("ApplySharedPref")
    public void setAndroidRWarningShown(boolean shown){
        editor.putBoolean(ANDROID_R_WARNING_SHOWN,shown).apply();
    }

    public boolean getAndroidRWarningShown(){
        return mPreferences.getBoolean(ANDROID_R_WARNING_SHOWN,false);
    }


    public String getUserId(){
        // The id is created once: on the first read a random UUID is stored with its own editor,
        // so later calls return the same value until resetAll clears it.
        String uid = mPreferences.getString(USER_ID,null);
        if (uid == null){
            uid = UUID.randomUUID().toString();
            mPreferences.edit().putString(USER_ID,uid).apply();
        }
        return uid;
    }



    public boolean paymentVerified() {
        return mPreferences.getBoolean(PAYMENT_VERIFIED,false);
    }

    public void setPaymentVerified(boolean verified){
        // Uses a fresh editor rather than the shared one, so only this key is written.
        mPreferences.edit().putBoolean(PAYMENT_VERIFIED,verified).apply();
    }



}
