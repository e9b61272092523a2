/*
 * Serializable module entry made of plain string fields, including a title and a "more" title and
 * URL.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;

public class QReaderModuleData implements Serializable {
    public String aaaid;
    public String moreTitle;
    public String moreUrl;
    public String resources;
    public String sourceId;
    public String title;
}
