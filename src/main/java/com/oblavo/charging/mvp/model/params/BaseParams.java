package com.oblavo.charging.mvp.model.params;

import com.google.gson.Gson;
import com.oblavo.charging.MVPApp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request body base: carries the account id and token that MVPApp holds when the params are
 * built, and sends every field of the object as JSON.
 */
public class BaseParams implements IBaseParams {
    private String accountId;
    protected String token;

    public BaseParams() {
        this.accountId = MVPApp.mvpApp.accountInfo.userId;
        this.token = MVPApp.mvpApp.accountInfo.token;
    }

    @Override
    public RequestBody convert2RequestBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(this));
    }
}
