/*
 * Base class for the app's activities, giving each one a context that carries the locale setting
 * and the font wrapping.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvevan.simplecameradisable.utils.LocaleHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper applies the locale first, and Calligraphy then wraps that result, so font
        // injection works on the localized context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
