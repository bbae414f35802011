/*
 * Builds the attachment preview shown above the message input when the conversation was opened
 * with context content, chosen by the activity's contextContentType: a recent update, a shared ad
 * or a shared channel post. Each branch looks up its item by contextContentId and returns false
 * while that item is not ready. Otherwise it creates a fresh AttachmentView, fills its text and
 * thumbnail, sets a branch-specific cancel listener and shows the panel. An unmatched content type
 * changes nothing and still returns true.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ads.AdItem;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelPost2;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.AttachmentView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;
import com.IXTENO.util.TriState;

final class ContextAttachmentMonitor extends AutoMonitor {
	final ConversationActivity activity;

	ContextAttachmentMonitor(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final boolean launchInAppUpgrade() {
		if (ConversationActivity.referencedBbmRecentUpdateType.equals(activity.contextContentType)) {
			String attachmentText = "";
			RecentUpdate notification = activity.alaskaService.getRecentUpdate(activity.contextContentId);
			// A MAYBE state returns false before the draft or attachment view is touched.
			if (notification.state == TriState.MAYBE) {
				return false;
			}
			// Only this branch clears the draft before building the view.
			activity.clearDraft();
			activity.attachmentView = new AttachmentView(activity);
			activity.attachmentView.setCancelButtonOnClickListener(new RemoveAttachmentClickListener(this));
			// Update types not listed here keep an empty label, so newData alone becomes the text.
			switch (notification.type) {
				case PersonalMessage:
					attachmentText = activity.getString(R.string.message_with_context_personal_message);
					break;
				case NowPlayingMessage:
					attachmentText = activity.getString(R.string.message_with_context_now_playing);
					break;
				case Avatar:
					attachmentText = activity.getString(R.string.message_with_context_avatar);
					break;
				case NewContact:
					attachmentText = activity.getString(R.string.message_with_context_new_contact);
					break;
				case DisplayName:
					attachmentText = activity.getString(R.string.message_with_context_display_name);
					break;
			}
			// Worked case: label "L" with newData "N" gives the combined resource string formatted
			// with L and N; no label gives "N"; empty newData leaves "L".
			if (!TextUtils.isEmpty(notification.newData)) {
				if (TextUtils.isEmpty(attachmentText)) {
					attachmentText = notification.newData;
				} else {
					attachmentText = activity.getString(R.string.message_with_context_attachment_text, attachmentText, notification.newData);
				}
			}
			activity.attachmentView.setPrimaryText(attachmentText);
			ConversationActivity.showAttachmentPanel(activity);
		} else if ("contextContentType_shareAd".equals(activity.contextContentType)) {
			AdItem adItem = Alaska.getConversationModel().getAdById(activity.contextContentId);
			// Any consent state other than YES returns false with no changes.
			if (adItem.consentState != TriState.YES) {
				return false;
			}
			// The ad id is kept on the activity as pendingSharedAdId once the ad is ready.
			activity.pendingSharedAdId = activity.contextContentId;
			activity.attachmentView = new AttachmentView(activity);
			activity.attachmentView.setPrimaryText(adItem.sponsorName);
			String bigImage = adItem.interstitial.optString("interstitialImage");
			// With neither image present, the thumbnail is hidden and an error is
			// logged.
			if (TextUtils.isEmpty(bigImage) && TextUtils.isEmpty(adItem.image)) {
				activity.attachmentView.getThumbnail().setVisibility(View.GONE);
				BbmLog.logErrorMessage("shared ads in thumbnail has no image", new Object[0]);
			} else {
				ObservingImageView thumbnail = activity.attachmentView.getThumbnail();
				thumbnail.setVisibility(View.VISIBLE);
				thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// The interstitial image wins when both are present; adItem.image is used only
				// when the interstitial one is empty.
				if (!TextUtils.isEmpty(bigImage)) {
					activity.sponsorImageWorker.loadImage(bigImage, thumbnail);
				} else if (!TextUtils.isEmpty(adItem.image)) {
					activity.sponsorImageWorker.loadImage(adItem.image, thumbnail);
				}
			}
			activity.attachmentView.setCancelButtonOnClickListener(new RemoveAttachmentPreviewListener(this));
			ConversationActivity.showAttachmentPanel(activity);
		} else if ("contextContentType_sharePost".equals(activity.contextContentType)) {
			ChannelPost2 channelPost = activity.alaskaService.getPost(activity.contextContentId);
			// Only a trust state of YES builds the post preview.
			if (channelPost.trust != TriState.YES) {
				return false;
			}
			activity.attachmentView = new AttachmentView(activity);
			// An empty title falls back to the post content as primary text.
			if (!TextUtils.isEmpty(channelPost.title)) {
				activity.attachmentView.setPrimaryText(channelPost.title);
			} else {
				activity.attachmentView.setPrimaryText(channelPost.content);
			}
			// With no post images, the channel avatar is shown only when the channel has an image
			// path; otherwise the thumbnail keeps the new view's default.
			if (channelPost.images == null || channelPost.images.size() == 0) {
				ChannelInfo channel = activity.alaskaService.getChannel(channelPost.channelUri);
				if (!TextUtils.isEmpty(channel.imagePath)) {
					activity.attachmentView.getThumbnail().setObservableImage(activity.alaskaService.getChannelAvatar(channel));
					activity.attachmentView.getThumbnail().setLimitedLengthAnimation(false);
				}
			} else {
				activity.attachmentView.getThumbnail().setVisibility(View.VISIBLE);
				PostImage imageUrlObserver = PostImageSelector.selectPostImage(channelPost.images, channelPost.channelUri, channelPost.postId);
				if (imageUrlObserver != null) {
					// The selected image loads as a square of the attachment_thumbnail_size
					// dimension; a null selection leaves the thumbnail visible but unloaded.
					int size = activity.getResources().getDimensionPixelSize(R.dimen.attachment_thumbnail_size);
					imageUrlObserver.load(activity.attachmentView.getThumbnail(), null, size, size);
				}
			}
			activity.attachmentView.setCancelButtonOnClickListener(new RemoveAttachmentThumbListener(this));
			ConversationActivity.showAttachmentPanel(activity);
		}
		// Reached after any completed branch and also when no content type matched.
		return true;
	}
}
