/*
 * Drives the splash screen. initial delays a single-item Flowable by one second through
 * addSubscription, then reads a persisted first_page counter to pick the next activity. It
 * launches that activity through the root view and finishes the splash. The counter lives in
 * SPUtils storage, so it survives restarts. onDestroy nulls the held references after the base
 * teardown.
 */
package com.oblavo.charging.mvp.presenter;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.mvp.base.VBBasePresenter;
import com.oblavo.charging.mvp.contract.SplashContract;
import com.oblavo.charging.mvp.ui.activity.FirstActivity;
import com.oblavo.charging.mvp.ui.activity.MainActivity;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@ActivityScope
public class SplashPresenter extends VBBasePresenter<SplashContract.Model, SplashContract.View> {

	RxErrorHandler mErrorHandler;
	AppManager mAppManager;
	ImageLoader mImageLoader;
	Application mApplication;


	public SplashPresenter(SplashContract.View rootView) {
		super(rootView);
	}
	@Override
	protected SplashContract.Model initModel() {
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.mErrorHandler = null;
		this.mAppManager = null;
		this.mImageLoader = null;
		this.mApplication = null;
	}
	public void initial(){

		// After a one-second delay, open the first-run page once, otherwise the main page
		addSubscription(Flowable.just(1).delay(1, TimeUnit.SECONDS),new RxSubscriber<Integer>(mErrorHandler) {

			@Override
			public void onSuccess(Integer s) {
				// A missing key reads as 0. On the first run 0 < 1, so 1 is stored and
				// FirstActivity opens; every later run reads 1 and goes to MainActivity.
				if (SPUtils.getInstance().getInt("first_page", 0) < 1) {
					SPUtils.getInstance().put("first_page", 1);
					mRootView.launchActivity(new Intent(mRootView.getActiviy(), FirstActivity.class));
				} else {
					mRootView.launchActivity(new Intent(mRootView.getActiviy(), MainActivity.class));
				}
				// Runs after either branch, so the splash closes whichever page opens.
				mRootView.killMyself();
			}

			@Override
			public void onError(Throwable e) {

				// Errors only get RxSubscriber's default handling, and no activity is launched.
				super.onError(e);


			}

		});



	}

}
