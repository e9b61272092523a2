/*
 * Serializable book record holding identity, metadata, local paths, reading progress and
 * timestamps, plus string forms of words, status, price and release and update times. Most strings
 * default to empty, and mId starts at -1.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;

/**
 * 书籍基本信息实体
 */
public class QReaderBookInfo implements Serializable {

    private static final long serialVersionUID = -7526007614425651518L;

    // ID号
    public long mId = -1;

    // 书籍ID
    public String mBookId;

    // 书籍名称
    public String mBookName;

    // 作者
    public String mBookAuthor;

    // 类型（连载 全本）
    public int mBookType;

    /**
     * These are the values meant for mBookType, though nothing in this class enforces them.
     */
    public static final int BOOK_TYPE_LIANZAI = 1;

    public static final int BOOK_TYPE_QUANBEN = 2;

    // 出版
    public String mBookPublish = "";

    // 分类
    public String mBookType2 = "";

    /**
     * A further category string next to mBookType2, empty by default.
     */
    public String mBookType3 = "";

    // 字数
    public long mWords;

    // 关键字
    public String mKeyWords;

    // 语义介绍
    public String mBookDes;

    // 封面URL
    public String mCoverURL = "";

    // 目录URL
    public String mChapURL = "";

    // 书籍路径
    public String mBookPath = "";

    // 书籍封面
    public String mCoverPath = "";

    // 是否有更新
    public int mHasUpdate = 0;

    // 连载状态
    public static final int BOOK_STATUS_LIANZAI = 1;

    // 完结
    public static final int BOOK_STATUS_WANJIE = 2;

    // 连载状态 1-连载 2-完结
    public int mFinshFlag = 1;

    // 文件类型 0-txt
    public static final int FILE_TYPE_TXT = 0;

    /**
     * Compared against FILE_TYPE_TXT; the int default of 0 equals that constant, so a record that
     * was never set reads as txt.
     */
    public int mFileType;

    // 最后阅读章节ID
    public int mChapIdlast;

    // 开始阅读章节ID
    public int mStartChapId = 1;

    // 加入时间
    public long mAddTime;

    // 最后一次打开时间
    public long mLastOpenTime;

    // 扩展字段
    public String mExtR1 = "";

    public String mExtR2 = "";

    public String mExtR3 = "";

    public String mExtR4 = "";

    public String mExtR5 = "";

    public String mExtR6 = "";

    /**
     * These sit apart from mWords and mFinshFlag, and nothing here keeps the string and numeric
     * forms in step.
     */
    public String words = "";

    public String bookStatus = "";

    public String pirce = "";

    /**
     * Release and update times are kept as plain strings, unlike the long fields mAddTime and
     * mLastOpenTime.
     */
    public String releaseTime = "";

    public String updateTime = "";

}
