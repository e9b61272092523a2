/*
 * Serializable menu entry with icon, URL, name and description strings.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;

public class MenuData implements Serializable {
    public String menuIcon;
    public String menuUrl;
    public String menuName;
    public String desc;

}
