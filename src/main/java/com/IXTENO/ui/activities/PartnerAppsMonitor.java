/*
 * Monitor that adds one attachment item per partner app to the quick-action attachments view, each
 * with the app's avatar, display name and a PartnerAppClickListener carrying both contact
 * profiles.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.views.AttachmentItem;
import com.IXTENO.ui.views.QuickActionAttachmentsView;

final class PartnerAppsMonitor extends AutoMonitor {
	final ConversationActivity activity;
	final QuickActionAttachmentsView attachmentsView;
	final ContactProfile first;
	final ContactProfile second;

	PartnerAppsMonitor(ConversationActivity activity, QuickActionAttachmentsView attachmentsView, ContactProfile first, ContactProfile second) {
		this.activity = activity;
		this.attachmentsView = attachmentsView;
		this.first = first;
		this.second = second;
	}

	@Override
	protected final boolean launchInAppUpgrade() {
		// The returned value is discarded; the loop reads activity.sharedPosts, which
		// PartnerAppList fills. An empty list returns false with no items added.
		activity.partnerAppList.getValue();
		if (activity.sharedPosts.size() == 0) {
			return false;
		}
		if (activity.sharedPosts.size() > 0) {
			BbmdsModel messageModel = Alaska.getMessageModel();
			for (AppInfo appInfo : activity.sharedPosts) {
				attachmentsView.addAttachment(new AttachmentItem(messageModel.getAppAvatar(appInfo), appInfo.displayName, new PartnerAppClickListener(this, appInfo)));
			}
		}
		return true;
	}
}
