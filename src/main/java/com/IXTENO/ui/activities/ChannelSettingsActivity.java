/*
 * Lets a user view and change a channel's settings through a set of switches and an office-hours
 * schedule. applyChannelSettings copies a ChannelInfo into the switches and sets initialized.
 * saveChannelSettings compares the switches with the same ChannelInfo and sends only the fields
 * that differ. The schedule is edited in ChannelOfficeHoursSettingsActivity, which is started with
 * request code 1, and onActivityResult reads its result back into alwaysAvailable and officeHours.
 * The refresh task runs between onResume and onPause, and closeActivity stops it and clears
 * initialized.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ChannelHideUpdateRequest;
import com.IXTENO.model.NoOpRequest;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.DataStore;
import com.IXTENO.ui.FooterActionBar;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSettingsActivity extends ChannelSlidingMenuActivity {
    final BbmdsModel client;
    public ChannelSettingsActivity() {
        // config is declared below the constructor, but Java runs field initializers before the
        // constructor body, so config is already set here.
        client = config.store;
        channelListener = new ChannelSettingsLoadTask(this);
        initialized = false;
        refreshHelper = new ChannelSettingsUpdateTask(this);
        menuSwipeEnabled = false;
    }

    private final ServiceComponents config = Alaska.getModels();
    final DerivedValue<ChannelInfo> channelListener;

    String channelName;
    private RelativeLayout scheduleLayout;
    private TextView hoursText;
    Switch chatSwitch;
    Switch commentsSwitch;
    Switch approveSwitch;
    Switch searchableSwitch;
    Switch activitiesSwitch;

    /**
     * Whether chat is always available; setAlwaysAvailable keeps it in step with the hours label.
     */
    boolean alwaysAvailable;
    /**
     * The working copy of the office hours, compared by its string form with the channel's hours
     * when saving.
     */
    JSONArray officeHours;
    /**
     * Set once applyChannelSettings has filled the switches and cleared again by closeActivity.
     */
    boolean initialized;
    private final ObservableMonitor refreshHelper;

    /**
     * Fills the switches from the channel and then marks the screen initialized. For a private
     * channel the searchable switch is forced off and disabled. The activities switch shows the inverse of
     * hideUpdate.
     */
    static void applyChannelSettings(ChannelSettingsActivity activity, ChannelInfo channel) {
        // The owner-only controls are hidden for other users, and their switches are filled only
        // for owners.
        activity.findViewById(R.id.channel_owner_settings).setVisibility(channel.isOwner ? View.VISIBLE : View.GONE);
        if (channel.isOwner) {
            activity.setAlwaysAvailable(channel.officeHoursAlwaysAvailable);
            activity.officeHours = new JSONArray(channel.officeHours);
            activity.chatSwitch.setChecked(channel.chatEnabled);
            activity.setScheduleVisible(channel.chatEnabled);
            activity.commentsSwitch.setChecked(channel.commentsEnabled);
            activity.approveSwitch.setChecked(channel.moderationOn);
            if (channel.isPrivate) {
                activity.searchableSwitch.setEnabled(false);
                activity.searchableSwitch.setChecked(false);
            } else {
                activity.searchableSwitch.setChecked(channel.searchable);
            }
        }
        activity.activitiesSwitch.setChecked(!channel.hideUpdate);
        activity.initialized = true;
    }

    /**
     * Builds one JSON object of the changed owner fields and sends it as a "channel" list change.
     * The activities setting goes in its own request, and for a user who is not the owner only
     * that second check runs. A JSONException stops the remaining steps and is logged.
     */
    static void saveChannelSettings(ChannelSettingsActivity activity, ChannelInfo channel) {
        JSONObject changes = new JSONObject();
        try {
            if (channel.isOwner) {
                if (activity.chatSwitch.isChecked() != channel.chatEnabled) {
                    changes.put("chatEnabled", activity.chatSwitch.isChecked());
                }
                if (activity.alwaysAvailable != channel.officeHoursAlwaysAvailable) {
                    changes.put("officeHoursAlwaysAvailable", activity.alwaysAvailable);
                }
                // Hours are sent only while chat is on and not always available, and only when
                // their string form differs from the channel's hours. They carry the device's
                // default time zone ID and always include officeHoursAlwaysAvailable. For example,
                // with chat on, always-available unchanged at false and new hours, the object gets
                // officeHours, officeHoursTimezone and officeHoursAlwaysAvailable set to false.
                if (activity.chatSwitch.isChecked() && !activity.alwaysAvailable && activity.officeHours.toString().compareTo(channel.officeHours.toString()) != 0) {
                    changes.put("officeHours", activity.officeHours);
                    changes.put("officeHoursTimezone", TimeZone.getDefault().getID());
                    if (!changes.has("officeHoursAlwaysAvailable")) {
                        changes.put("officeHoursAlwaysAvailable", activity.alwaysAvailable);
                    }
                }
                if (activity.commentsSwitch.isChecked() != channel.commentsEnabled) {
                    changes.put("commentsEnabled", activity.commentsSwitch.isChecked());
                }
                if (activity.approveSwitch.isChecked() != channel.moderationOn) {
                    changes.put("moderationOn", activity.approveSwitch.isChecked());
                }
                if (activity.searchableSwitch.isChecked() != channel.searchable) {
                    changes.put("searchable", activity.searchableSwitch.isChecked());
                }
                // The uri is added only after a change has been found, so a screen with no changes
                // sends no request.
                if (changes.length() > 0) {
                    changes.put("uri", channel.uri);
                    List<JSONObject> list = new LinkedList<>();
                    list.add(changes);
                    ((DataStore) activity.client).evict(NoOpRequest.requestListChange(list, "channel"));
                }
            }
            // The switch means "include", so its inverse is compared with hideUpdate. This
            // is a separate request and is also sent for users who are not the owner.
            if (!activity.activitiesSwitch.isChecked() != channel.hideUpdate) {
                ChannelHideUpdateRequest request = NoOpRequest.channelHideUpdate(channel.uri, !activity.activitiesSwitch.isChecked());
                ((DataStore) activity.client).evict(request);
            }
        } catch (JSONException jex) {
            BbmLog.logError(jex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_settings);

        channelName = getChannelUri();

        scheduleLayout = (RelativeLayout) findViewById(R.id.chat_schedule);
        hoursText = (TextView) findViewById(R.id.chat_hours);
        chatSwitch = (Switch) findViewById(R.id.allow_bbm_chats);
        commentsSwitch = (Switch) findViewById(R.id.allow_bbm_comments);
        approveSwitch = (Switch) findViewById(R.id.approve_bbm_comments);
        searchableSwitch = (Switch) findViewById(R.id.searchable_channel);
        activitiesSwitch = (Switch) findViewById(R.id.include_activities_in_updates);

        chatSwitch.setOnCheckedChangeListener(new AllowChatListener(this));

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_title);
        ((TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title)).setText(R.string.channel_settings);
        // It shows the custom title view set above.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        FooterActionBar fab = (FooterActionBar) findViewById(R.id.footer_action_bar);
        fab.setOverflowEnabled(false);
        fab.setFooterActionBarListener(new ChannelSettingsCloseTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the code used by onViewSchedule, and only result code 1 is
        // applied. alwaysAvailable is updated before the hours are parsed, so if parsing fails the
        // old officeHours stay while the flag still changes.
        if (requestCode == 1 && resultCode == 1) {
            String response = data.getStringExtra("officeHours");
            setAlwaysAvailable(data.getBooleanExtra("alwaysAvailable", false));
            try {
                this.officeHours = new JSONArray(response);
            } catch (JSONException jex) {
                BbmLog.logError(jex);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHelper.start();
    }

    @Override
    protected void onPause() {
        refreshHelper.stop();
        super.onPause();
    }

    /**
     * Shows the schedule row only while the chat switch is checked.
     */
    public void onAllowChatClicked(View view) {
        boolean on = ((Switch) view).isChecked();
        setScheduleVisible(on);
    }

    /**
     * Passes the current hours as a JSON string, together with the always-available flag, to the
     * schedule screen.
     */
    public void onViewSchedule(View view) {
        Intent intent = new Intent(this, ChannelOfficeHoursSettingsActivity.class);
        intent.putExtra("officeHours", this.officeHours.toString());
        intent.putExtra("alwaysAvailable", this.alwaysAvailable);
        startActivityForResult(intent, 1);
    }

    private void setScheduleVisible(boolean on) {
        this.scheduleLayout.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the flag and the label in step: the label reads always-available when the flag is set
     * and view-schedule otherwise.
     */
    private void setAlwaysAvailable(boolean isAlwaysAvail) {
        this.alwaysAvailable = isAlwaysAvail;
        this.hoursText.setText(isAlwaysAvail ? R.string.channel_chat_schedule_always_available : R.string.channel_chat_view_schedule);
    }

    /**
     * Because this stops the refresh task and clears initialized, applyChannelSettings must run
     * again before the screen counts as filled.
     */
    @Override
    protected final void closeActivity() {
        super.closeActivity();
        refreshHelper.stop();
        initialized = false;
        getActionBar().hide();
    }

}
