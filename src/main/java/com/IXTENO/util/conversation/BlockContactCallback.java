/*
 * Callback that receives the URI and ID of a contact the user chose to block.
 */
package com.IXTENO.util.conversation;

public interface BlockContactCallback {
    void onBlock(String contactUri, long contactId);
}
