/*
 * Describes the TextInputLayout attribute set: the TextInputLayout array lists attribute resource
 * IDs to pass to obtainStyledAttributes, and each TextInputLayout_ int is the index into the
 * returned TypedArray where that attribute's value lands. The array's order defines every index,
 * so the two must change together.
 */
package com.yk.marketanalysis;

public abstract class R$styleable {
    /**
     * The android_ indices all fall between 0 and 11, the first twelve array positions; background
     * = 3 reads the fourth.
     */
    public static int TextInputLayout_android_background = 3;
    public static int TextInputLayout_android_cursorVisible = 6;
    public static int TextInputLayout_android_digits = 9;
    /**
     * Having no initializer, this static int defaults to 0, the first array position.
     */
    public static int TextInputLayout_android_enabled;
    public static int TextInputLayout_android_focusable = 4;
    public static int TextInputLayout_android_imeOptions = 11;
    public static int TextInputLayout_android_inputType = 10;
    public static int TextInputLayout_android_maxLength = 8;
    public static int TextInputLayout_android_maxLines = 7;
    public static int TextInputLayout_android_textAppearance = 1;
    public static int TextInputLayout_drawable = 29;
    public static int TextInputLayout_error = 36;
    public static int TextInputLayout_errorColor = 38;
    /**
     * hint = 51 reads array position 51, which holds 2130968987; inserting an entry before it
     * would shift hint and every later index.
     */
    public static int TextInputLayout_hint = 51;
    public static int TextInputLayout_hintColor = 54;
    public static int TextInputLayout_label = 58;
    public static int TextInputLayout_labelColor = 59;
    public static int TextInputLayout_text = 81;
    public static int TextInputLayout_textColor = 83;
    /**
     * Holds 87 entries in ascending order; the highest index named above is 83 (textColor), so
     * positions 84 to 86 have no named index here. The array is mutable, and writing to it changes
     * what every later lookup requests.
     */
    public static int[] TextInputLayout = new int[]{16842766, 16842804, 16842906, 16842964, 16842970, 16843088, 16843090, 16843091, 16843104, 16843110, 16843296, 16843364, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968873, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968915, 2130968979, 2130968980, 2130968981, 2130968982, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130969049, 2130969051, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969244, 2130969245, 2130969246, 2130969252, 2130969253, 2130969254, 2130969291, 2130969294, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969345, 2130969346, 2130969347, 2130969384, 2130969385, 2130969408, 2130969475, 2130969476, 2130969477};
}
