/*
 * Serializable module item whose fields are all public strings, null by default.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;

public class QReaderModuleInfo implements Serializable {
    /**
     * Wraps each field in single quotes, so an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "QReaderModuleInfo{" +
                "title='" + title + '\'' +
                ", linkId='" + linkId + '\'' +
                ", type='" + type + '\'' +
                ", styleId='" + styleId + '\'' +
                ", level='" + level + '\'' +
                ", freqId='" + freqId + '\'' +
                ", sort='" + sort + '\'' +
                ", freqKey='" + freqKey + '\'' +
                '}';
    }

    public String title;
    public String linkId;

    public String type;
    public String styleId;
    public String level;
    public String freqId;
    public String sort;
    public String freqKey;

}
