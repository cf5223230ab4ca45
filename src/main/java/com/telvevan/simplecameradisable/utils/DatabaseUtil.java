/*
 * Builds the whitelist screen's list from the package manager and keeps each app's selection in
 * the white-list table of the database that the application object holds. getWhiteListApps joins
 * the two sources: it picks launcher apps that request the camera and reads each one's stored
 * is_sel. updateWhiteListApp writes a choice back. Both go through db(), which fetches the
 * database again on each call instead of caching it.
 */
package com.telvevan.simplecameradisable.utils;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvevan.simplecameradisable.application.SimpleCameraDisableApp;
import com.telvevan.simplecameradisable.database.DataBaseHelper;
import com.telvevan.simplecameradisable.model.WhiteListAppBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Whitelist storage on the application's database.
 */
public class DatabaseUtil {

    private static DatabaseUtil instance;
    private Context context;

    private DatabaseUtil(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized DatabaseUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseUtil(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return SimpleCameraDisableApp.getInstance().getDatabaseHelper().getDb();
    }

    /**
     * Launchable apps other than this one that ask for the camera, with their stored isSel.
     */
    public List<WhiteListAppBean> getWhiteListApps() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<WhiteListAppBean> apps = new ArrayList<>();
        // Flags 0 lists every launcher activity, so a package with several launcher activities is
        // added once per activity.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(context.getPackageName())
                    && asksForCamera(pm, pkg)) {
                apps.add(new WhiteListAppBean(info.loadLabel(pm).toString(), pkg, getIsSel(pkg)));
            }
        }
        return apps;
    }

    private boolean asksForCamera(PackageManager pm, String pkg) {
        try {
            // A package that vanished between the two queries, or that requests no permissions at
            // all (a null array), counts as not asking for the camera.
            String[] permissions = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
            return permissions != null && Arrays.asList(permissions).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private int getIsSel(String packageName) {
        Cursor cursor = db().rawQuery("SELECT is_sel FROM " + DataBaseHelper.TABLE_WHITE_LIST
                + " WHERE package_name = ?", new String[]{packageName});
        try {
            // No stored row reads as 0, so an app that was never toggled shows as unselected.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void updateWhiteListApp(WhiteListAppBean app) {
        ContentValues values = new ContentValues();
        values.put("package_name", app.getPackageName());
        values.put("name", app.getName());
        values.put("is_sel", app.getIsSel());
        // CONFLICT_REPLACE deletes any row that clashes with a unique or primary key of the table
        // before it inserts, so where those keys match, a repeat save replaces the row instead of
        // failing.
        db().insertWithOnConflict(DataBaseHelper.TABLE_WHITE_LIST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
