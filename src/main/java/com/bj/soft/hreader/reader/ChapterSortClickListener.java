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
                // The flag is flipped before updateSortIcon and before the comparator is
                // built. A missing or empty list leaves the flag unchanged.
                activity.sortAsc = !activity.sortAsc;
                HReaderBookActivity.updateSortIcon(activity);
                Collections.sort(list, new ChapterOrderComparator(activity, (byte) 0));
                activity.chapListAdapter.setChapters(list);
            }
        }
    }
}
