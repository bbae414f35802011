/*
 * Bundles the application's context provider and user settings with a SetupCompletionTask that
 * reads them through this controller.
 */
package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.AppContextProvider;
import com.IXTENO.UserPreferences;
import com.IXTENO.async.ObservableMonitor;

public final class SetupController {
   public ObservableMonitor completionTask;
   AppContextProvider application;
   UserPreferences userSession;

   public SetupController(AppContextProvider application1) {
      this.completionTask = new SetupCompletionTask(this);
      this.application = application1;
      this.userSession = Alaska.getSettings();
   }
}
