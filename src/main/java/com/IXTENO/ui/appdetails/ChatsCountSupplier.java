/*
 * Computes the chats count as a derived value by adding three sizes: the conversations from the
 * message model, the conversations observed by the contact model, and the ads matching an empty
 * AdCriteria, which are counted only when the adsEnabled global value is true.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.ads.AdCriteria;
import com.IXTENO.Alaska;
import com.IXTENO.async.DerivedValue;

import java.util.List;

/**
 * Callback to calculate the chats count.
 */
final class ChatsCountSupplier extends DerivedValue<Integer> {
    /**
     * Back reference to the owning fragment; compute does not read it.
     */
    final ChatsFragment chatsFragment;

    ChatsCountSupplier(ChatsFragment fragment) {
        this.chatsFragment = fragment;
    }
    @Override
    protected final Integer compute() {
        final List conversations = (List) Alaska.getMessageModel().getConversations().getValue();
        int adCount = 0;

        // If the flag's JSON has no boolean value, optBoolean returns false, so ads add nothing.
        if (Alaska.getConversationModel().getGlobalValue("adsEnabled").json.optBoolean("value", false)) {
            final List ads = (List) Alaska.getConversationModel().getAds(new AdCriteria()).getValue();
            adCount = ads.size();
        }
        // For example, 2 ads, 5 conversations and 3 contact-model conversations give 10; with ads
        // off the same data gives 8.
        return adCount + conversations.size() + ((List) Alaska.getContactModel().observeConversations().getValue()).size();
    }
}
