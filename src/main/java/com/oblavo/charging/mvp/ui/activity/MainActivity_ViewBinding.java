/*
 * Looks up the views of MainActivity's layout by resource id, assigns each one to the matching
 * activity field, and clears those fields again on unbind. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any root view it is given. Each
 * lookup passes a field description that Utils uses in its failure message when the id is missing
 * or the view has the wrong type. The binding can be unbound once; a second unbind throws.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.CleaningView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.layoutFragment = Utils.findRequiredViewAsType(source, R.id.layout_fragment, "field 'layoutFragment'", FrameLayout.class);
    // lineTab is bound as a plain View, with no type check.
    target.lineTab = Utils.findRequiredView(source, R.id.line_tab, "field 'lineTab'");
    target.tabRadioA = Utils.findRequiredViewAsType(source, R.id.tab_radio_a, "field 'tabRadioA'", RadioButton.class);
    target.tabRadioB = Utils.findRequiredViewAsType(source, R.id.tab_radio_b, "field 'tabRadioB'", RadioButton.class);
    target.tabRadioC = Utils.findRequiredViewAsType(source, R.id.tab_radio_c, "field 'tabRadioC'", RadioButton.class);
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'tabGroup'", RadioGroup.class);
    target.redPointA = Utils.findRequiredViewAsType(source, R.id.red_point_a, "field 'redPointA'", TextView.class);
    target.redPointB = Utils.findRequiredViewAsType(source, R.id.red_point_b, "field 'redPointB'", TextView.class);
    target.redPointC = Utils.findRequiredViewAsType(source, R.id.red_point_c, "field 'redPointC'", TextView.class);
    target.rlBottomview = Utils.findRequiredViewAsType(source, R.id.rl_bottomview, "field 'rlBottomview'", RelativeLayout.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", FrameLayout.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", FrameLayout.class);
    target.cleaningView = Utils.findRequiredViewAsType(source, R.id.cleaningView, "field 'cleaningView'", CleaningView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Takes a local copy and checks for null before clearing, so a double unbind fails at once
    // instead of silently clearing fields on nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the old view tree.
    target.layoutFragment = null;
    target.lineTab = null;
    target.tabRadioA = null;
    target.tabRadioB = null;
    target.tabRadioC = null;
    target.tabGroup = null;
    target.redPointA = null;
    target.redPointB = null;
    target.redPointC = null;
    target.rlBottomview = null;
    target.mainFrame = null;
    target.layoutMain = null;
    target.cleaningView = null;
  }
}
