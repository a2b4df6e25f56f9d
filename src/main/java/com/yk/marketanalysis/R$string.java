/*
 * Integer IDs of the app's string resources; an ID becomes text only through a lookup such as
 * getString or TextView.setText(int), and concatenating one into a string yields the number, not
 * the text.
 */
package com.yk.marketanalysis;

public abstract class R$string {
    /**
     * The two ads_id_ entries are string resources too, so their contents come from the resource
     * lookup, not from these ints.
     */
    public static int ads_id_lucky_interstitial = 2131886111;
    public static int ads_id_vip_interstitial = 2131886114;
    public static int app_name = 2131886117;
    public static int error_message_network = 2131886158;
    public static int error_notification_permission = 2131886159;
    public static int hint_2d = 2131886174;
    public static int hint_3d = 2131886175;
    public static int hint_6d = 2131886176;
    public static int hint_date = 2131886177;
    public static int hint_set_value = 2131886180;
    /**
     * The label_ entries run from 2131886186 to 2131886244 with gaps, for example label_16_pae at
     * 2131886187 followed by label_cny at 2131886196.
     */
    public static int label_15_pae = 2131886186;
    public static int label_16_pae = 2131886187;
    public static int label_cny = 2131886196;
    public static int label_eur = 2131886198;
    public static int label_gold = 2131886201;
    public static int label_jpy = 2131886205;
    public static int label_myr = 2131886212;
    public static int label_sgd = 2131886228;
    public static int label_thb = 2131886234;
    public static int label_update = 2131886239;
    public static int label_usd = 2131886241;
    public static int label_version = 2131886244;
    public static int last_updated = 2131886246;
    public static int later = 2131886247;
    public static int msg_2d = 2131886265;
    public static int msg_3d = 2131886266;
    public static int msg_lucky_number = 2131886267;
    public static int ok = 2131886324;
    public static int oops = 2131886325;
    public static int open_settings = 2131886326;
    public static int retry = 2131886334;
    public static int sorry = 2131886345;
    public static int success = 2131886347;
    public static int toast_double_back_to_exit = 2131886364;
}
