/*
 * Loading screen of the setup flow. It rotates three feature panels with a flip animation posted
 * through a Handler every 4.5 seconds. While resumed it runs two monitors, and on each resume it
 * replaces itself with the next screen if setup has already moved past it. It can raise the
 * contact upload dialog built by ContactListAccessPromptActivity, setting loadingFlag so
 * currentState stops reporting an advance. startTimeEvent and unregisterSwitchListener form a
 * start/stop pair for one analytics timer at a time.
 */
package com.IXTENO.setup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.UserPreferences;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends SetupBaseActivity {

	/**
	 * Started in onResume and stopped in onPause. Both monitors exist from construction.
	 */
	private final ObservableMonitor bbmStateListener = new LoadingStateTask(this);
	final ObservableMonitor deviceSwitchListener = new ContactPromptCheckTask(this);
	UserPreferences accountState = Alaska.getSettings();
	/**
	 * Turned true when the contact prompt is shown. From then on currentState returns false.
	 */
	ObservableValue<Boolean> loadingFlag = new ObservableValue<Boolean>(false);

	/**
	 * The array order is the rotation order, and featureIndex indexes into it.
	 */
	final int[] featureIds = { R.id.feature_voice, R.id.feature_stickers, R.id.feature_briroto };

	/**
	 * Created during construction on the main thread, so posted runnables run on the main thread.
	 */
	private Handler handler = new Handler();
	private final Runnable featureRotator = new LoadingContinueRunnable(this);

	/**
	 * Guards against posting featureRotator twice. onPause clears it together with the pending
	 * callback.
	 */
	boolean advancePending;
	/**
	 * Holds only one event. Starting another one overwrites it without stopping the previous
	 * timer.
	 */
	AnalyticsAttribute pendingTimeEvent;

	LinearLayout rootLayout;
	TextView titleView;
	LinearLayout voiceFeatureLayout;
	LinearLayout stickersFeatureLayout;
	LinearLayout brirotoFeatureLayout;

	Dialog contactPromptDialog;
	// -1 until the first feature has been shown
	int featureIndex = -1;

	void showDeviceSwitchTitle() {
		titleView.setText(Html.fromHtml(getString(R.string.setup_device_switch)));
	}

	/**
	 * Starts timing the given event and remembers it so it can be ended later.
	 */
	void startTimeEvent(AnalyticsAttribute attribute) {
		if (attribute != null) {
			Alaska.getEventTracker().startActivityTimer(attribute);
			pendingTimeEvent = attribute;
		}
	}

	void showSettingUpTitle() {
		titleView.setText(Html.fromHtml(getString(R.string.setup_setting_up_bbm)));
	}

	/**
	 * True only when upload is allowed, the contact upload screen has been shown, and at least one
	 * of the two people-you-know screens has not.
	 */
	boolean shouldPromptForContacts() {
		return accountState.isIcebergUploadAllowed() && accountState.hasShownContactUpload()
				&& (!accountState.hasShownPykAdd() || !accountState.hasShownPykInvite());
	}

	void showFindFriendsTitle() {
		titleView.setText(Html.fromHtml(getString(R.string.find_friends)));
	}

	/**
	 * Order matters: the monitor and pending timer are stopped and loadingFlag is set before the
	 * dialog appears, so no monitor callback advances the screen underneath it.
	 */
	void showContactPrompt() {
		contactPromptDialog = ContactListAccessPromptActivity.createUploadPromptDialog(this, new LoadingDismissListener(this),
				new LoadingCancelListener(this));
		deviceSwitchListener.stop();
		unregisterSwitchListener();
		loadingFlag.set(true);
		contactPromptDialog.show();
	}

	/**
	 * Flips the current feature out and the next one in.
	 */
	void showNextFeature() {
		// With three ids, a first call with Math.random() of 0.7 gives index 2. The next call
		// gives (2 + 1) % 3 = 0.
		int previousIndex = featureIndex;
		if (featureIndex < 0) {
			featureIndex = (int) (Math.random() * featureIds.length);
		}
		else {
			featureIndex = (featureIndex + 1) % featureIds.length;
		}

		List<Animator> animators = new ArrayList<Animator>();
		if (previousIndex >= 0) {
			View previousFeature = findViewById(featureIds[previousIndex]);
			// The outgoing panel rotates from 0 to -90 degrees while fading out over 300 ms.
			ObjectAnimator flipOut = ObjectAnimator.ofFloat(previousFeature, View.ROTATION_X, 0.0f, -90.0f).setDuration(300);
			flipOut.setInterpolator(new AccelerateInterpolator());
			animators.add(flipOut);
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(previousFeature, View.ALPHA, 1.0f, 0.0f).setDuration(300);
			fadeOut.setInterpolator(new AccelerateInterpolator());
			animators.add(fadeOut);
		}

		View nextFeature = findViewById(featureIds[featureIndex]);
		ObjectAnimator flipIn = ObjectAnimator.ofFloat(nextFeature, View.ROTATION_X, 90.0f, 0.0f).setDuration(300);
		flipIn.setInterpolator(new DecelerateInterpolator());
		// A 200 ms delay makes the incoming flip overlap the last 100 ms of the outgoing one, for
		// 500 ms in total.
		flipIn.setStartDelay(200);
		animators.add(flipIn);
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(nextFeature, View.ALPHA, 0.0f, 1.0f).setDuration(300);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartDelay(200);
		animators.add(fadeIn);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup2_loading);

		rootLayout = (LinearLayout) findViewById(R.id.loading_root);

		voiceFeatureLayout = (LinearLayout) findViewById(R.id.feature_voice);
		stickersFeatureLayout = (LinearLayout) findViewById(R.id.feature_stickers);
		brirotoFeatureLayout = (LinearLayout) findViewById(R.id.feature_briroto);

		titleView = (TextView) findViewById(R.id.loading_title);

		Typeface boldFont = Typeface.create("sans-serif", Typeface.BOLD);
		Typeface lightFont = Typeface.create("sans-serif-light", Typeface.NORMAL);

		final TextView titleBar = titleView;

		// The pixel unit is used because getDimension already returns a density-scaled pixel
		// value.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.setup_loading_title_bar_font_size));

		final float setup_loading_feature_title_font_size = getResources().getDimension(R.dimen.setup_loading_feature_title_font_size);
		final float setup_loading_feature_description_font_size =
				getResources().getDimension(R.dimen.setup_loading_feature_description_font_size);

		// re-size the text views for each feature
		applyFeatureTextSizes(R.id.feature_voice_title, R.id.feature_voice_description, boldFont, lightFont,
				setup_loading_feature_title_font_size, setup_loading_feature_description_font_size);

		applyFeatureTextSizes(R.id.feature_stickers_title, R.id.feature_stickers_description, boldFont, lightFont,
				setup_loading_feature_title_font_size, setup_loading_feature_description_font_size);

		applyFeatureTextSizes(R.id.feature_briroto_title, R.id.feature_briroto_description, boldFont, lightFont,
				setup_loading_feature_title_font_size, setup_loading_feature_description_font_size);

		// LoadingLayoutListener gets each global layout pass of the root view.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LoadingLayoutListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If setup is already elsewhere, this screen is skipped. Otherwise rotation resumes only
		// when a feature has already been shown, since the first showing is not started here.
		if (currentState()) {
			replaceWithNext();
		}
		else {
			if (featureIndex >= 0) {
				scheduleNextFeature();
			}
		}
		bbmStateListener.start();
		deviceSwitchListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops any queued rotation and clears the flag, so the next scheduleNextFeature call can
		// post again.
		handler.removeCallbacks(featureRotator);
		advancePending = false;
		deviceSwitchListener.stop();
		bbmStateListener.stop();
		// Ends any analytics timer still pending from startTimeEvent.
		unregisterSwitchListener();
	}

	private void applyFeatureTextSizes(int titleViewId, int descViewId, Typeface boldFont, Typeface lightFont, float titleFontSize,
			float descFontSize) {
		final TextView featureTitle = (TextView) findViewById(titleViewId);
		featureTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);

		final TextView featureDesc = (TextView) findViewById(descViewId);
		featureDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descFontSize);

	}

	/**
	 * Returns true when the current setup screen is neither this activity nor the contact prompt and no contact
	 * prompt has been shown here.
	 */
	final boolean currentState() {

		// Reads the screen from the current value of the setup manager's state callback.
		SetupScreen nodeChecksum = Alaska.getInstance().setupManager.stateCallback.getValue().screen;

		String pykActivityName = ContactListAccessPromptActivity.class.getName();
		String loadingActivityName = LoadingActivity.class.getName();
		String nodeActivity = nodeChecksum.activityClassName;

		// Example: a DeviceSwitchActivity screen with loadingFlag false gives true, while a
		// LoadingActivity screen gives false.
		return !nodeActivity.equals(loadingActivityName) && !nodeActivity.equals(pykActivityName) && !loadingFlag.getValue();
	}

	/**
	 * Schedules the next feature rotation unless one is already pending.
	 */
	final void scheduleNextFeature() {
		// Two calls in a row post the rotator only once, 4500 ms after the first call.
		if (!advancePending) {
			handler.postDelayed(featureRotator, 4500L);
			advancePending = true;
		}
	}

	/**
	 * Stops and forgets the pending timer event. A second call does nothing.
	 */
	final void unregisterSwitchListener() {
		if (pendingTimeEvent != null) {
			Alaska.getEventTracker().stopActivityTimer(pendingTimeEvent);
			pendingTimeEvent = null;
		}
	}
}
