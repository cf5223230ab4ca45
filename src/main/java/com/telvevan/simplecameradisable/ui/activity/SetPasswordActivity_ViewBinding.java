/*
 * Finds SetPasswordActivity's views by id, assigns them to its fields and attaches click handlers;
 * unbind reverses all of it. The single-argument constructor searches from the activity window's
 * decor view. Each lookup is required, so a missing id or a view of the wrong type fails during
 * construction. The send-password text both fills tvSendPassword and triggers onForgotPassword,
 * and the back icon triggers onBackClick.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View viewSendPassword;

  private View viewBack;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.llSetPassword = Utils.findRequiredViewAsType(source, R.id.ll_set_password, "field 'llSetPassword'", LinearLayout.class);
    target.llUnlockPasswords = Utils.findRequiredViewAsType(source, R.id.ll_unlock_password, "field 'llUnlockPasswords'", LinearLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etRetypePassword = Utils.findRequiredViewAsType(source, R.id.et_retype_password, "field 'etRetypePassword'", EditText.class);
    target.etRecoveryEMail = Utils.findRequiredViewAsType(source, R.id.et_recovery_mail, "field 'etRecoveryEMail'", EditText.class);
    target.etUnlockPassword = Utils.findRequiredViewAsType(source, R.id.et_unlock_password, "field 'etUnlockPassword'", EditText.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    // One view serves as both field and click target: it is found once, cast for the field, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.tv_send_password, "field 'tvSendPassword' and method 'onForgotPassword'");
    target.tvSendPassword = Utils.castView(view, R.id.tv_send_password, "field 'tvSendPassword'", TextView.class);
    viewSendPassword = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls onForgotPassword only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPassword(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // Only one unbind is allowed; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSetPassword = null;
    target.llUnlockPasswords = null;
    target.etPassword = null;
    target.etRetypePassword = null;
    target.etRecoveryEMail = null;
    target.etUnlockPassword = null;
    target.tvHeaderTitle = null;
    target.mAdView = null;
    target.tvSendPassword = null;

    // Listeners are removed so the views stop holding the activity through the anonymous listener
    // classes.
    viewSendPassword.setOnClickListener(null);
    viewSendPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
