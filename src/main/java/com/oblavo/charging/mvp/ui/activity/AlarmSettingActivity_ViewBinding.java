/*
 * Binds the thirteen annotated views of AlarmSettingActivity by id and clears them again. The
 * constructor looks up each view under a root view and assigns it to the activity's matching
 * field; by default the root is the window's decor view. unbind nulls those same fields and drops
 * the target, so a second unbind fails.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private AlarmSettingActivity target;

  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target) {
    // Searches the whole window, so the activity's layout must already be in place or the required
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when no view has that id or it is not of the
    // given class; each lookup below follows the same pattern.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", LinearLayout.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
    target.layout4 = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout4'", LinearLayout.class);
    target.silent = Utils.findRequiredViewAsType(source, R.id.silent, "field 'silent'", TextView.class);
    target.awakening = Utils.findRequiredViewAsType(source, R.id.awakening, "field 'awakening'", TextView.class);
    target.freshAir = Utils.findRequiredViewAsType(source, R.id.fresh_air, "field 'freshAir'", TextView.class);
    target.happy = Utils.findRequiredViewAsType(source, R.id.happy, "field 'happy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivity target = this.target;
    // A second call finds the target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views. The banner view and its container are assigned
    // by the activity itself, so they are not cleared here.
    target.titleBar = null;
    target.iv1 = null;
    target.layout1 = null;
    target.iv2 = null;
    target.layout2 = null;
    target.iv3 = null;
    target.layout3 = null;
    target.iv4 = null;
    target.layout4 = null;
    target.silent = null;
    target.awakening = null;
    target.freshAir = null;
    target.happy = null;
  }
}
