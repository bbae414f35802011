/*
 * Runs a group's lobby screen: four tiles for chats, pictures, lists and events, an action-bar
 * header for the group, a footer action bar and a sliding menu. Each DerivedValue field is built
 * around this activity and holds one piece of group data. The static helpers take the activity as
 * a parameter and fill a tile from those values' current results. onCreate resolves the group URI
 * before binding views, the ObservableMonitor fields run only between onResume and onPause, and
 * onDestroy disposes every derived value and detaches listeners and child views.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AutoMaxLineInlineImage;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ObservingImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupLobbyActivity extends SlidingMenuActivity {

    /**
     * Built with this activity at construction. onCreate sets it as the footer bar's listener and
     * onDestroy clears it.
     */
    private final com.IXTENO.ui.PanelCallbacks footerListener = new LobbyMenuCallback(this);
    /**
     * Taken from Alaska.getContactModel() when the activity is constructed. updateChatArea uses it
     * to look up the latest message and its sender.
     */
    final com.IXTENO.group.GroupsModel groupManager = Alaska.getContactModel();
    TextView pictureCaption;
    TextView chatCaption;
    private TextView listCaption;
    TextView eventsCaption;
    private LinearLayout pictureArea;
    private LinearLayout chatArea;
    private LinearLayout listArea;
    private LinearLayout eventsArea;
    private ObservingImageView pictureView;
    ImageView chatSplat;
    ImageView pictureSplat;
    ImageView listSplat;
    ImageView eventSplat;
    AvatarView avatarView;
    InlineImageTextView nameView;
    InlineImageTextView descriptionView;
    TextView memberNumberView;

    FooterActionBar footerActionBar;
    /**
     * Starts true. setupSlidingMenu adds the invite item only while this is true, so any change
     * must happen before the menu is built to take effect there.
     */
    boolean canInvite = true;

    final com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener menuListener = new SlideMenuListener(this);

    /**
     * Current group settings. sendEmailInvite reads the name, showGroupDialog passes the settings
     * to the dialog, onActivityResult reads the admin and invite flags, and onCreate checks
     * protection with it.
     */
    com.IXTENO.async.DerivedValue<com.IXTENO.group.GroupSettings> groupObservable = new GroupUsersLoader(this);
    /**
     * Member count that showInviteMenu and onActivityResult compare against maxMembers. It must
     * hold a value by then, because showInviteMenu unboxes it with intValue().
     */
    com.IXTENO.async.DerivedValue<Integer> memberCountObservable = new MemberCountProvider(this);

    com.IXTENO.async.DerivedValue<List<com.IXTENO.group.Conversation>> chatsObservable = new SelfMemberLookup(this);
    com.IXTENO.async.DerivedValue<Integer> pictureCountObservable = new CountProvider(this);

    /**
     * Read by updateChatArea. When it is null or has an empty latestMessageId, only the caption
     * changes and the sender name, text and picture keep what they showed before.
     */
    com.IXTENO.async.DerivedValue<com.IXTENO.group.Conversation> latestChatObservable = new LatestMessageProvider(this);
    /**
     * updatePictureArea indexes this list at count - 1, so it must hold at least count entries
     * whenever the count is positive.
     */
    com.IXTENO.async.DerivedValue<List<com.IXTENO.group.Picture>> picturesObservable = new MembersProvider(this);

    com.IXTENO.async.DerivedValue<Integer> listCountObservable = new PendingCountProvider(this);

    com.IXTENO.async.DerivedValue<List<com.IXTENO.group.UpcomingEvent>> eventsObservable = new UpcomingEventsLoader(this);

    com.IXTENO.async.DerivedValue<Integer> eventsCountObservable = new ListCountLoader(this);
    /**
     * Counterpart of eventsObservable. updateEventsArea formats eventsCountObservable's value into
     * the caption whenever an event is shown.
     */
    com.IXTENO.async.DerivedValue<com.IXTENO.group.UpcomingEvent> nextEventObservable = new EarliestItemLoader(this);

    /**
     * listObservable and listItemObservable are read together by updateListArea. The list's name
     * is used only when an item exists, so the list must be non-null whenever the item is.
     */
    com.IXTENO.async.DerivedValue<com.IXTENO.group.ListUpdate> listObservable = new LatestEventLoader(this);

    com.IXTENO.async.DerivedValue<com.IXTENO.group.Task> listItemObservable = new LatestItemDataLoader(this);

    /**
     * These monitors are started in onResume and stopped in onPause, both times in the order
     * groupRefresher, pictureRefresher, memberRefresher, chatRefresher, eventsRefresher,
     * listsRefresher, footerRefresher.
     */
    final com.IXTENO.async.ObservableMonitor memberRefresher = new MembershipLimitUpdater(this);
    final com.IXTENO.async.ObservableMonitor pictureRefresher = new MemberCountUpdater(this);
    final com.IXTENO.async.ObservableMonitor chatRefresher = new ReloadTask(this);
    final com.IXTENO.async.ObservableMonitor eventsRefresher = new UpdateGroupTask(this);
    final com.IXTENO.async.ObservableMonitor listsRefresher = new RefreshTask(this);
    final com.IXTENO.async.ObservableMonitor footerRefresher = new ActionVisibilityUpdater(this);
    private final com.IXTENO.async.ObservableMonitor groupRefresher = new GroupInfoUpdater(this);

    /**
     * pollTimer starts only through startPollTimer. memberTimer starts in onCreate, and only when
     * protection is allowed for the group.
     */
    final com.IXTENO.async.AutoMonitor pollTimer = new GroupLobbyOpenTask(this);
    private final com.IXTENO.async.AutoMonitor memberTimer = new InvitationRejectTask(this);

    /**
     * Last value passed to setPictureUri. It lets repeated calls with the same thumbnail skip
     * reloading the image.
     */
    private String pictureUri;
    /**
     * Invite limit. Invites go ahead only while the member count is strictly below it. As an int
     * field it starts at 0, and at 0 no count passes the check.
     */
    int maxMembers;
    /** The group shown, from the intent's "groupUri" extra or the saved state. */
    String groupUri;

    /**
     * Builds the invite menu only when there is room in the group. For example, with maxMembers 30
     * a count of 29 opens the menu and a count of 30 shows the group_max_members toast instead.
     * The items are added in order: barcode, PIN, contact, email. The PIN and contact entries
     * share one icon.
     */
    static void showInviteMenu(GroupLobbyActivity activity) {
        if (activity.memberCountObservable.getValue().intValue() < activity.maxMembers) {
            List<com.IXTENO.ui.dialogs.InviteMenuItem> list = new ArrayList<>();
            list.add(new com.IXTENO.ui.dialogs.InviteMenuItem(R.string.invite_menu_invite_barcode,
                    R.drawable.invite_by_barcode, new ShareInviteListener(activity)));
            list.add(new com.IXTENO.ui.dialogs.InviteMenuItem(R.string.invite_menu_invite_pin,
                    R.drawable.invite_by_pin, new ShareGroupListener(activity)));
            list.add(new com.IXTENO.ui.dialogs.InviteMenuItem(R.string.invite_bbm_contact,
                    R.drawable.invite_by_pin, new ShareEventListener(activity)));
            list.add(new com.IXTENO.ui.dialogs.InviteMenuItem(R.string.invite_menu_invite_email,
                    R.drawable.invite_by_email, new JoinGroupListener(activity)));
            // The instance returned here is discarded. The menu is then shown through the static
            // method, using the activity and the item list.
            com.IXTENO.invite.InviteManager.getInstance(activity);
            com.IXTENO.invite.InviteManager.showInviteMenu(activity, list);
        } else {
            com.IXTENO.util.ToastUtil.showToast(activity, activity.getString(R.string.group_max_members));
        }
    }

    /**
     * Writes the chat caption as the group_lobby_chats text followed by the count in parentheses,
     * so a count of 3 gives caption + " (3)". The last message text is filled only when the latest
     * conversation names a message id. The sender name and picture are filled only when that
     * sender resolves to a group contact.
     */
    static void updateChatArea(GroupLobbyActivity activity, int count) {
        String caption = activity.getString(R.string.group_lobby_chats);
        ObservingImageView chatPicture = (ObservingImageView) activity.findViewById(R.id.groupChatPic);
        TextView lastMessageName = (TextView) activity.findViewById(R.id.groupChatLastMessageName);
        TextView lastMessage = (TextView) activity.findViewById(R.id.groupChatLastMessage);
        activity.chatCaption.setText(caption + " (" + count + ")");
        com.IXTENO.group.Conversation conversation = activity.latestChatObservable.getValue();
        if (conversation != null && !TextUtils.isEmpty(conversation.latestMessageId)) {
            // Looked up by message id and conversation URI. The next lines read message.senderUri,
            // so this lookup must find the message.
            com.IXTENO.group.ConversationMessage message = activity.groupManager.getGroupMessage(conversation.latestMessageId, conversation.uri);
            lastMessage.setText(com.IXTENO.util.ConversationNameFormatter.formatMessage(activity, message, conversation.latestMessage));
            com.IXTENO.group.Contact contact = activity.groupManager.getGroupContact(message.senderUri);
            if (contact != null) {
                lastMessageName.setVisibility(View.VISIBLE);
                // contactUser and icebergContact are the defaults. The regId branch below may
                // replace either one.
                com.google.common.base.Optional<com.IXTENO.model.ContactProfile> contactUser = com.IXTENO.conversation.MessageTextFormatter.fetchContactForUser(contact);
                com.google.common.base.Optional icebergContact = com.google.common.base.Optional.absent();
                if (contactUser.isPresent()) {
                    icebergContact = com.google.common.base.Optional.fromNullable(com.IXTENO.conversation.MessageTextFormatter.findContact(contactUser.get()));
                }
                com.google.common.base.Optional<com.IXTENO.model.ContactProfile> user;
                // When contact.pin is nonzero, the user found by PIN is kept only if user.isPresent()
                // holds for it and its exists flag is TriState.YES; otherwise contactUser is used.
                // An iceberg contact found by PIN replaces the one taken from contactUser whenever
                // icebergByPin.isPresent() holds.
                if (contact.regId != 0L) {
                    // prefer the user found by PIN when that user exists
                    user = com.IXTENO.conversation.MessageTextFormatter.loadContact(contact.regId);
                    if (!user.isPresent() || user.get().state != com.IXTENO.util.TriState.YES) {
                        user = contactUser;
                    }
                    com.google.common.base.Optional icebergByPin = com.google.common.base.Optional.fromNullable(com.IXTENO.conversation.MessageTextFormatter.findContactById(contact.regId));
                    if (icebergByPin.isPresent()) {
                        icebergContact = icebergByPin;
                    }
                } else {
                    user = contactUser;
                }
                // The display name comes from whichever user was chosen above, together with the
                // group contact.
                lastMessageName.setText(com.IXTENO.conversation.MessageTextFormatter.displayName(user, contact));
                // Avatar choice. A present user with an invitable URI and a present iceberg
                // contact uses the iceberg record. Any other present user uses the user's URI and
                // avatar hash. An absent user falls back to the iceberg record if one exists.
                // Otherwise avatar stays null.
                com.IXTENO.async.Value<com.IXTENO.model.ImageResult> avatar = null;
                if (user.isPresent()) {
                    if (com.IXTENO.conversation.MessageTextFormatter.isInvitable(user.get().uri) && icebergContact.isPresent()) {
                        avatar = Alaska.getMessageModel().getAvatar((com.IXTENO.iceberg.ContactRecord) icebergContact.get());
                    } else {
                        avatar = Alaska.getMessageModel().getAvatar(user.get().uri, user.get().avatarHash);
                    }
                } else if (!user.isPresent() && icebergContact.isPresent()) {
                    avatar = Alaska.getMessageModel().getAvatar((com.IXTENO.iceberg.ContactRecord) icebergContact.get());
                }
                // The picture is reset on every pass through this branch, before the new source is
                // applied.
                chatPicture.reset();
                if (avatar != null) {
                    chatPicture.setObservableImage(avatar);
                } else {
                    // With no avatar found, it tries a default image derived from the contact,
                    // then the static default_avatar drawable.
                    com.google.common.base.Optional<com.IXTENO.async.Value<com.IXTENO.model.ImageResult>> defaultAvatar =
                            com.IXTENO.model.ImageLoader.loadFromMessage(activity.getResources(), contact);
                    if (defaultAvatar.isPresent()) {
                        chatPicture.setObservableImage(defaultAvatar.get());
                    } else {
                        chatPicture.setImageResource(R.drawable.default_avatar);
                    }
                }
            }
        }
    }

    /**
     * A null event shows the add icon and prompt text, clears the date header, uses the plain
     * events caption and hides subject, time and location. A non-null event does the reverse, with
     * the caption formatted from eventsCountObservable.
     */
    static void updateEventsArea(GroupLobbyActivity activity, com.IXTENO.group.UpcomingEvent event) {
        ImageView addView = (ImageView) activity.findViewById(R.id.groupEventsAdd);
        TextView textView = (TextView) activity.findViewById(R.id.groupEventsText);
        TextView dateHeader = (TextView) activity.findViewById(R.id.groupEventsDateHeader);
        InlineImageTextView subjectView = (InlineImageTextView) activity.findViewById(R.id.groupEventsSubject);
        TextView startFinishView = (TextView) activity.findViewById(R.id.groupEventsDateStartFinish);
        InlineImageTextView locationView = (InlineImageTextView) activity.findViewById(R.id.groupEventsLocation);
        if (event == null) {
            addView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            dateHeader.setText("");
            activity.eventsCaption.setText(activity.getString(R.string.group_lobby_events));
            subjectView.setVisibility(View.GONE);
            startFinishView.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            activity.eventsCaption.setText(String.format(activity.getString(R.string.group_lobby_events_multiple),
                    activity.eventsCountObservable.getValue()));
            subjectView.setVisibility(View.VISIBLE);
            startFinishView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.VISIBLE);
            // Event times are stored in seconds and multiplied by 1000L into milliseconds in long
            // arithmetic. For example, a start of 1,000,000 becomes 1,000,000,000. The flag
            // argument differs between all-day and timed events.
            dateHeader.setText(com.IXTENO.util.DateUtilsCompat.formatDateRange(null, event.start * 1000L, event.allDayEvent ? 8216 : 24));
            subjectView.setText(event.subject);
            // All-day events show a fixed label instead of a start-to-end range. The range
            // formatter is used only for timed events.
            if (event.allDayEvent) {
                startFinishView.setText(R.string.group_event_all_day);
            } else {
                startFinishView.setText(com.IXTENO.util.DateUtilsCompat.formatDateRangeFull(activity, event.start * 1000L, event.end * 1000L));
            }
            locationView.setText(event.location);
        }
    }

    /**
     * Adds six fixed items in order: new chat, add picture, add list, add event, view profile,
     * settings. A seventh invite item is added only when canInvite holds. Leave group is set as a
     * separate bottom item with its own click listener, while the other items report through
     * menuListener.
     */
    static void setupSlidingMenu(GroupLobbyActivity activity, com.IXTENO.ui.appdetails.SlideMenuFragment menu) {
        List<com.IXTENO.ui.slidingmenu.SlidingMenuItemData> list = new ArrayList<>();
        list.add(new com.IXTENO.ui.slidingmenu.SlidingMenuItemData(R.id.slide_menu_item_groups_lobby_new_chat,
                Integer.valueOf(R.drawable.ic_groups_start_chat),
                activity.getString(R.string.slide_menu_new_chat), null));
        list.add(new com.IXTENO.ui.slidingmenu.SlidingMenuItemData(R.id.slide_menu_item_groups_lobby_add_picture,
                Integer.valueOf(R.drawable.ic_groups_add_picture),
                activity.getString(R.string.add_picture), null));
        list.add(new com.IXTENO.ui.slidingmenu.SlidingMenuItemData(R.id.slide_menu_item_groups_lobby_add_list,
                Integer.valueOf(R.drawable.ic_groups_add_list),
                activity.getString(R.string.slide_menu_add_list), null));
        list.add(new com.IXTENO.ui.slidingmenu.SlidingMenuItemData(R.id.slide_menu_item_groups_lobby_add_event,
                Integer.valueOf(R.drawable.ic_groups_add_event),
                activity.getString(R.string.slide_menu_add_event), null));
        list.add(new com.IXTENO.ui.slidingmenu.SlidingMenuItemData(R.id.slide_menu_item_groups_lobby_view_profile,
                Integer.valueOf(R.drawable.ic_groups_view_profile),
                activity.getString(R.string.slide_menu_view_group_profile), null));
        list.add(new com.IXTENO.ui.slidingmenu.SlidingMenuItemData(R.id.slide_menu_item_groups_settings,
                Integer.valueOf(R.drawable.ic_groups_settings),
                activity.getString(R.string.slide_menu_group_settings), null));
        if (activity.canInvite) {
            list.add(new com.IXTENO.ui.slidingmenu.SlidingMenuItemData(R.id.slide_menu_item_groups_lobby_invite,
                    Integer.valueOf(R.drawable.ic_groups_invite_to_group),
                    activity.getString(R.string.slide_menu_invite), null));
        }
        menu.setMenuItems(list, null, null);
        // The listener is assigned straight after the items are set. Selections from any of those
        // items reach menuListener.
        menu.itemSelectedListener = activity.menuListener;
        menu.setBottomItem(new com.IXTENO.ui.slidingmenu.SlidingMenuItemData(R.id.slide_menu_item_groups_lobby_leave_group,
                Integer.valueOf(R.drawable.ic_groups_leave_group),
                activity.getString(R.string.slide_menu_leave_group), null));
        menu.setBottomItemClickListener(new InviteTileClickListener(activity));
    }

    /**
     * Composes an invite email. The subject carries the current user's display name. The body
     * carries the group name and two URIs built from the www and bbg invite ids. ACTION_SENDTO
     * with a bare mailto: URI limits the chooser to apps that handle mailto.
     */
    static void sendEmailInvite(GroupLobbyActivity activity, String bbgInviteId, String wwwInviteId) {
        com.IXTENO.group.GroupSettings group = activity.groupObservable.getValue();
        com.IXTENO.invite.InviteManager inviteHelper = com.IXTENO.invite.InviteManager.getInstance(activity.getApplicationContext());
        // The group settings must be loaded here, because the name is read straight from the
        // value.
        String groupName = group.name;
        String subject = inviteHelper.context.getResources()
                .getString(R.string.group_invite_email_subject, Alaska.getMessageModel().getCurrentUser().displayName);
        String message = inviteHelper.context.getResources()
                .getString(R.string.group_invite_email_message, groupName,
                inviteHelper.context.getResources().getString(R.string.group_invite_www_uri, wwwInviteId),
                inviteHelper.context.getResources().getString(R.string.group_invite_bbg_uri, bbgInviteId));
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent,
                inviteHelper.context.getResources().getString(R.string.invite_menu_choose_email_client)));
    }

    /**
     * A positive count hides the add icon and prompt, shows the counted caption and loads the
     * thumbnail of the last picture. For example, count 5 reads index 4. Zero or a negative count
     * shows the prompt and plain caption, and clears the picture.
     */
    static void updatePictureArea(GroupLobbyActivity activity, int count) {
        ImageView addView = (ImageView) activity.findViewById(R.id.groupPictureAdd);
        TextView textView = (TextView) activity.findViewById(R.id.groupPictureText);
        // Both views take the same state: visible when count <= 0 and gone otherwise. The two
        // conditions are written as complements of each other.
        addView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        textView.setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
        activity.pictureCaption.setText(count > 0
                ? String.format(activity.getResources().getString(R.string.group_lobby_pictures_count),
                Integer.valueOf(count)) : activity.getResources().getString(R.string.group_lobby_pictures));
        if (count > 0) {
            activity.setPictureUri(activity.picturesObservable.getValue().get(count - 1).picturePathThumbnail);
        } else {
            activity.setPictureUri(null);
        }
    }

    static void showGroupDialog(GroupLobbyActivity activity) {
        // Opens the dialog with the current group settings and a true flag.
        new LeaveGroupDialog(activity, activity.groupObservable.getValue(), true).show();
    }

    /**
     * The add-event screen gets the group URI under the same "groupUri" key used elsewhere, plus
     * "newOrEdit" set to "new".
     */
    static void openAddEvent(GroupLobbyActivity activity) {
        Intent intent = new Intent(activity, GroupEventsAddActivity.class);
        intent.putExtra("groupUri", activity.groupUri);
        intent.putExtra("newOrEdit", "new");
        activity.startActivity(intent);
    }

    /**
     * With a latest list item, it fills the item text, the list header, the check state and the
     * due date, then shows the details and hides the add prompt. Without one, it hides the
     * details, shows the prompt and clears the header.
     */
    static void updateListArea(GroupLobbyActivity activity) {
        ImageView addView = (ImageView) activity.findViewById(R.id.groupListAdd);
        TextView textView = (TextView) activity.findViewById(R.id.groupListText);
        InlineImageTextView headerView = (InlineImageTextView) activity.findViewById(R.id.groupListHeader);
        CheckBox itemCheck = (CheckBox) activity.findViewById(R.id.groupListItemCheck);
        AutoMaxLineInlineImage itemView = (AutoMaxLineInlineImage) activity.findViewById(R.id.groupListItem);
        TextView dueDateView = (TextView) activity.findViewById(R.id.groupListDueDate);
        View detailsContainer = activity.findViewById(R.id.groupListDetailsContainer);
        com.IXTENO.group.ListUpdate groupList = activity.listObservable.getValue();
        com.IXTENO.group.Task listItem = activity.listItemObservable.getValue();
        if (listItem != null) {
            itemView.setText(listItem.itemName, R.dimen.fontSizeSmall, -16777216);
            headerView.setText(groupList.name);
            // The box is checked only when the item's status is Completed. Every other status
            // leaves it unchecked.
            itemCheck.setChecked(listItem.status == com.IXTENO.group.TaskStatus.Completed);
            // A new listener is attached on each update, bound to the current list and item, so a
            // tap acts on the item shown now.
            itemCheck.setOnClickListener(new ListItemCheckListener(activity, itemCheck, groupList, listItem));
            // A due date of 0 means none is set. Any other value is in seconds and is scaled to
            // milliseconds before formatting.
            if (listItem.dueDate == 0L) {
                dueDateView.setText(activity.getString(R.string.group_lobby_lists_no_due_date));
            } else {
                String dueDate = com.IXTENO.util.DateUtilsCompat.formatDateRange(null, listItem.dueDate * 1000L, 532498);
                dueDateView.setText(String.format(activity.getString(R.string.group_lobby_lists_due), dueDate));
            }
            detailsContainer.setVisibility(View.VISIBLE);
            addView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            detailsContainer.setVisibility(View.GONE);
            addView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            headerView.setText("");
        }
    }

    static void startPollTimer(GroupLobbyActivity activity) {
        activity.pollTimer.start();
    }

    public GroupLobbyActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the click handlers and intents created later carry the right group.
        this.groupUri = GroupActivityUtils.getGroupUri(this, savedInstanceState);

        setContentView(R.layout.activity_group_lobby);

        this.chatCaption = (TextView) findViewById(R.id.groupChatCaption);
        this.pictureCaption = (TextView) findViewById(R.id.groupPictureCaption);
        this.listCaption = (TextView) findViewById(R.id.groupListCaption);
        this.eventsCaption = (TextView) findViewById(R.id.groupEventsCaption);

        this.chatArea = (LinearLayout) findViewById(R.id.groupChatArea);
        this.pictureArea = (LinearLayout) findViewById(R.id.groupPictureArea);
        this.listArea = (LinearLayout) findViewById(R.id.groupListArea);
        this.eventsArea = (LinearLayout) findViewById(R.id.groupEventsArea);

        this.pictureView = (ObservingImageView) findViewById(R.id.groupPicture);
        this.chatSplat = (ImageView) findViewById(R.id.group_chat_splat);
        this.pictureSplat = (ImageView) findViewById(R.id.group_picture_splat);
        this.listSplat = (ImageView) findViewById(R.id.group_list_splat);
        this.eventSplat = (ImageView) findViewById(R.id.group_event_splat);

        // The header views are bound only when an action bar exists. The custom view supplies the
        // avatar, name, description and member-number views.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.view_actionbar_group);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            this.avatarView = (AvatarView) actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
            this.nameView = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
            this.descriptionView = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_description);
            this.memberNumberView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);
        }

        this.chatArea.setOnClickListener(new ChatTileClickListener(this));
        this.pictureArea.setOnClickListener(new PictureTileClickListener(this));
        this.listArea.setOnClickListener(new ListTileClickListener(this));
        this.eventsArea.setOnClickListener(new EventsTileClickListener(this));

        this.avatarView.setOnClickListener(new IconClickListener(this));
        this.nameView.setOnClickListener(new NameClickListener(this));
        // The whole header container gets its own listener, separate from the ones on the avatar,
        // name and description.
        actionBar.getCustomView().findViewById(R.id.groups_header_container).setOnClickListener(new HeaderClickListener(this));
        this.descriptionView.setOnClickListener(new DescriptionClickListener(this));

        this.footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The footer action is added at index 0 before the listener is attached.
        this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_groups_invite_to_group_big, R.string.add), 0);
        this.footerActionBar.setFooterActionBarListener(this.footerListener);

        // The hardware-menu listener set here is cleared at the end of onDestroy.
        setMenuListener(new GroupLobbyHardwareMenuListener(this));

        // Protection is checked against the group value available at creation. memberTimer is not
        // started at all when it is not allowed.
        if (com.IXTENO.util.ProtectionUtils.isProtectionAllowed(this.groupObservable.getValue())) {
            this.memberTimer.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 0 is handed to InviteManager as a scan task.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 0) {
            com.IXTENO.invite.InviteManager.getInstance(getApplicationContext()).queueScanTask(data);
        }

        // Invite extras are added only when there is room and the user is an admin or non-admins
        // may invite. For example, admin false, non-admin invites allowed, count 9 and max 10 adds
        // them. The intent goes to handleBarcodeResult either way.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 10022) {
            // fill in group/invite informtion from the model
            com.IXTENO.group.GroupSettings groupModel = this.groupObservable.getValue();
            if (this.memberCountObservable.getValue() < this.maxMembers && (groupModel.isAdmin || groupModel.allowNonAdminToInvite)) {
                data.putExtra("group_invite", true);
                data.putExtra("group_uri", this.groupUri);
                data.putExtra("group_name", groupModel.name);
            }
            com.IXTENO.invite.InviteManager.getInstance(getApplicationContext()).handleBarcodeResult(data, this);
        }
    }

    /**
     * Opens the profile screen of this group.
     */
    public final void openGroupProfile() {
        Intent groupProfile = new Intent(this, GroupProfileActivity.class);
        groupProfile.putExtra("groupUri", this.groupUri);
        startActivity(groupProfile);
    }

    /**
     * A null or empty URI clears the image. A URI different from the stored one loads a new
     * observable image. The same URI twice, such as "a" then "a", does not reload. The field is
     * updated on every call.
     */
    private void setPictureUri(String uri) {
        if (uri == null || uri.isEmpty()) {
            this.pictureView.setImageDrawable(null);
        } else if (this.pictureUri == null || !this.pictureUri.equals(uri)) {
            this.pictureView.setObservableImage(uri, true);
        }
        this.pictureUri = uri;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics timer runs while the screen is resumed. onPause stops it after stopping
        // the monitors.
        Alaska.getEventTracker().startActivityTimer(com.IXTENO.analytics.AnalyticsAttribute.TimeInGroupLobby);

        this.groupRefresher.start();
        this.pictureRefresher.start();
        this.memberRefresher.start();
        this.chatRefresher.start();
        this.eventsRefresher.start();
        this.listsRefresher.start();
        this.footerRefresher.start();
    }

    @Override
    protected void onPause() {
        // All monitors stop before super.onPause, which mirrors their start in onResume.
        this.groupRefresher.stop();
        this.pictureRefresher.stop();
        this.memberRefresher.stop();
        this.chatRefresher.stop();
        this.eventsRefresher.stop();
        this.listsRefresher.stop();
        this.footerRefresher.stop();
        Alaska.getEventTracker().stopActivityTimer(com.IXTENO.analytics.AnalyticsAttribute.TimeInGroupLobby);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, all twelve DerivedValue fields are disposed, followed by the
        // image views and the avatar.
        super.onDestroy();

        this.listItemObservable.dispose();
        this.listObservable.dispose();
        this.nextEventObservable.dispose();
        this.latestChatObservable.dispose();
        this.memberCountObservable.dispose();
        this.pictureCountObservable.dispose();
        this.chatsObservable.dispose();
        this.listCountObservable.dispose();
        this.picturesObservable.dispose();
        this.groupObservable.dispose();
        this.eventsObservable.dispose();
        this.eventsCountObservable.dispose();
        this.pictureView.reset();
        this.avatarView.clearContent();

        // Dropping the splat drawables and tile listeners breaks references from the views back to
        // this activity.
        this.chatSplat.setImageDrawable(null);
        this.pictureSplat.setImageDrawable(null);
        this.listSplat.setImageDrawable(null);
        this.eventSplat.setImageDrawable(null);

        this.pictureArea.setOnClickListener(null);
        this.chatArea.setOnClickListener(null);
        this.listArea.setOnClickListener(null);
        this.eventsArea.setOnClickListener(null);
        this.avatarView.setOnClickListener(null);
        this.nameView.setOnClickListener(null);
        this.descriptionView.setOnClickListener(null);

        // removeAllViewsInLayout removes the tiles' children without requesting a new layout pass.
        this.pictureArea.removeAllViewsInLayout();
        this.chatArea.removeAllViewsInLayout();
        this.listArea.removeAllViewsInLayout();
        this.eventsArea.removeAllViewsInLayout();

        this.footerActionBar.setFooterActionBarListener(null);
        this.footerActionBar.removeAllViewsInLayout();

        // The null is cast so the compiler picks the setMenuListener overload that takes that
        // type.
        setMenuListener((com.slidingmenu.lib.a.b) null);
    }

}
