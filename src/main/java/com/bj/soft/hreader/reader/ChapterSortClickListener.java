package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.bean.QReaderChapInfo;

import java.util.Collections;
import java.util.List;

final class ChapterSortClickListener implements View.OnClickListener {

    ChapterSortClickListener( HReaderBookActivity activity ){

        this.activity = activity ;
    }

    private HReaderBookActivity activity ;

    public final void onClick(View view) {

        if (activity.chapListInfo != null) {
            List<QReaderChapInfo> list = activity.chapListInfo.getChapterinfos();
            if (list != null && !list.isEmpty()) {
                // The flag is flipped before refreshChapterList and before the comparator is
                // built. A missing or empty list leaves the flag unchanged.
                activity.sortReversed = !activity.sortReversed;
                HReaderBookActivity.refreshChapterList(activity);
                Collections.sort(list, new ChapterOrderComparator(activity));
                activity.chapterAdapter.setChapters(list);
            }
        }
    }
}
