/*
 * Screen that lets an automation host set up a step that turns the camera off or on, and hands the
 * choice back as result extras. onCreate first gates access. On a non-emulator device with
 * appState[6] equal to "0", it shows a PRO Feature message and moves to BuyProVersionActivity.
 * When a password is set, it refuses and closes. Only otherwise is the layout shown and bound. The
 * block and unblock handlers each put a camera flag, a label and a bundle of both into the result,
 * then finish.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;

public class PluginActivity extends BaseActivity {

    TextView tvHeaderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These three calls run before FileUtils.appState and FileUtils.passAndRate are read
        // below.
        FileUtils.getInstance().createAndCheckFiles(this);
        FileUtils.getInstance().initState(this);
        FileUtils.getInstance().initPassword(this);
        if (FileUtils.appState[6].equals("0") && !AppUtils.getInstance().isEmulator()) {
            Toast.makeText(this,"PRO Feature",Toast.LENGTH_SHORT).show();
            Intent goToResetPage = new Intent(this,
                    BuyProVersionActivity.class);
            goToResetPage.putExtra("ButtonType","Plugin");
            goToResetPage.putExtra("fromWhere","Plugin");
            // CLEAR_TASK together with NEW_TASK empties the current task, so the buy screen starts
            // alone in it and back does not return here.
            goToResetPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            goToResetPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(goToResetPage);
            finish();
        } else if (!FileUtils.passAndRate[0].equals("NoPasswordForMeToday")) {
            Toast.makeText(this, R.string.msg_password_block, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(R.layout.activity_plugin);
            // Binding must follow setContentView and happens only in this branch, so tvHeaderTitle
            // is usable only here.
            ButterKnife.bind(this);
            tvHeaderTitle.setText(R.string.title_cameraless_plugin);
        }
    }


    /**
     * CAMERA_DISABLE carries true here and false in onUnBlockClick; besides the label, that
     * boolean is the only difference between the two handlers.
     */
    public void onBlockClick(View v){
        Intent data = new Intent();
        data.putExtra(
                "com.telvevan.simplecameradisable.extra.CAMERA_DISABLE",true
        );
        data.putExtra(
                "com.twofortyfouram.locale.intent.extra.BLURB",
                "Disable Camera"

        );
        // The automation app keeps a copy of these extras and sends it back with FIRE_SETTING.
        data.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", data.getExtras());
        setResult(RESULT_OK,data);
        finish();
    }

    public void onUnBlockClick(View v){
        Intent data = new Intent();
        data.putExtra(
                "com.telvevan.simplecameradisable.extra.CAMERA_DISABLE",false
        );
        data.putExtra(
                "com.twofortyfouram.locale.intent.extra.BLURB",
                "Enable Camera"
        );
        // The automation app keeps a copy of these extras and sends it back with FIRE_SETTING.
        data.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", data.getExtras());
        setResult(RESULT_OK,data);
        finish();
    }


    public void onBackClick () {
        finish();
    }
}
