/*
 * Phone number body whose token is the caller's, overwriting the one that BaseParams copied.
 */
package com.oblavo.charging.mvp.model.params;

public class RefreshAccountIdParams extends BaseParams {
    private String phoneNum;

    public RefreshAccountIdParams(String phoneNum, String token) {
        this.phoneNum = phoneNum;
        this.token = token;
    }
}
