/*
 * Single no-argument hook, called when a task finishes.
 */
package com.bj.soft.hreader.app;

public abstract interface FinishCallback
{
  public abstract void onFinish();
}
