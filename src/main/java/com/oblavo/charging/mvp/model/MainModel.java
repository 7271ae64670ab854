/*
 * Activity-scoped model for the main screen that hands the repository manager to BaseModel, and on
 * destroy drops its Gson and Application references after the base teardown.
 */
package com.oblavo.charging.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.oblavo.charging.mvp.contract.MainContract;

@ActivityScope
public class MainModel extends BaseModel implements MainContract.Model {

	Gson mGson;
	Application mApplication;


	public MainModel(IRepositoryManager repositoryManager) {
		super(repositoryManager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.mGson = null;
		this.mApplication = null;
	}
}
