/*
 * Keeps three small text files of settings in the app's private files dir. Each file is mirrored
 * in a static array of fixed length (16, 4 and 11) that other code reads directly.
 * createAndCheckFiles fills in defaults for any missing file at start, the init methods load each
 * file into its array, and each update method writes a file and swaps in the written copy as the
 * new array in one step. read and write are the shared line codec: one value per line, UTF-8, with
 * the array length as the line limit.
 */
package com.telvevan.simplecameradisable.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The app's state files, one value a line in the files dir, and their cached copies. A line that
 * is missing reads as null. Writing a file also refreshes its cached array.
 */
public class FileUtils {

    public static final String STATE_FILE = "StateFile.txt";
    public static final String PASSWORD_FILE = "encFile.txt";
    public static final String TIME_FILE = "TimeFile.txt";

    public static String[] appState = new String[16];
    public static String[] passAndRate = new String[4];
    public static String[] daytimeState = new String[11];

    private static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    public static boolean isStateFileExists(Context context) {
        return context.getFileStreamPath(STATE_FILE).exists();
    }

    /**
     * Only missing files get defaults; an existing file is left as it is, whatever it contains.
     */
    public void createAndCheckFiles(Context context) {
        if (!isStateFileExists(context)) {
            createStateTxtFile(context);
        }
        if (!context.getFileStreamPath(PASSWORD_FILE).exists()) {
            // Four values fill passAndRate; slot 0 here is the value MainScreenTest writes back to
            // lift a password.
            updatePasswordTxtFile(context, new String[]{"NoPasswordForMeToday", "0", "0", "0"});
        }
        if (!context.getFileStreamPath(TIME_FILE).exists()) {
            updateTimeTxtFile(context, new String[]{"09:00 am", "05:00 pm",
                    "0", "0", "0", "0", "0", "0", "0", "101", "102"});
        }
    }

    public void initState(Context context) {
        appState = getStateFromTxtFile(context, STATE_FILE);
    }

    public void initPassword(Context context) {
        passAndRate = getPasswordFromTxtFile(context, PASSWORD_FILE);
    }

    public void initDayTime(Context context) {
        daytimeState = getTimeFromTxtFile(context, TIME_FILE);
    }

    /** Admin off, no block, no place and radius yet, free version. */
    public void createStateTxtFile(Context context) {
        updateStateTxtFile(context, new String[]{"0", "0", "", "", "", "0", "0"});
    }

    public String[] getStateFromTxtFile(Context context, String fileName) {
        // The line limit comes from the cached array's length, which write keeps fixed, so reading
        // never changes the array sizes.
        return read(context, fileName, appState.length);
    }

    public void updateStateTxtFile(Context context, String[] state) {
        appState = write(context, STATE_FILE, state, appState.length);
    }

    public String[] getPasswordFromTxtFile(Context context, String fileName) {
        return read(context, fileName, passAndRate.length);
    }

    public void updatePasswordTxtFile(Context context, String[] values) {
        passAndRate = write(context, PASSWORD_FILE, values, passAndRate.length);
    }

    public String[] getTimeFromTxtFile(Context context, String fileName) {
        return read(context, fileName, daytimeState.length);
    }

    public void updateTimeTxtFile(Context context, String[] values) {
        daytimeState = write(context, TIME_FILE, values, daytimeState.length);
    }

    public static String[] read(Context context, String fileName, int size) {
        String[] lines = new String[size];
        // A missing file reads as all nulls rather than failing.
        if (!context.getFileStreamPath(fileName).exists()) {
            return lines;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), "UTF-8"));
            try {
                for (int i = 0; i < size; i++) {
                    // Past the end of the file readLine returns null, so a short file leaves the
                    // remaining slots null; on an IOException the lines read so far are kept.
                    lines[i] = reader.readLine();
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Logger.e("Reading " + fileName + " failed: " + e);
        }
        return lines;
    }

    /**
     * Writes the values up to the last one set, a null before it as an empty line, and returns
     * them as the new cached array.
     */
    public static String[] write(Context context, String fileName, String[] values, int size) {
        String[] copy = new String[size];
        // Values beyond size are dropped, and fewer values leave nulls at the end.
        System.arraycopy(values, 0, copy, 0, Math.min(size, values.length));
        int count = size;
        // Trailing nulls are trimmed: the state defaults fill 7 of 16 slots, so count ends at 7
        // and seven lines are written, the three empty strings among them as empty lines.
        while (count > 0 && copy[count - 1] == null) {
            count--;
        }
        try {
            Writer writer = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), "UTF-8");
            try {
                for (int i = 0; i < count; i++) {
                    // A null before the last value is written as an empty line, so it reads back
                    // as an empty string, not null.
                    writer.write((copy[i] == null ? "" : copy[i]) + "\n");
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Logger.e("Writing " + fileName + " failed: " + e);
        }
        // The copy is returned even when writing failed, so the cache can then hold values the
        // file lacks.
        return copy;
    }
}
