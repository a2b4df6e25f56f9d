/*
 * Integer IDs of the two font resources the app references.
 */
package com.yk.marketanalysis;

public abstract class R$font {
    public static int montserrat = 2131296256;
    public static int montserrat_bold = 2131296257;
}
