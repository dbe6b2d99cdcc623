package com.obvalin.red;

/**
 * This file shows part of the R class, the resource identifier holder for the package.
 * This part declares the nested resource classes for colors, attributes and animations,
 * with their constant identifiers and static initialisers.
 */
public final class R {
    public static final class color {
        public static final int blue_359df5=0x7f100045;
        public static final int color_list_item_bg_normal=0x7f1001d4;
        public static final int color_list_item_click=0x7f1001d5;
        public static final int color_red_common_bg;
        public static final int color_red_common_line_bg=0x7f1001dc;
        public static final int color_red_grab_bg=0x7f1001dd;
        public static final int default_ev_border_color=0x7f10022c;
        public static final int default_ev_password_color=0x7f10022d;
        public static final int ipos_all_translucent_background=0x7f1002ac;
        public static final int ipos_bankcard_add_c=0x7f1002ad;
        public static final int ipos_bg_color=0x7f1002ae;
        public static final int ipos_black=0x7f1002af;
        public static final int ipos_blue=0x7f1002b0;
        public static final int ipos_btn_mazarine=0x7f1002b1;
        public static final int ipos_btn_normalBlue=0x7f1002b2;
        public static final int ipos_btn_normalGray=0x7f1002b3;
        public static final int ipos_color_0185d0=0x7f1002b4;
        public static final int ipos_color_13252e=0x7f1002b5;
        public static final int ipos_color_29bb05=0x7f1002b6;
        public static final int ipos_color_356285=0x7f1002b7;
        public static final int ipos_color_444444=0x7f1002b8;
        public static final int ipos_color_5a6164=0x7f1002b9;
        public static final int ipos_color_65BA50=0x7f1002ba;
        public static final int ipos_color_888888=0x7f1002bb;
        public static final int ipos_color_aeaeae=0x7f1002bc;
        public static final int ipos_color_aeafaf=0x7f1002bd;
        public static final int ipos_content_blue=0x7f1002be;
        public static final int ipos_content_grey=0x7f1002bf;
        public static final int ipos_dividerLine=0x7f1002c0;
        public static final int ipos_drak_grey=0x7f1002c1;
        public static final int ipos_gray=0x7f1002c2;
        public static final int ipos_green=0x7f1002c3;
        public static final int ipos_grey=0x7f1002c4;
        public static final int ipos_half_transparent_blue=0x7f1002c5;
        public static final int ipos_key_background_color=0x7f1002c6;
        public static final int ipos_key_board_color=0x7f1002c7;
        public static final int ipos_key_text_color=0x7f1002c8;
        public static final int ipos_key_title_color=0x7f1002c9;
        public static final int ipos_keyboard_background_color=0x7f1002ca;
        public static final int ipos_light_grey=0x7f1002cb;
        public static final int ipos_lighter_grey=0x7f1002cc;
        public static final int ipos_mid_grey=0x7f1002cd;
        public static final int ipos_minipay_list_bg=0x7f1002ce;
        public static final int ipos_minipay_list_divider=0x7f1002cf;
        public static final int ipos_notice_bg_color=0x7f1002d0;
        public static final int ipos_orange=0x7f1002d1;
        public static final int ipos_pay_blue=0x7f1002d2;
        public static final int ipos_pwd_divider=0x7f1002d3;
        public static final int ipos_red=0x7f1002d4;
        public static final int ipos_string_color=0x7f1002d5;
        public static final int ipos_text_black=0x7f1002d6;
        public static final int ipos_text_blue=0x7f1002d7;
        public static final int ipos_top_black=0x7f1002d8;
        public static final int ipos_translucent_background=0x7f1002d9;
        public static final int ipos_transparent=0x7f1002da;
        public static final int ipos_white=0x7f1002db;
        public static final int payeco_bgColor=0x7f100361;
        public static final int payeco_hintTextColor=0x7f100362;
        public static final int payeco_orgColor=0x7f100363;
        public static final int payeco_textColorBlack=0x7f100364;
        public static final int payeco_textColorBlue=0x7f100365;
        public static final int payeco_textColorGrayTwo=0x7f100366;
        public static final int payeco_textColorWhite=0x7f100367;
        public static final int payeco_textColorYellow=0x7f100368;
        public static final int payeco_tipsTextColor=0x7f100369;
        public static final int payeco_titleTextColor=0x7f10036a;
        public static final int red_packet_text_disable=0x7f1003c8;
        public static final int rp_cash_main_btn_text_color_selector=0x7f100496;
        public static final int rp_color_common1f=0x7f1003d3;
        public static final int rp_color_common22=0x7f1003d4;
        public static final int rp_color_common30=0x7f1003d5;
        public static final int rp_color_common33=0x7f1003d6;
        public static final int rp_color_common34=0x7f1003d7;
        public static final int rp_color_common3a=0x7f1003d8;
        public static final int rp_color_common3d=0x7f1003d9;
        public static final int rp_color_common3f=0x7f1003da;
        public static final int rp_color_common40=0x7f1003db;
        public static final int rp_color_common44=0x7f1003dc;
        public static final int rp_color_common47=0x7f1003dd;
        public static final int rp_color_common4d=0x7f1003de;
        public static final int rp_color_common4f=0x7f1003df;
        public static final int rp_color_common53=0x7f1003e0;
        public static final int rp_color_common5a=0x7f1003e1;
        public static final int rp_color_common5b=0x7f1003e2;
        public static final int rp_color_common62=0x7f1003e3;
        public static final int rp_color_common66=0x7f1003e4;
        public static final int rp_color_common71=0x7f1003e5;
        public static final int rp_color_common77=0x7f1003e6;
        public static final int rp_color_common7b=0x7f1003e7;
        public static final int rp_color_common88=0x7f1003e8;
        public static final int rp_color_common99=0x7f1003e9;
        public static final int rp_color_common9f=0x7f1003ea;
        public static final int rp_color_commona2=0x7f1003eb;
        public static final int rp_color_commona9=0x7f1003ec;
        public static final int rp_color_commonaa=0x7f1003ed;
        public static final int rp_color_commonb2=0x7f1003ee;
        public static final int rp_color_commoncc=0x7f1003ef;
        public static final int rp_color_commondc=0x7f1003f0;
        public static final int rp_color_commondf=0x7f1003f1;
        public static final int rp_color_commone2=0x7f1003f2;
        public static final int rp_color_commone4=0x7f1003f3;
        public static final int rp_color_commone9=0x7f1003f4;
        public static final int rp_color_commonee=0x7f1003f5;
        public static final int rp_color_commonf0=0x7f1003f6;
        public static final int rp_color_commonf2=0x7f1003f7;
        public static final int rp_color_commonf5=0x7f1003f8;
        public static final int rp_color_commonf8=0x7f1003f9;
        public static final int rp_color_commonf9=0x7f1003fa;
        public static final int rp_color_commonfa=0x7f1003fb;
        public static final int rp_color_payment_text_color=0x7f1003fc;
        public static final int rp_color_status_bar;
        public static final int rp_main_btn_text_selector=0x7f100497;
        public static final int rp_send_text_selector=0x7f100498;
        public static final int shadow_color=0x7f100404;

