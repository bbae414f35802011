/*
 * Names the fields reported for the purchase flow, each constant carrying the field label that
 * analytics code sees through toString. The constants cover product IDs, the chosen payment
 * method, Google Play and carrier billing results, validation failures and error markers.
 */
package com.IXTENO.analytics;

/**
 * Analytics fields of the purchase flow; {@link #toString()} returns the reported field name.
 */
public enum PurchaseField {
    ProductID("Sub Product ID"),
    PaymentProduceID("Sub Product ID In Payment"),
    PurchaseAttempt("Sub Purchase Attempt"),
    DialogActions("Sub Payment Options Dialog Actions"),
    
    PaymentMethodType("Sub Purchase Method"),
    
    GooglePlayPurchaseType("Sub Google Play Purchase Type"),
    /**
     * BangoId and CarrierBillingID carry the same label, so their reported names cannot be told
     * apart.
     */
    BangoId("Sub Carrier Billing Content ID"),
    Sku("Sub Purchase SKU"),
    QueryInventoryResult("Sub Google Play Inventory Result"),
    QueryInventorySuccess("Sub Google Play Inventory Success"),
    
    CarrierBillingID("Sub Carrier Billing Content ID"),
    CarrierBillingResponse("Sub Carrier Billing Response Code"),
    CarrierBillingResult("Sub Carrier Billing Success"),
    
    GooglePlayResponse("Sub Google Play Purchase Response"),
    GooglePlayResponseCode("Sub Google Play Purchase Response Code"),
    GooglePlayResult("Sub Google Play Purchase Success"),
    TimeOut("Sub Purchase Timeout Hit"),
    WebViewError("Sub Carrier Billing WebView Error Code"),
    Price("Sub Google Play Price"),
    PurchaseSuccess("Sub Purchase Success"),
    
    ValidationResponseCode("Sub Failure Response Code"), 
    ValidationResult("Sub Failure Result"),
    
    UnexpectedError("Sub Unexpected Error"),
    WrongDurationID("Sub Wrong Duration ID")
    ;
    
    private String label;
    
    PurchaseField(String label){
        this.label = label;
    }
    
    @Override
    public final String toString(){
        return label;
    }
}
