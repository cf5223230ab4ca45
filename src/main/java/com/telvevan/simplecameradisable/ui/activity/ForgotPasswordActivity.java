/*
 * Sends the recovery e-mail typed by the user to the server and reports the answer.
 * sendPasswordButton checks the address and the network, shows the progress dialog and starts the
 * request with this activity as callback. onSuccess or onFailure then dismisses the dialog, and
 * only a "0" answer sets RESULT_OK and closes the screen.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.retrofit.ApiCall;
import com.telvevan.simplecameradisable.retrofit.IApiCallback;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.NetworkUtils;
import com.telvevan.simplecameradisable.utils.ProgressDialogUtils;

import java.util.HashMap;

/**
 * Asks the server to mail the password to the registered recovery e-mail (mode 1).
 */
public class ForgotPasswordActivity extends BaseActivity implements IApiCallback {
    private EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.title_forgot_password);
        etEmail = findViewById(R.id.et_forgot_email);
    }

    public void onBackClick(View view) {
        finish();
    }

    public void sendPasswordButton(View view) {
        String email = etEmail.getText().toString().trim();
        // An empty field fails before the pattern check; both cases show the same message and
        // refocus the field.
        if (TextUtils.isEmpty(email) || !AppUtils.getInstance().isValidEmail(email)) {
            Toast.makeText(this, R.string.txt_valid_email_id, Toast.LENGTH_SHORT).show();
            etEmail.requestFocus();
        } else if (!NetworkUtils.isInternetOn(this)) {
            Toast.makeText(this, R.string.err_internet_connection_error, Toast.LENGTH_SHORT).show();
        } else {
            ProgressDialogUtils.getInstance().showDialog(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("mode", "1");
            params.put("app_id", "1");
            params.put("email", email);
            // The answer arrives later in onSuccess or onFailure, and both dismiss the dialog
            // shown above.
            ApiCall.getInstance().setSendPassword(params, "forgot_password", this);
        }
    }

    @Override
    public void onSuccess(Object url, Object response) {
        ProgressDialogUtils.getInstance().dismissDialog();
        // Codes are compared as strings: "0" means mailed and "1" means the address is not
        // registered. Anything else, including a response that is not a string, asks to try again.
        if ("0".equals(response)) {
            Toast.makeText(this, R.string.success_password_mailed, Toast.LENGTH_LONG).show();
            // RESULT_OK tells a caller that started this screen for a result that the mail went
            // out.
            setResult(RESULT_OK);
            finish();
        } else if ("1".equals(response)) {
            Toast.makeText(this, R.string.err_email_not_registered, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.msg_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Object failed) {
        Log.d(ForgotPasswordActivity.class.getSimpleName(), "failure - " + failed);
        ProgressDialogUtils.getInstance().dismissDialog();
        Toast.makeText(this, R.string.err_server_issue, Toast.LENGTH_SHORT).show();
    }
}
