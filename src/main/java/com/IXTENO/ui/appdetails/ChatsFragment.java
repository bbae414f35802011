/*
 * Shows the chats tab: a conversation list filled from a cached loader through a reusable adapter,
 * and an expandable list of system messages that open in an HTML dialog. onCreateView finds the
 * views and builds the adapters, listeners, status drawables and avatar loader. onResume clears
 * the new-message flags and starts four observable monitors, and onPause stops them and dismisses
 * the dialog. The helper classes in this package keep a back reference to the fragment and read or
 * write its package-private fields, such as messageDialog, currentSystemMessage and
 * systemMessageList. Deleting a selected chat runs an EndChatTask, and its completion callback
 * sends the delete or block requests.
 */
package com.IXTENO.ui.appdetails;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.call.CallManager;
import com.IXTENO.group.GroupClearSplat;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.SystemMessage;
import com.IXTENO.ui.BbmWebView;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.ListItemTouchHandler;
import com.IXTENO.ui.ReusableListAdapter;
import com.IXTENO.ui.SelectionCallback;
import com.IXTENO.ui.SelectionModeListener;
import com.IXTENO.ui.activities.ChannelEntry;
import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.activities.GroupConversationActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.dialogs.DismissClickListener;
import com.IXTENO.ui.messages.SystemMessageAdapter;
import com.IXTENO.util.conversation.EndChatTask;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as the SelectionCallback when it builds the ListItemTouchHandler for
 * chatsList, so the item, long-click and menu callbacks below receive that list's events.
 */
public class ChatsFragment extends Fragment implements SelectionCallback {

    /**
     * First visible position of the chats list, restored when the view is created again.
     */
    private static int listPosition = 0;
    public ListView chatsList;
    /**
     * Set by onItemLongClicked just before the host activity builds the chats context menu.
     */
    public ChannelEntry selectedConversation;
    /**
     * Set by SystemMessageLongClickListener before it opens the system message context menu.
     */
    public SystemMessage selectedSystemMessage;
    /**
     * Built in onCreateView; deletion reads its selection, and onMenuItemClicked and onDetach call
     * exitSelectionMode on it.
     */
    public ListItemTouchHandler<ChannelEntry> selectionMode;
    /**
     * Taken from the inflater in onCreateView and null before then; showSystemMessage,
     * deleteSelectedConversations and DeleteCompletionCallback all use it.
     */
    Context context;
    /**
     * Conversations loader
     */
    private final CachedIdListAdapter<ChannelEntry, String> conversationsCallback;
    /**
     * Passed to selectionMode so that entering or leaving selection mode toggles a tab in the host
     * activity.
     */
    private final SelectionModeListener selectionCallback = new TabVisibilityListener(this);
    /**
     * Updates limited connection indicator.
     */
    private final ObservableMonitor timeInChatsUpdater = new LimitedConnectionUpdater(this);
    /**
     * Callback to calculate the chats count.
     */
    final DerivedValue<Integer> unreadCountCallback = new ChatsCountSupplier(this);
    /**
     * This monitor, timeInChatsUpdater, draftUpdater and refreshUpdater are started in onResume
     * and stopped in onPause.
     */
    private final ObservableMonitor pingUpdater = new InvitesBadgeUpdater(this);
    private final ObservableMonitor draftUpdater = new PendingListUpdater(this);
    DerivedValue<Boolean> systemMessageCallback = new EmptyStateChecker(this);
    ObservableMonitor refreshUpdater = new ZoomIconUpdater(this);
    /**
     * Drawables for chat list item icons.
     */
    Drawable unreadIcon;
    Drawable readIcon;
    Drawable draftIcon;
    Drawable pingIcon;
    Drawable fileIcon;
    Drawable sentIcon;
    Drawable deliveredIcon;
    Drawable failIcon;
    Drawable pendingIcon;
    Drawable readReceiptIcon;
    Drawable busyIcon;
    Drawable availableIcon;
    Drawable broadcastUnreadIcon;
    Drawable broadcastReadIcon;
    Drawable sendingIcon;
    /**
     * View references found in onCreateView; they stay null until that method runs.
     */
    View emptyLayout;
    View invitesItem;
    View limitedConnectionLayout;
    View systemMessageLayout;
    /**
     * The expand and collapse listeners change this list's height.
     */
    ExpandableListView systemMessageList;
    TextView invitesCount;
    ImageView zoomImage;

