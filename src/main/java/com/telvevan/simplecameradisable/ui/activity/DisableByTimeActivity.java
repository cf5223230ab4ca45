/*
 * Shows and edits a weekly time window, with start time, end time and seven day toggles, during
 * which the camera is blocked, and keeps it in a text file through FileUtils. onCreate loads the
 * files into the shared static arrays FileUtils.daytimeState and FileUtils.appState, fills the
 * views from TimeFile.txt, and unlocks the editing controls only when appState[6] is "1". Each
 * edit writes daytimeState back to the file, then calls AppUtils to refresh the camera,
 * notification and alarm. A local "finish_view" broadcast closes this screen and forwards
 * "finish_main_view".
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.sharedpref.MySharedPreference;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.FileUtils;
import com.telvevan.simplecameradisable.utils.Logger;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DisableByTimeActivity extends BaseActivity {

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_day1)
    TextView tvDay1;
    @BindView(R.id.tv_day2)
    TextView tvDay2;
    @BindView(R.id.tv_day3)
    TextView tvDay3;
    @BindView(R.id.tv_day4)
    TextView tvDay4;
    @BindView(R.id.tv_day5)
    TextView tvDay5;
    @BindView(R.id.tv_day6)
    TextView tvDay6;
    @BindView(R.id.tv_day7)
    TextView tvDay7;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ll_pro_feature)
    LinearLayout llProFeature;
    @BindView(R.id.tv_pro)
    TextView tvPro;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.rl_check_box)
    RelativeLayout rlCheckBox;
    @BindView(R.id.cb_act_deact_time)
    CheckBox cbActDeactivate;

    /**
     * Read only for its current hour and minute, which seed the time picker when the target view
     * is empty.
     */
    private Calendar myCalendar;
    private FinishBroadcastReceiver finishBroadcastReceiver;
    /**
     * Set once admin rights are found missing in onResume; after that the rights check is skipped.
     */
    boolean isAdminShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_by_time);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(R.string.txt_block_by_time);
        myCalendar = Calendar.getInstance();
        // The file setup must run before initDayViews and the appState check below, which read
        // what these calls load.
        FileUtils.getInstance().createAndCheckFiles(this);
        FileUtils.getInstance().initDayTime(this);
        FileUtils.getInstance().initState(this);
        // Runs after layout so tvDay1 has a measured width; each day view then becomes a
        // width×width square with 10 px side margins, all sharing one params object.
        tvDay1.post(new Runnable() {
            @Override
            public void run() {
                int width = tvDay1.getWidth();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(10, 0, 10, 0);
                tvDay1.setLayoutParams(params);
                tvDay2.setLayoutParams(params);
                tvDay3.setLayoutParams(params);
                tvDay4.setLayoutParams(params);
                tvDay5.setLayoutParams(params);
                tvDay6.setLayoutParams(params);
                tvDay7.setLayoutParams(params);
            }
        });
        initDayViews();
        // appState[6] equal to "1" hides the pro label and the ad and shows the checkbox; any
        // other value leaves the time rows unclickable and loads an ad.
        if (FileUtils.appState[6].equals("1")) {
            tvPro.setVisibility(View.INVISIBLE);
            llProFeature.setSelected(true);
            mAdView.setVisibility(View.GONE);

            rlCheckBox.setVisibility(View.VISIBLE);
            cbActDeactivate.setChecked(MySharedPreference.getInstance(getApplicationContext()).getTimeOptions());
            // A checked option makes the time rows editable (setTimeBackground(false)); unchecked
            // locks them behind the rounded background.
            if (MySharedPreference.getInstance(getApplicationContext()).getTimeOptions()){
                setTimeBackground(false);
            }else {
                setTimeBackground(true);

            }
        } else {
            rlCheckBox.setVisibility(View.GONE);
            rlEndTime.setClickable(false);
            rlStartTime.setClickable(false);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
         finishBroadcastReceiver = new FinishBroadcastReceiver();
        // Paired with the unregister in onDestroy; the receiver lives exactly as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReceiver, new IntentFilter("finish_view"));
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.rl_end_time)
    public void onEndTimeClick(View v) {
        showTimePicker(tvEndTime);
    }

    @OnClick(R.id.rl_start_time)
    public void onStartTimeClick(View v) {
        showTimePicker(tvStartTime);
    }

    @OnClick(R.id.cb_act_deact_time)
    public void onCheckBoxClick(View view){

        // The checkbox has already toggled itself by the time the click arrives, so isChecked() is
        // the new value to persist.
        CheckBox cb = (CheckBox) view;
        MySharedPreference.getInstance(getApplicationContext()).setTimeOptions(cb.isChecked());

        // After the option flips, the same three AppUtils calls used after a time or day change
        // run again.
        AppUtils.getInstance().setNotificationView(DisableByTimeActivity.this, false);
        AppUtils.getInstance().enableCamera(DisableByTimeActivity.this, false);
        AppUtils.getInstance().disableCameraTime(DisableByTimeActivity.this, AppUtils.ALARM_TIME);

        // Re-reads the saved option rather than cb.isChecked(), so the background follows what was
        // stored.
        if (MySharedPreference.getInstance(getApplicationContext()).getTimeOptions()){
            setTimeBackground(false);
        }else {
            setTimeBackground(true);

        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView.
        if (mAdView != null) {
            mAdView.resume();
        }
        // Only the first missing-rights result is recorded; once isAdminShow is true,
        // isAdminRights is not called again.
        if (!isAdminShow) {
            if (!AppUtils.getInstance().isAdminRights(this)) {
                isAdminShow = true;
            }
        }

    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Expects at least nine entries: [0] start time, [1] end time, [2]..[8] day flags where only
     * "1" selects a day. Views are only ever selected here, never cleared.
     */
    private void initDayViews() {
        String[] lines = FileUtils.getInstance().getTimeFromTxtFile(this, "TimeFile.txt");
        if (lines[2].equals("1"))
            tvDay1.setSelected(true);
        if (lines[3].equals("1"))
            tvDay2.setSelected(true);
        if (lines[4].equals("1"))
            tvDay3.setSelected(true);
        if (lines[5].equals("1"))
            tvDay4.setSelected(true);
        if (lines[6].equals("1"))
            tvDay5.setSelected(true);
        if (lines[7].equals("1"))
            tvDay6.setSelected(true);
        if (lines[8].equals("1"))
            tvDay7.setSelected(true);
        tvStartTime.setText(lines[0]);
        tvEndTime.setText(lines[1]);
        // Clears the selection onCreate may set later; it runs before setTimeBackground or the
        // appState branch.
        llProFeature.setSelected(false);
    }

    @OnClick({R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4, R.id.tv_day5, R.id.tv_day6, R.id.tv_day7})
    public void onDayClick(View view) {
        // The selection is flipped before the switch, so the new state is the one written to the
        // file.
        view.setSelected(!view.isSelected());

        switch (view.getId()) {
            // Day views map to file slots 2 to 8, e.g. tv_day3 writes slot 4.
            case R.id.tv_day1:
                updateDayStateInFile(2, (view.isSelected() ? 1 : 0));
                break;
            case R.id.tv_day2:
                updateDayStateInFile(3, (view.isSelected() ? 1 : 0));
                break;
            case R.id.tv_day3:
                updateDayStateInFile(4, (view.isSelected() ? 1 : 0));
                break;
            case R.id.tv_day4:
                updateDayStateInFile(5, (view.isSelected() ? 1 : 0));
                break;
            case R.id.tv_day5:
                updateDayStateInFile(6, (view.isSelected() ? 1 : 0));
                break;
            case R.id.tv_day6:
                updateDayStateInFile(7, (view.isSelected() ? 1 : 0));
                break;
            case R.id.tv_day7:
                updateDayStateInFile(8, (view.isSelected() ? 1 : 0));
                break;
        }
    }

    /**
     * position is a daytimeState slot from 2 to 8 and state is 0 or 1. The whole array is written
     * back before AppUtils checks for remaining recurrence.
     */
    private void updateDayStateInFile(int position, int state) {
        FileUtils.daytimeState[position] = "" + state;
        FileUtils.getInstance().updateTimeTxtFile(this, FileUtils.daytimeState);
        // With no day left selected, both alarms whose ids sit in slots 9 and 10 are cancelled and
        // no new alarm is scheduled.
        if (!AppUtils.getInstance().hasRecurrence(this)) {
            AppUtils.getInstance().cancelAlarm(this, Integer.parseInt(FileUtils.daytimeState[9]), AppUtils.ALARM_TIME, false);
            AppUtils.getInstance().cancelAlarm(this, Integer.parseInt(FileUtils.daytimeState[10]), AppUtils.ALARM_TIME, false);
            AppUtils.getInstance().setNotificationView(this, false);
            AppUtils.getInstance().enableCamera(this, false);
            Logger.e("No day Selected...................");
        } else {
            Calendar today = new GregorianCalendar();
            // Slot minus one gives Calendar.DAY_OF_WEEK, where Sunday is 1; slot 2 (tv_day1) maps
            // to Sunday and slot 8 (tv_day7) to Saturday.
            int pos = position - 1;//Calendar.DAY_OF_WEEK 1-7
            // Unchecking today's day also calls enableCamera and setNotificationView with false
            // before rescheduling.
            if ((pos == today.get(Calendar.DAY_OF_WEEK) && state == 0)) {//unchecked
                AppUtils.getInstance().setNotificationView(this, false);
                AppUtils.getInstance().enableCamera(this, false);
            }
            AppUtils.getInstance().disableCameraTime(this, AppUtils.ALARM_TIME);
        }
    }

    /**
     * Writes a fixed start time, sets the start alarm under the id in slot 9, and cancels that
     * alarm 2000 ms later on the main thread.
     */
    private void testingCode() {
        FileUtils.daytimeState[0] = "11:35 am";
        FileUtils.getInstance().updateTimeTxtFile(this, FileUtils.daytimeState);
        AppUtils.getInstance().setStartTimeAlarm(this, Integer.parseInt(FileUtils.daytimeState[9]));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.getInstance().cancelAlarm(DisableByTimeActivity.this, Integer.parseInt(FileUtils.daytimeState[9]), 2, false);
            }
        }, 2000);
    }

    /**
     * The picker starts at the time shown in tvView, or at the activity's creation time when it is
     * empty. The result is validated against the other field before anything is saved.
     */
    private void showTimePicker(final TextView tvView) {

        int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = myCalendar.get(Calendar.MINUTE);
        // Parses the "hh:mm am|pm" text that onTimeSet writes: "01:05 pm" splits into "01" and "05
        // pm", giving hour 13 and minute 5.
        if (tvView.getText().toString().trim().length() > 0) {
            String viewTime = tvView.getText().toString();
            String[] times = viewTime.split(":");
            String[] am_pm = times[1].split(" ");
            mHour = Integer.parseInt(times[0]);
            if (am_pm[1].equals("pm"))
                mHour += 12;
            mMinute = Integer.parseInt(am_pm[0]);
        }
        TimePickerDialog timeDialog = new TimePickerDialog(DisableByTimeActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Logger.e("Time Settt:--->    " + hourOfDay + "   :   " + minute);

                        String time = "";
                        // Hours 12 to 23 drop 12, so noon and 12:30 become "00:00 pm" and "00:30
                        // pm"; hour() adds 12 back, so the text survives a round trip.
                        if (hourOfDay < 12) {
                            time = pad(hourOfDay) + ":" + pad(minute) + " am";
                        } else {
                            time = pad((hourOfDay - 12)) + ":" + pad(minute) + " pm";
                        }

                        if (tvView.getId() == R.id.tv_start_time) {
                            // Checked against the current end text; on failure nothing is saved
                            // and only a toast appears.
                            if(validateTime(time, tvEndTime.getText().toString())) {
                                tvView.setText(time);
                                FileUtils.daytimeState[0] = time;
                                FileUtils.getInstance().updateTimeTxtFile(DisableByTimeActivity.this, FileUtils.daytimeState);
                                // Disable and Alarm set
                                AppUtils.getInstance().enableCamera(DisableByTimeActivity.this, false);
                                AppUtils.getInstance().setNotificationView(DisableByTimeActivity.this, false);
                                AppUtils.getInstance().disableCameraTime(DisableByTimeActivity.this, AppUtils.ALARM_TIME);
                            } else
                                Toast.makeText(DisableByTimeActivity.this, R.string.msg_invalid_start_time, Toast.LENGTH_SHORT).show();
                        } else if (tvView.getId() == R.id.tv_end_time) {
                            // For the end time, the stored value is updated before the view text;
                            // both happen only after validation passes.
                            if(validateTime(tvStartTime.getText().toString(), time)) {
                                FileUtils.daytimeState[1] = time;
                                FileUtils.getInstance().updateTimeTxtFile(DisableByTimeActivity.this, FileUtils.daytimeState);
                                tvView.setText(time);
                                AppUtils.getInstance().enableCamera(DisableByTimeActivity.this, false);
                                AppUtils.getInstance().setNotificationView(DisableByTimeActivity.this, false);
                                AppUtils.getInstance().disableCameraTime(DisableByTimeActivity.this, AppUtils.ALARM_TIME);
                            } else
                                Toast.makeText(DisableByTimeActivity.this, R.string.msg_invalid_end_time, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, mHour, mMinute, false);
        timeDialog.setTitle("Select Time");
        timeDialog.show();
    }

    /**
     * Left-pads to two digits: 5 becomes "05", 12 stays "12".
     */
    private String pad(int value) {
        if (value < 10)
            return "0" + value;
        return "" + value;
    }

    // return false for invalid time from start to end
    private boolean validateTime(String start, String end) {
        long startMillis = 0;
        long endMillis = 0;
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hour(start));
        calendar.set(Calendar.MINUTE, minutes(start));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startMillis = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, hour(end));
        calendar.set(Calendar.MINUTE, minutes(end));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        endMillis = calendar.getTimeInMillis();
        if (startMillis < endMillis) {
            return true;
        } else
            return false;
    }

    /**
     * Turns "hh:mm am|pm" into a 0 to 23 hour by adding 12 for "pm", matching the output of
     * onTimeSet; e.g. "07:15 pm" gives 19.
     */
    private int hour(String str) {
        String[] hour = str.split(" ");
        int h = Integer.parseInt(hour[0].split(":")[0]);
        if (hour[1].equalsIgnoreCase("pm"))
            h += 12;
        return h;
    }

    private int minutes(String str) {
        String[] hour = str.split(" ");
        return Integer.parseInt(hour[0].split(":")[1]);
    }

    /**
     * Relays the close request to the "finish_main_view" listeners before finishing, so both
     * screens close on one broadcast.
     */
    private class FinishBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_main_view"));
            finish();
        }

    }

    /**
     * true locks the time rows behind the rounded background and clears the selection; false makes
     * the rows clickable on a transparent background and selects them.
     */
    private void setTimeBackground(boolean status){
        if (status){
            // Chooses the drawable API by platform level: getDrawable(int) on Lollipop and newer,
            // setBackground from Jelly Bean, and setBackgroundDrawable below that.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    llProFeature.setBackground(getDrawable(R.drawable.btn_pro_time_bg_round));
                } else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN) {
                    llProFeature.setBackground((getResources().getDrawable(R.drawable.btn_pro_time_bg_round)));
                }
            } else {
                llProFeature.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pro_time_bg_round));
            }
            rlEndTime.setClickable(false);
            rlStartTime.setClickable(false);
            llProFeature.setSelected(false);
        }else {
            llProFeature.setBackgroundColor(Color.TRANSPARENT);
            rlEndTime.setClickable(true);
            rlStartTime.setClickable(true);
            llProFeature.setSelected(true);
        }
    }

}
