/*
 * Extends BaseParams with two private string fields, appId and channel.
 */
package com.oblavo.charging.mvp.model.params;

public class AdParams extends BaseParams {
    private String appId;
    private String channel;
}
