/*
 * Shows a channel's profile and binds its views by the viewer's role. onCreateView inflates the
 * layout once and creates two observers; onResume starts them and requests channel stats, and
 * onPause stops them. The static update methods read the current ChannelInfo through channelInfo
 * and rewrite the views under rootView, so rootView must exist before they run. A picked or
 * cropped image comes back through onActivityResult to loadAvatar, which starts an upload and sets
 * avatarLoading so that rebinding leaves the avatar alone. onDestroy starts a save task for the
 * fragment.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.ImageResult;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelStats;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.SpinnerAdapter;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.ui.activities.ChannelSlidingMenuActivity;
import com.IXTENO.ui.activities.ChannelStatsRequester;
import com.IXTENO.ui.activities.PreviewChannelActivity;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.CountryCodes;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageLoader;
import com.IXTENO.util.image.ImageUtils;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel details screen. Owners get edit controls for avatar, name, status, description, contacts
 * and location. It must be attached to a ChannelSlidingMenuActivity.
 */
public class ChannelDetailsFragment extends Fragment {
	/**
	 * Footer bar whose slot 0 holds the QR code action. It must be assigned before
	 * updateFooterActions runs, which dereferences it.
	 */
	public FooterActionBar actionBar = null;
	View rootView;
	public String channelUri;
	/**
	 * Display width in pixels, read in onCreateView. A tenth of it sets the name overlay's minimum
	 * height and the weekday column width.
	 */
	int screenWidth;
	/**
	 * Builder for the current crop request; it is replaced on every tap of the edit icon.
	 */
	com.cropimage.CropImageBuilder cropper;
	/**
	 * Set by loadAvatar while an upload runs. While it is set, updateChannelDetails skips resizing
	 * and reloading the avatar, so a rebind does not load the old image into it.
	 */
	boolean avatarLoading = false;
	/**
	 * When true, AvatarClickListener shows a toast instead of opening the cropper.
	 */
	boolean cropBlocked = false;
	ChannelSlidingMenuActivity channelActivity;
	ProgressBar progressBar;
	/**
	 * Source URI string for the cropper. AvatarClickListener does nothing while it is blank.
	 */
	String imagePath;
	String pendingPath;
	/** The name shown when editing started; restored if the edited name is left blank. */
	String channelName;
	/**
	 * Bound only for owners, in updateChannelDetails; it stays null otherwise.
	 */
	Spinner countrySpinner;
	/**
	 * Index of the stored country code in CountryCodes, also used as the spinner position. An
	 * out-of-range value is logged and the selection is left unchanged.
	 */
	int countryIndex;
	/**
	 * Taken from Alaska.getMessageModel() in the constructor; channelRepository below comes from
	 * the same call.
	 */
	final BbmdsModel model;
	/**
	 * Keys read from the channel's location JSON object.
	 */
	private final String countryKey="country";
	private final String cityKey="city";
	private final String addressKey="address";
	final BbmdsModel channelRepository = Alaska.getMessageModel();

	/**
	 * Edit-avatar icon, which loadAvatar hides while an upload runs.
	 */
	ImageView editAvatarView;
	/**
	 * Created in onCreateView, started in onResume and stopped in onPause. It is also stopped when
	 * a restricted channel is shown to a non-member.
	 */
	public ObservableMonitor channelObserver;
	public ObservableMonitor membershipObserver;

	/**
	 * Computed from model.getChannel(channelUri), so channelUri must be set before the value is
	 * read.
	 */
	protected final DerivedValue<ChannelInfo> channelInfo = new ChannelInfoValue(this);

	public ChannelDetailsFragment() {
		model = Alaska.getMessageModel();
	}

	/**
	 * Focus listener for the channel name field, created once per fragment instance.
	 */
	final View.OnFocusChangeListener focusListener = new ChannelNameFocusListener(ChannelDetailsFragment.this);

	/**
	 * Digits are grouped for the default locale, e.g. 12345 becomes "12,345" in English.
	 */
	static void updateSubscriberCount(ChannelDetailsFragment fragment, ChannelStats stats) {
		((TextView) fragment.rootView.findViewById(R.id.channelSubscribers))
				.setText(String.format(fragment.getString(R.string.channel_subscribers,
						NumberFormat.getNumberInstance().format(stats.subscriberCount))));
	}

