/*
 * Binds the title bar and the five check-mark and row pairs of LanguageActivity by id and type,
 * and nulls them again in unbind(). The layout must be set before construction, and unbind() may
 * run only once.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // The decor view is the search root, so lookups find only views already in the window's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Any id not found, or a view not of the stated type, throws an IllegalStateException with the
    // quoted field name and stops the remaining lookups.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.iv0 = Utils.findRequiredViewAsType(source, R.id.iv0, "field 'iv0'", ImageView.class);
    target.layout0 = Utils.findRequiredViewAsType(source, R.id.layout0, "field 'layout0'", LinearLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", LinearLayout.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
    target.layout4 = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout4'", LinearLayout.class);
  }

  /**
   * A subclass that overrides this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // target serves as the bound flag: it is cleared first, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the activity's row handlers and clean() would hit null fields, so they
    // must not run after unbinding.
    target.titleBar = null;
    target.iv0 = null;
    target.layout0 = null;
    target.iv1 = null;
    target.layout1 = null;
    target.iv2 = null;
    target.layout2 = null;
    target.iv3 = null;
    target.layout3 = null;
    target.iv4 = null;
    target.layout4 = null;
  }
}
