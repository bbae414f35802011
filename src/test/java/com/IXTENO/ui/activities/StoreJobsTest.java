/*
 * Each test starts the services, builds a store screen with Robolectric and drives it through
 * clicks, result intents and the main looper. Fetches answer on other threads, so tests poll with
 * waitFor, which idles the main looper and sleeps until a condition holds, then idles once more.
 * waitFor never fails on its own; the assertion after it does. texts gathers the text of visible
 * text views in a tree, so grid cells, section headers and dialog rows can be compared with the
 * served names and prices.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.payment.method.PurchaseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The store's jobs from its screens, with the goods server replacement's data (two sticker packs,
 * two app collections) and billing that answers unpaid: the store home, a store link to a pack, an
 * unknown pack, carrier billing, restoring purchases and an app's details.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void startServices() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        // Drains work queued at startup, so each test begins with the services idle.
        InviteJobsTest.idle();
    }

    @Test
    public void storeHomeShowsTheServedPacksAndCollections() throws Exception {
        final StoreHomeActivity store = Robolectric.buildActivity(StoreHomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The container turning visible marks the end of the home page's load.
                return store.findViewById(R.id.home_page_container).getVisibility() == View.VISIBLE;
            }
        });
        InviteJobsTest.idle();
        List<String> shown = new ArrayList<String>();
        for (int id : new int[] {R.id.sticker_gridview, R.id.app_gridview}) {
            GridView grid = (GridView) store.findViewById(id);
            // Each grid's adapter wraps a sticky-headers adapter: headers come from the wrapped
            // adapter, cells from the grid's own adapter, both built with no view to reuse.
            StickyGridHeadersBaseAdapter sections = ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < sections.getNumHeaders(); i++) {
                texts(sections.getHeaderView(i, null, grid), shown);
            }
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                texts(grid.getAdapter().getView(i, null, grid), shown);
            }
        }
        // The gathered list is the failure message, so a missing name shows what was gathered
        // instead.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "Sunny Smiles", "Night Owls", "Games", "Block Puzzler", "Tools", "Quick Notes")));
        // The loaded home is on screen: its banners, packs and collections laid out (the page
        // scrolls), and no Retry.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.banner_view, R.id.sticker_gridview, R.id.app_gridview}) {
            assertTrue(store.findViewById(id).getHeight() > 0);
        }
        // Retry must be hidden once the home has loaded.
        assertFalse(store.findViewById(R.id.retryButton).isShown());
    }

    @Test
    public void storeOpensStickerPackAndOffersNoBuying() throws Exception {
        // A pack_id on the store's intent acts as a store link to that pack.
        Intent link = new Intent().putExtra("pack_id", "nightowls");
        StoreHomeActivity store = Robolectric.buildActivity(StoreHomeActivity.class, link).setup().get();
        // A user who is not set up yet also gets the setup screen over the store; look past it.
        Intent next = shadowOf(store).getNextStartedActivity();
        // Skips any number of setup screens started before the details screen.
        while (next.getComponent().getClassName().startsWith("com.IXTENO.setup.")) {
            next = shadowOf(store).getNextStartedActivity();
        }
        assertEquals(StickerDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The link's pack id must be passed on to the details screen unchanged.
        assertEquals("nightowls", next.getStringExtra("pack_id"));

        final StickerDetailsActivity details = Robolectric.buildActivity(StickerDetailsActivity.class, next).setup().get();
        // Free or paid hangs on license types that the app hides: with billing set up, the pack's
        // details still offer neither getting nor buying it.
        final String notAvailable = details.getString(R.string.sticker_store_details_screen_purchase_not_available);
        // Polls until the buy button shows the not-available text, since the details load
        // asynchronously.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notAvailable.equals(((TextView) details.findViewById(R.id.stickerpack_buy)).getText().toString());
            }
        });
        assertEquals(notAvailable, ((TextView) details.findViewById(R.id.stickerpack_buy)).getText().toString());
        // The button must also be disabled, not merely relabelled.
        assertFalse(details.findViewById(R.id.stickerpack_buy).isEnabled());
    }

    @Test
    public void anUnknownPackCloses() throws Exception {
        // "nosuchpack" is an id with no pack on the goods server, so the screen must close itself.
        final StickerDetailsActivity details = Robolectric.buildActivity(StickerDetailsActivity.class,
                new Intent().putExtra("pack_id", "nosuchpack")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.isFinishing();
            }
        });
        assertTrue(details.isFinishing());
        // The toast explains why the screen closed.
        assertEquals(details.getString(R.string.sticker_store_invalid_pack_id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carrierBillingReturnsUnpaid() throws Exception {
        StickerDetailsActivity details = Robolectric.buildActivity(StickerDetailsActivity.class,
                new Intent().putExtra("pack_id", "nightowls")).setup().get();
        // An array lets the anonymous listener hand back its values: slot 0 holds success, slot 1
        // the purchase.
        final Object[] result = new Object[2];
        PurchaseListener listener = new PurchaseListener() {
            @Override
            public void onPurchaseResult(int resultCode, boolean success, Purchase purchase) {
                result[0] = success;
                result[1] = purchase;
            }
        };
        // The call must return true and start the billing page for a result, which is read next.
        assertTrue(PaymentController.purchaseWithCarrierBilling(details, listener, "nightowls", "nightowls", "", "0.99"));
        Intent billing = shadowOf(details).getNextStartedActivityForResult().intent;
        CarrierBillingActivity page = Robolectric.buildActivity(CarrierBillingActivity.class, billing).setup().get();
        // Backing out of the billing page sets its result, which is then passed back to the
        // details screen as its activity result.
        page.onBackPressed();

        shadowOf(details).receiveResult(billing, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The listener must report no success and no purchase.
        assertEquals(Boolean.FALSE, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void restoreAnswersWithBillingSetUp() throws Exception {
        StoreHomeActivity store = Robolectric.buildActivity(StoreHomeActivity.class).setup().get();
        InviteJobsTest.idle();

        // The overflow click opens the slide menu; the looper idle lets the menu fragment lay out
        // before the list is checked.
        store.findViewById(R.id.overflow_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) store.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list);
        assertTrue(menu.isShown());
        // The restore entry is at index 1 after any header rows, so the position adds the list's
        // header count.
        menu.performItemClick(null, 1 + menu.getHeaderViewsCount(), 1);
        assertEquals(store.getString(R.string.restoring_your_purchases), ShadowToast.getTextOfLatestToast());
        // Drains the restore work after its toast has been checked.
        InviteJobsTest.idle();
    }

    /** The sticker store's footer overflow shows its menu, which offers restoring purchases. */
    @Test
    public void stickerStoreOverflowShowsItsMenu() {
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        store.findViewById(R.id.overflow_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu list must be on screen after one overflow click.
        assertTrue(store.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list).isShown());
    }

    @Test
    public void anAppsDetailsOpenItsWebView() throws Exception {
        final AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class,
                new Intent().putExtra("app_id", "notes")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The buy button turns enabled once the app's details have loaded.
                return details.findViewById(R.id.app_buy).isEnabled();
            }
        });
        // An app with nothing to pay for is offered as Open.
        assertEquals(details.getString(R.string.app_store_details_screen_open_button),
                ((TextView) details.findViewById(R.id.app_buy)).getText().toString());
        details.findViewById(R.id.app_buy).performClick();
        InviteJobsTest.idle();
        Intent open = shadowOf(details).getNextStartedActivity();
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, open).setup().get();
        // The web view is read as the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The expected URL joins the goods.server system property with /apps/notes.
        assertEquals("http://" + System.getProperty("goods.server") + "/apps/notes",
                shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A subscription's details offer its plans at the billing stand-in's prices, and buying one
     * is answered as not bought: the screen offers Subscribe again and nothing goes on.
     */
    @Test
    public void aSubscriptionShowsItsPricesAndStaysUnpaid() throws Exception {
        final AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class,
                new Intent().putExtra("app_id", "no_ads")).setup().get();
        // The spinner shows until the store has answered for the plans.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The spinner hiding marks the end of the plan lookup.
                return !details.findViewById(R.id.progress_bar).isShown();
            }
        });
        details.findViewById(R.id.app_buy).performClick();
        // Buying opens a list dialog of plans; each row's visible texts are gathered.
        ListView plans = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            texts(plans.getAdapter().getView(i, null, plans), shown);
        }
        // One monthly and one yearly plan, in that order, at the billing service's prices.
        assertEquals("[$0.99 a month, $9.99 a year]", shown.toString());

        // Picks the first plan, the monthly one.
        plans.performItemClick(null, 0, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Re-enabling the button marks the end of the unpaid purchase.
                return details.findViewById(R.id.app_buy).isEnabled();
            }
        });
        assertEquals(details.getString(R.string.app_store_details_screen_subscribe_button),
                ((TextView) details.findViewById(R.id.app_buy)).getText().toString());
        // Nothing is started after the unpaid purchase.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** Runs the main looper until the condition holds, as the fetches answer on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idle and a 20 ms sleep, about ten seconds of sleeping, stopping
        // early once the condition holds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever was posted after the condition turned true, or after the final
        // round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void texts(View view, List<String> texts) {
        // Checks only each view's own visibility, so a visible text under a hidden parent is still
        // collected; buttons count too, since Button extends TextView.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Recurses through every child in order, so texts are gathered depth-first, top to
            // bottom.
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * The store home fills the screen under its footer bar, and Retry shows only with the
     * unavailable message (no goods server answers here).
     */
    @Test
    public void storeHomeFillsTheScreenBelowTheFooter() {
        StoreHomeActivity store = Robolectric.buildActivity(StoreHomeActivity.class).setup().get();
        int footer = store.findViewById(R.id.footer_action_bar).getHeight();
        // The footer must have height, and the fragment container must be taller than it.
        assertTrue(footer > 0 && store.findViewById(R.id.store_fragment_container).getHeight() > footer);
        // Retry and the unavailable message must be shown together or hidden together.
        assertEquals(store.findViewById(R.id.server_unavailable_message).isShown(),
                store.findViewById(R.id.retryButton).isShown());
    }
}
