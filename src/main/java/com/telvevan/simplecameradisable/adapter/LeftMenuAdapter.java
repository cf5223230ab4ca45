/*
 * Supplies the single row of a side menu list. getView inflates one layout holding several
 * tappable entries and tags each entry with a fixed string. One shared listener passes every tap
 * to IASCommon.onResponse with the key "left_menu" and that string. The holder is cached on the
 * row view and in a field, so resetResourcesLocale can reapply the label strings after a language
 * change without rebuilding the list.
 */
package com.telvevan.simplecameradisable.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.interfaces.IASCommon;
import com.telvevan.simplecameradisable.utils.appforground.Utils;

public class LeftMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the holder from the latest getView call. resetResourcesLocale updates only this one,
     * which with a count of one is the whole menu.
     */
    private ViewHolder viewHolder;
    private IASCommon iasCommon;

    public LeftMenuAdapter(Context context, IASCommon iasCommon) {
        this.context = context;
        this.iasCommon = iasCommon;
    }

    @Override
    public int getCount() {
        // The whole menu is one row built from a single layout.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View lView, ViewGroup viewGroup) {
        // A recycled view already carries its holder in its tag, so inflating and binding happen
        // only on first use.
        if (lView == null) {
            lView = LayoutInflater.from(context).inflate(R.layout.inflate_menu, viewGroup, false);
            viewHolder = new ViewHolder(lView);
            lView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) lView.getTag();
        }
        // Below Android N, or when Utils.isChineseVersion() returns true, the rlLmBuyMic entry is
        // hidden; nothing here makes it visible again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Utils.isChineseVersion()) {
            viewHolder.rlLmBuyMic.setVisibility(View.GONE);
        }
        // Each tag is the string sent to onResponse when that entry is tapped; for example,
        // tapping rlLmShare sends ("left_menu", "share").
        viewHolder.rlLmAbout.setTag("about");
        viewHolder.rlLmAbout.setOnClickListener(mClickListener);
        viewHolder.rlLmBuyMic.setTag("buy_mic");
        viewHolder.rlLmBuyMic.setOnClickListener(mClickListener);
        viewHolder.rlLmSettings.setTag("settings");
        viewHolder.rlLmSettings.setOnClickListener(mClickListener);
        viewHolder.rlLmShare.setTag("share");
        viewHolder.rlLmShare.setOnClickListener(mClickListener);
        viewHolder.rlLmLanguage.setTag("language");
        viewHolder.rlLmLanguage.setOnClickListener(mClickListener);
        viewHolder.rlLmPassword.setTag("password");
        viewHolder.rlLmPassword.setOnClickListener(mClickListener);
        viewHolder.rlLmWhitelist.setTag("whitelist");
        viewHolder.rlLmWhitelist.setOnClickListener(mClickListener);
        return lView;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the tag set in getView; a view without a tag would throw here.
            iasCommon.onResponse("left_menu", v.getTag().toString());
        }
    };

    public void resetResourcesLocale() {
        // Does nothing until getView has run at least once.
        if (null != viewHolder) {
            viewHolder.tvAbout.setText(R.string.txt_about);
            viewHolder.tvChangeLang.setText(R.string.txt_language);
            viewHolder.tvForgotPassword.setText(R.string.txt_password);
            viewHolder.tvSettings.setText(R.string.action_settings);
            viewHolder.tvWhitelist.setText(R.string.txt_whitelist);
            viewHolder.tvShare.setText(R.string.txt_share);
        }
    }

    /**
     * ButterKnife.bind fills these fields from the annotated ids, so each id must exist in the
     * inflate_menu layout.
     */
    static class ViewHolder {
        @BindView(R.id.rl_lm_about)
        public View rlLmAbout;
        @BindView(R.id.rl_lm_buy_mic)
        public View rlLmBuyMic;
        @BindView(R.id.rl_lm_settings)
        public View rlLmSettings;
        @BindView(R.id.rl_lm_password)
        public View rlLmPassword;
        @BindView(R.id.rl_lm_language)
        public View rlLmLanguage;
        @BindView(R.id.rl_lm_whitelist)
        public View rlLmWhitelist;
        @BindView(R.id.rl_lm_share)
        public View rlLmShare;
        @BindView(R.id.tv_about)
        public TextView tvAbout;
        @BindView(R.id.tv_forgot_password)
        public TextView tvForgotPassword;
        @BindView(R.id.tv_change_lang)
        public TextView tvChangeLang;
        @BindView(R.id.tv_whitelist)
        public TextView tvWhitelist;
        @BindView(R.id.tv_share)
        public TextView tvShare;
        @BindView(R.id.tv_settings)
        public TextView tvSettings;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
