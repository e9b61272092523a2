package com.bj.soft.hreader.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

/** Screen transitions, the installed version, the app's folder name and percentages. */
public final class ActivityTransitionUtil {
    private ActivityTransitionUtil() {
    }

    /** The animations of the screen change just started or finished; 0 is none. */
    public static void applyTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void setActivityTransition(Activity activity, int enterAnim, int exitAnim) {
        applyTransition(activity, enterAnim, exitAnim);
    }

    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        applyTransition(activity, enterAnim, exitAnim);
    }

    public static void setTransition(Activity activity, int enterAnim, int exitAnim) {
        applyTransition(activity, enterAnim, exitAnim);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The app's folder on external storage. */
    public static String getAppDirName(Context context) {
        return context.getPackageName();
    }

    /** p in 0..1 as a percentage, e.g. 0.125 gives "12.50%". */
    public static String formatPercent(float p) {
        return String.format(Locale.US, "%.2f%%", p * 100);
    }
}
