/*
 * Plain, non-serializable record of where reading stopped: book and chapter ids, offset, chapter
 * file and name, update time and three spare strings.
 */
package com.bj.soft.hreader.bean;

/***
 * 最后阅读信息实体封装类
 */
public class QReaderBookLastRead {

    // 书籍ID
    public int mBookId;

    // 章节ID
    public int mChapId;

    // 阅读偏移量
    public int mLastOffSet;

    // 章节文件名
    public String mChapFileName = "";

    // 章节名称
    public String mChapName = "";

    // 更新时间
    public long mUpTime;

    // 扩展字段
    public String mExr1 = "";

    public String mExr2 = "";

    public String mExr3 = "";

    /**
     * Prints every field on one line under the label BookLastRead, useful for logging.
     */
    @Override
    public String toString() {
        return "BookLastRead [mBookId=" + mBookId + ", mChapId=" + mChapId + ", mLastOffSet=" + mLastOffSet + ", mChapFileName=" + mChapFileName + ", mChapName=" + mChapName + ", mUpTime=" + mUpTime + ", mExr1=" + mExr1 + ", mExr2=" + mExr2 + ", mExr3=" + mExr3 + "]";
    }

}
