/*
 * Feeds a list view with one row per chapter, inflating the row layout only when no recycled view
 * is passed in. Each row checks on disk whether that chapter's file exists and is not empty, and
 * that check decides both the VIP suffix and the colour. updateData and setChapters swap in a new
 * list and redraw the rows. A null list shows no rows.
 */
package com.bj.soft.hreader.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderChapInfo;

import java.util.List;

/** The chapters of a book, one row each; a VIP chapter not yet downloaded is marked. */
public class ChapListAdapter extends BaseAdapter {
    private final Context context;
    private String bookId;
    private List<QReaderChapInfo> chapters;
    /**
     * When false, every row is grey, whether or not its chapter is downloaded.
     */
    private final boolean markDownloaded;

    public ChapListAdapter(Context context, String bookId, List<QReaderChapInfo> chapters) {
        this(context, bookId, chapters, true);
    }

    /** markDownloaded: whether chapters already on disk show in a darker colour. */
    public ChapListAdapter(Context context, String bookId, List<QReaderChapInfo> chapters, boolean markDownloaded) {
        this.context = context;
        this.bookId = bookId;
        this.chapters = chapters;
        this.markDownloaded = markDownloaded;
    }

    /**
     * Replaces both the list and the book whose chapter files are looked up, then redraws the
     * rows.
     */
    public void updateData(List<QReaderChapInfo> chapters, String bookId) {
        this.chapters = chapters;
        this.bookId = bookId;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current book id, so only the list changes.
     */
    public void setChapters(List<QReaderChapInfo> chapters) {
        updateData(chapters, bookId);
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hreader_chapter_list_item, parent, false);
        }
        QReaderChapInfo chapter = chapters.get(position);
        // A disk check for each row drawn, keyed by the book id and the chapter id as text.
        boolean downloaded = AppUtils.isNonEmptyFile(AppUtils.getChapterFile(bookId, chapter.getChapId() + ""));
        TextView name = (TextView) convertView.findViewById(R.id.chapter_name);
        // The suffix appears only for a VIP chapter (getIsVIP() == 1) whose file is not yet on
        // disk. A downloaded VIP chapter shows its plain name.
        name.setText(chapter.getChapName() + (chapter.getIsVIP() == 1 && !downloaded ? "  VIP" : ""));
        name.setTextColor(markDownloaded && downloaded ? Color.BLACK : Color.GRAY);
        return convertView;
    }
}
