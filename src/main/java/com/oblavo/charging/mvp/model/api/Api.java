package com.oblavo.charging.mvp.model.api;

public interface Api {

    String APP_DOMAIN = "http://d.appstore-api.example/appstore/";

    String RequestSuccess = "0";
}
