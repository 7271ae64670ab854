/*
 * Retrofit declaration of two POST endpoints under app/ that take a caller-built RequestBody and
 * return typed BaseResponse payloads.
 */
package com.oblavo.charging.mvp.model.api.service;

import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.entity.ad.AdSwitchBean;
import com.oblavo.charging.mvp.model.entity.ad.AppVersionBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommonService {
    @POST("app/config")
    Observable<BaseResponse<AdSwitchBean>> getAdSwitch(@Body  RequestBody body);

    @POST("app/base")
    Observable<BaseResponse<AppVersionBean>> getAppVersion(@Body  RequestBody body);
}