        static {
            color_red_common_bg=0x7f1001db;
            rp_color_status_bar=0x7f1003fd;
        }

        private color() {}
    }

    public static final class attr {
        public static final int auto_select_effect=0x7f010357;
        public static final int border_color=0x7f01024e;
        public static final int border_width=0x7f01024d;
        public static final int corner_radius=0x7f010248;
        public static final int layout_srlBackgroundColor=0x7f010316;
        public static final int layout_srlSpinnerStyle=0x7f01006c;
        public static final int max_select=0x7f010358;
        public static final int mutate_background=0x7f0102da;
        public static final int oval=0x7f0102db;
        public static final int redpaper_ptrAdapterViewBackground=0x7f0103c0;
        public static final int redpaper_ptrAnimationStyle=0x7f0103bc;
        public static final int redpaper_ptrDrawable=0x7f0103b6;
        public static final int redpaper_ptrDrawableBottom=0x7f0103c2;
        public static final int redpaper_ptrDrawableEnd=0x7f0103b8;
        public static final int redpaper_ptrDrawableStart=0x7f0103b7;
        public static final int redpaper_ptrDrawableTop=0x7f0103c1;
        public static final int redpaper_ptrHeaderBackground=0x7f0103b1;
        public static final int redpaper_ptrHeaderSubTextColor=0x7f0103b3;
        public static final int redpaper_ptrHeaderTextAppearance=0x7f0103ba;
        public static final int redpaper_ptrHeaderTextColor=0x7f0103b2;
        public static final int redpaper_ptrListViewExtrasEnabled=0x7f0103be;
        public static final int redpaper_ptrMode=0x7f0103b4;
        public static final int redpaper_ptrOverScroll=0x7f0103b9;
        public static final int redpaper_ptrRefreshableViewBackground=0x7f0103b0;
        public static final int redpaper_ptrRotateDrawableWhilePulling=0x7f0103bf;
        public static final int redpaper_ptrScrollingWhileRefreshingEnabled=0x7f0103bd;
        public static final int redpaper_ptrShowIndicator=0x7f0103b5;
        public static final int redpaper_ptrSubHeaderTextAppearance=0x7f0103bb;
        public static final int srlAccentColor=0x7f010087;
        public static final int srlAnimatingColor=0x7f01013f;
        public static final int srlClassicsSpinnerStyle=0x7f010088;
        public static final int srlDisableContentWhenLoading=0x7f010313;
        public static final int srlDisableContentWhenRefresh=0x7f010312;
        public static final int srlDragRate=0x7f0102fb;
        public static final int srlDrawableArrow=0x7f010089;
        public static final int srlDrawableArrowSize=0x7f01008a;
        public static final int srlDrawableMarginRight=0x7f01008b;
        public static final int srlDrawableProgress=0x7f01008c;
        public static final int srlDrawableProgressSize=0x7f01008d;
        public static final int srlDrawableSize=0x7f01008e;
        public static final int srlEnableAutoLoadMore=0x7f010307;
        public static final int srlEnableClipFooterWhenFixedBehind=0x7f010310;
        public static final int srlEnableClipHeaderWhenFixedBehind=0x7f01030f;
        public static final int srlEnableFooterFollowWhenLoadFinished=0x7f01030e;
        public static final int srlEnableFooterTranslationContent=0x7f010303;
        public static final int srlEnableHeaderTranslationContent=0x7f010302;
        public static final int srlEnableHorizontalDrag=0x7f01008f;
        public static final int srlEnableLastTime=0x7f010194;
        public static final int srlEnableLoadMore=0x7f010301;
        public static final int srlEnableLoadMoreWhenContentNotFull=0x7f01030d;
        public static final int srlEnableNestedScrolling=0x7f01030a;
        public static final int srlEnableOverScrollBounce=0x7f010308;
        public static final int srlEnableOverScrollDrag=0x7f010311;
        public static final int srlEnablePreviewInEditMode=0x7f010306;
        public static final int srlEnablePullToCloseTwoLevel=0x7f01038f;
        public static final int srlEnablePureScrollMode=0x7f010309;
        public static final int srlEnableRefresh=0x7f010300;
        public static final int srlEnableScrollContentWhenLoaded=0x7f01030b;
        public static final int srlEnableScrollContentWhenRefreshed=0x7f01030c;
        public static final int srlEnableTwoLevel=0x7f01038e;
        public static final int srlFinishDuration=0x7f010090;
        public static final int srlFixedFooterViewId=0x7f010315;
        public static final int srlFixedHeaderViewId=0x7f010314;
        public static final int srlFloorDuration=0x7f01038d;
        public static final int srlFloorRage=0x7f01038b;
        public static final int srlFooterHeight=0x7f0102f8;
        public static final int srlFooterInsetStart=0x7f0102fa;
        public static final int srlFooterMaxDragRate=0x7f0102fd;
        public static final int srlFooterTranslationViewId=0x7f010305;
        public static final int srlFooterTriggerRate=0x7f0102ff;
        public static final int srlHeaderHeight=0x7f0102f7;
        public static final int srlHeaderInsetStart=0x7f0102f9;
        public static final int srlHeaderMaxDragRate=0x7f0102fc;
        public static final int srlHeaderTranslationViewId=0x7f010304;
        public static final int srlHeaderTriggerRate=0x7f0102fe;
        public static final int srlMaxRage=0x7f01038a;
        public static final int srlNormalColor=0x7f010140;
        public static final int srlPrimaryColor=0x7f010091;
        public static final int srlReboundDuration=0x7f0102f6;
        public static final int srlRefreshRage=0x7f01038c;
        public static final int srlTextSizeTime=0x7f010092;
        public static final int srlTextSizeTitle=0x7f010093;
        public static final int srlTextTimeMarginTop=0x7f010193;
        public static final int tab_gravity=0x7f010359;
        private attr() {}
    }

