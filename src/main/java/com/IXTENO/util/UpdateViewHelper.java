/*
 * Static helpers for a feed of updates: they bind view holders to their layout views, build
 * display text for contact and group updates from localized strings, size the large update photo
 * between a collapsed and a fitted height, build slide menus and attach their listeners, open the
 * target of a tapped update or ad, and build the JSON entries for hiding update types. Two static
 * fields hold state across calls. idSequence feeds nextUpdateId and is cleared by resetIdSequence.
 * lastUpdateTimes keeps the newest avatar timestamp per contact, so bindUpdateText can hide older
 * avatar photos. A holder's views must be found by bindUpdateViews before bindUpdateText or the
 * photo sizing methods use them.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.async.ObservableField;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.model.ContactUpdateType;
import com.IXTENO.model.RecentUpdateType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.ViewHeightAnimator;
import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.OwnProfileActivity;
import com.IXTENO.ui.activities.PolicyChangeActivity;
import com.IXTENO.ui.activities.SponsoredAdActivity;
import com.IXTENO.ui.activities.SponsoredAdType;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.dialogs.RadioDialog;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class UpdateViewHelper {
	static String channelPromotionKey = "channel_promotion_key";

	/**
	 * The four contact update types that buildUpdateTypeJson turns into entries when add is true,
	 * one JSON object per type, in this order.
	 */
	private static final List<RecentUpdateType> recentUpdateTypes = new ArrayList<RecentUpdateType>(
			Arrays.asList(RecentUpdateType.RecentUpdatePersonalMessage,
					RecentUpdateType.RecentUpdateAvatar,
					RecentUpdateType.RecentUpdateDisplayName,
					RecentUpdateType.NowPlaying));
	/**
	 * Newest avatar-update timestamp seen per contact uri. This class only adds entries or raises
	 * them, so it holds the latest avatar time of all updates bound so far.
	 */
	private static HashMap<String, Long> lastUpdateTimes = new HashMap<String, Long>();
	/**
	 * Suffix for nextUpdateId. It is raised by 2 before each use, so it only holds even values
	 * from 0 to 998.
	 */
	static int idSequence = 0;

	/**
	 * Builds an id from the given time plus a sequence number that wraps after 999.
	 */
	static long nextUpdateId(final long time) {
		// Example: after a reset, nextUpdateId(5) raises the sequence to 2 and returns 5002. When
		// the sequence passes 998, the next step gives 1000, which is over 999, so it restarts at
		// 0. Calls with the same time therefore get 500 distinct ids before one repeats.
		if ((idSequence += 2) > 999) {
			idSequence = 0;
		}
		return 1000L * time + idSequence;
	}

	/**
	 * Shows the dialog that lets the user hide updates of a contact.
	 */
	static void showHideUpdatesDialog(final Activity activity, final ContactProfile contactProfile,
			final ContactUpdateType notificationType) {
		// The first radio, labelled "all updates", is shown for every type. The second radio is
		// only configured for the four hideable update kinds.
		final RadioDialog dialog = new RadioDialog(activity);
		dialog.setTitle(R.string.update_list_dialog_contact_hide_updates);
		dialog.setFirstLine(String.format(activity.getString(R.string.update_list_dialog_contact_display_name),
				contactProfile.displayName));
		dialog.firstLabel = dialog.getContext().getString(R.string.update_list_dialog_contact_all_updates);
		// Labels are applied only when both radio views exist. An empty label hides both the radio
		// and its text instead of showing a blank option.
		if (dialog.firstRadioView != null && dialog.firstRadio != null) {
			if (!TextUtils.isEmpty(dialog.firstLabel)) {
				dialog.firstRadio.setVisibility(View.VISIBLE);
				dialog.firstRadioView.setVisibility(View.VISIBLE);
				dialog.firstRadioView.setText(dialog.firstLabel);
			} else {
				dialog.firstRadio.setVisibility(View.GONE);
				dialog.firstRadioView.setVisibility(View.GONE);
			}
		}
		// a new contact only gets the "all updates" option
		if (notificationType != ContactUpdateType.NewContact) {
			String secondOption;
			// Any other type, such as Protected, gets an empty label, so the check below hides the
			// second option.
			switch (notificationType) {
			case PersonalMessage:
				secondOption = activity.getString(R.string.update_list_dialog_contact_hide_status_updates);
				break;
			case Avatar:
				secondOption = activity.getString(R.string.update_list_dialog_contact_hide_display_pic_updates);
				break;
			case DisplayName:
				secondOption = activity.getString(R.string.update_list_dialog_contact_hide_display_name_updates);
				break;
			case NowPlayingMessage:
				secondOption = activity.getString(R.string.update_list_dialog_contact_hide_music_updates);
				break;
			default:
				secondOption = "";
				break;
			}
			dialog.secondLabel = secondOption;
			if (dialog.secondRadio != null && dialog.secondRadioView != null) {
				if (!TextUtils.isEmpty(dialog.secondLabel)) {
					dialog.secondRadio.setVisibility(View.VISIBLE);
					dialog.secondRadioView.setVisibility(View.VISIBLE);
					dialog.secondRadioView.setText(dialog.secondLabel);
				} else {
					dialog.secondRadio.setVisibility(View.GONE);
					dialog.secondRadioView.setVisibility(View.GONE);
				}
			}
		}
		// The confirm button's listener gets the dialog, the type and the profile, so it can read
		// which radio was chosen when clicked.
		dialog.setRightClickListener(new BlockUpdatesClickListener(dialog, notificationType, contactProfile, activity));
		dialog.show();
	}

	/**
	 * Reset the id set so the new update that comes in start with 0.
	 */
	public static void resetIdSequence() {
		// nextUpdateId raises the sequence before using it, so the first id after this call ends
		// in 2, not 0.
		idSequence = 0;
	}
	/**
	 * get the blocked update type label
	 * @param context
	 * @param type
	 * @return localized string
	 */
	public static String blockedUpdateTypeLabel(final Context context,
			final RecentUpdateType type) {
		// Types other than the four hideable kinds return the empty string.
		String result = "";
		switch (type) {
		case RecentUpdateAvatar:
			result = context.getString(R.string.blocked_update_type_display_picture);
			break;
		case RecentUpdateDisplayName:
			result = context.getString(R.string.blocked_update_type_display_name);
			break;
		case RecentUpdatePersonalMessage:
			result = context.getString(R.string.blocked_update_type_status);
			break;
		case NowPlaying:
			result = context.getString(R.string.blocked_update_type_music);
			break;
		default:
			break;
		}
		return result;
	}

	public static RecentUpdateType contactUpdateToType(final ContactUpdateType updateType) {
		// NewContact, Protected and any other unmapped type stay Unspecified.
		RecentUpdateType result = RecentUpdateType.Unspecified;
		switch(updateType) {
		case DisplayName:
			result = RecentUpdateType.RecentUpdateDisplayName;
			break;
		case Avatar:
			result = RecentUpdateType.RecentUpdateAvatar;
			break;
		case PersonalMessage:
			result = RecentUpdateType.RecentUpdatePersonalMessage;
			break;
		case NowPlayingMessage:
			// This case has no break, but the default it falls into only breaks, so the result is
			// still NowPlaying.
			result = RecentUpdateType.NowPlaying;
		default:
			break;

		}
		return result;
	}

	public static String hiddenUpdatesMessage(final Context context,
			final ContactUpdateType updateType, final String contactName) {
		// Every case fills the same "updates hidden" template with a phrase for the type and the
		// contact name. NewContact uses the general "updates" phrase. Any unlisted type returns
		// the empty string.
		String result = "";
		switch (updateType) {
		case DisplayName:
			result = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
					context.getString(R.string.update_list_dialog_contact_hide_display_name_updates),
					contactName);
			break;
		case Avatar:
			result = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
					context.getString(R.string.update_list_dialog_contact_hide_display_pic_updates),
					contactName);
			break;
		case PersonalMessage:
			result = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
					context.getString(R.string.update_list_dialog_contact_hide_status_updates),
					contactName);
			break;
		case NowPlayingMessage:
			result = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
					context.getString(R.string.update_list_dialog_contact_hide_music_updates),
					contactName);
			break;
		case NewContact:
			result = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
					context.getString(R.string.update_list_dialog_contact_updates),
				contactName);
			break;
		default:
			break;
		}
		return result;
	}

	public static void openUpdateTarget(final RecentUpdate update, final Activity activity,
			final Context context) {
		// Updates about the current user open the user's own screens and never start a chat. The
		// method returns early so the switch below is skipped.
		if (TextUtils.equals(Alaska.getMessageModel().getCurrentUserUri(), update.userUri)) {
			// A Protected update whose state is still in progress opens the policy screen and
			// passes the state as a string extra. Every other own update opens the own-profile
			// screen.
			if (update.type == ContactUpdateType.Protected && ProtectionUtils.isInProgress(update.protectedState)) {
				final Intent intent = new Intent(activity, PolicyChangeActivity.class);
				intent.putExtra("protected_state", update.protectedState.toString());
				activity.startActivity(intent);
			} else {
				activity.startActivity(new Intent(activity, OwnProfileActivity.class));
			}
			return;
		}
		switch (update.type) {
		// A new contact opens a plain chat. All other types pass the update id with the
		// referenced-update key, so the conversation can point at this update.
		case NewContact:
			MainActivity.startChat(context, update.userUri);
			break;
		default:
			MainActivity.startChat(context, update.userUri,
					ConversationActivity.referencedBbmRecentUpdateType,
					update.id);
			break;
		}
	}

	public static void openPostSource(final ChannelPost post, final Activity activity) {
		// Delegates to ChannelHelper with the post id and its channel uri; no state is read here.
		ChannelHelper.openChannelPost(activity, post.id, post.channelUri, false);
	}

	public static void openSponsoredAd(final AdItem adItem, final Activity activity,
			final Context context) {
		// Ads without an action URL are recorded as Viewed and open their browse URL at the banner
		// placement. Ads with an action URL open the sponsored-ad screen and are recorded as
		// Opened.
		if (!AdUtils.hasActionUrl(adItem)) {
			Alaska.getConversationModel().deviceInfo.recordAction(adItem, AdAction.Viewed, AdContext.Banner);
			AdUtils.openAdUrl(adItem, adItem.browseUrl,
					AdUtils.bannerPlacement);
		} else {
				final Intent intent = new Intent(activity, SponsoredAdActivity.class);
				intent.putExtra("sponsored_ad_id", adItem.id);
				intent.putExtra("sponsored_ad_subtype", adItem.subType);
				intent.putExtra("sponsored_ad_type", adItem.type);
				// This branch runs only when hasActionUrl is true, so this extra is always true
				// here.
				intent.putExtra("sponsored_ad_has_interstitial", AdUtils.hasActionUrl(adItem));
				// optString gives "" when callToAction is absent, but adItem.interstitial itself
				// must be non-null here.
				intent.putExtra("sponsored_ad_interstitial_cta", adItem.interstitial.optString("callToAction", ""));
				SponsoredAdType.UPDATE.addToIntent(intent);
				context.startActivity(intent);
				Alaska.getConversationModel().deviceInfo.recordAction(adItem, AdAction.Opened, AdContext.Banner);

		}
	}

	public static String[] bindUpdateText(final ContactUpdateType notificationType,
			final PostViewHolder updateViewHolder,
			final ServiceComponents serviceComponents,
			final Context context, final RecentUpdate update, final ContactProfile contactProfile,
			final Set<String> expandedViewSet) {
		// Returns {message, subTitle}. User-supplied text is HTML-encoded before it is put into
		// the format strings. Types outside the switch return two empty strings and leave the
		// photo's visibility as it was.
		String message = "";
		String subTitle = "";
		switch(notificationType) {
		case PersonalMessage:
			message = context.getString(R.string.update_list_new_status_message,
					TextUtils.htmlEncode(update.newData));
			subTitle = context.getString(R.string.update_list_new_status_sub_title);
			// Only the Avatar case makes largePhoto visible, so each other case hides it
			// explicitly.
			updateViewHolder.largePhoto.setVisibility(View.GONE);
			break;
		case Avatar:
			// Records this update's time if it is the first or the newest avatar update seen for
			// the contact.
			if (!lastUpdateTimes.containsKey(contactProfile.uri)
					|| lastUpdateTimes.get(contactProfile.uri) < update.timestamp) {
				lastUpdateTimes.put(contactProfile.uri, update.timestamp);
			}
			subTitle = context.getString(R.string.update_list_new_avatar_sub_title);
			// Avatar updates carry no message text. The body view is hidden and the message stays
			// empty.
			updateViewHolder.bodyText.setVisibility(View.GONE);
			updateViewHolder.largePhoto.setObservableImage(
					serviceComponents.store.getAvatar(
							contactProfile.uri,
							contactProfile.avatarHash));
			updateViewHolder.largePhoto.setLimitedLengthAnimation(false);
			// if this is not the last display picture hide the picture
			if (lastUpdateTimes.containsKey(contactProfile.uri)
					&& lastUpdateTimes.get(contactProfile.uri) > update.timestamp) {
				updateViewHolder.largePhoto.setVisibility(View.GONE);
			} else {
				updateViewHolder.largePhoto.setVisibility(View.VISIBLE);
				// The expanded set is keyed by the holder's updateId. Members are fitted to full
				// size and others are collapsed, both without animation, since this runs during
				// binding.
				if (expandedViewSet.contains(updateViewHolder.updateId)) {
					fitUpdatePhoto(updateViewHolder, context, false);
				} else {
					collapseUpdatePhoto(updateViewHolder, context, false);
				}
			}
			break;
		case DisplayName:
			message = context.getString(R.string.update_list_display_name_message,
					TextUtils.htmlEncode(update.oldData),
					TextUtils.htmlEncode(update.newData));
			subTitle = context.getString(R.string.update_list_display_name_sub_title);
			updateViewHolder.largePhoto.setVisibility(View.GONE);
			break;
		case NowPlayingMessage:
			message = context.getString(R.string.update_list_now_playing_message,
					TextUtils.htmlEncode(update.newData));
			subTitle = context.getString(R.string.update_list_new_status_sub_title);
			updateViewHolder.largePhoto.setVisibility(View.GONE);
			break;
		case NewContact:
			message = context.getString(R.string.update_list_new_contact_message,
					TextUtils.htmlEncode(MessageTextFormatter.displayName(contactProfile)));
			subTitle = context.getString(R.string.update_list_new_contact_sub_title);
			updateViewHolder.largePhoto.setVisibility(View.GONE);
			break;
		case Protected:
			// Protected updates take both texts from ProtectionUtils for the update's protection
			// state instead of from a format string.
			message = ProtectionUtils.getModeMessage(context, update.protectedState);
			subTitle = ProtectionUtils.getUpdateSubtitle(context, update.protectedState);
			updateViewHolder.largePhoto.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return new String[]{message, subTitle};
	}

	public static String[] bindGroupUpdateText(final GroupUpdateType type, final Context context,
			final GroupUpdate update, final GroupSettings settings) {
		// safe contact name, as this might need to be encoded
		String contactName = TextUtils.htmlEncode(update.contactName);
		final String itemTitle = TextUtils.htmlEncode(update.itemName);
		final String groupName = TextUtils.htmlEncode(update.name);
		String message = "";
		String subTitle = "";
		String userUri = "";
		// The comment and event cases use the contact and group names. The list-item cases also
		// insert the item name. The picture cases insert only the contact name.
		switch (type) {
		case ListCommentPost: message = context.getString(R.string.update_list_group_list_commented_message,
				contactName,
				groupName);
		subTitle = context.getString(R.string.update_list_comment_sub_title);
			break;
		case PictureCommentPost:
			message = context.getString(R.string.update_list_group_pic_comment_message,
					contactName);
			subTitle = context.getString(R.string.update_list_comment_sub_title);
			break;
		case CalendarEventChange: message = context.getString(R.string.update_list_group_event_updated_message,
				contactName,
				groupName);
		subTitle = context.getString(R.string.update_list_changed_event_sub_title);
			break;
		case CalendarEventNew: message = context.getString(R.string.update_list_group_new_event_message,
				contactName,
				groupName);
		subTitle = context.getString(R.string.update_list_new_event_sub_title);
			break;
		case ListItemChange:
			message = context.getString(R.string.update_list_group_list_item_updated_message,
					contactName,
					itemTitle,
					groupName);
			subTitle = context.getString(R.string.update_list_list_item_sub_title);
			break;
		case ListItemCompleted:
			message = context.getString(R.string.update_list_group_list_item_completed_message,
					contactName,
					itemTitle,
					groupName);
			subTitle = context.getString(R.string.update_list_list_item_sub_title);
			break;
		case ListItemDeleted:
			message = context.getString(R.string.update_list_group_list_item_deleted_message,
					contactName,
					itemTitle,
					groupName);
			subTitle = context.getString(R.string.update_list_list_item_sub_title);
			break;
		case ListItemNew:
			message = context.getString(R.string.update_list_group_list_item_added_message,
					contactName,
					itemTitle,
					groupName);
			subTitle = context.getString(R.string.update_list_new_list_item_sub_title);
			break;
		case PictureCaptionChange:
			message = context.getString(R.string.update_list_group_pic_caption_changed_message,
					contactName);
			subTitle = context.getString(R.string.update_list_list_picture_sub_title);
			break;
		case PicturePost:
			message = context.getString(R.string.update_list_group_pic_added_message,
					contactName);
			subTitle = context.getString(R.string.update_list_list_new_picture_sub_title);
			break;
		// Uses the group settings name for the message rather than the encoded update.name used by
		// the other cases.
		case SomebodyNewJoinsTheGroup:
			userUri = update.contactName;
			message = context.getString(R.string.update_list_group_joined_group_message,
					TextUtils.htmlEncode(settings.name));
			subTitle = context.getString(R.string.update_list_group_member_sub_title);
			break;
		default:
			break;
	}
		// Returns {userUri, message, subTitle}. userUri is non-empty only for SomebodyNewJoinsTheGroup, where
		// it is taken unencoded from update.contactName.
		return new String[]{userUri, message, subTitle};
	}

	/**
	 * Builds a visibility tracker for an ad item that has not been viewed yet. It watches
	 * bbmImageView through the shared scroll tracker and the ads-fetched field.
	 */
	public static void attachSponsoredVideo(final ScrollTracker updateScrollTracker, final ItemViewHolder updateViewHolder,
			final View bbmImageView, final ObservableField<Boolean> adsFetchedField) {
		if (!updateViewHolder.contentItem.isViewed) {
			// The tracker is created once per holder and reused on rebinding; it is dropped once
			// the ad has a recorded view.
			if (updateViewHolder.viewTracker == null) {
				updateViewHolder.viewTracker = new ViewVisibilityTracker(
						updateViewHolder.contentItem,
						bbmImageView,
						updateScrollTracker,
						adsFetchedField);
			}
		} else {
			updateViewHolder.viewTracker = null;
		}
	}

	public static void fitUpdatePhoto(final PostViewHolder updateViewHolder, final Context context,
			final boolean animate) {
		// Needs the image in largePhoto to have been loaded: getValue().drawable must be non-null
		// here.
		final Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		final int height = updateViewHolder.largePhoto.getObservableImage().getValue().drawable.getIntrinsicHeight();
		final int imageWidth = updateViewHolder.largePhoto.getObservableImage().getValue().drawable.getIntrinsicWidth();
		final int spacing = (int) context.getResources().getDimension(R.dimen.updates_fragment_default_padding);
		// This check comes before the division below, so a zero-sized drawable cannot cause a
		// divide-by-zero. The photo keeps its current size instead.
		if (height == 0 || imageWidth == 0) {
			// if either is 0, skip this resize
			return;
		}
		// Keeps the aspect ratio at the screen width minus padding on both sides. Example: screen
		// 1080, padding 16, image 800 wide by 600 high gives (1080 - 32) * 600 / 800 = 786.
		int resizedHeight = ((size.x - spacing * 2) * height) / imageWidth;
		int maxSize = ImageUtils.getMaxBitmapDimension(context);
		// Past the bitmap limit the height is capped, and the width shrinks by the same ratio.
		// Example: limit 700 with the 800 by 600 image gives width 800 * 700 / 600 = 933 and
		// height 700.
		if (resizedHeight > maxSize) {
			// too tall: cap the height and center the narrower image
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(updateViewHolder.largePhoto.getLayoutParams());
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.update_message);
			updateViewHolder.largePhoto.setLayoutParams(layoutParams);
			// getLayoutParams now returns the params just set, so this width change applies to
			// them.
			updateViewHolder.largePhoto.getLayoutParams().width = (imageWidth * maxSize) / height;
			if (animate) {
				// Animates from the photo's current height, so expanding a collapsed photo grows
				// it from the collapsed size.
				ViewHeightAnimator.expandView(updateViewHolder.largePhoto, updateViewHolder.largePhoto.getLayoutParams().height, maxSize);
			} else {
				updateViewHolder.largePhoto.getLayoutParams().height = maxSize;
				updateViewHolder.largePhoto.requestLayout();
			}
		} else {
			if (animate) {
				// Same as the capped case, but with the aspect-ratio height and without changing
				// width or rules.
				ViewHeightAnimator.expandView(updateViewHolder.largePhoto, updateViewHolder.largePhoto.getLayoutParams().height, resizedHeight);
			} else {
				updateViewHolder.largePhoto.getLayoutParams().height = resizedHeight;
				updateViewHolder.largePhoto.requestLayout();
			}
		}
	}

	public static void collapseUpdatePhoto(final PostViewHolder updateViewHolder, final Context context,
			final boolean animate) {
		// Collapsing sets the photo to full screen width and a fixed height from resources,
		// whatever the image's own size.
		int collapsedSize = (int) context.getResources().getDimension(R.dimen.updates_fragment_collapsed_picture_height);
		final Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		updateViewHolder.largePhoto.getLayoutParams().width = size.x;
		if (animate) {
			// The animated path only changes the height; the width set above applies without
			// animation.
			ViewHeightAnimator.collapseView(updateViewHolder.largePhoto, collapsedSize);
		} else {
			updateViewHolder.largePhoto.getLayoutParams().height = collapsedSize;
			updateViewHolder.largePhoto.requestLayout();
		}

	}

	public static void setUpdateClickListener(final PostViewHolder updateViewHolder, final Context context,
			final Set<String> expandedViewSet) {
		// The listener shares the expanded set that bindUpdateText reads, so whatever it records
		// there decides fitted or collapsed on the next bind.
		ExpandToggleListener listener = new ExpandToggleListener(
				expandedViewSet, updateViewHolder, context);
		updateViewHolder.largePhoto.setOnClickListener(listener);
	}

	public static void bindUpdateViews(final View view, final PostViewHolder updateViewHolder) {
		updateViewHolder.avatarImage = (ObservingImageView) view.findViewById(
				R.id.update_photo);
		updateViewHolder.largePhoto = (ObservingImageView) view.findViewById(
				R.id.update_photo_large);
		updateViewHolder.titleText = (TextView)view.findViewById(
				R.id.update_title);
		updateViewHolder.extraText = (TextView)view.findViewById(
				R.id.update_subtitle);
		updateViewHolder.bodyText = (TextView)view.findViewById(
				R.id.update_message);
		updateViewHolder.timeText = (TextView)view.findViewById(
				R.id.update_date);

		// The holder is stored as the view's untagged tag so it can be read back from the view
		// later.
		view.setTag(updateViewHolder);
	}

	public static void bindChannelPostViews(final View view, final ExtendedViewHolder extendedViewHolder) {
		// The shared update views are bound first; that call also stores the holder as the
		// untagged tag.
		bindUpdateViews(view, extendedViewHolder);
		extendedViewHolder.primaryText = (LinkifyTextView) view.findViewById(R.id.update_channel_post_title);
		extendedViewHolder.secondaryText = (LinkifyTextView) view.findViewById(R.id.update_channel_post_body);
		extendedViewHolder.labelText = (TextView) view.findViewById(R.id.update_channel_post_stats);
		// The same holder is also stored under the tag_view_holder key, so both tag lookups return
		// it.
		view.setTag(R.id.tag_view_holder, extendedViewHolder);
	}

	public static void bindSponsoredPostViews(final View view, final ItemViewHolder sponsoredViewHolder, final Activity activity) {

		sponsoredViewHolder.thumbnailImage = (ObservingImageView)view.findViewById(R.id.update_sponsored_post_photo);
		// Ad thumbnails may animate and are not limited in animation length.
		sponsoredViewHolder.thumbnailImage.setLimitedLengthAnimation(false);
		sponsoredViewHolder.thumbnailImage.setAnimationAllowed(true);
		sponsoredViewHolder.countText = (TextView)view.findViewById(
				R.id.update_sponsoredpost_body);
		sponsoredViewHolder.titleText = (TextView)view.findViewById(
				R.id.update_sponsoredpost_name);

		sponsoredViewHolder.subtitleText = (TextView)view.findViewById(
				R.id.update_sponsored_type);


		sponsoredViewHolder.timeText = (TextView)view.findViewById(
				R.id.update_sponsoredpost_title);

		sponsoredViewHolder.avatarImage = (ObservingImageView)view.findViewById(
				R.id.update_sponsoredpost_avatar);

		sponsoredViewHolder.actionButton = (Button)view.findViewById(R.id.update_sponsoredpost_callinaction);
		sponsoredViewHolder.menuButton = (ImageButton)view.findViewById(
				R.id.update_sponsoredpostshare_button);

		sponsoredViewHolder.statusIcon = (ImageView)view.findViewById(
				R.id.update_ad_divider);
		sponsoredViewHolder.progressBar = (ProgressBar)view.findViewById(R.id.progressBarForWebView);
		// The progress bar starts hidden when the views are bound.
		sponsoredViewHolder.progressBar.setVisibility(View.GONE);
		sponsoredViewHolder.container = (RelativeLayout)view.findViewById(R.id.update_sponsoredpost_base_listitem);

		// Both listeners keep the holder, not the current ad, so they act on whatever item the
		// holder shows when clicked.
		sponsoredViewHolder.menuButton.setOnClickListener(new BannerClickListener(sponsoredViewHolder, activity));

		sponsoredViewHolder.actionButton.setOnClickListener(new SponsoredPostClickListener(sponsoredViewHolder, activity));
		view.setTag(sponsoredViewHolder);
	}

	public static void bindFeatureChannelViews(final View view, final ViewHolderSlots viewHolderSlots) {
		// leftSlot, centerSlot and rightSlot must already be non-null, because their fields are
		// assigned directly. Each slot gets a root, an image, a name label and a verified icon.
		viewHolderSlots.headerView = view.findViewById(R.id.update_featureChannelItem_small_root);

		viewHolderSlots.leftSlot.rootView = view
				.findViewById(R.id.update_featureChannelItem_big_root);
		viewHolderSlots.leftSlot.image = (ObservingImageView) view
				.findViewById(R.id.update_featureChannelItem_big_channel_image);
		viewHolderSlots.leftSlot.label = (TextView) view
				.findViewById(R.id.update_featureChannelItem_big_channel_name);
		viewHolderSlots.leftSlot.icon = (ImageView) view
				.findViewById(R.id.update_featureChannelItem_big_channel_show_verified);

		viewHolderSlots.centerSlot.rootView = view
				.findViewById(R.id.update_featureChannelItem_small_top);
		viewHolderSlots.centerSlot.image = (ObservingImageView) view
				.findViewById(R.id.update_featureChannelItem_small_top_channel_image);
		viewHolderSlots.centerSlot.label = (TextView) view
				.findViewById(R.id.update_featureChannelItem_small_top_channel_name);
		viewHolderSlots.centerSlot.icon = (ImageView) view
				.findViewById(R.id.update_featureChannelItem_small_top_channel_show_verified);

		viewHolderSlots.rightSlot.rootView = view
				.findViewById(R.id.update_featureChannelItem_small_bot);
		viewHolderSlots.rightSlot.image = (ObservingImageView) view
				.findViewById(R.id.update_featureChannelItem_small_bot_channel_image);
		viewHolderSlots.rightSlot.label = (TextView) view
				.findViewById(R.id.update_featureChannelItem_small_bot_channel_name);
		viewHolderSlots.rightSlot.icon = (ImageView) view
				.findViewById(R.id.update_featureChannelItem_small_bot_channel_show_verified);
		view.setTag(viewHolderSlots);
	}

	/**
	 * These factories return empty holders. The matching bind...Views method fills their view
	 * fields.
	 */
	public static ExtendedViewHolder createChannelPostHolder() {
		return new ExtendedViewHolder();
	}

	public static PostViewHolder createUpdateHolder() {
		return new PostViewHolder();
	}

	public static ItemViewHolder createSponsoredPostHolder() {
		return new ItemViewHolder();
	}

	public static ViewHolderSlots createFeatureChannelHolder() {
		return new ViewHolderSlots();
	}

	public static void showChannelMenu(final Context context,
			final Activity activity, final SlideMenuFragment slideMenuFragment,
			final FeedItem feedItem, final ChannelInfo channelInfo) {
		// feedItem.data must be a ChannelPost, or this cast throws.
		ChannelPost post = (ChannelPost)feedItem.data;
		List<SlidingMenuItemData> itemDataList = new ArrayList<SlidingMenuItemData>();

		// "View channel" is always listed. The share entry is added only when the channel is
		// unrestricted or sharing is allowed.
		itemDataList.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_view_channel,
				R.drawable.ic_navigationbar_channel,
				context.getString(R.string.update_fragment_view_channel),
				null));
		if (!channelInfo.isRestricted || channelInfo.shareAllowed) {
				itemDataList.add(new SlidingMenuItemData(
						R.id.slide_menu_item_channels_share_post,
						R.drawable.ic_overflow_share,
						context.getString(R.string
								.channel_post_secondary_slidemenu_share_post),
						null));
		}
		// The hide-updates entry is passed to setMenuItems apart from the list and handled by the
		// bottom-item listener, not itemSelectedListener.
		SlidingMenuItemData blockListItem = new SlidingMenuItemData(R.id.slide_menu_item_channels_hide_updates,
				R.drawable.ic_hide_unhide,
				context.getString(R.string.update_fragment_hide_updates),
				null);
		// The title item has no id, so it only shows the channel's display name, which must be
		// non-null for toString.
		SlidingMenuItemData titleItem = new SlidingMenuItemData(null,
				channelInfo.displayName.toString(),
				null);
		slideMenuFragment.setMenuItems(itemDataList, titleItem, blockListItem);
		slideMenuFragment.setBottomItemClickListener(new ChannelHideClickListener(activity,
				post,
				channelInfo));
		// Item clicks go to the channel listener with the post. The hide entry is handled by the
		// bottom-item listener set above.
		slideMenuFragment.itemSelectedListener = new ChannelSlideMenuListener(
				activity,
				context,
				post);
	}

	public static void showContactMenu(final Activity activity,
			final SlideMenuFragment slideMenuFragment, final ContactProfile contactProfile,
			final ContactUpdateType notificationType,
			final View horizontalView) {

		// The contact menu always has two entries, open chat and view profile, under a title with
		// the contact's display name.
		List<SlidingMenuItemData> itemDataList = new ArrayList<SlidingMenuItemData>();
		final String name = contactProfile.displayName;

		SlidingMenuItemData titleItem = new SlidingMenuItemData(
				null,
				name,
				null);

		itemDataList.add(new SlidingMenuItemData(
				R.id.slide_menu_item_contacts_open_chat,
				R.drawable.ic_overflow_open_chat,
				activity.getString(
						R.string.update_list_menu_contact_open_chat),
						null));
		itemDataList.add(new SlidingMenuItemData(
				R.id.slide_menu_item_contacts_view_profile,
				R.drawable.ic_overflow_view_profile,
				activity.getString(
						R.string.update_list_menu_contact_view_profile),
						null));
		slideMenuFragment.itemSelectedListener = new ContactSlideMenuListener(activity, contactProfile);
		// Built without an item id; clicks reach ContactMenuClickListener through the bottom-item
		// listener.
		SlidingMenuItemData item = new SlidingMenuItemData(
				R.drawable.ic_hide_unhide,
				activity.getString(
						R.string.update_fragment_hide_updates),
						null);
		slideMenuFragment.setMenuItems(
				itemDataList, titleItem, item);
		// The bottom listener gets the update type and horizontalView, so hiding can act on the
		// type of this update.
		slideMenuFragment.setBottomItemClickListener(new ContactMenuClickListener(activity, contactProfile, notificationType, horizontalView));
	}

	public static void showGroupMenu(final Context context,
			final Activity activity, final SlideMenuFragment slideMenuFragment,
			final GroupSettings group) {
		// The activity must be a MainActivity, or this cast throws ClassCastException before any
		// menu is built.
		final MainActivity mainActivity = (MainActivity) activity;

		List<SlidingMenuItemData> itemDataList = new ArrayList<SlidingMenuItemData>();
		final String name = group.name;

		SlidingMenuItemData titleItem = new SlidingMenuItemData(
				null,
				name,
				null);

		// Groups get a single "open group" entry. Hiding is handled apart from it through the
		// bottom item.
		itemDataList.add(new SlidingMenuItemData(
				R.id.slide_menu_item_groups_open_groups,
				R.drawable.ic_navigationbar_groups,
				context.getString(
						R.string.update_list_menu_group_open_group),
						null));

		slideMenuFragment.itemSelectedListener = new GroupSlideMenuListener(
				mainActivity,
				group,
				context);
		SlidingMenuItemData blockListItem = new SlidingMenuItemData(
				R.drawable.ic_hide_unhide,
				context.getString(
						R.string.update_fragment_hide_updates),
						null);
		slideMenuFragment.setMenuItems(
				itemDataList, titleItem, blockListItem);
		slideMenuFragment.setBottomItemClickListener(new GroupMenuClickListener(
				mainActivity, group));

	}

	/**
	 * With add true, the type argument is ignored and one entry is made for each of the four
	 * hideable types. With add false, one entry is made for the given type. Every entry has
	 * userUri, an empty typeUri and the type.
	 */
	public static List<JSONObject> buildUpdateTypeJson(final boolean add, final RecentUpdateType type,
			final String userUri) {
		final List<JSONObject> typeList = new LinkedList<JSONObject>();
		try {

			if (add) {
				for (int i = 0; i < recentUpdateTypes.size(); ++i) {
					final JSONObject jsonObject = new JSONObject();
					jsonObject.put("userUri", userUri);

					jsonObject.put("typeUri", "");

					// specific update type
					jsonObject.put("type", recentUpdateTypes.get(i));

					typeList.add(jsonObject);
				}
			} else {
				final JSONObject jsonObject = new JSONObject();
				jsonObject.put("userUri", userUri);

				jsonObject.put("typeUri", "");

				// specific update type
				jsonObject.put("type", type);

				typeList.add(jsonObject);

			}
		} catch (Exception e) {
			BbmLog.logError(e);
		}

		return typeList;
	}
}
