/*
 * Shows or hides the fragment's system-message section each time the monitor evaluates. The
 * section is shown only when at least one message has status YES and no such message is a
 * partner-app message whose sender has trust MAYBE. It then hands the list to
 * systemMessageAdapter, notifies its observers and reapplies the expanded state.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.SystemMessage;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.SystemMessageUtil;
import com.IXTENO.util.TriState;

import java.util.List;

final class PendingListUpdater extends ObservableMonitor {
	PendingListUpdater(ChatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final void evaluate() {
		if (Alaska.getMessageModel().getSystemMessages() != null) {
			List<SystemMessage> systemMessages = (List) Alaska.getMessageModel().getSystemMessages().getValue();
			// Cleared when a partner app message still waits for the sender to be trusted
			boolean validMessage = true;
			// A null or empty list hides the section. A non-empty list that fails the checks
			// hides it as well.
			if (systemMessages != null && systemMessages.size() > 0) {
				boolean hasMessage = false;
				for (SystemMessage message : systemMessages) {
					// Only messages with status YES count. A single partner-app message with a
					// MAYBE-trust sender hides the whole section, even when other messages would
					// qualify.
					if (message.status == TriState.YES) {
						hasMessage = true;
						if (SystemMessageUtil.isPartnerAppMessage(message)) {
							String senderUri = SystemMessageUtil.getPartnerAppId(message);
							if (Alaska.getMessageModel().getPinToUser(senderUri).trust == TriState.MAYBE) {
								validMessage = false;
							}
						}
					}
				}
				if (hasMessage && validMessage) {
					this.fragment.systemMessageLayout.setVisibility(View.VISIBLE);
					if (systemMessages == null) {
						throw new NullPointerException("messageList can not be null");
					}
					fragment.systemMessageAdapter.systemMessages = systemMessages;
					fragment.systemMessageAdapter.notifyObservers();
					// The expansion state is read from group 0 of the list so that the fragment's
					// expanded state matches what the list shows after the data refresh.
					fragment.setSystemMessageExpanded(fragment.systemMessageList.isGroupExpanded(0));
				}
				else {
					fragment.systemMessageLayout.setVisibility(View.GONE);
				}
			}
			else{
				fragment.systemMessageLayout.setVisibility(View.GONE);
			}
		}
	}

	final ChatsFragment		fragment;
}
