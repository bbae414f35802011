package com.IXTENO.util.conversation;

import android.content.Context;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ToastUtil;

/**
 * Ends or blocks a chat, asking for confirmation when the chat history would be lost.
 */
public final class EndChatTask extends AutoMonitor {

    /**
     * The message model is fetched once, when the task is built.
     */
    private final BbmdsModel settings = Alaska.getMessageModel();

    final Context context;
    final boolean leftChat;
    private final boolean onVoice;
    final boolean block;
    final EndChatCallback listener;

    public EndChatTask(final Context context, final boolean leftChat, final boolean onVoice, final boolean block, final EndChatCallback listener) {
        this.context = context;
        this.leftChat = leftChat;
        this.onVoice = onVoice;
        this.block = block;
        this.listener = listener;
    }

    /**
     * Returns false and does nothing until the keepChatHistory flag's state is YES; from then on
     * it always reports handled.
     */
    @Override
    protected final boolean launchInAppUpgrade() {
        final FeatureFlag flag = settings.getGlobal("keepChatHistory");
        boolean handled = false;
        if (flag.state == TriState.YES) {
            // Show them a dialog if we are blocking or they just don't have chat history enabled:
            final boolean history = flag.json.optBoolean("value");
            if (block || !history) {
                // Show them a dialog
                final InfoDialog endChatConversationDialog = new InfoDialog(context);
                endChatConversationDialog.setTitle(block ? R.string.conversation_activity_block_chat_warning_title :
                        R.string.conversation_activity_end_chat_warning_title);
                final int messageToDisplay;
                if (block) {
                    messageToDisplay = R.string.conversation_activity_block_chat_warning_message;
                } else {
                    // onVoice only picks the end-chat wording; a block always uses the block
                    // message.
                    if (onVoice) {
                        messageToDisplay = R.string.conversation_activity_end_chat_on_voice_warning_message;
                    } else {
                        messageToDisplay = R.string.conversation_activity_end_chat_warning_message;
                    }
                }
                endChatConversationDialog.setFirstLine(messageToDisplay);
                endChatConversationDialog.setRightTextRes(block ? R.string.slide_menu_block_chat : R.string.slide_menu_end_chat);
                endChatConversationDialog.setRightClickListener(new EndChatClickListener(this, endChatConversationDialog));
                endChatConversationDialog.show();
            } else {
                // Just end the chat with a nice message toast
                if (listener != null) {
                    // With history kept nothing is lost, so the chat ends at once without asking.
                    listener.onEnd();
                }
                // leftChat only picks the toast wording; the callback is the same either way.
                ToastUtil.showToast(context, context.getString(leftChat ? R.string.conversation_toast_left_chat : R.string.conversation_toast_ended_chat));
            }
            handled = true;
        }
        // The callers keep no reference: while the flag is pending, the task waits among the active monitors.
        if (handled) {
            activeMonitors.remove(this);
        } else {
            activeMonitors.add(this);
        }
        return handled;
    }
}
