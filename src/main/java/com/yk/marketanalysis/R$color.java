/*
 * Integer IDs of color resources; each int is an ID, not a color value, and must be resolved
 * through the resources first.
 */
package com.yk.marketanalysis;

public abstract class R$color {
    public static int colorPrimary = 2131099702;
    public static int error_color = 2131099761;
    public static int grey = 2131099767;
    public static int textColorPrimary = 2131099882;
    public static int textColorSecondary = 2131099883;
    public static int white = 2131099887;
}
