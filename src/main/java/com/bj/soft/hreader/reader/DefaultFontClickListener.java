/*
 * Switches the reader to the built-in font keyed "font_default" on click. Unlike the downloadable
 * font listeners, it does no file check and no download.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.widget.HReaderProgress;

final class DefaultFontClickListener implements View.OnClickListener {

    private HReaderBookActivity activity ;
    private HReaderProgress progress0 ;
    private HReaderProgress progress1 ;
    private HReaderProgress progress2 ;
    private HReaderProgress progress3 ;

    DefaultFontClickListener(HReaderBookActivity activity ,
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

    @Override
    public final void onClick(View view) {
        //默认
        HReaderBookActivity.applyFontStyle(activity,"font_default");
        // The four progress views are passed in the order the constructor received them, so
        // progress0 fills the first slot. The Arial, black and katong listeners move their
        // progress0 to the second, third and fourth slots.
        HReaderBookActivity.refreshFontStyleViews(activity,"font_default", progress0, progress1, progress2, progress3);
    }
}
