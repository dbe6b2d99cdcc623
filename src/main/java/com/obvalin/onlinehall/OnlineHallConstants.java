/*
 * Gathers the values the online hall shares: a writable server base URL that RetrofitServiceManger
 * copies once, when it builds its client, the intent action strings that open the hall's screens,
 * and the extra key and values that choose which query a screen runs.
 */
package com.obvalin.onlinehall;

/**
 * Constants of the online hall: the transaction server's base URL, the actions of its screens
 * (declared in the manifest) and the extras they pass.
 */
public class OnlineHallConstants {

    /**
     * Base URL of the transaction server. SdkManagerImpl.setTestEnvironment switches it, and
     * OnlinehallModule sets it from the app setting online_hall_trans_base_url when it starts the SDK.
     */
    public static String TRANS_BASE_URL = "";

    /**
     * Plain action strings; an intent with one of them only finds a screen whose manifest entry
     * declares that action.
     */
    public static final String HOME_ACTIVITY_NAME = "com.obvalin.onlinehall.action.HOME";
    public static final String PACKAGE_MARGIN_ACTIVITY_NAME = "com.obvalin.onlinehall.action.PACKAGE_MARGIN";
    public static final String BILL_RECHARGE_ACTIVITY_NAME = "com.obvalin.onlinehall.action.BILL_RECHARGE";
    public static final String FLOW_RECHARGE_ACTIVITY_NAME = "com.obvalin.onlinehall.action.FLOW_RECHARGE";

    /** Extra key telling PackageMarginActivity which query to show. */
    public static final String FROM_WHERE = "from_where";

    /**
     * Values put under FROM_WHERE; a screen compares the extra against them to choose its query.
     */
    public static final String PACKAGE_MARGIN = "package_margin";
    public static final String REMAIN_FLOW = "remain_flow";
    public static final String REMAIN_BALANCE = "remain_balance";
    public static final String REMAIN_RCS_BALANCE = "remain_rcs_balance";

    /** LoginThreeResponse.show_page_type: 1 the local home page, 3 a direct H5 page. */
    public static final int TYPE_1 = 1;
    public static final int TYPE_3 = 3;
}
