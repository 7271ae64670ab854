/*
 * Resolves each view of RubbishDetailActivity's layout by id and stores it in the activity's
 * package-visible fields: the title bar, the header, size, check and arrow views and lists of both
 * sections, the submit button and the cleaning overlay. Each lookup uses
 * Utils.findRequiredViewAsType, which fails with a message naming the field when the view is
 * missing or of the wrong type. The constructors must run before initData touches any of these
 * fields. unbind nulls them all and works once; calling it a second time throws.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.CleaningView;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class RubbishDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null so a second unbind call can be detected.
   */
  private RubbishDetailActivity target;

  @UiThread
  public RubbishDetailActivity_ViewBinding(RubbishDetailActivity target) {
    // The decor view is the lookup root here, so this constructor works only after the activity's
    // layout has been inflated into its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RubbishDetailActivity_ViewBinding(RubbishDetailActivity target, View source) {
    this.target = target;

    // The custom TitleBar is typed directly, so the activity can call setTitle and setBackAble on
    // it.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvTitleRubbish = Utils.findRequiredViewAsType(source, R.id.tvTitleRubbish, "field 'tvTitleRubbish'", TextView.class);
    target.tvSizeRubbish = Utils.findRequiredViewAsType(source, R.id.tvSizeRubbish, "field 'tvSizeRubbish'", TextView.class);
    target.checkBoxRubbish = Utils.findRequiredViewAsType(source, R.id.checkBoxRubbish, "field 'checkBoxRubbish'", ImageView.class);
    target.layoutRubbish = Utils.findRequiredViewAsType(source, R.id.layoutRubbish, "field 'layoutRubbish'", LinearLayout.class);
    // Both lists are bound as RecyclerView so the activity can attach its own layout managers and
    // adapters.
    target.recyclerViewRubbish = Utils.findRequiredViewAsType(source, R.id.recyclerViewRubbish, "field 'recyclerViewRubbish'", RecyclerView.class);
    target.tvTitleApk = Utils.findRequiredViewAsType(source, R.id.tvTitleApk, "field 'tvTitleApk'", TextView.class);
    target.tvSizeApk = Utils.findRequiredViewAsType(source, R.id.tvSizeApk, "field 'tvSizeApk'", TextView.class);
    target.checkBoxApk = Utils.findRequiredViewAsType(source, R.id.checkBoxApk, "field 'checkBoxApk'", ImageView.class);
    target.expandApk = Utils.findRequiredViewAsType(source, R.id.expandApk, "field 'expandApk'", ImageView.class);
    target.expandRubbish = Utils.findRequiredViewAsType(source, R.id.expandRubbish, "field 'expandRubbish'", ImageView.class);
    target.layoutApk = Utils.findRequiredViewAsType(source, R.id.layoutApk, "field 'layoutApk'", LinearLayout.class);
    target.recyclerViewApk = Utils.findRequiredViewAsType(source, R.id.recyclerViewApk, "field 'recyclerViewApk'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    // The CleaningView overlay uses the same id name as the one in MainActivity's layout, but it
    // is looked up under this activity's root.
    target.cleaningView = Utils.findRequiredViewAsType(source, R.id.cleaningView, "field 'cleaningView'", CleaningView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RubbishDetailActivity target = this.target;
    // Clearing target before the fields means a repeated call fails here instead of writing nulls
    // through a stale reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its inflated views.
    target.titleBar = null;
    target.tvTitleRubbish = null;
    target.tvSizeRubbish = null;
    target.checkBoxRubbish = null;
    target.layoutRubbish = null;
    target.recyclerViewRubbish = null;
    target.tvTitleApk = null;
    target.tvSizeApk = null;
    target.checkBoxApk = null;
    target.expandApk = null;
    target.expandRubbish = null;
    target.layoutApk = null;
    target.recyclerViewApk = null;
    target.btnSubmit = null;
    target.cleaningView = null;
  }
}
