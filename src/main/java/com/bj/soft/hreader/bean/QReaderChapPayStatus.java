/*
 * Result of a chapter pay check: status code, response text, message, book and chapter ids, and a
 * VIP flag.
 */
package com.bj.soft.hreader.bean;

public class QReaderChapPayStatus {

    public int mStatus = 0; // 状态码

    public String mRes = ""; // 返回信息

    public String msg = "";

    public String mBookId = ""; // 书籍ID

    public int mChapId = 1; // 章节ID

    public int mIsVIP = 0;

}
