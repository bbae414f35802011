/*
 * Holds one list entry that is either a local channel conversation or a remote group conversation,
 * and picks which field to read by isRemote.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.Conversation;

/**
   * Wrapper holding either a channel or a group conversation.
   */
  public final class ChannelEntry {
    public final Conversation channelData;

    /**
     * Must stay true exactly when userData is set. getName and getId dereference the field it
     * selects, so a mismatch throws a NullPointerException.
     */
    public Boolean isRemote = false;

    public final com.IXTENO.group.Conversation userData;
    public final ChannelInfo channelState;
    public final boolean isOwner;

    /**
     * Only this constructor keeps a ChannelInfo. The two-argument one leaves channelState null.
     */
    public ChannelEntry(Conversation channel, ChannelInfo state, boolean isChannelOwner) {
      channelData = channel;
      isRemote = false;
      userData = null;
      channelState = state;
      isOwner = isChannelOwner;
    }

    public ChannelEntry(Conversation channel, boolean isChannelOwner) {
      channelData = channel;
      isRemote = false;
      userData = null;
      channelState = null;
      isOwner = isChannelOwner;
    }

    public ChannelEntry(com.IXTENO.group.Conversation userData) {
      this.userData = userData;
      isRemote = true;
      channelData = null;
      channelState = null;
      isOwner = false;

    }

    public final String getName() {
      return isRemote ? userData.uri : channelData.conversationUri;
    }

    /**
     * Returns a timestamp, not a key: the group's latestTimestamp for remote entries, and the
     * channel's messageTimestamp otherwise.
     */
    public final long getId() {
      return isRemote ? userData.latestTimestamp : channelData.messageTimestamp;
    }
  }
