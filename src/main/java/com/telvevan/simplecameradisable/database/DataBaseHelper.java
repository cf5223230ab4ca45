/*
 * Opens the app's SQLite database under a name the caller passes, at schema version 1, and creates
 * the whitelist table on first open. Each getDataBaseHelper call builds a new helper, and getDb
 * returns null until open has run.
 */
package com.telvevan.simplecameradisable.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database; it holds the whitelist choices.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_WHITE_LIST = "white_list_app";
    private static final int DB_VERSION = 1;

    private SQLiteDatabase db;

    private DataBaseHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    public static DataBaseHelper getDataBaseHelper(Context context, String name) {
        return new DataBaseHelper(context, name);
    }

    public void open() {
        db = getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // package_name is the primary key, so each app has one row; is_sel defaults to 0, meaning
        // not whitelisted.
        database.execSQL("CREATE TABLE " + TABLE_WHITE_LIST
                + " (package_name TEXT PRIMARY KEY, name TEXT, is_sel INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
