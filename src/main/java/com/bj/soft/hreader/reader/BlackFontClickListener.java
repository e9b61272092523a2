/*
 * Handles a tap on the "fs_balck.ttf" font choice. A missing or empty font file at the
 * ReaderStyles path starts downloadFont, with progress0 as its indicator. A file that is present
 * is applied right away, and the progress views are then refreshed.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.widget.HReaderProgress;

final class BlackFontClickListener implements View.OnClickListener {

    BlackFontClickListener(HReaderBookActivity activity ,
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
        // An empty file counts as missing, so a zero-length file is downloaded again.
        if (!AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath("fs_balck.ttf"))) {
            //先下载字体文件
            HReaderBookActivity.downloadFont(activity,
                    progress0,
                    "fs_balck.ttf",
                    "http://app.font-host.example/app/ydzt001.apk");
        } else {
            HReaderBookActivity.applyFontStyle(activity, "fs_balck.ttf");
            // The order here puts progress0 third, after progress1 and progress2. It is not the
            // order the constructor received them in.
            HReaderBookActivity.refreshFontStyleViews(activity,
                    "fs_balck.ttf",
                    progress1, progress2, progress0, progress3);
        }

    }
}
