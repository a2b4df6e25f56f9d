/*
 * Integer IDs of the two style resources referenced by the app.
 */
package com.yk.marketanalysis;

public abstract class R$style {
    public static int AlertDialogCustom = 2131951618;
    public static int TransparentDialog = 2131952139;
}
