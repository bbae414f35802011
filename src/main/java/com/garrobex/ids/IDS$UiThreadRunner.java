/*
 * Posts runnables to a Handler bound to the main looper, so they run on the main thread in the
 * order they were posted.
 */
package com.garrobex.ids;

import android.os.Handler;
import android.os.Looper;

class IDS$UiThreadRunner {
   static final Handler mainHandler = new Handler(Looper.getMainLooper());

   private IDS$UiThreadRunner() {
   }

   static void post(Runnable runnable) {
      mainHandler.post(runnable);
   }
}
