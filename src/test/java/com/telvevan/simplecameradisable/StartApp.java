/*
 * Starts both local servers and points the app at them through the base_url and paymentwall_url
 * properties. It then opens whatever activity the manifest's launcher intent names with a full
 * setup(), prints its visible texts and saves its window as a PNG before stopping the servers. The
 * properties are set before the activity is built, so any request it sends goes to these servers.
 */
package com.telvevan.simplecameradisable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvevan.simplecameradisable.stubs.PasswordServer;
import com.telvevan.simplecameradisable.stubs.PaymentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): Robolectric plays the device; the manifest creates the application, the
 * launcher's activity opens through the real classes, its texts are printed and its window saved as
 * target/start.png. The stand-in servers run in this process. Not a test: the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The password server keeps its files under target/password-server.
        PasswordServer passwordServer = PasswordServer.start(new File("target/password-server"));
        PaymentServer paymentServer = PaymentServer.start();
        System.setProperty("simplecameradisable.base_url", passwordServer.baseUrl());
        System.setProperty("simplecameradisable.paymentwall_url", paymentServer.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("Screen: " + activity.getClass().getName());
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // Sized from the laid-out window; the configured w400dp-h760dp at xhdpi, two pixels per
        // dp, gives an 800 by 1520 pixel screen, and NATIVE graphics mode makes draw fill in real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        passwordServer.stop();
        paymentServer.stop();
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped along with all its
     * children, and buttons, being TextViews, print their labels too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
