/*
 * Shows a list of channel categories for the user to choose a category and subcategory from, with
 * a header whose save button starts disabled. The category list comes from the shared store's
 * channel categories through ChannelCategoryAdapter, and clicks on the options container and on
 * list items go to listener objects bound to this activity. Two 200 ms arrow rotations are
 * prepared for expanding and collapsing. An incoming "category" extra of 0 or more preselects that
 * category and starts CategoryDataLoader; otherwise no subcategory is selected. selectCategory
 * records a new category and starts reloading the subcategory list.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.TaggedItem;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ToastUtil;

public class NewChannelCategoryActivity extends BaseActivity {
    RelativeLayout optionsContainer;
    ImageView arrowBadge;
    TextView categoryLabel;
    ListView categoryList;
    ListView subcategoryList;

    HeaderButtonActionBar headerBar;

    LoadableList<TaggedItem> categoryItems;
    ChannelCategoryAdapter categoryAdapter;
    ChannelSubcategoryAdapter subcategoryAdapter;
    private Animation expandRotation;
    private Animation collapseRotation;
    AnimationSet collapseSet;
    AnimationSet expandSet;

    /**
     * -1 means no category; set from the intent extra and changed by selectCategory.
     */
    int categoryId;
    /**
     * -1 means no subcategory is chosen.
     */
    int selectedSubCategory;

    final BbmdsModel dataStore = Alaska.getModels().store;

    private final View.OnClickListener optionsClickListener = new CategoryToggleClickListener(this);

    private final AdapterView.OnItemClickListener categoryItemClickListener = new CategoryItemClickListener(this);

    // Switching to another category drops the chosen subcategory.
    static void selectCategory(NewChannelCategoryActivity activity, int category) {
        // For example, moving from category 3 to 5 clears the subcategory and disables save, while
        // moving from -1 to 5 or picking 3 again keeps both; the list reload is started in every
        // case.
        if(activity.categoryId >= 0 && activity.categoryId != category) {
            activity.selectedSubCategory = -1;
            activity.headerBar.setPositiveButtonEnabled(false);
        }
        activity.categoryId = category;
        AutoMonitor.start(new SubcategoryListLoader(activity));
    }

    public NewChannelCategoryActivity() {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels_category);

        optionsContainer = (RelativeLayout) findViewById(R.id.channel_category_options_container);
        arrowBadge = (ImageView) findViewById(R.id.channel_category_arrow_badge);
        categoryLabel = (TextView) findViewById(R.id.category_label);
        categoryList = (ListView) findViewById(R.id.channels_category_list);
        subcategoryList = (ListView) findViewById(R.id.channels_subcategory_list);
        LoadableList<TaggedItem> tagsList = dataStore.getChannelCategories();
        getApplicationContext();
         categoryAdapter = new ChannelCategoryAdapter(this, tagsList);

        optionsContainer.setOnClickListener(optionsClickListener);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(categoryItemClickListener);

        collapseSet = new AnimationSet(true);
        // The arrow turns about its own centre. It runs
        // from 180° back to 0° over 200 ms.
        collapseRotation = new RotateAnimation(180F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        collapseRotation.setFillAfter(true);
        collapseSet.addAnimation(collapseRotation);
        // Fill-after on both the rotation and the set keeps the arrow at its end angle once the
        // animation stops.
        collapseSet.setFillAfter(true);
        collapseSet.setDuration(200L);

        expandSet = new AnimationSet(true);
        // Constant 1 is Animation.RELATIVE_TO_SELF, so this mirrors the collapse rotation, turning
        // from 0° to 180° about the arrow's centre.
        expandRotation = new RotateAnimation(0.0F, 180F, 1, 0.5F, 1, 0.5F);
        expandRotation.setFillAfter(true);
        expandSet.addAnimation(expandRotation);
        expandSet.setFillAfter(true);
        expandSet.setDuration(200L);

        String headerLabel = getResources().getString(R.string.title_activity_category);
        String cancelLabel = getResources().getString(R.string.cancel_narrowbutton);
        String okayLabel = getResources().getString(R.string.save);

        headerBar = new HeaderButtonActionBar(this, headerLabel, cancelLabel, okayLabel);

        // Save stays disabled until a selection enables it.
        headerBar.setPositiveButtonEnabled(false);
        headerBar.setNegativeButtonOnClickListener(new FinishActivityClickListener(this));
        headerBar.setPositiveButtonOnClickListener(new ConfirmCategoryClickListener(this));

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerBar,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        Intent intent = getIntent();
        // A missing extra reads as -1, so only a real category id starts the loader.
        categoryId = intent.getIntExtra("category", -1);
        if(categoryId >=0) {
            AutoMonitor.start(new CategoryDataLoader(this));
        }
        else {
            selectedSubCategory = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the pause is passed on to the base class.
        ToastUtil.hideKeyboard(this);
        super.onPause();
    }
}
