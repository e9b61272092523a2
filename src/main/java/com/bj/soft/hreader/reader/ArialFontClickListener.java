/*
 * Handles a tap on the "fz_arial.ttf" font choice. When ReaderStyles has no non-empty file at that
 * font's path, downloadFont fetches it and uses progress0 as its indicator. Otherwise the font is
 * applied at once and the four progress views are refreshed.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.widget.HReaderProgress;

final class ArialFontClickListener implements View.OnClickListener{

    ArialFontClickListener(HReaderBookActivity activity ,
                           HReaderProgress progress0 ,
                           HReaderProgress progress1 ,
                           HReaderProgress progress2 ,
                           HReaderProgress progress3){

        this.activity = activity  ;
        this.progress0 = progress0 ;
        this.progress1 = progress1 ;
        this.progress2 = progress2 ;
        this.progress3 = progress3 ;
    }

    private HReaderBookActivity activity ;
    private HReaderProgress progress0 ;
    private HReaderProgress progress1 ;
    private HReaderProgress progress2 ;
    private HReaderProgress progress3 ;

    @Override
    public final void onClick(View view) {
        //Arial
        if (!AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath("fz_arial.ttf"))) {
            //先下载字体文件
            HReaderBookActivity.downloadFont(activity, progress0, "fz_arial.ttf", "http://app.font-host.example/app/ydzt002.apk");
        } else {
            HReaderBookActivity.applyFontStyle(activity, "fz_arial.ttf");
            // progress0 goes in the second slot of refreshFontStyleViews, after progress1. Each
            // font listener puts its own progress0 in a different slot: default first, Arial
            // second, black third, katong fourth.
            HReaderBookActivity.refreshFontStyleViews(activity,"fz_arial.ttf", progress1,progress0, progress2, progress3);
        }
    }
}
