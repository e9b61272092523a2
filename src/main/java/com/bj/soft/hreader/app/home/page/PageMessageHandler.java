/*
 * Handler for bookshelf list actions: msg.what selects the action and msg.arg1 the position in the
 * fragment's bookList. What 0 asks the fragment to confirm a delete, and what 1 opens the book and
 * records a read event. Other values are only logged.
 */
package com.bj.soft.hreader.app.home.page;

import android.os.Handler;
import android.os.Message;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.utils.AppUtils;

/**
 * <p>页面消息处理</p>
 * **/
final class PageMessageHandler extends Handler {
    private FmBookshelf fragment;
    
    PageMessageHandler(FmBookshelf fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	// arg1 must be a valid index into bookList when the message is handled; a null entry is
    	// skipped in both cases.
    	int index = msg.arg1;
        String msg_obj = "";
        if(msg.obj != null){
        	msg_obj = msg.obj.toString();
        }
        AppUtils.log("readerTest", "index:" + index);
        AppUtils.log("readerTest", "msg_obj:" + msg_obj);
        AppUtils.log("readerTest", "msg.what:" + msg.what);
        QReaderBookInfo info = null;
        switch (msg.what) {
            case 0:
            	info = fragment.bookList.get(index);
            	if (info != null) {
                    fragment.confirmDelete(info, index);
                }
                break;
            case 1:
            	info = fragment.bookList.get(index);
            	if (info != null) {
                    fragment.openBook(info);
                    AppUtils.onReadEvent(fragment.activity, info.mBookId, "");
                }
                break;
            default:
                break;
        }
    }
}
