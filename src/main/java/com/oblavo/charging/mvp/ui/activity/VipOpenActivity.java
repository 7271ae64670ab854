/*
 * Runs the VIP purchase as a chain of server calls. initData loads the products, and the open
 * button fetches pay channels. The chosen channel drives createOrder, which creates an order and
 * then pays it within one flatMap. For WeChat, the signed request goes to the WeChat app, and its
 * outcome comes back later as a PayResultEvent through EventBus; other channels query the order at
 * once. The orderNo field carries the order between these steps, and queryPayResult sets MVPApp's
 * VIP flag when the server reports the order paid.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.mvp.IPresenter;
import com.oblavo.charging.MVPApp;
import com.oblavo.charging.R;
import com.oblavo.charging.app.rx.ApiException;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.AccountService;
import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.entity.account.PayBean;
import com.oblavo.charging.mvp.model.entity.account.PayChannelBean;
import com.oblavo.charging.mvp.model.entity.account.PayResultBean;
import com.oblavo.charging.mvp.model.entity.account.ProductListBean;
import com.oblavo.charging.mvp.model.event.PayResultEvent;
import com.oblavo.charging.mvp.model.params.BaseParams;
import com.oblavo.charging.mvp.model.params.OrderParams;
import com.oblavo.charging.mvp.ui.view.TitleBar;
import com.oblavo.charging.mvp.ui.widget.PayTypePopwindow;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * VIP purchase: pick a product, pick a pay channel, create and submit the order, pay through
 * WeChat and ask the server whether the order was paid.
 */
public class VipOpenActivity extends VBBaseActivity {

    /**
     * Found with findViewById in initData, which runs before onResume, so initValue can use them.
     */
    private TitleBar titleBar;
    private TextView tvVipState;
    private LinearLayout layoutProducts;
    private Button btnOpen;

    /**
     * Products in row order: selectProduct pairs the row at position i with products.get(i).
     */
    private List<ProductListBean> products;
    /**
     * Null until the list loads, so the open button does nothing before then.
     */
    private ProductListBean selectedProduct;
    /**
     * Set when createOrder's first call succeeds and read by queryPayResult. It is never cleared,
     * so a later PayResultEvent queries this same order until a new order replaces it.
     */
    private String orderNo;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_vip_open;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        tvVipState = findViewById(R.id.tvVipState);
        layoutProducts = findViewById(R.id.layoutProducts);
        btnOpen = findViewById(R.id.btnOpen);
        titleBar.setBackAble(this);

        // Registered for this activity's whole life, so the pay event can arrive after leaving for
        // the WeChat app. onPayResult ignores it while no order exists.
        EventBus.getDefault().register(this);

