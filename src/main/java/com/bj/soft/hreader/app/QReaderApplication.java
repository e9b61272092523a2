package com.bj.soft.hreader.app;

import android.app.Application;
import android.content.Context;

import com.bj.soft.hreader.bean.QReaderModuleInfo;
import com.bj.soft.hreader.utils.update.CheckVersion;

import java.util.ArrayList;

/**
 * The application: its context under the two names the code reads, the server hosts, the cached
 * version-check result and the mall modules handed over before the mall shows.
 */
public class QReaderApplication extends Application {
    /** The one setting that points the app at its server: scheme and host, e.g. http://127.0.0.1:8765. */
    public static final String SERVER_PROPERTY = "hreader.server";
    private static final String DEFAULT_HOST = "https://web.novelapp.example";

    public static QReaderApplication instance;
    public static Context appContext;
    public static Context context;
    /** Read by the URL classes when they load, so it is set before any of them. */
    public static final ServerConfig serverConfig = new ServerConfig();
    private static ArrayList<QReaderModuleInfo> cachedModules;

    public CheckVersion versionInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
    }

    /** A fixed address of the code, moved to the configured server's host when the setting is given. */
    public static String serverUrl(String url) {
        String host = System.getProperty(SERVER_PROPERTY);
        if (host == null || host.length() == 0) {
            return url;
        }
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        return host + (end < 0 ? "" : url.substring(end));
    }

    public static ArrayList<QReaderModuleInfo> getCachedModules() {
        return cachedModules;
    }

    public static void setCachedModules(ArrayList<QReaderModuleInfo> modules) {
        cachedModules = modules;
    }

    /** The hosts of the API, the resources, the H5 pages and the images: all one server. */
    public static class ServerConfig {
        public String getApiHost() {
            return serverUrl(DEFAULT_HOST);
        }

        public String getResourceHost() {
            return getApiHost();
        }

        public String getH5Host() {
            return getApiHost();
        }

        public String getImageHost() {
            return getApiHost();
        }

        public String getAppHomeUrl() {
            return getH5Host() + "/bookstore/index.html";
        }
    }
}