	/**
	 * Rebinds rootView from the current ChannelInfo, with three outcomes. A missing channel hides
	 * the avatar and shows a "doesn't exist" overlay. A restricted channel seen by someone who is
	 * neither owner nor subscriber hides the whole view, stops both observers and shows a
	 * "restricted" overlay. Otherwise every section is shown, hidden or filled according to
	 * whether the viewer owns or subscribes to the channel.
	 */
	static void updateChannelDetails(ChannelDetailsFragment fragment, boolean channelExists) {
		if (!channelExists) {
			ObservingImageView channelAvatar = (ObservingImageView) fragment.rootView.findViewById(R.id.channel_avatar);
			RelativeLayout avatarLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.channel_avatar_layout);
			int avatarHeight = avatarLayout.getLayoutParams().height;
			avatarLayout.getLayoutParams().height = avatarHeight;
			channelAvatar.setVisibility(View.GONE);
			fragment.rootView.findViewById(R.id.channel_show_verified).setVisibility(View.GONE);
			// Both overlay branches cast channelActivity to PreviewChannelActivity, so they throw
			// ClassCastException under any other host activity.
			PreviewChannelActivity previewActivity = (PreviewChannelActivity) fragment.channelActivity;
			previewActivity.showOverlay(previewActivity.getResources().getString(R.string.channel_doesnt_exist));
		} else if (fragment.channelInfo.getValue().isRestricted && !fragment.channelInfo.getValue().isOwner && !fragment.channelInfo.getValue().isSubscriber) {
			fragment.rootView.setVisibility(View.GONE);
			// Both observers stay stopped while the overlay is shown; the next onResume starts
			// them again.
			fragment.channelObserver.stop();
			fragment.membershipObserver.stop();
			PreviewChannelActivity previewActivity = (PreviewChannelActivity) fragment.channelActivity;
			previewActivity.showOverlay(previewActivity.getResources().getString(R.string.channel_restricted));
		} else {
			ObservingImageView channelAvatar = (ObservingImageView) fragment.rootView.findViewById(R.id.channel_avatar);
			com.IXTENO.async.Value avatar = fragment.channelRepository.getChannelAvatar(fragment.channelInfo.getValue());
			// Skipped while an upload started by loadAvatar runs, so the progress state is not
			// overwritten.
			if (!fragment.avatarLoading) {
				// Without a drawable, the model's default channel drawable is used to compute the
				// size. The image itself is still loaded from channelInfo's imagePath below.
				if (((ImageResult) avatar.getValue()).drawable == null) {
					avatar = new ObservableValue<>(new ImageResult(fragment.model.getDefaultChannelDrawable()));
				}
				// Scale the avatar to the screen width without exceeding the maximum height
				int maxHeight = ImageUtils.getMaxBitmapDimension((Context) fragment.getActivity());
				int width = fragment.getResources().getDisplayMetrics().widthPixels;
				// Example: a 400×300 drawable gives a ratio of 0.75, so a 1080 px wide screen
				// yields a height of 810. If maxHeight is 600, the width becomes 600 / 0.75 = 800
				// and the height 600, which keeps the aspect ratio.
				float ratio = (float) ((ImageResult) avatar.getValue()).drawable.getIntrinsicHeight()
						/ ((ImageResult) avatar.getValue()).drawable.getIntrinsicWidth();
				int height = (int) (width * ratio);
				if (height > maxHeight) {
					width = (int) (maxHeight * 1 / ratio);
					height = maxHeight;
				}
				channelAvatar.getLayoutParams().height = height;
				channelAvatar.getLayoutParams().width = width;
				// The loader is sized to the computed layout dimensions and fetches channelInfo's
				// imagePath, not the drawable measured above.
				new ImageLoader(fragment.channelActivity, channelAvatar.getLayoutParams().width, channelAvatar.getLayoutParams().height)
						.loadImage(fragment.channelInfo.getValue().imagePath, channelAvatar);
				channelAvatar.setLimitedLengthAnimation(false);
			}
			if (fragment.channelInfo.getValue().isOwner) {
				// Owners can tap either the avatar itself or the separate edit icon; the edit icon
				// opens the cropper.
				channelAvatar.setOnClickListener(new ChangeAvatarClickListener(fragment));
				fragment.editAvatarView = (ImageView) fragment.rootView.findViewById(R.id.edit_channel_avatar);
				fragment.editAvatarView.setOnClickListener(new AvatarClickListener(fragment));
			}
			String channelName = fragment.channelInfo.getValue().displayName;
			TextView nameView = (TextView) fragment.rootView.findViewById(R.id.channel_name);
			View editNameView = fragment.rootView.findViewById(R.id.edit_channel_name);
			nameView.setText(channelName, TextView.BufferType.SPANNABLE);
			RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
			LinearLayout nameOverlay = (LinearLayout) fragment.rootView.findViewById(R.id.channel_name_overlay);
			RelativeLayout.LayoutParams editNameParams = (RelativeLayout.LayoutParams) editNameView.getLayoutParams();
			// Swap the sides of the name and its edit button
			if (ToastUtil.isRtl(channelName)) {
				// addRule with an anchor of 0 clears that rule. Each branch therefore removes the
				// rules the other branch set, so the layout stays right when a rebind changes
				// direction.
				nameParams.addRule(RelativeLayout.LEFT_OF, 0);
				nameParams.addRule(RelativeLayout.RIGHT_OF, R.id.edit_channel_name);
				nameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				nameOverlay.setGravity(Gravity.RIGHT);
				editNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				editNameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			} else {
				editNameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				editNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				nameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				nameParams.addRule(RelativeLayout.LEFT_OF, R.id.edit_channel_name);
				nameParams.addRule(RelativeLayout.RIGHT_OF, 0);
				nameOverlay.setGravity(Gravity.LEFT);
			}
			editNameView.setLayoutParams(editNameParams);
			nameView.setLayoutParams(nameParams);
			// For example, a 1080 px wide screen gives a minimum height of 108 px.
			nameOverlay.setMinimumHeight(fragment.screenWidth / 10);
			if (fragment.channelInfo.getValue().isOwner) {
				String currentName = fragment.channelInfo.getValue().displayName;
				ImageView editNameButton = (ImageView) fragment.rootView.findViewById(R.id.edit_channel_name);
				editNameButton.setVisibility(View.VISIBLE);
				// The listener keeps the name as it is at bind time.
				editNameButton.setOnClickListener(new ChannelNameEditClickListener(fragment, currentName));
			} else {
				fragment.rootView.findViewById(R.id.edit_channel_name).setVisibility(View.GONE);
			}
			// The verified badge is shown only to non-owners of badged channels.
			fragment.rootView.findViewById(R.id.channel_show_verified).setVisibility(
					fragment.channelInfo.getValue().badge && !fragment.channelInfo.getValue().isOwner ? View.VISIBLE : View.GONE);
			EditText statusEditText = (EditText) fragment.rootView.findViewById(R.id.channel_status_editable);
			// Owners edit a status capped at 160 characters. Non-owners see a read-only TextView,
			// hidden when the status is blank.
			EditTextLimiter.setMaxLength(statusEditText, 160);
			if (fragment.channelInfo.getValue().isOwner) {
				statusEditText.setVisibility(View.VISIBLE);
				statusEditText.setText(fragment.channelInfo.getValue().customStatus);
				statusEditText.setBackgroundResource(R.drawable.edit_background);
				statusEditText.setPadding(15, 15, 15, 15);
			} else {
				statusEditText.setVisibility(View.GONE);
				TextView statusView = (TextView) fragment.rootView.findViewById(R.id.channel_status);
				if (!StringUtil.isBlank(fragment.channelInfo.getValue().customStatus)) {
					statusView.setVisibility(View.VISIBLE);
					statusView.setText(fragment.channelInfo.getValue().customStatus);
				} else {
					statusView.setVisibility(View.GONE);
				}
			}
			fragment.rootView.findViewById(R.id.channelSubscribers).setVisibility(fragment.channelInfo.getValue().isOwner ? View.GONE : View.VISIBLE);
			TextView descriptionView = (TextView) fragment.rootView.findViewById(R.id.channel_description);
			if (!StringUtil.isBlank(fragment.channelInfo.getValue().description)) {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(fragment.channelInfo.getValue().description);
			} else if (fragment.channelInfo.getValue().isOwner) {
				// Owners with no description see placeholder text in the same view, whose
				// visibility is left as it is.
				descriptionView.setText(fragment.getResources().getString(R.string.channels_default_description));
			} else {
				descriptionView.setVisibility(View.GONE);
			}
			Button descriptionButton = (Button) fragment.rootView.findViewById(R.id.channel_description_button);
			if (fragment.channelInfo.getValue().isOwner) {
				String description = fragment.channelInfo.getValue().description;
				descriptionButton.setVisibility(View.VISIBLE);
				// The listener gets both views and the description as it is at bind time.
				descriptionButton.setOnClickListener(new ChannelDescriptionEditClickListener(fragment, descriptionView, descriptionButton, description));
			} else {
				descriptionButton.setVisibility(View.GONE);
			}
			// Private channels show the private section and hide the PIN section, and
			// updateFooterActions removes their barcode action.
			if (fragment.channelInfo.getValue().isPrivate) {
				fragment.rootView.findViewById(R.id.private_channel_section).setVisibility(View.VISIBLE);
				fragment.rootView.findViewById(R.id.private_channel_divider).setVisibility(View.VISIBLE);
			} else {
				fragment.rootView.findViewById(R.id.private_channel_section).setVisibility(View.GONE);
				fragment.rootView.findViewById(R.id.private_channel_divider).setVisibility(View.GONE);
			}
			if (fragment.channelInfo.getValue().isPrivate) {
				fragment.rootView.findViewById(R.id.pin_section).setVisibility(View.GONE);
				fragment.rootView.findViewById(R.id.pin_divider).setVisibility(View.GONE);
			} else {
				((TextView) fragment.rootView.findViewById(R.id.channel_pin)).setText(fragment.channelInfo.getValue().pin);
			}
			if (fragment.channelInfo.getValue().isSubscriber) {
				TextView scheduleView = (TextView) fragment.rootView.findViewById(R.id.channel_schedule);
				List<JSONObject> officeHours = fragment.channelInfo.getValue().officeHours;
				// Sorts the ChannelInfo's own list in place before the rows are built.
				ChannelHelper.sortSchedules(officeHours);
				if (!officeHours.isEmpty()) {
					LinearLayout dayScheduleLayout = (LinearLayout) fragment.rootView.findViewById(R.id.channel_day_schedule);
					TimeZone timeZone = TimeZone.getTimeZone(fragment.channelInfo.getValue().officeHoursTimezone);
					DateFormatSymbols symbols = new DateFormatSymbols();
					// Clears rows left by an earlier bind so the days are not duplicated.
					dayScheduleLayout.removeAllViewsInLayout();
					for (int index = 0; index < officeHours.size(); index++) {
						JSONObject day = officeHours.get(index);
						View row = LayoutInflater.from(fragment.channelActivity)
								.inflate(R.layout.list_item_channel_office_hours, dayScheduleLayout, false);
						TextView dayView = (TextView) row.findViewById(R.id.channel_schedule_day);
						TextView timeView = (TextView) row.findViewById(R.id.channel_schedule_time);
						dayView.setWidth(fragment.screenWidth / 10);
						// getShortWeekdays is indexed from Calendar.SUNDAY = 1 and its slot 0 is
						// empty, so dayOfWeek is read with 0 meaning Sunday. A value of 0 gives
						// index 1 (Sunday's short name) and 6 gives index 7 (Saturday's). A
						// missing dayOfWeek reads as 0.
						dayView.setText(symbols.getShortWeekdays()[day.optInt("dayOfWeek") + 1]);
						timeView.setText(ChannelHelper.describeSchedule(fragment.channelActivity, day, timeZone, true));
						dayScheduleLayout.addView(row);
					}
					// Only a non-empty schedule gets the link colour and the toggle listener.
					scheduleView.setOnClickListener(new ToggleScheduleClickListener(fragment));
					scheduleView.setTextColor(fragment.getResources().getColor(R.color.brightstyle_textLinkColor));
				} else if (fragment.channelInfo.getValue().officeHoursAlwaysAvailable && fragment.channelInfo.getValue().chatEnabled) {
					scheduleView.setText(R.string.channel_chat_schedule_always_available);
				} else {
					((GridLayout) fragment.rootView.findViewById(R.id.schedule_section)).setVisibility(View.GONE);
					((ImageView) fragment.rootView.findViewById(R.id.schedule_divider)).setVisibility(View.GONE);
				}
			} else {
				((GridLayout) fragment.rootView.findViewById(R.id.schedule_section)).setVisibility(View.GONE);
				((ImageView) fragment.rootView.findViewById(R.id.schedule_divider)).setVisibility(View.GONE);
			}
			// Each contact value fills both the read-only view and its edit field. A blank value
			// hides the section and divider only for non-owners, so owners keep an empty field to
			// fill in.
			if (!StringUtil.isBlank(fragment.channelInfo.getValue().phoneNumber)) {
				((TextView) fragment.rootView.findViewById(R.id.channel_phone)).setText(fragment.channelInfo.getValue().phoneNumber);
				((EditText) fragment.rootView.findViewById(R.id.phone_edit_text)).setText(fragment.channelInfo.getValue().phoneNumber);
			} else if (!fragment.channelInfo.getValue().isOwner) {
				fragment.rootView.findViewById(R.id.phone_section).setVisibility(View.GONE);
				fragment.rootView.findViewById(R.id.phone_divider).setVisibility(View.GONE);
			}
			if (!StringUtil.isBlank(fragment.channelInfo.getValue().contactEmailAddress)) {
				((TextView) fragment.rootView.findViewById(R.id.channel_email)).setText(fragment.channelInfo.getValue().contactEmailAddress);
				((EditText) fragment.rootView.findViewById(R.id.email_edit_text)).setText(fragment.channelInfo.getValue().contactEmailAddress);
			} else if (!fragment.channelInfo.getValue().isOwner) {
				fragment.rootView.findViewById(R.id.email_section).setVisibility(View.GONE);
				fragment.rootView.findViewById(R.id.email_divider).setVisibility(View.GONE);
			}
			if (!StringUtil.isBlank(fragment.channelInfo.getValue().webAddress)) {
				((TextView) fragment.rootView.findViewById(R.id.channel_website)).setText(fragment.channelInfo.getValue().webAddress);
				((EditText) fragment.rootView.findViewById(R.id.website_edit_text)).setText(fragment.channelInfo.getValue().webAddress);
			} else if (!fragment.channelInfo.getValue().isOwner) {
				fragment.rootView.findViewById(R.id.website_section).setVisibility(View.GONE);
				fragment.rootView.findViewById(R.id.website_divider).setVisibility(View.GONE);
			}
			Button detailsButton = (Button) fragment.rootView.findViewById(R.id.channel_details_button);
			ImageView detailsButtonDivider = (ImageView) fragment.rootView.findViewById(R.id.channel_details_button_divider);
			// The contact edit button and its divider are shown only to owners.
			if (fragment.channelInfo.getValue().isOwner) {
				detailsButton.setVisibility(View.VISIBLE);
				detailsButtonDivider.setVisibility(View.VISIBLE);
			} else {
				detailsButton.setVisibility(View.GONE);
				detailsButtonDivider.setVisibility(View.GONE);
			}
			GridLayout locationSection = (GridLayout) fragment.rootView.findViewById(R.id.location_section);
			if (fragment.channelInfo.getValue().isOwner) {
				locationSection.setVisibility(View.VISIBLE);
				fragment.countrySpinner = (Spinner) fragment.rootView.findViewById(R.id.channel_details_countries);
				ArrayList<String> countries = new ArrayList<>(Arrays.asList(fragment.getResources().getStringArray(R.array.country_names)));
				SpinnerAdapter countryAdapter = new SpinnerAdapter(fragment.channelActivity, fragment.getString(R.string.channel_location),
						countries);
				fragment.countrySpinner.setAdapter(countryAdapter);
				SpinnerItemSelectedListener selectionListener = new SpinnerItemSelectedListener(countryAdapter, new NoOpIntListener(fragment));
				fragment.countrySpinner.setOnItemSelectedListener(selectionListener);
				try {
					// getString throws JSONException when the location has no country; the error
					// is logged and the spinner keeps its default position. An index outside the
					// country list is logged instead of selected.
					fragment.countryIndex = CountryCodes.indexOf(fragment.channelInfo.getValue().location.getString(fragment.countryKey));
					if (fragment.countryIndex < 0 || fragment.countryIndex >= countries.size()) {
						BbmLog.logError(new IndexOutOfBoundsException("Country code index out of bounds: "
								+ fragment.countryIndex));
					} else {
						fragment.countrySpinner.setSelection(fragment.countryIndex);
					}
				} catch (JSONException e) {
					BbmLog.logError(e);
				}
				fragment.countrySpinner.setVisibility(View.VISIBLE);
				JSONObject location = fragment.channelInfo.getValue().location;
				boolean locationEmpty = true;
				TextView addressView = (TextView) fragment.rootView.findViewById(R.id.address);
				// optString with a "" default lets missing keys through without throwing, unlike
				// the getString above.
				if (!StringUtil.isBlank(location.optString(fragment.addressKey, ""))) {
					locationEmpty = false;
					addressView.setText(location.optString(fragment.addressKey));
					addressView.setVisibility(View.VISIBLE);
				} else {
					addressView.setVisibility(View.GONE);
				}
				TextView cityView = (TextView) fragment.rootView.findViewById(R.id.city);
				if (!StringUtil.isBlank(location.optString(fragment.cityKey, ""))) {
					locationEmpty = false;
					cityView.setText(location.optString(fragment.cityKey));
					cityView.setVisibility(View.VISIBLE);
				} else {
					cityView.setVisibility(View.GONE);
				}
				TextView countryView = (TextView) fragment.rootView.findViewById(R.id.country);
				String countryCode = location.optString(fragment.countryKey, "");
				if (!StringUtil.isBlank(countryCode)) {
					String countryName = CountryCodes.getCountryName(fragment.channelActivity, countryCode);
					// Falls back to the raw code when no country name is found for it.
					countryView.setText(countryName == null ? countryCode : countryName);
					countryView.setVisibility(View.VISIBLE);
					locationEmpty = false;
				} else {
					countryView.setVisibility(View.GONE);
				}
				// If address, city and country are all blank, the whole location section is
				// hidden, even for the owner.
				if (locationEmpty) {
					locationSection.setVisibility(View.GONE);
				}
			} else {
				locationSection.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Private channels have the QR code action removed from slot 0, and public ones have it added
	 * at index 0.
	 */
	static void updateFooterActions(ChannelDetailsFragment fragment) {
		if (fragment.channelInfo.getValue().isPrivate) {
			fragment.actionBar.removeAction(0);
		} else {
			fragment.actionBar.addAction(new ActionBarItem(fragment.channelActivity, R.drawable.qrcode, R.string.showbarcode), 0);
		}
	}

	/**
	 * Two request codes lead here. Code 1 with result code 10 carries an "imageUrl" extra; code 2
	 * is the cropper from AvatarClickListener, whose RESULT_OK carries a "path" extra. Both go to
	 * loadAvatar, and any other result is ignored.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 10) {
				String imageFileName = data.getStringExtra("imageUrl");
				if (imageFileName != null) {
					loadAvatar(imageFileName);
				}
			}
		}
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				String path = extras.getString("path");
				loadAvatar(path);
			}
		}
	}

	/**
	 * Starts the upload of the chosen image, then hides the avatar and its edit icon and shows the
	 * progress bar. It also sets avatarLoading so updateChannelDetails does not resize or reload
	 * the avatar during the upload.
	 */
	private void loadAvatar(String imageFileName) {
		ObservingImageView channelAvatar = (ObservingImageView) rootView.findViewById(R.id.channel_avatar);

		new AvatarUploadTask(this,this.getActivity(), channelAvatar, imageFileName, channelAvatar).execute();

		//Remove the old background image
		if (channelAvatar.getBackground() != null) {
			channelAvatar.setBackgroundDrawable(null);
		}
		channelAvatar.setVisibility(View.GONE);
		editAvatarView = (ImageView) rootView.findViewById(R.id.edit_channel_avatar);
		editAvatarView.setVisibility(View.GONE);
		avatarLoading = true;

		progressBar = (ProgressBar) rootView.findViewById(R.id.channel_details_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Long-press handlers for the PIN, phone, website and email. They are created with the
	 * fragment and attached in onCreateView.
	 */
	public final View.OnLongClickListener pinLongClickListener = new ChannelPinLongClickListener(ChannelDetailsFragment.this);

	public final View.OnLongClickListener phoneLongClickListener = new ChannelPhoneLongClickListener(ChannelDetailsFragment.this);

	public final View.OnLongClickListener websiteLongClickListener = new ChannelWebsiteLongClickListener(ChannelDetailsFragment.this);

	public final View.OnLongClickListener emailLongClickListener = new ChannelEmailLongClickListener(ChannelDetailsFragment.this);

	/**
	 * Builds or reuses the root view and wires the listeners that do not depend on channel data.
	 * Binding the channel data is left to updateChannelDetails.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the URI saved by onSaveInstanceState only when none was set before creation, so
		// a URI set by the host takes precedence.
		if(channelUri == null && savedInstanceState != null){
			channelUri = savedInstanceState.getString("mChannelUri");
		}
		BbmLog.logLifecycle("onCreateView", ChannelDetailsFragment.class);
		// The inflated view is kept across view recreation, so a later call reuses it with its
		// earlier contents.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_channel_details, container, false);
		}
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// New observers are made on every view creation; they are first started in onResume.
		channelObserver = new ConsentObserver(this);
		membershipObserver = new AllTimePostsLoader(this);


		// Handle screen touch gestures
		View msgFragView = rootView.findViewById(R.id.channel_details_root);
		// Touching or focusing the root area hides the soft keyboard.
		msgFragView.setOnTouchListener(new TouchHideKeyboardListener(ChannelDetailsFragment.this));
		msgFragView.setOnFocusChangeListener(new FocusHideKeyboardListener(ChannelDetailsFragment.this));
		final EditText phoneEditText = (EditText) rootView.findViewById(R.id.phone_edit_text);
		// The three contact edit fields get the same background and 15 px padding as the owner's
		// status field.
		phoneEditText.setBackgroundResource(R.drawable.edit_background);
		phoneEditText.setPadding(15, 15, 15, 15);
		final EditText emailEditText = (EditText) rootView.findViewById(R.id.email_edit_text);
		emailEditText.setBackgroundResource(R.drawable.edit_background);
		emailEditText.setPadding(15, 15, 15, 15);
		final EditText websiteEditText = (EditText) rootView.findViewById(R.id.website_edit_text);
		websiteEditText.setBackgroundResource(R.drawable.edit_background);
		websiteEditText.setPadding(15, 15, 15, 15);

		View b = rootView.findViewById(R.id.channel_details_button);
		b.setOnClickListener(new ShowContactEditsClickListener(ChannelDetailsFragment.this, b));

		// Register listeners


		rootView.findViewById(R.id.pin_section).setOnLongClickListener(pinLongClickListener);
		// Both the whole section and its value view use the same long-press handler.
		rootView.findViewById(R.id.phone_section).setOnLongClickListener(phoneLongClickListener);
		rootView.findViewById(R.id.channel_phone).setOnLongClickListener(phoneLongClickListener);
		rootView.findViewById(R.id.email_section).setOnLongClickListener(emailLongClickListener);
		rootView.findViewById(R.id.channel_email).setOnLongClickListener(emailLongClickListener);
		rootView.findViewById(R.id.website_section).setOnLongClickListener(websiteLongClickListener);
		rootView.findViewById(R.id.channel_website).setOnLongClickListener(websiteLongClickListener);
		return rootView;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other type is only logged. channelActivity then stays null for the
		// cropper, the image loader and the row inflation that use it.
		if (activity instanceof ChannelSlidingMenuActivity) {
			channelActivity = (ChannelSlidingMenuActivity)activity;
		} else {
			BbmLog.logError(new Exception("ChannelDetailsFragment may only be added to an activity of type ChannelChildActivity"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Observers run only while the fragment is resumed, and stats for channelUri are requested
		// again on each resume.
		channelObserver.start();
		membershipObserver.start();
		ChannelStatsRequester.requestChannelStats(channelUri);
		BbmLog.logLifecycle("onResume", ChannelDetailsFragment.class);
	}

	@Override
	public void onPause() {
		// Both observers are stopped before super.onPause, in the reverse order of onResume.
		channelObserver.stop();
		membershipObserver.stop();
		super.onPause();
		BbmLog.logLifecycle("onPause", ChannelDetailsFragment.class);
	}

	@Override
	public void onDestroy() {
		// A save task starts on every destroy; nothing here checks whether anything was edited.
		ChannelSaveTask saveChannel = new ChannelSaveTask(ChannelDetailsFragment.this);
		saveChannel.start();

		super.onDestroy();
		BbmLog.logLifecycle("onDestroy", ChannelDetailsFragment.class);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stored under the same key that onCreateView reads when channelUri is still null.
		savedInstanceState.putString("mChannelUri", channelUri);
		BbmLog.logLifecycle("onSaveInstanceState", ChannelDetailsFragment.class);
	}
}
