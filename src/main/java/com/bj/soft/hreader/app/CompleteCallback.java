/*
 * Single no-argument hook, called when some operation completes.
 */
package com.bj.soft.hreader.app;

public abstract interface CompleteCallback
{
  public abstract void onComplete();
}
