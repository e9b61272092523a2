/*
 * Serializable pair of a link and a list of QQ strings.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KFData implements Serializable {
    public String link;
    public ArrayList<String> QQ;
}
