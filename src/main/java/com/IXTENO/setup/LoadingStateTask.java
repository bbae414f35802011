/*
 * Chooses the loading screen's title and the analytics timer to run from the setup state. It uses
 * the setup manager's screen and, on loading or pending screens, the state and progress message of
 * the global setupState record. A change of timer unregisters the activity's switch listener and
 * starts the new timer.
 */
package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.ObservableMonitor;

import org.json.JSONObject;

final class LoadingStateTask extends ObservableMonitor {
   final LoadingActivity activity;

   LoadingStateTask(LoadingActivity activity) {
      super((byte) 0);
      this.activity = activity;
   }

   @Override
   protected final void evaluate() {
      AnalyticsAttribute timeEvent = null;
      SetupStatus status = Alaska.getInstance().setupManager.stateCallback.getValue();
      SetupScreen screen = status.screen;

      JSONObject setupState;
      // On any other screen timeEvent stays null, so neither the title nor the timer changes.
      if(SetupScreen.STATE_LOADING == screen || SetupScreen.STATE_PENDING == screen) {
         // get setupState response
         setupState = Alaska.getInstance().getMessageModel().getGlobal("setupState").getData();
         String state = setupState.optString("state");
         // Ongoing with the progress message Transferring counts as device switch loading; any
         // other progress message counts as setting up.
         if(state.equals("Ongoing")) {
            if(setupState.optString("progressMessage").equals("Transferring")) {
               timeEvent = AnalyticsAttribute.TimeInDeviceSwitchLoading;
               this.activity.showDeviceSwitchTitle();
            } else {
               timeEvent = AnalyticsAttribute.TimeInSettingUpBbm;
               this.activity.showSettingUpTitle();
            }
         } else if(state.equals("Success")) {
            // After Success, shouldPromptForContacts chooses between the find-friends and setting-up timers.
            if(this.activity.shouldPromptForContacts()) {
               timeEvent = AnalyticsAttribute.TimeInFindFriendsLoading;
               this.activity.showFindFriendsTitle();
            } else {
               timeEvent = AnalyticsAttribute.TimeInSettingUpBbm;
               this.activity.showSettingUpTitle();
            }
         } else {
            // Any other state falls back to the setting-up title and timer. This includes an empty
            // one, which optString returns when the key is absent.
            timeEvent = AnalyticsAttribute.TimeInSettingUpBbm;
            this.activity.showSettingUpTitle();
         }
      }

      // Comparing with pendingTimeEvent stops repeated evaluations in the same state from
      // restarting the timer.
      if(timeEvent != null && this.activity.pendingTimeEvent != timeEvent) {
         this.activity.unregisterSwitchListener();
         this.activity.startTimeEvent(timeEvent);
      }

   }
}
