/*
 * Holds attribute-id arrays for custom views, each followed by int constants giving the position
 * of one attribute inside that array. A constant named Array_attr, or Array_android_attr for
 * android.R.attr entries, must equal that attribute's index in Array, so reordering, inserting or
 * removing an entry means renumbering every constant of that array. The constants are listed by
 * name, not by index, so they must be checked against the array rather than their neighbours.
 * Where an array mixes both kinds, android.R.attr entries come before R.attr entries, which leaves
 * the R.attr ones at the highest indexes.
 */
package com.IXTENO;

public final class StyleableAttrs {
    /**
     * Eight entries, six framework then two hlv ones; the constants below cover 0 to 7 but run by
     * name, so cacheColorHint at 3 is listed first and listSelector at 0 fourth.
     */
    public static final int[] AbsHListView = new int[] { android.R.attr.listSelector,
            android.R.attr.drawSelectorOnTop, android.R.attr.scrollingCache, android.R.attr.cacheColorHint,
            android.R.attr.choiceMode, android.R.attr.smoothScrollbar, R.attr.hlv_stackFromRight,
            R.attr.hlv_transcriptMode };
    /**
     * Matches android.R.attr.cacheColorHint, the fourth array entry.
     */
    public static final int AbsHListView_android_cacheColorHint = 3;
    public static final int AbsHListView_android_choiceMode = 4;
    public static final int AbsHListView_android_drawSelectorOnTop = 1;
    public static final int AbsHListView_android_listSelector = 0;
    public static final int AbsHListView_android_scrollingCache = 2;
    public static final int AbsHListView_android_smoothScrollbar = 5;
    public static final int AbsHListView_hlv_stackFromRight = 6;
    public static final int AbsHListView_hlv_transcriptMode = 7;
    /**
     * Three entries: showBack 0, backText 1, showOverflow 2, so the first listed constant is not
     * index 0.
     */
    public static final int[] ActionBar = new int[] { R.attr.showBack, R.attr.backText, R.attr.showOverflow };
    public static final int ActionBar_backText = 1;
    public static final int ActionBar_showBack = 0;
    public static final int ActionBar_showOverflow = 2;
    /**
     * The order is showSplat, text, icon, so icon takes the last index, 2, though its constant is
     * listed first.
     */
    public static final int[] ActionBarItem = new int[] { R.attr.showSplat, R.attr.text, R.attr.icon };
    public static final int ActionBarItem_icon = 2;
    public static final int ActionBarItem_showSplat = 0;
    public static final int ActionBarItem_text = 1;
    /**
     * adSize at 0 and adSizes at 1 differ by one letter; swapping the two constants would point
     * each at the other's id.
     */
    public static final int[] AdsAttrs = new int[] { R.attr.adSize, R.attr.adSizes, R.attr.adUnitId };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    /**
     * The attribute is spelled layout_type while the constant says layoutType; only the position,
     * 0, has to agree.
     */
    public static final int[] AudioProgressBar = new int[] { R.attr.layout_type };
    public static final int AudioProgressBar_layoutType = 0;
    /**
     * A one-entry array, whose only valid index is 0.
     */
    public static final int[] AvatarView = new int[] { R.attr.avatarType };
    public static final int AvatarView_avatarType = 0;
    /**
     * border_width comes first, so border_width is 0 and border_color 1, the reverse of the order
     * the constants are listed in.
     */
    public static final int[] CircleImageView = new int[] { R.attr.border_width, R.attr.border_color };
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
    /**
     * dateLabel at 0, type at 1.
     */
    public static final int[] DateTimePickerView = new int[] { R.attr.dateLabel, R.attr.type };
    public static final int DateTimePickerView_dateLabel = 0;
    public static final int DateTimePickerView_type = 1;
    /**
     * Four entries in declared order: three has-flags at 0 to 2, then inputHint at 3.
     */
    public static final int[] EmoticonInputPanel = new int[] { R.attr.hasQuickShareBar, R.attr.hasStickerPicker,
            R.attr.hasTimebomb, R.attr.inputHint };
    public static final int EmoticonInputPanel_hasQuickShareBar = 0;
    public static final int EmoticonInputPanel_hasStickerPicker = 1;
    public static final int EmoticonInputPanel_hasTimebomb = 2;
    /**
     * The last of the four entries.
     */
    public static final int EmoticonInputPanel_inputHint = 3;
    /**
     * src, textSize and textColor here are app attributes. BrirotoPhoto uses the framework
     * attributes of the same names, which have different ids.
     */
    public static final int[] EphemeralPickerPin = new int[] { R.attr.src, R.attr.textSize, R.attr.textColor,
            R.attr.value };
    /**
     * Index 0 here names the R.attr.src entry of EphemeralPickerPin, not any src entry of
     * BrirotoPhoto.
     */
    public static final int EphemeralPickerPin_src = 0;
    public static final int EphemeralPickerPin_textColor = 2;
    public static final int EphemeralPickerPin_textSize = 1;
    public static final int EphemeralPickerPin_value = 3;
    /**
     * Nine entries, 0 to 8, with group and child attributes interleaved, e.g. hlv_childDivider
     * sits at 2 between hlv_childIndicatorGravity at 1 and hlv_groupIndicator at 3.
     */
    public static final int[] ExpandableHListView = new int[] { R.attr.hlv_indicatorGravity,
            R.attr.hlv_childIndicatorGravity, R.attr.hlv_childDivider, R.attr.hlv_groupIndicator,
            R.attr.hlv_childIndicator, R.attr.hlv_indicatorPaddingLeft, R.attr.hlv_indicatorPaddingTop,
            R.attr.hlv_childIndicatorPaddingLeft, R.attr.hlv_childIndicatorPaddingTop };
    public static final int ExpandableHListView_hlv_childDivider = 2;
    public static final int ExpandableHListView_hlv_childIndicator = 4;
    public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
    /**
     * The two childIndicatorPadding entries are the last two, at 7 and 8, after the group paddings
     * at 5 and 6.
     */
    public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
    public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
    public static final int ExpandableHListView_hlv_groupIndicator = 3;
    public static final int ExpandableHListView_hlv_indicatorGravity = 0;
    public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
    public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
    /**
     * hasOverflowAction leads at 0 although its constant is listed last of the three.
     */
    public static final int[] FooterActionBar = new int[] { R.attr.hasOverflowAction, R.attr.backActionIconRes,
            R.attr.backActionLabel };
    public static final int FooterActionBar_backActionIconRes = 1;
    public static final int FooterActionBar_backActionLabel = 2;
    public static final int FooterActionBar_hasOverflowAction = 0;
    /**
     * A one-entry array holding only brirotoBusyImageStyle at 0.
     */
    public static final int[] BrirotoBusyImage = new int[] { R.attr.brirotoBusyImageStyle };
    public static final int BrirotoBusyImage_brirotoBusyImageStyle = 0;
    /**
     * The BrirotoCheckBox array sits between this array and its indexes. The BrirotoButton
     * constants still index this five-entry array, 0 to 4.
     */
    public static final int[] BrirotoButton = new int[] { android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.endColor, R.attr.brirotoButtonStyle };
    public static final int[] BrirotoCheckBox = new int[] { R.attr.brirotoCheckBoxStyle };
    /**
     * For example 3 picks the fourth BrirotoButton entry, android.R.attr.endColor, and the style
     * attribute sits last at 4.
     */
    public static final int BrirotoButton_android_endColor = 3;
    public static final int BrirotoButton_android_shadowDx = 0;
    public static final int BrirotoButton_android_shadowDy = 1;
    public static final int BrirotoButton_android_shadowRadius = 2;
    public static final int BrirotoButton_brirotoButtonStyle = 4;
    /**
     * Indexes the one-entry BrirotoCheckBox array, not BrirotoButton, so 0 is its only valid
     * value.
     */
    public static final int BrirotoCheckBox_brirotoCheckBoxStyle = 0;
    /**
     * Like the other one-entry Briroto arrays, this holds just its style attribute at 0.
     */
    public static final int[] BrirotoClearableEditText = new int[] { R.attr.brirotoClearableEditTextStyle };
    public static final int BrirotoClearableEditText_brirotoClearableEditTextStyle = 0;
    public static final int[] BrirotoEditText = new int[] { R.attr.brirotoEditTextStyle };
    public static final int BrirotoEditText_brirotoEditTextStyle = 0;
    /**
     * Twelve entries. brirotoPhotoStyle, the only app attribute, is last at 11, after eleven
     * framework ones.
     */
    public static final int[] BrirotoPhoto = new int[] { android.R.attr.panelBackground, android.R.attr.textSize,
            android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.src, android.R.attr.text,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius,
            android.R.attr.itemPadding, R.attr.brirotoPhotoStyle };
    /**
     * itemPadding at 10 is the last framework entry, directly before the style at 11; textSize at
     * 1 and text at 5 follow the array's own order.
     */
    public static final int BrirotoPhoto_android_itemPadding = 10;
    public static final int BrirotoPhoto_android_panelBackground = 0;
    public static final int BrirotoPhoto_android_shadowColor = 6;
    public static final int BrirotoPhoto_android_shadowDx = 7;
    public static final int BrirotoPhoto_android_shadowDy = 8;
    public static final int BrirotoPhoto_android_shadowRadius = 9;
    public static final int BrirotoPhoto_android_src = 4;
    public static final int BrirotoPhoto_android_text = 5;
    public static final int BrirotoPhoto_android_textColor = 3;
    public static final int BrirotoPhoto_android_textSize = 1;
    public static final int BrirotoPhoto_android_textStyle = 2;
    public static final int BrirotoPhoto_brirotoPhotoStyle = 11;
    public static final int[] BrirotoTextView = new int[] { R.attr.brirotoTextViewStyle };
    public static final int BrirotoTextView_brirotoTextViewStyle = 0;
    /**
     * Three framework attributes at 0 to 2, then brirotoTimerStyle at 3.
     */
    public static final int[] BrirotoTimer = new int[] { android.R.attr.maxWidth, android.R.attr.maxHeight,
            android.R.attr.includeFontPadding, R.attr.brirotoTimerStyle };
    /**
     * includeFontPadding is the third entry, after maxWidth at 0 and maxHeight at 1.
     */
    public static final int BrirotoTimer_android_includeFontPadding = 2;
    public static final int BrirotoTimer_android_maxHeight = 1;
    public static final int BrirotoTimer_android_maxWidth = 0;
    public static final int BrirotoTimer_brirotoTimerStyle = 3;
    public static final int[] BrirotoToggleButton = new int[] { R.attr.brirotoToggleButtonStyle };
    public static final int BrirotoToggleButton_brirotoToggleButtonStyle = 0;
    /**
     * android.R.attr.entries and divider take 0 and 1, so the hlv attributes start at 2;
     * hlv_headerDividersEnabled is 3 and hlv_footerDividersEnabled 4.
     */
    public static final int[] HListView = new int[] { android.R.attr.entries, android.R.attr.divider,
            R.attr.hlv_dividerWidth, R.attr.hlv_headerDividersEnabled, R.attr.hlv_footerDividersEnabled,
            R.attr.hlv_overScrollHeader, R.attr.hlv_overScrollFooter, R.attr.hlv_measureWithChild };
    public static final int HListView_android_divider = 1;
    public static final int HListView_android_entries = 0;
    public static final int HListView_hlv_dividerWidth = 2;
    public static final int HListView_hlv_footerDividersEnabled = 4;
    public static final int HListView_hlv_headerDividersEnabled = 3;
    /**
     * hlv_measureWithChild is the last of the eight entries, at 7.
     */
    public static final int HListView_hlv_measureWithChild = 7;
    public static final int HListView_hlv_overScrollFooter = 6;
    public static final int HListView_hlv_overScrollHeader = 5;
    public static final int[] HtmlTextView = new int[] { R.attr.htmlText };
    public static final int HtmlTextView_htmlText = 0;
    /**
     * Both labels come first, then both show flags: leftLabel 0, rightLabel 1, showLeftLabel 2,
     * showRightLabel 3.
     */
    public static final int[] ListHeaderView = new int[] { R.attr.leftLabel, R.attr.rightLabel, R.attr.showLeftLabel,
            R.attr.showRightLabel };
    public static final int ListHeaderView_leftLabel = 0;
    public static final int ListHeaderView_rightLabel = 1;
    public static final int ListHeaderView_showLeftLabel = 2;
    public static final int ListHeaderView_showRightLabel = 3;
    /**
     * Fourteen entries, 0 to 13: mapType at 0, five camera attributes at 1 to 5, six ui attributes
     * at 6 to 11, then useViewLifecycle at 12 and zOrderOnTop at 13.
     */
    public static final int[] MapAttrs = new int[] { R.attr.mapType,
            R.attr.cameraBearing, R.attr.cameraTargetLat,
            R.attr.cameraTargetLng, R.attr.cameraTilt,
            R.attr.cameraZoom, R.attr.uiCompass,
            R.attr.uiRotateGestures, R.attr.uiScrollGestures,
            R.attr.uiTiltGestures, R.attr.uiZoomControls,
            R.attr.uiZoomGestures, R.attr.useViewLifecycle,
            R.attr.zOrderOnTop };
    /**
     * cameraBearing is 1 because mapType takes 0.
     */
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 6;
    public static final int MapAttrs_uiRotateGestures = 7;
    public static final int MapAttrs_uiScrollGestures = 8;
    public static final int MapAttrs_uiTiltGestures = 9;
    public static final int MapAttrs_uiZoomControls = 10;
    public static final int MapAttrs_uiZoomGestures = 11;
    public static final int MapAttrs_useViewLifecycle = 12;
    public static final int MapAttrs_zOrderOnTop = 13;
    /**
     * hint at 0, cancelText at 1, the reverse of the order the constants are listed in.
     */
    public static final int[] SearchEditText = new int[] { R.attr.hint, R.attr.cancelText };
    public static final int SearchEditText_cancelText = 1;
    public static final int SearchEditText_hint = 0;
    /**
     * leftOption at 0, rightOption at 1.
     */
    public static final int[] SegmentedControl = new int[] { R.attr.leftOption, R.attr.rightOption };
    public static final int SegmentedControl_leftOption = 0;
    public static final int SegmentedControl_rightOption = 1;
    /**
     * Fourteen entries, 0 to 13; shadow, fade and selector attributes come in pairs at 8 and 9, 10
     * and 11, 12 and 13.
     */
    public static final int[] SlidingMenu = new int[] { R.attr.mode, R.attr.viewAbove, R.attr.viewBehind,
            R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove,
            R.attr.touchModeBehind, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree,
            R.attr.selectorEnabled, R.attr.selectorDrawable };
    /**
     * behindOffset at 3 comes before behindWidth at 4 and behindScrollScale at 5 in the array.
     */
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    /**
     * Each label is followed by its show flag: gridLeftLabel 0, gridShowLeftLabel 1,
     * gridRightLabel 2, gridShowRightLabel 3, unlike ListHeaderView, where the flags follow both
     * labels.
     */
    public static final int[] StoreGridHeaderView = new int[] { R.attr.gridLeftLabel, R.attr.gridShowLeftLabel,
            R.attr.gridRightLabel, R.attr.gridShowRightLabel };
    public static final int StoreGridHeaderView_gridLeftLabel = 0;
    public static final int StoreGridHeaderView_gridRightLabel = 2;
    public static final int StoreGridHeaderView_gridShowLeftLabel = 1;
    public static final int StoreGridHeaderView_gridShowRightLabel = 3;
    /**
     * Left, middle and right options at 0, 1 and 2.
     */
    public static final int[] ThreeButtonSegmentControl = new int[] { R.attr.segmentLeftOption,
            R.attr.segmentMiddleOption, R.attr.segmentRightOption };
    public static final int ThreeButtonSegmentControl_segmentLeftOption = 0;
    public static final int ThreeButtonSegmentControl_segmentMiddleOption = 1;
    public static final int ThreeButtonSegmentControl_segmentRightOption = 2;
}
