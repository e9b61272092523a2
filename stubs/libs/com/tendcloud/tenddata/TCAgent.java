/* Stand-in for the TalkingData analytics SDK (an analytics service, not rebuilt): logs page events. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void onPageStart(Context context, String page) {
        Log.d("TCAgent", "onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d("TCAgent", "onPageEnd " + page);
    }
}
