/*
 * Serializable pair of a book id and an update flag, exposed through getters and setters.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;

/***
 * 书籍更新包裹实体封装类
 */
public class QReaderCheckUpInfo implements Serializable {

    private static final long serialVersionUID = 1021301229712762373L;

    // 书籍ID
    private String mBookId = "";

    // 是否有新版本
    private int mHasUpdate = 0;

    public String getBookId() {
        return mBookId;
    }

    /**
     * Returns 0 unless setHasUpdate has stored another value.
     */
    public int getHasUpdate() {
        return mHasUpdate;
    }

    public void setBookId(String bookId) {
        this.mBookId = bookId;
    }

    public void setHasUpdate(int hasUpdate) {
        this.mHasUpdate = hasUpdate;
    }

}
