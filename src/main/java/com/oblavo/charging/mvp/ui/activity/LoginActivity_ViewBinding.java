/*
 * Connects LoginActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument one takes
 * any root view, finds each field's view by id and casts it, throwing an exception that names the
 * field if a required view is absent. unbind nulls the stored target first, so a second call
 * throws IllegalStateException.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maning.library.MClearEditText;
import com.oblavo.charging.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MClearEditText.class);
    target.etSmscode = Utils.findRequiredViewAsType(source, R.id.et_smscode, "field 'etSmscode'", MClearEditText.class);
    target.tvSendsms = Utils.findRequiredViewAsType(source, R.id.tv_sendsms, "field 'tvSendsms'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tvPrivate1 = Utils.findRequiredViewAsType(source, R.id.tv_private1, "field 'tvPrivate1'", TextView.class);
    target.tvPrivate2 = Utils.findRequiredViewAsType(source, R.id.tv_private2, "field 'tvPrivate2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the guard above rejects every
    // later call.
    this.target = null;

    target.ivClose = null;
    target.etPhone = null;
    target.etSmscode = null;
    target.tvSendsms = null;
    target.btnSubmit = null;
    target.tvPrivate1 = null;
    target.tvPrivate2 = null;
  }
}
