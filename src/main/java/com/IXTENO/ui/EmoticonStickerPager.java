/*
 * Hosts a tabbed picker that switches between an emoticon grid and a paged sticker view, with a
 * horizontal tab strip whose highlighted entry follows the sticker page. The constructor inflates
 * the layout and wires the pager, the tab strip and the tab buttons to helper listeners, each of
 * which gets a reference back to this view. It also registers a preference listener and sets the
 * shop badge from stored store timestamps. showStickerPage and showEmoticonPicker switch
 * visibility and selection between the two modes. Both go through setTabBarPosition, which stores
 * the highlighted position and refreshes the tab adapter.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.util.image.ImageWorker;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class EmoticonStickerPager extends LinearLayout {

    private final HListView pageIndicator;
    final ViewPager stickerViewPager;
    final StickerTabAdapter pageIndicatorAdapter;
    private final EmoticonPicker emoticonPicker;
    final ImageButton stickerButton;
    private final ImageButton emoticonButton;
    private final ImageButton shopButton;
    private final View tabButtons;
    private final View topDivider;
    private final View shopButtonSplat;
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Whether the sticker preview hint is shown. It is read from the "stickers_preview_show_hint"
     * preference at construction, defaulting to true, and checked each time a sticker page is
     * shown.
     */
    boolean showHint;

    /**
     * Index of the highlighted sticker tab, or -1 while the emoticon picker is showing. Within
     * this class it is written only through setTabBarPosition.
     */
    int tabBarPosition = -1;

    private final OnClickListener tabClickListener = new StickerPagerClickListener(this);

    PreviewLayoutSizer previewSizer;

    /**
     * Sticker paths. If stickers have loaded and this list is empty, a smooth showStickerPage call
     * falls back to the emoticon picker.
     */
    final ArrayList<String> stickerPaths = new ArrayList<String>();

    final StickerPagerAdapter stickerPagerAdapter;

    final ArrayList<String> recentStickers = new ArrayList<String>();

    final DerivedList<String> stickerListener = new StickerPackLoader(this);

    OnClickListener cartClickListener;

    StickerPickerListener stickerPickerListener;

    boolean stickersLoaded;

    PopupWindow popupWindow;

    ImageView pendingImage;

    View previewHint;

    ImageWorker imageWorker;

    StickerPicker stickerPicker;

    public EmoticonStickerPager(Context context) {
        this(context, null);
    }

    public EmoticonStickerPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonStickerPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_emoticon_sticker_pager, this, true);

        tabButtons = findViewById(R.id.tab_buttons);
        emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);
        stickerButton = (ImageButton) findViewById(R.id.sticker_button);
        shopButton = (ImageButton) findViewById(R.id.shop_button);
        shopButtonSplat = findViewById(R.id.shop_button_splat);
        topDivider = findViewById(R.id.top_divider);

        // Both adapters and every listener built here receive this view, so they share its fields,
        // such as tabBarPosition and stickerPaths.
        pageIndicatorAdapter = new StickerTabAdapter(this, context);
        pageIndicator = (HListView) findViewById(R.id.page_indicator_scroller);
        pageIndicator.setAdapter(pageIndicatorAdapter);
        pageIndicator.setOnItemClickListener(new StickerPagerScrollListener(this));

        emoticonPicker = (EmoticonPicker) findViewById(R.id.emoticon_picker);

        stickerViewPager = (ViewPager) findViewById(R.id.emoticon_sticker_viewpager);
        stickerPagerAdapter = new StickerPagerAdapter(this);
        stickerViewPager.setAdapter(stickerPagerAdapter);
        stickerViewPager.setOnPageChangeListener(new StickerPagerPageListener(this));

        // All three tab buttons share one click listener, and the emoticon tab starts out
        // selected.
        OnClickListener tabListener = tabClickListener;
        emoticonButton.setSelected(true);
        emoticonButton.setOnClickListener(tabListener);
        stickerButton.setOnClickListener(tabListener);
        shopButton.setOnClickListener(tabListener);

        preferenceListener = new SharedPrefsChangeListener(this);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Alaska.getInstance());
        pref.registerOnSharedPreferenceChangeListener(preferenceListener);
        // Called once here so the badge is correct before any preference change reaches the
        // registered listener.
        updateShopSplat();
        showHint = pref.getBoolean("stickers_preview_show_hint", true);

        // Height of the picker area below the tab bar.
        int fullHeight = getResources().getDimensionPixelSize(R.dimen.input_panel_emoticon_picker_and_quick_share_pane_height);
        // The tab bar height is subtracted to leave the space for pages. For example, a 300 px
        // pane with a 48 px tab bar leaves 252 px, which is passed along with the preview image
        // height.
        fullHeight -= getResources().getDimensionPixelSize(R.dimen.emoticon_sticker_tab_bar_height);
        int previewHeight = getResources().getDimensionPixelSize(R.dimen.sticker_picker_preview_image_height);
        previewSizer = new StickerPreviewListener(this, previewHeight, fullHeight);
    }

    public EmoticonPicker getEmoticonPicker() {
        return emoticonPicker;
    }

    /**
     * Set the picker mode:
     * {@link PickerMode#EMOTICONS_ONLY} hides the tab buttons and shows the emoticons,
     * {@link PickerMode#STICKERS} shows the first sticker page.
     * @see PickerMode
     */
    public void setPickerMode(int mode) {
        //suppress tab buttons when showing emoticons only
        tabButtons.setVisibility(mode == PickerMode.EMOTICONS_ONLY ? View.GONE : View.VISIBLE);
        topDivider.setVisibility(mode == PickerMode.EMOTICONS_ONLY ? View.GONE : View.VISIBLE);
        // Any mode other than STICKERS, including EMOTICONS_ONLY, ends up on the emoticon picker.
        if (mode == PickerMode.STICKERS) {
            // Show sticker pages using view pager
            showStickerPage(0, true);
        } else {
            // Hide sticker pages
            showEmoticonPicker();
        }
        // Set the adapters again so the views rebind to the current data.
        stickerViewPager.setAdapter(stickerPagerAdapter);
        pageIndicator.setAdapter(pageIndicatorAdapter);
    }

    public void setStickerPickerListener(StickerPickerListener listener) {
                // The caller's listener is stored wrapped in a ForwardingStickerListener together
                // with this view, not as given.
                stickerPickerListener = new ForwardingStickerListener(this, listener);
    }

    public void setOnCartClickedListener(OnClickListener listener) {
        cartClickListener = listener;
    }

    public void setImageWorker(ImageWorker worker) {
        imageWorker = worker;
    }

    /**
     * Shows the emoticon grid and clears sticker state: it hides the pager, deselects the sticker
     * tab, resets the tab position to -1 and hides any preview hint.
     */
    final void showEmoticonPicker() {
        emoticonPicker.setVisibility(View.VISIBLE);
        emoticonButton.setSelected(true);
        if (stickerViewPager != null) {
            stickerViewPager.setVisibility(View.GONE);
            stickerButton.setSelected(false);
            setTabBarPosition(-1);
            if (previewHint != null) {
                previewHint.setVisibility(GONE);
            }
        }

    }

    final void showStickerPage(int page, boolean smoothScroll) {
        // Falls back to emoticons only when stickers have loaded, smoothScroll is true and no
        // paths exist. For example, setPickerMode(STICKERS) after a load that found nothing lands
        // on emoticons, while before loading finishes it still shows the pager.
        if (!stickersLoaded || !smoothScroll || !stickerPaths.isEmpty()) {
            emoticonPicker.setVisibility(View.GONE);
            emoticonButton.setSelected(false);
            if (stickerViewPager != null) {
                stickerViewPager.setVisibility(View.VISIBLE);
                stickerViewPager.setCurrentItem(page, true);
                setTabBarPosition(page);
                stickerButton.setSelected(true);
                if (showHint) {
                    // The hint view is looked up, and its touch and close listeners attached, only
                    // the first time it is needed. Later calls reuse the cached view.
                    if (previewHint == null) {
                        previewHint = findViewById(R.id.preview_hint);
                        previewHint.setOnTouchListener(new PreviewHintTouchListener(this));
                        previewHint.findViewById(R.id.preview_hint_close).setOnClickListener(new HintDismissListener(this));
                    }
                    previewHint.setVisibility(VISIBLE);
                } else if (previewHint != null) {
                    previewHint.setVisibility(GONE);
                }
            }
        } else {
            showEmoticonPicker();
        }
    }


    final void updateShopSplat() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Alaska.getInstance());
        long lastViewedTime = pref.getLong("store_last_viewed_time", 0);
        long latestPublishTime = pref.getLong("store_newest_publish_time", 0);
        // A zero last-viewed time means the store was never opened, so the badge shows. Otherwise
        // it shows only when a newer publish time exists. For example, viewed 100 and newest 150
        // gives visible, while viewed 150 and newest 150 gives gone.
        if (lastViewedTime == 0 || lastViewedTime < latestPublishTime) {
            shopButtonSplat.setVisibility(View.VISIBLE);
        } else {
            shopButtonSplat.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Monitor the sticker pack data only while the widget is visible.
        final boolean visible = (visibility == View.VISIBLE);
        stickerPagerAdapter.setMonitoring(visible);
    }

    /**
     * Sets monitoring independently of visibility. The next setVisibility call overrides this
     * value.
     */
    public void setMonitorState(boolean monitor) {
        stickerPagerAdapter.setMonitoring(monitor);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches always go on to the child views such as the pager and the
        // tab strip.
        return false;
    }

    public void setTabBarPosition(int newPos) {
        // The strip scrolls only for a real position. The value is stored and the adapter
        // refreshed even for -1, so the highlight clears.
        if (newPos != -1) {
            pageIndicator.smoothScrollToPosition(newPos);
        }
        tabBarPosition = newPos;
        pageIndicatorAdapter.notifyDataSetChanged();
    }
}
