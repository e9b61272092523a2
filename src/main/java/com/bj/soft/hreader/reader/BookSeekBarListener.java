package com.bj.soft.hreader.reader;

import android.widget.SeekBar;
import android.widget.Switch;

import com.bj.soft.hreader.utils.AppUtils;

/**
 * Touching the bar unchecks the night switch; if it was on, its checked listener runs before
 * setFollowSystemLight(false). Every value while dragging is applied; release does nothing.
 */
final class BookSeekBarListener implements SeekBar.OnSeekBarChangeListener {


    private HReaderBookActivity activity ;
    private Switch nightSwitch ;

    BookSeekBarListener( HReaderBookActivity activity , Switch nightSwitch ){

        this.activity = activity ;
        this.nightSwitch = nightSwitch ;
    }


    public final void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        AppUtils.log("readerTest", "onProgressChanged:" + progress);
        seekBar.setProgress(progress);
        AppUtils.setWindowLight(activity, progress);
        AppUtils.setLight(progress);

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        AppUtils.log("readerTest", "onStartTrackingTouch");
        this.nightSwitch.setChecked(false);
        AppUtils.setFollowSystemLight(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
