/*
 * Fills the view fields of a BatteryModeActivity from its layout and later clears them again.
 * Construction looks up twenty-six views by resource id under a root view, casts each to its
 * field's type and stores it straight into the activity's package-visible fields. unbind()
 * reverses this by dropping the activity reference and nulling every one of those fields.
 * Construct only once the activity's layout is in place, call unbind() at most once, and use the
 * fields only between the two.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.MyRadioGroup;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class BatteryModeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; it becomes null in unbind(), and that null is how a repeated unbind
   * is detected.
   */
  private BatteryModeActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * or the first required lookup fails.
   */
  @UiThread
  public BatteryModeActivity_ViewBinding(BatteryModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses Butter Knife's required-view helper, which throws an IllegalStateException
   * naming the quoted field when the id is absent under source or the view has another type. One
   * missing or retyped view therefore aborts the binding partway, leaving the fields assigned
   * before it set.
   */
  @UiThread
  public BatteryModeActivity_ViewBinding(BatteryModeActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tv_infos, "field 'tvInfos'", TextView.class);
    target.tvCurrentModel = Utils.findRequiredViewAsType(source, R.id.tvCurrentModel, "field 'tvCurrentModel'", TextView.class);
    target.modeSwitch = Utils.findRequiredViewAsType(source, R.id.modeSwitch, "field 'modeSwitch'", Switch.class);
    target.layoutNormal = Utils.findRequiredViewAsType(source, R.id.layoutNormal, "field 'layoutNormal'", LinearLayout.class);
    target.radioA = Utils.findRequiredViewAsType(source, R.id.radio_a, "field 'radioA'", RadioButton.class);
    target.radioB = Utils.findRequiredViewAsType(source, R.id.radio_b, "field 'radioB'", RadioButton.class);
    target.radioC = Utils.findRequiredViewAsType(source, R.id.radio_c, "field 'radioC'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", MyRadioGroup.class);
    target.radioLayoutA = Utils.findRequiredViewAsType(source, R.id.radioLayoutA, "field 'radioLayoutA'", LinearLayout.class);
    target.radioLayoutB = Utils.findRequiredViewAsType(source, R.id.radioLayoutB, "field 'radioLayoutB'", LinearLayout.class);
    target.radioLayoutC = Utils.findRequiredViewAsType(source, R.id.radioLayoutC, "field 'radioLayoutC'", LinearLayout.class);
    target.tv_private1 = Utils.findRequiredViewAsType(source, R.id.tv_private1, "field 'tv_private1'", TextView.class);
    target.tv_private2 = Utils.findRequiredViewAsType(source, R.id.tv_private2, "field 'tv_private2'", TextView.class);
    // Here the id and the field name differ: the view with id batteryModeTemplate goes into
    // template, and further down the view with id adBannel5 goes into adContainerView. Renaming
    // either side means changing this mapping too.
    target.template = Utils.findRequiredViewAsType(source, R.id.batteryModeTemplate, "field 'template'", TemplateView.class);
    target.mode_normal = Utils.findRequiredViewAsType(source, R.id.mode_normal, "field 'mode_normal'", TextView.class);
    target.mode_normal_info = Utils.findRequiredViewAsType(source, R.id.mode_normal_info, "field 'mode_normal_info'", TextView.class);
    target.mode_best = Utils.findRequiredViewAsType(source, R.id.mode_best, "field 'mode_best'", TextView.class);
    target.mode_best_info = Utils.findRequiredViewAsType(source, R.id.mode_best_info, "field 'mode_best_info'", TextView.class);
    target.mode_extreme = Utils.findRequiredViewAsType(source, R.id.mode_extreme, "field 'mode_extreme'", TextView.class);
    target.mode_extreme_info = Utils.findRequiredViewAsType(source, R.id.mode_extreme_info, "field 'mode_extreme_info'", TextView.class);
    target.mode_long = Utils.findRequiredViewAsType(source, R.id.mode_long, "field 'mode_long'", TextView.class);
    target.mode_long_info = Utils.findRequiredViewAsType(source, R.id.mode_long_info, "field 'mode_long_info'", TextView.class);
    target.mode_ts = Utils.findRequiredViewAsType(source, R.id.mode_ts, "field 'mode_ts'", TextView.class);
    target.mode_info = Utils.findRequiredViewAsType(source, R.id.mode_info, "field 'mode_info'", TextView.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adBannel5, "field 'adContainerView'", LinearLayout.class);
  }

  /**
   * A subclass that overrides this must call super so these fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    BatteryModeActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched so that any later call trips the guard; the fields are
    // then nulled through the local copy.
    this.target = null;

    // From here on the activity holds no references to these views, and any of its code that still
    // runs will see null fields.
    target.titleBar = null;
    target.tvInfos = null;
    target.tvCurrentModel = null;
    target.modeSwitch = null;
    target.layoutNormal = null;
    target.radioA = null;
    target.radioB = null;
    target.radioC = null;
    target.radioGroup = null;
    target.radioLayoutA = null;
    target.radioLayoutB = null;
    target.radioLayoutC = null;
    target.tv_private1 = null;
    target.tv_private2 = null;
    target.template = null;
    target.mode_normal = null;
    target.mode_normal_info = null;
    target.mode_best = null;
    target.mode_best_info = null;
    target.mode_extreme = null;
    target.mode_extreme_info = null;
    target.mode_long = null;
    target.mode_long_info = null;
    target.mode_ts = null;
    target.mode_info = null;
    target.adContainerView = null;
  }
}
