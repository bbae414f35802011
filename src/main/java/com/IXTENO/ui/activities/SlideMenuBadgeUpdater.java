/*
 * Recomputes, on each evaluate pass, the highlight and subtitle of seven slide-menu items and the
 * badges at tab bar indexes 0, 3 and 7, using global flags and loadable lists from the activity's
 * store, group client and config. For chats, updates, invites and channels, a pending flag is
 * cleared at its source instead of shown when that section is already selected. The pass writes
 * counts into activity fields that later passes compare against, and it saves them to default
 * shared preferences.
 */
package com.IXTENO.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.GroupClearSplat;
import com.IXTENO.group.GroupClearSplatUpdate;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.ChannelNotification;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.model.ContactUpdateType;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ChannelsSegmentedControl;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ServiceStatus;
import com.IXTENO.util.TriState;

import java.util.Iterator;
import java.util.List;

// Refreshes the slide menu items and tab bar badges from the current model state.
final class SlideMenuBadgeUpdater extends ObservableMonitor {
    final MainActivity activity;
    final SlidingMenuItemData activeChatsItem;
    final SlidingMenuItemData contactsItem;
    final SlidingMenuItemData groupsItem;
    final SlidingMenuItemData invitesItem;
    final SlidingMenuItemData channelsItem;
    final SlidingMenuItemData updatesItem;
    final SlidingMenuItemData storeItem;

    public SlideMenuBadgeUpdater(MainActivity activity, SlidingMenuItemData activeChatsItem, SlidingMenuItemData contactsItem, SlidingMenuItemData groupsItem, SlidingMenuItemData invitesItem, SlidingMenuItemData channelsItem, SlidingMenuItemData updatesItem, SlidingMenuItemData storeItem) {
        super((byte) 0);
        this.activity = activity;
        this.activeChatsItem = activeChatsItem;
        this.contactsItem = contactsItem;
        this.invitesItem = invitesItem;
        this.channelsItem = channelsItem;
        this.updatesItem = updatesItem;
        this.groupsItem = groupsItem;
        this.storeItem = storeItem;
    }

    /**
     * Shows or hides the notification splat on the channels segmented control. It does nothing if
     * the action bar's custom view has no such control or if the channel notifications section is
     * selected.
     */
    private void updateChannelSplat(boolean visible) {
        ChannelsSegmentedControl channelsSegmentedControl = (ChannelsSegmentedControl) this.activity.getActionBar().getCustomView().findViewById(R.id.channelFragmentSelector);
        if (channelsSegmentedControl != null && this.activity.selectedSection.getValue().intValue() != R.id.slide_menu_item_main_channel_notifications) {
            // The activity flag is first synced to the splat's real visibility, so the comparison
            // below reflects the view rather than a stale flag.
            this.activity.notificationSplatVisible = channelsSegmentedControl.notificationSplat.getVisibility() == View.VISIBLE ? true : false;
            // The view is touched only when the wanted state differs; for example, asking for
            // visible while the splat is already VISIBLE changes nothing.
            if (visible != this.activity.notificationSplatVisible) {
                channelsSegmentedControl.setNotificationSplatVisibility(visible);
                this.activity.notificationSplatVisible = visible;
            }
        }
    }

