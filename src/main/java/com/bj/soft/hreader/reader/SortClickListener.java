/*
 * Reverses the chapter order on each tap. It flips the activity's ascending flag, updates the
 * icon, sorts the activity's own chapter list in place by chapter id, and hands that list back to
 * the adapter. Nothing happens until both the chapter list and the adapter exist.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.bean.QReaderChapInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The chapter list screen's sort icon: ascending and descending in turn. */
final class SortClickListener implements View.OnClickListener {
    private final HReaderChapListActivity activity;

    SortClickListener(HReaderChapListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chapterListInfo == null || activity.chapterAdapter == null) {
            return;
        }
        activity.isSortAscending = !activity.isSortAscending;
        HReaderChapListActivity.updateSortIcon(activity);
        List<QReaderChapInfo> list = activity.chapterListInfo.getChapterinfos();
        // With -1 the comparison becomes left minus right, which sorts ascending: ids 3 and 7 give
        // -4, so 3 comes first. With 1 the order is descending.
        final int sign = activity.isSortAscending ? -1 : 1;
        Collections.sort(list, new Comparator<QReaderChapInfo>() {
            @Override
            public int compare(QReaderChapInfo left, QReaderChapInfo right) {
                return sign * (right.getChapId() - left.getChapId());
            }
        });
        activity.chapterAdapter.setChapters(list);
    }
}
