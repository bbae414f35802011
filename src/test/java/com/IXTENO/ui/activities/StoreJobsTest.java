package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.payment.method.PurchaseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store from the start: a store link with a pack opens the pack's details over the store
 * home, and buying the pack stays refused, since billing answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Test
    public void storeOpensStickerPackAndBuyingIsRefused() {
        Intent link = new Intent().putExtra("pack_id", "pack1");
        StoreHomeActivity store = Robolectric.buildActivity(StoreHomeActivity.class, link).setup().get();
        // A user who is not set up yet also gets the setup screen over the store; look past it.
        Intent next = shadowOf(store).getNextStartedActivity();
        while (next.getComponent().getClassName().startsWith("com.IXTENO.setup.")) {
            next = shadowOf(store).getNextStartedActivity();
        }
        assertEquals(StickerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pack1", next.getStringExtra("pack_id"));

        StickerDetailsActivity details = Robolectric.buildActivity(StickerDetailsActivity.class, next).setup().get();
        PurchaseListener listener = new PurchaseListener() {
            @Override
            public void onPurchaseResult(int resultCode, boolean success, Purchase purchase) {
            }
        };
        assertFalse(PaymentController.purchaseWithGooglePlay(details, listener, "pack1", "ref", "pack1"));
    }

    /**
     * The store home fills the screen under its footer bar, and Retry shows only with the
     * unavailable message (no goods server answers here).
     */
    @Test
    public void storeHomeFillsTheScreenBelowTheFooter() {
        StoreHomeActivity store = Robolectric.buildActivity(StoreHomeActivity.class).setup().get();
        int footer = store.findViewById(R.id.footer_action_bar).getHeight();
        assertTrue(footer > 0 && store.findViewById(R.id.store_fragment_container).getHeight() > footer);
        assertEquals(store.findViewById(R.id.server_unavailable_message).isShown(),
                store.findViewById(R.id.retryButton).isShown());
    }
}
