package com.bj.soft.hreader.reader;

import android.widget.CompoundButton;

import com.alipay.sdk.app.statistic.a;

final class NightModeCheckListener implements CompoundButton.OnCheckedChangeListener {

    NightModeCheckListener( HReaderBookActivity activity ){

        this.activity = activity ;
    }

    private HReaderBookActivity activity ;


    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {

        // When checked, -1 is passed to a.a. When unchecked, the value from a.c, read with the
        // application context, is passed instead.
        if (z) {
            a.b(true);
            a.a(activity, -1);
        } else {
            a.b(false);
            int screenLight = a.c(this.activity.getApplicationContext());
            a.a(activity, screenLight);
        }

    }
}
