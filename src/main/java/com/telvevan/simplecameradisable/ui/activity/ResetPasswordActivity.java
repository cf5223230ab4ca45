/*
 * Clears the app password after the user types it correctly. onCreate loads the stored values from
 * encFile.txt into passRate. resetPasswordButton compares the typed text with passRate[0] and, on
 * a match, writes the NoPasswordForMeToday marker back through FileUtils. A launch with extra
 * source "widget" just closes afterwards; any other launch opens SimpleCameraDisable.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.SimpleCameraDisable;
import com.telvevan.simplecameradisable.utils.FileUtils;

public class ResetPasswordActivity extends Activity {
    /**
     * Static, so one array is shared by every instance; onCreate replaces it with the values read
     * from the file.
     */
    static String passRate[] = new String[FileUtils.passAndRate.length];

    EditText passwordET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        passwordET = findViewById(R.id.my_password);
        passwordET.getBackground()
                .setColorFilter(Color.parseColor("#c33d50"), PorterDuff.Mode.SRC_ATOP);
        passRate = FileUtils.getInstance().getPasswordFromTxtFile(ResetPasswordActivity.this, "encFile.txt");
    }

    public void resetPasswordButton(View view) {
        String password = String.valueOf(passwordET.getText());

        String passwordStored = passRate[0];

        // A null stored value never matches, so it always leads to the wrong-password branch.
        if ((passwordStored != null) && (password.equals(passwordStored))) {
            passRate[0] = "NoPasswordForMeToday";
            FileUtils.getInstance().updatePasswordTxtFile(this, passRate);
            String source = getIntent().getStringExtra("source");
            if (source != null && source.equals("widget")) {
                finish();
            } else {
                Intent goToResetPage = new Intent(this,
                        SimpleCameraDisable.class);
                // CLEAR_TOP brings back an existing SimpleCameraDisable in this task and closes
                // the screens above it, this one included.
                goToResetPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToResetPage);
            }
        } else {
            Toast.makeText(this, R.string.msg_wrong_password, Toast.LENGTH_LONG)
                    .show();
            // The field is emptied after a mismatch so the next attempt starts blank.
            passwordET.setText("");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reset_password, menu);
        return true;
    }

}
