/*
 * Browses external storage to pick a file, or in save mode a folder and file name, running one
 * activity instance per folder level. Opening a folder starts a new instance for result, and a
 * chosen file travels back up through each level's onActivityResult with that level's transfer id.
 * Static fields hold picker-wide state (mode, sort, save settings, adapters, image loaders, root
 * path) shared by all stacked levels; only a launch without a current path resets them. onStart
 * loads the folder and applies list or grid mode, and onResume restores the sort spinners and
 * sorts. At the root a type filter spinner lists a detected SD card and the public media folders.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.SlideTransition;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.ui.SpinnerAdapter;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageFetcher;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends SlidingMenuActivity {

    /**
     * Both adapters are static and replaced by each instance's onCreate, so loadDirectory and
     * updateViewMode use whichever pair was created last.
     */
    private static FilePickerGridAdapter gridAdapter;

    private static FilePickerBaseAdapter listAdapter;

    /**
     * Set only on a root launch; atRootDirectory is true when this level's path equals it.
     */
    private static String rootPath;

    String currentPath;

    private boolean atRootDirectory = false;

    /**
     * These statics survive across the stacked levels; a root launch resets sort, mode and save
     * settings while a subfolder launch keeps them.
     */
    static boolean listMode = true;

    private static boolean saveMode = false;

    private static String suggestedFileName = "";

    static String conversationUri = "";

    /**
     * onResume selects spinner position sortType - 1, so a sortType of 1 selects the first sort
     * item.
     */
    static int sortType = FileSortType.DEFAULT;

    static boolean sortAscending = true;

    GridView fileGrid;

    private FooterActionBar footerBar;

    private ListHeaderView pathHeader;

    private Spinner typeFilterSpinner;

    private Spinner sortTypeSpinner;

    private Spinner sortOrderSpinner;

    LinearLayout sortingControls;

    EditText filenameInput;

    /**
     * Computed once per root launch and used as the grid thumbnail size.
     */
    static int gridItemWidth;

    /**
     * Thumbnail loaders for the list and the grid view modes.
     */
    static ImageFetcher listImageLoader;
    static ImageFetcher gridImageLoader;

    /**
     * Both flags are set through the static helpers below and cleared at the start of each
     * onResume.
     */
    boolean sortReapplyPending = false;
    boolean searchReturnPending = false;

    /**
     * Static forwarders let the helper listener classes reach the private openFolder and
     * returnSelectedFile.
     */
    static void openFolder(FilePickerActivity activity, String path) {
        activity.openFolder(path);
    }

    static void returnSelectedFile(FilePickerActivity activity, String filePath) {
        activity.returnSelectedFile(filePath);
    }

    /**
     * Sets the flag and always returns true; the search variant below works the same way.
     */
    static boolean setSortReapplyPending(FilePickerActivity activity) {
        activity.sortReapplyPending = true;
        return true;
    }

    static boolean setSearchReturnPending(FilePickerActivity activity) {
        activity.searchReturnPending = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A current-path extra marks a subfolder level opened by openFolder; without it this is
        // the root launch and the shared state is rebuilt.
        String newPath = getIntent().getStringExtra("extra_current_path");
        if (newPath != null) {
            currentPath = newPath;
        } else {
            sortType = FileSortType.DEFAULT;
            sortAscending = true;
            listMode = true;
            saveMode = getIntent().getBooleanExtra("extra_save_mode", false);
            conversationUri = getIntent().getStringExtra("extra_conversation_uri");
            if (saveMode) {
                suggestedFileName = getIntent().getStringExtra("extra_save_suggested_filename");
            }
            // Storage must be mounted read-write or read-only; otherwise finish() is called,
            // currentPath stays unset and loadDirectory returns early on it.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
                currentPath = rootPath = Environment.getExternalStorageDirectory().toString();
            } else {
                finish();
            }
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Resources res = getResources();
            int screenWidth = metrics.widthPixels;
            int gridColumnCount = res.getInteger(R.integer.file_picker_grid_column_count);
            int gridItemSpacing = res.getDimensionPixelSize(R.dimen.file_picker_grid_item_spacing);
            // Items share the width left after the gaps between columns; for a width of 1080, 3
            // columns and spacing 10 this is (1080 - 20) / 3 = 353 with integer division.
            gridItemWidth = (screenWidth - gridItemSpacing * (gridColumnCount - 1)) / gridColumnCount;

            // Initialize the list view ImageLoader, which needs a smaller thumb size
            int iconSize = res.getDimensionPixelSize(R.dimen.file_picker_list_item_icon_size);
            listImageLoader = new ImageFetcher(this, iconSize);
            listImageLoader.setImageCache(new CacheParams());

            // Initialize the grid view ImageLoader with the grid item width as thumb size
            CacheParams gridImageCache = new CacheParams();
            gridImageCache.setMemCacheSizePercent(0.25f);
            gridImageLoader = new ImageFetcher(this, gridItemWidth);
            gridImageLoader.setImageCache(gridImageCache);
        }
        // TextUtils.equals also accepts null, so a missing root and path still compare without
        // error.
        atRootDirectory = TextUtils.equals(rootPath, currentPath);

        // Transition callbacks are cleared before this level's one is added: bottom-up at the
        // root, sliding for subfolders.
        listeners.clear();
        this.addCallback(atRootDirectory ? new BottomUpTransition() : new SlideTransition());
        resetBehindAnimation();
        resetAboveAnimation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);

        listAdapter = new FilePickerBaseAdapter(this);
        gridAdapter = new FilePickerGridAdapter(this, this);

        typeFilterSpinner = (Spinner) findViewById(R.id.type_filter);
        filenameInput = (EditText) findViewById(R.id.filename_input);
        // Save mode swaps the type filter for the filename input; the root level in pick mode
        // shows the filter; other levels leave both views as the layout has them.
        if (saveMode) {
            typeFilterSpinner.setVisibility(View.GONE);
            filenameInput = (EditText) findViewById(R.id.filename_input);
            filenameInput.setVisibility(View.VISIBLE);
            if (suggestedFileName != null) {
                filenameInput.setText(suggestedFileName);
            }
        } else if (atRootDirectory) {
            typeFilterSpinner.setVisibility(View.VISIBLE);
            filenameInput.setVisibility(View.GONE);
            // create items
            LinkedHashMap<String, String> list = new LinkedHashMap<String, String>();
            List<String> typesList = Arrays.asList(getResources().getStringArray(
                    R.array.file_picker_filter_type_list));
            // SD card entries first, then the public media folders
            list.putAll(findSdCardRoots(getResources().getString(R.string.file_picker_sd_card_label)));
            list.put(typesList.get(3), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    .toString());
            list.put(typesList.get(2), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    .toString());
            list.put(typesList.get(1), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString());
            list.put(typesList.get(0), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString());
            // Label 4 maps to a null path and is the last item, which the spinner selects at
            // start.
            list.put(typesList.get(4), null);
            // Create the type filter spinner adapter
            ArrayList<String> items = new ArrayList<String>(list.keySet());
            String typeFilterString = getString(R.string.file_picker_type);
            SpinnerAdapter typeFilterAdapter = new SpinnerAdapter(this, typeFilterString, items);
            typeFilterSpinner.setAdapter(typeFilterAdapter);

            // Create and set the selection listener
            FolderSelectListener typeFilterClickListener = new FolderSelectListener(this, list, items);
            SpinnerItemSelectedListener typeFilterSelectListener = new SpinnerItemSelectedListener(
                    typeFilterAdapter, typeFilterClickListener);
            typeFilterSpinner.setOnItemSelectedListener(typeFilterSelectListener);
            typeFilterSpinner.setSelection(typeFilterSpinner.getAdapter().getCount() - 1);
        }

        sortingControls = (LinearLayout) findViewById(R.id.sorting_controls);

        String sortString = getString(R.string.file_picker_sort);
        String orderString = getString(R.string.file_picker_order);
        List<String> sortTypesList = Arrays.asList(getResources().getStringArray(R.array.file_picker_sort_types));
        // The order spinner's position 0 means ascending and 1 descending, matching how onResume
        // restores it.
        List<String> sortOrderList = Arrays.asList(getResources().getStringArray(R.array.file_picker_sort_order));
        SpinnerAdapter sortTypeAdapter = new SpinnerAdapter(this, sortString, sortTypesList);
        SpinnerAdapter sortOrderAdapter = new SpinnerAdapter(this, orderString, sortOrderList);
        sortTypeSpinner = (Spinner) findViewById(R.id.sort_type_spinner);
        sortTypeSpinner.setAdapter(sortTypeAdapter);
        sortTypeSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(sortTypeAdapter,
                new SortModeListener(this)));
        sortOrderSpinner = (Spinner) findViewById(R.id.sort_order_spinner);
        sortOrderSpinner.setAdapter(sortOrderAdapter);
        sortOrderSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(sortOrderAdapter,
                new FileFilterListener(this)));

        fileGrid = (GridView) findViewById(R.id.files);
        fileGrid.setOnItemClickListener(new FileItemClickListener(this));

        pathHeader = (ListHeaderView) findViewById(R.id.path);

        HeaderButtonActionBar actionBar;
        // In save mode with an empty path onCreate returns here, before the action bar and footer
        // are set up.
        if (saveMode) {
            if (TextUtils.isEmpty(currentPath)) {
                return;
            }
            File saveFile = new File(currentPath);
            // The header title shows the current folder's name, with Cancel and Save buttons.
            actionBar = new HeaderButtonActionBar(this, saveFile.getName(), getString(R.string.cancel),
                    getString(R.string.save));
            actionBar.setPositiveButtonOnClickListener(new SaveFileClickListener(this));
        } else {
            actionBar = new HeaderButtonActionBar(this, getString(R.string.file_picker_select_file),
                    getString(R.string.cancel));
        }
        actionBar.setNegativeButtonOnClickListener(new CancelPickerClickListener(this));
        ActionBar bar = getActionBar();
        bar.setCustomView(actionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerBar.setBackActionAndOverflowEnabled(false);
        // Footer slot 0 adds a folder in save mode, slot 1 opens search otherwise; slot 2 is the
        // list/grid toggle and slot 3 the sort control.
        if (saveMode) {
            footerBar.addAction(
                    new ActionBarItem(this, R.drawable.ic_file_picker_add_folder, R.string.file_picker_add_folder), 0);
        } else {
            footerBar.addAction(
                    new ActionBarItem(this, R.drawable.ic_file_picker_search, R.string.search), 1);
        }
        footerBar.addAction(new ActionBarItem(this, R.drawable.ic_file_picker_grid, R.string.file_picker_grid), 2);
        footerBar.addAction(new ActionBarItem(this, R.drawable.ic_file_picker_sort, R.string.file_picker_sort), 3);
        footerBar.setFooterActionBarListener(new FilePickerMenuAction(this));
    }

    @Override
    protected void onDestroy() {
        // The loaders are static, so destroying any level clears the caches used by every level.
        if (listImageLoader != null) {
            listImageLoader.clearCache();
        }
        if (gridImageLoader != null) {
            gridImageLoader.clearCache();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 0 is a subfolder instance. Its pick is passed on with this level's transfer
            // id and this level closes too, unwinding the stack. data is assumed non-null on
            // RESULT_OK.
            if (requestCode == 0) {
                // Bubble the return result up the stack (subfolders up the root)
                Intent result = new Intent();
                result.putExtra("extra_selected_file_path",
                        data.getStringExtra("extra_selected_file_path"));
                result.putExtra("extra_active_file_transfert_id",
                        getIntent().getStringExtra("extra_active_file_transfert_id"));
                setResult(Activity.RESULT_OK, result);
                finish();
            } else if (requestCode == 1) {
                // Got a search result -- either open the containing folder or send the file
                String selectedFile = data.getStringExtra("extra_selected_file_path");
                // isFile is false both for folders and for paths that do not exist, and both are
                // opened as a folder.
                if (new File(selectedFile).isFile()) {
                    returnSelectedFile(selectedFile);
                } else {
                    openFolder(selectedFile);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs each time this level becomes visible, so returning from a subfolder reloads the
        // listing and view mode.
        super.onStart();
        loadDirectory();
        updateViewMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchReturnPending = false;
        sortReapplyPending = false;
        // Spinners are set from the shared sort state, then the sort is applied to the current
        // adapter.
        sortTypeSpinner.setSelection(sortType - 1);
        sortOrderSpinner.setSelection(sortAscending ? 0 : 1);
        applySort();
    }

    @Override
    protected final void onMenuBack() {
        // At the root the menu back action is ignored.
        if (!atRootDirectory) {
            super.onMenuBack();
        }
    }

    private void openFolder(String path) {
        // Sorting controls are hidden before the child level is launched with request code 0,
        // which onActivityResult treats as a subfolder result.
        sortingControls.setVisibility(View.GONE);
        Intent subfolderPickerIntent = new Intent(this, FilePickerActivity.class);
        subfolderPickerIntent.putExtra("extra_current_path", path);
        startActivityForResult(subfolderPickerIntent, 0);
    }

    final void applySort() {
        ((FilePickerBaseAdapter) fileGrid.getAdapter()).sortFiles(sortType, sortAscending);
        sortingControls.setVisibility(View.GONE);
    }

    /**
     * The result carries the chosen path and this level's transfer id, and this level finishes.
     */
    private void returnSelectedFile(String filePath) {
        Intent result = new Intent();
        result.putExtra("extra_selected_file_path", filePath);
        result.putExtra("extra_active_file_transfert_id",
                getIntent().getStringExtra("extra_active_file_transfert_id"));
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    final void loadDirectory() {
        // null also counts as empty here, so an unmounted storage or missing path leaves the views
        // untouched.
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        pathHeader.setLeftLabel(currentPath);
        // The path header and footer back action are hidden and disabled at the root and shown at
        // deeper levels.
        pathHeader.setVisibility(atRootDirectory ? View.GONE : View.VISIBLE);

        footerBar.setBackActionEnabled(!atRootDirectory);

        File currentDir = new File(currentPath);
        if (currentDir.isDirectory()) {
            // listFiles returns null when the folder cannot be read; both adapters then get null
            // instead of a list.
            File[] files = currentDir.listFiles();
            listAdapter.setFiles(files != null ? Arrays.asList(files) : null);
            gridAdapter.setFiles(files != null ? Arrays.asList(files) : null);
        }
    }

    /**
     * Update the contents of the views according to the list/grid view mode set by the user.
     */
    final void updateViewMode() {
        // Slot 2 shows the mode the toggle switches to: the grid icon and label while in list
        // mode, the list ones in grid mode.
        footerBar.updateAction(2,
                listMode ? R.drawable.ic_file_picker_grid : R.drawable.ic_file_picker_list,
                listMode ? getString(R.string.file_picker_grid) : getString(R.string.file_picker_list));
        // List mode uses one column with no spacing or padding; grid mode uses the resource column
        // count and spacing on all four sides.
        fileGrid.setNumColumns(listMode ? 1 : getResources().getInteger(R.integer.file_picker_grid_column_count));
        int spacing = getResources().getDimensionPixelSize(R.dimen.file_picker_grid_item_spacing);
        fileGrid.setVerticalSpacing(listMode ? 0 : spacing);
        spacing = listMode ? 0 : spacing;
        fileGrid.setPadding(spacing, spacing, spacing, spacing);
        fileGrid.setAdapter(listMode ? listAdapter : gridAdapter);
    }

    /**
     *  Use best effort to find all external MicroSD cards and return the key (label) / pair (path) values
     *  to add to the FilePicker source list 
     *  
     * @return   List of external storage locations that we found/detected
     */
    private static LinkedHashMap<String, String> findSdCardRoots(String rootName) {
        // Every match is stored under the same rootName key, so the map holds at most one entry:
        // the first listable fixed mount point, or else the last matching mount line.
        LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
        // Attempt to list subfolders iterating over known mount points of external storage
        ArrayList<String> mountPoints = new ArrayList<String>();
        mountPoints.add("/mnt/extSdCard/");
        mountPoints.add("/mnt/external_sd/");
        mountPoints.add("/storage/extSdCard/");
        mountPoints.add("/storage/external_SD/");
        mountPoints.add("/storage/ext_sd/");
        mountPoints.add("/storage/removable/sdcard1/");
        mountPoints.add("/storage/sdcard0/external_sdcard/");
        mountPoints.add("/mnt/sdcard/external_sd/");
        mountPoints.add("/storage/sdcard1/");
        mountPoints.add("/mnt/media_rw/sdcard1/");
        mountPoints.add("/removable/microsd/");
        mountPoints.add("/mnt/emmc/");

        // A mount point counts as found when listFiles returns non-null, meaning the folder exists
        // and can be listed.
        for (int i = 0; i < mountPoints.size(); i++) {
            File path = new File(mountPoints.get(i));
            File[] files = path.listFiles();
            if (files != null) {
                values.put(rootName, mountPoints.get(i));
                break;
            }
        }

        // If we didn't find anything, look for writable vold mounts in the output of "mount"
        if (values.size() <= 0) {
            String output = "";
            try {
                // Runs the mount command with errors merged into the output, waits for it to exit,
                // then reads everything it wrote.
                ProcessBuilder pbuilder = new ProcessBuilder().command("mount").redirectErrorStream(true);
                Process process = pbuilder.start();
                process.waitFor();

                InputStream in = process.getInputStream();
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Each chunk is decoded with the platform default charset and appended.
                    output = output + new String(buffer, 0, count);
                }
                in.close();
            } catch (Exception e) {
                // Any failure is logged and output keeps what was read so far, possibly empty, so
                // fewer or no lines match below.
                BbmLog.logError(e);
            }
            // Case-insensitive; a line matches when it contains vold, then a listed filesystem
            // name, then rw, in that order.
            String mediaPattern = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
            String[] lines = output.split("\n");
            for (String line : lines) {
                // Lines mentioning asec are skipped whatever else they contain.
                if (!line.toLowerCase(Locale.US).contains("asec") && line.matches(mediaPattern)) {
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        // Tokens starting with a slash and not containing vold are candidate
                        // paths; in a line such as "/dev/block/vold/x /storage/sdcard1 vfat rw"
                        // only /storage/sdcard1 qualifies, and it is kept if it can be listed and
                        // is not the primary external storage.
                        if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold")) {
                            File ext = new File(part);
                            if (ext.listFiles() != null && !ext.getPath().equals(
                                    Environment.getExternalStorageDirectory().toString())) {
                                values.put(rootName, part);
                            }
                        }
                    }
                }
            }
        }
        return values;
    }
}
