/*
 * Immutable event that carries a pay type, a code and a message, all set once in the constructor
 * and exposed through getters only.
 */
package com.oblavo.charging.mvp.model.event;

public class PayResultEvent {

    private String payType;
    private String code;
    private String msg;

    public PayResultEvent(String payType, String code, String msg) {
        this.payType = payType;
        this.code = code;
        this.msg = msg;
    }

    public String getPayType() {
        return payType;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
