/*
 * Integer IDs of the app's array resources; each int is an ID, not the array contents.
 */
package com.yk.marketanalysis;

public abstract class R$array {
    public static int time_2d = 2130903040;
    public static int type = 2130903041;
}
