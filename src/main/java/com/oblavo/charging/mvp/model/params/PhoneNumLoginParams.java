/*
 * Login request body carrying the phone number and its verification code.
 */
package com.oblavo.charging.mvp.model.params;

public class PhoneNumLoginParams extends BaseParams {
    private String phone;
    private String code;

    public PhoneNumLoginParams(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
