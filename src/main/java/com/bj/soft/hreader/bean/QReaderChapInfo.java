/*
 * Chapter metadata kept in private fields behind getters and setters.
 */
package com.bj.soft.hreader.bean;

public class QReaderChapInfo {

    /**
     * Defaults to chapter 1, the same starting chapter id used by mStartChapId and
     * QReaderChapPayStatus.
     */
    private int mChapId = 1;

    /**
     * Has no default, so getChapName returns null until it is set.
     */
    private String mChapName;

    /**
     * Word count and price both start at 0.
     */
    private int mWords = 0;

    private int mPrice = 0;

    /**
     * A new chapter counts as VIP (1) until setIsVIP changes it.
     */
    private int mIsVip = 1;

    /**
     * @return the chapId
     */
    public int getChapId() {
        return mChapId;
    }

    /**
     * @return the chapName
     */
    public String getChapName() {
        return mChapName;
    }

    public int getIsVIP() {
        return mIsVip;
    }

    // 价格
    public int getPrice() {
        return mPrice;
    }

    public int getWords() {
        return mWords;
    }

    /**
     * @param chapId the chapId to set
     */
    public void setChapId(int chapId) {
        this.mChapId = chapId;
    }

    /**
     * @param chapName the chapName to set
     */
    public void setChapName(String chapName) {
        this.mChapName = chapName;
    }

    public void setIsVIP(int isVip) {
        this.mIsVip = isVip;
    }

    public void setPrice(int price) {
        this.mPrice = price;
    }

    public void setWords(int words) {
        this.mWords = words;
    }
}
