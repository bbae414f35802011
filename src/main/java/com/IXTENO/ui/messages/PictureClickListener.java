/*
 * Click handler for a group picture bubble that opens the picture's comments screen, using the
 * picture the renderer last bound.
 */
package com.IXTENO.ui.messages;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.GroupPictureCommentsActivity;
import com.IXTENO.util.TriState;

final class PictureClickListener implements View.OnClickListener {
    final GroupPictureRenderer renderer;

    PictureClickListener(GroupPictureRenderer groupPictureRenderer) {
        renderer = groupPictureRenderer;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Group Picture clicked", GroupPictureRenderer.class);
        // The screen opens unless the sync state is NO, and only when a full-size path is known.
        if (!(renderer.pictureInfo.syncState == TriState.NO)
                && !TextUtils.isEmpty(renderer.pictureInfo.picturePathFullsize)) {
            Intent intent = new Intent(renderer.context, GroupPictureCommentsActivity.class);
            intent.putExtra("groupUri", renderer.groupUri);
            intent.putExtra("pictureUri", renderer.pictureInfo.uri);
            // An index of -1 and a group size of 0 are sent along with the group and picture URIs.
            intent.putExtra("pictureIndex", -1);
            intent.putExtra("pictureGroupSize", 0);
            renderer.context.startActivity(intent);
        }
    }
}
