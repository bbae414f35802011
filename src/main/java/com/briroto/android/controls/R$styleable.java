package com.briroto.android.controls;

/**
 * Attribute sets for obtainStyledAttributes. Each int[] lists attribute IDs in ascending order,
 * which that call requires. Each index constant gives the position of one attribute in its array
 * and in the returned TypedArray.
 */
public final class R$styleable {

    public static final int[] BrirotoBusyImage                      = { 0x7f010029 };
    public static final int BrirotoBusyImage_brirotoBusyImageStyle  = 0;
    /**
     * 0x0101 IDs are framework attributes and 0x7f01 IDs are this package's own, so the framework
     * ones always sort first. That makes BrirotoButton_brirotoButtonStyle the last index, 4.
     */
    public static final int[] BrirotoButton                         = { 0x01010162, 0x01010163, 0x01010164, 0x0101019e, 0x7f01002a };
    public static final int BrirotoButton_android_shadowDx          = 0;
    public static final int BrirotoButton_android_shadowDy          = 1;
    public static final int BrirotoButton_android_shadowRadius      = 2;
    public static final int BrirotoButton_android_endColor          = 3;
    public static final int BrirotoButton_brirotoButtonStyle        = 4;
    public static final int[] BrirotoCheckBox                       = { 0x7f01002b };
    public static final int BrirotoCheckBox_brirotoCheckBoxStyle    = 0;
    public static final int[] BrirotoClearableEditText              = { 0x7f01002c };
    public static final int BrirotoClearableEditText_brirotoClearableEditTextStyle  = 0;
    public static final int[] BrirotoEditText                       = { 0x7f01002d };
    public static final int BrirotoEditText_brirotoEditTextStyle    = 0;
    /**
     * Twelve attributes, so valid indexes run from 0 to 11. Adding an attribute means inserting
     * its ID in sorted position and shifting every later index constant.
     */
    public static final int[] BrirotoPhoto                          = { 0x0101005e, 0x01010095, 0x01010097, 0x01010098, 0x01010119, 0x0101014f, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x0101032d, 0x7f01002e };
    public static final int BrirotoPhoto_android_panelBackground    = 0;
    public static final int BrirotoPhoto_android_textSize            = 1;
    public static final int BrirotoPhoto_android_textStyle           = 2;
    public static final int BrirotoPhoto_android_textColor           = 3;
    public static final int BrirotoPhoto_android_src                 = 4;
    public static final int BrirotoPhoto_android_text                = 5;
    public static final int BrirotoPhoto_android_shadowColor         = 6;
    public static final int BrirotoPhoto_android_shadowDx            = 7;
    public static final int BrirotoPhoto_android_shadowDy            = 8;
    public static final int BrirotoPhoto_android_shadowRadius        = 9;
    public static final int BrirotoPhoto_android_itemPadding         = 10;
    public static final int BrirotoPhoto_brirotoPhotoStyle           = 11;
    public static final int[] BrirotoTextView                                                       = { 0x7f01002f };
    public static final int BrirotoTextView_brirotoTextViewStyle                                    = 0;
    public static final int[] BrirotoTimer                                                          = { 0x0101011f, 0x01010120, 0x0101015f, 0x7f010030 };
    public static final int BrirotoTimer_android_maxWidth                                           = 0;
    public static final int BrirotoTimer_android_maxHeight                                          = 1;
    public static final int BrirotoTimer_android_includeFontPadding                                 = 2;
    public static final int BrirotoTimer_brirotoTimerStyle                                          = 3;
    public static final int[] BrirotoToggleButton                                                   = { 0x7f010031 };
    public static final int BrirotoToggleButton_brirotoToggleButtonStyle                            = 0;
};
