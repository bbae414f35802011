/*
 * Handles a confirmed single tap on one app tile. A "SUB" app opens the subscription confirmation
 * screen (request code 1) only when the user is subscribed and the catalog holds an active entry
 * for its id. Otherwise it opens the details screen (request code 0), and every non-"SUB" app
 * opens the details screen too. Each launch carries the fragment's "appUpdateAfterPurchase" flag.
 * Afterwards the app is marked consumed and a click analytics event is queued.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.StoreOrigin;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.model.Subscription;
import com.IXTENO.payment.ProductLookup;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.ui.activities.AppDetailsActivity;
import com.IXTENO.ui.activities.AppSubscriptionConfirmationActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class AppTapListener extends GestureDetector.SimpleOnGestureListener {
    final AppGridAdapter adapter;
    final VirtualGood app;

    AppTapListener(AppGridAdapter adapter, VirtualGood st) {
        super();
        this.adapter = adapter;
        app = st;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // A null app or an empty id does nothing, but the method still returns true, so the tap
        // counts as handled.
        if (!(app == null || app.id.length() <= 0)) {
            String vgId = app.id;
            Bundle args = adapter.outer.getArguments();
            boolean updateAfterPurchase = args != null ? args.getBoolean("appUpdateAfterPurchase", false) : false;
            if ("SUB".equals(app.type)) {
                boolean isSubscribed = adapter.outer.storeSettings.isSubscribed();
                Subscription sh = ProductLookup.findProductInCatalog(app.id);
                Intent intent;
                // Both checks are needed: the store-wide subscribed flag, and an active catalog
                // entry for this app. If the lookup finds no entry, the tap falls through to the
                // details screen.
                if (isSubscribed && sh != null && sh.active) {
                    intent = new Intent(adapter.outer.context, AppSubscriptionConfirmationActivity.class);
                    intent.putExtra("app_id", vgId);
                    intent.putExtra("app_name", app.name);
                    intent.putExtra("appUpdateAfterPurchase", updateAfterPurchase);
                    // AppStoreFragment.onActivityResult acts only on code 0, so results from this
                    // screen do not finish the host.
                    adapter.outer.startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(adapter.outer.getActivity(), AppDetailsActivity.class);
                    intent.putExtra("app_id", vgId);
                    intent.putExtra("appUpdateAfterPurchase", updateAfterPurchase);
                    adapter.outer.startActivityForResult(intent, 0);
                }
            } else {
                Intent intent2 = new Intent(adapter.outer.getActivity(), AppDetailsActivity.class);
                intent2.putExtra("app_id", vgId);
                intent2.putExtra("appUpdateAfterPurchase", updateAfterPurchase);
                adapter.outer.startActivityForResult(intent2, 0);
            }
            // Marked after launching. CollectionLoadCallback carries this consumed state across
            // reloads by matching app ids.
            app.consume();
            UsageTracker eventTracker = Alaska.getEventTracker();
            StoreOrigin origin = StoreOrigin.Store;
            String id = app.id;
            try {
                JSONObject data = new JSONObject();
                data.put(AnalyticsAttribute.StoreVGId.toString(), id);
                data.put(AnalyticsAttribute.StoreVGSelectionSource.toString(), origin.toString());
                // A JSON failure is only logged. By this point the screen has already been
                // launched and the app consumed.
                eventTracker.addPendingEvent(AnalyticsEvent.StoreVGListActionClickEvent, data);
            } catch (JSONException je) {
                BbmLog.logError(je);
            }
        }
        return true;
    }
}
