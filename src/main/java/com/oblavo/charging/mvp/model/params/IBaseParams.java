/*
 * Contract for parameter objects that produce an OkHttp RequestBody, the type every service method
 * here takes as its body.
 */
package com.oblavo.charging.mvp.model.params;

import okhttp3.RequestBody;

public interface IBaseParams {
     RequestBody convert2RequestBody();
}
