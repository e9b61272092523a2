/*
 * Callback for a chosen page, given its zero-based index and its label.
 */
package com.bj.soft.hreader.chaplist;

public interface PageSelectListener {
	void onPageSelected(int pageNo, String text);
}
