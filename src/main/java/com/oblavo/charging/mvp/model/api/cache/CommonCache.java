/*
 * Empty interface that declares no methods or constants.
 */
package com.oblavo.charging.mvp.model.api.cache;

public interface CommonCache {

}
