/*
 * Serializable user profile covering identity, contact handles, VIP state, two coin balances, a
 * claim flag with its time and amount, and creation, add and update times, plus six spare strings.
 * Strings default to empty; numeric defaults include age 18 and a claim amount of 200.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;

/***
 * 用户基本信息实体封装类
 */
public class QReaderUserInfo implements Serializable {

    /**
     * Same value as in QReaderAutoInfo; serialization checks this id per class, so the two do not
     * interfere.
     */
    private static final long serialVersionUID = -504481104002835736L;

    // 用户ID
    public String mUserId = "";

    /**
     * Integer status that starts at 0.
     */
    public int mStatus = 0;

    // 用户昵称
    public String mUserName = "";

    // 用户密码
    public String mUserPwd = "";

    // 用户头像
    public String mHeadUrl = "";

    // 性别
    public int mGender = 0;

    // 年龄
    public int mAge = 18;

    // 用户等级
    public int mUserLevel = 0;

    // 手机号
    public String mPhone = "";

    // EMAIL
    public String mEmail = "";

    // QQ
    public String mQQ = "";

    // 微信
    public String mWChat = "";

    // VIP
    public int mIsVIP = 0;

    // vip过期时间
    public String mVipExpireDate = "";

    // vip剩余天数
    public int mVipRemainDate = 0;

    // 书币1
    public int mGoldCoin1 = 0;

    // 书币2
    public int mGoldCoin2 = 0;

    // 是否领取阅币
    public int mIsLQJB = 0;

    // 最后领取阅币时间
    public String mLastLQTime = "";

    // 领取阅币数量
    public int mLQNum = 200;

    // 用户创建时间
    public String mCreateTime = "";

    // 用户添加时间
    public String mAddTime = "";

    // 用户更新时间
    public String mUpdateTime = "";

    // 扩展字段
    public String mKeyExR1 = "";

    /**
     * Spare string fields, each empty until set.
     */
    public String mKeyExR2 = "";

    public String mKeyExR3 = "";

    public String mKeyExR4 = "";

    public String mKeyExR5 = "";

    public String mKeyExR6 = "";

    /**
     * Builds a one-line dump of every field, with strings in single quotes and numbers bare; for
     * example, a new object prints mUserId='' and mAge=18.
     */
    @Override
    public String toString() {
        return "QReaderUserInfo{" +
                "mUserId='" + mUserId + '\'' +
                ", mStatus=" + mStatus +
                ", mUserName='" + mUserName + '\'' +
                ", mUserPwd='" + mUserPwd + '\'' +
                ", mHeadUrl='" + mHeadUrl + '\'' +
                ", mGender=" + mGender +
                ", mAge=" + mAge +
                ", mUserLevel=" + mUserLevel +
                ", mPhone='" + mPhone + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mQQ='" + mQQ + '\'' +
                ", mWChat='" + mWChat + '\'' +
                ", mIsVIP=" + mIsVIP +
                ", mVipExpireDate='" + mVipExpireDate + '\'' +
                ", mVipRemainDate=" + mVipRemainDate +
                ", mGoldCoin1=" + mGoldCoin1 +
                ", mGoldCoin2=" + mGoldCoin2 +
                ", mIsLQJB=" + mIsLQJB +
                ", mLastLQTime='" + mLastLQTime + '\'' +
                ", mLQNum=" + mLQNum +
                ", mCreateTime='" + mCreateTime + '\'' +
                ", mAddTime='" + mAddTime + '\'' +
                ", mUpdateTime='" + mUpdateTime + '\'' +
                ", mKeyExR1='" + mKeyExR1 + '\'' +
                ", mKeyExR2='" + mKeyExR2 + '\'' +
                ", mKeyExR3='" + mKeyExR3 + '\'' +
                ", mKeyExR4='" + mKeyExR4 + '\'' +
                ", mKeyExR5='" + mKeyExR5 + '\'' +
                ", mKeyExR6='" + mKeyExR6 + '\'' +
                '}';
    }
}
