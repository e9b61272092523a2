/*
 * Opens the chapter tapped in a chapter list. When built for a chapter list screen, it hands the
 * tapped position to stepToBookActivity. When built for the reading activity, it looks the chapter
 * up in chapListInfo. It opens the chapter at offset 0 if its file exists, or starts
 * checkPayInfoFromStart if not, and then closes the left drawer.
 */
package com.bj.soft.hreader.reader;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.bean.QReaderChapInfo;

import java.io.File;
import java.util.List;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {

    ChapterItemClickListener( HReaderBookActivity activity ){
        this.activity = activity ;
    }

    private HReaderBookActivity activity ;

    /** The chapter list screen of an open book: the chapter opens through its check and download. */
    ChapterItemClickListener(HReaderChapListActivity chapListActivity) {
        this.chapListActivity = chapListActivity;
    }

    private HReaderChapListActivity chapListActivity;


    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each constructor sets just one of activity and chapListActivity, so the other stays
        // null. Returning here keeps the null activity away from the drawer code below.
        if (chapListActivity != null) {
            HReaderChapListActivity.stepToBookActivity(chapListActivity, i);
            return;
        }
        int chapId; String chapName; String chapterFilePath;
        if (activity.chapListInfo != null) {
            List<QReaderChapInfo> list = activity.chapListInfo.getChapterinfos();
            if (list != null && !list.isEmpty()) {
                // The tap position is used directly as the list index, with no bounds check.
                QReaderChapInfo chapterInfo = list.get(i);
                chapId = chapterInfo.getChapId();
                chapName = chapterInfo.getChapName();
                chapterFilePath = AppUtils.getChapterFile(activity.bookId, chapId+"");
                // open the chapter directly when it is already on disk, else fetch it first
                if (new File(chapterFilePath).exists()) {
                    HReaderBookActivity.launch(activity, activity.bookInfo, activity.bookId, chapId, chapName, 0);
                } else {
                    HReaderBookActivity.checkPayInfoFromStart(activity, chapId, 0, false, chapterInfo.getIsVIP(), true);
                }
            }
        }
        activity.drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