    /**
     * List of chats.
     */
    private ReusableListAdapter chatsAdapter;
    /**
     * List of system messages
     */
    SystemMessageAdapter systemMessageAdapter;
    /**
     * Current/last system message shown.
     */
    SystemMessage currentSystemMessage;
    /**
     * Image loader
     */
    ImageLoader avatarLoader;
    /**
     * System message dialog
     */
    AlertDialog messageDialog;
    /**
     * Empty until the first call to getConversations, which is made from the instance initializer
     * below.
     */
    private com.google.common.base.Optional<Value<List<ChannelEntry>>> conversationsCache = com.google.common.base.Optional.absent();

    {
        // Field initializers and initializer blocks run in source order, so conversationsCache is
        // already absent here and getConversations creates the loader. The final adapter field has
        // to be assigned in an initializer or a constructor.
        conversationsCallback = new ChatListAdapter(this, getConversations());
    }

    /**
     * Creates a ChatListLoader on the first call and returns that same cached instance on every
     * later call.
     */
    final Value<List<ChannelEntry>> getConversations() {
        Value<List<ChannelEntry>> conversations = conversationsCache.orNull();

        if (conversations == null) {
            conversations = new ChatListLoader(this);
            conversationsCache = com.google.common.base.Optional.fromNullable(conversations);
        }
        return conversations;
    }

    /**
     * Picks the status icon of a chat list item from its draft text and last message.
     */
    static Drawable getStatusIcon(ChatsFragment fragment, MessageInfo message, String draftText,
            Conversation conversation) {
        // The order of the checks below sets the priority. A non-empty draft always wins.
        // Otherwise message must be non-null, because its fields are read.
        Drawable icon;
        if (!TextUtils.isEmpty(draftText)) {
            icon = fragment.draftIcon;
        }
        else {
            // A recalled message skips every delivery check and falls through to availableIcon.
            if (message.recallStatus != OutgoingState.Recalled) {
                // For a message still sending, broadcasts get broadcastUnreadIcon, picture and
                // file transfers get fileIcon, and call events fall through to availableIcon. For
                // example, a FileTransfer in Sending shows fileIcon.
                if (message.deliveryStatus == DeliveryStatus.Sending) {
                    if (message.messageType == MessageType.Broadcast) {
                        return fragment.broadcastUnreadIcon;
                    }
                    if (message.messageType != MessageType.CallEvent) {
                        return message.messageType != MessageType.PictureTransfer
                            && message.messageType != MessageType.FileTransfer ? fragment.sendingIcon : fragment.fileIcon;
                    }
                }
                else {
                    // Read and Delivered messages in a conference both show readIcon. One-to-one
                    // chats tell them apart with readReceiptIcon and deliveredIcon.
                    if (message.deliveryStatus == DeliveryStatus.Sent) {
                        return fragment.sentIcon;
                    }
                    if (message.deliveryStatus == DeliveryStatus.Read) {
                        return conversation.isConference ? fragment.readIcon : fragment.readReceiptIcon;
                    }
                    if (message.deliveryStatus == DeliveryStatus.Delivered) {
                        return conversation.isConference ? fragment.readIcon : fragment.deliveredIcon;
                    }
                    if (message.deliveryStatus == DeliveryStatus.Failed) {
                        return fragment.failIcon;
                    }
                    if (message.deliveryStatus == DeliveryStatus.Pending) {
                        return fragment.pendingIcon;
                    }
                }
            }
            // Reached for recalled messages, sending call events, and any delivery status not
            // matched above.
            icon = fragment.availableIcon;
        }
        return icon;
    }

    /**
     * Sizes the system message list for its expanded or collapsed state, as the expand and
     * collapse listeners do: collapsed it is one avatar-height row, expanded it grows with its
     * messages up to the scrolling limit.
     */
    final void setSystemMessageExpanded(boolean expanded) {
        // The caller must run this after onCreateView, because systemMessageList and the resources
        // come from the attached view.
        ViewGroup.LayoutParams params = systemMessageList.getLayoutParams();
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.avatar_size);
        int maxToExpandWithoutScrolling = getResources().getInteger(R.integer.max_system_messages_before_scroll_enabled);
        if (!expanded) {
            params.height = rowHeight;
        } else if ((systemMessageList.getCount() - 1) > maxToExpandWithoutScrolling) {
            params.height = rowHeight * (maxToExpandWithoutScrolling + 1);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        systemMessageList.setLayoutParams(params);
    }

