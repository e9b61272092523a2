/*
 * Receives the result of the version check started by the home screen and stores it on the
 * application instance. It shows the update dialog only when the reported build number exceeds the
 * installed version code. A null result is ignored.
 */
package com.bj.soft.hreader.app;

import com.bj.soft.hreader.app.home.page.mall.VersionCheckListener;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.update.CheckVersion;
import com.bj.soft.hreader.utils.update.UpdateManager;

  final class VersionCheckHandler
   implements VersionCheckListener
 {
   private QReaderHomeActivity activity;

   VersionCheckHandler(QReaderHomeActivity activity)
   {
     this.activity = activity;
   }

   @Override
   public final void onVersionChecked(CheckVersion result) {
     if (result == null)
       return;
     QReaderApplication.instance.versionInfo = result;
     int build = result.hd.build;
     int build2 = ActivityTransitionUtil.getVersionCode(activity);

     // Example: server build 42 against installed 41 shows the dialog; 41 against 41 does not.
     if (build2 < build)
       UpdateManager.showUpdateDialog(result.hd, this.activity);
   }
 }
