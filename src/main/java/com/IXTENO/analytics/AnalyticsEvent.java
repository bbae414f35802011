/*
 * Names the discrete analytics events a payload is queued under. toString() returns the display
 * label, which becomes the event name, while valueOf still expects the constant identifier.
 */
package com.IXTENO.analytics;

public enum AnalyticsEvent
{
    DailyEvent("Daily Event"), 
    StickerActionClickEvent("Sticker Action Click Event"), 
    StickerPurchaseEvent("Sticker Purchase Event"), 
    SubscriptionPurchaseEvent("Subscription Purchase Event"), 
    StorePurchaseRestoreEvent("Store Purchase Restore Event"), 
    StickerSentEvent("Sticker Sent Event"), 
    SignUpEvent("Sign Up Event"), 
    SignInEvent("Sign In Event"), 
    SetupStalled("Setup Stalled"), 
    CallRatingEvent("Call Rating Event"), 
    UnusualError("Unusual Error"), 
    StoreBannerActionClickEvent("Click Shop Home Page Banner"), 
    StoreStickerPackActionClickEvent("Click Shop Home Page Sticker Pack"), 
    StoreVGActionClickEvent("Click Shop Home Page Virtual Good"), 
    StoreVGListActionClickEvent("Click Shop listing Virtual Good"), 
    /**
     * The label contains two spaces between "VG" and "listing". Anything that matches on the event
     * name must keep both spaces.
     */
    StoreVGListViewEvent("View VG  listing Event"), 
    StoreVGInvokeEvent("Click from VG page");
    
    private String label;
    
    private AnalyticsEvent(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