    /**
     * Build and display the dialog with the system message.
     *
     * @param systemMessage the system message.
     */
    void showSystemMessage(SystemMessage systemMessage) {

        // Nothing happens without an activity, or while the activity is finishing, so no dialog is
        // built on a closing screen.
        if (((getActivity() != null) && !(getActivity() == null || getActivity().isFinishing()))) {
            // dismiss the dialog if it's showing
            if ((messageDialog != null) && messageDialog.isShowing()) {
                messageDialog.dismiss();
                messageDialog = null;
            }

            // Remembered so that onResume can show the same message again until the dismiss or
            // cancel listener clears it.
            currentSystemMessage = systemMessage;
            Context context = this.context;

            String html = systemMessage.body;

            // The context must already be set by onCreateView.
            BbmWebView webView = new BbmWebView(context, true);
            webView.setSetting(140, true);
            webView.setSetting(180, true);
            webView.setSetting(190, true);
            webView.setVisibility(View.VISIBLE);
            webView.setFocusable(true);
            webView.requestFocus();
            // The message body is loaded as HTML text with no base URL and no history URL.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            webViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            webView.setLayoutParams(webViewLayoutParams);

            layout.addView(webView);

            // pass layout to dialog
            builder.setView(layout);

            // Add the button
            builder.setNegativeButton(context.getResources().getString(R.string.ok),
                new DismissClickListener());

            // show() both creates and displays the dialog; its return value becomes the tracked
            // messageDialog.
            messageDialog = builder.show();

            // mark as read
            if (!systemMessage.read) {
                // Marking the message read sends a list-change request for the systemMessage list
                // with id and read=true. If building the JSON fails, the request is skipped and
                // the dialog still stays open.
                try {
                    JSONObject message = new JSONObject().put("id", systemMessage.id).put("read", true);
                    ArrayList<JSONObject> params = new ArrayList<JSONObject>();
                    params.add(message);
                    ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.requestListChange(params, "systemMessage"));
                }
                catch (JSONException e) {
                    // ignore
                }
            }

            // Points the notification manager at this message's id while the dialog is shown. The
            // dismiss and cancel listeners and onDestroy reset it to null.
            Alaska.getNotificationManager().setConversationUri(systemMessage.id);
            Alaska.getNotificationManager().refresh();

            // The listeners are attached after show. On close they clear messageDialog, and
            // possibly currentSystemMessage, on this fragment.
            messageDialog.setOnDismissListener(new SystemMessageDismissListener(this));

            messageDialog.setOnCancelListener(new SystemMessageCancelListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved for later use by code that has no inflater, such as dialogs and call checks.
        this.context = inflater.getContext();
        final View view = inflater.inflate(R.layout.fragment_chats, container, false);

        BbmLog.logLifecycle("onCreateView", ChatsFragment.class);

        this.emptyLayout = view.findViewById(R.id.chats_empty_layout);
        this.zoomImage = (ImageView) view.findViewById(R.id.image_chat_zoom);

        this.chatsList = (ListView)view.findViewById(R.id.chatslist);
        this.systemMessageLayout = view.findViewById(R.id.system_message_layout);
        this.systemMessageList = (ExpandableListView)view.findViewById(R.id.system_message_list);

        this.limitedConnectionLayout = view.findViewById(R.id.limited_connection_layout);
        this.invitesItem = view.findViewById(R.id.invites_item);
        this.invitesCount = (TextView)view.findViewById(R.id.invites_count);
        this.invitesItem.setOnClickListener(new InviteClickListener(this));
        // The chats adapter takes its rows from conversationsCallback, which the instance
        // initializer has already built.
        this.chatsAdapter = new ReusableListAdapter(getActivity(), conversationsCallback);
        this.chatsAdapter.maxPerPass = 3;
        // The empty footer is added before setAdapter, because older Android versions require
        // footer views to be added first.
        this.chatsList.addFooterView(new View(context));
        this.chatsList.setAdapter(chatsAdapter);
        // system messages
        systemMessageAdapter = new SystemMessageAdapter();
        systemMessageList.setAdapter(systemMessageAdapter);
        // listen to expand and collapse event
        systemMessageList.setOnGroupExpandListener(new GroupExpandListener(this));
        systemMessageList.setOnGroupCollapseListener(new GroupCollapseListener(this));

        systemMessageList.setOnItemLongClickListener(new SystemMessageLongClickListener(this));

        systemMessageList.setOnChildClickListener(new SystemMessageChildClickListener(this));

        // The status drawables are loaded on each view creation. getStatusIcon reads them, so it
        // depends on this method having run.
        this.unreadIcon = getResources().getDrawable(R.drawable.ic_item_message_unread);
        this.readIcon = getResources().getDrawable(R.drawable.ic_item_message_read);
        this.draftIcon = getResources().getDrawable(R.drawable.ic_item_message_draft);
        this.pingIcon = getResources().getDrawable(R.drawable.ic_item_message_ping);
        this.fileIcon = getResources().getDrawable(R.drawable.ic_item_message_file);

        this.sentIcon = getResources().getDrawable(R.drawable.ic_item_message_sent);
        this.deliveredIcon = getResources().getDrawable(R.drawable.ic_item_message_delivered);
        this.failIcon = getResources().getDrawable(R.drawable.ic_item_message_fail);
        this.pendingIcon = getResources().getDrawable(R.drawable.ic_item_message_clock);
        this.readReceiptIcon = getResources().getDrawable(R.drawable.ic_item_message_r);

        this.availableIcon = getResources().getDrawable(R.drawable.ic_item_message_available);
        this.busyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);
        this.broadcastReadIcon = getResources().getDrawable(R.drawable.ic_item_message_broadcast_read);
        this.broadcastUnreadIcon = getResources().getDrawable(R.drawable.ic_item_message_broadcast_unread);
        this.sendingIcon = getResources().getDrawable(R.drawable.ic_item_message_sending);

        // Long presses on chatsList put it in selection mode with the chats_select_more menu.
        // selectionCallback is told about each change.
        selectionMode = new ListItemTouchHandler<ChannelEntry>(this, R.menu.chats_select_more, chatsList, selectionCallback);

        // The avatar pixel size is passed to the image loader as its target size.
        final int size = getResources().getDimensionPixelSize(R.dimen.updates_item_avatar_size);

        // image loader for the list avatars
        avatarLoader = new ImageLoader(getActivity(), size);
        avatarLoader.downsample = true;
        avatarLoader.setLoadingImage(R.drawable.default_channel);
        final CacheParams params = new CacheParams();
        params.memCacheSize = 1024;
        avatarLoader.setImageCache(params);
        avatarLoader.fadeIn = false;

        // jump back to last known position
        this.chatsList.setSelection(listPosition);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        BbmLog.logLifecycle("onResume", ChatsFragment.class);

        // Paired with stopFragmentTimer in onPause, so the timer measures only the time this tab
        // is in the foreground.
        Alaska.getEventTracker().startFragmentTimer(AnalyticsAttribute.TimeInChatsTab);
        // clear annunciator when the fragment is displayed.
        Alaska.getMessageModel().setBooleanField("hasNewMessage", false);
        Alaska.getMessageModel().setBooleanField("hasNewSystemMessage", false);

        // clear the group chats splat as well
        GroupStoreBase groupStoreImpl = (GroupStoreBase)Alaska.getContactModel();
        groupStoreImpl.send(new GroupClearSplat().includeChats());

        // The adapter resumes here and pauses in onPause, keeping list updates limited to the time
        // the tab is visible.
        chatsAdapter.resume();

        pingUpdater.start();

        timeInChatsUpdater.start();

        draftUpdater.start();

        refreshUpdater.start();

        // If a message is still held, it is shown again in a new dialog. The dismiss and cancel
        // listeners set the field to null when the user closes it.
        if (currentSystemMessage != null) {
            showSystemMessage(currentSystemMessage);
        }
    }

