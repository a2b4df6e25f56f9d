/*
 * Integer IDs of the app's drawable resources, resolved through the resources or set on image
 * views by ID.
 */
package com.yk.marketanalysis;

/**
 * The fields are static but not final, so none is a compile-time constant: they cannot be switch
 * case labels, and any code may reassign them at runtime.
 */
public abstract class R$drawable {
    public static int bg_primary_round_corner_16 = 2131230814;
    public static int bg_white_border_grey_round_corner_16 = 2131230820;
    public static int bg_white_round_corner_4 = 2131230825;
    /**
     * The seven ic_flag_ IDs run without gaps from 2131230890 through 2131230896.
     */
    public static int ic_flag_cn = 2131230890;
    public static int ic_flag_eu = 2131230891;
    public static int ic_flag_jp = 2131230892;
    public static int ic_flag_my = 2131230893;
    public static int ic_flag_sg = 2131230894;
    public static int ic_flag_th = 2131230895;
    public static int ic_flag_us = 2131230896;
    public static int ic_gold_bark = 2131230897;
    public static int ic_gold_pal = 2131230898;
    public static int ic_lose = 2131230904;
    public static int ic_notifications = 2131230918;
    public static int ic_oil = 2131230919;
    public static int ic_placeholder = 2131230920;
    public static int ic_win = 2131230936;
    /**
     * The six us_stock_ IDs likewise run from 2131230980 through 2131230985.
     */
    public static int us_stock_apple = 2131230980;
    public static int us_stock_dow = 2131230981;
    public static int us_stock_meta = 2131230982;
    public static int us_stock_nas = 2131230983;
    public static int us_stock_s_p_500 = 2131230984;
    public static int us_stock_tesla = 2131230985;
}
