/*
 * Serializable category entry with id, logo URL, name, parent id and a list of recommended book
 * strings.
 */
package com.bj.soft.hreader.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CateGoryData implements Serializable {
    public String id;
    public String logo_url;
    public String category;
    public String parent_id;
    public ArrayList<String> recommend_book;
}
