/*
 * Shows a group's profile: a custom action bar with the group avatar, name and member count, a
 * footer with barcode and settings actions, and a three-segment selector whose container starts on
 * the members fragment. onActivityResult handles icon picks, crop results and barcode scans. It
 * keeps the chosen image in pendingPicturePath or groupIconPosition until sendUpdate turns it into
 * a message for the group client. Three observable monitors are created with the activity; two run
 * between onResume and onPause. removeFragments lets callers empty the fragment container within a
 * transaction they supply.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupCustomIconChange;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.ImageCropHelper;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SegmentSelectedListener;
import com.IXTENO.ui.ThreeButtonSegmentedControl;
import com.IXTENO.ui.appdetails.GroupDetailsFragment;
import com.IXTENO.ui.appdetails.GroupMembersFragment;
import com.IXTENO.ui.appdetails.GroupUpdatesFragment;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupProfileActivity extends BaseGroupConversationActivity {


    protected ThreeButtonSegmentedControl fragmentSelector;
    FooterActionBar footerActionBar;


    AvatarView groupAvatar;

    InlineImageTextView groupNameView;
    TextView memberCountView;

    /**
     * Index of a built-in icon, taken from a result with code 200 and sent as the "icon" field.
     */
    private long groupIconPosition;
    int maxMembers;

    /**
     * Path of the last picture chosen or cropped; reset to empty when a built-in icon is picked.
     * Sent in a GroupCustomIconChange for codes 300 and 500.
     */
    private String pendingPicturePath = "";

    final ServiceComponents coreService = Alaska.getModels();


    GroupDetailsFragment infoFragment = null;
    GroupUpdatesFragment editFragment = null;
    GroupMembersFragment membersFragment = null;
    /**
     * Stays -1 until onCreate selects segment 2, the members tab.
     */
    int selectedTab = -1;

    final GroupsModel groupStore = Alaska.getContactModel();
    /**
     * Live member count; a barcode invite is allowed only while it stays below maxMembers.
     */
    DerivedValue<Integer> sizeObserver = new GroupMemberCountTask(this);

    final ObservableMonitor membersObserver = new GroupMaxMembersTask(this);


    protected RelativeLayout rootLayout;

    private final SegmentSelectedListener tabListener = new GroupProfileTabListener(this);

    private final PanelCallbacks footerListener = new GroupProfileActionListener(this);

    private final ObservableMonitor groupObserver = new GroupProfileRefreshTask(this);


    // removes and hides every fragment currently shown in the container
    static void removeFragments(GroupProfileActivity activity, FragmentTransaction transaction) {
        // Each fragment is removed in the given transaction, its view is hidden at once, and its
        // field is nulled, so a later call skips it; the caller must commit the transaction.
        if (activity.infoFragment != null) {
            transaction.remove(activity.infoFragment);
            if (activity.infoFragment.getView() != null) {
                activity.infoFragment.getView().setVisibility(View.GONE);
            }
            activity.infoFragment = null;
        }
        if (activity.editFragment != null) {
            transaction.remove(activity.editFragment);
            if (activity.editFragment.getView() != null) {
                activity.editFragment.getView().setVisibility(View.GONE);
            }
            activity.editFragment = null;
        }
        if (activity.membersFragment != null) {
            transaction.remove(activity.membersFragment);
            if (activity.membersFragment.getView() != null) {
                activity.membersFragment.getView().setVisibility(View.GONE);
            }
            activity.membersFragment = null;
        }
    }

    public GroupProfileActivity() {
        // Passes MainActivity.class to the base constructor.
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        setContentView(R.layout.activity_group_profile);
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.groupProfileRoot);
        this.footerActionBar = (FooterActionBar) this.findViewById(R.id.footer_action_bar);
        // Footer actions go in slots 0 and 2.
        this.footerActionBar.addAction(new ActionBarItem(this,
                R.drawable.qrcode,
                R.string.showbarcode), 0);
        this.footerActionBar.addAction(new ActionBarItem(this,
                R.drawable.ic_groups_settings,
                R.string.settings), 2);
        this.footerActionBar.setOverflowEnabled(false);
        this.footerActionBar.setFooterActionBarListener(this.footerListener);
        this.fragmentSelector = (ThreeButtonSegmentedControl) this.findViewById(R.id.groupProfileFragmentSelector);
        this.fragmentSelector.setOnOptionSelectedListener(tabListener);
        ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_group);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        groupAvatar = (AvatarView) actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
        groupNameView = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
        groupAvatar.setOnClickListener(new GroupProfileIconClickListener(this));
        memberCountView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);


        // The members fragment gets groupUri as its argument and is committed first; selecting
        // segment 2 keeps the selector in step with it.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        this.membersFragment = new GroupMembersFragment();
        Bundle membersBundle = new Bundle();

        membersBundle.putString("groupUri", this.groupUri);
        this.membersFragment.setArguments(membersBundle);
        fragmentTransaction.add(R.id.groupProfileFragmentContainer, this.membersFragment);
        fragmentTransaction.commit();
        this.selectedTab = 2;
        this.fragmentSelector.selectOption(this.selectedTab);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data skips both request-code branches but still reaches the result-code checks
        // and sendUpdate below.
        if (data != null) {

            // 500 is the request code given to startCrop below.
            if ((resultCode == RESULT_OK) && (requestCode == 500)) {
                // When extras is null, picturePath stays "" and the preview and update below still
                // run with that empty path.
                Bitmap croppedPhoto;
                String picturePath = "";
                Bundle extras = data.getExtras();
                if (extras != null) {
                    croppedPhoto = (Bitmap) extras.getParcelable("data");
                    try {
                        GroupSettings group = this.coreService.client.getGroup(groupUri);
                        // For a groupUniqueName of abc this writes abc.jpg in the storage
                        // directory, replacing the file each time the group is cropped; any
                        // exception is logged and returns before preview or update.
                        picturePath = StorageUtils.getStorageDirectory(this) + File.separator + group.groupUniqueName + ".jpg";
                        ImageUtils.compressBitmapToFile(croppedPhoto, picturePath, false);
                    } catch (Exception e) {
                        BbmLog.logError(e);
                        return;
                    }

                }
                ImageFetcher mImageFetcher = new ImageFetcher(this, this.getResources().getDimensionPixelSize(R.dimen.new_group_activity_group_icon_width));
                mImageFetcher.loadImage(picturePath, groupAvatar.getImageView());
                this.pendingPicturePath = picturePath;
                // Request code 500 is passed as the code, so sendUpdate takes its custom-icon
                // branch; the return skips the result-code handling below.
                this.sendUpdate(requestCode);
                return;
            } else if ((resultCode == RESULT_OK) && (requestCode == 10022)) {
                // Invite extras are added only when the count is below the limit and the user is
                // an admin or non-admins may invite. With a limit of 50, a group of 49 qualifies
                // and a group of 50 does not. Either way the scan goes to InviteManager and no
                // update is sent.
                GroupSettings group = this.groupStore.getGroup(this.groupUri);
                if ((sizeObserver.getValue() < this.maxMembers) && (group.isAdmin || group.allowNonAdminToInvite)) {
                    data.putExtra("group_invite", true);
                    data.putExtra("group_uri", this.groupUri);
                    data.putExtra("group_name", group.name);
                }
                InviteManager.getInstance(getApplicationContext()).handleBarcodeResult(data, this);
                return;
            }
        }
        // Result codes handled here: 200 picks a built-in icon, 400 sends a picture to cropping,
        // and 300 uses a picture as it is.
        if (resultCode == 200) {
            if (data != null) {
                int iconResource = data.getIntExtra("group_icon_resource_id", 0);
                groupAvatar.setContent(iconResource);

                // Defaults to 0 when the extra is missing.
                this.groupIconPosition = data.getIntExtra("group_icon_position", 0);
                this.pendingPicturePath = "";

            }
        } else if (resultCode == 400 && data != null) {
            String result = data.getStringExtra("picture_location");
            if (result != null) {
                // The crop reports back with request code 500, handled above, and the uncropped
                // image is previewed meanwhile; sendUpdate(400) at the end matches no branch, so
                // nothing is sent yet.
                ImageCropHelper.startCrop(this, 500, Uri.parse(result));
                ImageFetcher mImageFetcher = new ImageFetcher(this, this.getResources().getDimensionPixelSize(R.dimen.group_action_bar_avatar_overlay_height));
                mImageFetcher.loadImage(result, groupAvatar.getImageView());
                this.pendingPicturePath = result;
            }
        } else if (resultCode == 300 && data != null) {
            String result = data.getStringExtra("picture_location");
            if (result != null) {
                Log.i("GroupsIconActivity", "Data is =>" + result);
                File f = new File(result);
                // A missing file leaves the avatar and pendingPicturePath unchanged; the finally
                // block closes the stream even if decoding throws.
                if (f.exists()) {
                    try {
                        FileInputStream is = new FileInputStream(f);
                        try {
                            groupAvatar.setBackgroundDrawable(Drawable.createFromStream(is, null));
                        } finally {
                            is.close();
                        }
                        this.pendingPicturePath = result;
                    } catch (IOException e) {
                        BbmLog.logError(e);
                    }
                }
            }
        }
        // Reached by every result that did not return early above; only codes 200, 300 and 500
        // make sendUpdate send anything.
        this.sendUpdate(resultCode);
    }


    /**
     * Code 200 sends a one-item batch tagged "group"; icon position 3 gives {"uri": groupUri,
     * "icon": "3"}. Codes 300 and 500 send a GroupCustomIconChange with pendingPicturePath, and
     * other codes send nothing. A JSONException from put is logged and nothing is sent.
     */
    private void sendUpdate(final int resultCode) {
        try {
            JSONObject contact = new JSONObject();
            List objectsList = new LinkedList<JSONObject>();
            if (resultCode == 200) {
                objectsList.add(contact.put(
                                "uri", groupUri)
                                .put("icon", "" + groupIconPosition)
                );
                ((GroupStoreBase) this.coreService.client).send(GroupStore.createListItemsBatch(objectsList, "group"));
            } else if (resultCode == 300 || resultCode == 500) {
                GroupCustomIconChange update = new GroupCustomIconChange(this.pendingPicturePath,
                        this.groupUri);
                ((GroupStoreBase) this.coreService.client).send(update);
            }

        } catch (JSONException e) {
            BbmLog.logError(e);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Both monitors run only while the activity is in the foreground; onPause stops them.
        this.groupObserver.start();
        this.membersObserver.start();


    }

    @Override
    public void onPause() {
        this.groupObserver.stop();
        this.membersObserver.stop();
        // Focus is cleared before super.onPause.
        if (this.getCurrentFocus() != null) {
            this.getCurrentFocus().clearFocus();
        }
        super.onPause();
    }

}
