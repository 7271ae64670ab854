/*
 * Connects the clean tab's layout to the view fields of TabCleanFragment and releases them. The
 * constructor finds each view by id under the source view and casts it to the field's type. A
 * missing or mistyped view makes the lookup throw with the field named in the message. unbind
 * nulls those fields and the target, and it throws IllegalStateException if called twice.
 */
package com.oblavo.charging.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class TabCleanFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private TabCleanFragment target;

  @UiThread
  public TabCleanFragment_ViewBinding(TabCleanFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.progressImage = Utils.findRequiredViewAsType(source, R.id.progressImage, "field 'progressImage'", ImageView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvSizeCode = Utils.findRequiredViewAsType(source, R.id.tvSizeCode, "field 'tvSizeCode'", TextView.class);
    target.tvDir = Utils.findRequiredViewAsType(source, R.id.tvDir, "field 'tvDir'", TextView.class);
    target.imageStatus = Utils.findRequiredViewAsType(source, R.id.imageStatus, "field 'imageStatus'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvTipsTop = Utils.findRequiredViewAsType(source, R.id.tvTipsTop, "field 'tvTipsTop'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    // The field template is filled from the id cleanNativeTemplate, and adContainerView2 is filled
    // from adBanner7. The field names do not match their layout ids.
    target.template = Utils.findRequiredViewAsType(source, R.id.cleanNativeTemplate, "field 'template'", TemplateView.class);
    target.adContainerView2 = Utils.findRequiredViewAsType(source, R.id.adBanner7, "field 'adContainerView2'", LinearLayout.class);
  }

  /**
   * Drops the fragment's view references; after this the fragment's view fields are null until it
   * is bound again.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabCleanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first turns any second unbind into the exception above.
    this.target = null;

    target.titleBar = null;
    target.progressImage = null;
    target.tvSize = null;
    target.tvSizeCode = null;
    target.tvDir = null;
    target.imageStatus = null;
    target.tvTips = null;
    target.tvTipsTop = null;
    target.btnSubmit = null;
    target.template = null;
    target.adContainerView2 = null;
  }
}
