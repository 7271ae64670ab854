/*
 * Retrofit declaration of endpoints under common/, account/, product/ and order/. Every method is
 * a POST whose whole body is a RequestBody the caller builds. Each returns an Observable of
 * BaseResponse, typed with its payload where one is expected. The paths have no leading slash, so
 * Retrofit appends them to the path of the base URL set in ServiceManager.
 */
package com.oblavo.charging.mvp.model.api.service;

import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.entity.account.LoginResultBean;
import com.oblavo.charging.mvp.model.entity.account.PayBean;
import com.oblavo.charging.mvp.model.entity.account.PayChannelBean;
import com.oblavo.charging.mvp.model.entity.account.PayResultBean;
import com.oblavo.charging.mvp.model.entity.account.ProductListBean;
import com.oblavo.charging.mvp.model.entity.account.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountService {
    String HEADER_API_VERSION = "Accept: application/vnd.github.v3+json";

    @POST("common/addFeedback")
    Observable<BaseResponse> sendFeedback(@Body  RequestBody sendBody);

    @POST("common/base")
    Observable<BaseResponse> getAppInfomations(@Body  RequestBody body);

    /**
     * Visitor login and mobile login share LoginResultBean as their payload type.
     */
    @POST("account/visitorLogin")
    Observable<BaseResponse<LoginResultBean>> visitorLogin(@Body  RequestBody body);

    @POST("account/loginByMobile")
    Observable<BaseResponse<LoginResultBean>> phoneNumberLogin(@Body  RequestBody body);

    @POST("account/logout")
    Observable<BaseResponse> logout(@Body  RequestBody body);

    @POST("account/getNewAccountId")
    Observable<BaseResponse<String>> refreshAccountId(@Body  RequestBody body);

    @POST("account/getAccountInfo")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Body  RequestBody body);

    @POST("account/sendVerifyCode")
    Observable<BaseResponse> sendSmsCode(@Body  RequestBody body);


    /**
     * Both product calls expect list payloads, so Gson must find JSON arrays where these lists sit
     * in the response.
     */
    @POST("product/payChannel")
    Observable<BaseResponse<List<PayChannelBean>>> getPayChannel(@Body  RequestBody body);

    @POST("product/productList")
    Observable<BaseResponse<List<ProductListBean>>> getProductList(@Body  RequestBody body);

    @POST("order/create")
    Observable<BaseResponse<String>> createOrder(@Body  RequestBody body);


    @POST("order/submitOrder")
    Observable<BaseResponse<PayBean>> payOrder(@Body  RequestBody body);

    @POST("order/queryPayOrder")
    Observable<BaseResponse<PayResultBean>> getPayResult(@Body  RequestBody body);

}
