/*
 * Opens a web page with a caller-chosen user agent. The agent travels in the "userAgent" extra,
 * and onCreate applies it after the base web screen is built.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bj.soft.hreader.R;

/** A QQ wallet page: the web screen with the user agent the page asks for. */
public class QReaderQQQBActivity extends QReaderWebActivity {
    public static void starActivity(Activity context, String url, String title, String userAgent) {
        if (context != null) {
            context.startActivity(intent(context, QReaderQQQBActivity.class, url, title, userAgent));
        }
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        String userAgent = getIntent().getStringExtra("userAgent");
        super.onCreate(saveInstance);
        // setUserAgentString replaces the whole agent string, and reload fetches the page again so
        // the server sees the new agent.
        if (!TextUtils.isEmpty(userAgent)) {
            QReaderWebView webView = (QReaderWebView) findViewById(R.id.hreader_webview);
            webView.getSettings().setUserAgentString(userAgent);
            webView.reload();
        }
    }
}
