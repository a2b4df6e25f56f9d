/*
 * Integer IDs of the app's layout resources, the values passed to setContentView or
 * LayoutInflater.inflate. Names group by the activity_, dialog_, fragment_ and item_ prefixes, and
 * values increase down the list.
 */
package com.yk.marketanalysis;

/**
 * Being non-final, these IDs are read at runtime and are not constant expressions, so they cannot
 * serve as switch case labels or annotation arguments.
 */
public abstract class R$layout {
    public static int activity_bird = 2131558428;
    public static int activity_card = 2131558429;
    public static int activity_data_entry = 2131558430;
    public static int activity_landing = 2131558431;
    public static int activity_lucky = 2131558432;
    public static int activity_more = 2131558433;
    public static int activity_myanmar_lottery = 2131558434;
    public static int activity_splash = 2131558435;
    public static int activity_thai_lottery = 2131558436;
    public static int activity_webview = 2131558437;
    /**
     * dialog_2d at 2131558458 sits 21 above activity_webview at 2131558437, so a prefix group does
     * not continue the previous group's numbering.
     */
    public static int dialog_2d = 2131558458;
    public static int dialog_ads_loading = 2131558459;
    public static int dialog_advertisement = 2131558460;
    public static int dialog_progress = 2131558461;
    public static int dialog_thai_lottery_result = 2131558462;
    public static int dialog_update = 2131558463;
    public static int fragment_calender_2d = 2131558466;
    public static int fragment_calender_3d = 2131558467;
    public static int fragment_card = 2131558468;
    public static int fragment_gift = 2131558469;
    public static int fragment_home = 2131558470;
    public static int fragment_lucky = 2131558471;
    public static int fragment_more = 2131558472;
    public static int fragment_thai_lottery = 2131558473;
    public static int item_2d = 2131558474;
    /**
     * item_3d is 2131558477 while item_2d is 2131558474, three apart, so a field's position in
     * this list does not predict its ID.
     */
    public static int item_3d = 2131558477;
    public static int item_calender_2d = 2131558479;
    public static int item_calender_3d = 2131558480;
    public static int item_calender_3d_day = 2131558481;
    public static int item_image_slideshow = 2131558482;
    public static int item_last_5_days_result = 2131558483;
    public static int item_market_price = 2131558484;
    public static int item_news = 2131558485;
    public static int item_number = 2131558486;
    public static int item_pager = 2131558487;
    public static int item_spinner = 2131558488;
    public static int item_thai_lottery_large = 2131558490;
    public static int item_thai_lottery_medium = 2131558491;
    public static int item_thai_lottery_number_small = 2131558492;
    public static int item_thai_lottery_small = 2131558493;
    public static int item_thai_lottery_x_large = 2131558494;
    /**
     * text_input_layout, at 2131558583, is the only entry outside the four prefix groups and the
     * highest value here.
     */
    public static int text_input_layout = 2131558583;
}
