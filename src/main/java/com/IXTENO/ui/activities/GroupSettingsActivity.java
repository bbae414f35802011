/*
 * Shows a group's settings: two notification switches, an invite switch, and admin or non-admin
 * text and buttons chosen by the user's role. onCreate only looks up views and attaches the
 * footer, learn-more and edit listeners. membershipObserver runs between onResume and onPause. The
 * static helpers take the activity as an argument: they bind the notification switches from
 * groupInfo and switch the admin views from the group store. dispatchTouchEvent sets
 * menuSwipeEnabled to false while a finger moves over the invite switch.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.FooterActionBar;

import java.util.LinkedList;

import org.json.JSONObject;

public class GroupSettingsActivity extends BaseGroupConversationActivity {

    final GroupsModel groupStore = Alaska.getContactModel();
    final ServiceComponents coreService = Alaska.getModels();


    // header bar
    TextView groupText;

    // footer bar
    private FooterActionBar footerBar;


    Switch chatNotificationsSwitch;
    Switch pictureNotificationsSwitch;
    Switch membersInviteSwitch;

    TextView adminBlurbView;
    TextView notAdminBlurbView;
    TextView adminEditTextView;
    TextView adminPasswordTextView;

    Button adminEditButton;
    Button adminPasswordButton;

    private TextView learnMoreView;

    /**
     * Must be set before bindNotificationSwitches runs, since that method reads it directly.
     */
    GroupSettings groupInfo;

    /**
     * Reused for each move event, so no array is allocated per touch.
     */
    private final int[] locationBuffer = new int[2];


    final ObservableMonitor membershipObserver = new GroupSettingsRefreshTask(this);

    static void showAdminInfoDialog(GroupSettingsActivity activity) {
        StringBuilder message = new StringBuilder();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(activity.getResources().getString(R.string.group_admin_about));
        // The message is the intro text, a blank line, then one "- " line for each array entry; an
        // empty array leaves only the intro.
        message.append(activity.getResources().getString(R.string.group_admin_text) + "\n\n");
        String[] adminActions = activity.getResources().getStringArray(R.array.group_admin_actions_list);
        int length = adminActions.length;
        for (int i = 0; i < length; i++) {
            message.append("- " + adminActions[i] + "\n");
        }
        dialogBuilder.setMessage(message.toString());
        dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.ok), new GroupSettingsDismissListener(activity));
        dialogBuilder.show();
    }

    static void bindNotificationSwitches(GroupSettingsActivity activity) {
        boolean chatNotifications = activity.groupInfo.showChatMessagesInApp;
        // Each switch is set checked before its listener is attached, so the new listeners are not
        // called for the initial state.
        activity.chatNotificationsSwitch.setChecked(chatNotifications);
        activity.chatNotificationsSwitch.setOnCheckedChangeListener(new GroupSettingsMessageToggleListener(activity));
        boolean pictureNotifications = activity.groupInfo.showPicturesInApp;
        activity.pictureNotificationsSwitch.setChecked(pictureNotifications);
        activity.pictureNotificationsSwitch.setOnCheckedChangeListener(new GroupSettingsPicturesToggleListener(activity));
    }

    // shows the admin or non-admin controls depending on the current user's role
    static void updateAdminViews(GroupSettingsActivity activity) {
        // The group is fetched fresh on each call and is expected to be non-null.
        GroupSettings group = activity.groupStore.getGroup(activity.groupUri);
        if (!group.isAdmin) {
            activity.adminBlurbView.setText(R.string.group_settings_not_admin_blurb);
            activity.notAdminBlurbView.setVisibility(View.VISIBLE);
            // A non-admin who may request admin rights by password gets the password button and
            // its text; otherwise both are hidden.
            if (group.canRequestAdminByPassword) {
                activity.notAdminBlurbView.setText(R.string.group_settings_not_admin_blurb3);
                activity.adminPasswordButton.setVisibility(View.VISIBLE);
                activity.adminPasswordTextView.setVisibility(View.VISIBLE);
                activity.adminPasswordButton.setText(R.string.group_settings_password_enter);
                activity.adminPasswordButton.setOnClickListener(new GroupSettingsValidatePasswordListener(activity));
            } else {
                activity.notAdminBlurbView.setText(R.string.group_settings_not_admin_blurb2);
                activity.adminPasswordButton.setVisibility(View.GONE);
                activity.adminPasswordTextView.setVisibility(View.GONE);
            }
            activity.adminEditButton.setVisibility(View.GONE);
            activity.adminEditTextView.setVisibility(View.GONE);
            activity.membersInviteSwitch.setVisibility(View.GONE);
        } else {
            activity.adminBlurbView.setText(R.string.group_settings_is_admin_blurb);
            activity.notAdminBlurbView.setVisibility(View.GONE);
            activity.adminEditButton.setVisibility(View.VISIBLE);
            activity.adminPasswordButton.setVisibility(View.VISIBLE);
            activity.adminEditTextView.setVisibility(View.VISIBLE);
            activity.adminPasswordTextView.setVisibility(View.VISIBLE);
            activity.membersInviteSwitch.setVisibility(View.VISIBLE);
            // The admin count follows the resource text in parentheses; two admins add " (2)". An
            // empty member list gives " (0)".
            activity.adminEditTextView.setText(activity.getResources().getString(R.string.group_settings_administrators) + " ("
                    + countAdmins(activity.groupStore.observeMembers(activity.groupUri)) + ")");
            // This object and list are created on each call and handed to the invite switch
            // listener.
            JSONObject contact = new JSONObject();
            LinkedList objectsList = new LinkedList<>();
            // The button text changes only when a password request is possible; otherwise it keeps
            // its earlier text.
            if (group.canRequestAdminByPassword) {
                activity.adminPasswordButton.setText(R.string.groups_settings_edit);
            }
            activity.membersInviteSwitch.setVisibility(View.VISIBLE);
            boolean allowInvite = activity.groupStore.getGroup(activity.groupUri).allowNonAdminToInvite;
            // The switch is checked before its listener is attached, so setting it here does not
            // call the new listener.
            activity.membersInviteSwitch.setChecked(allowInvite);
            activity.membersInviteSwitch.setOnCheckedChangeListener(new GroupSettingsInviteToggleListener(activity, objectsList, contact));
            activity.adminPasswordButton.setOnClickListener(new GroupSettingsPasswordListener(activity));
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_group_settings);


        this.chatNotificationsSwitch = (Switch) this.findViewById(R.id.allow_chat_notifications);
        this.pictureNotificationsSwitch = (Switch) this.findViewById(R.id.allow_picture_notifications);
        this.membersInviteSwitch = (Switch) this.findViewById(R.id.allow_members_invite);

        this.adminBlurbView = (TextView) this.findViewById(R.id.group_settings_is_admin);
        this.learnMoreView = (TextView) this.findViewById(R.id.group_settings_learnmore);
        this.notAdminBlurbView = (TextView) this.findViewById(R.id.group_settings_not_admin);

        this.adminEditTextView = (TextView) this.findViewById(R.id.admin_edit_text);
        this.adminPasswordTextView = (TextView) this.findViewById(R.id.admin_password_text);

        this.adminEditButton = (Button) this.findViewById(R.id.admin_edit_button);
        this.adminPasswordButton = (Button) this.findViewById(R.id.admin_password_button);


        this.getActionBar().setCustomView(R.layout.view_actionbar_group_admin);
        this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = this.getActionBar().getCustomView();
        TextView txtView = (TextView) v.findViewById(R.id.header_text);
        txtView.setText(R.string.group_settings_title);

        this.groupText = (TextView)v.findViewById(R.id.group_text);
        this.groupText.setVisibility(View.VISIBLE);

        this.footerBar = (FooterActionBar) this.findViewById(R.id.footer_action_bar);
        this.footerBar.setOverflowEnabled(false);
        this.footerBar.setFooterActionBarListener(new GroupSettingsActionListener(this));

        this.learnMoreView.setOnClickListener(new GroupSettingsLearnMoreListener(this));
        this.adminEditButton.setOnClickListener(new GroupSettingsEditListener(this));


    }

    @Override
    protected void onResume() {
        super.onResume();
        this.membershipObserver.start();

    }


    @Override
    protected void onPause() {
        this.membershipObserver.stop();
        super.onPause();
    }


    /**
     * Counts members whose isAdmin flag is set by index over the loadable list; an empty list
     * gives 0.
     */
    private static int countAdmins(LoadableList<GroupMember> members) {
        int count = 0;
        for (int i = 0; i < members.size(); ++i) {
            if (members.get(i).isAdmin) {
                ++count;
            }
        }
        return count;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The hit area is the switch widened by 10 pixels to the right and by 10 above and below.
        // A switch at (100, 500), 200 by 60, matches moves with x between 100 and 310 and y
        // between 490 and 570, both ends excluded.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            View view = this.membersInviteSwitch;
            view.getLocationOnScreen(this.locationBuffer);
            final float x = this.locationBuffer[0];
            final float y = this.locationBuffer[1];
            final float fullWidth = view.getWidth() + 10F;
            final float fullHeight = view.getHeight() + 10F;
            final float currentX = event.getRawX();
            final float currentY = event.getRawY();
            if ((currentX > x) && (currentX < (x + fullWidth))
                    && (currentY > (y - 10)) && (currentY < (y + fullHeight))) {
                menuSwipeEnabled = false;
                return super.dispatchTouchEvent(event);
            }
        }

        // Every other event, including moves outside that area, sets menuSwipeEnabled back to
        // true.
        menuSwipeEnabled = true;
        return super.dispatchTouchEvent(event);

    }

}
