package com.IXTENO.ui.activities;

import android.util.Pair;

import com.IXTENO.R;
import com.IXTENO.ui.QuickShareBaseView;
import com.IXTENO.ui.QuickShareSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the conversation's quick-share panel: camera (0), voice note (1), location sharing (2)
 * and attachments (3). The indexes returned by getViewPairs must match the cases in
 * getQuickShareView.
 */
final class QuickActionProvider implements QuickShareSource {
    final ConversationActivity activity;

    QuickActionProvider(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final QuickShareBaseView getQuickShareView(int index) {
        switch (index) {
            case 0:
                return ConversationActivity.createCameraView(activity);
            case 1:
                return ConversationActivity.createVoiceNoteView(activity);
            case 2:
                return ConversationActivity.createBrirotoView(activity);
            case 3:
                return ConversationActivity.createAttachmentsView(activity);
            // Any other index gets a plain base view.
            default:
                return new QuickShareBaseView(activity);
        }
    }

    @Override
    public final List<Pair<Integer, Integer>> getViewPairs() {
        // Each pair is (view index, button drawable).
        List<Pair<Integer, Integer>> pairs = new ArrayList<>();
        pairs.add(new Pair<>(0, R.drawable.selector_quick_action_camera_button));
        pairs.add(new Pair<>(1, R.drawable.ic_quick_share_voice_note));
        pairs.add(new Pair<>(2, R.drawable.ic_quick_share_briroto));
        pairs.add(new Pair<>(3, R.drawable.selector_quick_action_attachments_button));
        return pairs;
    }
}
