package com.briroto.android.controls;

/**
 * Style and theme resource IDs. Names use underscores where the resource names use dots, so
 * Theme_Briroto_Dialog refers to the style Theme.Briroto.Dialog.
 */
public final class R$style {
    public R$style() {}
    public static final int Animations                                      = 0x7f0e0004;
    public static final int Animations_GrowFromBottom                       = 0x7f0e0005;
    public static final int Animations_GrowFromTop                          = 0x7f0e0006;
    /**
     * BrirotoAnimation starts a separate run at 0x7f0e0034, well apart from the Animations entries
     * at 0x7f0e0004 to 0x7f0e0006.
     */
    public static final int BrirotoAnimation                                = 0x7f0e0034;
    public static final int BrirotoBusyImage                                = 0x7f0e0035;
    public static final int BrirotoButton                                   = 0x7f0e0036;
    public static final int BrirotoButton_BigBlue                           = 0x7f0e0037;
    public static final int BrirotoButton_BigOrange                         = 0x7f0e0038;
    public static final int BrirotoButton_Blue                              = 0x7f0e0039;
    public static final int BrirotoButton_Orange                            = 0x7f0e003a;
    public static final int BrirotoCheckBox                                 = 0x7f0e003b;
    public static final int BrirotoClearableEditText                        = 0x7f0e003c;
    public static final int BrirotoEditText                                 = 0x7f0e003d;
    public static final int BrirotoImageButton                              = 0x7f0e003e;
    public static final int BrirotoItemTextAppearance                       = 0x7f0e003f;
    public static final int BrirotoListView                                 = 0x7f0e0040;
    public static final int BrirotoPhoto                                    = 0x7f0e0041;
    public static final int BrirotoScrollView                               = 0x7f0e0042;
    public static final int BrirotoTextView                                 = 0x7f0e0043;
    public static final int BrirotoTextView_DialogTitle                     = 0x7f0e0044;
    public static final int BrirotoTimer                                    = 0x7f0e0045;
    public static final int BrirotoToggleButton                             = 0x7f0e0046;
    public static final int BrirotoWhiteTextView                            = 0x7f0e0047;
    public static final int BrirotoWindowTitle                              = 0x7f0e0048;
    public static final int BrirotoWindowTitleBackground                    = 0x7f0e0049;
    /**
     * Entries follow name order, not ID order. Theme_Briroto4 (0x7f0e0078) comes after
     * Theme_Briroto14 (0x7f0e0084), and Theme_Briroto_Dialog holds 0x7f0e0077.
     */
    public static final int Theme_Briroto                                   = 0x7f0e0076;
    public static final int Theme_Briroto11                                 = 0x7f0e0082;
    public static final int Theme_Briroto14                                 = 0x7f0e0084;
    public static final int Theme_Briroto4                                  = 0x7f0e0078;
    public static final int Theme_BrirotoBase                               = 0x7f0e0079;
    public static final int Theme_Briroto_Dialog                            = 0x7f0e0077;
    public static final int Widget_Briroto_ActionBar                        = 0x7f0e0083;
    /**
     * This entry uses a lower ID than the theme entries above it; position in this list carries no
     * meaning.
     */
    public static final int TextAppearance_BrirotoHolo_Widget_ActionBar_Menu= 0x7f0e0074;
}
