/*
 * Renders a voice note message and keeps its play controls in step with a shared VoiceNotePlayer.
 * createView inflates the row and creates one progress task and the click and long-click
 * listeners, all of which read this holder's package-visible fields. bindMessage records the
 * message and its voiceId, looks up the file transfer for the duration and resets the controls. It
 * also starts the progress task if it is not already active. The progress task then updates the
 * icon, length text and progress bar only while the player's current path equals this row's
 * voiceId.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.VoiceNotePlayer;

public class VoiceNoteHolder implements BubbleHolder {
    final Context context;
    final BbmdsModel messageStore;
    final VoiceNotePlayer player;
    final MessageClickListener callbacks;
    private final ChatBubbleAllocator bubbleStyles;
    private View view;
    TextView lengthText;
    ImageView playPauseIcon;
    ProgressBar progressBar;
    /**
     * In milliseconds, as formatDuration expects. It also serves as the progress bar's maximum.
     */
    private int duration = 0;
    MessageInfo message;
    /**
     * The file transfer id compared with the player's current path to decide whether this row is
     * the one playing. null means the row matches nothing.
     */
    String voiceId;
    private ObservableMonitor progressTask;

    public VoiceNoteHolder(
            Context context,
            BbmdsModel messageStore,
            ChatBubbleAllocator bubbleStyles,
            VoiceNotePlayer player,
            MessageClickListener callbacks) {
        this.context = context;
        this.messageStore = messageStore;
        this.bubbleStyles = bubbleStyles;
        this.player = player;
        this.callbacks = callbacks;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.list_item_message_voicenote, parent, false);
        playPauseIcon = (ImageView) view.findViewById(R.id.play_pause_icon);
        lengthText = (TextView) view.findViewById(R.id.voice_length);
        progressBar = (ProgressBar) view.findViewById(R.id.voice_play_progress);
        // One task per inflated view, reused across every later bind of that view.
        progressTask = new VoiceNoteProgressTask(this);

        VoiceNoteClickListener clickListener = new VoiceNoteClickListener(this);
        view.setOnClickListener(clickListener);

        VoiceNoteLongClickListener longClickListener = new VoiceNoteLongClickListener(this);
        view.setOnLongClickListener(longClickListener);

        return view;
    }

    @Override
    public final void bindMessage(MessageItem message, boolean isReversed) {
        this.message = message.data;

        // isReversed is passed as the showSender argument, so a true value selects the per-sender
        // style for incoming messages.
        MessageBackgrounds.applyBubbleBackground(view, bubbleStyles, message, isReversed);

        // A message with no file transfer id clears the text, voiceId and duration from the
        // previous bind.
        if (!TextUtils.isEmpty(this.message.fileTransferId)) {
            ContactProfile profile = messageStore.getUser(this.message.senderUri);
            ((TextView) view.findViewById(R.id.message_sender)).setText(MessageTextFormatter.displayName(profile));
            ((TextView) view.findViewById(R.id.message_date)).setText(DateTimeUtil.formatShortDate(context, this.message.timestamp));
            this.voiceId = this.message.fileTransferId;
            FileTransfer voiceNote = messageStore.getFileTransfer(this.voiceId);
            // The bar's maximum equals the duration, so progress values from the player fill it
            // proportionally.
            duration = VoiceNotePlayer.getVoiceNoteDuration(voiceNote);
            progressBar.setMax(duration);
            playPauseIcon.setImageResource(R.drawable.voicenote_play);
            lengthText.setText(formatDuration(context, duration));

            // Checking active keeps a reused row from starting its task a second time.
            ObservableMonitor monitor = this.progressTask;
            if (!monitor.active) {
                monitor.start();
            }
        } else {
            ((TextView) view.findViewById(R.id.message_sender)).setText("");
            ((TextView) view.findViewById(R.id.message_date)).setText("");
            // Clearing voiceId makes the progress task treat this row as not playing.
            this.voiceId = null;
            duration = 0;
            progressBar.setMax(duration);
            playPauseIcon.setImageResource(R.drawable.voicenote_play);
            lengthText.setText("");
        }
    }

    /**
     * Splits milliseconds into whole minutes and the seconds left over. For example, 125000 ms
     * gives 125000 / 60000 = 2 minutes and (125000 / 1000) % 60 = 5 seconds.
     */
    static String formatDuration(Context context, int ms) {
        int minutes = ms / (60 * 1000);
        int seconds = (ms / 1000) % 60;
        return context.getString(R.string.voice_note_duration, minutes, seconds);
    }
}
