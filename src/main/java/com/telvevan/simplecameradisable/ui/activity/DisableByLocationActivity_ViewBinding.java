/*
 * Connects DisableByLocationActivity's layout views to its fields and handlers. The constructor
 * finds each view by id and assigns it to the activity's field. It also attaches focus listeners
 * that route to onFocusChange and debounced click listeners that route to onBackClick and
 * onSetCurrentLocation. unbind reverses this by nulling the activity's fields, detaching every
 * listener and dropping the held views. A second call to unbind throws.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;

public class DisableByLocationActivity_ViewBinding implements Unbinder {
  private DisableByLocationActivity target;

  /**
   * The listener-carrying views are kept here so unbind can detach their listeners after the
   * activity's own fields are nulled.
   */
  private View etLatitudeView;

  private View etLongitudeView;

  private View etRadiusView;

  private View ivBackView;

  private View btnSetCurrentLocationView;

  /**
   * The decor view is used as the search root, so any view in the activity's window can be found.
   */
  public DisableByLocationActivity_ViewBinding(DisableByLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DisableByLocationActivity_ViewBinding(final DisableByLocationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView-style lookups throw if the id is absent from the layout. A layout without
    // one of these ids therefore fails as soon as binding runs.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // One lookup serves both the field and the focus listener, so the same EditText instance is
    // cast, stored and given the listener.
    view = Utils.findRequiredView(source, R.id.et_latitude, "field 'etLatitude' and method 'onFocusChange'");
    target.etLatitude = Utils.castView(view, R.id.et_latitude, "field 'etLatitude'", EditText.class);
    etLatitudeView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChange(focusedView, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_longitude, "field 'etLongitude' and method 'onFocusChange'");
    target.etLongitude = Utils.castView(view, R.id.et_longitude, "field 'etLongitude'", EditText.class);
    etLongitudeView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChange(focusedView, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_radius, "field 'etRadius' and method 'onFocusChange'");
    target.etRadius = Utils.castView(view, R.id.et_radius, "field 'etRadius'", EditText.class);
    etRadiusView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChange(focusedView, hasFocus);
      }
    });
    // The row containers are plain Views. onFocusChange toggles their selected state to highlight
    // the active row.
    target.vLatitude = Utils.findRequiredView(source, R.id.rl_latitude, "field 'vLatitude'");
    target.vLongitude = Utils.findRequiredView(source, R.id.rl_longitude, "field 'vLongitude'");
    target.vRadius = Utils.findRequiredView(source, R.id.rl_radius, "field 'vRadius'");
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts SetLocationActivity or finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_current_location, "method 'onSetCurrentLocation'");
    btnSetCurrentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSetCurrentLocation();
      }
    });
  }

  @Override
  public void unbind() {
    DisableByLocationActivity target = this.target;
    // A null target means unbind has already run. Clearing the target first makes any later call
    // fail here, before it reaches the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.etLatitude = null;
    target.etLongitude = null;
    target.etRadius = null;
    target.vLatitude = null;
    target.vLongitude = null;
    target.vRadius = null;
    target.mAdView = null;

    // Detaching the listeners stops the views from holding references to the activity through the
    // anonymous listener classes.
    etLatitudeView.setOnFocusChangeListener(null);
    etLatitudeView = null;
    etLongitudeView.setOnFocusChangeListener(null);
    etLongitudeView = null;
    etRadiusView.setOnFocusChangeListener(null);
    etRadiusView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSetCurrentLocationView.setOnClickListener(null);
    btnSetCurrentLocationView = null;
  }
}
