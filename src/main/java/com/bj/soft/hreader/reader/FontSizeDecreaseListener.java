package com.bj.soft.hreader.reader;

import android.view.View;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;

final class FontSizeDecreaseListener implements View.OnClickListener {

    FontSizeDecreaseListener( HReaderBookActivity activity ,TextView sizeText ){

        this.activity = activity ;
        this.sizeText = sizeText ;
    }

    private HReaderBookActivity activity ;
    private TextView sizeText ;


    public final void onClick(View view) {

        int fontSize = AppUtils.getFontSize();
        // 0 means no size stored yet, so store the default first
        if (fontSize == 0) {
            fontSize = AppUtils.getDefaultFontSize();
            AppUtils.setFontSize(fontSize);
        }
        // The size steps down by 2 only while above getMinFontSize(). For example, 16 with a limit of 12
        // becomes 14. The page is then reloaded at the same chapterPos.
        if (fontSize > AppUtils.getMinFontSize()) {
            fontSize -= 2;
            AppUtils.setFontSize(fontSize);
            sizeText.setText(fontSize + "");
            String chapterFilePath = AppUtils.getChapterFile(activity.bookId, activity.chapId + "");
            activity.pageRenderer.reset();
            activity.pageRenderer.loadChapter(chapterFilePath, activity.lastOffset, true);
            activity.refreshPages();
        }

    }

}
