/*
 * Runs one group chat screen: a message list, an emoticon and sticker input panel, a footer Send
 * action, and an action-bar header with the group avatar, name, member count and typing status.
 * onCreate takes the conversation URI from the Intent or the saved state, builds the views and
 * image fetchers, and wires helper listeners that each hold this activity and call its
 * package-level members. onResume and onPause start and stop those observers in pairs, save the
 * draft text and steer notifications. A single picked or captured picture is staged by attachFile
 * and sent by sendMessage with the typed text as its caption. Several pictures are uploaded at
 * once by GroupPictureUploader on the app executor; pendingAttachmentPath, pictureBatchPaths and
 * picturePicked carry that state between the steps.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AttachmentView;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.EmoticonInputPanel;
import com.IXTENO.ui.EmoticonPanelViewLayout;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.LowerPanel;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.QuickShareBaseView;
import com.IXTENO.ui.QuickShareCameraView;
import com.IXTENO.ui.QuickShareSource;
import com.IXTENO.ui.ReusableListAdapter;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.channelpost.ConversationAdapter;
import com.IXTENO.ui.messages.StickerClickHandler;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.ui.views.QuickActionAttachmentsView;
import com.IXTENO.ui.views.AttachmentItem;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.Priority;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TextUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.conversation.ConversationLoadTask;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageUtils;
import com.IXTENO.util.grouppicture.GroupPictureUploader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GroupConversationActivity
        extends BaseGroupConversationActivity {
    private SharedPreferences preferences;
    final Handler uiHandler;
    /**
     * Posts the popup dismissal that dispatchTouchEvent schedules 3 seconds after a touch outside
     * the popup.
     */
    final Handler delayHandler;

    private ImageView dropShadow;

    private ViewGroup groupsHeaderContainer;
    private InlineImageTextView typingStatusView;

    /**
     * Created in onCreate with this conversation's URI; onPause cancels it, and each sent message
     * resets it.
     */
    DelayedActionScheduler conversationManager;

    ConversationLoadTask mediaHelper;

    GroupStoreBase groupStore;

    /** The conversation's group, set by GroupDataRefreshTask once it has loaded. */
    GroupSettings cache;

    boolean picturePending = false;
    /**
     * Path of the single staged attachment, set only by attachFile for a file that exists and
     * cleared by clearPendingAttachment; while it is non-empty and picturePicked is false, Send is
     * enabled even with no text.
     */
    String pendingAttachmentPath;

    EmoticonPanelViewLayout rootLayout;
    EmoticonInputPanel inputPanel;
    EditText messageInput;
    private AttachmentView attachmentView;

    private FooterActionBar footerActionBar;

    AvatarView groupAvatar;
    InlineImageTextView groupNameView;
    TextView memberCountView;

    /**
     * Loads the staged attachment's thumbnail at size 200 and is also handed to the message
     * presenter; its memory cache is turned off in onCreate.
     */
    private ImageFetcher fileImageWorker;

    /**
     * Loads stickers at twice the sticker message height by that height; it feeds the input
     * panel's sticker picker and the message presenter.
     */
    private ImageFetcher stickerImageWorker;
    /**
     * Started once at the end of onCreate; onPause stops it only while it is active, and onResume
     * restarts it only after such a stop.
     */
    private AutoMonitor presenceObserver;
    /**
     * Set when onPause stops presenceObserver, so onResume restarts only an observer that a pause
     * stopped.
     */
    private boolean presenceObserverPaused;
    /**
     * Started in onResume and stopped in onPause, so it runs only while the screen is in the
     * foreground.
     */
    private final ObservableMonitor secondaryDataListener;
    ConversationAdapter messageListPresenter;
    ListView messageList;
    ReusableListAdapter messageAdapter;
    final PlainTextCopyAction messageScrollListener;

    PopupWindow popupWindow;
    /**
     * Refreshes the group data that fills the cache field; it runs only between onResume and
     * onPause.
     */
    private final ObservableMonitor dataListener;
    /**
     * Paths of the pictures chosen for sending, kept across a restart through onSaveInstanceState.
     * For one picture it stays set next to pendingAttachmentPath, because sendMessage uploads this
     * array and not the single path.
     */
    private String[] pictureBatchPaths;
    /**
     * The last scheduled typing reset; restartTypingTimer cancels it before scheduling a new one.
     */
    TimerTask typingTimeoutTask;
    /**
     * Absent until the first restartTypingTimer call and set back to absent on pause, so a Timer
     * that was cancelled is never scheduled again.
     */
    com.google.common.base.Optional<Timer> typingTimer;

    private final View.OnClickListener clickListener;
    private final View.OnTouchListener touchListener;

    /**
     * The base class gets MainActivity.class. The final listener fields must be assigned here,
     * before onCreate attaches them to views.
     */
    public GroupConversationActivity() {
        super(MainActivity.class);

        this.protectedChecked = false;

        this.picturePending = false;
        this.messageListPresenter = null;
        this.typingTimer = com.google.common.base.Optional.absent();
        this.uiHandler = new Handler();
        this.delayHandler = new Handler();
        this.dismissRunnable = null;
        this.picturePicked = false;
        this.pictureBatchPaths = null;

        // Each helper gets this activity so its callbacks can reach the package-private fields and
        // methods below.
        this.clickListener = new GroupConversationRootClickListener(this);
        this.touchListener = new ConversationTouchListener(this);
        this.footerActionListener = new GroupConversationActionListener(this);
        this.dataListener = new GroupDataRefreshTask(this);
        this.quickShareListener = new QuickShareAdapter(this);
        this.inputTextWatcher = new MessageTextWatcher(this);
        this.inputKeyListener = new GroupEnterKeyListener(this);
        this.presenceObserver = new GroupConversationExitCheckTask(this);
        this.messageActionListener = new StickerMenuItemListener(this);
        this.secondaryDataListener = new DraftLoaderTask(this);
        this.slideMenuItemListener = new GroupConversationSlideMenuListener(this);
        this.eventListener = new GroupEmailChatAction(this, (byte) 0);
        this.messageScrollListener = new PlainTextCopyAction(this, (byte) 0);
    }

    /**
     * Wraps the text as plain-text ClipData under the label "simple text" and passes it to
     * ToastUtil to copy.
     */
    final void copyToClipboard(final String text) {
        ToastUtil.copyToClipboard(this, ClipData.newPlainText("simple text", text));
    }

    /**
     * Passes false as the forcing flag, so on a tablet that is not in landscape and has a lower
     * panel open the bars are left as they are.
     */
    final void updateBarsVisibility(final boolean visible) {
        this.setBarsVisible(visible, false);
    }

    /**
     * The items are rebuilt first so that the Send item's lock matches the current input; the
     * lower panel is closed before the secondary menu slides in.
     */
    final void showOptionsMenu() {
        this.showSlideMenu(this.secondaryMenuFragment);
        this.inputPanel.hideLowerPanel();
        this.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }

    /**
     * Builds the camera quick-share view; CameraSelectListener handles what the user picks there.
     */
    final QuickShareBaseView createCameraView() {
        final QuickShareCameraView cameraView = new QuickShareCameraView(this);
        cameraView.setOnQuickShareCameraListener(new CameraSelectListener(this));
        return cameraView;
    }

    /**
     * The attachments view offers one item, a photo, which AttachPictureClickListener handles.
     */
    final QuickShareBaseView createAttachmentsView() {
        final QuickActionAttachmentsView attachmentsView = new QuickActionAttachmentsView(this);
        attachmentsView.addAttachment(new AttachmentItem(R.drawable.selector_quick_attachment_photo,
                R.string.profile_icon_source_picture, new AttachPictureClickListener(this)));
        return attachmentsView;
    }

    final void takePicture() {
        // The sliding menu is closed before control passes to the camera app.
        this.slidingMenuHelper.slidingMenu.showContent(true);
        // The output Uri is kept in imageUri because the camera result Intent is not read. Request
        // code 4 sends the result to the camera case in onActivityResult.
        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        this.imageUri = ImageUtils.newPictureUri("image/jpeg");
        intent.putExtra("output", this.imageUri);
        // If no app can take the picture, the error is logged and nothing else happens; imageUri
        // still holds the new Uri.
        try {
            this.startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * Request code 3: the picker's "all_path" array is handled in onActivityResult.
     */
    final void pickPictures() {
        this.slidingMenuHelper.slidingMenu.showContent(true);
        this.startActivityForResult(ToastUtil.createImagePickIntent(this), 3);
    }

    /**
     * Both the hint and the typed text use the protected colour, so the input looks different
     * while protection is on.
     */
    final void showProtectedHint() {
        this.messageInput.setHint(R.string.hint_protected_enabled_chat);
        this.messageInput.setHintTextColor(this.getResources().getColor(R.color.protected_text_color));
        this.messageInput.setTextColor(this.getResources().getColor(R.color.protected_text_color));
    }

    // Refreshes the typing status and schedules its reset after 30 seconds.
    final void restartTypingTimer() {
        this.updateWritingStatus();
        // Each call moves the reset to 30 seconds after the latest call. For example, calls at 0 s
        // and 20 s leave one pending reset at 50 s, because the task from the first call is
        // cancelled.
        if (!this.typingTimer.isPresent()) {
            this.typingTimer = com.google.common.base.Optional.of(new Timer());
        }
        if (this.typingTimeoutTask != null) {
            this.typingTimeoutTask.cancel();
        }
        this.typingTimeoutTask = new GroupConversationRefreshTask(this);
        this.typingTimer.get().schedule(this.typingTimeoutTask, 30000L);
    }

    /**
     * True only when the last adapter position is visible. With 10 items and last visible position
     * 9 it returns true; at position 8 it returns false; an empty or missing list gives false.
     */
    final boolean isScrolledToBottom() {
        if (this.messageList != null) {
            final int lastVisiblePosition = this.messageList.getLastVisiblePosition();
            if (this.messageList.getCount() > 0 && lastVisiblePosition >= this.messageList.getCount() - 1) {
                return true;
            }
        }
        return false;
    }

    private final View.OnKeyListener inputKeyListener;

    /**
     * Runs the upload on the app executor so the UI thread never waits on it; text is null for a
     * batch that has no caption.
     */
    private void sendAttachments(final String[] paths, final String text) {
        GroupPictureUploader asyncHandler = new GroupPictureUploader(this, paths, this.groupUri, this.conversationUri, text);
        Alaska.getInstance().getExecutor().execute(asyncHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Alaska.getInstance();
        // Paired with stopActivityTimer in onPause, so the tracked time covers only foreground
        // time.
        Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInGroupDiscussion);

        // A new keyboard check task is started on every resume.
        AutoMonitor.start(new KeyboardPanelCheckTask(this));
        if (this.presenceObserverPaused) {
            this.presenceObserverPaused = false;
            this.presenceObserver.start();
        }
        this.secondaryDataListener.start();
        this.dataListener.start();
        // Caps the input at two paddings plus 4.3 lines. With padding 8 px and line height 20 px
        // the cap is 16 + 86 = 102 px, and longer text scrolls inside the box.
        this.messageInput.setMaxHeight(this.getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2 +
                (int) (4.3F * this.messageInput.getLineHeight()));
        this.messageInput.setOnFocusChangeListener(new MessageInputFocusListener(this));
        // Shared text replaces any draft and is then removed from the Intent, so a later resume
        // does not insert it again.
        if (this.getIntent().getStringExtra("sharedText") != null && !this.getIntent().getStringExtra("sharedText").isEmpty()) {
            this.messageInput.setText("");
            this.messageInput.append(this.getIntent().getStringExtra("sharedText"));
            this.getIntent().removeExtra("sharedText");
        }
        // A batch that arrived with the Intent or from saved state is handled here: one path is
        // staged like a fresh pick, and several are uploaded at once and cleared so they are not
        // sent twice.
        if (this.pictureBatchPaths != null && this.pictureBatchPaths.length > 0) {
            this.inputPanel.hideLowerPanel();
            if (this.pictureBatchPaths.length == 1) {
                if (this.pictureBatchPaths[0] != null) {
                    this.dismissPendingPopup();
                    this.inputPanel.hideLowerPanel();
                    this.attachFile(this.pictureBatchPaths[0]);
                }
            } else {
                this.sendAttachments(this.pictureBatchPaths, null);
                this.pictureBatchPaths = null;
                this.scrollToBottom();
            }
        }
        // Notifications are held back and the open conversation is recorded while this screen is
        // visible; onPause clears the URI again.
        Alaska.getNotificationManager().suspendNotifications();
        Alaska.getNotificationManager().setConversationUri(this.conversationUri);
        // The adapter is resumed here and paused in onPause.
        this.messageAdapter.resume();
        BbmLog.logPerformance("close", "GroupConversation");
    }

    @Override
    public void onPause() {
        this.secondaryDataListener.stop();
        // presenceObserver is started in onCreate, so it is stopped only if it is still active,
        // and then restarted in onResume.
        if (this.presenceObserver.active) {
            this.presenceObserver.stop();
            this.presenceObserverPaused = true;
        }
        this.dataListener.stop();
        this.eventListener.stop();
        this.messageAdapter.pause();
        this.inputPanel.hideLowerPanel();
        // Saves the typed text as the draft under the conversation URI before the screen leaves
        // the foreground.
        final String content = this.messageInput.getText().toString();
        Alaska.getContactModel().setValue(this.conversationUri, content);
        Alaska.getInstance();
        Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInGroupDiscussion);
        super.onPause();
        // A cancelled Timer cannot schedule again, so it is dropped and restartTypingTimer makes a
        // fresh one.
        if (this.typingTimer.isPresent()) {
            this.typingTimer.get().cancel();
        }
        this.typingTimer = com.google.common.base.Optional.absent();
        this.conversationManager.cancel();
        Alaska.getNotificationManager().setConversationUri((String) null);
        ((GroupStoreBase) Alaska.getContactModel()).send(GroupStore.clearSplatConversation(this.conversationUri));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.stickerImageWorker != null) {
            this.stickerImageWorker.clearActivity(this);
            this.stickerImageWorker = null;
        }
        if (this.fileImageWorker != null) {
            this.fileImageWorker.clearActivity(this);
            this.fileImageWorker = null;
        }
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        // The adapter is paused before it is destroyed, the same order onPause uses.
        if (this.messageAdapter != null) {
            this.messageAdapter.pause();
            this.messageAdapter.destroy();
            this.messageAdapter = null;
        }
        if (this.messageList != null) {
            this.messageList.setOnItemLongClickListener(null);
        }
        // The presenter is unhooked from the list it observes and from its renderer so that
        // neither keeps a reference to this activity.
        if (this.messageListPresenter != null) {
            this.messageListPresenter.leftSelector = null;
            this.messageListPresenter.rightSelector = null;
            this.messageListPresenter.pendingSelector = null;
            ConversationAdapter presenter = this.messageListPresenter;
            presenter.messageList.removeObserver(presenter.changeListener);
            if (presenter.messageRenderer != null) {
                presenter.messageRenderer.clearActivity(presenter.activity);
                presenter.messageRenderer = null;
            }
            this.messageListPresenter = null;
        }
        // The listeners are removed before the field is dropped, so the EditText no longer calls
        // back into this activity.
        if (this.messageInput != null) {
            (this.messageInput).setOnFocusChangeListener(null);
            (this.messageInput).removeTextChangedListener(this.inputTextWatcher);
            (this.messageInput).setOnKeyListener(null);
            this.messageInput = null;
        }
        // The panel's workers and listeners are cleared before its views are released and removed.
        if (this.inputPanel != null) {
            this.inputPanel.setImageWorker(null);
            this.inputPanel.setStickerPickerListener(null);
            this.inputPanel.setOnCartClickedListener(null);
            this.inputPanel.setOnQuickShareActionSelectedListener(null);
            this.inputPanel.releaseViews();
            this.inputPanel.removeAllViews();
            this.inputPanel = null;
        }
    }

    /**
     * Nothing happens unless the trimmed text is non-empty or a staged attachment exists with
     * picturePicked false. The attachment branch uploads pictureBatchPaths with the trimmed text
     * as caption; the text branch sends the text untrimmed, so "  hi " goes out as "  hi ".
     */
    protected final void sendMessage() {
        if (this.messageInput.getText().toString().trim().length() != 0 ||
                (!TextUtils.isEmpty(this.pendingAttachmentPath) && !this.picturePicked)) {
            if (!TextUtils.isEmpty(this.pendingAttachmentPath) && !this.picturePicked) {
                this.sendAttachments(this.pictureBatchPaths, this.messageInput.getText().toString().trim());
                this.clearPendingAttachment();
            } else if (this.messageInput.getText().length() != 0) {
                ((GroupStoreBase) Alaska.getContactModel()).send(GroupStore.sendGroupMessage(this.conversationUri, this.messageInput.getText().toString()));
            }
            // After either branch the input is cleared, Send is disabled again, the list scrolls
            // down and the scheduler is reset.
            this.messageInput.setText("");
            this.updateSendButton();
            this.scrollToBottom();
            this.conversationManager.reset();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The Intent's URI comes first; the saved bundle is used only when the Intent has none.
        this.conversationUri = this.getIntent().getStringExtra("groupConversationUri");
        if ((this.conversationUri == null || this.conversationUri.isEmpty()) && bundle != null && !bundle.isEmpty()) {
            this.conversationUri = bundle.getString("groupConversationUri");
        }
        // Without a URI the activity finishes and returns here, so every field set later stays
        // null.
        if (ToastUtil.finishIfFalse(this, this.conversationUri != null && !this.conversationUri.isEmpty(), "No conversation URI specified in Intent")) {
            return;
        }
        // Same fallback as the URI: the Intent's batch first, then the saved state when the Intent
        // has none.
        this.pictureBatchPaths = this.getIntent().getStringArrayExtra("pictureBatchPaths");
        if ((this.pictureBatchPaths == null || this.pictureBatchPaths.length == 0) && bundle != null && !bundle.isEmpty()) {
            this.pictureBatchPaths = bundle.getStringArray("pictureBatchPaths");
        }
        this.setContentView(R.layout.activity_group_conversation);
        this.rootLayout = (EmoticonPanelViewLayout) this.findViewById(R.id.conversation_root);
        this.rootLayout.setOnTouchListener(this.touchListener);
        this.rootLayout.setOnClickListener(this.clickListener);
        this.dropShadow = (ImageView) this.findViewById(R.id.drop_shadow);
        this.footerActionBar = (FooterActionBar) this.findViewById(R.id.footer_action_bar);
        this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.selector_send_action, R.string.send), 0);
        this.footerActionBar.setFooterActionBarListener(this.footerActionListener);
        // Removing the window background avoids drawing a layer that the full-screen layout covers
        // anyway.
        this.getWindow().setBackgroundDrawable(null);
        final ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_group);
        // With every other flag cleared, only the custom group header is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.groupsHeaderContainer = (ViewGroup) actionBar.getCustomView().findViewById(R.id.groups_header_container);
        this.groupAvatar = (AvatarView) actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
        this.groupNameView = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
        this.typingStatusView = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_description);
        this.memberCountView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);
        this.groupsHeaderContainer.setOnClickListener(new GroupHeaderClickListener(this));
        // One CacheParams object is shared by both image fetchers.
        final CacheParams cacheParams = new CacheParams();
        cacheParams.setMemCacheSizePercent(0.25f);
        final CachedUrlLoader urlLoader = new CachedUrlLoader(this, this, true, 604800, Priority.MEDIUM);
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.conversation_sticker_message_height);
        (this.stickerImageWorker = new ImageFetcher(this, dimensionPixelSize * 2, dimensionPixelSize)).setHttpLoader(urlLoader);
        this.stickerImageWorker.setLoadingImage(R.drawable.sticker_placeholder_thumbnail);
        this.stickerImageWorker.memoryCacheEnabled = false;
        this.stickerImageWorker.setImageCache(cacheParams);
        (this.fileImageWorker = new ImageFetcher(this, 200)).memoryCacheEnabled = false;
        this.fileImageWorker.setLoadingImage(R.drawable.filetype_pic);
        this.fileImageWorker.setImageCache(cacheParams);
        // Layout changes of the root are reported to GroupConversationLayoutListener.
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GroupConversationLayoutListener(this));
        this.inputPanel = (EmoticonInputPanel) this.findViewById(R.id.emoticon_input_panel);
        this.inputPanel.setHasStickerPicker(true);
        this.inputPanel.setImageWorker(this.stickerImageWorker);
        this.inputPanel.setStickerPickerListener(new GroupStickerClickListener(this));
        this.inputPanel.setOnCartClickedListener(new GroupCartClickListener(this));
        this.inputPanel.setOnQuickShareActionSelectedListener(this.quickShareListener);
        // 3 is the quick-share action the panel selects by default.
        this.inputPanel.setDefaultSelectedQuickShareAction(3);
        this.inputPanel.setTimebombVisible(false);
        this.rootLayout.setEmoticonInputPanel(this.inputPanel);
        this.rootLayout.setLowerPanelVisibilityListener(new SlidingMenuStateListener(this));
        // The EditText belongs to the input panel; this activity only adds its watcher and key
        // listener to it.
        this.messageInput = this.inputPanel.getMessageInput();
        (this.messageInput).addTextChangedListener(this.inputTextWatcher);
        (this.messageInput).setOnKeyListener(this.inputKeyListener);
        // Input is limited to 2000 characters.
        EditTextLimiter.setMaxLength(this.messageInput, 2000);
        (this.messageListPresenter = new ConversationAdapter(this, this.conversationUri, this.groupUri)).touchListener = this.touchListener;
        this.messageListPresenter.leftSelector = this.stickerImageWorker;
        this.messageListPresenter.rightSelector = this.fileImageWorker;
        this.messageListPresenter.pendingSelector = this.messageActionListener;
        (this.messageAdapter = new ReusableListAdapter(this, this.messageListPresenter)).matchById = false;
        this.messageAdapter.animateNewViews = false;
        (this.messageList = (ListView) this.findViewById(R.id.list_messages)).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        this.messageList.setAdapter(this.messageAdapter);
        this.messageList.setOnTouchListener(this.touchListener);
        this.messageList.setOnScrollListener(new ConversationScrollListener(this));
        this.messageList.setOnItemLongClickListener(new GroupMessageLongClickListener(this));
        this.updateSendButton();
        this.setMenuListener(new HardwareMenuButtonListener(this));
        // Created after the views so it is ready for the first sendMessage; onPause cancels it.
        this.conversationManager = new DelayedActionScheduler(this.conversationUri, 1);
        final ImageButton imageButton = (ImageButton) this.findViewById(R.id.actionbar_start_meeting_button);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new StartMeetingClickListener(this));
        // A reply typed in a remote input, such as a notification reply on a wearable, is sent
        // straight away. The usage counter is raised and the screen navigates up without waiting
        // for the user.
        final Bundle remoteInputResults = RemoteInput.getResultsFromIntent(this.getIntent());
        if (remoteInputResults != null) {
            final CharSequence charSequence = remoteInputResults.getCharSequence("remoteInputVoice");
            if (!TextUtils.isEmpty(charSequence)) {
                final String replyText = TextUtil.cleanText(charSequence.toString());
                ((GroupStoreBase) Alaska.getContactModel()).send(GroupStore.sendGroupMessage(this.conversationUri, replyText));
                Alaska.getNotificationManager().suspendNotifications();
                final UsageTracker usageTracker = Alaska.getEventTracker();
                ++usageTracker.wearableQuickRepliesInGroup;
                BbmLog.logInfoMessage("Mixpanel wearableQuickReplyInGroupNumber update :" + usageTracker.wearableQuickRepliesInGroup);
                this.navigateUp();
            }
        }
        // This is started here, and restarted in onResume only if a pause stopped it first.
        this.presenceObserver.start();
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        final boolean b = this.inputPanel != null && this.inputPanel.getLowerPanelMode() != LowerPanel.None &&
                (this.inputPanel.getLowerPanelMode() == LowerPanel.Keyboard || this.inputPanel.getLowerPanelMode() == LowerPanel.KeyboardShowing);
        // In landscape the
        // action bar hides only when the lower panel is full screen, and the bars hide while the
        // keyboard is up.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.inputPanel.isLowerPanelShown()) {
                this.getActionBar().hide();
            } else {
                this.getActionBar().show();
            }
            if (b) {
                this.setBarsVisible(false, true);
            }
        } else if (configuration.orientation == 1) {
            this.getActionBar().show();
            final boolean b2 = ToastUtil.isTablet(this) && this.inputPanel != null && this.inputPanel.getLowerPanelMode() != LowerPanel.None;
            if (b && b2) {
                this.setBarsVisible(true, true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("groupConversationUri", this.conversationUri);
        if (this.pictureBatchPaths != null && this.pictureBatchPaths.length > 0) {
            bundle.putStringArray("pictureBatchPaths", this.pictureBatchPaths);
        }
    }

    Uri imageUri;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // Code 2 returns from a sticker purchase, 3 from the picture picker and 4 from the
            // camera.
            switch (requestCode) {
                case 2: {
                    // Opens the sticker picker on the pack that was just bought.
                    this.inputPanel.showPicker(intent.getStringExtra("purchasedStickerPackId"));
                    break;
                }
                case 3: {
                    if (intent == null) {
                        return;
                    }
                    final String[] stringArrayExtra = intent.getStringArrayExtra("all_path");
                    if (stringArrayExtra == null || stringArrayExtra.length == 0) {
                        return;
                    }
                    if (stringArrayExtra.length > 0) {
                        this.inputPanel.hideLowerPanel();
                    }
                    // One picture is staged so the user can add a caption, and it is also kept as
                    // the batch that sendMessage uploads; several pictures are uploaded at once
                    // with no caption and are not kept.
                    if (stringArrayExtra.length == 1) {
                        this.dismissPendingPopup();
                        this.inputPanel.hideLowerPanel();
                        this.attachFile(stringArrayExtra[0]);
                        this.pictureBatchPaths = stringArrayExtra;
                        break;
                    } else {
                        this.sendAttachments(stringArrayExtra, null);
                        this.scrollToBottom();
                        break;
                    }
                }
                case 4: {
                    // The camera result Intent is not read; the image is found through the Uri
                    // saved by takePicture.
                    Uri selectedImageUri = imageUri;
                    // Tells the media scanner about the new picture so other apps can find it.
                    ImageUtils.notifyMediaScanner(getApplicationContext(), selectedImageUri);
                    BbmLog.logDebugMessage("selectedImageUri " + StringUtil.toStringOrEmpty(selectedImageUri));
                    String path;
                    if (selectedImageUri != null) {
                        try {
                            final GroupConversationActivity instance = this;
                            // Turns the content Uri into a file path; if that fails, the error is
                            // logged and nothing is staged.
                            path = StorageUtils.getFilePath(instance, selectedImageUri);
                            final String[] pictureBatchPaths = {path};
                            dismissPendingPopup();
                            inputPanel.hideLowerPanel();
                            attachFile(pictureBatchPaths[0]);
                            this.pictureBatchPaths = pictureBatchPaths;
                        } catch (IOException e) {
                            BbmLog.logError(e);
                        }
                    }
                    break;
                }
            }
        }
    }

    String conversationUri;
    private boolean protectedChecked = false;

    /**
     * A path with no file behind it does nothing at all. Otherwise any earlier attachment view is
     * removed, the path is recorded, the thumbnail loads over a file-type icon, and the name and
     * formatted size are shown before Send is re-checked.
     */
    protected final void attachFile(final String pendingAttachmentPath) {
        final File file = new File(pendingAttachmentPath);
        if (file.exists()) {
            BbmLog.logInfoMessage("GroupConversationActivity:Length: " + file.length());
            inputPanel.attachmentPane.removeAllViews();
            attachmentView = new AttachmentView(this);
            attachmentView.setCancelButtonOnClickListener(new AttachmentDeleteClickListener(this));
            this.pendingAttachmentPath = pendingAttachmentPath;
            final int iconResource = FileCopier.getIconResource(pendingAttachmentPath);
            fileImageWorker.setLoadingImage(iconResource);
            fileImageWorker.loadImage(pendingAttachmentPath, attachmentView.getThumbnail());
            attachmentView.setPrimaryText(file.getName());
            attachmentView.setSecondaryText(FileCopier.formatFileSize(this, file.length()));
            setAttachmentShown(true);
            updateSendButton();
        }
    }

    /**
     * Runs only when a picture was picked and a popup is open; it closes the popup and clears the
     * staged attachment, leaving room for the new one.
     */
    private void dismissPendingPopup() {
        if (this.picturePicked && this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.clearPendingAttachment();
        }
    }

    private final PanelCallbacks footerActionListener;

    /**
     * Clears the staged path, the batch and the picked flag together so that sendMessage and
     * updateSendButton see no attachment.
     */
    protected final void clearPendingAttachment() {
        this.pictureBatchPaths = null;
        this.pendingAttachmentPath = null;
        this.picturePicked = false;
        this.setAttachmentShown(false);
        this.updateSendButton();
    }

    /**
     * Quick share is disabled while an attachment is shown, so only one can be staged at a time.
     */
    final void setAttachmentShown(final boolean b) {
        this.inputPanel.setQuickShareButtonEnabled(!b);
        if (b) {
            this.inputPanel.setAttachmentView(attachmentView);
        } else {
            this.inputPanel.attachmentPane.removeAllViews();
        }
    }

    /**
     * Non-null while a dismissal is scheduled; dispatchTouchEvent schedules no more while it is
     * set.
     */
    Runnable dismissRunnable;

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // Only an open popup with no dismissal already scheduled is checked.
        if (this.popupWindow != null && this.dismissRunnable == null) {
            final int[] array = new int[2];
            this.popupWindow.getContentView().getLocationOnScreen(array);
            final float n = array[0];
            final float n2 = array[1];
            final int measuredWidth = this.popupWindow.getContentView().getMeasuredWidth();
            final int measuredHeight = this.popupWindow.getContentView().getMeasuredHeight();
            final float rawX = motionEvent.getRawX();
            final float rawY = motionEvent.getRawY();
            // Screen coordinates are compared with the popup's bounds. For a popup at (100, 200)
            // that is 300 by 150 px, a touch at (50, 250) is left of 100, so it is outside and
            // dismissal is scheduled.
            if (rawX < n || rawX > n + measuredWidth || rawY < n2 || rawY > n2 + measuredHeight) {
                this.dismissRunnable =  new ToastDismissRunnable(this);

                this.delayHandler.postDelayed(this.dismissRunnable, 3000L);
            }
        }
        // The event is always passed on, so a touch outside the popup still reaches the screen
        // below.
        return super.dispatchTouchEvent(motionEvent);
    }

    final void updateSendButton() {
        // Same test as sendMessage: "   " keeps Send disabled, while "a" or a staged attachment
        // with picturePicked false enables it.
        this.footerActionBar.setActionEnabled(0, this.messageInput.getText().toString().trim().length() > 0 || (!TextUtils.isEmpty(this.pendingAttachmentPath) && !this.picturePicked));
    }

    boolean picturePicked;

    final void showSlideMenu(final SlideMenuFragment slideMenuFragment) {
        final ArrayList<SlidingMenuItemData> list = new ArrayList<SlidingMenuItemData>();
        final SlidingMenuItemData slidingMenuItemData = new SlidingMenuItemData(R.id.slide_menu_item_options_send, Integer.valueOf(R.drawable.selector_send_action), this.getString(R.string.slide_menu_send), null);
        // The Send item is locked only for empty input; any text, even whitespace, enables it.
        slidingMenuItemData.setLocked(this.messageInput.getText().length() == 0);
        list.add(slidingMenuItemData);
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_start_meeting, Integer.valueOf(R.drawable.ic_start_meeting), this.getString(R.string.start_meeting), null));
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_options_clear_chat, Integer.valueOf(R.drawable.ic_overflow_clear_chat), this.getString(R.string.group_conversation_slide_menu_clear_chat), null));
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_options_copy_chat, Integer.valueOf(R.drawable.ic_overflow_copy_chat), this.getString(R.string.group_conversation_slide_menu_copy_chat), null));
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_options_email_chat, Integer.valueOf(R.drawable.ic_overflow_email_chat), this.getString(R.string.group_conversation_slide_menu_email_chat), null));
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_options_chat_history, Integer.valueOf(R.drawable.ic_overflow_chat_history), this.getString(R.string.group_conversation_slide_menu_chat_history), null));
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_groups_settings, Integer.valueOf(R.drawable.ic_groups_settings), this.getString(R.string.slide_menu_group_settings), null));
        slideMenuFragment.setMenuItems(list, null, null);
        // The items are set first and the listener after them, so a selection is handled by
        // slideMenuItemListener.
        slideMenuFragment.itemSelectedListener = this.slideMenuItemListener;
    }

    private final OnSlideMenuItemSelectedListener slideMenuItemListener;

    private void setBarsVisible(final boolean b, final boolean b2) {
        // When b2 is true the bars always follow b. When it is false they are left alone on a
        // tablet that is not in landscape (orientation 2) while a lower panel is open.
        if (b2) {
            this.dropShadow.setVisibility(b ? View.VISIBLE : View.GONE);
            this.footerActionBar.setVisibility(b ? View.VISIBLE : View.GONE);
        } else {
            boolean b3;
            if (ToastUtil.isTablet(this) && this.inputPanel.getLowerPanelMode() != LowerPanel.None && this.getResources().getConfiguration().orientation != 2) {
                b3 = true;
            } else {
                b3 = false;
            }
            if (!b3) {
                this.dropShadow.setVisibility(b ? View.VISIBLE : View.GONE);
                this.footerActionBar.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }
    }

    final void updateWritingStatus() {
        final Conversation conversation = Alaska.getContactModel().getConversation(this.conversationUri);
        // The header changes only when the conversation's sync state is YES; otherwise the old
        // text stays.
        if (conversation.syncState == TriState.YES) {
            if (conversation.groupConversationStartedTyping != null && !conversation.groupConversationStartedTyping.isEmpty()) {
                // One typist gives their name plus the singular suffix. Typists A and B give "A,
                // B" plus the plural suffix; with none typing, the formatted conversation name
                // comes back.
                if (conversation.groupConversationStartedTyping.size() == 1) {
                    this.typingStatusView.setText(Alaska.getContactModel().getGroupContact(conversation.groupConversationStartedTyping.get(0)).displayName + this.getResources().getString(R.string.group_conversation_is_writing_a_message));
                } else {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(Alaska.getContactModel().getGroupContact(conversation.groupConversationStartedTyping.get(0)).displayName);
                    for (int i = 1; i < conversation.groupConversationStartedTyping.size(); ++i) {
                        sb.append(", ").append(Alaska.getContactModel().getGroupContact(conversation.groupConversationStartedTyping.get(i)).displayName);
                    }
                    sb.append(this.getResources().getString(R.string.group_conversation_are_writing_messages));
                    this.typingStatusView.setText(sb.toString());
                }
            } else {
                this.typingStatusView.setText(ConversationNameFormatter.formatName(this, conversation));
            }
        }
    }

    /**
     * The message view whose highlight onMenuClosed restores while highlightPending is set.
     */
    TextView highlightedTextView;
    boolean highlightPending;

    /**
     * Restores the normal message background and title colour, which removes the highlight.
     */
    final void applyHighlightStyle(final TextView textView) {
        textView.setBackgroundColor(this.getResources().getColor(R.color.conversation_message_body_bg));
        textView.setTextColor(this.getResources().getColor(R.color.listItemTitle));
    }

    @Override
    protected final void onMenuClosed() {
        super.onMenuClosed();
        // The highlight is undone only once per pending flag, and the menu items are rebuilt to
        // match the current input.
        if (this.highlightedTextView != null && this.highlightPending) {
            this.applyHighlightStyle(this.highlightedTextView);
            this.highlightPending = false;
            this.showSlideMenu(this.secondaryMenuFragment);
        }
    }

    private final TextWatcher inputTextWatcher;

    GroupEmailChatAction eventListener;

    @Override
    protected final boolean shouldUseSlidingMenu() {
        // The first call records whether the conversation is confirmed YES and returns true. Once
        // that is recorded, any later call returns false if the state has become NO. If the first
        // check was not YES the flag stays false, every call checks again, and the result is true.
        if (!this.protectedChecked) {
            this.protectedChecked = (Alaska.getContactModel().getConversationConfirmed(this.conversationUri) == TriState.YES);
        } else if (this.protectedChecked && Alaska.getContactModel().getConversationConfirmed(this.conversationUri) == TriState.NO) {
            return false;
        }
        return true;
    }

    final void scrollToBottom() {
        // The scroll is posted so it runs after pending list updates, and both checks skip it
        // after onDestroy.
        if (this.messageList != null && this.messageAdapter != null) {
            this.messageList.post(new GroupScrollToBottomRunnable(this));
        }
    }

    private final QuickShareSource quickShareListener;

    private final StickerClickHandler messageActionListener;
}
