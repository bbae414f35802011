/*
 * Labels for where a store virtual-good action started; toString() returns the label sent in
 * reports.
 */
package com.IXTENO.analytics;

public enum StoreOrigin
{
    Store("Store"), 
    FullVG("Full VG"), 
    StoreHomePage("Shop Home Page"), 
    Link("Link"), 
    Invocation("Tapped Buy Button"), 
    ViewAll("VG View All");
    
    private String label;
    
    private StoreOrigin(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
