/*
 * Web page screen opened with a URL passed as the "url" extra. onCreate requests no title bar and
 * a progress bar, keeps the screen on, and sets up the QReaderWebView with this activity's handler
 * and load listener. It then attaches long-click and touch listeners and loads the URL with a
 * Referer header. Nothing loads when the extra is missing or empty.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;

import java.util.HashMap;
import java.util.Map;

public class TrWebActivity extends QReaderBaseActivity
{
        /**
         * The handler and the load listener are created together with the activity and passed to
         * the web view's init.
         */
        private Handler handler = new TrWebHandler(this);;
        private QReaderWebView webView;
        private QReaderWebViewLoad loadListener = new TrWebLoadListener(this);

       
        public static void start(final Activity activity, final String url)
        {
                // A null caller is ignored and nothing is started.
                if (activity == null) {
                        return;
                }
                final Intent intent = new Intent(activity, TrWebActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
                ActivityTransitionUtil.applyTransition(activity,
						BookDownloader.getResourceId(
								activity.getApplicationContext(), "anim",
								"hreader_push_left_in"),
						BookDownloader
								.getResourceId(activity
										.getApplicationContext(),
										"anim",
										"hreader_push_left_out"));
        }

      

        protected void onCreate(final Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                // Window features must be requested before setContentView.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.requestWindowFeature(Window.FEATURE_PROGRESS);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				setContentView(R.layout.activity_tr_web);
         
                // 加载内容
                webView = (QReaderWebView) this.findViewById(R.id.webview);
                if (webView != null) {
                        webView.init(TrWebActivity.this, null, handler, "", loadListener);
                }
                webView.setOnLongClickListener(new TrWebLongClickListener(this));
                webView.setOnTouchListener(new TrWebTouchListener(this));

                String webUrl = "";
                final Intent intent = this.getIntent();
                if (intent != null) {
                        final Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                                webUrl = bundle.getString("url");
                        }
                }
                if (!TextUtils.isEmpty(webUrl)) {
                        webView.clearHistory();
                        
                        // A header map is built for this initial load call only.
                        Map<String, String> extraHeaders = new HashMap<String, String>();  
                        extraHeaders.put("Referer", "http://bookreader.example");  
                        
                        webView.loadUrl(webUrl,extraHeaders);
                        // After loading starts, the requested URL is stored as the view's tag.
                        webView.setTag(webUrl);
                }
           
        }

      
}
