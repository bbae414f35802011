/*
 * Builds a custom action bar for a group conversation and keeps its participant display current.
 * The constructor installs the group layout, looks up the progress view, start-meeting button,
 * count text and avatar container, and then starts an AvatarListUpdater. That updater reads these
 * fields and the session to fill in the participant count and avatars. reset hands over to the
 * parent's reset and then stops the updater.
 */
package com.IXTENO.ui;

import android.app.ActionBar;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public class ActionBarGroupView extends ActionBarProgressHelper {
    final Context context;
    final String groupId;
    BbmdsModel session;
    /**
     * Stays absent if the layout has no view with this id; the updater then leaves the count and
     * avatars untouched.
     */
    Optional<TextView> countText = Optional.absent();
    Optional<ImageView> startMeetingButton = Optional.absent();
    Optional<LinearLayout> avatarContainer = Optional.absent();

    final private Optional<ActionBar> actionBarOpt;
    /**
     * Created during field initialisation with a reference to this view, before the constructor
     * body has set the session or views, so it must not be started until they are in place.
     */
    private final ObservableMonitor updater = new AvatarListUpdater(this);

    public ActionBarGroupView(final Context context, final ActionBar actionBar,
                              final String groupId) {
        super();
        // Throws NullPointerException for a null action bar before any field is set, so
        // Optional.of below cannot fail.
        Preconditions.checkNotNull(actionBar);
        actionBarOpt = Optional.of(actionBar);
        this.context = context;
        this.groupId = groupId;
        session = Alaska.getMessageModel();

        // The custom view has to be installed first, because every lookup below searches
        // getCustomView().
        actionBarOpt.get().setCustomView(R.layout.view_actionbar_group_subtitle);
        actionBarOpt.get().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // fromNullable turns a missing view into an absent Optional instead of storing null.
        progressView = Optional.fromNullable((ImageView) actionBarOpt.get().getCustomView().findViewById(R.id.briroto_topbar_active));
        startMeetingButton = Optional.fromNullable((ImageView) actionBarOpt.get().getCustomView().findViewById(R.id.actionbar_start_meeting_button));
        countText = Optional.fromNullable((TextView) actionBarOpt.get().getCustomView().findViewById(R.id.actionbar_count_text));
        avatarContainer = Optional.fromNullable((LinearLayout) actionBarOpt.get().getCustomView().findViewById(R.id.actionbar_group_participant_avatars));

        // Started last, once the session and every view field are assigned, because the updater
        // reads all of them.
        updater.start();
    }

    public void setSubtitle(String subtitle) {
    }

    public void setDetail(String detail) {
    }

    public void startMeeting() {
    }

    @Override
    public final void reset() {
        // The parent state is reset first, then the updater is stopped, so no more participant
        // refreshes follow.
        super.reset();
        updater.stop();
    }
}
