/*
 * Lists one channel's chat conversations in a single-column grid with sticky section headers, and
 * lets the user open or act on each one. ChannelChatSectionLoader supplies sections of
 * ChannelEntry items to ChannelChatListAdapter. The adapter's monitor runs from onResume to
 * onPause, together with a second monitor held in lifecycleHandler. Tapping an entry opens
 * ConversationActivity for its conversation URI, and a long press starts a monitor for that
 * conversation. Removal goes to the message model as a conversation list-remove request keyed by
 * conversation URI.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.BbmdsModel;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.ui.ChannelActionBar;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.Section;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.OpenChannelDetailsClickListener;
import com.IXTENO.util.conversation.EndChatTask;
import com.google.common.collect.Lists;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides a way to displaying all chat conversations for a
 * channel inside the application.
 */
public class ChannelChatListActivity extends ChannelSlidingMenuActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private ContactsAdapterBase<ChannelEntry, String, Integer> chatAdapter; //  Adapter for items in the grid
    StickyGridHeadersGridView chatGrid; //  Grid showing all items
    View emptyView; //  Empty layout displayed when no items are in the list.

    private AbstractResultAdapter<Section<ChannelEntry, Integer>> chatSource; //  Source of information for our chats.

    /**
     * Message state icons, loaded once in onCreate and kept in package-visible fields.
     */
    Drawable unreadIcon;
    Drawable readIcon;
    Drawable draftIcon;
    Drawable sentIcon;
    Drawable deliveredIcon;
    Drawable failIcon;
    Drawable clockIcon;
    Drawable receiptIcon;
    Drawable availableIcon;
    Drawable busyIcon;
    Drawable sendingIcon;

    final BbmdsModel syncManager = Alaska.getMessageModel();

    private final ObservableMonitor lifecycleHandler = new ChannelChatEmptyState(this);

    /** Removes the conversation of the given entry. **/
    static void removeConversation(ChannelChatListActivity activity, ChannelEntry entry) {
        // Builds a one-element list holding only the entry's conversation URI and submits it as a
        // conversation list-remove request. A JSON error is logged and nothing is sent.
        try {
            ArrayList<JSONObject> list = Lists.newArrayList(
                    new JSONObject[]{new JSONObject().put("conversationUri", entry.channelData.conversationUri)});
            ((DataStore) activity.syncManager).evict(NoOpRequest.requestListRemove(list, "conversation"));
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
    }

    static void showPromptDialog(ChannelChatListActivity activity, ChannelEntry entry) {
        // The entry goes to the task's ChannelChatItemCallback rather than to the task itself; the
        // three boolean flags are all false here.
        new EndChatTask(activity, false, false, false, new ChannelChatItemCallback(activity, entry)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_chat_list);
        getWindow().setBackgroundDrawable(null);

        FooterActionBar actionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        actionBar.setOverflowEnabled(false);

        actionBar.setFooterActionBarListener(new ChannelChatCloseListener(this));
        //
        unreadIcon = getResources().getDrawable(R.drawable.ic_item_message_unread);
        readIcon = getResources().getDrawable(R.drawable.ic_item_message_read);
        draftIcon = getResources().getDrawable(R.drawable.ic_item_message_draft);
        sentIcon = getResources().getDrawable(R.drawable.ic_item_message_sent);
        deliveredIcon = getResources().getDrawable(R.drawable.ic_item_message_delivered);
        failIcon = getResources().getDrawable(R.drawable.ic_item_message_fail);
        clockIcon = getResources().getDrawable(R.drawable.ic_item_message_clock);
        receiptIcon = getResources().getDrawable(R.drawable.ic_item_message_r);
        availableIcon = getResources().getDrawable(R.drawable.ic_item_message_available);
        busyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);
        sendingIcon = getResources().getDrawable(R.drawable.ic_item_message_sending);
        //
        this.chatGrid = (StickyGridHeadersGridView) findViewById(R.id.channel_chats_list);
        this.emptyView = findViewById(R.id.chats_empty_layout);
        //
        this.chatSource = new ChannelChatSectionLoader(this);
        this.chatAdapter = new ChannelChatListAdapter(this, this, chatSource, AppExecutor.getInstance());
        //
        this.chatGrid.setNumColumns(1);
        this.chatGrid.setHorizontalSpacing(0);
        this.chatGrid.setVerticalSpacing(0);
        this.chatGrid.setAdapter(chatAdapter);
        this.chatGrid.setOnItemClickListener(this);
        this.chatGrid.setOnItemLongClickListener(this);

        //  Apply the actionbar
        ActionBar ab = getActionBar();
        // The channel action bar is registered as a callback, and tapping its custom view opens
        // details for the same channel URI.
        this.addCallback(new ChannelActionBar(this, ab, getChannelUri()));
        ab.getCustomView().setOnClickListener(new OpenChannelDetailsClickListener(this, getChannelUri()));

        /** Button shown when channel chat is disabled. **/
        this.emptyView.findViewById(R.id.enable_channel_chat_button)
                .setOnClickListener(new ChannelChatEnableListener(this));

    }

    @Override
    public void onResume(){
        // Both monitors start before super.onResume and stop before super.onPause, so they run
        // only while the activity is resumed.
        this.chatAdapter.monitor.start();
        this.lifecycleHandler.start();
        super.onResume();
    }

    /** Called before activity is stoped. **/
    @Override
    public void onPause(){
        this.chatAdapter.stop();
        this.lifecycleHandler.stop();
        super.onPause();
    }

    /** GridView onItemLongClick callback **/
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //  Retrieve ChannelEntry representation.
        final ChannelEntry entry = (ChannelEntry) parent.getItemAtPosition(position);
        //  Retrieve Conversation representation.
        final Conversation conv = entry.channelData;
        //  Start the monitor that handles the long-clicked conversation
        AutoMonitor.start(new ChannelChatMenuAction(this, conv, entry));
        // Returning true consumes the long press, so onItemClick is not also called for it.
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelEntry item = (ChannelEntry) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, ConversationActivity.class);
        // The conversation URI is the only extra ConversationActivity receives here.
        intent.putExtra("conversation_uri", item.channelData.conversationUri);
        startActivity(intent);
        BbmLog.logPerformance("open", "Conversation");
        // overridePendingTransition must follow startActivity directly to apply to that
        // transition.
        overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }
}
