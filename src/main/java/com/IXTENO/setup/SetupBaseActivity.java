/*
 * Base for setup activities that each show one setup screen and hand over to the next. The setup
 * manager's active screen picks the next activity through intentFor. launchNext nests it for a
 * result, replaceWithNext swaps this activity for it, and a screen with no activity ends the chain
 * with result 202. Results 100 and 202 are passed back up through each nested level by
 * onActivityResult.
 */
package com.IXTENO.setup;

import static com.IXTENO.BbmLog.logLifecycle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.google.common.base.Optional;

public class SetupBaseActivity extends Activity {
   private SetupManager stateSource;

   /**
    * Builds an explicit intent for the screen's activity class, or absent when the class name is
    * empty, which marks a screen with no activity.
    */
   public static Optional<Intent> intentFor(Context context, SetupScreen screen) {

      Optional optional;

      // isEmpty() ^ true is !isEmpty(), and the outer ! negates it again, so this branch runs
      // exactly when the name is empty.
      if(!(screen.activityClassName.isEmpty() ^ true)) {
         optional = Optional.absent();
      } else {
         Intent intent = new Intent();
         intent.setComponent(new ComponentName(context, screen.activityClassName));
         optional = Optional.of(intent);
      }

      return optional;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Alaska.getInstance();
      // Cached here; the navigation methods read it, so they must not run before onCreate.
      this.stateSource = Alaska.setupManager;
   }

   // get screen
   private SetupScreen currentState() {
      return this.stateSource.getActiveScreen().screen;
   }

   // load new activity based on state
   protected final void launchNext() {
      SetupScreen mScreen = currentState();
      Optional mOptional = intentFor(this, mScreen);
      if(mOptional.isPresent()) {
         logLifecycle("Launching nested activity " + mScreen.activityClassName, this.getClass());
         // Request code 0 is the only one onActivityResult acts on when the nested activity
         // reports back.
         this.startActivityForResult((Intent)mOptional.get(), 0);
         this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      } else {
         this.returnSuccess();
      }

   }

   public final void replaceWithNext() {
      SetupScreen screen = this.currentState();
      Optional optional = intentFor(this, screen);
      if(optional.isPresent()) {
         Intent intent = (Intent)optional.get();
         // Because this activity finishes, the
         // new one's result goes to this activity's caller.
         intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
         logLifecycle("Replacing activity with " + screen.activityClassName, this.getClass());
         this.startActivity(intent);
         this.finish();
         this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      } else {
         this.returnSuccess();
      }
   }

   /**
    * Result 100 exits setup; each parent that launched with request 0 passes it on by exiting as
    * well.
    */
   protected final void exitActivity() {
      logLifecycle("Exiting activity", this.getClass());
      this.setResult(100);
      this.finish();
      this.overridePendingTransition(0, 0);
   }

   protected final void returnSuccess() {
      logLifecycle("Returning success from activity", this.getClass());
      this.setResult(202);
      this.finish();
      this.overridePendingTransition(0, 0);
   }

   /**
    * Other request codes and results, such as a back-key cancel, are ignored, leaving this
    * activity showing.
    */
   @Override
   protected void onActivityResult(int request, int response, Intent data) {
      logLifecycle("onActivityResult", this.getClass());
      if(request == 0) {
         if(response == 100) {
            this.exitActivity();
         } else if(response == 202) {
            this.returnSuccess();
         }
      }


   }
}
