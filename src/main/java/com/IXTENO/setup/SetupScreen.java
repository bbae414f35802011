package com.IXTENO.setup;

/**
 * Each screen names the activity class that shows it. Loading and pending share LoadingActivity.
 */
public enum SetupScreen
{
	/* Loading screen. */
	STATE_LOADING("com.IXTENO.setup.LoadingActivity"),
	/* Pending screen, shown by the loading activity. */
	STATE_PENDING("com.IXTENO.setup.LoadingActivity"),
	/* Upgrade needed screen. */
	STATE_UPGRADE("com.IXTENO.setup.UpgradeActivity"),
	/* Device switch screen. */
	STATE_DEVICE_SWITCH("com.IXTENO.setup.DeviceSwitchActivity"),

	STATE_PYK_ADD_FRIENDS("com.IXTENO.setup.PykAddFriendsActivity"),

	/* Invite friends screen. */
	STATE_PYK_INVITE("com.IXTENO.setup.PykInviteFriendsActivity"),
	/* Contact list access prompt screen. */
	STATE_CONTACT_LIST_ACCESS_PROMPT("com.IXTENO.setup.ContactListAccessPromptActivity"),

	/* What's new screen. */
	STATE_WHATS_NEW("com.IXTENO.setup.WhatsNewActivity"),

	/* BBID error screen. */
	STATE_BBID_ERROR("com.IXTENO.setup.SetupBbidErrorActivity"),
	/* Setup error screen. */
	STATE_ERROR("com.IXTENO.setup.SetupErrorActivity"),

	/* Main UI. */
	STATE_MAIN_UI,

	/* BBID Registration. */
	STATE_BBID_REGISTRATION("com.IXTENO.setup.LoginWrapperActivity"),

	/* In App Upgrade Activity */
	STATE_INAPP_UPGRADE("com.IXTENO.ui.activities.InAppUpgradeActivity");

	/**
	 * Fully qualified class names, so moving or renaming an activity also requires updating its
	 * string here.
	 */
	String activityClassName;

	/**
	 * Gives an empty class name. Only STATE_MAIN_UI uses this constructor.
	 */
	private SetupScreen()
	{
		activityClassName = "";
	}

	private SetupScreen(String activityClassName)
	{
		this.activityClassName = activityClassName;
	}
}
