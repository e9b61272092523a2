/*
 * Receives a list of book records once a lookup has finished.
 */
package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderBookInfo;

import java.util.ArrayList;

 public abstract interface BookListCallback
 {
   public abstract void result(ArrayList<QReaderBookInfo> results);
 }
