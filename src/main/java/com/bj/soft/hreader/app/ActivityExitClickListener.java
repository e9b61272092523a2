/*
 * Closes the home screen when clicked; the home activity passes it to its exit-confirmation
 * dialog.
 */
package com.bj.soft.hreader.app;

import android.view.View;

 final class ActivityExitClickListener
   implements View.OnClickListener
 {
   private QReaderHomeActivity activity;

   ActivityExitClickListener(QReaderHomeActivity activity)
   {
     this.activity = activity;
   }

   public final void onClick(View view) {
     activity.finish();
   }
 }
