package com.bj.soft.hreader.reader;

import android.widget.SeekBar;
import android.widget.Switch;

import com.alipay.sdk.app.statistic.a;

/**
 * Touching the bar unchecks the night switch; if it was on, its checked listener runs before
 * a.b(false). Every value while dragging is applied; release does nothing.
 */
final class BookSeekBarListener implements SeekBar.OnSeekBarChangeListener {


    private HReaderBookActivity activity ;
    private Switch nightSwitch ;

    BookSeekBarListener( HReaderBookActivity activity , Switch nightSwitch ){

        this.activity = activity ;
        this.nightSwitch = nightSwitch ;
    }


    public final void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        a.l("readerTest", "onProgressChanged:" + progress);
        seekBar.setProgress(progress);
        a.a(activity, progress);
        a.a(progress);

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        a.l("readerTest", "onStartTrackingTouch");
        this.nightSwitch.setChecked(false);
        a.b(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
