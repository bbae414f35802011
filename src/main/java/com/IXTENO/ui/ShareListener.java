/*
 * Callback for a finished share and for its result as two ids.
 */
package com.IXTENO.ui;

public interface ShareListener {
    void onComplete();
    
    void onResult(String ticketId, String userId);
}
