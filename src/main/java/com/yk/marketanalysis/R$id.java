/*
 * Integer IDs for views and other elements declared in the app's resources, passed to lookups such
 * as findViewById and compared with View.getId(). Each is public and static but not final, so it
 * is read at runtime rather than inlined, and any code may overwrite it.
 */
package com.yk.marketanalysis;

/**
 * Because these fields are not constant expressions, a switch over a view ID cannot use them as
 * case labels; such code has to compare with if/else instead.
 */
public abstract class R$id {
    /**
     * Values strictly increase down the list, in the ASCII order of the names, so no two fields
     * share an ID; a new entry needs a value no other field holds, or two views could match the
     * same lookup.
     */
    public static int adView = 2131361860;
    /**
     * advCalendar2D is 2131361864, four above adView at 2131361860, so one ID cannot be computed
     * from another by adding an offset.
     */
    public static int advCalendar2D = 2131361864;
    public static int advCalendar3D = 2131361865;
    public static int advMiss = 2131361866;
    public static int advStockGraph = 2131361867;
    public static int bcNumbersCount = 2131361882;
    public static int btnDownload = 2131361893;
    public static int btnSkip = 2131361894;
    public static int btnSubmit = 2131361895;
    public static int btnUpdate = 2131361896;
    public static int container = 2131361922;
    public static int cvCheck = 2131361937;
    public static int cvNotification = 2131361938;
    public static int cvPrivacyPolicy = 2131361939;
    public static int cvRateUs = 2131361940;
    public static int cvShareApp = 2131361941;
    public static int cvUpdate = 2131361943;
    public static int dots = 2131361964;
    public static int edt = 2131361976;
    public static int edtSearch = 2131361977;
    public static int fl = 2131361994;
    public static int iv = 2131362027;
    public static int ivBack = 2131362028;
    public static int ivClose = 2131362031;
    public static int ivConfirmed2dHeader = 2131362032;
    public static int ivLive2dHeader = 2131362033;
    public static int ivPrediction = 2131362036;
    public static int ivResult = 2131362037;
    public static int ivSearch = 2131362038;
    public static int ivThaiLottery = 2131362039;
    public static int llClose = 2131362056;
    public static int llDate = 2131362057;
    public static int llMonth = 2131362059;
    public static int llNext = 2131362060;
    public static int llOpen = 2131362061;
    public static int llPendingNumbers = 2131362062;
    public static int llPre = 2131362063;
    public static int llTextInputLayout = 2131362064;
    /**
     * The five nav_ fields and navigation hold the consecutive values 2131362120 through
     * 2131362125.
     */
    public static int nav_calender_2d = 2131362120;
    public static int nav_calender_3d = 2131362121;
    public static int nav_home = 2131362122;
    public static int nav_lucky = 2131362123;
    public static int nav_thai_lottery = 2131362124;
    public static int navigation = 2131362125;
    /**
     * The rv fields span 2131362165 to 2131362178, and no field here holds 2131362177 between
     * rvSmall and rvXLarge.
     */
    public static int rv = 2131362165;
    public static int rv2D = 2131362166;
    public static int rv3D = 2131362167;
    public static int rv3DCalender = 2131362168;
    public static int rvLarge = 2131362169;
    public static int rvLast5Days2DResults = 2131362170;
    public static int rvMarketPrices = 2131362171;
    public static int rvMedium = 2131362172;
    public static int rvNews = 2131362173;
    public static int rvNumbers = 2131362174;
    public static int rvPendingNumber = 2131362175;
    public static int rvSmall = 2131362176;
    public static int rvXLarge = 2131362178;
    public static int spTime = 2131362214;
    public static int spType = 2131362215;
    public static int swNotifications = 2131362239;
    public static int til2DDate = 2131362274;
    public static int til3DDate = 2131362275;
    public static int til3DValue = 2131362276;
    public static int tilInternet = 2131362277;
    public static int tilLuckyNumber = 2131362278;
    public static int tilLuckyNumberDate = 2131362279;
    public static int tilModern = 2131362280;
    public static int tilSecretCode = 2131362281;
    public static int tilSet = 2131362282;
    public static int tilTW = 2131362283;
    public static int tilValue = 2131362284;
    /**
     * tv is 2131362301 and tv3DDateHome 2131362302: a bare prefix sorts before every longer name
     * that starts with it, so it comes first among the tv entries.
     */
    public static int tv = 2131362301;
    public static int tv3DDateHome = 2131362302;
    public static int tv3dHome = 2131362303;
    public static int tvAM = 2131362304;
    public static int tvBody1 = 2131362305;
    public static int tvBody2 = 2131362306;
    public static int tvDate = 2131362307;
    public static int tvDate2d = 2131362308;
    public static int tvDate3d = 2131362309;
    public static int tvDay3d = 2131362310;
    public static int tvInternetE = 2131362312;
    public static int tvInternetM = 2131362313;
    public static int tvItem = 2131362314;
    /**
     * tvLuckyNumber1 to tvLuckyNumber4 hold 2131362324 through 2131362327, so code looping over
     * them must name the four fields rather than add the loop index to the first.
     */
    public static int tvLuckyNumber1 = 2131362324;
    public static int tvLuckyNumber2 = 2131362325;
    public static int tvLuckyNumber3 = 2131362326;
    public static int tvLuckyNumber4 = 2131362327;
    public static int tvMarketPricesUpdateTime = 2131362329;
    public static int tvMessage = 2131362330;
    public static int tvModernE = 2131362331;
    public static int tvModernM = 2131362332;
    public static int tvMonth = 2131362333;
    public static int tvName = 2131362334;
    public static int tvNumber = 2131362336;
    public static int tvPM = 2131362337;
    public static int tvPendingNumberEmpty = 2131362338;
    public static int tvPosition = 2131362339;
    public static int tvPrize = 2131362341;
    public static int tvRateNow = 2131362342;
    public static int tvResult2dE = 2131362344;
    public static int tvResult2dHeader = 2131362345;
    public static int tvResult2dM = 2131362347;
    public static int tvResult3d = 2131362348;
    public static int tvRobotNumber1 = 2131362349;
    public static int tvSetE = 2131362351;
    public static int tvSetM = 2131362352;
    public static int tvTWE = 2131362355;
    public static int tvTWM = 2131362356;
    public static int tvThaiHome = 2131362358;
    public static int tvThaiPrizeHome = 2131362359;
    public static int tvTitle = 2131362365;
    public static int tvType = 2131362366;
    public static int tvUnit = 2131362368;
    public static int tvUpdateLabel = 2131362369;
    public static int tvUpdatedDate2dHeader = 2131362370;
    public static int tvValue = 2131362372;
    public static int tvValueE = 2131362373;
    public static int tvValueM = 2131362374;
    public static int tvVersion = 2131362375;
    public static int tvYear = 2131362376;
    /**
     * The vg fields run from 2131362385 to 2131362413 with gaps, for example 2131362394 between
     * vgLast5DaysResults and vgLottery, so stepping through IDs by ordinal would reach values no
     * field here declares.
     */
    public static int vg2DClose = 2131362385;
    public static int vg2DHeader = 2131362386;
    public static int vg3DHeader = 2131362387;
    public static int vgAds = 2131362388;
    public static int vgItem2D = 2131362389;
    public static int vgItem3D = 2131362390;
    public static int vgItemLuckyNumbers = 2131362391;
    public static int vgJoin = 2131362392;
    public static int vgLast5DaysResults = 2131362393;
    public static int vgLottery = 2131362395;
    public static int vgLucky = 2131362396;
    public static int vgMarketPrices = 2131362398;
    public static int vgNews = 2131362402;
    public static int vgPriceRates = 2131362405;
    public static int vgShare = 2131362407;
    public static int vgThaiLotteryHeader = 2131362410;
    public static int vgUSStockMarkets = 2131362412;
    public static int vgVip = 2131362413;
    public static int vpg = 2131362421;
    public static int vpgImage = 2131362422;
    /**
     * wv, at 2131362429, is the highest ID in this class.
     */
    public static int wv = 2131362429;
}