    public static final class anim {
        public static final int ipos_bottom_in_anim=0x7f05002b;
        public static final int ipos_bottom_out_anim=0x7f05002c;
        public static final int ipos_cycle_7=0x7f05002d;
        public static final int ipos_fade_ins=0x7f05002e;
        public static final int ipos_key_hide_anim=0x7f05002f;
        public static final int ipos_key_show_anim=0x7f050030;
        public static final int ipos_right_in_anim=0x7f050031;
        public static final int ipos_right_out_anim=0x7f050032;
        public static final int ipos_shake=0x7f050033;
        public static final int ipos_show_notice_anim=0x7f050034;
        public static final int rp_activity_left_right_back_in;
        public static final int rp_activity_left_right_back_out;
        public static final int rp_activity_left_right_push_in;
        public static final int rp_activity_left_right_push_out;
        public static final int rp_loading;
        public static final int rp_pop_menu_enter=0x7f050059;
        public static final int rp_pop_menu_out=0x7f05005a;
        public static final int rp_pulltorefresh_slide_in_from_bottom=0x7f05005b;
        public static final int rp_pulltorefresh_slide_in_from_top=0x7f05005c;
        public static final int rp_pulltorefresh_slide_out_to_bottom=0x7f05005d;
        public static final int rp_pulltorefresh_slide_out_to_top=0x7f05005e;

        static {
            rp_activity_left_right_back_in=0x7f050054;
            rp_activity_left_right_back_out=0x7f050055;
            rp_activity_left_right_push_in=0x7f050056;
            rp_activity_left_right_push_out=0x7f050057;
            rp_loading=0x7f050058;
        }

        private anim() {}
    }

}
