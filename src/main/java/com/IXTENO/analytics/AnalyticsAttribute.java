/*
 * Defines the property keys used in analytics reports. Each constant holds a readable label, and
 * toString() returns that label instead of the constant name. Callers such as the sticker-sent
 * tasks use attribute.toString() as a JSON property name. The constants fall into counters,
 * timers, sums, averages and per-event properties. The enum only carries labels; it stores no
 * values and holds no logic.
 */
package com.IXTENO.analytics;

public enum AnalyticsAttribute
{
    /**
     * Reports see the label, not the constant name. Renaming a constant leaves report keys
     * unchanged, but editing a label changes the key that is sent.
     */
    StartChatOneOnOne("New 1:1 Chats"), 
    /**
     * The label describes a participant count, even though the constant is named StartMultiChat.
     * Report keys follow the label.
     */
    StartMultiChat("New Multi Chats - Count of Participants"), 
    StartGroupChat("New Group Chats"), 
    /**
     * The sum and the average are separate keys, and nothing here derives one from the other.
     * Whoever writes the average must compute it, for example a sum of 12 participants over 4
     * chats gives 3.
     */
    MultiChatParticipantSum("New Multi Chats - Sum of Participants"), 
    MultiChatParticipantAverage("New Multi Chats - Average Participants"), 
    TimeInApp("Total Time in Application"), 
    TimeInChatsTab("Time in Chats Tab"), 
    TimeInContactsTab("Time in Contacts Tab"), 
    TimeInGroupsTab("Time in Groups Tab"), 
    TimeInRecentUpdatesTab("Time in Recent Updates Tab"), 
    TimeInGroupLobby("Time in Group Lobby"), 
    TimeInGroupDiscussion("Time in Group Discussion"), 
    TimeInGroupPhoto("Time in Group Photo"), 
    TimeInGroupEvents("Time in Group Event"), 
    TimeInGroupLists("Time in Group Lists"), 
    /**
     * Constant names use "Transfert" while the labels read "File Transfers". A search by label
     * text will not find these identifiers.
     */
    FileTransfertSent("File Transfers - Number of Transfers"), 
    FileTransfertSentTotalSize("File Transfers - Total Size"), 
    FileTransfertSentAverageSize("File Transfers - Average Size"), 
    /**
     * The sum, average and count for D to R are three independent keys. Changing one of them does
     * not update the others.
     */
    DToRSumTime("D to R Time - Sum"), 
    DToRAverageTime("D to R Time - Average"), 
    DToRCount("D to R Time - Count"), 
    NumberOfContacts("Number of contacts"), 
    NumberOfActiveChats("Number of active chats"), 
    NumberOfActiveGroupChats("Number of active group chats"), 
    NumberOfGroups("Number of groups"), 
    NumberOfNewUpdates("Number of new updates"), 
    NumberOfNewGroupUpdates("Number of new group updates"), 
    NumberOfNewInvites("Number of new invites"), 
    NumberOfNewGroupInvites("Number of new group invites"), 
    /**
     * The constant names say Recall while the labels say Retract. Report keys follow the label.
     */
    NumberOfRecallMessageSuccesses("Number of Retract Message Successes"), 
    NumberOfRecallMessageFailures("Number of Retract Message Failures"), 
    RecallMessageAverageAge("Retract Message Average Age"), 
    RecallMessageMinimumAge("Retract Message Minimum Age"), 
    RecallMessageMaximumAge("Retract Message Maximum Age"), 
    /**
     * This label is the constant name itself, without the spaced wording the neighbouring labels
     * use.
     */
    DailyEventTimeSpanned("DailyEventTimeSpanned"), 
    /**
     * The two duration labels state minutes as their unit, so values written under them are
     * expected in minutes.
     */
    BrirotoSentNumber("Briroto sent messages"), 
    BrirotoSentDurationSum("Briroto sent duration sum in minutes"), 
    BrirotoSentDurationAvg("Briroto sent duration average in minutes"), 
    TimeInBrirotoViewer("Briroto map views"), 
    /**
     * From here on, the Sticker attributes are property keys inside single events. The
     * sticker-sent tasks put StickerId, StickerPackId, StickerLocation and StickerSelectionSource
     * into each StickerSentEvent payload.
     */
    StickerId("Sticker ID"), 
    StickerStoreInvokeSource("Invoke Source"), 
    StickerPackId("Sticker Pack ID"), 
    StickerPrice("Sticker Price"), 
    /**
     * The label "Source" is shared with StoreSelectionSource and StoreVGSelectionSource, so labels
     * are not unique. Two of these put into one JSONObject overwrite each other, and a label
     * cannot be mapped back to a single constant.
     */
    StickerSelectionSource("Source"), 
    StickerDetailsSource("Sticker Details Source"), 
    StickerSourceStickerId("Source Sticker ID"), 
    StickerSourcePreviousStickerPackId("Source Previous Sticker Pack ID"), 
    StickerSourceStoreGridLocation("Source Store Grid Location"), 
    StickerSourceStickerDetailsViewed("Source Sticker Details Viewed"), 
    StickerSuccessfulPurchase("Successful Purchase"), 
    StickerLocation("Sticker Location"), 
    StickerTimeToRead("Time To Read"), 
    StickerClickLink("Sticker Click Link"), 
    StickerDetailsView("Total Number of Sticker Details View"), 
    /**
     * This has the same simple name as the ConversationType enum. The sticker tasks use this
     * constant as the key and a ConversationType label, such as "Group", as the value.
     */
    ConversationType("Conversation"), 
    ConversationRole("Conversation Role"), 
    /**
     * StickerSentEventTask stores this value as a String, while StickerSentMultiParticipantTask
     * stores it as an int. The value type under this key depends on which task wrote it.
     */
    ParticipantCount("Participant Count"), 
    /**
     * The value is the comma-joined list of hashed participant ids built by
     * StickerSentMultiParticipantTask.
     */
    Participants("Participants"), 
    SettingsHaveConnectedNotificationOn("Settings Have Connected Notification On"), 
    FeedsVisitsPerDay("Feeds Visit Count"), 
    FeedsOnScreenDurationAvg("Feeds On Screen Avg"), 
    FeedsOnScreenDurationMax("Feeds On Screen Max"), 
    FeedsOnScreenDurationMin("Feeds On Screen Min"), 
    FeedsAwayDurationAvg("Feeds Away Time Avg"), 
    FeedsAwayDurationMax("Feeds Away Time Max"), 
    FeedsAwayDurationMin("Feeds Away Time Min"), 
    FeedFeaturedChannelJoin("Channels - Joins from Promoted"), 
    AdOpportunitiesFilled("Ad Opportunities Filled"), 
    AdOpportunitiesFirstMissed("Ad Opportunities First Missed"), 
    AdOpportunitiesAllMissed("Ad Opportunities All Missed"), 
    StoreSelectionSource("Source"), 
    StoreBannerId("Banner ID"), 
    StoreBannerClickLink("Banner Click Link"), 
    StoreVGId("Virtual Good ID"), 
    StoreVGSelectionSource("Source"), 
    StoreVGSelectionAction("Action"), 
    /**
     * These setup and loading timers are each a separate key. The total is not computed from the
     * individual screen times here.
     */
    TotalSetupTime("Total Setup Time"), 
    TotalLoadingTime("Total Loading Time"), 
    TimeInSplash("Time in Splash"), 
    TimeInLogin("Time in Login"), 
    TimeInSettingUpBbm("Time in Setting Up BBM"), 
    TimeInFindFriendsLoading("Time in Find Friends on BBM"), 
    TimeInDeviceSwitchLoading("Time in Switching BBM to This Device"), 
    TimeInDeviceSwitch("Time in Device Switch"), 
    TimeInAddFriends("Time in Add Friends"), 
    TimeInInviteFriends("Time in Invite Friends"), 
    TimeInSetupError("Time in Setup Error"), 
    /**
     * Each Number key counts errors, and the matching Last key holds the most recent error.
     */
    NumberOfBbidErrors("Number of BBID Errors"), 
    LastBbidError("Last BBID Error"), 
    NumberOfBbmCoreErrors("Number of BBM Core Errors"), 
    LastBbmCoreError("Last BBM Core Error"), 
    NumberOfAddFriends("Number of Add Friends"), 
    NumberOfInviteFriends("Number of Invite Friends"), 
    NumberOfSentAddFriends("Number of Sent Add Friends"), 
    NumberOfSentInviteFriends("Number of Sent Invite Friends"), 
    DeviceSwitchCancelCount("Device Switch - Cancel Count"), 
    DeviceSwitchContinueCount("Device Switch - Continue Count"), 
    AllowContactUpload("Allow Contact Upload"), 
    NewAccount("New Account"), 
    /**
     * These connection counters are independent keys, one per state or transport.
     */
    NumberOfTimesConnectionShowsNotConnected("Number of Times Connection Shows Not Connected"), 
    NumberOfTimesConnectionShowsLimitedConnection("Number of Times Connection Shows Limited Connection"), 
    NumberOfTimesConnectionShowsConnected("Number of Times Connection Shows Connected"), 
    NumberOfTimesConnectionToServerStarts("Number of Times Raw Connection to Server Starts"), 
    NumberOfTimesConnectionToServerStops("Number of Times Raw Connection to Server Stops"), 
    NumberOfTimesConnectionToWifiStarts("Number of Times Raw Connection to Wifi Starts"), 
    NumberOfTimesConnectionToMobileStarts("Number of Times Raw Connection to Mobile Starts"), 
    NumberOfTimesConnectionToOtherStarts("Number of Times Raw Connection to Other Starts"), 
    NumberOfServiceStarts("Number of Service Starts"), 
    NumberOfAppStarts("Number of Application Starts"), 
    /**
     * These keys are the properties of a single CallRatingEvent rather than daily totals.
     */
    CallRatingEventCallID("Call ID"), 
    CallRatingEventCallEndReason("Call End Reason"), 
    CallRatingEventCallSurveyAction("Call Survey Action"), 
    CallRatingEventCallRatingInStars("Call Rating in Stars"), 
    UnusualErrorType("Unusual Error Type"), 
    UnusualErrorCount("Unusual Error Count"), 
    RegisteredForGcm("Client Successfully Requested A GCM Registration Id"), 
    NumberOfGcmMessagesReceived("Number of GCM BBM Messages Received"), 
    NumberOfGcmMessagesReceivedWhileRunning("Number of GCM Messages Received While Running"), 
    NumberOfTimesMessagesReceivedAfterGcmPush("Number of Times Messages Received On Startup From GCM Push"), 
    NumberOfTimesMessagesReceivedWithoutGcmPush("Number of Times Messages Received On Startup Without GCM Push"), 
    GooglePlayServicesAvailable("Google Play Services Is Available");
    
    /**
     * Assigned only in the constructor and never reassigned, so each constant's report key stays
     * fixed.
     */
    private String label;
    
    private AnalyticsAttribute(final String label) {
        this.label = label;
    }
    
    /**
     * Returns the label, so string concatenation and JSON keys use the display text. Enum.name()
     * and valueOf() still use the identifier, so valueOf("Sticker ID") throws
     * IllegalArgumentException.
     */
    @Override
    public final String toString() {
        return this.label;
    }
}
