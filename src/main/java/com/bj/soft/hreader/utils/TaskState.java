/*
 * Describes a task's outcome: success or cancellation, its typed result, an integer code and an
 * enabled flag.
 */
package com.bj.soft.hreader.utils;

public interface TaskState<T> {
    boolean isSuccess();
    boolean isCancelled();

    T getResult();

    int getCode();
    boolean isEnabled();
}
