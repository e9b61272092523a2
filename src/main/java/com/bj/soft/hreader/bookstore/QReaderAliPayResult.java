/*
 * Splits an Alipay reply on semicolons into key=value parts, strips one surrounding pair of braces
 * from each value, and keeps only resultStatus and result. Both stay empty when absent or when raw
 * is null.
 */
package com.bj.soft.hreader.bookstore;

/** An Alipay answer, "resultStatus={..};memo={..};result={..}", taken apart. */
final class QReaderAliPayResult {
    private String resultStatus = "";
    private String result = "";

    QReaderAliPayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // For example, "resultStatus={42}" yields 42. A value may contain '=' because only the
            // first one splits, and a later duplicate key overwrites an earlier one.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getResult() {
        return result;
    }
}
