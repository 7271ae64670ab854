package com.oblavo.charging.mvp.model.entity;

import com.oblavo.charging.mvp.model.api.Api;

/**
 * The envelope of every server answer: returnCode, an error message and the result.
 */
public class BaseResponse<T> {
    private String returnCode;
    private String errorMsg;
    private T result;

    public boolean isSuccess() {
        return Api.RequestSuccess.equals(returnCode);
    }

    public T getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
