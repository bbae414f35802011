/*
 * Decides which setup screen the app should show and holds the observable values that decision
 * reads. The constructor builds the monitors and derived providers, each given this manager, marks
 * stateCallback eager and registers an event listener on the model's repository connection.
 * getActiveScreen walks an ordered chain: authorization, connection failure, platform BBID error,
 * model setup errors, device switch, loading, contact-upload and PYK prompts, what's new, in-app
 * upgrade, and finally the main UI. Every result it returns is also published into stateHolder.
 * clearAllData resets the stored credentials, texts and shunt state, and resets the service layer
 * when a connector exists.
 */
package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.AppContextProvider;
import com.IXTENO.BbmLog;
import com.IXTENO.BbmService;
import com.IXTENO.LocationTracker;
import com.IXTENO.SentinelLimitRunnable;
import com.IXTENO.SetupStateError;
import com.IXTENO.UserPreferences;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.iceberg.ContactsManager;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.nativeservice.AuthStatus;
import com.IXTENO.nativeservice.ShuntState;
import com.IXTENO.suggestions.ContactSuggestionLoader;
import com.IXTENO.suggestions.SuggestionListLoader;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

import java.util.List;

public final class SetupManager {
    public ObservableMonitor bbidStateListener;
    public final ObservableMonitor setupStateListener;
    public final ObservableMonitor credentialsListener;
    public final ObservableMonitor pykListener;
    public final ObservableMonitor friendsListener;
    public final ObservableMonitor inviteListener;
    final AppContextProvider context;
    /**
     * Stored credentials value, compared in getActiveScreen with the derived credentials state;
     * clearAllData resets it to empty.
     */
    ObservableValue<String> credentials;
    private final BbmcoreEventListener stateReceiver;
    public PollScheduler setupOptions;
    private UserPreferences bbidSettings;
    final BbmdsModel bbmModel;
    ShuntState contactManager;
    /**
     * Last status chosen by getActiveScreen; it starts as STATE_LOADING before any evaluation.
     */
    ObservableValue<SetupStatus> stateHolder;
    public LocationTracker notifier;
    public final DerivedValue<SetupStatus> stateCallback;
    final DerivedValue<String> setupStateCallback;
    final DerivedValue<String> credentialsCallback;
    private final DerivedValue<Boolean> whatsNewCallback;
    public SetupController whatsNewHelper;
    ObservableValue<String> bbidText;
    ObservableValue<String> setupText;
    ObservableValue<Boolean> showErrorFlag;

    public SetupManager(AppContextProvider appContextProvider, BbmdsModel bbmdsModel) {
        this.bbidStateListener = new ManagerRefreshTask(this);
        this.setupStateListener = new BbidCredentialsMonitor(this);
        this.credentialsListener = new GlobalBbidStateMonitor(this);
        this.pykListener = new GlobalSetupStateMonitor(this);
        this.friendsListener = new GlobalUpgradeNotificationMonitor(this);
        this.inviteListener = new RestoreMonitor(this);
        this.credentials = new ObservableValue<>("");
        this.setupOptions = new PollScheduler();
        this.contactManager = new ShuntState();
        this.stateHolder = new ObservableValue<>(new SetupStatus(SetupScreen.STATE_LOADING));
        this.bbidText = new ObservableValue<>("");
        this.setupText = new ObservableValue<>("");
        this.showErrorFlag = new ObservableValue<>(Boolean.FALSE);
        this.stateCallback = new SetupStateProvider(this);
        this.setupStateCallback = new SetupStateValueProvider(this);
        this.credentialsCallback = new SetupStatusProvider(this);
        this.whatsNewCallback = new UpgradeNotificationProvider(this);
        this.context = appContextProvider;
        // Settings are read once here and supply the contact-upload and PYK "shown" flags used in
        // getActiveScreen.
        this.bbidSettings = Alaska.getSettings();
        this.bbmModel = bbmdsModel;
        this.notifier = new LocationTracker(bbmdsModel, appContextProvider.getApplicationContext());
        this.whatsNewHelper = new SetupController(appContextProvider);
        this.stateCallback.eager = true;
        this.stateReceiver = new BbmcoreEventListener(this, (byte)0);
        // Registered last, after every field is assigned, so any callback the listener receives
        // finds the manager fully built.
        bbmdsModel.repository.connection.addListener(this.stateReceiver);
    }

