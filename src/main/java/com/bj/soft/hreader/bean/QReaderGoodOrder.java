/*
 * Order record for a purchase: amount, order and pay ids, code type, product name and recharge
 * type, each behind a getter and setter.
 */
package com.bj.soft.hreader.bean;

public class QReaderGoodOrder {

    private int amount;   //商品金额
    private String orderId;
    private int codeType;
    private String payId;
    private String productName;
    /**
     * Recharge type defaults to 2 when not set; its getter and setter drop the m prefix.
     */
    private int mRechargeType = 2;

    public int getAmount() {
        return amount;
    }

    public int getCodeType() {
        return codeType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayId() {
        return payId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRechargeType() {
        return mRechargeType;
    }

    /**
     * Stores the amount as given, without any range check.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRechargeType(int rechargeType) {
        this.mRechargeType = rechargeType;
    }

}
