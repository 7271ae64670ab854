/*
 * Assigns BatteryView's four child view fields from the view's own hierarchy and clears them
 * again. The constructor looks up each child by id and casts it to the field type. It fails with
 * an exception naming the field if the child is missing or has another type. unbind nulls the
 * fields and the target, and it throws if called a second time.
 */
package com.oblavo.charging.mvp.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.charging.R;

public class BatteryView_ViewBinding implements Unbinder {
  private BatteryView target;

  /**
   * Uses the view itself as the lookup root. That fits a view that has inflated its layout into
   * itself, as BatteryView does.
   */
  @UiThread
  public BatteryView_ViewBinding(BatteryView target) {
    this(target, target);
  }

  @UiThread
  public BatteryView_ViewBinding(BatteryView target, View source) {
    this.target = target;

    target.leftText = Utils.findRequiredViewAsType(source, R.id.leftText, "field 'leftText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
    target.leftCard = Utils.findRequiredViewAsType(source, R.id.leftCard, "field 'leftCard'", CardView.class);
    target.rightCard = Utils.findRequiredViewAsType(source, R.id.rightCard, "field 'rightCard'", CardView.class);
  }

  /**
   * After this the four fields are null, and the BatteryView setters that use them would fail.
   */
  @Override
  @CallSuper
  public void unbind() {
    BatteryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftText = null;
    target.rightText = null;
    target.leftCard = null;
    target.rightCard = null;
  }
}
