/*
 * Serializable record linking a book id to an integer status, plus six spare string fields. All
 * strings default to empty rather than null.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;

public class QReaderAutoInfo implements Serializable {

    private static final long serialVersionUID = -504481104002835736L;

    public String mBookId = "";

    public int mStatus = 0;

    public String mKeyExR1 = "";

    public String mKeyExR2 = "";

    public String mKeyExR3 = "";

    public String mKeyExR4 = "";

    public String mKeyExR5 = "";

    public String mKeyExR6 = "";


}
