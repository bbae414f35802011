/*
 * Shows the user's PIN, or a status message in its place, using a layout inflated in the
 * constructor and wired to click listeners in onFinishInflate. setState maps the state through
 * PinStateSwitchMap.cases and sets the visibility of ten child views, choosing among hidden, not
 * created, not subscribed, plain PIN with share, custom PIN with or without friend link and icon,
 * and restoring with progress. Views are looked up only in onFinishInflate, so fields stay null
 * until then, and the setters and the visibility helper skip views that are missing.
 */
package com.IXTENO.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;

public final class ProfilePinView extends LinearLayout {

	private TextView titleLabel;
	private Button copyPinButton;
	private Button sharePinButton;
	private TextView notCreatedText;
	TextView pinText;
	private ColorStateList defaultPinTextColors;
	/**
	 * pin starts empty and changes only through setPin, and only once pinText has been found.
	 */
	String pin = "";
	int state = PinState.NONE;
	Context context;
	private TextView friendLabel;
	private TextView friendLinkLabel;
	private TextView restoringText;
	private ProgressBar progressBar;
	public ImageView iconView;
	AutoMonitor pinObserver = new PinSubscriptionCheckTask(this);
	OnClickListener shareButtonClickListener;

	// opens the shop page of the custom pin
	void openCustomPinShop() {
		// An IllegalStateException is logged as an error and a missing handler activity as a
		// warning; in both cases nothing else happens.
		final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bbm://shop/item/custom_pin"));
		try {
			context.startActivity(intent);
		} catch (final IllegalStateException e) {
			BbmLog.logError(e);
		} catch (final ActivityNotFoundException e) {
			BbmLog.logWarningMessage("Unable to launch custom pin");
		}
	}

