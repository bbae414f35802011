package com.IXTENO.ui.activities;

import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.AdSendRequest;
import com.IXTENO.model.InviteToConferenceCommand;
import com.IXTENO.model.MessageStatus;
import com.IXTENO.model.MessageStatusCommand;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.BrirotoManager;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdType;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.call.CallManager;
import com.IXTENO.call.CallUiListener;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.StopAction;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ContentType;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.EntitlementKind;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.FileTransferAcceptCommand;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.UserKeyExchange;
import com.IXTENO.model.InvitationState;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RecallMessageCommand;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.TextMessageContextType;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.conversation.PartnerPayload;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.receiver.ConnectionCallback;
import com.IXTENO.receiver.ConnectionReceiver;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AttachmentView;
import com.IXTENO.ui.ReusableListAdapter;
import com.IXTENO.ui.ActionBarProgressHelper;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.EmoticonInputPanel;
import com.IXTENO.ui.EmoticonPanelViewLayout;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.LowerPanel;
import com.IXTENO.ui.ImageCropHelper;
import com.IXTENO.ui.QuickShareSource;
import com.IXTENO.ui.QuickShareBaseView;
import com.IXTENO.ui.QuickShareCameraView;
import com.IXTENO.ui.QuickShareBrirotoView;
import com.IXTENO.ui.QuickShareVoicenoteView;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.ui.dialogs.ProtectedKeyExchangeDialog;
import com.IXTENO.ui.dialogs.PassphraseResultListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.messages.ConversationAdapter;
import com.IXTENO.ui.messages.EphemeralViewState;
import com.IXTENO.ui.messages.CountdownRunnable;
import com.IXTENO.ui.messages.StickerClickCallback;
import com.IXTENO.ui.messages.MessageActionListener;
import com.IXTENO.ui.messages.MessageClickListener;
import com.IXTENO.ui.messages.MessageStatusListener;
import com.IXTENO.ui.messages.MessageEventListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.ui.views.PhoneContactAddOrBlock;
import com.IXTENO.ui.views.QuickActionAttachmentsView;
import com.IXTENO.ui.views.AttachmentItem;
import com.IXTENO.ui.widget.TechTipPopup;
import com.IXTENO.util.Priority;
import com.IXTENO.util.ThumbnailJsonUtil;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.SingleLocationListener;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.PartnerAppUtils;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.StorageWatcher;
import com.IXTENO.util.TextUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.conversation.EndChatTask;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageUtils;
import com.IXTENO.util.briroto.BrirotoUtils;
import com.IXTENO.util.briroto.ConversationBrirotoModel;
import com.IXTENO.util.vcard.RimPinEntry;
import com.IXTENO.util.vcard.VCardFile;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends SlidingMenuActivity {
    /**
     * Kept as strings so they can be compared with the context content type carried in intent
     * extras; partnerAppContentType is what onResume assigns when partner-app content arrives, and
     * what sendMessage, hasSendableContent and showUndoDeleteToast test contextContentType
     * against.
     */
    public static final String referencedBbmRecentUpdateType = TextMessageContextType.ReferencedBbmRecentUpdate.toString();
    public static final String partnerAppContentType = TextMessageContextType.PartnerAppContent.toString();
    PhoneContactAddOrBlock phoneContactAddBlock;
    View phoneContactAddBlockArea;
    TextView phoneContactText;
    Button phoneContactAddButton;
    private Button phoneContactBlockButton;
    View listHeaderView;
    AttachmentView attachmentView;
    PopupWindow actionPopup;
    /**
     * Set by sendMessage when the recall tip is due but the lower panel is open: the panel is
     * hidden first and this flag records that the tip is still waiting, until clearPendingUndo
     * resets it.
     */
    boolean pendingUndo;
    String pendingText;
    /**
     * Path of the attached local file, saved in onSaveInstanceState under attachment_path and
     * re-attached in onCreate after recreation; it is cleared by clearDraft and by an external
     * attachment result (request 8), and showUndoDeleteToast uses it to choose the undo message.
     */
    private String attachmentPath;
    EditText messageInput;
    /**
     * Reference context for the next message: onResume fills these from the matching intent
     * extras, and sendMessage either starts a share post or attaches the id and type to the text,
     * then resets the id and type to empty strings.
     */
    String contextContentId;
    String contextUserUri;
    String contextContentType;
    /**
     * showUndoDeleteToast moves partnerAppReceiverUri into lastPartnerAppReceiverUri and nulls it,
     * so hasSendableContent stops counting partner-app content until the receiver is put back.
     */
    String partnerAppReceiverUri;
    String lastPartnerAppReceiverUri;
    /**
     * Target file of a camera capture for request 7; it is kept across recreation under
     * parcelable_camera_file_uri so the result can still find the file after the activity is
     * rebuilt.
     */
    Uri cameraFileUri;
    StorageWatcher storageWatcher;
    ConversationBrirotoModel conversationSubscription;
    private ConnectionReceiver screenOnReceiver;
    private Drawable conversationBackground;
    View protectedHintPanel;
    TextView protectedHintText;
    ProtectedKeyExchangeDialog protectedHintController;
    boolean composingFlag;
    HashMap<String, String> partnerAppContent;
    String draftLastMessage;
    Value<ImageResult> pendingProfileResult;
    DerivedValue<Conversation> conversationInfoSource;
    LocationClient locationClient;
    String pendingLocationUri;
    private ImageFetcher stickerImageWorker;
    private ImageFetcher imageWorker;
    ImageFetcher sponsorImageWorker;
    /**
     * Created with the conversation URI in onCreate; reset after every accepted send, cancelled in
     * onPause, and its lastRunTime field backs isRecentlyTyping.
     */
    DelayedActionScheduler composeTimer;
    /**
     * When set, onMenuClosed restores the default title colours on titleTextView and clears the
     * flag.
     */
    boolean titleRefreshPending;
    /**
     * Text put on the clipboard by copyText and shown under the header of the message menu built
     * by showMessageMenu.
     */
    String copyableText;
    TextView titleTextView;
    ReusableListAdapter chatAdapter;
    AutoMonitor partnerAppRequest;
    com.b.a.a.i dropboxSession;
    AutoMonitor inviteResultTask;
    /**
     * Guards lockOrientation and unlockOrientation so savedOrientation is written once per lock
     * and restored once per unlock.
     */
    boolean orientationLocked;
    public ListView messageList;
    SharedPreferences sharedPreferences;
    public EmoticonInputPanel inputPanel;
    protected DerivedValue<Boolean> groupFlagSource;
    protected DerivedValue<Boolean> channelFlagSource;
    protected DerivedValue<Boolean> canInviteSource;
    protected DerivedValue<Boolean> recallAllowedSource;
    protected DerivedValue<Boolean> recallTipSource;
    protected DerivedValue<Optional<ContactProfile>> partnerAppConversationSource;
    protected DerivedValue<Optional<ContactRecord>> ephemeralSource;
    protected DerivedValue<Boolean> recallTipShownSource;
    protected DerivedValue<List<String>> pinListSource;
    protected DerivedValue<Optional<PendingContact>> contentSource;
    protected ObservableValue<Integer> orientationSource;
    BbmdsModel alaskaService;
    String conversationUri;
    EmoticonPanelViewLayout rootLayout;
    FooterActionBar footerActionBar;
    private ImageView dropShadow;
    /**
     * True while the undo toast from showUndoDeleteToast is up; sendMessage skips pending ads,
     * files, external attachments, context replies and partner-app content while it is set, and
     * clearDraft resets it.
     */
    boolean popupShowing = false;
    ImageButton quickShareButton = null;
    /**
     * Set to the inverse of attachment visibility by setAttachmentVisible; buildOptionsMenu shows
     * the suggest-contact item only while it is true.
     */
    boolean attachmentSendEnabled = true;
    boolean shareEnabled = true;
    /**
     * Holds the title helper when one exists; onDestroy resets that helper and sets the holder
     * back to absent.
     */
    final ObservableValue<Optional<ActionBarProgressHelper>> pendingProfileResultHolder = new ObservableValue<>(Optional.absent());
    ObservableValue<Boolean> overlayVisible = new ObservableValue<>(false);
    /**
     * Runs the delayed undo-popup dismissal, the quick-share reselection and the timebomb reset on
     * the main thread; onPause removes scrollToBottomTask from it.
     */
    final Handler mainHandler = new Handler();
    boolean conversationReady = false;
    public ConversationAdapter conversationAdapter = null;
    /**
     * Local file waiting to be sent; sendMessage sets it to null after sending, and clearDraft
     * sets it to an empty string, which the TextUtils.isEmpty checks treat the same as null.
     */
    String pendingFilePath = null;
    String pendingSharedAdId = null;
    /**
     * Message whose long-press menu is being built; showMessageMenu reads its fields directly, so
     * it must be set before that menu opens.
     */
    MessageInfo currentMessage = null;
    FileTransfer activeFileTransfer = null;
    private com.b.a.a.k pendingAttachment = null;
    private boolean protectedCheckDone = false;
    boolean selectionActive = false;
    /**
     * When true, showMessageMenu adds the resend item.
     */
    boolean canResend = false;
    String currentMessageText = "";
    /**
     * Ping throttle state read by canPingNow: the number of pings in the current window and the
     * uptime, in milliseconds, at which that window began; clearPingCount zeroes only the count.
     */
    int ephemeralAttemptCount = 0;
    long ephemeralWindowStart = 0L;
    /**
     * Last ping menu item made by buildOptionsMenu, kept so its visibility can be changed after
     * the menu is built.
     */
    Optional<SlidingMenuItemData> pingItemOptional = Optional.absent();
    Optional<SlidingMenuItemData> recallItemOptional = Optional.absent();
    /**
     * Holds whether a timed send applies to the pending content: setAttachmentVisible sets it true
     * for image attachments or when the attachment is hidden and false for other files, and
     * sendMessage and attachFiles check it before sending with a view time.
     */
    ObservableValue<Boolean> screenOnListener = new ObservableValue<>(true);
    /**
     * Given to the input panel in onCreate as its timeable-content flag; setAttachmentVisible sets
     * it true for image attachments and false for other files only while the input text is empty.
     */
    ObservableValue<Boolean> hasTimedContent = new ObservableValue<>(false);
    /**
     * Set when the viewer result (request 9) asks to reopen quick share; clearQuickShareOpen
     * resets it.
     */
    boolean quickShareVoiceNoteOpen = false;
    /**
     * protectedPanelShown is set once initProtectedHint has found the hint views;
     * ephemeralPanelShown caches the last isProtectedChatActive result so updateProtectedState
     * reports only changes.
     */
    boolean protectedPanelShown = false;
    boolean ephemeralPanelShown = false;
    private final ConnectionCallback screenOnCallback = new ConversationReceiverCallback(this);
    /**
     * Set by requestProfileRefresh; the next onResume clears it and marks the conversation read
     * once.
     */
    boolean profileRefreshPending = false;
    private final QuickShareSource quickShareActionListener = new QuickActionProvider(this);
    private final GooglePlayServicesClient.ConnectionCallbacks locationConnectionCallbacks = new LocationConnectionCallbacks(this);
    private final GooglePlayServicesClient.OnConnectionFailedListener locationConnectionFailedListener = new ConnectionFailedListener(this);
    final ShuntListener messageUpdateListener = new ListAddMessageListener(this);
    private final ShuntListener conversationListener = new MessageRecallResultListener(this);
    final ArrayList<AppInfo> sharedPosts = new ArrayList<>();
    final DerivedList<AppInfo> partnerAppList = new PartnerAppList(this);
    private final AutoMonitor sharePostRequest = new ContextAttachmentMonitor(this);
    Handler uiHandler = new AttachmentHandler(this);
    private final SendSuggestionTask partnerAppConfirm = new SendSuggestionTask(this);
    private final AutoMonitor startupRequest = new ConversationStartupMonitor(this);
    /**
     * Removed from mainHandler in onPause so it cannot fire after the screen leaves the
     * foreground.
     */
    final Runnable scrollToBottomTask = new IdleTimeoutRunnable(this);
    /**
     * Non-null while a dismissal of the undo popup is queued; dispatchTouchEvent queues one only
     * when this is null, clearPopupDismissTask resets it, and onDestroy removes any queued one
     * from mainHandler.
     */
    Runnable popupDismissTask = null;
    /**
     * -1 means no orientation is saved; lockOrientation stores the requested orientation here and
     * unlockOrientation writes -1 back.
     */
    int savedOrientation = -1;
    private final View.OnTouchListener touchListener = new ConversationRootTouchListener(this);
    private final PanelCallbacks footerListener = new ConversationOptionsListener(this);
    final OnSlideMenuItemSelectedListener optionsMenuListener = new ConversationOptionsMenuListener(this);
    final EmailChatAction messageBadgeController = new EmailChatAction(this, (byte) 0);
    private final MessageEventListener voiceNoteListener = new AttachmentEventHandler(this);
    private final StickerClickCallback locationPickerListener = new ConversationFileMenuCallback(this);
    private final MessageActionListener passphraseListener = new ConversationFileEventListener(this);
    private final MessageStatusListener stickerListener = new KeyExchangeActionListener(this);
    final AutoMonitor conversationRequest = new OpenTransferTask(this);
    final AutoMonitor contactRequest = new ExportAttachmentTask(this);
    final AutoMonitor fileRequest = new SaveVoiceNoteTask(this);
    final AutoMonitor locationRequest = new OpenAudioPlayerTask(this);
    final AutoMonitor dropboxRequest = new TransferActionTask(this);
    private final MessageClickListener profileListener = new PictureLongClickListener(this);
    /**
     * The ObservableMonitor fields in this group are started in onResume and stopped in onPause,
     * so they only react to model changes while the screen is in the foreground.
     */
    private final ObservableMonitor draftSource = new TimebombRefresher(this);
    private final ObservableMonitor typingSource = new TimebombUpdateTask(this);
    final CallUiListener networkListener = new CallStateListener(this);
    private final ObservableMonitor readSource = new ConversationUpdateTask(this);
    private final ObservableMonitor muteSource = new ConversationActionBarTask(this);
    private final ObservableMonitor blockSource = new InviteButtonUpdater(this);
    private final ObservableMonitor participantSource = new ParticipantsUpdater(this);
    private final TextWatcher messageTextWatcher = new MessageInputWatcher(this);
    private final View.OnKeyListener keyListener = new SendKeyListener(this);
    Handler delayedHandler = new ConversationTpaInvokeHandler(this);
    final CopyTextAction scrollListenerHolder = new CopyTextAction(this, (byte) 0);
    /**
     * Started from showMessageMenu when recallTipSource is true and stopped in onPause.
     */
    final AutoMonitor pinSource = new RecallOptionMonitor(this);
    private ObservableMonitor recallSource = new RecallStateMonitor(this);
    private ObservableMonitor ephemeralNoticeSource = new EphemeralNoticeTask(this);
    /**
     * True until ConversationUpdateTask has made its first pass, which then shows the protected
     * hint and passphrase state for the chat as opened.
     */
    boolean firstLaunch = true;
    /**
     * Set when ParticipantsUpdater disables the input panel for a one-to-one chat, so only that
     * change is undone when the chat becomes a group.
     */
    boolean inputPanelDisabled = false;
    /**
     * True until ParticipantsUpdater has first set the message range, which then scrolls the list
     * to the newest message.
     */
    boolean chatListDirty = true;
    boolean pendingScrollFlag = true;
    UserKeyExchange keyExchangeStarted = null;
    /**
     * Set by retryAutoPassphrase; while true, updateKeyExchange retries an automatic exchange only
     * when its force argument is true.
     */
    boolean pendingPassphraseState = false;
    /**
     * Handed to the ProtectedKeyExchangeDialog that initProtectedHint creates, so passphrase
     * results come back to this activity.
     */
    PassphraseResultListener protectedHintListenerHolder = new KeyExchangePassphraseListener(this);

    public ConversationActivity() {
        super(MainActivity.class);
    }

    /**
     * Builds the screen in an order later steps depend on: the screen-on receiver is registered
     * before the URI check, the derived sources exist before setupFooterActions validates
     * channelFlagSource, and the adapter, image worker and input panel exist before attachFile
     * re-attaches a saved path, because attachFile writes to inputPanel and imageWorker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera URI is restored first so a camera result (request 7) delivered after
        // recreation still finds its file.
        if (savedInstanceState != null) {
            cameraFileUri = (Uri) savedInstanceState.getParcelable("parcelable_camera_file_uri");
        }
        alaskaService = Alaska.getMessageModel();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        BrirotoManager.getInstance().setActive(true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenOnReceiver = new ConnectionReceiver();
        screenOnReceiver.callback = screenOnCallback;
        // Registered before the URI check below, so even the early-return path leaves a receiver
        // that onDestroy unregisters.
        registerReceiver(screenOnReceiver, filter);
        setContentView(com.IXTENO.R.layout.activity_conversation);
        rootLayout = (EmoticonPanelViewLayout) findViewById(com.IXTENO.R.id.conversation_root);
        rootLayout.setOnTouchListener(touchListener);
        dropShadow = (ImageView) findViewById(com.IXTENO.R.id.drop_shadow);
        footerActionBar = (FooterActionBar) findViewById(com.IXTENO.R.id.footer_action_bar);
        phoneContactAddBlock = (PhoneContactAddOrBlock) findViewById(com.IXTENO.R.id.bbm_phone_contact_add_block);
        phoneContactAddBlockArea = phoneContactAddBlock.findViewById(com.IXTENO.R.id.phone_contact_add_block_area);
        phoneContactText = (TextView) phoneContactAddBlock.findViewById(com.IXTENO.R.id.phone_contact_text);
        phoneContactAddButton = (Button) phoneContactAddBlock.findViewById(com.IXTENO.R.id.button_phone_contact_add);
        phoneContactBlockButton = (Button) phoneContactAddBlock.findViewById(com.IXTENO.R.id.button_phone_contact_block);
        getWindow().setBackgroundDrawable(null);
        conversationUri = getIntent().getStringExtra("conversation_uri");
        // When finishIfFalse returns true, onCreate stops here and conversationAdapter stays null,
        // which is the case onDestroy handles on its own before touching any other field.
        if (ToastUtil.finishIfFalse(this, conversationUri != null && !conversationUri.isEmpty(), "No conversation URI specified in Intent")) {
            return;
        }
        conversationSubscription = new ConversationBrirotoModel(alaskaService, conversationUri);
        // Each derived source is constructed with the activity; setupFooterActions below validates
        // channelFlagSource at once, so these must be created first.
        conversationInfoSource = new ConversationLoadTask(this);
        groupFlagSource = new MultiChatFlagSupplier(this);
        channelFlagSource = new ChatHeaderSupplier(this);
        canInviteSource = new ContactBlockedCheck(this);
        recallAllowedSource = new SingleRecipientCheck(this);
        recallTipSource = new MessageRecallAvailable(this);
        partnerAppConversationSource = new SingleContactOptional(this);
        recallTipShownSource = new ConversationEnabledCheck(this);
        pinListSource = new ReachableParticipantsSupplier(this);
        ephemeralSource = new ConversationUriSupplier(this);
        contentSource = new MatchingGroupSupplier(this);
        orientationSource = new ObservableValue<>(getResources().getConfiguration().orientation);
        setupFooterActions(channelFlagSource.validate().booleanValue());
        composeTimer = new DelayedActionScheduler(conversationUri, 0);
        // One CacheParams with a memory cache size fraction of 0.25 is shared by the picture and
        // sticker workers, and both workers also switch off their own memoryCacheEnabled flag.
        CacheParams cacheParams = new CacheParams();
        cacheParams.setMemCacheSizePercent(0.25F);
        imageWorker = new ImageFetcher(this, 200);
        imageWorker.memoryCacheEnabled = false;
        imageWorker.setLoadingImage(com.IXTENO.R.drawable.filetype_pic);
        imageWorker.setImageCache(cacheParams);
        sponsorImageWorker = new ImageFetcher(this, -1);
        sponsorImageWorker.setLoadingImage(com.IXTENO.R.drawable.default_sponsor_ad);
        CachedUrlLoader stickerDownloader = new CachedUrlLoader(this, this, true, 604800, Priority.MEDIUM);
        int dimensionPixelSize = getResources()
                .getDimensionPixelSize(com.IXTENO.R.dimen.conversation_sticker_message_height);
        // The sticker worker gets twice the sticker message height as its first size argument and
        // that height as its second, and loads through the cached URL loader made above.
        stickerImageWorker = new ImageFetcher(this, dimensionPixelSize * 2, dimensionPixelSize);
        stickerImageWorker.setHttpLoader(stickerDownloader);
        stickerImageWorker.setLoadingImage(com.IXTENO.R.drawable.sticker_placeholder_thumbnail);
        stickerImageWorker.memoryCacheEnabled = false;
        stickerImageWorker.setImageCache(cacheParams);
        // The adapter receives the activity's listeners and the three image workers; onDestroy
        // clears most of these references again before dropping the adapter.
        conversationAdapter = new ConversationAdapter(this, alaskaService, conversationUri);
        conversationAdapter.touchListener = touchListener;
        conversationAdapter.mediaListener = voiceNoteListener;
        conversationAdapter.replyListener = passphraseListener;
        conversationAdapter.selectListener = stickerListener;
        conversationAdapter.actionListener = profileListener;
        conversationAdapter.stateListener = locationPickerListener;
        conversationAdapter.sharedImageCache = imageWorker;
        conversationAdapter.imageCache = stickerImageWorker;
        conversationAdapter.avatarCache = sponsorImageWorker;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ConversationLayoutListener(this));
        inputPanel = (EmoticonInputPanel) findViewById(com.IXTENO.R.id.emoticon_input_panel);
        inputPanel.setImageWorker(stickerImageWorker);
        inputPanel.setStickerPickerListener(new StickerClickListener(this));
        inputPanel.setOnCartClickedListener(new CartClickListener(this));
        inputPanel.setOnQuickShareActionSelectedListener(quickShareActionListener);
        inputPanel.setDefaultSelectedQuickShareAction(3);
        inputPanel.setHasTimeableContent(hasTimedContent);
        messageInput = inputPanel.getMessageInput();
        rootLayout.setEmoticonInputPanel(inputPanel);
        rootLayout.setLowerPanelVisibilityListener(new ActionBarVisibilityListener(this));
        dropboxSession = new com.b.a.a.i("YOUR_DROPBOX_APP_KEY");
        // Connected in onStart and disconnected in onStop; shareCurrentLocation falls back to the
        // platform LocationManager while it is not connected.
        locationClient = new LocationClient(this, locationConnectionCallbacks, locationConnectionFailedListener);
        messageInput.addTextChangedListener(messageTextWatcher);
        // When the preference is false, the key listener handles the keyboard. When it is true,
        // the input's IME action is set to none.
        if (!Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("show_action_bar_with_keyboard_v2.0", false))) {
            messageInput.setOnKeyListener(keyListener);
        } else {
            ((EditText) findViewById(getResources().getIdentifier("message_input_text", "id", getPackageName())))
                    .setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
        // Caps a typed message at 2000 characters.
        EditTextLimiter.setMaxLength(messageInput, 2000);
        messageList = (ListView) findViewById(com.IXTENO.R.id.list_messages);
        messageList.setOnTouchListener(touchListener);
        // The empty zero-height header is added before setAdapter, since older ListView releases
        // only accept header views added before the adapter is set.
        listHeaderView = new View(this);
        listHeaderView.setMinimumHeight(0);
        messageList.addHeaderView(listHeaderView);
        // New rows scroll the list to the bottom.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageList.setOnScrollListener(new MessageListScrollListener(this));
        chatAdapter = new ReusableListAdapter(this, conversationAdapter);
        chatAdapter.matchById = false;
        chatAdapter.animateNewViews = false;
        messageList.setAdapter(chatAdapter);
        messageList.setOnItemLongClickListener(new MessageLongClickListener(this));
        // updatePingAction sets footer action 0 from canInviteSource, and updateSendAction
        // refreshes action 1 from hasSendableContent.
        updatePingAction();
        updateSendAction();
        // Opening the chat marks it read.
        alaskaService.markConversationRead(conversationUri);
        // The saved attachment path is re-attached only here, after the input panel and image
        // worker exist; attachFile ignores a path whose file no longer exists.
        if (savedInstanceState != null) {
            attachmentPath = savedInstanceState.getString("attachment_path");
            if (attachmentPath != null) {
                attachFile(attachmentPath);
            }
        }
        setMenuListener(new ConversationHardwareMenuListener(this));
        storageWatcher = new StorageWatcher(this);
        // A quick reply typed on a wearable arrives as a remote input result
        Bundle remoteInputResults = RemoteInput.getResultsFromIntent(getIntent());
        if (remoteInputResults != null) {
            CharSequence charSequence = remoteInputResults.getCharSequence("remoteInputVoice");
            // An empty reply leaves the screen as is; a non-empty one is cleaned, sent as plain
            // text to this conversation, notifications are cleared and the wearable reply counter
            // is raised before navigating up, while onCreate still runs its remaining setup below.
            if (!TextUtils.isEmpty(charSequence)) {
                String text = TextUtil.cleanText(charSequence.toString());
                alaskaService.evict(NoOpRequest.textMessage(text, Lists.newArrayList(new String[]{conversationUri})));
                Alaska.getNotificationManager().clearAll();
                UsageTracker usageTracker = Alaska.getEventTracker();
                usageTracker.wearableQuickReplies++;
                BbmLog.logInfoMessage("Mixpanel wearableQuickReplyNumber update:" + usageTracker.wearableQuickReplies);
                navigateUp();
            }
        }
        // Passing force false lets setFooterVisible apply its tablet rule rather than setting
        // visibility directly.
        setFooterVisible(true, false);
        conversationBackground = ProtectionUtils.getCombinedStatusIcon(true, this);
        phoneContactAddButton.setOnClickListener(new InviteClickListener(this));
        phoneContactBlockButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Zeroes only the ping count; the window start stays, and canPingNow allows pings again while
     * the count is under three.
     */
    static int clearPingCount(ConversationActivity activity) {
        activity.ephemeralAttemptCount = 0;
        return 0;
    }

    /**
     * Pins the window to the orientation it shows now and remembers the previously requested
     * orientation for unlockOrientation. Only four values from ToastUtil.getScreenOrientation are
     * passed on; for any other value nothing is requested, yet the lock flag is still set, so a
     * later unlock still restores savedOrientation.
     */
    static void lockOrientation(ConversationActivity activity) {
        if (!activity.orientationLocked) {
            activity.savedOrientation = activity.getRequestedOrientation();
            int orientation = ToastUtil.getScreenOrientation(activity);
            if (orientation == 1) {
                activity.setRequestedOrientation(1);
            } else if (orientation == 9) {
                activity.setRequestedOrientation(9);
            } else if (orientation == 0) {
                activity.setRequestedOrientation(0);
            } else if (orientation == 8) {
                activity.setRequestedOrientation(8);
            }
            activity.orientationLocked = true;
        }
    }

    /**
     * Restores the orientation saved by lockOrientation and marks it unsaved with -1; without a
     * prior lock the call does nothing.
     */
    static void unlockOrientation(ConversationActivity activity) {
        if (activity.orientationLocked) {
            activity.setRequestedOrientation(activity.savedOrientation);
            activity.savedOrientation = -1;
            activity.orientationLocked = false;
        }
    }

    /**
     * The options menu is rebuilt each time it opens so item visibility reflects the current
     * state, and the lower panel is hidden before the menu slides in.
     */
    static void showSlideOptionsMenu(ConversationActivity activity) {
        activity.buildOptionsMenu(activity.mainMenuFragment);
        activity.inputPanel.hideLowerPanel();
        activity.slidingMenuHelper.slidingMenu.showMenu(true);
    }

    /**
     * Opens the contact picker for request 1, excluding current participants and reachable PINs;
     * if conversationInfoSource is cancelled, the exception is swallowed and no participant
     * exclusion is sent. Protected chats also ask the picker to show protected contacts. The
     * picked contacts are invited in onActivityResult case 1.
     */
    static void inviteMore(ConversationActivity activity) {
        BbmLog.logWarningMessage("invite more onItemClick", ConversationActivity.class);
        activity.alaskaService.markConversationRead(activity.conversationUri);
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        Intent intent = new Intent(activity, SelectContactActivity.class);
        try {
            intent.putStringArrayListExtra("com.IXTENO.excludedcontacts",
                    Lists.newArrayList(activity.conversationInfoSource.getValue().participants));
        } catch (ObserverCancellationException ex) {}
        if (activity.pinListSource.getValue().size() > 0) {
            intent.putStringArrayListExtra("com.IXTENO.excludedpins", Lists.newArrayList(activity.pinListSource.getValue()));
        }
        intent.putExtra("com.IXTENO.showifbusy", true);
        if (activity.isProtectedConversation()) {
            intent.putExtra("com.IXTENO.showifprotected", true);
            intent.putExtra("com.IXTENO.showprotectedcontacts", 2);
        }
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Sends a recall command for the message id in this conversation.
     */
    static void recallMessage(ConversationActivity activity, MessageInfo message) {
        activity.alaskaService.evict(new RecallMessageCommand(activity.conversationUri, message.messageId));
    }

    /**
     * Passes force true, so updateKeyExchange retries an automatic passphrase even while an
     * earlier retry is pending.
     */
    static void refreshKeyExchange(ConversationActivity activity) {
        activity.updateKeyExchange(true, null, false);
    }

    /**
     * Opens the contact picker for a contact to suggest (request 2) once the conversation has
     * loaded. An open undo popup is dismissed and the draft cleared before the new monitor starts.
     */
    static void startInviteResultMonitor(ConversationActivity activity) {
        if (activity.popupShowing && activity.actionPopup != null) {
            activity.actionPopup.dismiss();
            activity.clearDraft();
        }
        activity.inviteResultTask = new SelectContactTask(activity);
        activity.inviteResultTask.start();
    }

    static void shareLocationFor(ConversationActivity activity, Location location) {
        activity.shareLocation(location);
    }

    static void setTitleColorsFor(ConversationActivity activity, TextView view, int backgroundColor, int textColor) {
        activity.setTitleColors(view, backgroundColor, textColor);
    }

    /**
     * GIF files are read whole into memory and written to a new path from
     * ImageUtils.getImageFilePath before the crop helper runs with request code 3; other types go
     * to the crop helper unchanged. A failure in the copy is only logged and the crop runs on
     * whichever path was last assigned, while an IOException from the crop helper shows the
     * unsupported-file toast.
     */
    static void setPictureAsDisplay(ConversationActivity activity, String picturePath, String mimeType) {
        String path = picturePath;
        // Animated GIFs are copied to a fresh file before cropping
        if (mimeType.equals("image/gif")) {
            try {
                File file = new File(picturePath);
                int length = (int) file.length();
                byte[] data = new byte[length];
                try {
                    BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
                    input.read(data, 0, length);
                    input.close();
                } catch (FileNotFoundException e) {
                    BbmLog.logErrorWithException(e, "No Image data retrieved");
                } catch (IOException e) {
                    BbmLog.logErrorWithException(e, "No Image data retrieved");
                }
                path = ImageUtils.getImageFilePath(activity, mimeType.equals("image/gif"));
                FileOutputStream stream = new FileOutputStream(new File(path));
                BufferedOutputStream output = new BufferedOutputStream(stream);
                output.write(data);
                output.flush();
                output.close();
            } catch (Exception e) {
                BbmLog.logErrorWithException(e, "No Image data retrieved");
            }
        }
        try {
            ImageCropHelper.handlePickedImage(activity, 3, Uri.fromFile(new File(path)), mimeType, false);
        } catch (IOException e) {
            ToastUtil.showToast(activity.getApplicationContext(), activity.getResources().getString(com.IXTENO.R.string.avatar_file_not_support), Toast.LENGTH_SHORT);
            BbmLog.logError(e);
        }
    }

    /**
     * Creates the key exchange dialog for the contact and finds the hint views that
     * showProtectedHintPanel writes to; updateKeyExchange and sharePassphrase leave the dialog
     * alone until this has run.
     */
    static void initProtectedHint(ConversationActivity activity, ContactProfile contact) {
        activity.protectedHintController = new ProtectedKeyExchangeDialog(activity, activity.protectedHintListenerHolder, contact);
        activity.protectedHintPanel = activity.findViewById(com.IXTENO.R.id.protected_hint_panel);
        activity.protectedHintText = (TextView) activity.findViewById(com.IXTENO.R.id.protected_hint_text);
        activity.protectedHintText.setOnClickListener(new InputClickListener(activity));
        activity.protectedPanelShown = true;
    }

    /**
     * fromUpdate is true here, so updateKeyExchange skips setting the attempt while a call with
     * this contact is going on.
     */
    static void onKeyExchangeChanged(ConversationActivity activity, UserKeyExchange keyExchange) {
        activity.updateKeyExchange(false, keyExchange, true);
    }

    /**
     * Menu for a voice note message with play and save items, both handled by optionsMenuListener.
     */
    static void buildVoiceNoteMenu(ConversationActivity activity, SlideMenuFragment fragment) {
        List<SlidingMenuItemData> list = new ArrayList<>();
        list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_play_voice_note,
                Integer.valueOf(com.IXTENO.R.drawable.ic_quick_share_voice_note),
                activity.getString(com.IXTENO.R.string.slide_menu_play_in_media_player), null));
        list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_save_voice_note,
                Integer.valueOf(com.IXTENO.R.drawable.save_folder),
                activity.getString(com.IXTENO.R.string.slide_menu_save), null));
        fragment.setMenuItems(list, null, null);
        fragment.itemSelectedListener = activity.optionsMenuListener;
    }

    /**
     * The save item appears only when canSave is true; set-as-display and share are listed in
     * every case.
     */
    static void buildPictureMenu(ConversationActivity activity, SlideMenuFragment fragment, boolean canSave) {
        List<SlidingMenuItemData> list = new ArrayList<>();
        if (canSave) {
            list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_save_picture,
                    Integer.valueOf(com.IXTENO.R.drawable.ic_navigationbar_save_image),
                    activity.getString(com.IXTENO.R.string.slide_menu_save_picture), null));
        }
        list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_set_as_bbm_display,
                Integer.valueOf(com.IXTENO.R.drawable.ic_navigationbar_profile),
                activity.getString(com.IXTENO.R.string.slide_menu_set_as_bbm_display), null));
        list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_share,
                Integer.valueOf(com.IXTENO.R.drawable.ic_navigationbar_share_image),
                activity.getString(com.IXTENO.R.string.slide_menu_share), null));
        fragment.setMenuItems(list, null, null);
        fragment.itemSelectedListener = activity.optionsMenuListener;
    }

    /**
     * fromUpdate is false, so the attempt is set without the call check unless the automatic
     * passphrase path applies.
     */
    static void updateKeyExchangeFor(ConversationActivity activity, boolean force, UserKeyExchange keyExchange) {
        activity.updateKeyExchange(force, keyExchange, false);
    }

    /**
     * When shown, the hint panel replaces the input panel and the hint is chosen in this order:
     * auto passphrase, waiting for the contact to join; an inbound exchange in progress, waiting
     * for confirmation when Progressing and for the passphrase otherwise; an outbound exchange in
     * progress, waiting for the contact; else the share prompt. Hiding brings the input panel
     * back.
     */
    static void showProtectedHintPanel(ConversationActivity activity, boolean show, UserKeyExchange keyExchange,
            ContactProfile contact) {
        if (show) {
            activity.inputPanel.hideLowerPanel();
            activity.getWindow().setSoftInputMode(19);
            activity.inputPanel.setVisibility(View.GONE);
            activity.protectedHintPanel.setVisibility(View.VISIBLE);
            activity.protectedHintText.setVisibility(View.VISIBLE);
            String hint = "";
            if (activity.isAutoPassphrase()) {
                hint = activity.getResources()
                        .getString(com.IXTENO.R.string.key_exchange_hint_waiting_to_join, contact.displayName);
            } else if (keyExchange != null && ProtectionUtils.isInProgress(keyExchange)) {
                if (keyExchange.isInbound) {
                    hint = keyExchange.state == InvitationState.Progressing
                            ? activity.getResources()
                            .getString(com.IXTENO.R.string.key_exchange_hint_waiting_passphrase_confirmation)
                            : activity.getResources()
                            .getString(com.IXTENO.R.string.key_exchange_hint_waiting_to_enter_passphrase);
                } else if (!keyExchange.isInbound) {
                    hint = activity.getResources()
                            .getString(com.IXTENO.R.string.key_exchange_hint_waiting_to_join, contact.displayName);
                }
            } else {
                hint = activity.getResources().getString(com.IXTENO.R.string.key_exchange_hint_share);
            }
            activity.protectedHintText.setText(hint);
        } else {
            activity.inputPanel.setVisibility(View.VISIBLE);
            activity.protectedHintPanel.setVisibility(View.GONE);
            activity.protectedHintText.setVisibility(View.GONE);
        }
    }

    /**
     * In protected mode the footer holds only the share-passphrase action with id 2, labelled
     * retry under auto passphrase, and isSharePassphraseAvailable tests for that id. Leaving
     * protected mode rebuilds the invite and send actions through setupFooterActions.
     */
    static void showPassphraseAction(ConversationActivity activity, boolean protectedMode, boolean showShareAction) {
        if (protectedMode) {
            activity.footerActionBar.clearActions();
            if (showShareAction) {
                activity.footerActionBar.addAction(new ActionBarItem(activity, com.IXTENO.R.drawable.ic_protected_share_passphrase,
                        activity.isAutoPassphrase() ? com.IXTENO.R.string.autopassphrase_retry
                        : com.IXTENO.R.string.share_passphrase_title), 2);
            }
        } else {
            activity.setupFooterActions(activity.channelFlagSource.validate().booleanValue());
        }
    }

    /**
     * These small setters return the value they store, so a caller can use the call as an
     * expression.
     */
    static boolean requestProfileRefresh(ConversationActivity activity) {
        activity.profileRefreshPending = true;
        return true;
    }

    static boolean disableShare(ConversationActivity activity) {
        activity.shareEnabled = false;
        return false;
    }

    /**
     * Protected chats get the protected hint and the protected text colour; other chats get the
     * normal hint, hint colour and white text.
     */
    static void updateInputHint(ConversationActivity activity) {
        if (activity.isProtectedConversation()) {
            activity.messageInput.setHint(com.IXTENO.R.string.hint_protected_enabled_chat);
            activity.messageInput.setHintTextColor(activity.getResources().getColor(com.IXTENO.R.color.protected_text_color));
            activity.messageInput.setTextColor(activity.getResources().getColor(com.IXTENO.R.color.protected_text_color));
        } else {
            activity.messageInput.setHint(com.IXTENO.R.string.conversation_enter_a_message);
            activity.messageInput.setHintTextColor(activity.getResources().getColor(com.IXTENO.R.color.chat_message_hint));
            activity.messageInput.setTextColor(activity.getResources().getColor(com.IXTENO.R.color.white));
        }
    }

    /**
     * True when composeTimer last ran within the past 30 seconds, with -1 meaning it has not run.
     * Example: lastRunTime 10 000 ms and now 35 000 ms gives 40 000 > 35 000, so true; at 41 000
     * ms it is false.
     */
    static boolean isRecentlyTyping(ConversationActivity activity) {
        return activity.composeTimer != null && activity.composeTimer.lastRunTime != -1L
                && activity.composeTimer.lastRunTime + 30000L > System.currentTimeMillis();
    }

    static Runnable clearPopupDismissTask(ConversationActivity activity) {
        activity.popupDismissTask = null;
        return null;
    }

    static PopupWindow clearActionPopup(ConversationActivity activity) {
        activity.actionPopup = null;
        return null;
    }

    static boolean clearPendingUndo(ConversationActivity activity) {
        activity.pendingUndo = false;
        return false;
    }

    static void pickImages(ConversationActivity activity) {
        activity.startActivityForResult(ToastUtil.createImagePickIntent(activity), 5);
    }

    static boolean clearPopupShowing(ConversationActivity activity) {
        activity.popupShowing = false;
        return false;
    }

    /**
     * Returns true only when isProtectedChatActive differs from the cached value, storing the new
     * value; since the cache starts false, the first call reports a change only if the chat is
     * active.
     */
    static boolean updateProtectedState(ConversationActivity activity) {
        boolean protectedActive = activity.isProtectedChatActive();
        boolean changed;
        if (activity.ephemeralPanelShown != protectedActive) {
            activity.ephemeralPanelShown = protectedActive;
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    static boolean clearPendingScroll(ConversationActivity activity) {
        activity.pendingScrollFlag = false;
        return false;
    }

    /**
     * Reads the subject from conversationInfoSource, so the conversation must already be loaded.
     */
    static ActionBarProgressHelper createTitleBar(ConversationActivity activity) {
        return new ConversationTitle(activity, activity, activity.getActionBar(),
                activity.conversationInfoSource.getValue().subject, activity.conversationUri);
    }

    /**
     * Runs only while the overlay is still GONE, so repeated calls do nothing. It closes the
     * menu, hides the action bar and lower panel, and leaves only the back action in the footer.
     */
    static void showChannelBlocked(ConversationActivity activity) {
        View view = activity.findViewById(com.IXTENO.R.id.channel_blocked);
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(com.IXTENO.R.id.view_channel_removed_overlay_text))
                    .setText(activity.getResources().getString(com.IXTENO.R.string.channel_blocked_overlay_msg));
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            activity.getActionBar().hide();
            activity.inputPanel.hideLowerPanel();
            activity.footerActionBar.clearActions();
            activity.footerActionBar.setBackActionEnabled(true);
            activity.footerActionBar.setOverflowEnabled(false);
            activity.getWindow().setSoftInputMode(6);
        }
    }

    /**
     * Hides the blocked-channel overlay that showChannelBlocked shows and brings the action bar
     * back. Nothing happens while the overlay is already hidden.
     */
    static void hideBlockedChannelNotice(ConversationActivity activity) {
        View view = activity.findViewById(com.IXTENO.R.id.channel_blocked);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            activity.getActionBar().show();
        }
    }

    /**
     * The first scroll to the newest message has run; later participant changes leave the list
     * where it is.
     */
    static void onChatListRefreshed(ConversationActivity activity) {
        activity.chatListDirty = false;
    }

    /**
     * Passing true leaves the invite action out of the footer.
     */
    static void setupFooterWithoutInvite(ConversationActivity activity) {
        activity.setupFooterActions(true);
    }

    static QuickShareBaseView createCameraView(ConversationActivity activity) {
        QuickShareCameraView view = new QuickShareCameraView(activity);
        view.setOnQuickShareCameraListener(new CameraToggleListener(activity));
        return view;
    }

    /**
     * Sends a Read status and, for priority messages, updates response statistics in seconds,
     * where delay is now in seconds minus the message timestamp. Example: now 1 000 100 and
     * timestamp 1 000 040 give 60; the total grows by 60, the minimum becomes 60 if it was 0
     * (unset) or larger, and the maximum rises to 60 if it was smaller. A negative delay adds
     * nothing to the total.
     */
    static void markMessageRead(ConversationActivity activity, MessageInfo message) {
        long messageId = message.messageId;
        BbmdsModel model = activity.alaskaService;
        String conversationUri = activity.conversationUri;
        model.evict(new MessageStatusCommand(conversationUri, messageId, MessageStatus.Read));
        UsageTracker usageTracker = Alaska.getEventTracker();
        if (message != null && message.isPriority == TriState.YES) {
            usageTracker.respondedCount++;
            long delay = System.currentTimeMillis() / 1000L - message.timestamp;
            usageTracker.totalResponseSeconds += Math.max(0L, delay);
            usageTracker.minResponseSeconds = usageTracker.minResponseSeconds == 0L ? delay
                    : Math.min(usageTracker.minResponseSeconds, delay);
            usageTracker.maxResponseSeconds = Math.max(usageTracker.maxResponseSeconds, delay);
        }
    }

    static void refreshProtectedHintFor(ConversationActivity activity, ContactProfile contact) {
        activity.refreshProtectedHint(contact);
    }

    static void buildOptionsMenuFor(ConversationActivity activity, SlideMenuFragment fragment) {
        activity.buildOptionsMenu(fragment);
    }

    /**
     * Collects whether the chat is a group and whether a call with the single contact is connected
     * or active, then runs EndChatTask with a callback that receives the same call state. A
     * cancelled group flag is treated as a one-to-one chat, and conference chats never count as in
     * a call.
     */
    static void confirmEndChat(ConversationActivity activity, boolean leave) {
        boolean inCall = false;
        boolean multiChat = false;
        try {
            multiChat = activity.groupFlagSource.getValue().booleanValue();
        } catch (ObserverCancellationException ex) {}
        Optional<ContactProfile> contact = activity.partnerAppConversationSource.getValue();
        Conversation conversation = activity.alaskaService.getConversation(activity.conversationUri);
        CallManager callManager = CallManager.getInstance(activity);
        if (!conversation.isConference && contact.isPresent()
                && (callManager.isConnectedWithContact(contact.orNull()) || callManager.isActiveCallWithContact(contact.orNull()))) {
            inCall = true;
        }
        new EndChatTask(activity, multiChat, inCall, leave, new ConversationCompletionCallback(activity, inCall, callManager, leave)).start();
    }

    /**
     * The clip carries copyableText, which was set when the message menu opened.
     */
    static void copyText(ConversationActivity activity) {
        ToastUtil.copyToClipboard(activity, ClipData.newPlainText("simple text", activity.copyableText));
    }

    /**
     * The tip is shown over the whole window, and has_shown_timed_message_tips is written with
     * commit, which stores it synchronously before this method returns.
     */
    static void showTimedMessageTip(ConversationActivity activity) {
        TechTipPopup tipPopup = new TechTipPopup(activity,
                com.IXTENO.R.string.ephemeral_tech_tip_title, com.IXTENO.R.string.ephemeral_tech_tip_body,
                com.IXTENO.R.drawable.timed_message_tooltip);
        activity.inputPanel.hideLowerPanel();
        tipPopup.showAtView(activity.getWindow().getDecorView());
        SharedPreferences.Editor editor = Alaska.getPreferences().edit();
        editor.putBoolean("has_shown_timed_message_tips", true);
        editor.commit();
    }

    static boolean clearQuickShareOpen(ConversationActivity activity) {
        activity.quickShareVoiceNoteOpen = false;
        return false;
    }

    static QuickShareBaseView createVoiceNoteView(ConversationActivity activity) {
        QuickShareVoicenoteView view = new QuickShareVoicenoteView(activity);
        view.setVoiceNoteActionsListener(new VoiceNoteRecordingListener(activity));
        return view;
    }

    /**
     * The chat is marked read only if the list shows its last row; the profile screen is told
     * whether it came from a conference (from_conf_conv) or a one-to-one chat (from_conv).
     */
    static void openProfile(ConversationActivity activity, String userUri) {
        if (activity.isListAtBottom()) {
            activity.alaskaService.markConversationRead(activity.conversationUri);
        }
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("user_uri", userUri);
        if (activity.conversationInfoSource.getValue().isConference) {
            intent.putExtra("from_conf_conv", true);
        } else {
            intent.putExtra("from_conv", true);
        }
        activity.startActivity(intent);
    }

    /**
     * Blocking sends a stop request with the Block action; otherwise the conversation is removed
     * through a list-remove request keyed by conversationUri. BrirotoUtils.stopSharing runs in
     * both cases unless building the JSON throws, in which case only the error is logged.
     */
    static void endChat(ConversationActivity activity, boolean block) {
        try {
            if (block) {
                activity.alaskaService
                        .evict(NoOpRequest.stopConversation(StopAction.Block, activity.conversationUri));
            } else {
                ArrayList<JSONObject> list = Lists.newArrayList(new JSONObject[]{new JSONObject()
                        .put("conversationUri", activity.conversationUri)});
                activity.alaskaService.evict(NoOpRequest.requestListRemove(list, "conversation"));
            }
            BrirotoUtils.stopSharing(activity.conversationUri);
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * True when the chat is protected-active, or when the contact has protection enabled and the
     * key exchange dialog is showing; && binds tighter than || here.
     */
    static boolean shouldShowProtectedUi(ConversationActivity activity, ContactProfile contact) {
        return activity.isProtectedChatActive() || ProtectionUtils.isProtectionEnabled(contact) && activity.isProtectedHintShowing();
    }

    /**
     * The view is keyed by the conversation URI, stores through the manager's conversation helper,
     * and shares the activity's location client; its context must be a FragmentActivity for the
     * cast to succeed.
     */
    static QuickShareBaseView createBrirotoView(ConversationActivity activity) {
        QuickShareBrirotoView view = new QuickShareBrirotoView(activity);
        String conversationUri = activity.conversationUri;
        LocationClient locationClient = activity.locationClient;
        BrirotoShareListener shareListener = new BrirotoShareListener(activity);
        view.activity = (FragmentActivity) view.context;
        view.ticketKey = conversationUri;
        view.ticketStore = BrirotoManager.getInstance().conversationHelper;
        view.shareListener = shareListener;
        view.locationClient = locationClient;
        return view;
    }

    /**
     * Opens the viewer with request code 9; its result can ask onActivityResult to reopen quick
     * share.
     */
    static void openBrirotoViewer(ConversationActivity activity, String conversationUri) {
        Intent intent = new Intent(activity, BrirotoViewerActivity.class);
        intent.putExtra("EXTRA_CONV_URI", conversationUri);
        activity.startActivityForResult(intent, 9);
    }

    /**
     * Picture and attach_list_dropbox entries are listed for any chat; contact, file and location
     * entries only for one-to-one chats. For a one-to-one chat it also starts PartnerAppsMonitor
     * with the first participant as receiver and the current user as sender, which onPause stops
     * while it is active.
     */
    static QuickShareBaseView createAttachmentsView(ConversationActivity activity) {
        QuickActionAttachmentsView view = new QuickActionAttachmentsView(activity);
        view.addAttachment(new AttachmentItem(com.IXTENO.R.drawable.selector_quick_attachment_photo,
                com.IXTENO.R.string.profile_icon_source_picture, new AttachPictureClickListener(activity)));
        if (!activity.groupFlagSource.getValue().booleanValue()) {
            view.addAttachment(new AttachmentItem(com.IXTENO.R.drawable.selector_quick_attachment_contact,
                    com.IXTENO.R.string.attach_list_contact, new AttachContactClickListener(activity)));
            view.addAttachment(new AttachmentItem(com.IXTENO.R.drawable.selector_quick_attachment_file,
                    com.IXTENO.R.string.attach_list_file, new AttachFileClickListener(activity)));
            view.addAttachment(new AttachmentItem(com.IXTENO.R.drawable.selector_quick_attachment_location,
                    com.IXTENO.R.string.attach_list_location, new AttachLocationClickListener(activity)));
        }
        view.addAttachment(new AttachmentItem(com.IXTENO.R.drawable.selector_quick_attachment_dropbox,
                com.IXTENO.R.string.attach_list_dropbox, new AttachDropboxClickListener(activity)));
        if (!activity.groupFlagSource.getValue().booleanValue()) {
            ContactProfile receiver = activity.alaskaService.getUser(activity.conversationInfoSource.getValue().participants.get(0));
            ContactProfile sender = activity.alaskaService.getCurrentUser();
            BbmLog.logLifecycle("TPA: receiver: " + receiver.pins + " receiver uri: " + receiver.uri + " sender: " + sender.pins,
                    ConversationActivity.class);
            BbmLog.logLifecycle("TPA: receiver: " + receiver.displayName + " sender: " + sender.displayName, ConversationActivity.class);
            activity.partnerAppRequest = new PartnerAppsMonitor(activity, view, receiver, sender);
            activity.partnerAppRequest.start();
        }
        return view;
    }

    static void setFooterVisibleFor(ConversationActivity activity, boolean visible) {
        activity.setFooterVisible(visible, false);
    }

    /**
     * Uses the location client's last fix when connected, else the LocationManager's last known
     * fix from the best provider, whether enabled or not. With no fix at all, a progress dialog is
     * shown and a single location request is made with the timeout from resources, and
     * SendLocationListener receives that dialog.
     */
    static void shareCurrentLocation(ConversationActivity activity) {
        Location lastLocation;
        if (activity.locationClient.isConnected()) {
            lastLocation = activity.locationClient.getLastLocation();
        } else {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            lastLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
        }
        if (lastLocation != null) {
            activity.shareLocation(lastLocation);
        } else {
            ProgressDialog dialog = new ProgressDialog(activity, 2);
            SingleLocationListener locationFetcher = new SendLocationListener(activity, dialog);
            dialog.setMessage(activity.getString(com.IXTENO.R.string.location_service_acquiring));
            dialog.show();
            locationFetcher.requestSingleLocation(activity.getApplicationContext(),
                    activity.getResources().getInteger(com.IXTENO.R.integer.quick_action_location_timeout));
        }
    }

    /**
     * A group with more than 30 participants cannot share, and the toast naming the limit appears
     * only when showWarning is set. Example: 31 participants give false, 30 give true; one-to-one
     * chats are allowed whatever the count.
     */
    static boolean canShareToParticipants(ConversationActivity activity, boolean showWarning) {
        boolean allowed = false;
        if (activity.groupFlagSource.getValue().booleanValue() && activity.conversationInfoSource.getValue().participants.size() > 30) {
            if (showWarning) {
                ToastUtil.showToast(activity, activity.getResources()
                        .getString(com.IXTENO.R.string.conversation_share_max_participants, Integer.valueOf(30)), 17, 0, 0, 0);
            }
        } else {
            allowed = true;
        }
        return allowed;
    }

    /**
     * Same rule as canShareToParticipants: a group above 30 participants is refused, with an
     * optional toast.
     */
    static boolean canShareWithParticipants(ConversationActivity activity, boolean showWarning) {
        boolean allowed = false;
        if (activity.groupFlagSource.getValue().booleanValue() && activity.conversationInfoSource.getValue().participants.size() > 30) {
            if (showWarning) {
                ToastUtil.showToast(activity, activity.getResources()
                        .getString(com.IXTENO.R.string.conversation_share_max_participants, Integer.valueOf(30)), 17, 0, 0, 0);
            }
        } else {
            allowed = true;
        }
        return allowed;
    }

    static boolean disableAttachmentSend(ConversationActivity activity) {
        activity.attachmentSendEnabled = false;
        return false;
    }

    static void showAttachmentPanel(ConversationActivity activity) {
        activity.setAttachmentVisible(true);
    }

    /**
     * Posts the scroll to the list's message queue so it runs after pending layout; nothing is
     * posted once onDestroy has nulled the list or adapter.
     */
    final void refreshChatList() {
        if (messageList != null && conversationAdapter != null) {
            messageList.post(new ScrollToBottomRunnable(this));
        }
    }

    /**
     * True when the last row is visible. Example: getCount 20 (header included) with last visible
     * position 19 gives true, 18 gives false; an empty list counts as not at the bottom.
     */
    final boolean isListAtBottom() {
        if (messageList != null) {
            int lastVisiblePosition = messageList.getLastVisiblePosition();
            if (messageList.getCount() > 0 && lastVisiblePosition >= messageList.getCount() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-reads conversation_uri and returns before starting any monitor when it is missing. It
     * then consumes one-shot intent extras, removing each after use so a later resume does not
     * repeat it, starts the monitors, subscribes the Briroto model and adds the conversation
     * listener; onPause undoes these steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        conversationUri = getIntent().getStringExtra("conversation_uri");
        if (ToastUtil.finishIfFalse(this, conversationUri != null && !conversationUri.isEmpty(), "No conversation URI specified in Intent")) {
            return;
        }
        String[] stringArrayExtra = getIntent().getStringArrayExtra("image_path_upload_list");
        if (stringArrayExtra != null && stringArrayExtra.length > 0) {
            // The list extra is removed after use so a second onResume does not attach the same
            // files again.
            attachFiles(stringArrayExtra);
            getIntent().removeExtra("image_path_upload_list");
        }
        BrirotoManager.getInstance().setActive(true);
        participantSource.start();
        blockSource.start();
        muteSource.start();
        typingSource.start();
        readSource.start();
        // The maximum height is two paddings plus 4.3 lines. Example: padding 8 px and line height
        // 40 px give 16 + 172 = 188 px.
        messageInput.setMaxHeight(getResources()
                .getDimensionPixelSize(com.IXTENO.R.dimen.conversation_message_input_box_padding) * 2
                + (int) (4.3F * messageInput.getLineHeight()));
        messageInput.setOnFocusChangeListener(new MessageFocusListener(this));
        startupRequest.start();
        // Only one of these extras is handled per resume, in this priority; a picture path also
        // drops any shared text.
        if (getIntent().getStringExtra("picturePath") != null
                && !getIntent().getStringExtra("picturePath").isEmpty()) {
            attachFile(getIntent().getStringExtra("picturePath"));
            getIntent().removeExtra("picturePath");
            getIntent().removeExtra("sharedText");
        } else if (getIntent().getStringExtra("sharedText") != null
                && !getIntent().getStringExtra("sharedText").isEmpty()) {
            messageInput.setText("");
            messageInput.append(getIntent().getStringExtra("sharedText"));
            getIntent().removeExtra("sharedText");
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("contextContentId"))) {
            contextContentId = getIntent().getStringExtra("contextContentId");
            getIntent().removeExtra("contextContentId");
            // A PIN instead of a URI starts ContactCheckTask; contextUserUri is still empty at
            // this point, so the share post request below starts only when a user URI extra was
            // given.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("contextUserUri"))) {
                contextUserUri = getIntent().getStringExtra("contextUserUri");
                getIntent().removeExtra("contextUserUri");
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("contextUserPin"))) {
                String stringExtra = getIntent().getStringExtra("contextUserPin");
                if (!TextUtils.isEmpty(stringExtra)) {
                    new ContactCheckTask(this, stringExtra).start();
                }
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("contextContentType"))) {
                contextContentType = getIntent().getStringExtra("contextContentType");
                getIntent().removeExtra("contextContentType");
            }
            if (!TextUtils.isEmpty(contextUserUri) && !TextUtils.isEmpty(contextContentType)) {
                sharePostRequest.start();
            }
        } else if (getIntent().getSerializableExtra("contextContentType_partnerAppContent") != null) {
            contextContentType = partnerAppContentType;
            partnerAppContent = (HashMap) getIntent().getSerializableExtra("contextContentType_partnerAppContent");
            getIntent().removeExtra("contextContentType_partnerAppContent");
            if (partnerAppContent != null) {
                String appId = partnerAppContent.get("appId");
                PartnerSession partnerSession = new PartnerSession(appId);
                new ContactRequestTask(this, partnerSession).start();
            }
        }
        // Notifications are cleared and this conversation is registered as the one on screen;
        // onPause registers null.
        Alaska.getNotificationManager().clearAll();
        Alaska.getNotificationManager().setConversationUri(conversationUri);
        chatAdapter.resume();
        BbmLog.logPerformance("close", "Conversation");
        updateSendAction();
        // Subscribes the Briroto model: its listener is added, a fresh random list cookie is made,
        // the newest RealtimeLocation messages are requested with that cookie, and its refresh
        // task starts; onPause removes the listener and stops the task.
        ConversationBrirotoModel subscription = this.conversationSubscription;
        subscription.client.repository.connection.addListener(subscription.listener);
        subscription.listCookie = UUID.randomUUID().toString();
        subscription.client
                .evict(NoOpRequest.requestNewestTextMessages(ContentType.RealtimeLocation.toString(), subscription.conversationId, subscription.listCookie));
        subscription.refreshTask.start();
        draftSource.start();
        ephemeralNoticeSource.start();
        recallSource.start();
        // A profile refresh requested while away marks the chat read once on return.
        if (profileRefreshPending) {
            profileRefreshPending = false;
            if (alaskaService != null && conversationUri != null && !conversationUri.isEmpty()) {
                alaskaService.markConversationRead(conversationUri);
            }
        }
        // Added here and removed in onPause, so recall results are handled only while the screen
        // is resumed.
        alaskaService.repository.connection.addListener(conversationListener);
    }

    /**
     * Dismissing the undo popup also clears the draft, so the removed attachment is dropped for
     * good.
     */
    final void dismissPopup() {
        if (popupShowing && actionPopup != null) {
            actionPopup.dismiss();
            clearDraft();
        }
    }

    /**
     * Sends at most one kind of content per call, tried in this order: shared ad, local file,
     * external attachment, share post, text (with context, timed or plain), partner-app content.
     * Nothing happens without a pending item, non-blank text, a share post or partner-app content.
     * After an accepted send, the input, timer, context fields and attachment pane are reset and
     * the recall tip may be shown.
     */
    public final void sendMessage() {
        // A share post needs both a content id and the contextContentType_sharePost type.
        boolean isSharePost = contextContentId != null && "contextContentType_sharePost".equals(contextContentType);
        boolean isPartnerApp = contextContentType != null && partnerAppContentType.equals(contextContentType);
        String text = messageInput.getText().toString();
        if (!TextUtils.isEmpty(pendingFilePath) || !TextUtils.isEmpty(pendingSharedAdId) || pendingAttachment != null
                || !text.trim().isEmpty() || isSharePost || isPartnerApp) {
            boolean showRecallTip;
            // An ad is sent only once consent is YES; otherwise sendMessage returns early and the
            // draft stays as it is.
            if (!TextUtils.isEmpty(pendingSharedAdId) && !popupShowing) {
                AdItem ad = Alaska.getConversationModel().getAdById(pendingSharedAdId);
                if (ad.consentState != TriState.YES) {
                    return;
                }
                String shareText = messageInput.getText().toString();
                // With no caption, a default text is picked by ad type and subtype; an
                // unrecognized subtype is logged and sent with empty text.
                if (TextUtils.isEmpty(shareText)) {
                    if (ad.type == AdType.Invite) {
                        shareText = getString(com.IXTENO.R.string.sharead_sponsored_invite);
                    } else {
                        switch (ad.subType) {
                            case Display:
                                shareText = getString(com.IXTENO.R.string.shared_sponsored_content);
                                break;
                            case Channel:
                                shareText = getString(com.IXTENO.R.string.sharead_sponsored_post);
                                break;
                            default:
                                BbmLog.logErrorMessage("Failed to include default shared text because ad subtype is unrecognized; adId="
                                        + ad.id + " subtype=" + ad.subType.toString(), new Object[0]);
                                shareText = "";
                                break;
                        }
                    }
                }
                List<String> participants = conversationInfoSource.getValue().participants;
                alaskaService.evict(new AdSendRequest(pendingSharedAdId, shareText, participants));
                pendingSharedAdId = null;
                clearDraft();
                showRecallTip = false;
            } else if (!TextUtils.isEmpty(pendingFilePath) && !popupShowing) {
                // A timed send is used only when the timebomb is on and screenOnListener allows
                // it, which setAttachmentVisible sets for images; the typed text goes along as
                // caption in both branches.
                if (inputPanel.isTimebombActive() && screenOnListener.getValue().booleanValue()) {
                    alaskaService.recordViewTime(text, pendingFilePath, Lists.newArrayList(new String[]{conversationUri}),
                            inputPanel.getTimebombCount());
                } else {
                    alaskaService.recordFileSent(text, pendingFilePath, Lists.newArrayList(new String[]{conversationUri}));
                }
                pendingFilePath = null;
                clearDraft();
                showRecallTip = false;
            } else if (pendingAttachment != null && !popupShowing) {
                String caption = messageInput.getText().toString();
                // The message text is the caption, a newline, then the attachment's a() value, or
                // just that value without a caption. The context JSON gets size, url, filename and
                // thumbnails from the attachment, plus caption and a content type guessed from the
                // file name extension when known. A JSON error is logged and the message is still
                // sent with the context built so far, or none.
                String messageText = (!TextUtils.isEmpty(caption) ? caption + "\n" : caption) + pendingAttachment.a().toString();
                JSONArray thumbnails = ThumbnailJsonUtil.buildThumbnailJson(pendingAttachment.c(), pendingAttachment.d());
                JSONObject contextData = null;
                try {
                    contextData = new JSONObject().put("size", pendingAttachment.e()).put("url", pendingAttachment.a())
                            .put("filename", pendingAttachment.b()).put("thumbnails", thumbnails);
                    if (!TextUtils.isEmpty(caption)) {
                        contextData.put("caption", caption);
                    }
                    String mimeTypeFromExtension = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(pendingAttachment.b()));
                    if (!TextUtils.isEmpty(mimeTypeFromExtension)) {
                        contextData.put("contentType", mimeTypeFromExtension);
                    }
                } catch (JSONException e) {
                    BbmLog.logInfo(e);
                }
                alaskaService.evict(
                        NoOpRequest.textMessageWithContext(messageText, conversationUri, TextMessageContextType.SharedUrl)
                                .withSharedUrl(contextData));
                clearDraft();
                showRecallTip = false;
            } else if (isSharePost) {
                // SharedPostSender is started as an AutoMonitor and does the sending itself.
                if (contextContentType.equals("contextContentType_sharePost")) {
                    AutoMonitor.start(new SharedPostSender(this));
                }
                showRecallTip = false;
            } else if (messageInput.getText().length() != 0 && !isPartnerApp) {
                if (!TextUtils.isEmpty(contextContentId) && !popupShowing) {
                    alaskaService.evict(NoOpRequest.textMessageWithContext(text, contextUserUri,
                            TextMessageContextType.fromString(contextContentType)).withId(contextContentId));
                    showRecallTip = false;
                } else if (inputPanel.isTimebombActive()) {
                    alaskaService.recordEphemeralView(text, conversationUri, inputPanel.getTimebombCount());
                    showRecallTip = false;
                } else {
                    // After a plain text send the recall tip is due only if it was never shown,
                    // recall is allowed, and recallTipShownSource is false.
                    showRecallTip = !sharedPreferences.getBoolean("has_shown_recall_message_tip", false)
                            && recallAllowedSource.getValue().booleanValue() && !recallTipShownSource.getValue().booleanValue();
                    alaskaService.evict(NoOpRequest.textMessage(text, Lists.newArrayList(new String[]{conversationUri})));
                }
            } else {
                // Partner-app content goes to the receiverUri in the content, else to the single
                // contact of this chat; with neither, nothing is sent, but the content and
                // receiver are still cleared.
                if (isPartnerApp && !popupShowing) {
                    String appId = partnerAppContent.get("appId");
                    String appMessage = partnerAppContent.get("appMessage");
                    String appContext = partnerAppContent.get("appContext");
                    String receiverUri = partnerAppContent.get("receiverUri");
                    String trimmedText = messageInput.getText().toString().trim();
                    String displayName = partnerAppContent.get("displayName");
                    String notificationText = TextUtils.isEmpty(displayName)
                            ? getString(com.IXTENO.R.string.partner_app_notification_message)
                            : String.format(getString(com.IXTENO.R.string.partner_app_notification_name_message),
                            displayName);
                    if (TextUtils.isEmpty(receiverUri)) {
                        if (partnerAppConversationSource.getValue().isPresent()) {
                            receiverUri = partnerAppConversationSource.getValue().get().uri;
                            PartnerAppUtils.sendPartnerMessage(alaskaService, appId, appMessage, appContext, trimmedText,
                                    receiverUri, notificationText);
                        }
                    } else {
                        PartnerAppUtils.sendPartnerMessage(alaskaService, appId, appMessage, appContext, trimmedText,
                                receiverUri, notificationText);
                    }
                    partnerAppContent = null;
                    partnerAppReceiverUri = null;
                }
                showRecallTip = false;
            }
            // Cleanup shared by every accepted send; the context id and type become empty strings,
            // and sharePostRequest is stopped only when a user URI was set.
            messageInput.setText("");
            if (composeTimer != null) {
                composeTimer.reset();
            }
            refreshChatList();
            if (!TextUtils.isEmpty(contextContentId)) {
                contextContentId = "";
            }
            if (!TextUtils.isEmpty(contextContentType)) {
                contextContentType = "";
                if (!TextUtils.isEmpty(contextUserUri)) {
                    sharePostRequest.stop();
                }
            }
            setAttachmentVisible(false);
            inputPanel.setTimebombValue(-1);
            // With the lower panel open, it is hidden first and pendingUndo records that the tip
            // still waits; otherwise the tip is shown now.
            if (showRecallTip) {
                if (inputPanel.isLowerPanelShown()) {
                    pendingUndo = true;
                    inputPanel.hideLowerPanel();
                } else {
                    showRecallTipIfNeeded();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // While an ephemeral screenshot or picture is held, sliding gestures are off, and an up
        // or cancel action hides it and closes the image screen. Otherwise sliding is
        // allowed only while the lower panel is closed.
        if (!conversationAdapter.pool.screenshotVisible.getValue().booleanValue()
                && !conversationAdapter.pool.pictureVisible.getValue().booleanValue()) {
            menuSwipeEnabled = !inputPanel.isLowerPanelShown();
        } else {
            menuSwipeEnabled = false;
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                BbmLog.logWarningMessage("Ephemeral message released", ConversationActivity.class);
                // Releasing the touch clears both flags and stops the image viewer, so held
                // content shows only while the finger stays down.
                conversationAdapter.pool.screenshotVisible.set(Boolean.valueOf(false));
                conversationAdapter.pool.pictureVisible.set(Boolean.valueOf(false));
                EphemeralImageActivity.stopViewer(this);
            }
        }
        // A touch outside the undo popup schedules its dismissal
        if (actionPopup != null && popupDismissTask == null) {
            int[] location = new int[2];
            actionPopup.getContentView().getLocationOnScreen(location);
            float left = location[0];
            float top = location[1];
            int measuredWidth = actionPopup.getContentView().getMeasuredWidth();
            int measuredHeight = actionPopup.getContentView().getMeasuredHeight();
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            // Example: popup at (100, 500) measuring 300 × 80; a touch at (50, 520) lies left of
            // it, so dismissal is queued for 3 seconds later, while a touch at (150, 540) lies
            // inside and queues nothing.
            if (rawX < left || rawX > measuredWidth + left || rawY < top || rawY > top + measuredHeight) {
                popupDismissTask = new DismissRunnable(this);
                mainHandler.postDelayed(popupDismissTask, 3000L);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onStop() {
        // Disconnecting before super.onStop mirrors connecting after super.onStart.
        locationClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationClient.connect();
    }

    /**
     * A null location is ignored; otherwise GeocodeLocationTask runs asynchronously with it.
     */
    private void shareLocation(Location location) {
        if (location != null) {
            new GeocodeLocationTask(this, getApplicationContext()).execute(new Location[]{location});
        }
    }

    /**
     * Mirrors onResume: monitors stop, listeners are removed, the storage watcher is unregistered
     * if registered, and the typed text with the timebomb count is saved as the conversation draft
     * through a list-change request. A timebomb count of 0 or less is saved as 0, and a JSON error
     * only logs.
     */
    @Override
    public void onPause() {
        if (partnerAppRequest != null && partnerAppRequest.active) {
            partnerAppRequest.stop();
        }
        alaskaService.repository.connection.removeListener(conversationListener);
        conversationAdapter.messageSet.stop();
        StorageWatcher watcher = this.storageWatcher;
        // The registered flag is cleared before unregistering, so a second pause does not
        // unregister the same receiver twice.
        if (watcher.registered) {
            watcher.registered = false;
            watcher.context.unregisterReceiver(watcher.receiver);
        }
        CallManager.getInstance(this).clearUiListener(networkListener);
        BrirotoManager.getInstance().setActive(false);
        chatAdapter.pause();
        participantSource.stop();
        blockSource.stop();
        muteSource.stop();
        typingSource.stop();
        readSource.stop();
        messageBadgeController.stop();
        pinSource.stop();
        inputPanel.hideLowerPanel();
        String text = messageInput.getText().toString();
        JSONObject jsonObject = new JSONObject();
        List<JSONObject> list = new LinkedList<>();
        // Store the unsent text as the conversation draft
        try {
            jsonObject.put("conversationUri", conversationUri);
            JSONObject draft = new JSONObject();
            draft.put("message", text == null ? "" : text);
            int timebombCount = inputPanel.getTimebombCount();
            draft.put("viewTime", timebombCount > 0 ? timebombCount : 0);
            jsonObject.put("draft", draft);
            list.add(jsonObject);
            alaskaService.evict(NoOpRequest.requestListChange(list, "conversation"));
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
        // The compose timer is cancelled before super.onPause, and the queued scroll task is
        // removed after it.
        composeTimer.cancel();
        super.onPause();
        mainHandler.removeCallbacks(scrollToBottomTask);
        Alaska.getNotificationManager().setConversationUri((String) null);
        draftSource.stop();
        ConversationBrirotoModel subscription = this.conversationSubscription;
        subscription.client.repository.connection.removeListener(subscription.listener);
        subscription.refreshTask.stop();
        ephemeralNoticeSource.stop();
        recallSource.stop();
    }

    /**
     * Tears down in dependency order: image workers detach from the activity, adapter listeners
     * and caches are cleared, the adapter's observables are disposed and its ephemeral countdown
     * stopped, then the input panel's listeners and views are released and the derived sources
     * disposed. The screen-on receiver is unregistered in both paths because onCreate registers it
     * before the URI check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onCreate returned early, only the screen-on receiver exists.
        if (conversationAdapter == null) {
            unregisterReceiver(screenOnReceiver);
            screenOnReceiver.callback = null;
            screenOnReceiver = null;
            return;
        }
        if (popupDismissTask != null) {
            mainHandler.removeCallbacks(popupDismissTask);
        }
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        alaskaService.markConversationRead(conversationUri);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (stickerImageWorker != null) {
            stickerImageWorker.clearActivity(this);
            stickerImageWorker = null;
        }
        if (imageWorker != null) {
            imageWorker.clearActivity(this);
            imageWorker = null;
        }
        if (sponsorImageWorker != null) {
            sponsorImageWorker.clearActivity(this);
            sponsorImageWorker = null;
        }
        messageList.setOnTouchListener(null);
        messageList.setOnScrollListener(null);
        messageList.setOnLongClickListener(null);
        conversationAdapter.touchListener = null;
        conversationAdapter.mediaListener = null;
        conversationAdapter.replyListener = null;
        conversationAdapter.actionListener = null;
        conversationAdapter.stateListener = null;
        conversationAdapter.sharedImageCache = null;
        conversationAdapter.imageCache = null;
        conversationAdapter.avatarCache = null;
        chatAdapter.destroy();
        ConversationAdapter adapter = this.conversationAdapter;
        adapter.observable.dispose();
        adapter.settingsObservable.dispose();
        adapter.holders.map.clear();
        EphemeralViewState ephemeralState = adapter.pool;
        CountdownRunnable.resetDuration(ephemeralState.countdown);
        ephemeralState.handler.removeCallbacks(ephemeralState.countdown);
        EphemeralImageActivity.resetCache();
        adapter.messageSet.stop();
        this.conversationAdapter = null;
        chatAdapter = null;
        messageList = null;
        messageInput.setOnFocusChangeListener(null);
        messageInput.removeTextChangedListener(messageTextWatcher);
        messageInput.setOnKeyListener(null);
        messageInput = null;
        inputPanel.setImageWorker(null);
        inputPanel.setStickerPickerListener(null);
        inputPanel.setOnCartClickedListener(null);
        inputPanel.setOnQuickShareActionSelectedListener(null);
        inputPanel.releaseViews();
        inputPanel.removeAllViews();
        inputPanel = null;
        dropShadow = null;
        unregisterReceiver(screenOnReceiver);
        screenOnReceiver.callback = null;
        screenOnReceiver = null;
        canInviteSource.dispose();
        conversationInfoSource.dispose();
        blockSource.stop();
        participantSource.stop();
        muteSource.stop();
        typingSource.stop();
        readSource.stop();
        groupFlagSource.dispose();
        channelFlagSource.dispose();
        dropboxRequest.stop();
        draftSource.stop();
        partnerAppConfirm.stop();
        recallTipSource.dispose();
        recallAllowedSource.dispose();
        partnerAppConversationSource.dispose();
        recallTipShownSource.dispose();
        pinListSource.dispose();
        ephemeralSource.dispose();
        contentSource.dispose();
        // The title helper is reset before the holder is set back to absent.
        if (pendingProfileResultHolder.getValue().isPresent()) {
            pendingProfileResultHolder.getValue().get().reset();
            pendingProfileResultHolder.set(Optional.absent());
        }
        if (ToastUtil.isEphemeralCleanupRequired()) {
            EphemeralImageActivity.stopViewer(this);
        }
    }

    /**
     * Dispatches on request code: 1 invite contacts, 2 suggest a contact, 3 set a display picture,
     * 4 accept a file transfer, 5 picked images, 6 picked file, 7 camera, 8 external attachment, 9
     * viewer, 10 sticker purchase.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BbmLog.logDebugMessage("TPA: onActivityResult: " + resultCode + " req: " + requestCode + " data: " + intent);
        super.onActivityResult(requestCode, resultCode, intent);
        BbmLog.logLifecycle("onActivityResult", ConversationActivity.class);
        // Results other than RESULT_OK are ignored, except a canceled camera request 7,
        // which restores the quick-share selection used before the camera opened.
        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED && requestCode == 7) {
                inputPanel.setPreCameraSelectedQuickShareAction();
            }
        } else {
            switch (requestCode) {
                case 1:
                    {
                        ArrayList<String> selectedUris = intent.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
                        ArrayList<String> selectedPins = intent.getStringArrayListExtra("com.IXTENO.selectedcontactspins");
                        // Example: 2 URIs and 1 PIN make selectedCount 3; in a group of 4
                        // participants the custom count becomes 7, in a one-to-one chat 1 + 3 = 4,
                        // and a cancelled group flag also uses a base of 1.
                        int uriCount = selectedUris == null ? 0 : selectedUris.size();
                        int selectedCount = (selectedPins != null ? selectedPins.size() : 0) + uriCount;
                        if (selectedCount > 0) {
                            List<JSONObject> invitees = PartnerPayload.buildRequests(selectedPins, selectedUris);
                            InviteToConferenceCommand invite = NoOpRequest.inviteToConference(conversationUri, invitees);
                            alaskaService.evict(invite);
                            int size;
                            try {
                                if (groupFlagSource.getValue().booleanValue()) {
                                    size = conversationInfoSource.getValue().participants.size();
                                } else {
                                    size = 1;
                                }
                            } catch (ObserverCancellationException ex) {
                                size = 1;
                            }
                            Alaska.getEventTracker().setCustomCount(conversationUri, size + selectedCount);
                        }
                        break;
                    }
                case 2:
                    {
                        // The result is ignored when neither selection extra is present. With a
                        // URI, the first contact becomes the suggestion and SendSuggestionTask
                        // starts with suggestionSent reset; afterwards the popup, draft and lower
                        // panel are cleared.
                        if (!intent.hasExtra("com.IXTENO.selectedcontactsuris")
                                && !intent.hasExtra("com.IXTENO.selectedcontactspins")) {
                            break;
                        }
                        if (intent == null) {
                            BbmLog.logWarningMessage("result intent is null");
                        } else {
                            ArrayList<String> selectedUris = intent.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
                            ArrayList<String> selectedPins = intent.getStringArrayListExtra("com.IXTENO.selectedcontactspins");
                            int uriCount = selectedUris == null ? 0 : selectedUris.size();
                            if ((selectedPins == null ? 0 : selectedPins.size()) + uriCount == 0) {
                                BbmLog.logInfoMessage("no user selected");
                            } else if (selectedUris != null && !selectedUris.isEmpty()) {
                                ContactProfile contact = Alaska.getMessageModel().getUser(selectedUris.get(0));
                                partnerAppConfirm.lastSuggestion = contact;
                                partnerAppConfirm.suggestionSent = false;
                                partnerAppConfirm.start();
                            } else if (selectedPins != null && !selectedPins.isEmpty()) {
                                selectedPins.get(0);
                            }
                        }
                        dismissPopup();
                        clearDraft();
                        inputPanel.hideLowerPanel();
                        break;
                    }
                case 3:
                    {
                        // The picture comes from the data parcelable and is saved as the first PIN
                        // of the current user plus .jpg in the storage directory, replacing any
                        // old file.
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            Bitmap picture = (Bitmap) extras.getParcelable("data");
                            try {
                                String path = StorageUtils.getStorageDirectory(this) + File.separator + alaskaService.getCurrentUser().pins.get(0) + ".jpg";
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                                file.createNewFile();
                                FileOutputStream stream = new FileOutputStream(file);
                                Bitmap bitmap = ImageUtils.cropSquare(picture);
                                // Lower the JPEG quality until the display picture fits in 32 KB
                                int quality = 100;
                                File compressedFile;
                                for (; bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream); stream = new FileOutputStream(compressedFile), quality -= 10) {
                                    stream.close();
                                    compressedFile = new File(path);
                                    if (compressedFile.length() < 32768L) {
                                        alaskaService.evict(NoOpRequest.requestChangeAvatar(path, "image/jpeg"));
                                        ToastUtil.showToast(this, getString(com.IXTENO.R.string.setas_activity_bbm_picture_updated));
                                        break;
                                    }
                                    if (compressedFile.exists()) {
                                        compressedFile.delete();
                                    }
                                    compressedFile.createNewFile();
                                }
                                stream.close();
                            } catch (Exception e) {
                                BbmLog.logError(e);
                            }
                        }
                        break;
                    }
                case 4:
                    {
                        String selectedFilePath = intent.getStringExtra("extra_selected_file_path");
                        // The transfer id comes from activeFileTransfer when it is set, else from
                        // the result extra.
                        String transferId = activeFileTransfer == null ? intent.getStringExtra("extra_active_file_transfert_id") : activeFileTransfer.id;
                        alaskaService.evict(new FileTransferAcceptCommand(transferId, selectedFilePath));
                        break;
                    }
                // This is the picker started by pickImages: a multi-picker's "all_path", or the
                // picked image's URI. A null intent is ignored.
                case 5:
                    if (intent != null) {
                        String[] paths = intent.getStringArrayExtra("all_path");
                        if (paths == null && intent.getData() != null) {
                            paths = StorageUtils.getFilePaths(this, new Uri[]{intent.getData()});
                        }
                        attachFiles(paths);
                    }
                    break;
                case 6:
                    {
                        String selectedFilePath = intent.getStringExtra("extra_selected_file_path");
                        if (!TextUtils.isEmpty(selectedFilePath)) {
                            dismissPopup();
                            inputPanel.hideLowerPanel();
                            attachFile(selectedFilePath);
                        }
                        break;
                    }
                case 7:
                    // Uses the camera URI stored before launching the camera, possibly restored in
                    // onCreate; a failed path lookup is logged and nothing is attached.
                    if (cameraFileUri != null) {
                        try {
                            String path = StorageUtils.getFilePath(this, cameraFileUri);
                            dismissPopup();
                            inputPanel.hideLowerPanel();
                            attachFile(path);
                        } catch (IOException e) {
                            BbmLog.logError(e);
                        }
                    }
                    break;
                case 8:
                    {
                        // The external result replaces any local file, ad or attachment view;
                        // attachmentSendEnabled is cleared, and the thumbnail closest to the
                        // attachment thumbnail size is loaded through ImageLoader.
                        com.b.a.a.k dropboxResult = new com.b.a.a.k(intent);
                        dismissPopup();
                        inputPanel.hideLowerPanel();
                        if (attachmentView != null) {
                            inputPanel.attachmentPane.removeAllViews();
                        }
                        attachmentView = new AttachmentView(this);
                        attachmentView.setCancelButtonOnClickListener(new UndoDeleteTapListener(this));
                        pendingFilePath = null;
                        pendingSharedAdId = null;
                        attachmentPath = null;
                        pendingAttachment = dropboxResult;
                        attachmentSendEnabled = false;
                        attachmentView.setPrimaryText(dropboxResult.b());
                        attachmentView.setSecondaryText(FileCopier.formatFileSize(this, dropboxResult.e()));
                        JSONArray thumbnails = ThumbnailJsonUtil.buildThumbnailJson(pendingAttachment.c(), pendingAttachment.d());
                        int dimensionPixelSize = getResources()
                                .getDimensionPixelSize(com.IXTENO.R.dimen.attachment_thumbnail_size);
                        ImageLoader.getInstance()
                                .displayImage(ThumbnailJsonUtil.findNearestUrl(thumbnails, dimensionPixelSize, dimensionPixelSize),
                                attachmentView.getThumbnail());
                        setAttachmentVisible(true);
                        refreshChatList();
                        break;
                    }
                case 9:
                    // quickShareVoiceNoteOpen is set and SelectQuickShareRunnable runs 200 ms
                    // later on mainHandler.
                    if (intent.getBooleanExtra("OPEN_QUICK_SHARE_COMPONENT", false)) {
                        quickShareVoiceNoteOpen = true;
                        mainHandler.postDelayed(new SelectQuickShareRunnable(this), 200L);
                    }
                    break;
                case 10:
                    {
                        String stickerPackId = intent.getStringExtra("purchasedStickerPackId");
                        // Opens the sticker picker on the purchased pack.
                        inputPanel.showPicker(stickerPackId);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * A null array does nothing. A single path goes through attachFile for preview and a later
     * send. Several paths are sent at once without preview: with a view time when the timebomb is
     * on and screenOnListener is true, followed by ResetTimebombRunnable 200 ms later, else as
     * plain files; null entries are skipped.
     */
    private void attachFiles(String[] paths) {
        if (paths != null) {
            if (paths.length > 0) {
                inputPanel.hideLowerPanel();
            }
            if (paths.length == 1) {
                if (paths[0] != null) {
                    dismissPopup();
                    attachFile(paths[0]);
                }
            } else if (inputPanel.isTimebombActive() && screenOnListener.getValue().booleanValue()) {
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i] != null) {
                        alaskaService.recordViewTime("", paths[i], Lists.newArrayList(new String[]{conversationUri}),
                                inputPanel.getTimebombCount());
                    }
                }
                mainHandler.postDelayed(new ResetTimebombRunnable(this), 200L);
            } else {
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i] != null) {
                        alaskaService.recordFileSent("", paths[i], Lists.newArrayList(new String[]{conversationUri}));
                    }
                }
            }
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    /**
     * Footer action ids are 0 for invite and 1 for send, matching updatePingAction and
     * updateSendAction; clearing first also drops the share passphrase action with id 2.
     */
    private void setupFooterActions(boolean hideInvite) {
        footerActionBar.clearActions();
        if (!hideInvite) {
            footerActionBar.addAction(new ActionBarItem(this, com.IXTENO.R.drawable.selector_invite_more_action,
                    com.IXTENO.R.string.invitemore), 0);
        }
        footerActionBar.addAction(new ActionBarItem(this, com.IXTENO.R.drawable.selector_send_action, com.IXTENO.R.string.send),
                1);
        footerActionBar.setOverflowEnabled(true);
        footerActionBar.setFooterActionBarListener(footerListener);
        updateSendAction();
    }

    /**
     * A null path or missing file does nothing. Images over 20 971 520 bytes (20 MB) and other
     * files over 16 777 216 bytes (16 MB) show the transfer-cancelled dialog instead. Example: an
     * 18 MB photo is accepted, an 18 MB non-image file is refused. Accepted files replace the
     * attachment pane, become pendingFilePath and attachmentPath, and get a vCard photo, image or
     * type icon thumbnail.
     */
    private void attachFile(String path) {
        File file;
        if (path != null) {
            file = new File(path);
        } else {
            file = null;
        }
        if (file != null && file.exists()) {
            if (FileCopier.isImage(file.getPath()) && file.length() > 20971520L) {
                showTransferCanceledDialog(String.format(getString(com.IXTENO.R.string.conversation_file_image_transfer_canceled_dialog_too_large),
                        file.getName()));
            } else if (!FileCopier.isImage(file.getPath()) && file.length() > 16777216L) {
                showTransferCanceledDialog(String.format(getString(com.IXTENO.R.string.conversation_file_transfert_canceled_dialog_too_large),
                        file.getName()));
            } else {
                inputPanel.attachmentPane.removeAllViews();
                attachmentView = new AttachmentView(this);
                attachmentView.setCancelButtonOnClickListener(new UndoDeleteClickListener(this));
                pendingFilePath = path;
                attachmentPath = path;
                int iconResource = FileCopier.getIconResource(path);
                if (FileCopier.isVCard(path)) {
                    RimPinEntry vCard = VCardFile.parse(file);
                    if (VCardFile.hasPhoto(vCard)) {
                        Optional photo = VCardFile.getPhoto(vCard);
                        if (photo.isPresent()) {
                            try {
                                ImageResult imageResult = new ImageResult(getResources(), (byte[]) photo.get());
                                attachmentView.getThumbnail().setImageDrawable(imageResult.drawable);
                            } catch (Exception e) {
                                BbmLog.logInfoMessage("error reading contact card photo data");
                            }
                        }
                    }
                } else if (FileCopier.isImage(path)) {
                    imageWorker.setLoadingImage(iconResource);
                    imageWorker.loadImage(path, attachmentView.getThumbnail());
                } else {
                    attachmentView.getThumbnail().setImageResource(iconResource);
                }
                attachmentView.setPrimaryText(file.getName());
                attachmentView.setSecondaryText(FileCopier.formatFileSize(this, file.length()));
                setAttachmentVisible(true);
            }
            refreshChatList();
        }
    }

    /**
     * EPHEMERAL and RECALL get their own message, and any other kind shows no dialog. The right
     * button's OpenDialogActionListener receives an intent for AppDetailsActivity with app_id
     * timed_retract and appUpdateAfterPurchase set.
     */
    public final void showEntitlementDialog(EntitlementKind entitlementKind) {
        InfoDialog infoDialog = new InfoDialog(this);
        Intent intent = new Intent(this, AppDetailsActivity.class);
        intent.putExtra("app_id", "timed_retract");
        intent.putExtra("appUpdateAfterPurchase", true);
        OpenDialogActionListener callback = new OpenDialogActionListener(this, intent, infoDialog);
        String message;
        switch (entitlementKind) {
            case EPHEMERAL:
                message = Alaska.getInstance().getString(com.IXTENO.R.string.entitlement_timed_dialogue);
                break;
            case RECALL:
                message = Alaska.getInstance().getString(com.IXTENO.R.string.entitlement_retracted_dialogue);
                break;
            default:
                message = null;
                break;
        }
        if (message != null) {
            infoDialog.setTitleText(Alaska.getInstance().getString(com.IXTENO.R.string.entitlement_dialog_title));
            infoDialog.setFirstLine(message);
            infoDialog.setLeftTextRes(com.IXTENO.R.string.cancel);
            infoDialog.setRightVisible(true);
            infoDialog.setRightText(Alaska.getInstance().getString(com.IXTENO.R.string.app_store_details_screen_subscribe_button));
            infoDialog.setRightClickListener(callback);
            infoDialog.show();
        }
    }

    private void showTransferCanceledDialog(String message) {
        InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.setTitle(com.IXTENO.R.string.conversation_file_transfert_canceled_dialog_title);
        infoDialog.setFirstLine(message);
        infoDialog.setLeftTextRes(com.IXTENO.R.string.ok);
        infoDialog.setRightVisible(false);
        infoDialog.show();
    }

    /**
     * Hides the attachment and shows an undo toast whose text depends on what was removed:
     * referenced content, an attachment, or partner-app content. For partner-app content the typed
     * text goes into draftLastMessage and the receiver into lastPartnerAppReceiverUri, turning the
     * send action off. With nothing pending the text is empty. AttachmentLoadCallback gets the
     * partner-app flag.
     */
    protected final void showUndoDeleteToast() {
        boolean isPartnerApp = true;
        popupShowing = true;
        setAttachmentVisible(false);
        inputPanel.hideLowerPanel();
        if (contextContentType == null || !partnerAppContentType.equals(contextContentType)) {
            isPartnerApp = false;
        }
        String string;
        if (!TextUtils.isEmpty(contextContentId)) {
            string = getString(com.IXTENO.R.string.conversation_button_toast_ref_content_deleted);
        } else if (TextUtils.isEmpty(attachmentPath) && pendingAttachment == null) {
            if (isPartnerApp) {
                string = getString(com.IXTENO.R.string.conversation_button_toast_attachment_deleted);
                draftLastMessage = messageInput.getText().toString().trim();
                messageInput.setText("");
                lastPartnerAppReceiverUri = partnerAppReceiverUri;
                partnerAppReceiverUri = null;
                updateSendAction();
            } else {
                string = "";
            }
        } else {
            string = getString(com.IXTENO.R.string.conversation_button_toast_attachment_deleted);
        }
        actionPopup = ToastUtil.showUndoToast(findViewById(com.IXTENO.R.id.conversation_root), string, getString(com.IXTENO.R.string.conversation_button_toast_undo), new AttachmentLoadCallback(this, isPartnerApp));
    }

    /**
     * Resets the pending file, ad, external attachment, context id and user, and popupShowing,
     * then hides the attachment; contextContentType and partnerAppContent are left as they are.
     */
    protected final void clearDraft() {
        attachmentPath = null;
        pendingFilePath = "";
        pendingSharedAdId = null;
        pendingAttachment = null;
        contextContentId = null;
        contextUserUri = null;
        attachmentSendEnabled = true;
        popupShowing = false;
        setAttachmentVisible(false);
    }

    /**
     * A visible attachment turns off the quick-share button and attachmentSendEnabled; timed
     * sending stays allowed for image files only, and hasTimedContent drops to false for other
     * files only while the input is empty. Hiding re-allows timed sending and clears the pane.
     */
    private void setAttachmentVisible(boolean visible) {
        attachmentSendEnabled = !visible;
        updateSendAction();
        inputPanel.setQuickShareButtonEnabled(!visible);
        if (visible) {
            if (pendingFilePath != null && FileCopier.isImage(pendingFilePath)) {
                screenOnListener.set(Boolean.valueOf(true));
                hasTimedContent.set(Boolean.valueOf(true));
            } else {
                screenOnListener.set(Boolean.valueOf(false));
                if (TextUtils.isEmpty(messageInput.getText())) {
                    hasTimedContent.set(Boolean.valueOf(false));
                }
            }
            inputPanel.setAttachmentView(attachmentView);
        } else {
            screenOnListener.set(Boolean.valueOf(true));
            inputPanel.attachmentPane.removeAllViews();
        }
    }

    /**
     * Send is enabled for non-blank text; for a pending file, external attachment or context id
     * while no undo popup shows; or for partner-app content with a receiver. Example: text of two
     * spaces with nothing pending gives false, and a pending file while the undo popup shows also
     * gives false.
     */
    private boolean hasSendableContent() {
        return (messageInput != null ? messageInput.getText().toString().trim().length() : 0) > 0
                || (!TextUtils.isEmpty(pendingFilePath) || pendingAttachment != null || !TextUtils.isEmpty(contextContentId)) && !popupShowing
                || contextContentType != null && partnerAppContentType.equals(contextContentType) && !TextUtils.isEmpty(partnerAppReceiverUri);
    }

    // At most three pings are allowed per minute
    final boolean canPingNow() {
        // Once the count reaches three, a ping is allowed again only after more than 60 000 ms of
        // uptime since the window start, which also resets count and start to 0. Example: start
        // 100 000, third ping done, now 150 000 gives false; now 161 000 gives true.
        long elapsed = SystemClock.uptimeMillis() - ephemeralWindowStart;
        if (ephemeralAttemptCount < 3) {
            return true;
        }
        if (elapsed > 60000L) {
            ephemeralAttemptCount = 0;
            ephemeralWindowStart = 0L;
            return true;
        }
        return false;
    }

    /**
     * Footer action 1 follows hasSendableContent and action 0 follows canInviteSource.
     */
    final void updateSendAction() {
        footerActionBar.setActionEnabled(1, hasSendableContent());
    }

    final void updatePingAction() {
        footerActionBar.setActionEnabled(0, canInviteSource.validate().booleanValue());
    }

    /**
     * A protected-active chat shows the share passphrase item, when the footer has that action,
     * and an end chat item. Otherwise items follow the group and channel flags: block chat for
     * non-channel groups, invite and attach for non-channels, suggest contact for one-to-one
     * non-channels, plus send, ping, copy and email; the bottom item reads leave in groups. A
     * cancelled source keeps the list built so far and leaves the bottom item null.
     */
    private void buildOptionsMenu(SlideMenuFragment fragment) {
        List list = new ArrayList<>();
        SlidingMenuItemData endChatItem;
        if (isProtectedChatActive()) {
            if (isSharePassphraseAvailable()) {
                SlidingMenuItemData passphraseItem = new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_share_passphrase,
                        Integer.valueOf(com.IXTENO.R.drawable.ic_protected_share_passphrase),
                        getString(isAutoPassphrase() ? com.IXTENO.R.string.autopassphrase_retry
                        : com.IXTENO.R.string.share_passphrase_title), null);
                passphraseItem.setVisible(true);
                list.add(passphraseItem);
            }
            endChatItem = new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_end_chat,
                    Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_delete),
                    getString(com.IXTENO.R.string.slide_menu_end_chat), null);
        } else {
            endChatItem = null;
            try {
                if (!channelFlagSource.getValue().booleanValue() && groupFlagSource.getValue().booleanValue()) {
                    list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_block_chat,
                            Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_block),
                            getString(com.IXTENO.R.string.chats_block_chat), null));
                }
                if (!channelFlagSource.getValue().booleanValue()) {
                    SlidingMenuItemData inviteItem = new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_invite_more,
                            Integer.valueOf(com.IXTENO.R.drawable.selector_invite_more_action),
                            getString(com.IXTENO.R.string.slide_menu_invite_more), null);
                    inviteItem.setVisible(canInviteSource.validate().booleanValue());
                    list.add(inviteItem);
                    list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_attach,
                            Integer.valueOf(com.IXTENO.R.drawable.attach),
                            getString(com.IXTENO.R.string.attach), null));
                }
                list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_start_meeting,
                        Integer.valueOf(com.IXTENO.R.drawable.ic_start_meeting),
                        getString(com.IXTENO.R.string.start_meeting), null));
                if (!channelFlagSource.getValue().booleanValue() && !groupFlagSource.getValue().booleanValue()) {
                    SlidingMenuItemData suggestItem = new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_suggest_contact,
                            Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_share_contact),
                            getString(com.IXTENO.R.string.slide_menu_suggest_contact), null);
                    suggestItem.setVisible(attachmentSendEnabled);
                    list.add(suggestItem);
                }
                SlidingMenuItemData sendItem = new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_send,
                        Integer.valueOf(com.IXTENO.R.drawable.selector_send_action),
                        getString(com.IXTENO.R.string.slide_menu_send), null);
                sendItem.setVisible(hasSendableContent());
                list.add(sendItem);
                if (!channelFlagSource.getValue().booleanValue()) {
                    pingItemOptional = Optional.of(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_ping,
                            Integer.valueOf(com.IXTENO.R.drawable.selector_ping_action),
                            getString(com.IXTENO.R.string.slide_menu_ping), null));
                    pingItemOptional.get().setVisible(canPingNow());
                    list.add(pingItemOptional.get());
                }
                list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_copy_chat,
                        Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_copy_chat),
                        getString(com.IXTENO.R.string.slide_menu_copy_chat), null));
                list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_email_chat,
                        Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_email_chat),
                        getString(com.IXTENO.R.string.group_conversation_slide_menu_email_chat), null));
                endChatItem = groupFlagSource.getValue().booleanValue()
                        ? new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_end_chat,
                        Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_delete),
                        getString(com.IXTENO.R.string.slide_menu_leave_chat), null)
                        : new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_end_chat,
                        Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_delete),
                        getString(com.IXTENO.R.string.slide_menu_end_chat), null);
            } catch (ObserverCancellationException ex) {}
        }
        fragment.setMenuItems(list, null, endChatItem);
        fragment.itemSelectedListener = optionsMenuListener;
        fragment.setBottomItemClickListener(new OptionsMenuBottomItemListener(this, endChatItem));
        fragment.setRootTouchListener(new ConversationTouchForwarder(this));
    }

    /**
     * With force, the footer and its shadow follow visible directly. Without force, showing always
     * happens, and hiding is refused on a tablet with a lower panel open outside landscape
     * (orientation 2).
     */
    final void setFooterVisible(boolean visible, boolean force) {
        if (force) {
            if (visible) {
                dropShadow.setVisibility(View.VISIBLE);
                footerActionBar.setVisibility(View.VISIBLE);
            } else {
                dropShadow.setVisibility(View.GONE);
                footerActionBar.setVisibility(View.GONE);
            }
        } else if (!(ToastUtil.isTablet(this) && inputPanel.getLowerPanelMode() != LowerPanel.None
                && getResources().getConfiguration().orientation != 2) && !visible) {
            dropShadow.setVisibility(View.GONE);
            footerActionBar.setVisibility(View.GONE);
        } else {
            dropShadow.setVisibility(View.VISIBLE);
            footerActionBar.setVisibility(View.VISIBLE);
        }
    }

    private void setTitleColors(TextView textView, int backgroundColor, int textColor) {
        if (textView != null) {
            textView.setBackgroundColor(getResources().getColor(backgroundColor));
            textView.setTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * The recall item is added for own, sent text messages that are not ephemeral, recalled or
     * failed, when recall is allowed; it stays hidden unless recallTipSource is true, which also
     * starts pinSource. Copy is listed in every case, resend only when canResend, and the header
     * shows currentMessageText with copyableText.
     */
    protected final void showMessageMenu(SlideMenuFragment fragment) {
        MessageInfo message = this.currentMessage;
        List<SlidingMenuItemData> list = new ArrayList<>();
        SlidingMenuItemData headerItem = new SlidingMenuItemData(null, currentMessageText, copyableText);
        if (!message.incoming && MessageType.Text.equals(message.messageType) && !MessageTextFormatter.isEphemeral(message)
                && recallAllowedSource.getValue().booleanValue()
                && !OutgoingState.Recalled.equals(message.recallStatus) && !DeliveryStatus.Failed.equals(message.deliveryStatus)) {
            recallItemOptional = Optional.of(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_recall_message,
                    Integer.valueOf(com.IXTENO.R.drawable.selector_recall_message_action),
                    getString(com.IXTENO.R.string.context_menu_recall_message), null));
            SlidingMenuItemData recallItem = recallItemOptional.get();
            if (recallTipSource.getValue().booleanValue()) {
                pinSource.start();
            } else {
                recallItem.setVisible(false);
            }
            list.add(recallItem);
        }
        list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_copy_message,
                Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_copy_chat),
                getString(com.IXTENO.R.string.context_menu_copy_message), null));
        if (canResend) {
            list.add(new SlidingMenuItemData(com.IXTENO.R.id.slide_menu_item_options_resend_message,
                    Integer.valueOf(com.IXTENO.R.drawable.ic_overflow_send),
                    getString(com.IXTENO.R.string.context_menu_resend_message), null));
        }
        fragment.setMenuItems(list, null, null);
        fragment.setTopItem(headerItem);
        fragment.itemSelectedListener = new MessageOptionsListener(this, message);
        fragment.secondaryItemSelectedListener = new RecallDisabledListener(this);
    }

    /**
     * The flag is committed before the tip is posted, so a repeated call right after finds it set
     * and shows nothing.
     */
    final void showRecallTipIfNeeded() {
        if (!sharedPreferences.getBoolean("has_shown_recall_message_tip", false)) {
            SharedPreferences.Editor editor = Alaska.getPreferences().edit();
            editor.putBoolean("has_shown_recall_message_tip", true);
            editor.commit();
            runOnUiThread(new RecallTechTipRunnable(this));
        }
    }

    @Override
    protected final void onMenuClosed() {
        super.onMenuClosed();
        if (titleTextView != null && titleRefreshPending) {
            setTitleColors(titleTextView, com.IXTENO.R.color.conversation_message_body_bg,
                    com.IXTENO.R.color.conversation_chat_content);
            titleRefreshPending = false;
        }
    }

    /**
     * Until the conversation details report YES, protectedCheckDone stays false and true is
     * returned; once YES has been seen, a later NO returns false, and any other value returns
     * true.
     */
    @Override
    protected final boolean shouldUseSlidingMenu() {
        boolean ready = false;
        if (!protectedCheckDone) {
            if (alaskaService.getConversationDetails(conversationUri) == TriState.YES) {
                ready = true;
            }
            protectedCheckDone = ready;
        } else if (protectedCheckDone && alaskaService.getConversationDetails(conversationUri) == TriState.NO) {
            return ready;
        }
        return true;
    }

    /**
     * The camera URI is saved even when null; the attachment path only when set.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("parcelable_camera_file_uri", cameraFileUri);
        if (attachmentPath != null) {
            bundle.putString("attachment_path", attachmentPath);
        }
    }

    /**
     * Opens the quick share panel before selecting the action, and does nothing after onDestroy
     * has nulled the panel.
     */
    public final void selectQuickShareAction(int action) {
        if (inputPanel != null) {
            inputPanel.setLowerPanel(LowerPanel.Quickshare);
            inputPanel.setSelectedQuickShareAction(action);
        }
    }

    /**
     * Publishes the new orientation to orientationSource. Landscape (2) hides the action bar while
     * the lower panel shows, force-hides the footer in keyboard modes, and reloads the list in
     * compact form at the same first row. Portrait (1) shows the action bar, force-shows the
     * footer for keyboard modes with an open tablet panel, and restores the position through
     * ScrollToPositionTask; setting the adapter again redraws rows in the new mode.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        orientationSource.set(Integer.valueOf(configuration.orientation));
        boolean keyboardMode = inputPanel != null && inputPanel.getLowerPanelMode() != LowerPanel.None
                && (inputPanel.getLowerPanelMode() == LowerPanel.Keyboard
                || inputPanel.getLowerPanelMode() == LowerPanel.KeyboardShowing);
        if (configuration.orientation == 2) {
            boolean panelShowing = inputPanel.isLowerPanelShown();
            int firstVisible = conversationAdapter != null ? messageList.getFirstVisiblePosition() : 0;
            if (panelShowing) {
                getActionBar().hide();
            } else {
                getActionBar().show();
            }
            if (keyboardMode) {
                setFooterVisible(false, true);
            }
            if (conversationAdapter != null) {
                conversationAdapter.compact = true;
                messageList.setAdapter(chatAdapter);
                messageList.setSelection(firstVisible);
            }
        } else if (configuration.orientation == 1) {
            boolean panelOpen = ToastUtil.isTablet(this) && inputPanel != null
                    && inputPanel.getLowerPanelMode() != LowerPanel.None;
            int firstVisible = conversationAdapter != null ? messageList.getFirstVisiblePosition() : 0;
            getActionBar().show();
            if (keyboardMode && panelOpen) {
                setFooterVisible(true, true);
            }
            if (conversationAdapter != null) {
                conversationAdapter.compact = false;
                messageList.setAdapter(chatAdapter);
                new ScrollToPositionTask(this, firstVisible).execute(new Void[0]);
            }
        }
    }

    /**
     * The tips check starts once the window exists, unless the activity is already finishing.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isFinishing()) {
            AutoMonitor.start(new ConversationTipsCondition(this));
        }
    }

    /**
     * This needs recallAllowedSource true and a contact from partnerAppConversationSource. When
     * auto passphrase is supported locally and by the contact, and enabled on either side, two
     * cases count as active: the contact has auto passphrase and is protected-capable, or the
     * local side has auto passphrase and protection enabled. Otherwise both local protection and
     * contact capability are needed. A restricted contact is never active on either path, nor a
     * chat whose latest key exchange with the contact has succeeded.
     */
    final boolean isProtectedChatActive() {
        boolean notRestricted = true;
        boolean active = false;
        boolean allowed = recallAllowedSource.getValue().booleanValue() & true;
        Optional<ContactProfile> contact = partnerAppConversationSource.getValue();
        boolean contactAllowed = contact.isPresent() & allowed;
        if (contactAllowed) {
            if (alaskaService.isFriend() && ProtectionUtils.isAutoPassphrase(contact.get())
                    && (alaskaService.isBlocked() || ProtectionUtils.isProtectionPreferred(contact.get()))) {
                if (alaskaService.isFriend() && ProtectionUtils.isAutoPassphrase(contact.get())) {
                    active = (ProtectionUtils.isProtectionPreferred(contact.get())
                            && ProtectionUtils.isProtectionEnabled(contact.get())
                            || alaskaService.isBlocked() && ProtectionUtils.isProtectionEnabled(alaskaService.getCurrentUser()))
                            & contactAllowed & (ProtectionUtils.isSupportedButNotAllowed(contact.get()) ? false : notRestricted);
                }
            } else {
                boolean localProtected = contactAllowed & ProtectionUtils.isProtectionEnabled(alaskaService.getCurrentUser());
                active = ProtectionUtils.isProtectionEnabled(contact.get()) & localProtected
                        & !ProtectionUtils.isSupportedButNotAllowed(contact.get());
            }
        } else {
            active = contactAllowed;
        }
        // contact.get() is reached only when active is true, which needs a present contact.
        return active && !hasExchangedKeys(contact.get());
    }

    /**
     * True once the latest key exchange with the contact has succeeded: the chat then has its keys
     * and no longer waits for a passphrase.
     */
    private boolean hasExchangedKeys(ContactProfile contact) {
        // Keeps the exchange with the highest timestamp for this contact, ties keeping the first
        // found. Example: exchanges at 10 with Success and at 20 with Failed give latest 20, so
        // the result is false.
        UserKeyExchange latest = null;
        for (UserKeyExchange exchange : alaskaService.getUserKeyExchanges().getValue()) {
            if (exchange.userUri.equals(contact.uri) && (latest == null || exchange.timestamp > latest.timestamp)) {
                latest = exchange;
            }
        }
        return latest != null && latest.state == InvitationState.Success;
    }

    /**
     * Needs recallAllowedSource, a contact, isFriend and the contact's auto passphrase flag. Then,
     * with both sides protected it also needs isAdmin and the contact allowing protection; with
     * only the local side protected it needs isAdmin and isBlocked; with only the contact
     * protected it needs the contact to allow and prefer protection; with neither protected the
     * value stays true.
     */
    final boolean isAutoPassphrase() {
        boolean keysPresent = true;
        boolean allowed = recallAllowedSource.getValue().booleanValue() & true;
        Optional<ContactProfile> contact = partnerAppConversationSource.getValue();
        boolean autoPassphrase = contact.isPresent() & allowed
                & (alaskaService.isFriend() && ProtectionUtils.isAutoPassphrase(contact.get()));
        if (autoPassphrase) {
            if (ProtectionUtils.isProtectionEnabled(alaskaService.getCurrentUser()) && ProtectionUtils.isProtectionEnabled(contact.get())) {
                autoPassphrase = (alaskaService.isAdmin() && ProtectionUtils.isProtectionAllowed(contact.get()))
                        & autoPassphrase;
            } else if (ProtectionUtils.isProtectionEnabled(alaskaService.getCurrentUser())) {
                autoPassphrase &= !alaskaService.isAdmin() || !alaskaService.isBlocked() ? false : keysPresent;
            } else if (ProtectionUtils.isProtectionEnabled(contact.get())) {
                autoPassphrase &= !ProtectionUtils.isProtectionAllowed(contact.get())
                        || !ProtectionUtils.isProtectionPreferred(contact.get()) ? false : keysPresent;
            }
        }
        return autoPassphrase;
    }

    /**
     * Sends a freshly generated passphrase to the contact, marks a retry as pending so
     * updateKeyExchange does not repeat it unforced, and reshows the dialog if it is open and the
     * contact has protection enabled.
     */
    final void retryAutoPassphrase() {
        Optional<ContactProfile> contact = partnerAppConversationSource.getValue();
        if (contact.isPresent()) {
            ProtectionUtils.sendKeyExchange(contact.get().uri, ProtectionUtils.generatePassphrase(this));
            pendingPassphraseState = true;
            refreshProtectedHint(contact.get());
        }
    }

    /**
     * The share passphrase action: under auto passphrase it retries the automatic exchange,
     * otherwise it opens the key exchange dialog once initProtectedHint has created it.
     */
    final void sharePassphrase() {
        if (isAutoPassphrase()) {
            retryAutoPassphrase();
        } else if (protectedHintController != null) {
            protectedHintController.show();
        }
    }

    final void hideKeyboard(EditText input) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Returns false instead of throwing when recallAllowedSource is cancelled or the dialog does
     * not exist yet.
     */
    final boolean isProtectedHintShowing() {
        boolean showing = false;
        try {
            if (recallAllowedSource.getValue().booleanValue() && protectedHintController != null && protectedHintController.isShowing()) {
                return true;
            }
            showing = false;
        } catch (ObserverCancellationException ex) {}
        return showing;
    }

    private void refreshProtectedHint(ContactProfile contact) {
        if (ProtectionUtils.isProtectionEnabled(contact) && isProtectedHintShowing()) {
            protectedHintController.show();
        }
    }

    /**
     * Does nothing until initProtectedHint has created the dialog. With no exchange under auto
     * passphrase, it retries when forced or when no retry is pending. Otherwise the dialog takes
     * the attempt, except for updates (fromUpdate) during a call in call state 4 or a call
     * connected or active with this contact.
     */
    private void updateKeyExchange(boolean force, UserKeyExchange keyExchange, boolean fromUpdate) {
        if (protectedHintController != null) {
            if (keyExchange == null && isAutoPassphrase()) {
                if (force || !pendingPassphraseState) {
                    retryAutoPassphrase();
                }
            } else if (fromUpdate) {
                CallManager callManager = CallManager.getInstance(this);
                Optional<ContactProfile> contact = partnerAppConversationSource.getValue();
                // Skip the hint update while a call with this contact is going on
                if (!(contact.isPresent() && callManager.isInCall() && (callManager.getCallState() == 4
                        || callManager.isConnectedWithContact(contact.orNull()) || callManager.isActiveCallWithContact(contact.orNull())))) {
                    protectedHintController.setAttempt(keyExchange);
                }
            } else {
                protectedHintController.setAttempt(keyExchange);
            }
        }
    }

    /**
     * Available exactly when footer action 2 exists, which showPassphraseAction adds in protected
     * mode.
     */
    final boolean isSharePassphraseAvailable() {
        return footerActionBar != null && footerActionBar.hasAction(2);
    }

    /**
     * Reads the loaded conversation, so conversationInfoSource must already hold a value.
     */
    final boolean isProtectedConversation() {
        return conversationInfoSource.getValue().isProtected;
    }
}
