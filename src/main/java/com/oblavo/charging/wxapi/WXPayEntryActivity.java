/*
 * Receives WeChat SDK callbacks and turns payment results into PayResultEvent posts on the default
 * EventBus. onCreate and onNewIntent pass the incoming intent to IWXAPI.handleIntent, which calls
 * back onReq or onResp on this activity.
 */
package com.oblavo.charging.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.oblavo.charging.mvp.model.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so later getIntent calls see the newest intent instead of the one
        // that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; any other response type leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Codes 0, -1 and -2 become success, error and cancel events. Any other code posts
            // nothing, but the activity still finishes.
            switch (resp.errCode) {
                case 0:
                    EventBus.getDefault().post(new PayResultEvent("wechat","0", "支付成功"));
                    break;
                case -1:
                    EventBus.getDefault().post(new PayResultEvent("wechat","-1", "支付错误"));
                    break;
                case -2:
                    EventBus.getDefault().post(new PayResultEvent("wechat","-2", "支付取消"));
                    break;
            }
            finish();
        }
    }
}
