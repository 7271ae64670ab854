/*
 * Connects the battery tab's layout to the view fields of TabBatteryFragment and later releases
 * them. The constructor looks up each view by resource id under the given source view and stores
 * it in the matching fragment field. Utils.findRequiredViewAsType fails with an exception naming
 * the field when an id is absent or the view has another type. unbind nulls every field the
 * constructor set, plus the stored target. A second unbind call therefore throws instead of
 * silently doing nothing.
 */
package com.oblavo.charging.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.ads.nativetemplates.TemplateView;
import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.BatteryView;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class TabBatteryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. It stays non-null until unbind, and null afterwards is
   * how a repeated unbind is detected.
   */
  private TabBatteryFragment target;

  /**
   * The source must be the inflated root that contains every id below, since each lookup is
   * required. One missing view aborts the whole binding partway through.
   */
  @UiThread
  public TabBatteryFragment_ViewBinding(TabBatteryFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.batteryView, "field 'batteryView'", BatteryView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.lijixiufu = Utils.findRequiredViewAsType(source, R.id.lijixiufu, "field 'lijixiufu'", Button.class);
    target.pingmukaiqi = Utils.findRequiredViewAsType(source, R.id.pingmukaiqi, "field 'pingmukaiqi'", TextView.class);
    target.dianliang = Utils.findRequiredViewAsType(source, R.id.dianliang, "field 'dianliang'", TextView.class);
    target.pingmuguanbi = Utils.findRequiredViewAsType(source, R.id.pingmuguanbi, "field 'pingmuguanbi'", TextView.class);
    target.wendu = Utils.findRequiredViewAsType(source, R.id.wendu, "field 'wendu'", TextView.class);
    target.zongheshiyong = Utils.findRequiredViewAsType(source, R.id.zongheshiyong, "field 'zongheshiyong'", TextView.class);
    target.dianya = Utils.findRequiredViewAsType(source, R.id.dianya, "field 'dianya'", TextView.class);
    // The layout id differs from the field name here, as it also does for template and
    // adContainerView2. Renaming the field does not change which view is looked up; only the id in
    // the call does.
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
    target.template = Utils.findRequiredViewAsType(source, R.id.my_template, "field 'template'", TemplateView.class);
    target.battery_voltage = Utils.findRequiredViewAsType(source, R.id.battery_voltage, "field 'battery_voltage'", TextView.class);
    target.battery_all = Utils.findRequiredViewAsType(source, R.id.battery_all, "field 'battery_all'", TextView.class);
    target.battery_temp = Utils.findRequiredViewAsType(source, R.id.battery_temp, "field 'battery_temp'", TextView.class);
    target.battery_num = Utils.findRequiredViewAsType(source, R.id.battery_num, "field 'battery_num'", TextView.class);
    target.battery_screen_off = Utils.findRequiredViewAsType(source, R.id.battery_screen_off, "field 'battery_screen_off'", TextView.class);
    target.battery_screen_on = Utils.findRequiredViewAsType(source, R.id.battery_screen_on, "field 'battery_screen_on'", TextView.class);
    // The field adContainerView2 is filled from the view with id adBanner6.
    target.adContainerView2 = Utils.findRequiredViewAsType(source, R.id.adBanner6, "field 'adContainerView2'", LinearLayout.class);
  }

  /**
   * Call once when the fragment's view is torn down, so the fragment stops holding views of a
   * hierarchy it no longer shows.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabBatteryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer references the fragment and any later
    // call hits the check above.
    this.target = null;

    // Every field bound in the constructor is nulled here. A field added there needs a matching
    // line in this list.
    target.titleBar = null;
    target.donutProgress = null;
    target.batteryView = null;
    target.status = null;
    target.lijixiufu = null;
    target.pingmukaiqi = null;
    target.dianliang = null;
    target.pingmuguanbi = null;
    target.wendu = null;
    target.zongheshiyong = null;
    target.dianya = null;
    target.mBannerContainer = null;
    target.template = null;
    target.battery_voltage = null;
    target.battery_all = null;
    target.battery_temp = null;
    target.battery_num = null;
    target.battery_screen_off = null;
    target.battery_screen_on = null;
    target.adContainerView2 = null;
  }
}
