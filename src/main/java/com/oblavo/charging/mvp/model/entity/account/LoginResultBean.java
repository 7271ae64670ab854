/*
 * Login answer holding the account id and its token, read only through getters.
 */
package com.oblavo.charging.mvp.model.entity.account;

public class LoginResultBean {
    private String accountId;
    private String token;

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }
}
