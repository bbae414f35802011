/*
 * Polls a sign-up state for a channel invite, started through AutoMonitor by
 * ChannelMembershipHelper.saveChannelList. Each check walks every key in the map, reads its
 * status-text holder and looks up the pinned user and that user's contact profile. It collects the
 * profile URIs whose trust and state are both YES. Any absent status or MAYBE lookup marks the
 * pass unresolved, and check returns false so the condition stays pending. Once a pass finds
 * nothing unresolved, it sends one channel invite with the collected URIs plus the extra entries
 * and returns true.
 */
package com.IXTENO.util;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PinnedUser;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChannelSyncAction implements Condition {

    /**
     * Keys map to ObservableValue<Optional<String>> holders that FutureResultRunnable fills; the
     * raw type is cast back inside check.
     */
    final Map channelMap;
    /**
     * Appended unchanged after the resolved URIs; saveChannelList passes its contextIds here.
     */
    final List channelIds;
    /**
     * Holds remoteSignature from saveChannelList, passed as the invite's first argument.
     */
    final String contextId;
    final String contextName;

    ChannelSyncAction(final Map aMap, final List pubKeys, final String anId, final String aName) {
        channelMap = aMap;
        channelIds = pubKeys;
        contextId = anId;
        contextName = aName;
    }

    @Override
    public final boolean check() {
        boolean unresolved = false;
        List<String> resolvedPubKeys = new ArrayList();

        for (final String key : ((Map<String, ObservableValue<Optional<String>>>) channelMap).keySet()) {
            Optional<String> statusText = ((Map<String, ObservableValue<Optional<String>>>) channelMap).get(key).getValue();
            // An absent status does not stop the loop, so this key's user lookup still runs in the
            // same pass.
            if (!statusText.isPresent()) {
                // Try again later
                unresolved = true;
            }

            final BbmdsModel model = Alaska.getMessageModel();
            final PinnedUser pinnedUser = model.getPinToUser(key);
            // Trust that is neither YES nor MAYBE drops the key from the invite without blocking
            // it.
            if (pinnedUser.trust == TriState.YES) {
                final ContactProfile userAvatar = model.getUser(pinnedUser.userUri);
                if (userAvatar.state == TriState.YES) {
                    resolvedPubKeys.add(userAvatar.uri);
                } else {
                    if (userAvatar.state == TriState.MAYBE) {
                        // Try again later
                        unresolved = true;
                    }
                }
            } else if (pinnedUser.trust == TriState.MAYBE) {
                // Try again later
                unresolved = true;
            }
        }

        // Example: with keys A (YES/YES) and B (trust NO), the list holds A's profile URI, then
        // the channelIds entries are appended.
        if (unresolved == false) {
            resolvedPubKeys.addAll(channelIds);
            // The returned instance is not used; the call comes before the static send.
            InviteManager.getInstance(Alaska.getInstance());
            InviteManager.sendChannelInvite(contextId, contextName, resolvedPubKeys);
            return true;
        }

        // Try again later
        return false;
    }
}
