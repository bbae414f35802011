/*
 * Supplies the quick-share bar of the group conversation. getViewPairs lists the ids 0 and 3 with
 * their button drawables, and getQuickShareView builds the matching view for an id.
 */
package com.IXTENO.ui.activities;

import android.util.Pair;

import com.IXTENO.R;
import com.IXTENO.ui.QuickShareBaseView;
import com.IXTENO.ui.QuickShareSource;

import java.util.ArrayList;
import java.util.List;

final class QuickShareAdapter implements QuickShareSource {
    final GroupConversationActivity activity;

    QuickShareAdapter(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final QuickShareBaseView getQuickShareView(int index) {
        QuickShareBaseView quickShareBaseView;
        // Ids 0 and 3 map to the activity's camera and attachments views, and any other id gets an
        // empty base view, so the two methods must list the same ids.
        switch (index) {
            case 0:
                quickShareBaseView = this.activity.createCameraView();
                break;
            case 3:
                quickShareBaseView = this.activity.createAttachmentsView();
                break;
            default:
                quickShareBaseView = new QuickShareBaseView(this.activity);
                break;
        }
        return quickShareBaseView;
    }

    @Override
    public final List<Pair<Integer, Integer>> getViewPairs() {
        List<Pair<Integer, Integer>> viewPairs = new ArrayList();
        viewPairs.add(new Pair(Integer.valueOf(0), Integer.valueOf(R.drawable.selector_quick_action_camera_button)));
        viewPairs.add(new Pair(Integer.valueOf(3), Integer.valueOf(R.drawable.selector_quick_action_attachments_button)));
        return viewPairs;
    }
}
