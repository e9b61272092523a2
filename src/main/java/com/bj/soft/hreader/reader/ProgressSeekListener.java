/*
 * Drives the reader's progress seek bar, whose value is read on a 0 to 10000 scale. While the
 * thumb moves, a container shows the percentage and the name of the chapter at that point. On
 * release the listener opens that chapter: directly when its file is on disk, otherwise through
 * the activity's pay check.
 */
package com.bj.soft.hreader.reader;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;

import java.io.File;
import java.util.List;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private HReaderBookActivity book;
    private RelativeLayout container;
    private TextView progressText;
    private TextView chapterNameView;

    public ProgressSeekListener(HReaderBookActivity book, RelativeLayout container, TextView progressText, TextView chapterNameView) {
        this.book = book;
        this.container = container;
        this.progressText = progressText;
        this.chapterNameView = chapterNameView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress becomes a fraction p, and the chapter id is (size - 1) * p + 1, truncated,
        // which treats ids as running 1..size. For example, 101 chapters at progress 5000 give p
        // 0.5 and chapter 51, and progress 10000 gives chapter 101.
        float p = (float) (progress / 10000.0);
        String pValue = ActivityTransitionUtil.formatPercent(p);
        this.progressText.setText(pValue);
        if (this.book.chapListInfo != null) {
            List<QReaderChapInfo> info = this.book.chapListInfo.getChapterinfos();
            if (info != null && !info.isEmpty()) {
                QReaderChapInfo temp = this.book.chapListInfo.getByChapterId((int) ((info.size() - 1) * p) + 1);
                this.chapterNameView.setText(temp.getChapName());
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        float p = (float) (seekBar.getProgress() / 10000.0);
        AppUtils.log("zliang", "progress:" + p);
        // The container that holds the percentage and the chapter name becomes visible when
        // dragging starts.
        this.container.setVisibility(View.VISIBLE);
        this.progressText.setText(ActivityTransitionUtil.formatPercent(p));
        if (this.book.chapListInfo != null) {
            List<QReaderChapInfo> info = this.book.chapListInfo.getChapterinfos();
            if (info != null && !info.isEmpty()) {
                int index = (int) ((info.size() - 1) * p);
                AppUtils.log("zliang", "position:" + index);
                QReaderChapInfo temp = this.book.chapListInfo.getByChapterId(index + 1);
                this.chapterNameView.setText(temp.getChapName());
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        AppUtils.log("zliang", "onStopTrackingTouch");
        float p = (float) (seekBar.getProgress() / 10000.0);
        AppUtils.log("zliang", "fgrogress:" + p);
        if (this.book.chapListInfo != null) {
            List<QReaderChapInfo> info = this.book.chapListInfo.getChapterinfos();
            if (info != null && !info.isEmpty()) {
                int index = (int) ((info.size() - 1) * p);
                AppUtils.log("zliang", "position:" + index);
                QReaderChapInfo temp = this.book.chapListInfo.getByChapterId(index + 1);
                // If no chapter has the computed id, releasing the thumb has no effect.
                if (temp != null) {
                    int chapId = temp.getChapId();
                    String chapName = temp.getChapName();
                    this.chapterNameView.setText(temp.getChapName());
                    // When the chapter file exists, the reader is relaunched on it at offset 0.
                    if (new File(AppUtils.getChapterFile(this.book.bookId, chapId + "")).exists()) {
                        HReaderBookActivity.launch(this.book, this.book.bookInfo, this.book.bookId, chapId, chapName, 0);
                    } else {
                        // A chapter that is not on disk goes through the activity's pay check from
                        // offset 0 instead of being launched here.
                        HReaderBookActivity.checkPayInfoFromStart(this.book, chapId, 0, false, temp.getIsVIP(), true);
                    }
                }
            }
        }
    }
}