    @Override
    public void onPause() {
        // This mirrors onResume: the adapter is paused and the same four monitors are stopped
        // before the timer ends.
        chatsAdapter.pause();

        pingUpdater.stop();

        timeInChatsUpdater.stop();

        draftUpdater.stop();

        refreshUpdater.stop();

        BbmLog.logLifecycle("onPause", ChatsFragment.class);

        Alaska.getEventTracker().stopFragmentTimer(AnalyticsAttribute.TimeInChatsTab);

        // An open dialog is dismissed here, which also runs SystemMessageDismissListener.
        if ((messageDialog != null) && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        // Loads paused during a fling are woken, so none waits while the screen is away.
        if (avatarLoader != null) {
            avatarLoader.unpauseWork();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        BbmLog.logLifecycle("onDestroy ", ChatsFragment.class);
        // conversationsCallback is final and was created per instance, so it is disposed here,
        // where the fragment ends.
        conversationsCallback.dispose();
        timeInChatsUpdater.stop();
        pingUpdater.stop();
        chatsList.removeAllViewsInLayout();
        chatsList.clearFocus();
        // chatsAdapter is set to null after destroy, so the guard stops it from being destroyed
        // twice.
        if (chatsAdapter != null) {
            chatsAdapter.destroy();
            chatsAdapter = null;
        }
        invitesItem.setOnClickListener(null);
        systemMessageList.removeAllViewsInLayout();
        systemMessageList.setOnGroupExpandListener(null);
        systemMessageList.setOnGroupCollapseListener(null);
        systemMessageList.setOnLongClickListener(null);
        // Clears any conversation URI that showSystemMessage set, in case no dialog listener has
        // run.
        Alaska.getNotificationManager().setConversationUri((String) null);
        systemMessageAdapter = null;
        currentSystemMessage = null;
        if ((messageDialog != null) && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
        super.onDestroy();
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem item) {
        boolean consumed = false;

        // Only contextual_delete is consumed. It returns true even when the selection is empty and
        // nothing is deleted.
        switch (item.getItemId()) {
        case R.id.contextual_delete:
            if (!selectionMode.getSelection().isEmpty()) {
                // Passing false deletes the conversations without blocking.
                deleteSelectedConversations(false);

                selectionMode.exitSelectionMode();
            }

            consumed = true;
            break;

        default:
            break;
        }

        return consumed;
    }

    /**
     * Delete all the selected conversations.
     */
    public final void deleteSelectedConversations(boolean block) {
        // The block flag picks a block request instead of a delete in DeleteCompletionCallback.
        List<ChannelEntry> selectedConversations = selectionMode.getSelection();

        if (!selectedConversations.isEmpty()) {
            // Only a single selection is supported right now.
            final ChannelEntry first = selectedConversations.get(0);
            boolean isInCall = false;

            // The call check applies only to a local conversation with at least one participant.
            // It looks up the contact for participants.get(0) and needs context to be set.
            if (!first.isRemote && first.channelData != null && first.channelData.participants.size() != 0) {
                final Conversation c = first.channelData;
                final ContactProfile contact = Alaska.getMessageModel().getUser(c.participants.get(0));
                final CallManager cm = CallManager.getInstance(this.context);
                // A conference never counts as in a call. For a one-to-one chat, either an active
                // call or a connected call with that contact sets the flag.
                isInCall = !c.isConference && (cm.isActiveCallWithContact(contact)
                    || cm.isConnectedWithContact(contact));
            }

            // The value is copied into a final local so the anonymous completion callback below
            // can capture it.
            final boolean hangup = isInCall;

            // The task receives the remote flag of the first entry only, but the callback receives
            // the whole selection list and handles each entry by its own isRemote.
            new EndChatTask(getActivity(), selectedConversations.get(0).isRemote, isInCall, block,
                new DeleteCompletionCallback(this, hangup, selectedConversations, block)).start();
        }
    }

    @Override
    public void onDetach() {
        BbmLog.logLifecycle("onDetatch", ChatsFragment.class);
        // Saves the first visible row into the static listPosition before detaching; the next
        // onCreateView restores it.
        listPosition = chatsList.getFirstVisiblePosition();
        // Leaving selection mode here stops a stale selection from outliving this activity.
        selectionMode.exitSelectionMode();
        // The avatar cache is cleared, pending loads are told to exit early and the loader lets go
        // of the activity, in that order, before detaching.
        if (avatarLoader != null) {
            avatarLoader.clearCache();
            avatarLoader.cancelWork();
            avatarLoader.clearActivity(getActivity());
        }
        super.onDetach();
    }

    @Override
    public final void onItemClicked(Object item) {
        final ChannelEntry entry = (ChannelEntry)item;
        // A local entry opens ConversationActivity with its conversation URI. A remote entry opens
        // GroupConversationActivity with its group conversation and group URIs.
        if (entry != null) {
            final Intent intent;
            String tag;
            if (!entry.isRemote) {
                // update the performance time
                Alaska.getInstance().conversationPaneGate.startTime = System.currentTimeMillis();

                intent = new Intent(getActivity(), ConversationActivity.class);
                final Conversation c = entry.channelData;
                intent.putExtra("conversation_uri", c.conversationUri);
                tag = "Conversation";
            }
            else {
                intent = new Intent(getActivity(), GroupConversationActivity.class);
                intent.putExtra("groupConversationUri", entry.userData.uri);
                intent.putExtra("groupUri", entry.userData.groupUri);
                tag = "GroupConversation";
            }
            // overridePendingTransition has to follow startActivity directly for the fade and
            // scale animation to apply to this launch.
            startActivity(intent);
            BbmLog.logPerformance("open", tag);
            getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        }
    }

    @Override
    public final boolean onItemLongClicked(Object item) {
        final ChannelEntry entry = (ChannelEntry)item;
        if (entry != null) {
            // The host must be a MainActivity, as the cast requires. selectedConversation is set
            // before the menu is built so the menu can act on it.
            MainActivity activity = (MainActivity) getActivity();
            selectedConversation = entry;
            activity.buildContextMenu(R.id.slide_menu_item_main_chats);
            activity.showSecondaryMenu();
        }

        // consume long click
        return true;
    }
}
