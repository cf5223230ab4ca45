/*
 * Connects BuyProVersionActivity to its layout. The constructor looks up three required views into
 * the activity's fields and attaches debounced click listeners to two buttons, which call
 * onClickButtonButProMic and onClick. unbind reverses all of this and may run only once.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvevan.simplecameradisable.R;

public class BuyProVersionActivity_ViewBinding implements Unbinder {
  private BuyProVersionActivity target;

  private View buttonBuyProMicView;

  private View buttonBuyProView;

  @UiThread
  public BuyProVersionActivity_ViewBinding(BuyProVersionActivity target) {
    // Without an explicit source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyProVersionActivity_ViewBinding(final BuyProVersionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is absent or has another type; the quoted string
    // names the field in that message.
    target.locationDesc = Utils.findRequiredViewAsType(source, R.id.locationDescription, "field 'locationDesc'", TextView.class);
    target.locationPic = Utils.findRequiredViewAsType(source, R.id.locationPic, "field 'locationPic'", ImageView.class);
    target.locationTitle = Utils.findRequiredViewAsType(source, R.id.locationTitle, "field 'locationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_buy_pro_mic, "method 'onClickButtonButProMic'");
    buttonBuyProMicView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonButProMic();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy_pro, "method 'onClick'");
    buttonBuyProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyProVersionActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationDesc = null;
    target.locationPic = null;
    target.locationTitle = null;

    // Removing the listeners stops the views from holding references back to the activity.
    buttonBuyProMicView.setOnClickListener(null);
    buttonBuyProMicView = null;
    buttonBuyProView.setOnClickListener(null);
    buttonBuyProView = null;
  }
}
