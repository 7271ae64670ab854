/*
 * Server switch telling whether ads are on, read through isOpen().
 */
package com.oblavo.charging.mvp.model.entity.ad;

public class AdSwitchBean {
    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
