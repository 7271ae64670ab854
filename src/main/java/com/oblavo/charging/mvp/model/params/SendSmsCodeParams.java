/*
 * Request body that names the phone number a code is wanted for.
 */
package com.oblavo.charging.mvp.model.params;

public class SendSmsCodeParams extends BaseParams {
    private String phone;

    public SendSmsCodeParams(String phone) {
        this.phone = phone;
    }
}
