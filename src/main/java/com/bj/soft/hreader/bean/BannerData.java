/*
 * Serializable holder for one banner: id, name, description, picture URL and link.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;

public class BannerData implements Serializable {
    public String id;
    public String name;
    public String description;
    public String picUrl;
    public String link;
}
