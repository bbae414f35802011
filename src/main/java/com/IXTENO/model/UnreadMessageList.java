/*
 * Filters the owner's recent updates down to those worth showing, keeping their source order. Each
 * update passes three checks. It must carry content. It must not come from the local user unless
 * includeProtected admits a Protected update. And the sender's subscription entry, found by name
 * in the message stream, must not hide its type.
 */
package com.IXTENO.model;

import android.text.TextUtils;

import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.updates.Entry;

import java.util.ArrayList;
import java.util.List;

final class UnreadMessageList extends AbstractResultAdapter<RecentUpdate> {
    final boolean includeProtected;
    final BbmdsModel owner;

    UnreadMessageList(BbmdsModel bbmdsModel, boolean includeProtected) {
        this.owner = bbmdsModel;
        this.includeProtected = includeProtected;
    }

    @Override
    protected final List<RecentUpdate> computeValues() {
        String localUserUri = this.owner.getCurrentUserUri();
        List<Entry> entries = this.owner.getMessageStream().getValues();
        List arrayList = new ArrayList();
        for (RecentUpdate notification : this.owner.getRecentUpdates().getValue()) {
            // Drops personal-message updates with empty newData, and drops now-playing updates
            // unless music updates are enabled.
            if (!(notification.type == ContactUpdateType.PersonalMessage && TextUtils.isEmpty(notification.newData)) && (notification.type != ContactUpdateType.NowPlayingMessage || this.owner.isReceiveMusicUpdates())) {
                String str = notification.userUri;
                // Assumes userUri is non-null; the local user's own updates pass only when
                // includeProtected is set and the type is Protected.
                if (!str.equals(localUserUri) || (this.includeProtected && notification.type == ContactUpdateType.Protected)) {
                    List<RecentUpdateSubscription> list = null;
                    // Only the first entry whose name equals the sender's URI is used.
                    for (Entry entry : entries) {
                        if (entry.name.equals(str)) {
                            list = entry.items;
                            break;
                        }
                    }
                    // hidden when the user is subscribed to all updates or to this kind of update
                    boolean isVisible = true;
                    if (list != null && !list.isEmpty()) {
                        // Types outside the four mapped ones stay Unspecified, so e.g. a Protected
                        // update is hidden only by an All or Unspecified subscription.
                        RecentUpdateType recentUpdateType = RecentUpdateType.Unspecified;
                        if (notification.type == ContactUpdateType.PersonalMessage) {
                            recentUpdateType = RecentUpdateType.RecentUpdatePersonalMessage;
                        } else if (notification.type == ContactUpdateType.Avatar) {
                            recentUpdateType = RecentUpdateType.RecentUpdateAvatar;
                        } else if (notification.type == ContactUpdateType.DisplayName) {
                            recentUpdateType = RecentUpdateType.RecentUpdateDisplayName;
                        } else if (notification.type == ContactUpdateType.NowPlayingMessage) {
                            recentUpdateType = RecentUpdateType.NowPlaying;
                        }
                        for (RecentUpdateSubscription subscription : list) {
                            if (subscription.type == RecentUpdateType.All || subscription.type == recentUpdateType) {
                                isVisible = false;
                            }
                        }
                    }
                    if (isVisible) {
                        arrayList.add(notification);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public final boolean isLoaded() {
        // True when either source reports isLoaded; computeValues reads both sources without
        // checking this flag.
        return this.owner.getMessageStream().isLoaded() || this.owner.getRecentUpdates().isLoaded();
    }
}
