/*
 * Signs the user in with a phone number and a six-digit SMS code. Tapping the send label checks
 * the number, requests a code, then runs a 60-second countdown on that label. The volatile
 * smsSending flag blocks repeat requests until the request fails, the server rejects it, or the
 * countdown ends. Both text watchers call changeSubmitEnable, which keeps submit disabled until
 * both inputs have valid lengths. Submitting first does a visitor login and stores its id and
 * token in the shared account info. It then chains the phone-number login, and on success writes
 * the session to the app object and to preferences before closing.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.maning.library.MClearEditText;
import com.oblavo.charging.MVPApp;
import com.oblavo.charging.R;
import com.oblavo.charging.app.rx.ApiException;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.AccountService;
import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.entity.account.LoginResultBean;
import com.oblavo.charging.mvp.model.params.BaseParams;
import com.oblavo.charging.mvp.model.params.PhoneNumLoginParams;
import com.oblavo.charging.mvp.model.params.SendSmsCodeParams;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public class LoginActivity extends VBBaseActivity {

  @BindView(R.id.iv_close)
  ImageView ivClose;
  @BindView(R.id.et_phone)
  MClearEditText etPhone;
  @BindView(R.id.et_smscode)
  MClearEditText etSmscode;
  @BindView(R.id.tv_sendsms)
  TextView tvSendsms;
  @BindView(R.id.btn_submit)
  Button btnSubmit;
  @BindView(R.id.tv_private1)
  TextView tvPrivate1;
  @BindView(R.id.tv_private2)
  TextView tvPrivate2;

  /**
   * True from the moment a code request starts until it fails, the server rejects it, or the
   * countdown ends; only the send tap reads it.
   */
  private volatile boolean smsSending = false;

  @Override
  protected int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_login;
  }

  /**
   * No presenter is used; every request on this screen is made directly through ServiceManager.
   */
  @Override
  protected IPresenter initPresenter() {
    return null;
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    ivClose.setOnClickListener(v -> finish());
    // Starts disabled; only changeSubmitEnable turns it on, once both fields have valid lengths.
    btnSubmit.setEnabled(false);
    tvPrivate1.setOnClickListener(v -> {
      ArmsUtils.startActivity(new Intent(mContext, WebActivity.class)
          .putExtra("title", "Terms of Service")
          .putExtra("url", "file:///android_asset/html/network.html"));
    });
    tvPrivate2.setOnClickListener(v -> {
      ArmsUtils.startActivity(new Intent(mContext, WebActivity.class)
          .putExtra("title", "Privacy Policy")
          .putExtra("url", "file:///android_asset/html/privacy.html"));
    });
    tvSendsms.setOnClickListener(v -> {
      String phone = etPhone.getText().toString();
      // Accepts exactly 11 characters whose first is "1"; anything else shows a toast and sends no
      // request.
      if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
        ToastUtils.showShort("请填写正确的手机号码");
        return;
      }
      // While a request or countdown is active the tap is ignored, so only one code request runs
      // at a time.
      if (smsSending) {
        return;
      }
      // Set before the request, so a second tap that arrives during the network call is also
      // ignored.
      smsSending = true;
      sendSmsCode(phone);
    });
    etPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        changeSubmitEnable();
      }
    });
    etSmscode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        changeSubmitEnable();
      }
    });
    btnSubmit.setOnClickListener(v -> {
      phoneNumberLogin();
    });
    // Pre-fills the number saved by the last login attempt; because the watcher was added above,
    // this setText also reruns changeSubmitEnable.
    String phone = SPUtils.getInstance().getString("login_phone", "");
    etPhone.setText(phone);
  }

  /**
   * Example: an 11-character phone starting with 1 plus a 6-character code enables the button; a
   * 5-character code or a 10-character phone disables it.
   */
  private void changeSubmitEnable() {
    String phone = etPhone.getText().toString();
    String smsCode = etSmscode.getText().toString();
    if (phone.length() == 11 && phone.startsWith("1") && smsCode.length() == 6) {
      btnSubmit.setEnabled(true);
    } else {
      btnSubmit.setEnabled(false);
    }
  }

  /**
   * Shows loading and posts the number; a successful response starts the countdown, and any
   * failure clears smsSending so the user can tap again.
   */
  private void sendSmsCode(String phone) {
    showLoading();
    addSubscription(
        ServiceManager.getInstance().obtainRetrofitService(AccountService.class)
            .sendSmsCode(new SendSmsCodeParams(phone).convert2RequestBody()),
        new RxSubscriber<BaseResponse>() {
          @Override
          public void onSuccess(BaseResponse response) {
            if (response.isSuccess()) {
              // smsSending stays true here and is cleared only when the countdown ends.
              smsCountDown();
            } else {
              smsSending = false;
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            smsSending = false;
            dismissLoading();
          }

          // Loading is dismissed when the send and login requests end, completed or failed.
          @Override
          public void onComplete() {
            super.onComplete();
            dismissLoading();
          }
        }
    );
  }

  private void smsCountDown() {
    // Set at once, because the first interval tick arrives only after one second.
    tvSendsms.setText("60s后重试");
    // interval emits 0, 1, 2, ... one second apart, and tick n shows 59-n, so the label reads 59s
    // after one second and 1s at tick 58.
    addSubscription(
        Observable.interval(1, TimeUnit.SECONDS)
            .filter(new Predicate<Long>() {
              @Override
              public boolean test(Long aLong) throws Exception {
                // ends the countdown through onError
                if (aLong >= 59) {
                  throw new ApiException("");
                }
                return true;
              }
            }),
        new RxSubscriber<Long>() {
          @Override
          public void onSuccess(Long aLong) {
            tvSendsms.setText(59-aLong+"s后重试");
          }

          @Override
          public void onComplete() {
            super.onComplete();
          }

          @Override
          public void onError(Throwable e) {
            // Reached from the filter at tick 59, 60 seconds in, and on any other error; either
            // way the send label is restored and new requests are allowed.
            super.onError(e);
            smsSending = false;
            tvSendsms.setText("获取验证码");
          }
        }
    );
  }

  /**
   * Checks both fields again, since the button state is updated only on text changes, then logs in
   * through two chained requests.
   */
  private void phoneNumberLogin() {
    String phone = etPhone.getText().toString();
    if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
      ToastUtils.showShort("请填写正确的手机号码");
      return;
    }
    String smsCode = etSmscode.getText().toString();
    if (TextUtils.isEmpty(smsCode) || smsCode.length() != 6) {
      ToastUtils.showShort("请填写正确的验证码");
      return;
    }

    // Saved before the request, so the number is pre-filled next time even if login fails.
    SPUtils.getInstance().put("login_phone", phone);
    // Cleared so no stale account id remains while the visitor login runs.
    MVPApp.mvpApp.accountInfo.userId = "";
    showLoading();
    addSubscription(
        ServiceManager.getInstance().obtainRetrofitService(AccountService.class)
            .visitorLogin(new BaseParams().convert2RequestBody())
            .filter(response -> {
              if (!response.isSuccess()) {
                // Throwing inside the filter skips the phone login and ends in onError below.
                throw new ApiException("登录失败");
              }
              // The visitor id and token are stored before flatMap builds the phone-login request,
              // so they are already in the shared account info when it is sent.
              MVPApp.mvpApp.accountInfo.userId = response.getResult().getAccountId();
              MVPApp.mvpApp.accountInfo.token = response.getResult().getToken();
              return true;
            }).flatMap(response -> {
          RequestBody requestBody = new PhoneNumLoginParams(phone, smsCode).convert2RequestBody();
          return ServiceManager.getInstance()
              .obtainRetrofitService(AccountService.class)
              .phoneNumberLogin(requestBody);
        })
        , new RxSubscriber<BaseResponse<LoginResultBean>>() {
          @Override
          public void onSuccess(BaseResponse<LoginResultBean> response) {
            // A business failure shows the server's message and keeps the screen open for another
            // try.
            if (response.isSuccess()) {
              // The phone-login id and token replace the visitor ones, and the session is also
              // written to preferences under user_id, token and phone_num.
              MVPApp.mvpApp.isLogin = true;
              MVPApp.mvpApp.accountInfo.userId = response.getResult().getAccountId();
              MVPApp.mvpApp.accountInfo.token = response.getResult().getToken();
              MVPApp.mvpApp.accountInfo.phoneNum = phone;
              SPUtils.getInstance().put("user_id", response.getResult().getAccountId());
              SPUtils.getInstance().put("token", response.getResult().getToken());
              SPUtils.getInstance().put("phone_num", phone);
              ToastUtils.showShort("登录成功");
              finish();
            } else {
              ToastUtils.showShort(response.getErrorMsg());
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Covers network errors and the visitor-login failure thrown in the filter.
            ToastUtils.showShort("登录失败");
            dismissLoading();
          }

          @Override
          public void onComplete() {
            super.onComplete();
            dismissLoading();
          }
        }
    );
  }
}
