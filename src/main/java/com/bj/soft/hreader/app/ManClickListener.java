/*
 * Click handler for the male option on the sex-selection screen. It forwards to selectMan, which
 * swaps the icons and records the choice.
 */
package com.bj.soft.hreader.app;

import android.view.View;

  final class ManClickListener
   implements View.OnClickListener
 {
   private QReaderSelectSexAct selectActivity;

   ManClickListener(QReaderSelectSexAct selectActivity)
   {
     this.selectActivity = selectActivity;
   }

   public final void onClick(View view) {
     this.selectActivity.selectMan();
   }
 }
