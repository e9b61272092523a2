/*
 * Delayed step of the splash screen: it removes itself from the handler, opens sex selection in
 * first-run mode and closes the splash.
 */
package com.bj.soft.hreader.app;

 final class SplashTimeoutTask
   implements Runnable
 {
   private QReaderSplashActivity activity;

   SplashTimeoutTask(QReaderSplashActivity splashActivity)
   {
     this.activity = splashActivity;
   }

   public final void run() {
     this.activity.handler.removeCallbacks(this);
     QReaderSelectSexAct.start(activity, false);
     activity.finish();
   }
 }
