/*
 * Shows one group picture full screen with its comment thread, an emoticon-capable comment input,
 * a footer share action and a sliding side menu. onCreate reads the picture URI, zero-based index
 * and group size from the intent, then wires the views to small listener classes that call back
 * into the static helpers here to toggle controls, send comments or open the menu. onResume starts
 * the group, picture and conversation observers and the comment adapter and restarts the hide
 * timer; onPause stops them and clears the notification conversation key. Comment, read-marker and
 * delete requests all go to the client model through send.
 */
package com.IXTENO.ui.activities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupPictureCommentAddRequest;
import com.IXTENO.group.GroupClearSplatPictureComments;
import com.IXTENO.group.GroupPictureDeleteRequest;
import com.IXTENO.group.GroupClearSplatPicture;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.Picture;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.EmoticonInputPanel;
import com.IXTENO.ui.EmoticonPanelViewLayout;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SendEditText;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.DateUtilsCompat;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.conversation.ConversationLoadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupPictureCommentsActivity extends BaseGroupConversationActivity {
	/**
	 * Stays null until createDeleteMenuItem runs; populateMenu adds a bottom delete entry only
	 * when this is set, and onDestroy clears it.
	 */
	SlidingMenuItemData deleteMenuItem = null;

	String groupName;
	String pictureUri;
	String pictureText;
	String commentSenderName;

	int groupSize;
	int pictureNumber;
	/**
	 * Row of the comment list that onMenuClosed unchecks.
	 */
	int selectedPosition;

	ListView commentList;
	ImageView commentButton;
	ImageView likeButton;
	SendEditText messageInput;
	EmoticonInputPanel inputPanel;
	FooterActionBar footerActionBar;

	LinearLayout descriptionLayout;
	TextView rollCountText;
	TextView captionText;
	TextView dateAddedText;
	TextView commentCountText;

	Picture groupPicture;
	ConversationLoadTask imageLoaderState;
	boolean pendingShare = false, pendingLike = false;

	GroupCommentAdapter commentAdapter;

	final Handler uiHandler = new Handler();

	/**
	 * Created with the activity; onCreate replaces it only if null, and onDestroy cancels and
	 * nulls it.
	 */
	private Timer captionTimer = new Timer();
	private TimerTask captionHideTask;

	private final ObservableMonitor pictureObserver = new PictureRollLoadTask(this);
	private final AutoMonitor conversationObserver = new DeleteRightsCheck(this);
	final AutoMonitor deletePictureCheck = new DeletePictureDialogCheck(this);
	private final ObservableMonitor groupObserver = new GroupPictureLoadTask(this);
	private final PanelCallbacks footerListener = new SlideMenuCallback(this);

	private final View.OnTouchListener touchListener = new CommentTouchListener(this);

	/**
	 * Replaced by a fresh Timer on every restartHideTimer call and set to null by stopHideTimer.
	 */
	private Timer hideTimer;
	private final OnSlideMenuItemSelectedListener slideMenuListener = new SlideMenuItemListener(this);

	/**
	 * Builds the delete entry that populateMenu places at the bottom of the side menu.
	 */
	static void createDeleteMenuItem(GroupPictureCommentsActivity activity) {
		activity.deleteMenuItem = new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete),
						activity.getString(R.string.group_delete_picture), null);
	}

	/**
	 * Puts the picture's caption text on the clipboard as plain text labelled "simple text".
	 */
	static void copyPictureText(GroupPictureCommentsActivity activity) {
		ToastUtil.copyToClipboard(activity, ClipData.newPlainText("simple text", activity.pictureText));
	}

	static void buildMenu(GroupPictureCommentsActivity activity, SlideMenuFragment slideMenuFragment) {
		activity.populateMenu(slideMenuFragment);
	}

	/**
	 * Footer, description, text input and emoticon panel share one visibility, while the comment
	 * list is hidden in both cases. An open lower emoticon panel is collapsed first, and menu
	 * touch interception follows the visible flag.
	 */
	static void setControlsVisible(GroupPictureCommentsActivity activity, boolean visible) {
		activity.footerActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (activity.inputPanel.isLowerPanelShown()) {
			activity.inputPanel.hideLowerPanel();
		}
		activity.descriptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		activity.commentList.setVisibility(View.GONE);
		activity.messageInput.setVisibility(visible ? View.VISIBLE : View.GONE);
		activity.inputPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(visible);
	}

	static void setFooterVisible(GroupPictureCommentsActivity activity, boolean visible) {
		// The footer is only toggled when neither device condition applies
		if (!ToastUtil.isHardwareKeyboardOpen(activity)
						&& !ToastUtil.isTablet(activity.getApplicationContext())) {
			activity.footerActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Empty input sends nothing. The text is not trimmed, so a comment of only spaces is still
	 * sent. On send the comment list is made visible and the field is cleared.
	 */
	static void sendComment(GroupPictureCommentsActivity activity) {
		String comment = activity.messageInput.getText().toString();
		if (!comment.isEmpty()) {
			activity.commentList.setVisibility(View.VISIBLE);
			GroupStoreBase store = Alaska.getModels().client;
			((GroupsModel) store).send(new GroupPictureCommentAddRequest(comment, activity.pictureUri));
			activity.messageInput.setText("");
		}
	}

	/**
	 * The secondary menu is rebuilt on each open, so send visibility and the like/unlike label
	 * match the current input and favorite state.
	 */
	static void openMenu(GroupPictureCommentsActivity activity) {
		activity.populateMenu(activity.secondaryMenuFragment);
		activity.inputPanel.hideLowerPanel();
		activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
	}

	/**
	 * groupPicture.timestamp is in seconds and is scaled to milliseconds for the date checks.
	 * Today gives a formatted time plus the adder's name, yesterday gives only the name, and older
	 * pictures give a day count.
	 */
	static String getDateAddedText(GroupPictureCommentsActivity activity) {
		Contact contact = Alaska.getModels().client.getGroupContact(activity.groupPicture.groupContactUri);
		long now = System.currentTimeMillis();
		long addedTime = activity.groupPicture.timestamp * 1000L;
		if (DateUtilsCompat.isToday(addedTime)) {
			return String.format(activity.getResources().getString(R.string.group_picture_added_today),
							DateUtilsCompat.formatDateRange(activity, activity.groupPicture.timestamp * 1000L, 257), contact.displayName);
		}
		if (DateUtilsCompat.isYesterday(addedTime)) {
			return String.format(activity.getResources().getString(R.string.group_picture_added_yesterday),
							contact.displayName);
		}
		// Number of days since the picture was added, counting today
		long days = (now - addedTime) / 86400000L + 1L;
		return String.format(activity.getResources().getString(R.string.group_picture_added_days),
						Long.valueOf(days), contact.displayName);
	}

	/**
	 * If either the picture or its comments are flagged as updated, both clear requests are sent,
	 * not just the one matching the flag.
	 */
	static void markPictureRead(GroupPictureCommentsActivity activity) {
		if (activity.groupPicture.isPictureUpdated || activity.groupPicture.isPictureCommentsUpdated) {
			GroupStoreBase store = Alaska.getModels().client;
			((GroupsModel) store).send(new GroupClearSplatPicture(activity.pictureUri));
			GroupStoreBase commentsStore = Alaska.getModels().client;
			((GroupsModel) commentsStore).send(new GroupClearSplatPictureComments(activity.pictureUri));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_picture_comments);
		final EmoticonPanelViewLayout root = (EmoticonPanelViewLayout) findViewById(R.id.activity_group_picture_comments_root);

		getActionBar().hide();

		Intent intent = getIntent();
		pictureUri = intent.getStringExtra("pictureUri");
		// The setup below runs only when finishIfFalse did not end the activity, that is, when a
		// non-empty pictureUri was supplied.
		if (!ToastUtil.finishIfFalse(this, pictureUri != null && !pictureUri.isEmpty(), "GroupPictureCommentsActivity invoked without group picture uri")) {

			// The intent index is zero-based and is stored one-based, so index 0 becomes picture 1
			// of groupSize.
			pictureNumber = intent.getExtras().getInt("pictureIndex") + 1;
			groupSize = intent.getExtras().getInt("pictureGroupSize");
			boolean showComments = intent.getExtras().getBoolean("pictureGroupShowComments");

			commentButton = (ImageView) findViewById(R.id.pic_to_comment);
			commentButton.setOnClickListener(new ToggleBarClickListener(this));
			likeButton = (ImageView) findViewById(R.id.pic_liking);
			footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
			footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_share, R.string.share), 0);
			footerActionBar.setFooterActionBarListener(footerListener);

			commentAdapter = new GroupCommentAdapter(this, Alaska.getModels().client.observePictureComments(pictureUri));
			commentList = (ListView) findViewById(R.id.pic_comment_list);
			// Always-scroll keeps the list pinned to the newest comment as the observed comments
			// change; onMenuClosed restores this mode.
			commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			commentList.setAdapter(commentAdapter);
			commentList.setSelection(commentAdapter.getCount() - 1);
			commentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			commentList.setVisibility(showComments ? ListView.VISIBLE : ListView.GONE);
			commentList.setOnItemLongClickListener(new CommentLongClickListener(this));
			commentList.setOnItemClickListener(new PictureCommentItemClickListener(this));

			root.setOnClickListener(new RootClickListener(this));
			inputPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panel);
			root.setEmoticonInputPanel(inputPanel);
			root.setLowerPanelVisibilityListener(new CommentsPanelVisibilityListener(this));

			messageInput = inputPanel.getMessageInput();
			// Caps the input at about four lines plus top and bottom padding. With 8px padding and
			// a 20px line height this gives 16 + 86 = 102px.
			messageInput.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2
											+ (int) (4.3f * messageInput.getLineHeight()));
			messageInput.setOnKeyListener(new PictureCommentEnterKeyListener(this));

			// Limits a comment to 256 characters.
			EditTextLimiter.setMaxLength(this.messageInput, 256);

			descriptionLayout = (LinearLayout) findViewById(R.id.pic_image_description_layout);
			rollCountText = (TextView) findViewById(R.id.pic_roll_count_text);
			dateAddedText = (TextView) findViewById(R.id.pic_date_added_text);
			captionText = (TextView) findViewById(R.id.pic_caption_text);

			// Fades the roll count in over 1.5 s, and fillAfter keeps it fully opaque afterwards.
			AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
			fadeInAnimation.setDuration(1500);
			fadeInAnimation.setFillAfter(true);
			rollCountText.startAnimation(fadeInAnimation);

			if (captionTimer == null) {
				captionTimer = new Timer();
			}
			// Cancelling any earlier task leaves only one caption fade-out pending.
			if (captionHideTask != null) {
				captionHideTask.cancel();
			}
			captionHideTask = new FadeOutTimerTask(this);
			// The fade-out task runs once, 4 s later, on the Timer's background thread.
			captionTimer.schedule(captionHideTask, 4000);

			commentCountText = (TextView) findViewById(R.id.group_pic_comment_count);
			commentCountText.setOnClickListener(new ToolbarToggleListener(this));
			setMenuListener(new PictureCommentsHardwareMenuListener(this));

			// Menu swiping starts off; onMenuOpened enables touch interception and onMenuClosed
			// turns it off again.
			slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
			menuSwipeEnabled = false;
		}
	}

	/**
	 * Decides whether the side menu shows its send item.
	 */
	final boolean hasMessageText() {
		return this.messageInput.length() > 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (captionTimer != null) {
			captionTimer.cancel();
		}
		captionTimer = null;
		captionHideTask = null;
		deleteMenuItem = null;
		if (commentList == null) {
			return;
		}

		commentList.setOnItemClickListener(null);
		commentList.setOnItemLongClickListener(null);

		commentButton.setOnTouchListener(null);

		messageInput.setOnFocusChangeListener(null);
		messageInput.setOnKeyListener(null);
		messageInput = null;

		inputPanel.setImageWorker(null);
		inputPanel.setStickerPickerListener(null);
		inputPanel.setOnCartClickedListener(null);
		inputPanel.setOnQuickShareActionSelectedListener(null);
		inputPanel.releaseViews();
		inputPanel.removeAllViews();
		inputPanel = null;

		// The cast picks the setMenuListener overload that takes the sliding-menu listener type.
		setMenuListener((com.slidingmenu.lib.a.b) null);

		commentButton.setImageDrawable(null);
		likeButton.setImageDrawable(null);
	}

	@Override
	protected final void onMenuBack() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Alaska.getNotificationManager().setConversationUri(pictureUri + "picture");

		groupObserver.start();
		pictureObserver.start();
		conversationObserver.start();
		commentAdapter.resume();

		Alaska.getNotificationManager().refresh();
		// Each resume restarts the 4-second hide countdown.
		restartHideTimer();
	}

	@Override
	protected void onPause() {
		groupObserver.stop();
		pictureObserver.stop();
		conversationObserver.stop();
		deletePictureCheck.stop();
		inputPanel.hideLowerPanel();
		commentAdapter.pause();
		stopHideTimer();
		super.onPause();
		Alaska.getNotificationManager().setConversationUri((String) null);
	}

	/**
	 * A new item list is built on every call. The send item is visible only while the input has
	 * text. The like item reads groupPicture.favorite, so groupPicture must already be loaded when
	 * the menu is built.
	 */
	private void populateMenu(SlideMenuFragment slideMenuFragment) {
		// Sliding side menu for settings & controls
		List<SlidingMenuItemData> menuItems = new ArrayList<SlidingMenuItemData>();

		// Send a comment
		SlidingMenuItemData send = new SlidingMenuItemData(R.id.slide_menu_item_groups_comment_send,
						Integer.valueOf(R.drawable.selector_send_action),
						getString(R.string.group_send_comment), null);
		send.setVisible(hasMessageText());
		menuItems.add(send);

		// Like button
		String likeText = getString(groupPicture.favorite ?
						R.string.group_unlike_picture : R.string.group_like_picture);
		int likeIcon = groupPicture.favorite ?
						R.drawable.unlike_picture : R.drawable.like;
		final SlidingMenuItemData like = new SlidingMenuItemData(R.id.slide_menu_item_groups_picture_like,
						Integer.valueOf(likeIcon),
						likeText, null);
		menuItems.add(like);

		// Save picture
		SlidingMenuItemData save = new SlidingMenuItemData(R.id.slide_menu_item_groups_picture_save,
						Integer.valueOf(R.drawable.save_folder),
						getString(R.string.group_save_picture), null);
		menuItems.add(save);

		// Set as option
		SlidingMenuItemData set_as = new SlidingMenuItemData(R.id.slide_menu_item_groups_picture_set_as,
						Integer.valueOf(R.drawable.ic_overflow_set_as),
						getString(R.string.set_as), null);
		menuItems.add(set_as);

		// Send the picture to external place(s)
		SlidingMenuItemData share = new SlidingMenuItemData(R.id.slide_menu_item_groups_picture_share,
						Integer.valueOf(R.drawable.ic_tab_share),
						getString(R.string.share), null);
		menuItems.add(share);

		// Access group settings
		SlidingMenuItemData groups_settings = new SlidingMenuItemData(R.id.slide_menu_item_groups_settings,
						Integer.valueOf(R.drawable.ic_groups_settings),
						getString(R.string.slide_menu_group_settings), null);
		menuItems.add(groups_settings);

		// This sets menu items we just defined in the fragment
		slideMenuFragment.setMenuItems(menuItems, null, null);

		// The delete item, if present, goes at the bottom of the menu
		if (deleteMenuItem != null) {
			slideMenuFragment.setBottomItem(deleteMenuItem);
			slideMenuFragment.setBottomItemClickListener(new SlideMenuBottomClickListener(this));
		}

		// Set listener for side menu (callback to handle click events)
		slideMenuFragment.itemSelectedListener = slideMenuListener;
	}

	/**
	 * Passes the SD-card flag through in the delete request, then shows a toast and closes the
	 * activity without waiting for a reply.
	 */
	public final void deletePicture(boolean deleteFromSDCard) {
		Alaska.getModels().client.send(new GroupPictureDeleteRequest(deleteFromSDCard, pictureUri));
		ToastUtil.showToast(this, getString(R.string.picture_deleted));
		finish();
	}

	/**
	 * A new Timer is created each time because a cancelled java.util.Timer cannot schedule again.
	 * HideStatusTimerTask fires after 4000 ms.
	 */
	final void restartHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		hideTimer = new Timer();
		hideTimer.schedule(new HideStatusTimerTask(this), 4000);
	}

	/**
	 * Looks up the picture by pictureUri and groupUri and copies its full-size file to share.jpg.
	 * It then offers the file through an ACTION_SEND chooser with the group and picture URIs as
	 * extras, and returns silently if the copy fails.
	 */
	public final void sharePicture() {
		Picture picture = Alaska.getModels().client.getGroupPicture(pictureUri, groupUri);

		Intent share = new Intent();
		String xPath = picture.picturePathFullsize;
		File xFile = copyForSharing(xPath);
		if (xFile == null) {
			return;
		}
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(xFile));
		share.putExtra("picturePath", Uri.fromFile(xFile).toString());
		share.putExtra("groupUri", groupUri);
		share.putExtra("pictureUri", pictureUri);
		share.setType("image/jpeg");
		if (xFile != null) {
			startActivity(Intent.createChooser(share, getResources().getText(R.string.group_share_picture)));
		}
	}

	/**
	 * Returns null when external storage is not mounted or the copy throws. Every call overwrites
	 * the same share.jpg in the external storage root.
	 */
	private static File copyForSharing(String iPath) {
		// Copy the picture to share.jpg on external storage so it can be shared
		File iFile = new File(iPath);
		File fFile = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			fFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/share.jpg");
		}
		if (fFile == null) {
			return null;
		}
		FileChannel iC = null;
		FileChannel fC = null;
		try {
			iC = new FileInputStream(iFile).getChannel();
			fC = new FileOutputStream(fFile).getChannel();
			iC.transferTo(0, iC.size(), fC);
		}
		catch (FileNotFoundException fnfE) {
			fnfE.printStackTrace();
			fFile = null;
		}
		catch (IOException ioE) {
			ioE.printStackTrace();
			fFile = null;
		}
		finally {
			// Failures while closing the channels are only logged, and the copied file is still
			// returned.
			try {
				if (iC != null) {
					iC.close();
				}
				if (fC != null) {
					fC.close();
				}
			}
			catch (IOException ioeE) {
				ioeE.printStackTrace();
			}
		}
		return fFile;
	}

	@Override
	protected final void onMenuClosed() {
		super.onMenuClosed();
		commentList.setItemChecked(selectedPosition, false);
		commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
	}

	/**
	 * Cancels the pending hide task and nulls the timer, so a later restartHideTimer starts fresh.
	 */
	final void stopHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		hideTimer = null;
	}

	@Override
	protected final void onMenuOpened() {
		super.onMenuOpened();
		slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(true);
	}

}
