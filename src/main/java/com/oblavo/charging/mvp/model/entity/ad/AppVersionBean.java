package com.oblavo.charging.mvp.model.entity.ad;

/**
 * Answer of app/base; nothing reads its fields yet.
 */
public class AppVersionBean {
}
