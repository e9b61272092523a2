/*
 * Click handler for the female option. It forwards to selectWoman, which swaps the icons and
 * records "CW".
 */
package com.bj.soft.hreader.app;

import android.view.View;

 final class WomanClickListener
   implements View.OnClickListener
 {
   private QReaderSelectSexAct selectActivity;

   WomanClickListener(QReaderSelectSexAct selectActivity)
   {
     this.selectActivity = selectActivity;
   }

   public final void onClick(View view) {
     this.selectActivity.selectWoman();
   }
 }
