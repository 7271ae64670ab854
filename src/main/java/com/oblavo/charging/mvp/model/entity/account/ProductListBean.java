/*
 * One VIP product. The id is sent when creating an order, and the name and price are shown on the
 * product's row.
 */
package com.oblavo.charging.mvp.model.entity.account;

public class ProductListBean {
    private String id;
    private String name;
    private double price;
    private String desc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }
}
