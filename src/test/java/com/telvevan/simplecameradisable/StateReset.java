/*
 * Clears by reflection each static field named in SINGLETONS, replaces the three FileUtils arrays
 * with new arrays of the same length holding only nulls, zeroes two CameraDisableService counters
 * and switches ButterKnife's click gate back on. The test classes call reset() first in setUp.
 */
package com.telvevan.simplecameradisable;

import com.telvevan.simplecameradisable.services.CameraDisableService;
import com.telvevan.simplecameradisable.utils.FileUtils;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields across the tests of one JVM: this clears the app's singletons so
 * each test starts as a fresh install does.
 */
public final class StateReset {

    /**
     * Each row is a class name and one of its static fields; a misspelt name throws, which reset
     * wraps.
     */
    private static final String[][] SINGLETONS = {
            {"com.telvevan.simplecameradisable.sharedpref.MySharedPreference", "uniqInstance"},
            {"com.telvevan.simplecameradisable.retrofit.ApiCall", "instance"},
            {"com.telvevan.simplecameradisable.retrofit.PaymentwallClient", "client"},
            {"com.telvevan.simplecameradisable.utils.ProgressDialogUtils", "instance"},
            {"com.telvevan.simplecameradisable.utils.DatabaseUtil", "instance"},
            {"com.telvevan.simplecameradisable.utils.FileUtils", "instance"},
            {"com.telvevan.simplecameradisable.utils.AppUtils", "instance"},
            {"com.telvevan.simplecameradisable.services.CameraDisableService", "running"},
    };

    private StateReset() {
    }

    public static void reset() {
        try {
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                // Null receiver because the field is static.
                field.set(null, null);
            }
            // Same length, so slot indexes used elsewhere still fit, though every slot is now
            // null.
            FileUtils.appState = new String[FileUtils.appState.length];
            FileUtils.passAndRate = new String[FileUtils.passAndRate.length];
            FileUtils.daytimeState = new String[FileUtils.daytimeState.length];
            CameraDisableService.serviceIsRunning = 0;
            CameraDisableService.networkProviderStatus = 0;
            // ButterKnife drops clicks until a posted task runs, which a test may leave unrun.
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked so setUp methods need no throws clause for reflection.
            throw new IllegalStateException(e);
        }
    }
}
