/*
 * Handles a confirmed single tap on one app tile of the store home grid. It opens either a
 * subscription confirmation screen or the app details page for the tapped good, then marks the
 * good consumed and queues a click analytics event with the store home page as its source.
 * Everything it touches on screen is reached through the adapter's fragment when the tap happens.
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
import com.IXTENO.payment.ProductLookup;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.model.Subscription;
import com.IXTENO.ui.activities.AppSubscriptionConfirmationActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class AppItemTapListener extends GestureDetector.SimpleOnGestureListener
{
    final StoreHomeGridAdapter adapter;
    final VirtualGood app;
    
    AppItemTapListener(StoreHomeGridAdapter appgridadapter1, VirtualGood virtualgood)
    {
        adapter = appgridadapter1;
        app = virtualgood;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {

        if(app != null)
        {
            String id = app.id;
            // An empty id makes the tap do nothing: no navigation, no consume and no analytics
            // event.
            if(id.length() > 0)
            {
                Bundle bundle = adapter.fragment.getArguments();
                boolean appUpdateAfterPurchase = false;
                // Fragment arguments may be absent, in which case the flag is false; it is
                // forwarded unchanged to whichever screen opens.
                if(bundle != null)
                    appUpdateAfterPurchase = bundle.getBoolean("appUpdateAfterPurchase", false);
                // The confirmation screen is used only when the account is subscribed and the
                // catalog lookup returns an active subscription for this id. Any other case,
                // including a null lookup result, falls through to the details page.
                if(adapter.fragment.accountManager.isSubscribed())
                {
                    Subscription subscription = ProductLookup.findProductInCatalog(id);
                    if(subscription != null && subscription.active)
                    {
                        Intent intent = new Intent(adapter.fragment.context, AppSubscriptionConfirmationActivity.class);
                        intent.putExtra("app_id", id);
                        intent.putExtra("app_name", app.name);
                        intent.putExtra("appUpdateAfterPurchase", appUpdateAfterPurchase);
                        adapter.fragment.startActivity(intent);
                    } else
                    {
                        StoreHomeFragment.openAppDetails(adapter.fragment, id, appUpdateAfterPurchase);
                    }
                } else
                {
                    StoreHomeFragment.openAppDetails(adapter.fragment, id, appUpdateAfterPurchase);
                }
                // Runs after either navigation branch, so the good is marked consumed whichever
                // screen was opened.
                app.consume();
                UsageTracker usagetracker = Alaska.getEventTracker();
                StoreOrigin storeorigin = StoreOrigin.StoreHomePage;
                String s = app.id;
                // Both paths return true, so a failure to build the analytics payload is only
                // logged and the tap still counts as handled.
                try
                {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put(AnalyticsAttribute.StoreVGId.toString(), s);
                    jsonobject.put(AnalyticsAttribute.StoreVGSelectionSource.toString(), storeorigin.toString());
                    usagetracker.addPendingEvent(AnalyticsEvent.StoreVGActionClickEvent, jsonobject);
                    return true;
                }
                catch(JSONException exception)
                {
                    BbmLog.logError(exception);
                    return true;
                }
            }
        }
        // Reached for a null good or an empty id, and still returns true.
        return true;
    }
}
