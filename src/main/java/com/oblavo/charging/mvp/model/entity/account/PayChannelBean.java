/*
 * One pay channel offered by the server: its type code and description.
 */
package com.oblavo.charging.mvp.model.entity.account;

public class PayChannelBean {
    private String type;
    private String desc;

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
