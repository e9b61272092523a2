/*
 * Wraps a chapter list and finds chapters either by chapter id or by position in the list.
 */
package com.bj.soft.hreader.bean;

import java.util.List;

public class QReaderChapListInfo {
    private List<QReaderChapInfo> mChapterinfos;

    /**
     * Scans in order and returns the first chapter whose id matches, or null when none does. The
     * list must have been set first.
     */
    public QReaderChapInfo getByChapterId(int chapId) {
        QReaderChapInfo chapInfo = null;
        for (QReaderChapInfo c : mChapterinfos) {
            if (c.getChapId() == chapId) {
                chapInfo = c;
                break;
            }

        }
        return chapInfo;
    }

    /**
     * listId is a zero-based list position, not a chapter id: if the list starts at chapter 1,
     * index 0 returns chapter 1. An out-of-range index throws.
     */
    public QReaderChapInfo getChapterByListId(int listId) {
        return mChapterinfos.get(listId);
    }

    /**
     * @return the chapterinfos
     */
    public List<QReaderChapInfo> getChapterinfos() {
        // Returns the stored list itself, so changes made through it affect later lookups.
        return mChapterinfos;
    }

    /**
     * @param chapterinfos the chapterinfos to set
     */
    public void setChapterinfos(List<QReaderChapInfo> chapterinfos) {
        this.mChapterinfos = chapterinfos;
    }

    @Override
    public String toString() {
        return "HReaderAppBook{" +
                "chapterinfo=" + mChapterinfos +
                '}';
    }
}
