/*
 * Groups the subscriptions in the owner's user-blocked items by user URI, producing one Entry per
 * user whose name is the URI and whose items are that user's subscriptions. Only ContactInvitation
 * and IncomingMessage subscriptions are kept. The entries have the name and items shape that
 * UnreadMessageList searches when it hides updates.
 */
package com.IXTENO.model;

import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.updates.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ConversationGroupList extends AbstractResultAdapter<Entry> {
    final BbmdsModel owner;

    ConversationGroupList(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    public final boolean isLoaded() {
        return this.owner.getUserBlockedItems().isLoaded();
    }

    @Override
    protected final List<Entry> computeValues() {
        List<Entry> entries = new ArrayList<>();
        LoadableList recentUpdates = this.owner.getUserBlockedItems();
        // Grouping runs only when isLoaded() reports false, and isLoaded() forwards the same
        // source flag; otherwise the result is empty.
        if (!recentUpdates.isLoaded()) {
            Map subscriptionsByUser = new HashMap();
            for (RecentUpdateSubscription recentUpdateSubscription : (List<RecentUpdateSubscription>) recentUpdates.getValue()) {
                if (recentUpdateSubscription.type == RecentUpdateType.ContactInvitation || recentUpdateSubscription.type == RecentUpdateType.IncomingMessage) {
                    String userUri = recentUpdateSubscription.userUri;
                    // Items keep their source order within each user, and the existing list is
                    // reused when the URI is already a key.
                    List subscriptions = subscriptionsByUser.containsKey(userUri) ? (List) subscriptionsByUser.get(userUri) : new ArrayList();
                    subscriptions.add(recentUpdateSubscription);
                    subscriptionsByUser.put(userUri, subscriptions);
                }
            }
            // Entry order follows HashMap iteration, so callers must not rely on the order of
            // users.
            for (String userUri : (Set<String>) subscriptionsByUser.keySet()) {
                List<RecentUpdateSubscription> items = (List) subscriptionsByUser.get(userUri);
                Entry entry = new Entry();
                entry.name = userUri;
                entry.items = items;
                entries.add(entry);
            }
        }
        return entries;
    }
}
