package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;

final class ContactPromptCheckTask extends ObservableMonitor {
   final LoadingActivity activity;

   ContactPromptCheckTask(LoadingActivity activity) {
      super((byte) 0);
      this.activity = activity;
   }

   @Override
   protected final void evaluate() {
      SetupStatus status = Alaska.getInstance().setupManager.stateCallback.getValue();
      SetupScreen screen = status.screen;
      // Fires only while setupDone is false and the setup state points at the contact access
      // prompt. Unboxing requires loadingFlag to be non-null.
      if(!this.activity.loadingFlag.getValue() && screen.activityClassName.equals(ContactListAccessPromptActivity.class.getName())) {
         this.activity.showContactPrompt();
      }

   }
}
