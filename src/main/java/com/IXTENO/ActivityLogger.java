/*
 * Once registered, receives each activity lifecycle callback and writes one info line naming the
 * event and the activity's class. Creation and destruction also log available and total memory
 * first, so those two events each make three log calls.
 */
package com.IXTENO;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLogger implements Application.ActivityLifecycleCallbacks{
	
		final ActivityLifecycleRegistrar registrar;

		ActivityLogger(ActivityLifecycleRegistrar registrar)
		{
			super();
			this.registrar = registrar;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			// The memory figures are logged before the info line, so in the log they appear ahead
			// of the onCreate entry.
			BbmLog.logAvailableMemory(activity.getClass(), "  onActivityCreated");
			BbmLog.logTotalMemory(activity.getClass(), "  onActivityCreated");
			BbmLog.logInfoMessage("onCreate", activity.getClass());
		}

		@Override
		public void onActivityDestroyed(Activity activity) {

			BbmLog.logAvailableMemory(activity.getClass(), "  onActivityDestroyed");
			BbmLog.logTotalMemory(activity.getClass(), "  onActivityDestroyed");
			BbmLog.logInfoMessage("onDestroy", activity.getClass());
		}

		@Override
		public void onActivityPaused(Activity activity) {
			// Pause, resume, start, stop and save-state log only the event name and class, with no
			// memory figures.
			BbmLog.logInfoMessage("onPause", activity.getClass());
		}

		@Override
		public void onActivityResumed(Activity activity) {
			BbmLog.logInfoMessage("onResume", activity.getClass());
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle bundle) {

			// The bundle is not read; only the fact that state was saved is logged.
			BbmLog.logInfoMessage("onSaveInstanceState", activity.getClass());

		}

		@Override
		public void onActivityStarted(Activity activity) {
			BbmLog.logInfoMessage("onStart", activity.getClass());

		}

		@Override
		public void onActivityStopped(Activity activity) {
			BbmLog.logInfoMessage("onStop", activity.getClass());
		}

		
	}