        btnOpen.setOnClickListener(v -> {
            if (selectedProduct != null) {
                getPayChannel();
            }
        });
        getProductList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the texts and the VIP state each time the screen shows, for example after a
        // language change.
        initValue();
    }

    private void initValue() {
        titleBar.setTitle(getApplicationContext().getString(R.string.vip_title));
        btnOpen.setText(getApplicationContext().getString(R.string.vip_open));
        tvVipState.setText(getApplicationContext().getString(MVPApp.mvpApp.accountInfo.isVip ? R.string.vip_opened : R.string.vip_not_opened));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before destruction so EventBus no longer holds or calls this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private AccountService accountService() {
        // Asks ServiceManager for the service on every call instead of keeping it in a field.
        return ServiceManager.getInstance().obtainRetrofitService(AccountService.class);
    }

    private void getProductList() {
        addSubscription(accountService().getProductList(new BaseParams().convert2RequestBody()),
                new RxSubscriber<BaseResponse<List<ProductListBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ProductListBean>> response) {
                        // On failure only the server's message is shown, and the list stays empty
                        // with no product selected.
                        if (response.isSuccess()) {
                            products = response.getResult();
                            showProducts();
                        } else {
                            ToastUtils.showShort(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * One row a product; the first one is chosen until another is tapped.
     */
    private void showProducts() {
        // Clearing first keeps rows from doubling if the list is shown again.
        layoutProducts.removeAllViews();
        for (ProductListBean product : products) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_vip_product, layoutProducts, false);
            // Concatenating the double gives, for a product named Monthly priced at 12, the text
            // "Monthly  ￥12.0".
            row.setText(product.getName() + "  ￥" + product.getPrice());
            // Each lambda captures its own product, so a tap selects exactly that row's product.
            row.setOnClickListener(v -> selectProduct(product));
            layoutProducts.addView(row);
        }
        // An empty list selects nothing, which leaves selectedProduct null and the open button
        // inert.
        if (!products.isEmpty()) {
            selectProduct(products.get(0));
        }
    }

    private void selectProduct(ProductListBean product) {
        selectedProduct = product;
        for (int i = 0; i < layoutProducts.getChildCount(); i++) {
            // Compares by identity against the stored list, so only the tapped product's row gets
            // the selected background.
            layoutProducts.getChildAt(i).setBackgroundResource(products.get(i) == product ? R.drawable.bg_selected : R.drawable.bg_unselect);
        }
    }

    private void getPayChannel() {
        addSubscription(accountService().getPayChannel(new BaseParams().convert2RequestBody()),
                new RxSubscriber<BaseResponse<List<PayChannelBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<PayChannelBean>> response) {
                        if (response.isSuccess()) {
                            PayTypePopwindow payTypePopwindow = new PayTypePopwindow(mContext);
                            // The pay type the popup returns goes straight to createOrder.
                            payTypePopwindow.setNotifyT(payType -> createOrder(payType));
                            payTypePopwindow.showPop(btnOpen, response.getResult(), selectedProduct.getPrice());
                        } else {
                            ToastUtils.showShort(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Creates the order, then submits it with the chosen channel to get the pay request.
     */
    private void createOrder(String payType) {
        // The first call sends only the product; its result is the new order number.
        addSubscription(accountService().createOrder(new OrderParams(selectedProduct.getId(), null, null).convert2RequestBody())
                        .flatMap(response -> {
                            if (!response.isSuccess()) {
                                // Throwing here skips payOrder, and the chain ends in onError
                                // below, which shows this message.
                                throw new ApiException(response.getErrorMsg());
                            }
                            orderNo = response.getResult();
                            // The second call pays the order with the chosen channel. Its answer
                            // is the PayBean handed to onSuccess.
                            return accountService().payOrder(new OrderParams(null, orderNo, payType).convert2RequestBody());
                        }),
                new RxSubscriber<BaseResponse<PayBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayBean> response) {
                        if (!response.isSuccess()) {
                            ToastUtils.showShort(response.getErrorMsg());
                        } else if (TextUtils.equals("WECHAT_PAY", payType)) {
                            wechatPay(response.getResult());
                        } else {
                            // No SDK for the other channels here: the server tells whether it was paid.
                            queryPayResult();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For an ApiException this is the server's error message; for other
                        // failures it is the throwable's own message.
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    private void wechatPay(PayBean payBean) {
        // The WeChat API is created with the app id the server returned for this payment.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, payBean.getAppId());
        api.registerApp(payBean.getAppId());
        PayReq req = new PayReq();
        req.appId = payBean.getAppId();
        req.partnerId = payBean.getPartnerId();
        req.prepayId = payBean.getPrepayId();
        req.packageValue = payBean.getPackageValue();
        req.nonceStr = payBean.getNonceStr();
        req.timeStamp = payBean.getTimeStamp();
        req.sign = payBean.getSign();
        // The answer comes back through WXPayEntryActivity as a PayResultEvent.
        if (!api.sendReq(req)) {
            // False means the request could not be handed to the WeChat app, so no PayResultEvent
            // follows.
            ToastUtils.showShort(getApplicationContext().getString(R.string.vip_pay_failed));
        }
    }

    /**
     * The event's content is not read; only the server's answer decides, so a cancelled payment
     * ends in the unpaid message too.
     */
    @Subscriber
    public void onPayResult(PayResultEvent event) {
        if (orderNo != null) {
            queryPayResult();
        }
    }

    private void queryPayResult() {
        // Asks about the order created last, identified only by orderNo.
        addSubscription(accountService().getPayResult(new OrderParams(null, orderNo, null).convert2RequestBody()),
                new RxSubscriber<BaseResponse<PayResultBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayResultBean> response) {
                        // Both the envelope and the paid flag must be true. A failed query falls
                        // into the unpaid message as well.
                        if (response.isSuccess() && response.getResult().isPaid()) {
                            // Set in memory only; initValue here and SettingActivity's screen read
                            // this flag.
                            MVPApp.mvpApp.accountInfo.isVip = true;
                            ToastUtils.showShort(getApplicationContext().getString(R.string.vip_pay_success));
                            initValue();
                        } else {
                            ToastUtils.showShort(getApplicationContext().getString(R.string.vip_pay_unpaid));
                        }
                    }
                });
    }

    @Override
    protected IPresenter initPresenter() {
        // No presenter: this screen calls the account service directly.
        return null;
    }
}
