/*
 * Handles a press of the AppDetailsFragment buy button. Nothing happens if the fragment has no
 * activity or is detached. Without a network, the network settings dialog opens. Otherwise the
 * button is disabled, the info panel hidden and a StoreVGInvokeEvent queued with its origin,
 * action and product id. The rest depends on the app's type. APP launches through the invocation
 * URL, then the installation URL. WEB starts a RegistrationIdTask on the invocation URL. SUB with
 * the ids custom_pin, no_ads or timed_retract calls evaluate. Other SUB ids show the upgrade
 * screen and record an UpdateBBM purchase action, and any other type shows the upgrade screen.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.PaymentDialogAction;
import com.IXTENO.analytics.PurchaseField;
import com.IXTENO.analytics.StoreOrigin;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseButtonClickListener implements View.OnClickListener {
	final AppDetailsFragment purchaseFragment;

	PurchaseButtonClickListener(AppDetailsFragment purchaseFragment1) {
		this.purchaseFragment = purchaseFragment1;
	}
	@Override
	public final void onClick(View view) {
		BbmLog.logGestureEvent("Purchase Button clicked", AppDetailsFragment.class);
		AppDetailsFragment fragment = this.purchaseFragment;
		Activity activity = fragment.getActivity();
		// getActivity returns null once the fragment is off its activity, so this check comes
		// before any use of the activity or the views.
		if (activity != null && !fragment.isDetached()) {
			if (NetworkUtils.isNetworkConnected(fragment.getActivity())) {
				fragment.handler.postDelayed(fragment.timeoutTask, (long) 30 * 1000L);
				fragment.buyButton.setEnabled(false);
				fragment.handler.removeCallbacks(fragment.timeoutTask);
				fragment.infoContainer.setVisibility(View.GONE);
				UsageTracker eventTracker = Alaska.getEventTracker();
				StoreOrigin storeOrigin = StoreOrigin.FullVG;
				StoreOrigin storeOrigin1 = StoreOrigin.Invocation;
				String productId = fragment.app.id;
				// A JSONException only drops the analytics event. It is logged and the launch
				// below still runs.
				try {
					JSONObject jsonObject = new JSONObject();

					AnalyticsAttribute analyticsAttribute = AnalyticsAttribute.StoreVGSelectionSource;
					String string = analyticsAttribute.toString();
					String string1 = storeOrigin.toString();
					jsonObject.put(string, string1);

					AnalyticsAttribute storeVGSelectionAction = AnalyticsAttribute.StoreVGSelectionAction;
					string = storeVGSelectionAction.toString();
					string1 = storeOrigin1.toString();
					jsonObject.put(string, string1);

					PurchaseField purchaseField = PurchaseField.ProductID;
					string = purchaseField.toString();
					string1 = productId.toString();
					jsonObject.put(string, string1);

					AnalyticsEvent storeVGInvokeEvent = AnalyticsEvent.StoreVGInvokeEvent;
					eventTracker.addPendingEvent(storeVGInvokeEvent, jsonObject);
				} catch (JSONException exception) {
					BbmLog.logError(exception);
				}
				String type = fragment.app.type;
				String primaryLink = fragment.app.invocationUrl;
				String fallbackLink = fragment.app.installationUrl;
				if ("APP".equalsIgnoreCase(type)) {
					fragment.launchApp();
					// tryLaunchUrl's boolean result decides whether the installation URL is tried
					// as a fallback.
					if (!fragment.tryLaunchUrl(primaryLink, true)) {
						fragment.tryLaunchUrl(fallbackLink, false);
					}
					return;
				}
				if ("WEB".equalsIgnoreCase(type)) {
					fragment.launchApp();
					// With no invocation URL no task starts, so the button is enabled again here.
					if (!TextUtils.isEmpty(primaryLink)) {
						fragment.activeTask = new RegistrationIdTask(fragment, primaryLink);
						fragment.activeTask.start();
					} else {
						fragment.buyButton.setEnabled(true);
					}
					return;
				}
				if ("SUB".equalsIgnoreCase(type)) {
					String productId1 = fragment.app.id;
					// These three subscription ids go to the fragment's evaluate, while any other
					// SUB id goes to the upgrade screen.
					if (!productId1.equals("custom_pin")) {
						productId1 = fragment.app.id;
						if (!productId1.equals("no_ads")) {
							productId1 = fragment.app.id;
							if (!productId1.equals("timed_retract")) {
								fragment.showUpgradeScreen();
								UsageTracker eventTracker2 = Alaska.getEventTracker();
								String productId2 = fragment.app.id;
								PaymentDialogAction paymentDialogAction = PaymentDialogAction.UpdateBBM;
								eventTracker2.setPurchaseAction(productId2, paymentDialogAction);
								return;
							}
						}
					}
					fragment.evaluate();
				} else {
					fragment.showUpgradeScreen();
				}
			} else {
				NetworkUtils.showNetworkSettingsDialog(fragment.getActivity(), new SettingsDialogListener(fragment), new DialogCancelListener(fragment));
			}
		}
	}
}
