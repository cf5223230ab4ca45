/*
 * Links each row and label of a LeftMenuAdapter.ViewHolder to its view inside the given row view,
 * and clears them again on unbind. The lookups throw an exception naming the field when an id is
 * absent, so the layout's ids and these lookups must change together. unbind may run only once: it
 * drops the holder reference first and throws IllegalStateException when called again.
 */
package com.telvevan.simplecameradisable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvevan.simplecameradisable.R;

/**
 * ButterKnife binding for LeftMenuAdapter.ViewHolder, run by ButterKnife.bind in the holder's
 * constructor; every entry of inflate_menu is required.
 */
public class LeftMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private LeftMenuAdapter.ViewHolder target;

  @UiThread
  public LeftMenuAdapter$ViewHolder_ViewBinding(LeftMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // Rows are bound as plain View; the labels below use findRequiredViewAsType, which also checks
    // that the view is a TextView.
    target.rlLmAbout = Utils.findRequiredView(source, R.id.rl_lm_about, "field 'rlLmAbout'");
    target.rlLmBuyMic = Utils.findRequiredView(source, R.id.rl_lm_buy_mic, "field 'rlLmBuyMic'");
    target.rlLmSettings = Utils.findRequiredView(source, R.id.rl_lm_settings, "field 'rlLmSettings'");
    target.rlLmPassword = Utils.findRequiredView(source, R.id.rl_lm_password, "field 'rlLmPassword'");
    target.rlLmLanguage = Utils.findRequiredView(source, R.id.rl_lm_language, "field 'rlLmLanguage'");
    target.rlLmWhitelist = Utils.findRequiredView(source, R.id.rl_lm_whitelist, "field 'rlLmWhitelist'");
    target.rlLmShare = Utils.findRequiredView(source, R.id.rl_lm_share, "field 'rlLmShare'");
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
    target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    target.tvChangeLang = Utils.findRequiredViewAsType(source, R.id.tv_change_lang, "field 'tvChangeLang'", TextView.class);
    target.tvWhitelist = Utils.findRequiredViewAsType(source, R.id.tv_whitelist, "field 'tvWhitelist'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvSettings = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tvSettings'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the row's views be collected while the holder itself lives on.
    target.rlLmAbout = null;
    target.rlLmBuyMic = null;
    target.rlLmSettings = null;
    target.rlLmPassword = null;
    target.rlLmLanguage = null;
    target.rlLmWhitelist = null;
    target.rlLmShare = null;
    target.tvAbout = null;
    target.tvForgotPassword = null;
    target.tvChangeLang = null;
    target.tvWhitelist = null;
    target.tvShare = null;
    target.tvSettings = null;
  }
}
