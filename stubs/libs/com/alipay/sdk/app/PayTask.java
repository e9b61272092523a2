/*
 * Stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt): every payment answers
 * unpaid (resultStatus 6001, cancelled). Only a test's own call to setAnswer may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={unpaid};result={}";
    private static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer the next payments give. */
    public static void setAnswer(String result) {
        answer = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }
}
