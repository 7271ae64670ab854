/*
 * Pay status of one order; only paid can be read, through isPaid().
 */
package com.oblavo.charging.mvp.model.entity.account;

public class PayResultBean {
    private String orderNo;
    private boolean paid;

    public boolean isPaid() {
        return paid;
    }
}
