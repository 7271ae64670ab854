/*
 * OkHttp interceptor that adds JSON and cache headers to every request, logs each response, and
 * turns server return codes into app-wide events. It reads the whole body, checks its returnCode
 * field, and posts RefreshAccountIdEvent for 1001 or GoLoginEvent for 1002 on the default
 * EventBus. It then returns the response with a rebuilt body, so callers still see the same
 * content.
 */
package com.oblavo.charging.mvp.model.api;

import android.util.Log;

import com.oblavo.charging.mvp.model.event.GoLoginEvent;
import com.oblavo.charging.mvp.model.event.RefreshAccountIdEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class HttpLogginInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Cache-Control allows reuse for 300 seconds, and the JSON headers go on every request
        // whatever its body.
        builder.addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").addHeader("Cache-Control", "public,max-age=300");
        Response mResponse = chain.proceed(builder.build());
        MediaType mediaType=mResponse.body().contentType();
        String content=mResponse.body().string();
        Log.e("LogInterceptor","--------Network Response-------->"+ request.url());
        Log.e("LogInterceptor","intercept: "+content);
        Log.e("LogInterceptor","--------Network Response End--------");

        try {
            // A body that is not a JSON object, or has no returnCode, throws JSONException here;
            // it is only printed, so the response still reaches the caller.
            JSONObject jsonObject = new JSONObject(content);
            String returnCode = jsonObject.getString("returnCode");
            if (Api.AccountIdInvalid.equals(returnCode)) {
                EventBus.getDefault().post(new RefreshAccountIdEvent());
            } else if (Api.TokenInvalid.equals(returnCode)) {
                EventBus.getDefault().post(new GoLoginEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body was consumed above, so hand on a fresh copy
        return mResponse.newBuilder().body(ResponseBody.create(mediaType,content)).build();
    }
}
