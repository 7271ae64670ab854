package com.oblavo.charging.mvp.model.params;

/**
 * Body of the order calls; fields left null are not sent.
 */
public class OrderParams extends BaseParams {
    private String productId;
    private String orderNo;
    private String payType;

    public OrderParams(String productId, String orderNo, String payType) {
        this.productId = productId;
        this.orderNo = orderNo;
        this.payType = payType;
    }
}
