package com.bj.soft.hreader.reader;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.a;

final class FontSizeIncreaseListener implements View.OnClickListener {


    FontSizeIncreaseListener( HReaderBookActivity activity , TextView sizeText ){

        this.activity = activity ;
        this.sizeText = sizeText ;
    }

    private HReaderBookActivity activity ;
    private TextView sizeText ;


    public final void onClick(View view) {

        int fontSize = a.v();
        // 0 means no size stored yet, so store the default first
        if (fontSize == 0) {
            fontSize = a.D();
            a.d(fontSize);
        }
        // The size steps up by 2 only while below a.F(). For example, 16 with a limit of 20
        // becomes 18. The page is then reloaded at the same chapterPos.
        if (fontSize < a.F()) {
            fontSize += 2;
            a.d(fontSize);
            sizeText.setText(fontSize + "");
            String chapterFilePath = a.h(activity.bookId, activity.chapId + "");
            activity.pageRenderer.reset();
            activity.pageRenderer.loadChapter(chapterFilePath, activity.lastOffset, true);
            activity.refreshPages();
        }

    }
}
