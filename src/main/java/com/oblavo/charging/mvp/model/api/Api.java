package com.oblavo.charging.mvp.model.api;

public interface Api {

    String APP_DOMAIN = "http://d.appstore-api.example/appstore/";

    String RequestSuccess = "0";

    // The server no longer knows the account id
    String AccountIdInvalid = "1001";

    // The token is no longer valid
    String TokenInvalid = "1002";
}
