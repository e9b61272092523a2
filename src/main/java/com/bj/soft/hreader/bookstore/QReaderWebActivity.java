/*
 * Opens a titled web page. starActivity here and in QReaderQQQBActivity builds its intent through
 * intent, which carries the url, title and userAgent extras; onCreate puts a non-empty title into
 * the header once the base screen is set up.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bj.soft.hreader.R;

/** A web page of the bookstore under its title; the page's own title replaces it as it loads. */
public class QReaderWebActivity extends QRSearchWebActivity {
    public static void starActivity(Activity context, String url, String title, String userAgent) {
        if (context != null) {
            context.startActivity(intent(context, QReaderWebActivity.class, url, title, userAgent));
        }
    }

    /**
     * Takes the screen class, so QReaderQQQBActivity builds its intent with the same three extras.
     */
    static Intent intent(Activity context, Class<?> screen, String url, String title, String userAgent) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("userAgent", userAgent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.hreader_tv_title)).setText(title);
        }
    }
}
