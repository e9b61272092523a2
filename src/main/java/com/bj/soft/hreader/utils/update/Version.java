/*
 * Serializable description of an app release. getDownloadUrl builds the APK address by appending
 * "/", the value from BookDownloader.getBookLastRead and "/changreader.apk" to downloadUrl. It
 * adds that first slash only when downloadUrl lacks one, and downloadUrl must be non-null.
 */
package com.bj.soft.hreader.utils.update;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.download.BookDownloader;

import java.io.Serializable;

public class Version implements Serializable {
    public String version;
    public String info;
    public String downloadUrl;
    public String publishDate;
    public int build;

    public String getDownloadUrl() {

        if (downloadUrl.endsWith("/")) {
            return downloadUrl + BookDownloader.getBookLastRead(QReaderApplication.appContext) + "/changreader.apk";
        } else {
            return downloadUrl + "/" + BookDownloader.getBookLastRead(QReaderApplication.appContext) + "/changreader.apk";
        }
    }
}
