/*
 * Tests VipOpenActivity's purchase through WeChat Pay against the server replacement kept in the
 * base class's server field. signIn logs in a visitor through the app's own Retrofit
 * AccountService and writes the returned id and token into MVPApp's global account. payWithWeChat
 * opens the pay popup, selects the row titled WeChat Pay, submits, and finds the one new order by
 * comparing server order keys before and after. returnFromWeChat then builds the result intent
 * WeChat would send and launches WXPayEntryActivity with it. The tests that expect an order sign
 * in before clicking. The one that skips signIn gets the server's log-in refusal, and no order is
 * created.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.AccountService;
import com.oblavo.charging.mvp.model.entity.account.LoginResultBean;
import com.oblavo.charging.mvp.model.params.BaseParams;
import com.oblavo.charging.mvp.ui.activity.VipOpenActivity;
import com.oblavo.charging.mvp.ui.widget.PayTypePopwindow;
import com.oblavo.charging.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class VipTest extends AppTestBase {

    /** Signs in as a visitor through the app's own account service. */
    private static void signIn() {
        // The server's visitorLogin creates an account with a new id and token. blockingFirst
        // waits on this thread for the reply, so the globals are filled before the caller launches
        // anything.
        LoginResultBean result = ServiceManager.getInstance().obtainRetrofitService(AccountService.class)
                .visitorLogin(new BaseParams().convert2RequestBody()).blockingFirst().getResult();
        MVPApp.mvpApp.accountInfo.userId = result.getAccountId();
        MVPApp.mvpApp.accountInfo.token = result.getToken();
        // The test writes the account globals itself instead of going through a login screen. The
        // new account starts as not VIP.
        MVPApp.mvpApp.isLogin = true;
    }

    /** The content of the popup window that the activity showed last. */
    private static View latestPopup(VipOpenActivity vip) {
        // Robolectric's window manager shadow lists the views added through the activity's window
        // manager in order. A popup window is added there when shown, so the last entry holds the
        // newest popup. With no views this throws IndexOutOfBoundsException.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(vip.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Opens the pay popup, picks the row titled "WeChat Pay" and submits; returns the order number. */
    private String payWithWeChat(VipOpenActivity vip) {
        // server.orders() is the live map, so its key set is copied here. Without the copy, before
        // would grow along with the map and the difference would be empty.
        Set<String> before = new HashSet<>(server.orders().keySet());
        vip.findViewById(R.id.btnOpen).performClick();
        idle();
        View popup = latestPopup(vip);
        // Rows are matched by their visible title rather than by id, so the test does not assume
        // which row holds WeChat. The alipay row's title is title1 and the wechat row's is title2.
        for (int row : new int[] {R.id.layout_alipay, R.id.layout_wechat}) {
            View layout = popup.findViewById(row);
            if (((TextView) layout.findViewById(row == R.id.layout_alipay ? R.id.title1 : R.id.title2)).getText().toString().equals("WeChat Pay")) {
                layout.performClick();
            }
        }
        popup.findViewById(R.id.btn_submit).performClick();
        // WeChat is not installed here, so the SDK refuses to send the request.
        assertEquals(str(R.string.vip_pay_failed), latestToast());
        Set<String> created = new HashSet<>(server.orders().keySet());
        created.removeAll(before);
        // Exactly one new order per attempt; more than one would make the returned number
        // ambiguous.
        assertEquals(1, created.size());
        return created.iterator().next();
    }

    /** WeChat hands the pay result back: an intent that the SDK's handleIntent accepts. */
    private void returnFromWeChat(int errCode) {
        // errCode 0 is the SDK's success code, but these tests show the outcome still follows the
        // server's paid flag for the order.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // Content, version and package go both into the extras and into the checksum below, so the
        // values must be the same in both places.
        String content = "weixin://sendresp";
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        String pkg = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, sdkVersion)
                .putExtra(ConstantsAPI.APP_PACKAGE, pkg)
                // The SDK's own message checksum over content, version and package.
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, pkg));
        // WXPayEntryActivity finishes itself after handling the result. The toast and VIP state it
        // leaves are read by the caller.
        assertTrue(launch(WXPayEntryActivity.class, intent).isFinishing());
    }

    @Test
    public void weChatPayOfAnUnpaidOrderSaysSoAndLeavesTheAccountNotVip() {
        signIn();
        VipOpenActivity vip = launch(VipOpenActivity.class);
        LinearLayout rows = vip.findViewById(R.id.layoutProducts);
        // The server's catalogue has three products, and the rows follow its order, so index 2 is
        // the one-year product, id "3".
        assertEquals(3, rows.getChildCount());
        // Row text is the product name, two spaces, ￥ and the price as a double: 12.0 prints as
        // "12.0".
        assertEquals("VIP 1 month  ￥12.0", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("VIP 1 year  ￥98.0", ((TextView) rows.getChildAt(2)).getText().toString());

        rows.getChildAt(2).performClick();
        String orderNo = payWithWeChat(vip);
        // The row clicked before paying picks the product that the created order records.
        assertEquals("3", server.orders().get(orderNo).productId);

        returnFromWeChat(0);
        // A fresh order has paid false, so the server's order query reports it unpaid even though
        // WeChat returned success.
        assertEquals(str(R.string.vip_pay_unpaid), latestToast());
        assertFalse(MVPApp.mvpApp.accountInfo.isVip);
        assertEquals(str(R.string.vip_not_opened), ((TextView) vip.findViewById(R.id.tvVipState)).getText().toString());
    }

    @Test
    public void paidOrderTurnsTheAccountVip() {
        signIn();
        VipOpenActivity vip = launch(VipOpenActivity.class);
        String orderNo = payWithWeChat(vip);
        // Billing is not rebuilt: only a test may mark an order paid.
        server.orders().get(orderNo).paid = true;

        // Same errCode 0 as the test above; only the order's paid flag differs. With it set, the
        // server's queryPayOrder marks the owning account vip.
        returnFromWeChat(0);
        assertEquals(str(R.string.vip_pay_success), latestToast());
        assertTrue(MVPApp.mvpApp.accountInfo.isVip);
        assertEquals(str(R.string.vip_opened), ((TextView) vip.findViewById(R.id.tvVipState)).getText().toString());
    }

    @Test
    public void payPopupWithoutChannelsSubmitsNothing() {
        VipOpenActivity vip = launch(VipOpenActivity.class);
        // The popup is built directly, without the server's channel list, to reach the case of no
        // channels.
        PayTypePopwindow popup = new PayTypePopwindow(vip);
        List<String> chosen = new ArrayList<>();
        // Each channel the popup hands out on submit is added to chosen, so an empty list means
        // nothing was picked or passed on.
        popup.setNotifyT(chosen::add);
        // An empty channel list and a price of 12.0. Submit is then expected only to close the
        // popup.
        popup.showPop(vip.findViewById(R.id.btnOpen), new ArrayList<>(), 12.0);
        popup.getContentView().findViewById(R.id.btn_submit).performClick();
        assertTrue(chosen.isEmpty());
        assertFalse(popup.isShowing());
    }

    @Test
    public void visitorWithoutAccountIsToldToLogInAndNoOrderIsMade() {
        VipOpenActivity vip = launch(VipOpenActivity.class);
        int orders = server.orders().size();
        vip.findViewById(R.id.btnOpen).performClick();
        idle();
        // Without signIn the order request reaches the server with an empty account id. The
        // server's auth then refuses with this message before any order is created.
        latestPopup(vip).findViewById(R.id.btn_submit).performClick();
        assertEquals("Please log in first", latestToast());
        assertEquals(orders, server.orders().size());
        assertFalse(MVPApp.mvpApp.accountInfo.isVip);
    }
}
