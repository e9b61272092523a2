/*
 * Click handler for the next button. It hands the screen to confirmSelection, which checks the
 * choice, stores it and moves on.
 */
package com.bj.soft.hreader.app;

import android.view.View;

 final class NextClickListener
   implements View.OnClickListener
 {
   private QReaderSelectSexAct selectActivity;

   NextClickListener(QReaderSelectSexAct selectActivity)
   {
     this.selectActivity = selectActivity;
   }

   public final void onClick(View view)
   {
     QReaderSelectSexAct.confirmSelection(this.selectActivity);
   }
 }