    /**
     * Wraps a screen in a new status and publishes it to stateHolder before returning it, so
     * observers see the same object the caller gets.
     */
    private SetupStatus stateOf(SetupScreen setupScreen) {
        SetupStatus setupStatus = new SetupStatus(setupScreen);
        this.stateHolder.set(setupStatus);
        return setupStatus;
    }

    /**
     * Like stateOf, but for STATE_ERROR, carrying the specific reason the error screen displays.
     */
    private SetupStatus errorStateOf(SetupStateError setupStateError) {
        SetupStatus setupStatus = new SetupStatus(SetupScreen.STATE_ERROR);
        setupStatus.errorState = setupStateError;
        this.stateHolder.set(setupStatus);
        return setupStatus;
    }

    /**
     * Reads the three derived values first, then resolves the screen by priority, where earlier
     * checks win. For example, once authorized, a failed connection returns AttemptingReconnect
     * even if setup has succeeded.
     */
    public final SetupStatus getActiveScreen() {
        TriState pykStartState;
        SetupStatus result;
        String credentialsState = this.credentialsCallback.getValue();
        String setupState = this.setupStateCallback.getValue();
        boolean upgradeAvailable = this.whatsNewCallback.getValue().booleanValue();
        AuthStatus authState = this.context.getListenerDelegate();
        // Missing or unauthorized accounts go to registration, while PENDING and UNKNOWN wait on
        // the pending screen; every other status takes the detailed checks below.
        switch (authState) {
            case NO_USER_ACCOUNT:
            case NOT_AUTHORIZED:
                result = stateOf(SetupScreen.STATE_BBID_REGISTRATION);
                break;
            case PENDING:
            case UNKNOWN:
                result = stateOf(SetupScreen.STATE_PENDING);
                break;
            default:
                BbmLog.logInfoMessage("SetupManager getActiveScreen using cached values of bbidState.credentials %s, setupState.state %s", credentialsState, setupState);
                if (this.context.hasFailedConnection()) {
                    return errorStateOf(SetupStateError.AttemptingReconnect);
                }
                // The BBID error is shown only while the platform state reports an error,
                // credentials are still Unknown and setup has not succeeded.
                if (Alaska.getContactCache().hasError && credentialsState.equals("Unknown") && !setupState.equals("Success")) {
                    return stateOf(SetupScreen.STATE_BBID_ERROR);
                }
                Optional<SetupStateError> setupError = this.bbmModel.getSetupState();
                if (setupError.isPresent()) {
                    SetupStateError setupStateError = setupError.get();
                    // UpgradeRequired is the one model error that gets its own screen instead of
                    // the error screen.
                    if (setupStateError == SetupStateError.UpgradeRequired) {
                        result = stateOf(SetupScreen.STATE_UPGRADE);
                    } else {
                        result = errorStateOf(setupStateError);
                    }
                } else {
                    BbmdsModel bbmdsModel = this.bbmModel;
                    String currentPin = bbmdsModel.getPersonalMessage();
                    ContactProfile profile = bbmdsModel.getCurrentUser();
                    // A verified account whose known PINs do not include this device means a device switch
                    if (credentialsState.isEmpty() || setupState.isEmpty() || currentPin.isEmpty() || profile.state != TriState.YES) {
                        // MAYBE marks an input that is still missing and later maps to
                        // STATE_PENDING.
                        pykStartState = TriState.MAYBE;
                    } else {
                        List<String> list = profile.pins;
                        // Example: authorized, credentials "Verified", setup "NotRequested",
                        // currentPin "A" and profile pins [B] give YES; pins [A, B] give NO.
                        if (Alaska.getInstance().getListenerDelegate() == AuthStatus.AUTHORIZED && credentialsState.equalsIgnoreCase("Verified") && setupState.equalsIgnoreCase("NotRequested") && !currentPin.isEmpty() && !list.isEmpty() && !list.contains(currentPin)) {
                            pykStartState = TriState.YES;
                        } else {
                            pykStartState = TriState.NO;
                        }
                    }
                    // A stored credentials value that is neither empty nor "Unknown", while the
                    // derived value reads "Unknown" with setup "NotRequested", is reported as a
                    // permanent server error before the PYK result is used.
                    if (credentialsState.equalsIgnoreCase("Unknown") && setupState.equalsIgnoreCase("NotRequested") && !this.credentials.getValue().isEmpty() && !this.credentials.getValue().equalsIgnoreCase("Unknown")) {
                        return errorStateOf(SetupStateError.PermanentServerError);
                    }
                    if (pykStartState == TriState.MAYBE) {
                        result = stateOf(SetupScreen.STATE_PENDING);
                    } else if (pykStartState == TriState.YES) {
                        result = stateOf(SetupScreen.STATE_DEVICE_SWITCH);
                    } else if ((!credentialsState.equals("Verified") || !setupState.equals("Success")) && !setupState.equals("Success")) {
                        result = stateOf(SetupScreen.STATE_LOADING);
                    } else if (!this.bbidSettings.hasShownContactUpload()) {
                        result = stateOf(SetupScreen.STATE_CONTACT_LIST_ACCESS_PROMPT);
                    } else {
                        // PYK screens are considered only when upload is allowed and at least one
                        // of the two PYK screens has not yet been shown.
                        if (this.bbidSettings.isIcebergUploadAllowed() && (!this.bbidSettings.hasShownPykAdd() || !this.bbidSettings.hasShownPykInvite())) {
                            ContactSuggestionLoader.hasUnresolvedContacts(Alaska.getMessageModel());
                            Alaska instance = Alaska.getInstance();
                            boolean sentinelLimitHit;
                            // A loadingFlag that is already true means the limit was reached
                            // earlier, so there is no more waiting on PYK.
                            if (instance.loadingFlag.getValue().booleanValue()) {
                                BbmLog.logInfoMessage("Alaska PYK sentinel limit was hit");
                                sentinelLimitHit = true;
                            } else {
                                Alaska.isIcebergPaused();
                                // Start the sentinel once; afterwards check whether enough PYK contacts were found
                                if (instance.pendingTask == null) {
                                    instance.pendingTask = new SentinelLimitRunnable(instance);
                                    // Gives PYK processing 10000 ms (10 seconds) before the posted
                                    // runnable runs.
                                    instance.handler.postDelayed(instance.pendingTask, 10000L);
                                    BbmLog.logInfoMessage("Alaska start PYK sentinel");
                                } else {
                                    int foundCount = 0;
                                    ContactsManager icebergRegistry = Alaska.getIcebergRegistry();
                                    if (!(icebergRegistry.cache == null || icebergRegistry.cache.currentCache() == null)) {
                                        foundCount = icebergRegistry.cache.currentCache().getEmails().size();
                                    }
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("Alaska PYK found ");
                                    stringBuilder.append(foundCount);
                                    BbmLog.logInfoMessage(stringBuilder.toString());
                                    // Enough found emails end the wait early: a count at or above
                                    // Alaska.defaultLimit cancels and clears the pending runnable
                                    // and sets loadingFlag.
                                    if (foundCount >= Alaska.defaultLimit) {
                                        instance.handler.removeCallbacks(instance.pendingTask);
                                        instance.pendingTask = null;
                                        instance.loadingFlag.set(Boolean.valueOf(true));
                                    }
                                }
                                // Re-read so that a limit reached just above ends the wait on this
                                // same pass.
                                sentinelLimitHit = instance.loadingFlag.getValue().booleanValue();
                            }
                            // Until the limit is hit, setup stays on the loading screen and later
                            // evaluations re-enter this path.
                            if (!sentinelLimitHit) {
                                BbmLog.logInfoMessage("SetupManager getActiveScreen waiting on PYK processing...");
                                return stateOf(SetupScreen.STATE_LOADING);
                            }
                            if (!this.bbidSettings.hasShownPykAdd()) {
                                SuggestionListLoader suggestionListLoader = new SuggestionListLoader(Alaska.getIcebergItems(), Alaska.getModels());
                                // Invites are disabled so that the count covers only friends who
                                // can be added.
                                suggestionListLoader.disableInvites();
                                if (suggestionListLoader.getValue().size() > 0) {
                                    return stateOf(SetupScreen.STATE_PYK_ADD_FRIENDS);
                                }
                                BbmLog.logInfoMessage("No local friends to add. Skipping the 'Add Friends' screen");
                                // With no friends to add, the screen is marked shown; commit
                                // writes synchronously, so the next evaluation skips it.
                                Alaska.getPreferences().edit().putBoolean("has_shown_pyk_add", true).commit();
                            }
                            if (!this.bbidSettings.hasShownPykInvite()) {
                                SuggestionListLoader suggestionListLoader = new SuggestionListLoader(Alaska.getIcebergItems(), Alaska.getModels());
                                // Mirrors the add step with friend suggestions disabled, so only
                                // invite candidates count.
                                suggestionListLoader.disableFriendSuggestions();
                                if (suggestionListLoader.size() > 0) {
                                    return stateOf(SetupScreen.STATE_PYK_INVITE);
                                }
                                BbmLog.logInfoMessage("No local friends to add. Skipping the 'Invite To BBM' screen");
                                Alaska.getPreferences().edit().putBoolean("has_shown_pyk_invite", true).commit();
                            }
                        }
                        // What's new shows when the stored version differs from 3, except on a
                        // fresh install; for example, stored version 2 on an upgraded install
                        // shows it.
                        if (3 != this.whatsNewHelper.userSession.getWhatsNewVersion() && !this.whatsNewHelper.userSession.isNewInstall()) {
                            result = stateOf(SetupScreen.STATE_WHATS_NEW);
                        } else if (setupState.isEmpty() || credentialsState.isEmpty()) {
                            result = stateOf(SetupScreen.STATE_PENDING);
                        } else {
                            if (upgradeAvailable) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // 86400000 ms is 24 hours, so the in-app upgrade screen appears at
                                // most once a day, and with no stored timestamp (default 0) it
                                // shows at once.
                                if (currentTimeMillis - Alaska.getPreferences().getLong("inapp_upgrade_notification_last_show_timestamp", 0L) >= 86400000L) {
                                    return stateOf(SetupScreen.STATE_INAPP_UPGRADE);
                                }
                            }
                            // Only an exact "Success" reaches the main UI; any other non-empty
                            // state keeps loading.
                            if (setupState.equals("Success")) {
                                result = stateOf(SetupScreen.STATE_MAIN_UI);
                            } else {
                                result = stateOf(SetupScreen.STATE_LOADING);
                            }
                        }
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Resets the stored setup values; the service layer is reset only when a service connector
     * exists.
     */
    public final void clearAllData() {
        BbmLog.logInfoMessage("SetupManager clearing all data");
        // A fresh ShuntState replaces the old one rather than the old one being changed in place.
        this.contactManager = new ShuntState();
        this.credentials.set("");
        this.bbidText.set("");
        this.setupText.set("");
        Alaska instance = Alaska.getInstance();
        if (instance.serviceConnector != null) {
            BbmService.getServiceLayer(instance.serviceConnector.service).reset();
        }
    }
}
