/*
 * Runnable that hands a result list to the owning task's callback. Nothing is delivered when no
 * callback is set.
 */
package com.bj.soft.hreader.app;

import java.util.ArrayList;

 final class ResultDelivery implements Runnable
 {
   private FindBookTask owner;
   private ArrayList results;

   ResultDelivery(FindBookTask ownerTask, ArrayList results)
   {
     this.owner = ownerTask;
     this.results = results;
   }

   public final void run() {
     if (this.owner.callback != null)
       this.owner.callback.result(this.results);
   }
 }