	public ProfilePinView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Children are attached to this layout now, but their fields are filled only in
		// onFinishInflate, which runs when this view itself comes from XML.
		LayoutInflater.from(context).inflate(R.layout.view_profile_pin, this, true);

	}

	@Override
	protected final void onFinishInflate() {
		super.onFinishInflate();

		notCreatedText = (TextView) findViewById(R.id.pin_not_created_textview);
		notCreatedText.setOnClickListener(new PinRefreshClickListener(this));

		restoringText = (TextView) findViewById(R.id.pin_restoring_textview);

		titleLabel = (TextView) findViewById(R.id.pin_title_label);
		pinText = (TextView) findViewById(R.id.pin_textview);
		// The original text colours are kept so the plain-PIN states can restore them after a
		// custom-PIN state has recoloured the text.
		defaultPinTextColors = pinText.getTextColors();

		sharePinButton = (Button) findViewById(R.id.share_pin_button);
		sharePinButton.setOnClickListener(new ForwardingClickListener(this));

		copyPinButton = (Button) findViewById(R.id.copy_pin_button);
		copyPinButton.setOnClickListener(new CopyPinClickListener(this));

		iconView = (ImageView) findViewById(R.id.profile_pin_icon_view);

		friendLabel = (TextView) findViewById(R.id.custom_pin_friend_label);
		friendLinkLabel = (TextView) findViewById(R.id.custom_pin_friend_label_link);
		friendLinkLabel.setOnClickListener(new PinActionClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.custom_pin_progress);

	}

	public final void setTitle(final String title) {
		if (titleLabel != null) {
			titleLabel.setText(title);
		}
	}

	public final void setPin(final String value) {
		// When pinText has not been found, the value is dropped and the pin field is also left
		// unchanged.
		if (pinText != null) {
			pin = value;
			pinText.setText(pin);
		}
	}

	public final void setShareButtonClickListener(final OnClickListener listener) {
		shareButtonClickListener = listener;
	}

	public final void resetIcon() {
		if (iconView != null) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.profile_pin_icon));
		}
	}

	public final void setState(final int stateParam) {
		state = stateParam;
		// state minus one indexes the table, so state must be at least 1 and within the table's
		// length, or the array access throws. Any table value other than 1 through 7 takes the
		// default branch, which shows the not-subscribed message. For example, a table entry of 7
		// hides everything except the restoring text and the progress bar.
		switch (PinStateSwitchMap.cases[state - 1]) {
		case 1:
			setViewVisibility(titleLabel, View.GONE);
			setViewVisibility(pinText, View.GONE);
			setViewVisibility(copyPinButton, View.GONE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(notCreatedText, View.GONE);
			setViewVisibility(friendLabel, View.GONE);
			setViewVisibility(friendLinkLabel, View.GONE);
			setViewVisibility(restoringText, View.GONE);
			setViewVisibility(progressBar, View.GONE);
			setViewVisibility(iconView, View.GONE);

			break;
		default:
			setViewVisibility(titleLabel, View.GONE);
			setViewVisibility(pinText, View.GONE);
			setViewVisibility(copyPinButton, View.GONE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(notCreatedText, View.VISIBLE);
			setViewVisibility(friendLabel, View.GONE);
			setViewVisibility(friendLinkLabel, View.GONE);
			setViewVisibility(restoringText, View.GONE);
			setViewVisibility(progressBar, View.GONE);
			setViewVisibility(iconView, View.GONE);
			if (notCreatedText != null) {
				notCreatedText.setText(Alaska.getInstance().getString(R.string.custom_pin_not_subscribed));
			}

			break;
		// Unlike the default branch, this one shows notCreatedText with whatever text it already
		// holds.
		case 2:
			setViewVisibility(titleLabel, View.GONE);
			setViewVisibility(pinText, View.GONE);
			setViewVisibility(copyPinButton, View.GONE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(notCreatedText, View.VISIBLE);
			setViewVisibility(friendLabel, View.GONE);
			setViewVisibility(friendLinkLabel, View.GONE);
			setViewVisibility(restoringText, View.GONE);
			setViewVisibility(progressBar, View.GONE);
			setViewVisibility(iconView, View.GONE);

			break;
		// Values 3 and 4 share the plain-PIN layout, with both the copy and share buttons shown.
		case 3:
		case 4:
			setViewVisibility(titleLabel, View.VISIBLE);
			setViewVisibility(pinText, View.VISIBLE);
			setViewVisibility(copyPinButton, View.VISIBLE);
			setViewVisibility(sharePinButton, View.VISIBLE);
			setViewVisibility(notCreatedText, View.GONE);
			setViewVisibility(friendLabel, View.GONE);
			setViewVisibility(friendLinkLabel, View.GONE);
			setViewVisibility(restoringText, View.GONE);
			setViewVisibility(progressBar, View.GONE);
			setViewVisibility(iconView, View.GONE);

			if (pinText != null) {
				pinText.setTextColor(defaultPinTextColors);
			}

			break;
		// Custom PIN with friend link and icon but no share. The colour set here is reset only by
		// the plain PIN state.
		case 5:
			setViewVisibility(titleLabel, View.VISIBLE);
			setViewVisibility(pinText, View.VISIBLE);
			setViewVisibility(copyPinButton, View.VISIBLE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(notCreatedText, View.GONE);
			setViewVisibility(friendLabel, View.VISIBLE);
			setViewVisibility(friendLinkLabel, View.VISIBLE);
			setViewVisibility(restoringText, View.GONE);
			setViewVisibility(progressBar, View.GONE);
			setViewVisibility(iconView, View.VISIBLE);

			if (pinText != null) {
				pinText.setTextColor(getResources().getColor(R.color.custom_pin_color));
			}

			break;
		// This is the same custom-PIN layout as case 5, but without the friend labels and the
		// icon.
		case 6:
			setViewVisibility(titleLabel, View.VISIBLE);
			setViewVisibility(pinText, View.VISIBLE);
			setViewVisibility(copyPinButton, View.VISIBLE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(notCreatedText, View.GONE);
			setViewVisibility(friendLabel, View.GONE);
			setViewVisibility(friendLinkLabel, View.GONE);
			setViewVisibility(restoringText, View.GONE);
			setViewVisibility(progressBar, View.GONE);
			setViewVisibility(iconView, View.GONE);

			if (pinText != null) {
				pinText.setTextColor(getResources().getColor(R.color.custom_pin_color));
			}

			break;
		case 7:
			setViewVisibility(titleLabel, View.GONE);
			setViewVisibility(pinText, View.GONE);
			setViewVisibility(copyPinButton, View.GONE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(notCreatedText, View.GONE);
			setViewVisibility(friendLabel, View.GONE);
			setViewVisibility(friendLinkLabel, View.GONE);
			setViewVisibility(restoringText, View.VISIBLE);
			setViewVisibility(progressBar, View.VISIBLE);
			setViewVisibility(iconView, View.GONE);

			break;
		}

	}

	public final int getState() {
		return state;
	}

	/**
	 * This helper skips null views, so setState can run before onFinishInflate without throwing.
	 */
	private static void setViewVisibility(final View view, final int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}

	}
}
