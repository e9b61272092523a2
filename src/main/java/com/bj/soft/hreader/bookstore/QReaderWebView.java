/*
 * A WebView that runs page script with a QReaderJavascript bridge and turns page events into
 * numbered loadResult calls on the listener passed to init. Separately, onScrollChanged passes the
 * vertical offset and scroll direction to an OnScrollListener. Nothing is reported until init has
 * set the load listener. The loadFailed flag links the two clients, so a page that failed is not
 * also reported as loaded.
 */
package com.bj.soft.hreader.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bj.soft.hreader.widget.HReaderViewPager;

/** The app's web view: runs the page's script with the app's bridge and reports its loads and scrolls. */
public class QReaderWebView extends WebView {
    public interface OnScrollListener {
        void scrollHeight(int h);

        void onScrollUp();

        void onScrollDown();
    }

    private OnScrollListener scrollListener;
    private QReaderWebViewLoad loadListener;
    private boolean loadFailed;

    public QReaderWebView(Context context) {
        super(context);
    }

    public QReaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the bridge and reports the loads to the listener; the text is added to the user agent. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void init(Activity activity, HReaderViewPager viewPager, Handler handler, String userAgent,
                     QReaderWebViewLoad listener) {
        loadListener = listener;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The caller's text is appended with no separator, so it has to bring its own leading
        // space to stay a separate token.
        settings.setUserAgentString(settings.getUserAgentString() + userAgent);
        addJavascriptInterface(new QReaderJavascript(activity, viewPager, this, handler), QReaderJavascript.NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                report(0, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebView still calls onPageFinished after a failed load, so this flag keeps an
                // error report from being followed by a loaded report.
                if (!loadFailed) {
                    report(6, null);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                report(4, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives in obj as a boxed Integer.
                report(5, newProgress);
            }
        });
    }

    /**
     * Drops the event when init has not set a listener.
     */
    void report(int code, Object obj) {
        if (loadListener != null) {
            loadListener.loadResult(this, code, obj);
        }
    }

    public void setListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.scrollHeight(t);
            // For example, oldt 100 and t 140 gives scrollHeight(140) and then onScrollDown. An
            // unchanged offset, as on a purely horizontal scroll, calls neither direction.
            if (t > oldt) {
                scrollListener.onScrollDown();
            } else if (t < oldt) {
                scrollListener.onScrollUp();
            }
        }
    }
}
