/*
 * Shows the about screen: the app version, links to the terms and privacy pages, a copyable user
 * id and, depending on an entry in a state file, a banner ad. The caller's "fromWhere" extra is
 * read in onCreate and later decides whether leaving the screen also starts the
 * SimpleCameraDisable screen. The ad view follows the activity lifecycle and is paused, resumed
 * and destroyed along with it.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.SimpleCameraDisable;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.privacy_title)
    TextView privacyTitle;
    @BindView(R.id.tosTitle)
    TextView tosTitle;


    @BindView(R.id.userId)
    TextView userId;



    @BindView(R.id.adView)
    AdView mAdView;
    /**
     * Set from the "fromWhere" intent extra; compared against caller names when the user leaves
     * the screen.
     */
    String fromWhere;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because binding looks up views in the layout that was just
        // set.
        ButterKnife.bind(this);
        tvHeaderTitle.setText(R.string.txt_about);
        showAppVersion();


        /*******
         * check state file
         * */
        if( FileUtils.appState == null || FileUtils.appState[6] == null ) {
            // The state array is loaded from StateFile.txt only when it has not been read yet or
            // its entry at index 6 is missing, since that entry is checked just below.
            FileUtils.appState = FileUtils.getInstance().getStateFromTxtFile(this, "StateFile.txt");
        }


        // get the extra
        if( getIntent() != null ) {
            fromWhere = getIntent().getExtras().getString("fromWhere");
        }

        // The ad loads only when that entry equals "0"; any other value hides the ad view
        // entirely.
        if( FileUtils.appState[6].equals("0") ) {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        tosTitle.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tosTitle.setTextColor(ContextCompat.getColor(this, R.color.linkColor));

        privacyTitle.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyTitle.setTextColor(ContextCompat.getColor(this, R.color.linkColor));

        // Reading the id here creates and stores it if none exists yet.
        userId.setText("UID: " + MySharedPreference.getInstance(this)
                .getUserId());

        // Tapping the id copies it to the clipboard as plain text and confirms with a long toast.
        userId.setOnClickListener(v ->{
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText (getString(R.string.user_id_copied), MySharedPreference.getInstance(AboutActivity.this)
                    .getUserId());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(AboutActivity.this, R.string.user_id_copied,Toast.LENGTH_LONG).show();

        });
    }

    /**
     * Drops the alpha byte and prints six hex digits; for example, 0xFF336699 gives "#336699".
     */
    String colorToHex(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        // For these three callers the SimpleCameraDisable screen is started before this one
        // finishes; if the helper launch throws, a plain explicit intent is used instead.
        if ( fromWhere.equals("Toggle") || fromWhere.equals("UseCameraNowService") || fromWhere.equals("Plugin") ) {
            try {
            AppUtils.getInstance().launchActivity(this, SimpleCameraDisable.class);
            } catch(Exception e) {
                Intent launchIntent = new Intent(this, SimpleCameraDisable.class);
                startActivity(launchIntent);
            }
        }

        finish();
    }

    private void showAppVersion() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                getPackageName(), 0);
            // If the package name is not found, the stack trace is printed and the version text
            // keeps its layout value.
            tvVersion.setText(String.format(getResources().getString(R.string.txt_version_info),
                    info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The ad view is paused before the superclass call and resumed after it, so it only runs
        // while the activity is in the foreground.
        if ( mAdView != null ) {

            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( mAdView != null ) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the superclass tears the activity down.
        if ( mAdView != null ) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Unlike onBackClick, only "Toggle" and "UseCameraNowService" start the main screen here,
        // and there is no fallback if the helper throws.
        super.onBackPressed();
        if ( fromWhere.equals("Toggle") || fromWhere.equals("UseCameraNowService")) {
            AppUtils.getInstance().launchActivity(this, SimpleCameraDisable.class);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the target address comes from a string
     * resource.
     */
    public void showTerms(View view) {
        openLinkActivity(getString(R.string.link_terms_of_service));
    }

    public void showPrivacy(View view) {
        openLinkActivity(getString(R.string.link_privacy_policy));
    }

    private void openLinkActivity(String s) {
            // Hands the address to whatever app handles ACTION_VIEW for it, usually a browser.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            startActivity(browserIntent);
        }

}
