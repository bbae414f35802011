/*
 * Shows a group's pictures in a grid with sticky section headers and lets the user add pictures
 * from a picker (request code 1) or the camera (request code 2). onCreate builds the footer
 * actions, the action-bar group header and a PictureListAdapter fed by pictureDataSource, which
 * shows three placeholder cells at first. onActivityResult gathers the chosen file paths into
 * uploadPaths. A single path opens GroupPictureUploadActivity, while several paths run a
 * GroupPictureUploader on the application executor. cameraUri and any pending uploadPaths are
 * saved in onSaveInstanceState, monitors run only between onResume and onPause, and onDestroy
 * releases the adapter, the grid and the image cache.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.SplatType;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageUtils;
import com.IXTENO.util.grouppicture.GroupPictureUploader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class GroupPictureActivity extends BaseGroupConversationActivity
{
    /**
     * Its "addPicture" extra is read in onCreate and onActivityResult, and it is set to false once
     * the picker returns paths, so a later cancel no longer finishes the screen.
     */
    private Intent launchIntent;
    Context activityContext;
    boolean cameraAvailable;
    ImageCache imageLoader;
    AvatarView groupAvatarView;
    InlineImageTextView groupNameView;
    InlineImageTextView groupDescriptionView;
    TextView memberNumberView;
    StickyGridHeadersGridView picturesGrid;
    RelativeLayout emptyLayout;
    /**
     * Set before the camera starts and kept in the saved state, because the activity can be
     * recreated while the camera is open.
     */
    Uri cameraUri;
    /**
     * Paths waiting to be uploaded. They are set to null once an upload starts, so they are never
     * sent twice.
     */
    private String[] uploadPaths;
    /**
     * Stays 0 until onCreate reads it from the resources.
     */
    int gridColumnCount = 0;
    private PictureListAdapter pictureAdapter;
    private final ObservableMonitor lifecycleListener = new GroupPictureUpdater(this);
    /**
     * Not final because onDestroy sets it to null after unlistening.
     */
    private DerivedList<Section<PictureListItem, PictureListType>> pictureDataSource = new PictureSectionLoader(this);
    private final PanelCallbacks footerListener = new GroupPictureCallback(this);
    final OnSlideMenuItemSelectedListener menuListener = new SlidingMenuItemListener(this);

    // Shows the slide menu holding the group settings entry.
    static void showGroupSettingsMenu(GroupPictureActivity activity)
    {
        SlideMenuFragment menuPanel = activity.secondaryMenuFragment;
        List<SlidingMenuItemData> items = new ArrayList<>();
        items.add(new SlidingMenuItemData(R.id.slide_menu_item_groups_settings,
                Integer.valueOf(R.drawable.ic_groups_settings), activity.getString(R.string.slide_menu_group_settings),
                null));
        menuPanel.setMenuItems(items, null, null);
        // Both the item list and the listener are set on the shared fragment on each call, so the
        // single settings item reaches this activity's menuListener.
        menuPanel.itemSelectedListener = activity.menuListener;
        activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }

    // Starts the camera, which writes the picture to a new JPEG file.
    static void takeCameraPicture(GroupPictureActivity activity)
    {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        activity.cameraUri = ImageUtils.newPictureUri("image/jpeg");
        // The "output" extra makes the camera write to cameraUri, and request code 2 sends the
        // result to the camera branch of onActivityResult.
        intent.putExtra("output", activity.cameraUri);
        activity.startActivityForResult(intent, 2);
    }

    public GroupPictureActivity()
    {
        super(MainActivity.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraFileUri", cameraUri);
        // Only a non-empty array is saved, which matches the emptiness check used when restoring
        // it in onCreate.
        if(uploadPaths != null && uploadPaths.length > 0)
            outState.putStringArray("uploadPicturePaths", uploadPaths);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result arriving after recreation can
        // still find its file.
        if(savedInstanceState != null)
            cameraUri = (Uri)savedInstanceState.getParcelable("cameraFileUri");
        setContentView(R.layout.activity_group_picture);
        launchIntent = getIntent();
        // The picker opens only on first creation, so a recreated activity, for example after
        // rotation, does not open it again.
        if(savedInstanceState == null && launchIntent.getBooleanExtra("addPicture", false))
            openPicturePicker();
        // Saved paths are restored only when none are pending and the bundle holds data.
        if((uploadPaths == null || uploadPaths.length == 0) && 
                savedInstanceState != null && !savedInstanceState.isEmpty())
            uploadPaths = savedInstanceState.getStringArray("uploadPicturePaths");
        activityContext = this;
        cameraAvailable = ToastUtil.hasCamera(activityContext);
        FooterActionBar bar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        bar.addAction(new ActionBarItem(this, R.drawable.ic_addpic, R.string.group_picture_add), 0);
        // The camera action always takes position 1, shown greyed out when the device has no
        // camera.
        if(cameraAvailable)
            bar.addAction(new ActionBarItem(this, R.drawable.ic_camera, R.string.profile_icon_source_camera), 1);
        else
            bar.addAction(new ActionBarItem(this, R.drawable.ic_camera_grayed, R.string.profile_icon_source_camera, Color.GRAY), 1);
        bar.setOverflowEnabled(true);
        bar.setFooterActionBarListener(footerListener);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_group);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        groupAvatarView = (AvatarView)actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
        groupNameView = (InlineImageTextView)actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
        groupDescriptionView = (InlineImageTextView)actionBar.getCustomView().findViewById(R.id.actionbar_group_description);
        memberNumberView = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);
        ((Button)findViewById(R.id.groupPicEmptyButton)).setOnClickListener(new AddPictureClickListener(this));
        groupAvatarView.setOnClickListener(new GroupPictureIconClickListener(this));
        actionBar.getCustomView().findViewById(R.id.groups_header_container).setOnClickListener(new GroupPictureHeaderClickListener(this));
        groupNameView.setOnClickListener(new GroupNameClickListener(this));
        groupDescriptionView.setOnClickListener(new GroupDescriptionClickListener(this));
        emptyLayout = (RelativeLayout)findViewById(R.id.groupPicEmpty);
        gridColumnCount = getResources().getInteger(R.integer.group_picture_grid_columns_count);
        CacheParams cacheParams = new CacheParams();
        cacheParams.setMemCacheSizePercent(0.15F);
        imageLoader = ImageCache.create(cacheParams, this);
        pictureAdapter = new PictureListAdapter(this, this, pictureDataSource);
        // Three default picture cells are shown until the first sections arrive.
        pictureAdapter.setPlaceholderCount(3);
        pictureAdapter.setPlaceholderViewFactory(new DefaultPictureViewFactory(this));
        // Placeholders are shown and the adapter refreshed before it is attached to the grid.
        pictureAdapter.showPlaceholders();
        pictureAdapter.refresh();
        picturesGrid = (StickyGridHeadersGridView)findViewById(R.id.pictures_grid);
        picturesGrid.setAdapter(pictureAdapter);
        picturesGrid.setOnItemClickListener(new PictureItemClickListener(this));
        ((GroupStoreBase)Alaska.getModels().client).send(GroupStore.clearSplatGroup(groupUri, SplatType.Pictures));
    }

    /**
     * Walks the adapter's sections from index 0 until getSection returns null, and returns the
     * first one whose header is the same object as type. For example, with sections headed A and
     * B, asking for B returns at index 1, while asking for C stops at index 2 and returns a new,
     * empty Section that is not added to the adapter.
     */
    final Section<PictureListItem, PictureListType> findOrCreateHolder(PictureListType type)
    {
        int i = 0;
        Section<PictureListItem, PictureListType> holder;
        for(; (holder = (Section<PictureListItem, PictureListType>)pictureAdapter.getSection(i)) != null; i++)
        {
            if(holder.header == type)
                return holder;
        }

        return new Section<>(type);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The analytics timer started here is stopped in onPause, so it measures only foreground
        // time.
        Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInGroupPhoto);
        lifecycleListener.start();
        pictureAdapter.monitor.start();
    }

    @Override
    protected void onPause()
    {
        // Both monitors are stopped before super.onPause, in step with their start in onResume.
        lifecycleListener.stop();
        pictureAdapter.stop();
        Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInGroupPhoto);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The data source stops listening before it and the adapter are dropped. After this point
        // the adapter and grid fields are null and must not be used.
        pictureDataSource.unlisten();
        pictureDataSource = null;
        pictureAdapter.setPlaceholderViewFactory(null);
        pictureAdapter.stop();
        pictureAdapter.release();
        pictureAdapter = null;
        picturesGrid.removeAllViewsInLayout();
        picturesGrid = null;
        groupAvatarView.clearContent();
        emptyLayout.removeAllViews();
        imageLoader.clearForActivity(this);
    }

    public final void openGroupProfile()
    {
        Intent intent = new Intent(this, GroupProfileActivity.class);
        // The group is passed by its URI so the profile screen opens for the same group.
        intent.putExtra("groupUri", groupUri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result other than RESULT_OK, such as a cancel, ends the screen only when
        // it was opened to add a picture.
        if(resultCode != RESULT_OK)
        {
            if(launchIntent.getBooleanExtra("addPicture", false))
                finish();
        } else
        {
            switch(requestCode)
            {
            // Picker result: for example, three paths in "all_path" become uploadPaths of length 3
            // and later go to GroupPictureUploader. An empty or missing array leaves uploadPaths
            // unchanged.
            case 1:
                String allPaths[];
                if(intent != null && (allPaths = intent.getStringArrayExtra("all_path")) != null && allPaths.length > 0)
                {
                    launchIntent.putExtra("addPicture", false);
                    uploadPaths = allPaths;
                }
                break;

            case 2:
                // The media scanner is told about the new camera file, then its URI is turned into
                // a file path for uploading.
                ImageUtils.notifyMediaScanner(getApplicationContext(), cameraUri);
                if(cameraUri != null)
                    uploadPaths = StorageUtils.getFilePaths(this, new Uri[] {
                        cameraUri
                    });
                break;
            }
            if(uploadPaths != null && uploadPaths.length > 0)
            {
                // One path goes to GroupPictureUploadActivity, while two or more are uploaded in
                // the background on the application executor without opening another screen.
                if(uploadPaths.length == 1)
                {
                    Intent uploadIntent = new Intent(this, GroupPictureUploadActivity.class);
                    uploadIntent.putExtra("groupUri", groupUri);
                    uploadIntent.putExtra("picturePath", uploadPaths[0]);
                    startActivity(uploadIntent);
                } else
                {
                    GroupPictureUploader p = new GroupPictureUploader(this, uploadPaths, groupUri, null, null);
                    Alaska.getInstance().getExecutor().execute(p);
                }
                // Cleared so that a later onSaveInstanceState does not store paths that have
                // already been handed off.
                uploadPaths = null;
            }
        }
    }

    final void openPicturePicker()
    {
        // Request code 1 sends the picker result to the "all_path" branch of onActivityResult.
        startActivityForResult(ToastUtil.createImagePickIntent(this), 1);
    }

}
