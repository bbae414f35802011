/*
 * Sends invites for each entry of the first pending list, looked up as a group, through the invite
 * manager fetched once at construction. Each pin in the second list is looked up as a user, and
 * each pin in the third list is sent as given. Handled entries are removed from the first list as
 * the loop goes, so after a false return the list still holds the entry that stopped the pass and
 * every entry not yet reached.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.GroupSettings;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Iterator;

final class ContactSyncTask extends AutoMonitor {
	private final MainActivity mainActivity;
	private final ArrayList<String> pendingContacts;
	private final ArrayList<String> pendingGroups;
	private final ArrayList<String> pendingChannels;
	private final InviteManager store;

	public ContactSyncTask(MainActivity mainActivity, ArrayList pendingContacts, ArrayList pendingGroups, ArrayList pendingChannels) {
		this.mainActivity = mainActivity;
		this.pendingContacts = pendingContacts;
		this.pendingGroups = pendingGroups;
		this.pendingChannels = pendingChannels;
		this.store = InviteManager.getInstance(mainActivity.getApplicationContext());
	}

	@Override
    protected final boolean launchInAppUpgrade() {
		Iterator it = this.pendingContacts.iterator();
		while (it.hasNext()) {
			String contact = (String) it.next();
			GroupSettings groupSettings = this.mainActivity.appComponent.client.getGroup(contact);
            // Any permission other than YES stops the whole pass with false, leaving this entry
            // and later ones in the list.
            boolean canManageNp = groupSettings.permission == TriState.YES;
            if (canManageNp) {
                if (this.pendingGroups != null && this.pendingGroups.size() > 0) {
                    Iterator it2 = this.pendingGroups.iterator();
                    while (it2.hasNext()) {
                        String pin = (String) it2.next();
                        ContactProfile profile = this.mainActivity.appComponent.store.getUser(pin);
                        // The invite carries the profile's formatted name, not its pin.
                        String name = MessageTextFormatter.firstEntry(profile);
                        // A member whose state is not YES ends the pass with false; invites
                        // already sent for this entry stay sent, and the entry is not removed.
                        if (profile.state == TriState.YES) {
                            this.store.sendGroupInvite(groupSettings.uri, groupSettings.name, name);
                        } else {
                            return false;
                        }
                    }
                }
                if (this.pendingChannels != null && this.pendingChannels.size() > 0) {
                    Iterator it2 = this.pendingChannels.iterator();
                    while (it2.hasNext()) {
                        String pin = (String) it2.next();
                        this.store.sendGroupInvite(groupSettings.uri, groupSettings.name, pin);
                    }
                }
                it.remove();
            } else {
                return false;
            }
		}
		return true;
	}
}
