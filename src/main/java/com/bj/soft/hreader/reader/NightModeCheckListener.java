package com.bj.soft.hreader.reader;

import android.widget.CompoundButton;

import com.bj.soft.hreader.utils.AppUtils;

final class NightModeCheckListener implements CompoundButton.OnCheckedChangeListener {

    NightModeCheckListener( HReaderBookActivity activity ){

        this.activity = activity ;
    }

    private HReaderBookActivity activity ;


    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // When checked, -1 is passed to setWindowLight. When unchecked, the value from getLight, read with the
        // application context, is passed instead.
        if (isChecked) {
            AppUtils.setFollowSystemLight(true);
            AppUtils.setWindowLight(activity, -1);
        } else {
            AppUtils.setFollowSystemLight(false);
            int screenLight = AppUtils.getLight(this.activity.getApplicationContext());
            AppUtils.setWindowLight(activity, screenLight);
        }

    }
}
