/*
 * Handles a tap on the "fz_katong.ttf" font choice. If isNonEmptyFile finds no usable file at its
 * ReaderStyles path, downloadFont fetches it and reports progress through progress0. Otherwise
 * applyFontStyle switches the reader to it, and refreshFontStyleViews updates the four progress
 * views.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.widget.HReaderProgress;

final class KatongFontClickListener implements View.OnClickListener {

    KatongFontClickListener(HReaderBookActivity activity ,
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
        //FZ_KATONG
        if (!AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath("fz_katong.ttf"))) {
            //先下载字体文件
            HReaderBookActivity.downloadFont(activity,
                    progress0,
                    "fz_katong.ttf",
                    "http://app.font-host.example/app/ydzt003.apk");
        } else {
            // Only a non-empty font file reaches this branch, because an empty one counts as
            // missing.
            HReaderBookActivity.applyFontStyle(activity,"fz_katong.ttf");
            // progress0 is passed last here, after progress1, progress2 and progress3.
            HReaderBookActivity.refreshFontStyleViews(activity,
                    "fz_katong.ttf",
                    progress1, progress2, progress3, progress0);
        }
    }
}
