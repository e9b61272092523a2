package com.bj.soft.hreader.reader;

import android.view.Gravity;
import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;

final class OpenDrawerClickListener implements View.OnClickListener {

    OpenDrawerClickListener( HReaderBookActivity activity){

        this.activity = activity ;
    }

    private HReaderBookActivity activity ;


    @Override
    public final void onClick(View view) {
        // The bottom bar and menu are hidden, and the current book, chapter and position go to
        // saveLastRead, before the drawer opens.
        activity.dismissTitlePopup();
        activity.dismissAllPopups();
        AppUtils.saveLastRead(activity.bookId, activity.chapId, activity.chapName, activity.lastOffset);
        // openDrawer is skipped when the left drawer is already open.
        if (!activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            activity.drawerLayout.openDrawer(Gravity.LEFT);
        }
    }


}
