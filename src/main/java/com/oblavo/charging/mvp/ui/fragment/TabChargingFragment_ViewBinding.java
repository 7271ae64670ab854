/*
 * Connects the charging tab's layout to the view fields of TabChargingFragment and releases them
 * again. The constructor resolves each view by id under the source view and assigns it to the
 * fragment field of the same name. A missing id or a view of the wrong type makes the lookup fail
 * with an exception that names the field. unbind nulls the same fields and the stored target, and
 * it refuses a second call with IllegalStateException.
 */
package com.oblavo.charging.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gelitenight.waveview.library.WaveView;
import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.BubbleView;
import com.oblavo.charging.mvp.ui.view.ChargingFastAnimView;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class TabChargingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind. Null here means the bindings were already
   * cleared.
   */
  private TabChargingFragment target;

  /**
   * The source must contain all sixteen ids below. Each lookup is required, so one absent view
   * stops binding at that point, with earlier fields already filled.
   */
  @UiThread
  public TabChargingFragment_ViewBinding(TabChargingFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
    target.bubbleView = Utils.findRequiredViewAsType(source, R.id.bubbleView, "field 'bubbleView'", BubbleView.class);
    target.lastTime = Utils.findRequiredViewAsType(source, R.id.lastTime, "field 'lastTime'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
    target.tvFast = Utils.findRequiredViewAsType(source, R.id.tvFast, "field 'tvFast'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tvLast, "field 'tvLast'", TextView.class);
    target.btnGame = Utils.findRequiredViewAsType(source, R.id.btnGame, "field 'btnGame'", Button.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    target.lastTime1 = Utils.findRequiredViewAsType(source, R.id.lastTime1, "field 'lastTime1'", TextView.class);
    target.lastTimeHour = Utils.findRequiredViewAsType(source, R.id.lastTimeHour, "field 'lastTimeHour'", TextView.class);
    target.lastTimeMinute = Utils.findRequiredViewAsType(source, R.id.lastTimeMinute, "field 'lastTimeMinute'", TextView.class);
    target.lastTimeMinute2 = Utils.findRequiredViewAsType(source, R.id.lastTimeMinute2, "field 'lastTimeMinute2'", TextView.class);
    // The view with id fastAnimView must be a ChargingFastAnimView. That view starts its own
    // animations as soon as it is inflated, before this binding runs.
    target.fastAnimView = Utils.findRequiredViewAsType(source, R.id.fastAnimView, "field 'fastAnimView'", ChargingFastAnimView.class);
    target.charge_open_msg = Utils.findRequiredViewAsType(source, R.id.charge_open_msg, "field 'charge_open_msg'", TextView.class);
  }

  /**
   * Releases the fragment's references to its views so they can be collected once the view
   * hierarchy is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabChargingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated call fail at the check above.
    this.target = null;

    // This list mirrors the constructor field for field. Any field bound there but not nulled here
    // would keep its view alive.
    target.titleBar = null;
    target.waveView = null;
    target.bubbleView = null;
    target.lastTime = null;
    target.tvPercent = null;
    target.tvFast = null;
    target.tvState = null;
    target.tvLast = null;
    target.btnGame = null;
    target.btnStart = null;
    target.lastTime1 = null;
    target.lastTimeHour = null;
    target.lastTimeMinute = null;
    target.lastTimeMinute2 = null;
    target.fastAnimView = null;
    target.charge_open_msg = null;
  }
}
