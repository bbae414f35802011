/*
 * Waits for the loading layout's first global layout pass, then pivots each of the three feature
 * panels at its bottom centre and starts the feature rotation.
 */
package com.IXTENO.setup;

import android.view.ViewTreeObserver;

final class LoadingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final LoadingActivity activity;

   LoadingLayoutListener(LoadingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onGlobalLayout() {
      // Removed at once because global layout fires on every pass; left registered, each later
      // pass would reset the pivots and start another rotation.
      this.activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      // Sizes are only known after layout. A 300 by 200 panel, for example, gets pivot (150, 200),
      // the middle of its bottom edge.
      this.activity.voiceFeatureLayout.setPivotX(this.activity.voiceFeatureLayout.getWidth() / 2);
      this.activity.voiceFeatureLayout.setPivotY(this.activity.voiceFeatureLayout.getHeight());
      this.activity.stickersFeatureLayout.setPivotX(this.activity.stickersFeatureLayout.getWidth() / 2);
      this.activity.stickersFeatureLayout.setPivotY(this.activity.stickersFeatureLayout.getHeight());
      this.activity.brirotoFeatureLayout.setPivotX(this.activity.brirotoFeatureLayout.getWidth() / 2);
      this.activity.brirotoFeatureLayout.setPivotY(this.activity.brirotoFeatureLayout.getHeight());
      this.activity.showNextFeature();
      this.activity.scheduleNextFeature();
   }
}
