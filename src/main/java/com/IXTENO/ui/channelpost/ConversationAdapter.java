/*
 * Adapts the observed message list of one conversation into six row kinds: text, sticker and
 * photo, each in an outgoing (even) and an incoming (odd) form. getView creates a SelectionState
 * for each new view, holding its renderer and ItemLoadTask, and tags the view with it. It also
 * attaches one ItemUpdateTask monitor per view under the observable_monitor tag.
 * ConversationRefreshListener reselects every tracked state on list changes and notifies the list
 * view; NotifyDataSetChangedRunnable clears loadingFlag and notifies.
 */
package com.IXTENO.ui.channelpost;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.MessageType;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.ui.messages.StickerClickHandler;
import com.IXTENO.ui.messages.StickerRenderer;
import com.IXTENO.ui.messages.TextMessageHolder;
import com.IXTENO.util.WeakSet;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageFetcher;

public final class ConversationAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Registered on messageList in the constructor.
     */
    public final com.IXTENO.async.Observer changeListener;
    public View.OnTouchListener touchListener = null;
    private final ChatBubbleAllocator bubbleAllocator = new ChatBubbleAllocator();
    private final LayoutInflater inflater;
    /**
     * Item states that ConversationRefreshListener walks on each list change.
     */
    final WeakSet<SelectionState> itemStates;
    private Drawable readDrawable = null;
    public final Activity activity;
    final String conversationUri;
    public final com.IXTENO.async.LoadableList<ConversationMessage> messageList;
    /**
     * Hold the message ids of the first and last messages, set by updateFirstLastNames.
     */
    String firstContactName = "";
    String lastContactName = "";
    public com.IXTENO.util.image.ImageWorker leftSelector = null;
    public com.IXTENO.util.image.ImageWorker rightSelector = null;
    public StickerClickHandler pendingSelector = null;
    /**
     * True only while getView is starting a new ItemUpdateTask.
     */
    boolean refreshingFlag;
    final Handler handler;
    final Runnable notifyRunnable;
    boolean loadingFlag;
    final String participantUri;
    public com.IXTENO.util.image.ImageFetcher messageRenderer;
    private final int titleColor;
    private final boolean showTimestamps;

    // True for two text messages of the same type, direction and sender whose times differ by less than 300
    static boolean canGroupMessages(ConversationMessage first, ConversationMessage second) {
        // For example, timestamps 1000 and 1299 differ by 299 and group, while 1000 and 1300 do
        // not; sender uris are compared ignoring case.
        MessageType type = first.type;
        return type == second.type && type == MessageType.Text && first.senderUri.equalsIgnoreCase(second.senderUri)
                && first.incoming == second.incoming && Math.abs(first.timestamp - second.timestamp) < 300L;
    }

    public ConversationAdapter(Activity mainActivity, String uri, String pUri) {
        this.changeListener = new ConversationRefreshListener(this);
        this.itemStates = new WeakSet<>();
        // Bound to the looper of the constructing thread, so work posted to it runs there.
        this.handler = new Handler(Looper.myLooper());
        this.notifyRunnable = new NotifyDataSetChangedRunnable(this);
        this.activity = mainActivity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.readDrawable = this.activity.getResources().getDrawable(R.drawable.ic_item_message_read);
        this.conversationUri = uri;
        this.participantUri = pUri;
        // changeListener is built before this point so it can be added as an observer right away.
        this.messageList = Alaska.getContactModel().observeGroupMessages(this.conversationUri);
        this.messageList.addObserver(this.changeListener);
        // Image fetcher shared by all photo rows, with its memory cache size set through
        // CacheParams.
        this.messageRenderer = new ImageFetcher(this.activity, -1);
        CacheParams cacheParams = new CacheParams();
        cacheParams.setMemCacheSizePercent(0.25f);
        this.messageRenderer.setImageCache(cacheParams);
        updateFirstLastNames();
        this.titleColor = this.activity.getResources().getColor(R.color.listItemTitle);
        this.showTimestamps = Alaska.getSettings().isTimestampsEnabled();
    }

    protected final void updateFirstLastNames() {
        // On an empty list the previous ids are kept; a null first or last entry gives an empty
        // string.
        if (!this.messageList.getValue().isEmpty()) {
            ConversationMessage firstMessage = this.messageList.getValue().get(0);
            ConversationMessage lastMessage = this.messageList.getValue().get(this.messageList.getValue().size() - 1);
            String str = "";
            this.firstContactName = firstMessage != null ? firstMessage.messageId : str;
            if (lastMessage != null) {
                str = lastMessage.messageId;
            }
            this.lastContactName = str;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemLoadTask loadTask;
        // Only a brand-new view gets a renderer; recycled views keep the one that matches their
        // stored type.
        if (view == null) {
            SelectionState itemState = new SelectionState(this);
            itemState.lastIndex = getItemViewType(position);
            com.IXTENO.ui.messages.MessageRenderer item = null;
            // Odd types are incoming: text holders get the incoming flag for type 1 and stickers
            // for type 3, while photo renderers take no direction flag here.
            switch (itemState.lastIndex) {
                case 0:
                case 1:
                    item = new TextMessageHolder(this.activity, itemState.lastIndex == 1, this.bubbleAllocator, this.touchListener, this.showTimestamps, this.titleColor, this.readDrawable);
                    break;
                case 2:
                case 3:
                    item = new StickerRenderer(this.activity, itemState.lastIndex == 3, Alaska.getMessageModel(), this.leftSelector, this.pendingSelector, this.titleColor, this.readDrawable);
                    break;
                case 4:
                case 5:
                    item = new com.IXTENO.ui.messages.GroupPictureRenderer(this.activity, this.bubbleAllocator, this.touchListener, this.messageRenderer, this.titleColor, this.readDrawable, this.participantUri);
                    break;
            }
            itemState.channelItem = item;
            view = itemState.channelItem.createView(this.inflater, parent);
            loadTask = new ItemLoadTask(this, itemState);
            itemState.loadTask = loadTask;
            itemState.select(position);
            view.setTag(itemState);
            if (this.touchListener != null) {
                view.setOnTouchListener(this.touchListener);
            }
        }
        // Every call, for a new or a recycled view, reselects the state for this position and
        // reuses the view's monitor, creating and starting one only the first time.
        SelectionState state = (SelectionState) view.getTag();
        int type = state.lastIndex;
        state.select(position);
        ObservableMonitor monitor = (ObservableMonitor) view.getTag(R.id.observable_monitor);
        if (monitor == null) {
            monitor = new ItemUpdateTask(this, state);
            this.refreshingFlag = true;
            monitor.start();
            this.refreshingFlag = false;
        }
        monitor.runIfScheduled();
        view.setTag(R.id.observable_monitor, monitor);
        // The type stored under item_type is the one recorded when the view was created, not one
        // recomputed for this position.
        view.setTag(R.id.item_type, Integer.valueOf(type));
        return view;
    }

    static int getMessageViewType(ConversationMessage message) {
        // Unlisted message types map to 1, the incoming text row.
        switch (message.type) {
            case Sticker:
                return message.incoming ? 3 : 2;
            case Text:
                return message.incoming ? 1 : 0;
            case Photo:
                return message.incoming ? 5 : 4;
            default:
                return 1;
        }
    }

    @Override
    public final int getCount() {
        return this.messageList.getValue().size();
    }

    public final ConversationMessage getMessage(int position) {
        ConversationMessage conversationMessage;
        // Positions past the end give an empty ConversationMessage instead of indexing the list,
        // so getItem and getItemViewType stay within range.
        if (this.messageList.getValue().isEmpty() || this.messageList.getValue().size() <= position) {
            conversationMessage = new ConversationMessage();
        } else {
            conversationMessage = this.messageList.getValue().get(position);
        }
        return conversationMessage;
    }

    @Override
    public final Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, which is why hasStableIds returns false.
        return (long) position;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final int getItemViewType(int position) {
        return getMessageViewType(getMessage(position));
    }

    @Override
    public final int getViewTypeCount() {
        // Covers the six values getMessageViewType returns, 0 to 5.
        return 6;
    }
}
