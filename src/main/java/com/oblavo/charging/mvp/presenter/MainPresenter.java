/*
 * Activity-scoped presenter for the main screen. It holds references to the error handler, app
 * manager, image loader and application, and clears them in onDestroy after the base teardown.
 */
package com.oblavo.charging.mvp.presenter;

import android.app.Application;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.oblavo.charging.mvp.base.VBBasePresenter;
import com.oblavo.charging.mvp.contract.MainContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@ActivityScope
public class MainPresenter extends VBBasePresenter<MainContract.Model, MainContract.View> {

	RxErrorHandler mErrorHandler;
	AppManager mAppManager;
	ImageLoader mImageLoader;
	Application mApplication;


	public MainPresenter(MainContract.View rootView) {
		super(rootView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.mErrorHandler = null;
		this.mAppManager = null;
		this.mImageLoader = null;
		this.mApplication = null;
	}
	/**
	 * Returns null instead of creating a model instance.
	 */
	@Override
	protected MainContract.Model initModel() {
		return null;
	}

}
