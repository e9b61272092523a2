/*
 * Serializable module holding a level, a title and a list of QReaderModuleInfo entries.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QReaderModule implements Serializable {
    private String freqLevel;
    private String title;
    private ArrayList<QReaderModuleInfo> freqInfos;

    /**
     * Returns the stored list reference, or null if setFreqInfos was never called.
     */
    public ArrayList<QReaderModuleInfo> getFreqInfos() {
        return freqInfos;
    }

    public String getFreqLevel() {
        return freqLevel;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keeps the caller's list without copying it, so the caller's later changes show through.
     */
    public void setFreqInfos(ArrayList<QReaderModuleInfo> freqInfos) {
        this.freqInfos = freqInfos;
    }

    public void setFreqLevel(String freqLevel) {
        this.freqLevel = freqLevel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