    @Override
    protected final void evaluate() {
        int adsInvite;
        int unseenGroupUpdates;
        int unreadUpdates;
        boolean channelsCheckable;
        boolean storeIsNew;
        // Global flags come as JSON with a value key, and optBoolean yields false when the key is
        // missing, so an absent flag reads as no new item.
        boolean newInvite = this.activity.appComponent.store.getGlobal("hasNewInvite").json.optBoolean("value", false);
        boolean newMessage = this.activity.appComponent.store.getGlobal("hasNewMessage").json.optBoolean("value", false);
        boolean newSystemMessage = this.activity.appComponent.store.getGlobal("hasNewSystemMessage").json.optBoolean("value", false);
        boolean newUpdate = this.activity.appComponent.store.getGlobal("hasNewUpdate").json.optBoolean("value", false);
        boolean newChannelUpdate = this.activity.appComponent.store.getGlobal("hasNewChannelUpdate").json.optBoolean("value", false);
        boolean newChannelNotification = this.activity.appComponent.store.getGlobal("hasNewChannelNotification").json.optBoolean("value", false);
        // The group-side unseen flags all come from the one unseenUpdates global, read once per
        // field, and each defaults to false.
        boolean unseenGroupInvites = this.activity.appComponent.client.getGlobalInfo("unseenUpdates").getData().optBoolean("invites", false);
        boolean unseenGroupChats = this.activity.appComponent.client.getGlobalInfo("unseenUpdates").getData().optBoolean("chats", false);
        boolean unseenEvents = this.activity.appComponent.client.getGlobalInfo("unseenUpdates").getData().optBoolean("events", false);
        boolean unseenLists = this.activity.appComponent.client.getGlobalInfo("unseenUpdates").getData().optBoolean("lists", false);
        boolean unseenPictures = this.activity.appComponent.client.getGlobalInfo("unseenUpdates").getData().optBoolean("pictures", false);
        boolean unseenMembers = this.activity.appComponent.client.getGlobalInfo("unseenUpdates").getData().optBoolean("members", false);
        // Channels stay checkable for every connection status except STATUS_NOT_ALLOWED.
        if (Alaska.getMessageModel().getConnectionStatus() != ServiceStatus.STATUS_NOT_ALLOWED) {
            channelsCheckable = true;
        } else {
            channelsCheckable = false;
        }
        boolean adsEnabled = this.activity.appComponent.config.getGlobalValue("adsEnabled").json.optBoolean("value", false);
        // The config's invite flag counts only while ads are enabled; adsInvite is 1 or 0 and is
        // used as a boolean.
        if (this.activity.appComponent.config.getGlobalValue("hasNewInvite").json.optBoolean("value", false) && adsEnabled) {
            adsInvite = 1;
        } else {
            adsInvite = 0;
        }
        boolean hasNewChats;
        // Chats show as new when direct messages, unseen group chats or system messages are
        // flagged.
        if (newMessage || unseenGroupChats || newSystemMessage) {
            hasNewChats = true;
        } else {
            hasNewChats = false;
        }
        // Flags are cleared instead of shown only when a direct message is flagged and the chats
        // section is selected. For example, unseen group chats alone with chats selected fall to
        // the else branch and light the tab 0 badge.
        if (newMessage && this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_chats) {
            if (newMessage) {
                this.activity.appComponent.store.setBooleanField("hasNewMessage", Boolean.valueOf(false));
            }
            if (unseenGroupChats) {
                ((GroupStoreBase) this.activity.appComponent.client).send(new GroupClearSplat().includeChats());
            }
            if (newSystemMessage) {
                this.activity.appComponent.store.setBooleanField("hasNewSystemMessage", Boolean.valueOf(false));
            }
        } else {
            this.activeChatsItem.setSelected(hasNewChats);
            this.activity.tabBar.setBadgeEnabled(0, hasNewChats);
        }
        int activeGroupChats = 0;
        // A group conversation counts as active only when its latestTimestamp is above zero.
        List<Conversation> conversations = (List) this.activity.appComponent.client.observeConversations().getValue();
        for (Conversation group : conversations) {
            if (group.latestTimestamp > 0L) {
                activeGroupChats++;
            }
        }
        int size = ((List) this.activity.appComponent.store.getVisibleConversations().getValue()).size();
        // The subtitle count adds one-to-one and active group chats: 3 visible conversations plus
        // 2 timestamped group chats gives 5. Only the one-to-one size is saved later.
        int size4 = size + activeGroupChats;
        this.activeChatsItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_active_chats, size4, new Object[]{Integer.valueOf(size4)}));
        int contactCount = ((List) this.activity.appComponent.store.getContacts().getValue()).size();
        this.contactsItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_total_contacts, contactCount, new Object[]{Integer.valueOf(contactCount)}));
        int groupCount = ((List) this.activity.appComponent.client.observeGroups().getValue()).size();
        this.groupsItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_total_groups, groupCount, new Object[]{Integer.valueOf(groupCount)}));
        // Unseen events, lists, pictures or members mark group updates; chats and invites are
        // handled in their own sections.
        if (unseenEvents || unseenLists || unseenPictures || unseenMembers) {
            unseenGroupUpdates = 1;
        } else {
            unseenGroupUpdates = 0;
        }
        boolean hasNewUpdates;
        if (newUpdate || unseenGroupUpdates != 0 || newChannelUpdate) {
            hasNewUpdates = true;
        } else {
            hasNewUpdates = false;
        }
        // As with chats, flags are cleared at their sources when the updates section is already
        // selected, and only the flags that were set get cleared.
        if (hasNewUpdates && this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_updates) {
            if (newUpdate) {
                this.activity.appComponent.store.setBooleanField("hasNewUpdate", Boolean.valueOf(false));
            }
            if (newChannelUpdate) {
                this.activity.appComponent.store.setBooleanField("hasNewChannelUpdate", Boolean.valueOf(false));
            }
            if (unseenGroupUpdates != 0) {
                ((GroupStoreBase) this.activity.appComponent.client).send(new GroupClearSplatUpdate());
            }
        } else {
            this.updatesItem.setSelected(hasNewUpdates);
            this.activity.tabBar.setBadgeEnabled(3, hasNewUpdates);
        }
        int newComments = 0;
        LoadableList comments = this.activity.appComponent.store.getRecentChannelPosts();
        // New channel posts are counted only while the list reports not loaded.
        if (!comments.isLoaded()) {
            for (ChannelPost comment : (List<ChannelPost>) comments.getValue()) {
                if (comment.isNew) {
                    newComments++;
                }
            }
        }
        List<RecentUpdate> recentUpdates = (List) this.activity.appComponent.store.getRecentUpdates().getValue();
        unreadUpdates = 0;
        for (RecentUpdate recentUpdate : recentUpdates) {
            // An update counts as unread when it comes from another user, is unread, and is not a
            // personal message with empty new data.
            if (!this.activity.appComponent.store.getCurrentUserUri().equals(recentUpdate.userUri)) {
                if (!recentUpdate.read) {
                    if (recentUpdate.type != ContactUpdateType.PersonalMessage || !TextUtils.isEmpty(recentUpdate.newData)) {
                        unreadUpdates++;
                    }
                }
            }
        }
        int optInt = this.activity.appComponent.client.getGlobalInfo("unseenUpdates").getData().optInt("updates", 0);
        // Total updates sum the unread contact updates, the group updates count (default 0) and
        // the new channel posts, for example 2 + 1 + 0 = 3.
        int totalUpdates = unreadUpdates + optInt + newComments;
        // A zero total clears the item highlight and the tab 3 badge even when a flag above lit
        // them, so flags with no countable items show no badge.
        if (totalUpdates <= 0) {
            this.updatesItem.setSelected(false);
            this.activity.tabBar.setBadgeEnabled(3, false);
        }
        this.updatesItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_new_updates, totalUpdates, new Object[]{Integer.valueOf(totalUpdates)}));
        boolean hasNewInvites;
        // Invites show as new when the contact flag, unseen group invites or the ads invite flag
        // is set.
        if (newInvite || unseenGroupInvites || adsInvite != 0) {
            hasNewInvites = true;
        } else {
            hasNewInvites = false;
        }
        // Only the menu item highlight is set here; the tab 7 badge for invites is decided further
        // down, against the previous invite count.
        if (hasNewInvites && this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_invites) {
            if (adsInvite != 0) {
                this.activity.appComponent.config.sendGlobalFlag("hasNewInvite", Boolean.valueOf(false));
            }
            if (newInvite) {
                this.activity.appComponent.store.setBooleanField("hasNewInvite", Boolean.valueOf(false));
            }
            if (unseenGroupInvites) {
                ((GroupStoreBase) this.activity.appComponent.client).send(new GroupClearSplat().includeInvites());
            }
        } else {
            this.invitesItem.setSelected(hasNewInvites);
        }

        int size3 = ((List) this.activity.appComponent.store.getUnreadInvitations().getValue()).size();
        int groupRequests = ((List) this.activity.appComponent.client.observeInvitations().getValue()).size();
        int sponsoredItems;
        if (adsEnabled) {
            sponsoredItems = ((List) this.activity.appComponent.config.getPostRequest().getValue()).size();
        } else {
            sponsoredItems = 0;
        }
        if (sponsoredItems + (size3 + groupRequests) > 0) {
            // focusCount is a 0-or-1 flag: it is 1 when any unread invitation, any group
            // invitation or, with ads enabled, any sponsored post request exists.
            this.activity.focusCount = 1;
        } else {
            this.activity.focusCount = 0;
        }

        int newInvites = ((List) this.activity.appComponent.store.getInvitationLoadable().getValue()).size();
        int groupInvites = this.activity.appComponent.client.getGlobalInfo("unseenUpdates").getData().optInt("inviteCount", 0);
        int sponsoredInvites;
        if (adsEnabled) {
            sponsoredInvites = ((List) this.activity.appComponent.config.getInviteRequest().getValue()).size();
        } else {
            sponsoredInvites = 0;
        }
        // The subtitle total adds contact invitations, the group inviteCount (default 0) and,
        // while ads are enabled, sponsored invites, for example 2 + 1 + 0 = 3.
        int totalInvites = newInvites + groupInvites + sponsoredInvites;
        this.invitesItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_new_invites, totalInvites, new Object[]{Integer.valueOf(totalInvites)}));

        // The channel notification flag is cleared when the channel tab section is selected;
        // otherwise it drives the channels item highlight.
        if (newChannelNotification && this.activity.selectedSection.getValue().intValue() == this.activity.channelTab) {
            this.activity.appComponent.store.setBooleanField("hasNewChannelNotification", Boolean.valueOf(false));
        } else {
            this.channelsItem.setSelected(newChannelNotification);
        }

        LoadableList channelNotifications = this.activity.appComponent.store.getChannelNotifications();
        int newChannelUpdates = 0;
        int anyUnread = 0;
        Iterator it = ((List) channelNotifications.getValue()).iterator();
        while (it.hasNext()) {
            ChannelNotification channelNotification = (ChannelNotification) it.next();
            // newChannelUpdates counts notifications in state YES, while any single unread one
            // sets anyUnread; the two conditions are checked independently.
            if (channelNotification.state == TriState.YES) {
                newChannelUpdates++;
            }
            if (!channelNotification.read) {
                anyUnread = 1;
            }
        }
        // Any unread notification shows the splat. With none unread, the splat is hidden only
        // while the list reports not loaded and is otherwise left as it was.
        if (anyUnread != 0) {
            updateChannelSplat(true);
        } else if (anyUnread == 0 && !channelNotifications.isLoaded()) {
            updateChannelSplat(false);
        }
        this.channelsItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_new_channelupdates, newChannelUpdates, new Object[]{Integer.valueOf(newChannelUpdates)}));
        this.channelsItem.setCheckable(channelsCheckable);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        long storeLastViewedTime = defaultSharedPreferences.getLong("store_last_viewed_time", 0);
        long storeNewestPublishTime = defaultSharedPreferences.getLong("store_newest_publish_time", 0);
        // The store counts as new when it was never viewed (stored time 0) or was viewed before
        // the newest publish time, such as viewed at 100 with newest 150, and the shop section is
        // not selected.
        if ((storeLastViewedTime == 0 || storeLastViewedTime < storeNewestPublishTime) && this.activity.selectedSection.getValue().intValue() != R.id.slide_menu_item_main_shop) {
            storeIsNew = true;
        } else {
            storeIsNew = false;
        }
        this.storeItem.setSelected(storeIsNew);
        // The tab 7 badge turns on when the invite total grew past previousNumInvites, or when the
        // store is new and its publish time is after storeUpdateTime.
        if ((hasNewInvites && totalInvites > this.activity.previousNumInvites) || (storeIsNew && storeNewestPublishTime > this.activity.storeUpdateTime)) {
            // With a groups, channel-related or shop section selected, setLeftTabVisibility is
            // also called with 7 before the badge is enabled.
            if (this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_groups || this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_channels || this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_discover_channels || this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_channel_notifications || this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_my_channels || this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_search_channels || this.activity.selectedSection.getValue().intValue() == R.id.slide_menu_item_main_shop) {
                this.activity.tabBar.setLeftTabVisibility(7);
            }
            this.activity.tabBar.setBadgeEnabled(7, true);
        }
        // The badge goes off only when neither invites nor the store are new; new invites whose
        // count did not grow leave it unchanged.
        if (!hasNewInvites && !storeIsNew) {
            this.activity.tabBar.setBadgeEnabled(7, false);
        }
        this.activity.invitesCount = totalInvites;
        this.activity.latestUpdatesCount = totalUpdates;
        this.activity.latestStoreUpdateTime = storeNewestPublishTime;
        // previousNumInvites only follows the total downward here: if it drops from 5 to 3, a
        // later rise to 4 exceeds it and relights the badge. updatesCount follows the same rule.
        if (this.activity.invitesCount < this.activity.previousNumInvites) {
            this.activity.previousNumInvites = this.activity.invitesCount;
        }
        if (this.activity.latestUpdatesCount < this.activity.updatesCount) {
            this.activity.updatesCount = this.activity.latestUpdatesCount;
        }
        // The computed counts are saved to default preferences under fixed keys, and apply writes
        // them asynchronously. The active chats key gets one-to-one conversations only.
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt("mixpanel_number_of_contacts", contactCount);
        edit.putInt("mixpanel_number_of_active_chats", size);
        edit.putInt("mixpanel_number_of_active_group_chats", activeGroupChats);
        edit.putInt("mixpanel_number_of_groups", groupCount);
        edit.putInt("mixpanel_number_of_new_updates", unreadUpdates);
        edit.putInt("mixpanel_number_of_new_group_updates", optInt);
        edit.putInt("mixpanel_number_of_new_invites", newInvites);
        edit.putInt("mixpanel_number_of_new_group_invites", groupInvites);
        edit.apply();
    }
}
