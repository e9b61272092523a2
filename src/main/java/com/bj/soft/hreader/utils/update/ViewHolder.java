/*
 * Holds one change-log row's TextView so recycled rows skip findViewById.
 */
package com.bj.soft.hreader.utils.update;

import android.widget.TextView;

 final class ViewHolder {
    TextView textView;
    ViewHolder(ChangeLogAdapter adapter) {
    }
}
