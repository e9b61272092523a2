package com.bj.soft.hreader.bean;

import java.io.Serializable;

public class QReaderVipGood implements Serializable {

    /**
     * Keep this id fixed so that stored copies still deserialize.
     */
    private static final long serialVersionUID = -2568984203150952293L;

    private String productId;   //商品ID
    private String productName;   //商品名称
    /**
     * price is the original price and yPrice the discounted one. Both default to 0.
     */
    private int price = 0;   //商品原价
    private int yPrice = 0;   //商品优惠价
    private int codeType = 0; //商品类型
    private String payCode;   //计费代码
    /**
     * Defaults to 2, the same default as QReaderGoodOrder.
     */
    private int rechargeType = 2;
    /**
     * yuebi is kept as a string, while gift is an int flag that defaults to 0.
     */
    private String yuebi;  //赠送阅币字符串
    private int gift = 0;    //是否赠送
    /**
     * Defaults to false. The accessors are isOpenConfim and setOpenConfim.
     */
    private boolean isOpenConfim;
    private String proudctDesc;   //商品描述
    private String giftDesc;   //赠送描述
    private String showLevel;

    /**
     * @return the codeType
     */
    public int getCodeType() {
        return codeType;
    }

    /**
     * @return the gift
     */
    public int getGift() {
        return gift;
    }

    /**
     * @return the giftDesc
     */
    public String getGiftDesc() {
        return giftDesc;
    }

    public String getPayCode() {
        return payCode;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * @return the proudctDesc
     */
    public String getProudctDesc() {
        return proudctDesc;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    /**
     * @return the showLevel
     */
    public String getShowLevel() {
        return showLevel;
    }

    public int getYPrice() {
        return yPrice;
    }

    /**
     * @return the yuebi
     */
    public String getYuebi() {
        return yuebi;
    }

    /**
     * @return the isOpenConfim
     */
    public boolean isOpenConfim() {
        return isOpenConfim;
    }

    /**
     * @param codeType the codeType to set
     */
    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    /**
     * @param gift the gift to set
     */
    public void setGift(int gift) {
        this.gift = gift;
    }

    /**
     * @param giftDesc the giftDesc to set
     */
    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    /**
     * @param isOpenConfim the isOpenConfim to set
     */
    public void setOpenConfim(boolean isOpenConfim) {
        this.isOpenConfim = isOpenConfim;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @param proudctDesc the proudctDesc to set
     */
    public void setProudctDesc(String proudctDesc) {
        this.proudctDesc = proudctDesc;
    }

    /**
     * @param rechargeType the rechargeType to set
     */
    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    /**
     * @param showLevel the showLevel to set
     */
    public void setShowLevel(String showLevel) {
        this.showLevel = showLevel;
    }

    public void setYPrice(int yPrice) {
        this.yPrice = yPrice;
    }

    /**
     * @param yuebi the yuebi to set
     */
    public void setYuebi(String yuebi) {
        this.yuebi = yuebi;
    }
}
