/*
 * Sells an upgrade through one of two payment paths and records the outcome in the shared
 * FileUtils.appState array. When Utils.isChineseVersion() is true, the user first submits a phone
 * number or email. A product is then fetched from the server and paid through Paymentwall's
 * PaymentSelectionActivity, and onActivityResult starts a timer that polls the server until the
 * status resolves or 14 polls pass. Otherwise purchases go through IabHelper with the by_location
 * SKU, whose asynchronous setup in onCreate must finish before inventory queries or purchase
 * flows. The listeners write slot 6 of appState and set the activity result.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.model.CheckPaymentResponse;
import com.telvevan.simplecameradisable.model.DeliveredResponse;
import com.telvevan.simplecameradisable.model.GetProductResponse;
import com.telvevan.simplecameradisable.model.UserDataBody;
import com.telvevan.simplecameradisable.retrofit.PaymentwallClient;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.appforground.Utils;
import com.telvevan.simplecameradisable.utils.inapp.IabHelper;
import com.telvevan.simplecameradisable.utils.inapp.IabResult;
import com.telvevan.simplecameradisable.utils.inapp.Inventory;
import com.telvevan.simplecameradisable.utils.inapp.Purchase;
import com.paymentwall.pwunifiedsdk.core.PaymentSelectionActivity;
import com.paymentwall.pwunifiedsdk.core.UnifiedRequest;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyProVersionActivity extends Activity {
    /**
     * Log tag, taken from the runtime class's canonical name.
     */
    String TAG = getClass().getCanonicalName();
    /**
     * Store page opened by onClickButtonButProMic.
     */
    public static final String MICBLOCKER_PLAY_MARKET = "https://play.google.com/store/apps/details?id=com.camerablocker.cameraandmicblocker";
    /**
     * Product id used for the inventory check and the purchase flow, and to match the returned
     * Purchase.
     */
    final String SKU_BYLOCATION = "by_location";
    private boolean byLocationIsPurchased = false;
    private IabHelper mHelper;
    private String uuid;
    /**
     * Counts ticks of the payment-status poll in timerTaskObj; it starts at 0 and is not reset
     * anywhere in this class.
     */
    private int attempts;

    /**
     * Non-cancelable progress dialog, built by initDialog only when polling starts, so it stays
     * null until then.
     */
    AlertDialog progress;

    @BindView(R.id.locationDescription)
    TextView locationDesc;
    @BindView(R.id.locationPic)
    ImageView locationPic;
    @BindView(R.id.locationTitle)
    TextView locationTitle;
    /**
     * Set only by the inventory query; byLocationIsPurchased carries the same value there but is
     * also set after a successful purchase.
     */
    private boolean mIsByLocationPurchased;
    /**
     * Starts true and becomes false only when IabHelper setup reports failure; onClick checks it
     * before buying.
     */
    private boolean isIABSupported = true;

    private Purchase byLocationObject;

    private AppCompatButton buyMicPro;


    /**
     * Single Timer that drives timerTaskObj once onActivityResult schedules it.
     */
    private Timer timer = new Timer();

    /**
     * Scheduled with a 1 ms delay and a 2000 ms period, and runs on the Timer's own thread.
     * Because attempts starts at 0, ticks 1 to 14 call queryProStatus, and tick 15, about 28 s
     * after scheduling, cancels the timer and finishes the activity.
     */
    TimerTask timerTaskObj = new TimerTask() {
        public void run() {
            Log.d(TAG, "current attempt: " + attempts);
            attempts++;
            if (attempts < 15) {
                queryProStatus();
            } else {
                timer.cancel();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_version_popup_layout);
        // Binding must come before adoptToChineseVersion, which writes to the bound title,
        // description and image views.
        ButterKnife.bind(this);
        adoptToChineseVersion();
        buyMicPro = findViewById(R.id.button_buy_pro_mic);
        // The button_buy_pro_mic button is hidden below API 21 and in the Chinese version.
        if (Build.VERSION.SDK_INT < 21 || Utils.isChineseVersion()) {
            buyMicPro.setVisibility(View.GONE);
        }
        // IabHelper is created only for the Play Store build; setup reports asynchronously to the
        // listener below.
        if (Utils.isPlaystoreVersion()) {
            // Google Play billing public key of the app
            final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            mHelper = new IabHelper(BuyProVersionActivity.this, base64EncodedPublicKey);
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        isIABSupported = false;
                        Log.e(TAG, result.getMessage());
                        Toast.makeText(BuyProVersionActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        isIABSupported = true;
                        // Inventory is queried only when slot 6 already holds "0". The null check
                        // keeps an unset slot from throwing, and any other value skips the query.
                        if(FileUtils.appState[6] != null && FileUtils.appState[6].equals("0")) {
                            queryPurchasedItems();
                        }
                    }
                }
            });
        }
    }

    /**
     * Collects a phone number or email and sends it with the stored user id to the server;
     * buyProVersion starts only after the server answers. Cancel closes both the dialog and the
     * activity.
     */
    private void showNameOrEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyProVersionActivity.this);
        builder.setCancelable(false);
        builder.setMessage(R.string.order_explain);
        builder.setView(R.layout.dialog_email_phone);

        AlertDialog dialog = builder.create();
        // Views from the layout passed to setView are looked up after show(), once the dialog's
        // content exists.
        dialog.show();
        EditText phone = dialog.findViewById(R.id.phoneNumber);
        EditText email = dialog.findViewById(R.id.email);
        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView sendBtn = dialog.findViewById(R.id.sendBtn);
        RadioButton phoneRb = dialog.findViewById(R.id.phonneNumberRb);
        RadioButton emailRb = dialog.findViewById(R.id.emailRb);
        // The two radio buttons are kept exclusive by hand: choosing one enables its field at full
        // opacity, and clears, dims and disables the other.
        phoneRb.setOnClickListener(v -> {
            phoneRb.setChecked(true);
            phone.setEnabled(true);
            phone.setAlpha(1f);
            email.setAlpha(0.5f);
            email.setText("");
            emailRb.setChecked(false);
            email.setEnabled(false);
        });
        emailRb.setOnClickListener(v -> {
            emailRb.setChecked(true);
            email.setEnabled(true);
            email.setAlpha(1f);
            phone.setAlpha(0.5f);
            phone.setText("");
            phone.setEnabled(false);
            phoneRb.setChecked(false);
        });

        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        sendBtn.setOnClickListener(v -> {
            String phoneS = phone.getText().toString();
            String emailS = email.getText().toString();
            if (validateFields(phoneS, emailS)) {
                // Any response, including an HTTP error status, dismisses the dialog and continues
                // to buyProVersion; a network failure leaves the dialog open.
                PaymentwallClient.getClient().sendUserDataToServer(new UserDataBody(emailS, phoneS, MySharedPreference.getInstance(BuyProVersionActivity.this).getUserId())).enqueue(new Callback<DeliveredResponse>() {
                    @Override
                    public void onResponse(Call<DeliveredResponse> call, Response<DeliveredResponse> response) {
                        Log.d(TAG, "onResponse: response " + response);
                        dialog.dismiss();
                        buyProVersion();
                    }

                    @Override
                    public void onFailure(Call<DeliveredResponse> call, Throwable t) {

                    }
                });

            }

        });
    }

    private boolean validateFields(String number, String email) {
        Log.d(TAG, "phne text " + number + " email text " + email);
        boolean isGoodEntry = true;
        boolean isPhoneValid = false;
        boolean isEmailValid = false;
        if (number != null && number.length() > 0 && validatePhone(number)) {
            isPhoneValid = true;
        }

        if (email != null && email.length() > 0 && validateEmail(email)) {
            isEmailValid = true;
        }

        if (!isPhoneValid && !isEmailValid)
            isGoodEntry = false;

        Log.d(TAG, "validateFields: email " + isEmailValid + " phone " + isPhoneValid);
        if (!isGoodEntry) {
            Toast.makeText(BuyProVersionActivity.this, R.string.provide_valid_phone_email, Toast.LENGTH_SHORT).show();
        }

        return isGoodEntry;
    }

    private boolean validateEmail(String email) {
        String EMAIL_REGEX = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean validatePhone(String phone) {
        // An optional leading + then 10 to 13 digits and nothing else: "+4912345678901" (13
        // digits) matches, "555-123-4567" fails on the dashes, and "123456789" is too short.
        String PHONE_REGEX = "^[+]?[0-9]{10,13}$";
        Pattern pattern = Pattern.compile(PHONE_REGEX);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Builds but does not show the polling progress dialog; setCancelable(false) keeps the back
     * key from dismissing it.
     */
    private void initDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setView(R.layout.progress_view);
        builderSingle.setCancelable(false);
        progress = builderSingle.create();
    }

    /**
     * In the Chinese version the location title, text and picture are replaced with the
     * full-protection strings and a camera icon.
     */
    private void adoptToChineseVersion() {
        if (Utils.isChineseVersion()) {
            locationTitle.setText(R.string.full_protection_title);
            locationDesc.setText(R.string.full_protection_text_chinese);
            locationPic.setImageResource(R.drawable.ic_camera);
        }
    }

    /**
     * Returns silently when setup has not finished or another IabHelper operation is running;
     * results arrive in mGotInventoryListener.
     */
    private void queryPurchasedItems() {
        try {
            if (!mHelper.isSetupDone() || mHelper.isAsyncInProgress()) return;
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failed query changes nothing. On success, slot 6 is set to "1" or "0" from
            // ownership of by_location, in memory only, since updateStateTxtFile is not called
            // here.
            if (result.isFailure()) {
            } else {
                // does the user have the premium upgrade?
                mIsByLocationPurchased = inventory.hasPurchase(SKU_BYLOCATION);

                if (mIsByLocationPurchased) {
                    FileUtils.appState[6] = "1";
                    byLocationObject = inventory.getPurchase(SKU_BYLOCATION);
                    byLocationIsPurchased = true;
                } else {
                    FileUtils.appState[6] = "0";
                    byLocationIsPurchased = false;
                }
            }
        }
    };


    /**
     * Opens the store page through the platform's ACTION_VIEW handling.
     */
    public void onClickButtonButProMic() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MICBLOCKER_PLAY_MARKET)));
    }

    /**
     * Chinese builds collect contact details first; other builds buy directly unless IabHelper
     * setup failed, which shows a toast instead.
     */
    public void onClick() {
        if (Utils.isChineseVersion()) {
            showNameOrEmailDialog();
        } else {
            if (isIABSupported) {
                buyProVersion();
            } else {
                Toast.makeText(this, R.string.msg_inspp_billing_service_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void buyProVersion() {
        // A fresh random UUID per call becomes the developer payload that
        // mPurchaseFinishedListener checks.
        uuid = UUID.randomUUID().toString();
        if (Utils.isChineseVersion()) {
            // In the Chinese path the uuid is replaced by the stored user id, so both the
            // Paymentwall request and the later enablePro write use that id.
            uuid = MySharedPreference.getInstance(this).getUserId();
            PaymentwallClient.getClient().getProduct().enqueue(new Callback<GetProductResponse>() {
                @Override
                public void onResponse(Call<GetProductResponse> call, Response<GetProductResponse> response) {
                    GetProductResponse body = response.body();
                    Log.d(TAG, "onResponse: get product: " + body);

                    UnifiedRequest request = new UnifiedRequest();
                    request.setPwProjectKey("YOUR_PROJECT_KEY");
                    request.setPwSecretKey("YOUR_SECRET_KEY");
                    // Price, currency, name and SKU all come from the server's product response.
                    request.setAmount(body.getPrice());
                    request.setCurrency(body.getCurrency());
                    request.setItemName(body.getName());
                    request.setItemId(body.getSkuId());
                    request.setUserId(uuid);
                    request.setSignVersion(3);
                    request.setTimeout(30000);
                    request.addPwLocal();

                    Intent intent = new Intent(getApplicationContext(), PaymentSelectionActivity.class);
                    intent.putExtra("request_message", request);
                    // Request code 9477 is the one onActivityResult matches to start polling.
                    startActivityForResult(intent, 9477);
                }

                @Override
                public void onFailure(Call<GetProductResponse> call, Throwable t) {

                }
            });
        } else {
            try {
                // If another IabHelper operation is in progress, the exception is only logged and
                // no purchase flow starts.
                mHelper.launchPurchaseFlow(BuyProVersionActivity.this, SKU_BYLOCATION, 10212, mPurchaseFinishedListener, uuid);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes from PaymentSelectionActivity are named here only by their log labels;
        // codes 2 and 3 set result -999 and call finish.
        if (requestCode == 9477) {
            switch (resultCode) {
                case 1:
                    Log.d(TAG, "PW SUCCESS");
                    break;
                case 2:
                    Log.e(TAG, "PW ERROR");
                    setResult(-999);
                    finish();
                    break;
                case 3:
                    Log.e(TAG, "PW FAILED");
                    setResult(-999);
                    finish();
                    break;
                case 5:
                    Log.d(TAG, "PW CANCEL");
                    break;
            }

            // Every result code except RESULT_CANCELED (0) shows the progress dialog and starts
            // the status poll.
            if (resultCode != RESULT_CANCELED) {
                initDialog();
                progress.show();
                timer.schedule(timerTaskObj, 1, 2000);
            }

        }
    }

    /**
     * Polls the server once for the stored user id. Each response, whatever its content, first
     * triggers sendConfirmDelivered. A null body or type 1 leaves the timer to poll again; type 0
     * enables and marks the payment verified, and type 2 disables. Both type 0 and type 2 stop the
     * timer.
     */
    private void queryProStatus() {
        PaymentwallClient.getClient().checkPaymentForUser(MySharedPreference.getInstance(this).getUserId()).enqueue(new Callback<CheckPaymentResponse>() {
            @Override
            public void onResponse(Call<CheckPaymentResponse> call, Response<CheckPaymentResponse> response) {
                CheckPaymentResponse body = response.body();
                Log.d(TAG, "Response: " + body);
                sendConfirmDelivered();
                if (response.body() == null) {

                } else {
                    switch (response.body().type) {
                        case 0: //payment for user is successful
                            enablePro();
                            MySharedPreference.getInstance(BuyProVersionActivity.this).setPaymentVerified(true);
                            setResult(RESULT_OK);
                            finish();
                            timer.cancel();
                            break;
                        case 1: // payment status is pending

                            break;
                        case 2: // payment with user is not exist
                            disablePro();
                            timer.cancel();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckPaymentResponse> call, Throwable t) {
                Log.e(TAG, "Error while get status: " + Log.getStackTraceString(t));
            }
        });
    }

    /**
     * Accepts only a successful purchase whose SKU is by_location and whose developer payload
     * equals the uuid from the latest buyProVersion call. It then records slot 6 as "1" and slot
     * 15 as that uuid in memory, and sets RESULT_OK. A failure sets RESULT_CANCELED; a mismatch
     * changes nothing.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                setResult(Activity.RESULT_CANCELED);
            } else if (purchase.getSku().equals(SKU_BYLOCATION) && purchase.getDeveloperPayload().equals(uuid)) {
                FileUtils.appState[6] = "1";
                FileUtils.appState[15] = uuid;
                byLocationIsPurchased = true;
                byLocationObject = purchase;
                setResult(Activity.RESULT_OK);
            }
        }
    };

    /**
     * Reports the stored user id to the server; the reply is only logged.
     */
    private void sendConfirmDelivered() {
        PaymentwallClient.getClient().deliveredState(MySharedPreference.getInstance(this).getUserId()).enqueue(new Callback<DeliveredResponse>() {
            @Override
            public void onResponse(Call<DeliveredResponse> call, Response<DeliveredResponse> response) {
                Log.d(TAG, "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<DeliveredResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Writes "0" to slot 6, persists the whole array through updateStateTxtFile, sets result -999
     * and closes the activity.
     */
    private void disablePro() {
        FileUtils.appState[6] = "0";
        FileUtils.getInstance().updateStateTxtFile(this, FileUtils.appState);
        setResult(-999);
        finish();
    }

    /**
     * Records slot 6 as "1" and slot 15 as uuid, which on this path is the user id set by
     * buyProVersion, then persists the array; the caller finishes the activity.
     */
    private void enablePro() {
        setResult(Activity.RESULT_OK);
        FileUtils.appState[6] = "1";
        FileUtils.appState[15] = uuid;
        FileUtils.getInstance().updateStateTxtFile(this, FileUtils.appState);
    }
}
