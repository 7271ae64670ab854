package com.oblavo.charging.mvp.model.entity.account;

public class UserInfoBean {
    /**
     * NORMAL for an ordinary account, anything else for a VIP.
     */
    private String type;

    public String getType() {
        return type;
    }
}
