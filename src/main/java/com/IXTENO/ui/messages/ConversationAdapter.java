/*
 * Backs a chat list view with a sliding window of messages from the store. rangeStart..rangeEnd
 * are inclusive message indexes, and list row 0 is an extra blank row ahead of them, so row p
 * shows message rangeStart + p - 1. getItemViewType picks one of 30 view types per row from the
 * message kind, its loading state and whether it merges with the previous text message. getView
 * builds a matching binder once per new row view and keeps it in the view's tag as an
 * ItemWindowState. setRange moves the window, re-positions the row states still held and refreshes
 * the list.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContentType;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.TriState;
import com.IXTENO.util.VoiceNotePlayer;
import com.IXTENO.util.WeakSet;
import com.IXTENO.util.image.ImageWorker;

import java.util.ArrayList;

public class ConversationAdapter extends BaseAdapter implements ListAdapter {

    static ChannelInfo emptyState = new ChannelInfo();
    /**
     * One allocator shared by every binder this adapter creates that takes one.
     */
    private final ChatBubbleAllocator sharedState = new ChatBubbleAllocator();
    /**
     * Player handed to each voice note row (type 26).
     */
    public final VoiceNotePlayer messageSet = new VoiceNotePlayer();
    /**
     * MessageLoader over this adapter, passed to each MessageItemHolder built in getView.
     */
    public final DerivedValue<ChannelInfo> observable;
    /**
     * Hooks the owner assigns. Each is read only when a row view is first created in getView, so a
     * later change does not reach rows already built.
     */
    public View.OnTouchListener touchListener = null;
    public MessageEventListener mediaListener = null;
    public MessageClickListener actionListener = null;
    public MessageActionListener replyListener = null;
    public MessageStatusListener selectListener = null;
    public StickerClickCallback stateListener = null;
    /**
     * sharedImageCache goes to location, file and picture rows, imageCache to stickers and
     * avatarCache to shared ads; each stays null until assigned.
     */
    public ImageWorker sharedImageCache = null;
    public ImageWorker imageCache = null;
    public ImageWorker avatarCache = null;
    private final Context context;
    final BbmdsModel store;
    final String conversationId;
    /**
     * Last path segment of conversationId, used as the key for message lookups, while
     * conversationId itself is used to fetch the Conversation.
     */
    final String conversationKey;
    MessageStyles styles;
    public final DerivedValue<Boolean> settingsObservable;
    public final EphemeralViewState pool;
    /**
     * Read once from the avatar setting at construction and passed to text, merged and context
     * bubbles, so a settings change only takes effect in a new adapter.
     */
    private boolean compactEnabled;
    /**
     * Read by location rows to choose the map scale type.
     */
    public boolean compact;
    private final LayoutInflater inflater;
    /**
     * Inclusive window of message indexes; (0, -1) means no messages.
     */
    long rangeStart;
    long rangeEnd;
    private final MessageEventListener bodyListener;
    private final MessageActionListener replyListenerImpl;
    private final MessageStatusListener statusListener;
    final Handler handler;
    final Runnable refreshTask;
    /**
     * Row states held weakly, walked by setRange to update their positions.
     */
    public final WeakSet<ItemWindowState> holders;
    boolean loadingMore;
    /**
     * True only for the duration of the first start() of a new ItemTagUpdater in getView.
     */
    boolean initializingTag;
    private final int mergeWindow = 300;

    private static boolean isText(MessageType messageType) {
        return messageType == MessageType.Text;
    }

    /**
     * Returns true when current may be drawn as a continuation of previous. Either message still
     * loading (MAYBE) counts as mergeable. Otherwise both must be non-ephemeral Text from the same
     * sender (URI compared case-insensitively), in the same direction, with timestamps less than
     * 300 apart: 1000 and 1250 merge, 1000 and 1300 do not.
     */
    static boolean canMerge(MessageInfo previous, MessageInfo current) {
        MessageType leftMessageType = previous.messageType;
        MessageType rightMessageType = current.messageType;

        return previous.state == TriState.MAYBE || current.state == TriState.MAYBE || leftMessageType == rightMessageType && isText(leftMessageType) && !MessageTextFormatter.isEphemeral(previous) && !MessageTextFormatter.isEphemeral(current)
                && previous.senderUri.equalsIgnoreCase(current.senderUri) && previous.incoming == current.incoming && Math.abs(previous.timestamp - current.timestamp) < 300L;
    }

    public ConversationAdapter(Context context, BbmdsModel store, String conversationId) {
        rangeStart = 0L;
        rangeEnd = 0L;
        bodyListener = new ForwardingMessageListener(this);
        replyListenerImpl = new ForwardingProgressListener(this);
        statusListener = new ForwardingStatusListener(this);
        // The Handler binds to the current thread's Looper, so the adapter must be constructed on
        // a thread that has one.
        handler = new Handler(Looper.myLooper());
        refreshTask = new RefreshRunnable(this);
        holders = new WeakSet<ItemWindowState>();

        this.observable = new MessageLoader(this);

        this.context = context;
        this.store = store;
        this.conversationId = conversationId;
        this.conversationKey = MessageTextFormatter.lastPathSegment(this.conversationId);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts with an empty window: (-1 - 0 + 1) + 1 = 1 row, only the blank row 0.
        this.setRange(0L, -1L);

        this.settingsObservable = new DataLoader(this);
        this.styles = new MessageStyles(context);
        this.compactEnabled = Alaska.getSettings().isShowAvatars();
        this.pool = new EphemeralViewState(this.context);
    }

    public final void setRange(long newStart, long newEnd) {
        // An unchanged window returns early, so repeated calls do not refresh the list.
        if (rangeStart == newStart && rangeEnd == newEnd) {
            return;
        }
        rangeStart = newStart;
        rangeEnd = newEnd;

        ArrayList<ItemWindowState> windowStates = new ArrayList<ItemWindowState>();
        // The keys are copied first so the loop works on a snapshot rather than the live weak map.
        windowStates.addAll(holders.map.keySet());

        for (ItemWindowState windowState : windowStates) {
            // Recomputes each row's position from its stored position and the new rangeStart.
            windowState.updatePosition((int) (windowState.position - windowState.adapter.rangeStart + 1L));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows are the inclusive window size plus the blank row 0: a range of 10..19 gives 10 + 1
        // = 11 rows.
        long count = rangeEnd - rangeStart + 1L;
        count++;
        return (int) count;
    }

    @Override
    public Object getItem(int position) {
        return messageAt(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private MessageInfo messageAt(int position) {
        // Row 0 has no message and yields an empty MessageInfo; with rangeStart 10, row 1 reads
        // message 10.
        return position <= 0 ? new MessageInfo() : store.getMessage(conversationKey, rangeStart + position - 1L);
    }

    @Override
    public long getItemId(int position) {
        // The id is the message index, so a message keeps its id when the window shifts; row 0
        // gets rangeStart - 1.
        return rangeStart + position - 1L;
    }

    @Override
    public int getItemViewType(int position) {
        boolean mergedWithPrevious = false;
        // 29 is the blank-row type used for row 0.
        int viewType = 29;

        if (position <= 0) {
            viewType = 29;
        } else {
            MessageInfo current = messageAt(position);
            boolean firstInWindow = 1 == position;

            // Row 1 is not checked, because row 0 before it holds no message. Only non-ephemeral
            // text is tested for merging.
            if (!firstInWindow && isText(current.messageType) && !MessageTextFormatter.isEphemeral(current)) {
                mergedWithPrevious = canMerge(messageAt(position - 1), current);
            }

            viewType = viewTypeFor(current, mergedWithPrevious);
        }
        return viewType;
    }

    /**
     * Maps a message to a view type in 0..29, the range getViewTypeCount declares. A missing
     * message (state NO) gets 2 and a loading one (MAYBE) gets the placeholder 5. Otherwise the
     * message type, and for several kinds the direction, decides: an incoming unmerged text is 1
     * and an outgoing one is 0.
     */
    public final int viewTypeFor(MessageInfo message, boolean mergedWithPrevious) {
        int viewType = 2;

        if (message.state != TriState.NO) {
            if (message.state == TriState.MAYBE) {
                viewType = 5;
            } else {
                switch (message.messageType) {
                    case ContactInvite:
                        viewType = 28;
                        break;
                    case ContactReInvite:
                        viewType = 6;
                        break;
                    case Text:
                        if (MessageTextFormatter.isEphemeral(message)) {
                            viewType = message.incoming ? 17 : 18;
                        } else if (mergedWithPrevious) {
                            viewType = 16;
                        } else {
                            viewType = message.incoming ? 1 : 0;
                        }
                        break;
                    case Location:
                        viewType = 7;
                        break;
                    case ConfIncomingInviteReq:
                        viewType = 3;
                        break;
                    case Sticker:
                        viewType = message.incoming ? 8 : 9;
                        break;
                    case TextWithContext:
                        // Context messages also depend on the linked content record. A loading
                        // record gives the placeholder 5; otherwise its content type picks the
                        // bubble, falling back to the plain text types.
                        RecentUpdateContent recentUpdate = store.getTextMessageContext(message.textMessageContextId);
                        if (recentUpdate.state == TriState.MAYBE) {
                            viewType = 5;
                        } else if (recentUpdate.type == ContentType.SharedUrl) {
                            viewType = 13;
                        } else if (recentUpdate.type == ContentType.RealtimeLocation) {
                            viewType = 14;
                        } else if (recentUpdate.type == ContentType.DisplayName || recentUpdate.type == ContentType.PersonalMessage || recentUpdate.type == ContentType.NowPlayingMessage ||
                                recentUpdate.type == ContentType.Avatar) {
                            viewType = message.incoming ? 10 : 11;
                        } else if (recentUpdate.type == ContentType.SharedChannelPost) {
                            viewType = message.incoming ? 22 : 23;
                        } else if (recentUpdate.type == ContentType.PartnerAppContent) {
                            viewType = 24;
                        } else {
                            viewType = message.incoming ? 1 : 0;
                        }
                        break;
                    case PictureTransfer:
                        if (MessageTextFormatter.isEphemeral(message)) {
                            viewType = 19;
                        } else {
                            viewType = 27;
                        }
                        break;
                    case FileTransfer:
                        // Only "audio/amr" transfers are drawn as voice notes (26); other files
                        // use the generic file row 4.
                        if ("audio/amr".equals(store.getFileTransfer(message.fileTransferId).contentType)) {
                            viewType = 26;
                        } else {
                            viewType = 4;
                        }
                        break;
                    case Broadcast:
                    case Ping:
                        if (mergedWithPrevious) {
                            viewType = 16;
                        } else {
                            viewType = message.incoming ? 1 : 0;
                        }
                        break;
                    case CallEvent:
                        viewType = 15;
                        break;
                    case HighQualityPictureReq:
                        viewType = 4;
                        break;
                    case ChannelInvitation:
                        viewType = 12;
                        break;
                    case KeyExchange:
                        viewType = 25;
                        break;
                    case SharedAd:
                        viewType = message.incoming ? 20 : 21;
                        break;
                    default:
                        viewType = 2;
                        break;
                }
            }
        }

        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest type viewTypeFor returns (29), or ListView would reject the
        // type.
        return 30;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            ItemWindowState windowState = new ItemWindowState(this);
            windowState.viewType = getItemViewType(position);

            switch (windowState.viewType) {
                case 17:
                case 18:
                    // 17 is the incoming ephemeral type, so the flag is true for incoming rows;
                    // types 1, 10, 8 and 20 below follow the same pattern.
                    windowState.binder = new EphemeralMessageHolder(context, windowState.viewType == 17, styles, touchListener, pool);
                    break;
                case 29:
                    windowState.binder = new EmptyRowFactory();
                    break;
                case 7:
                    windowState.binder = new LocationBubbleHolder(context, store, sharedState, sharedImageCache, this);
                    break;
                case 15:
                    windowState.binder = new CallEventViewBinder(context, touchListener, store);
                    break;
                case 1:
                case 0:
                    windowState.binder = new MessageItemHolder(context, windowState.viewType == 1, store, styles, sharedState, touchListener, compactEnabled, observable);
                    break;
                case 5:
                    windowState.binder = new PlaceholderViewBinder();
                    break;
                case 13:
                    windowState.binder = new SharedUrlMessageItem(context, store, styles, sharedState, touchListener);
                    break;
                case 4:
                    windowState.binder = new FileTransferItem(context, store, sharedState, sharedImageCache, bodyListener, actionListener);
                    ((FileTransferItem) windowState.binder).touchListener = touchListener;
                    break;
                case 10:
                case 11:
                    Conversation conversation = store.getConversation(conversationId);
                    // Update bubbles (10/11) use the conversation's first participant. With no
                    // participants they fall back to a plain MessageItemHolder.
                    if (conversation.participants.size() <= 0) {
                        windowState.binder = new MessageItemHolder(context, windowState.viewType == 10, store, styles, sharedState, touchListener, compactEnabled, observable);
                    } else {
                        String participant = conversation.participants.get(0);
                        windowState.binder = new MessageWithContextHolder(context, windowState.viewType == 10, store, styles, sharedState, touchListener, participant, compactEnabled);
                    }
                    break;
                case 16:
                    windowState.binder = new MergedBubbleHolder(context, store, styles, sharedState, touchListener, compactEnabled);
                    break;
                case 6:
                    windowState.binder = new ReinviteRequestHolder(context, store, touchListener);
                    break;
                case 28:
                    windowState.binder = new ContactInviteHolder(context, store, touchListener);
                    break;
                case 19:
                    windowState.binder = new EphemeralPictureHolder(context, touchListener, pool);
                    break;
                case 27:
                    windowState.binder = new PictureMessageViewBinder(context, store, sharedState, sharedImageCache, actionListener, touchListener);
                    break;
                case 3:
                    windowState.binder = new InviteRequestHolder(context, store, touchListener);
                    break;
                case 8:
                case 9:
                    windowState.binder = new StickerMessageItem(context, windowState.viewType == 8, store, imageCache, stateListener, styles);
                    break;
                case 14:
                    windowState.binder = new RealtimeLocationHolder(context, store, styles, sharedState);
                    break;
                case 26:
                    windowState.binder = new VoiceNoteHolder(context, store, sharedState, messageSet, actionListener);
                    break;
                case 24:
                    BbmLog.logLifecycle("TPA: tpaContent type received", ConversationAdapter.class);
                    windowState.binder = new TpaContentHolder(context, store, sharedState);
                    break;
                case 22:
                case 23:
                    windowState.binder = new ChannelPostHolder(context, store, sharedState, touchListener, styles);
                    break;
                case 25:
                    windowState.binder = new KeyExchangeHolder(context, store, sharedState, statusListener, touchListener, styles);
                    break;
                case 12:
                    windowState.binder = new ChannelInviteMessageItem(context, store, sharedState, replyListenerImpl, touchListener, styles);
                    break;
                case 20:
                case 21:
                    windowState.binder = new SharedAdHolder(context, windowState.viewType == 20, avatarCache, sharedState, styles);
                    break;
                default:
                    // Type 2 (a missing message) and any type without a case here are logged with
                    // the message type and text, then shown with the generic binder.
                    BbmLog.logErrorMessage("Unrecognized message type: " + messageAt(position).messageType.toString() + ", message: " + messageAt(position).message, new Object[0]);
                    windowState.binder = new OtherMessageViewBinder(context, touchListener, store);
                    break;
            }

            view = windowState.binder.createView(inflater, parent);
            windowState.loader = new PositionDataLoader(this, windowState);
            windowState.updatePosition(position);
            // The ItemWindowState is the view's plain tag and is read back on every call,
            // including for recycled views.
            view.setTag(windowState);
            if (touchListener != null) {
                view.setOnTouchListener(touchListener);
            }
        }

        // The monitor is kept under its own tag key, so it stays with the view across recycling.
        ObservableMonitor monitor = (ObservableMonitor) view.getTag(R.id.observable_monitor);
        ItemWindowState windowState = (ItemWindowState) view.getTag();
        windowState.updatePosition(position);

        // Row 0 never gets a monitor.
        if (position > 0) {
            if (monitor == null) {
                monitor = new ItemTagUpdater(this, view);
                initializingTag = true;
                // A monitor is created and started only once per view; later calls just run it if
                // it is scheduled.
                monitor.start();
                initializingTag = false;
            }
            monitor.runIfScheduled();
            view.setTag(R.id.observable_monitor, monitor);
        }

        return view;
    }
}
