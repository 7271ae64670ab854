/*
 * Activity-scoped model for the splash screen that hands the repository manager to BaseModel, and
 * on destroy drops its Gson and Application references after the base teardown has run.
 */
package com.oblavo.charging.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.oblavo.charging.mvp.contract.SplashContract;

@ActivityScope
public class SplashModel extends BaseModel implements SplashContract.Model {

	Gson mGson;
	Application mApplication;


	public SplashModel(IRepositoryManager repositoryManager) {
		super(repositoryManager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.mGson = null;
		this.mApplication = null;
	}
}
