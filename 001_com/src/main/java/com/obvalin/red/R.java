package com.obvalin.red;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}
        public static final int rp_provider_paths = 2131230724;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] RoundedImageView = { 16843037, 2130772552, 2130772557, 2130772558, 2130772698, 2130772699 };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;

        public static final int[] redpaper_PullToRefresh = { 2130772912, 2130772913, 2130772914, 2130772915, 2130772916, 2130772917, 2130772918, 2130772919, 2130772920, 2130772921, 2130772922, 2130772923, 2130772924, 2130772925, 2130772926, 2130772927, 2130772928, 2130772929, 2130772930 };
        public static final int redpaper_PullToRefresh_redpaper_ptrAdapterViewBackground = 16;
        public static final int redpaper_PullToRefresh_redpaper_ptrAnimationStyle = 12;
        public static final int redpaper_PullToRefresh_redpaper_ptrDrawable = 6;
        public static final int redpaper_PullToRefresh_redpaper_ptrDrawableBottom = 18;
        public static final int redpaper_PullToRefresh_redpaper_ptrDrawableEnd = 8;
        public static final int redpaper_PullToRefresh_redpaper_ptrDrawableStart = 7;
        public static final int redpaper_PullToRefresh_redpaper_ptrDrawableTop = 17;
        public static final int redpaper_PullToRefresh_redpaper_ptrHeaderBackground = 1;
        public static final int redpaper_PullToRefresh_redpaper_ptrHeaderSubTextColor = 3;
        public static final int redpaper_PullToRefresh_redpaper_ptrHeaderTextAppearance = 10;
        public static final int redpaper_PullToRefresh_redpaper_ptrHeaderTextColor = 2;
        public static final int redpaper_PullToRefresh_redpaper_ptrListViewExtrasEnabled = 14;
        public static final int redpaper_PullToRefresh_redpaper_ptrMode = 4;
        public static final int redpaper_PullToRefresh_redpaper_ptrOverScroll = 9;
        public static final int redpaper_PullToRefresh_redpaper_ptrRefreshableViewBackground = 0;
        public static final int redpaper_PullToRefresh_redpaper_ptrRotateDrawableWhilePulling = 15;
        public static final int redpaper_PullToRefresh_redpaper_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int redpaper_PullToRefresh_redpaper_ptrShowIndicator = 5;
        public static final int redpaper_PullToRefresh_redpaper_ptrSubHeaderTextAppearance = 11;

        public static final int[] TagFlowLayout = { 2130772823, 2130772824, 2130772825 };
        public static final int TagFlowLayout_auto_select_effect = 0;
        public static final int TagFlowLayout_max_select = 1;
        public static final int TagFlowLayout_tab_gravity = 2;

        public static final int[] TwoLevelHeader = { 2130772874, 2130772875, 2130772876, 2130772877, 2130772878, 2130772879 };
        public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 5;
        public static final int TwoLevelHeader_srlEnableTwoLevel = 4;
        public static final int TwoLevelHeader_srlFloorDuration = 3;
        public static final int TwoLevelHeader_srlFloorRage = 1;
        public static final int TwoLevelHeader_srlMaxRage = 0;
        public static final int TwoLevelHeader_srlRefreshRage = 2;

        public static final int[] SmartRefreshLayout_Layout = { 2130772076, 2130772758 };
        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 1;
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 0;

        public static final int[] BezierRadarHeader = { 2130772103, 2130772111, 2130772113 };
        public static final int BezierRadarHeader_srlAccentColor = 0;
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;
        public static final int BezierRadarHeader_srlPrimaryColor = 2;

        public static final int[] BallPulseFooter = { 2130772104, 2130772287, 2130772288 };
        public static final int BallPulseFooter_srlAnimatingColor = 1;
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 0;
        public static final int BallPulseFooter_srlNormalColor = 2;

        public static final int[] ClassicsHeader = { 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772112, 2130772113, 2130772114, 2130772115, 2130772371, 2130772372 };
        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        public static final int ClassicsHeader_srlEnableLastTime = 13;
        public static final int ClassicsHeader_srlFinishDuration = 8;
        public static final int ClassicsHeader_srlPrimaryColor = 9;
        public static final int ClassicsHeader_srlTextSizeTime = 10;
        public static final int ClassicsHeader_srlTextSizeTitle = 11;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 12;

        public static final int[] ClassicsFooter = { 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772112, 2130772113, 2130772115 };
        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlDrawableArrow = 2;
        public static final int ClassicsFooter_srlDrawableArrowSize = 3;
        public static final int ClassicsFooter_srlDrawableMarginRight = 4;
        public static final int ClassicsFooter_srlDrawableProgress = 5;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6;
        public static final int ClassicsFooter_srlDrawableSize = 7;
        public static final int ClassicsFooter_srlFinishDuration = 8;
        public static final int ClassicsFooter_srlPrimaryColor = 9;
        public static final int ClassicsFooter_srlTextSizeTitle = 10;

        public static final int[] SmartRefreshLayout = { 2130772103, 2130772113, 2130772726, 2130772727, 2130772728, 2130772729, 2130772730, 2130772731, 2130772732, 2130772733, 2130772734, 2130772735, 2130772736, 2130772737, 2130772738, 2130772739, 2130772740, 2130772741, 2130772742, 2130772743, 2130772744, 2130772745, 2130772746, 2130772747, 2130772748, 2130772749, 2130772750, 2130772751, 2130772752, 2130772753, 2130772754, 2130772755, 2130772756, 2130772757 };
        public static final int SmartRefreshLayout_srlAccentColor = 0;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 31;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 30;
        public static final int SmartRefreshLayout_srlDragRate = 7;
        public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 19;
        public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 28;
        public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 27;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 26;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 15;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 14;
        public static final int SmartRefreshLayout_srlEnableLoadMore = 13;
        public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 25;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 22;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 20;
        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 29;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 18;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 21;
        public static final int SmartRefreshLayout_srlEnableRefresh = 12;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 23;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 24;
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 33;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 32;
        public static final int SmartRefreshLayout_srlFooterHeight = 4;
        public static final int SmartRefreshLayout_srlFooterInsetStart = 6;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 9;
        public static final int SmartRefreshLayout_srlFooterTranslationViewId = 17;
        public static final int SmartRefreshLayout_srlFooterTriggerRate = 11;
        public static final int SmartRefreshLayout_srlHeaderHeight = 3;
        public static final int SmartRefreshLayout_srlHeaderInsetStart = 5;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 8;
        public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 16;
        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 10;
        public static final int SmartRefreshLayout_srlPrimaryColor = 1;
        public static final int SmartRefreshLayout_srlReboundDuration = 2;
    }

    public static final class style {
        private style() {}
        public static final int AppBaseTheme = 2131558414;
        public static final int AppTheme = 2131558573;
        public static final int Payeco_MyDialog = 2131558724;
        public static final int ipos_DialogTheme = 2131559079;
        public static final int ipos_DialogThemePwd = 2131559080;
        public static final int ipos_IposDialogActivity = 2131559081;
        public static final int ipos_MyCheckBox1 = 2131559082;
        public static final int ipos_MyCheckBox2 = 2131559083;
        public static final int ipos_MyCheckBox3 = 2131559084;
        public static final int ipos_NoAnimationStyle = 2131559085;
        public static final int ipos_NoAnimationTheme = 2131559086;
        public static final int ipos_TextSelectTitle = 2131559087;
        public static final int ipos_TextTitle = 2131559088;
        public static final int ipos_TextTitle1 = 2131559089;
        public static final int ipos_TextTitleWhite = 2131559090;
        public static final int ipos_TransNoAnimationTheme = 2131559091;
        public static final int ipos_back_button = 2131559092;
        public static final int ipos_btnTitle = 2131559093;
        public static final int ipos_btnTitle1 = 2131559094;
        public static final int ipos_contentFont = 2131559095;
        public static final int ipos_contentRed = 2131559096;
        public static final int ipos_content_Font = 2131559097;
        public static final int ipos_content_text_1 = 2131559098;
        public static final int ipos_content_text_2 = 2131559099;
        public static final int ipos_content_text_3 = 2131559100;
        public static final int ipos_content_text_4 = 2131559101;
        public static final int ipos_content_text_5 = 2131559102;
        public static final int ipos_dialog = 2131559103;
        public static final int ipos_dialogStyle = 2131559104;
        public static final int ipos_dialogStyleNoAnimation = 2131559105;
        public static final int ipos_dialog_button = 2131559106;
        public static final int ipos_dialog_message = 2131559107;
        public static final int ipos_dialog_title = 2131559108;
        public static final int ipos_edit_text = 2131559109;
        public static final int ipos_getSms = 2131559110;
        public static final int ipos_hint_text_1 = 2131559111;
        public static final int ipos_item_order = 2131559112;
        public static final int ipos_item_text_1 = 2131559113;
        public static final int ipos_item_text_2 = 2131559114;
        public static final int ipos_item_yl_card_xe = 2131559115;
        public static final int ipos_list_item_text = 2131559116;
        public static final int ipos_moneyStyle = 2131559117;
        public static final int ipos_nameTitle = 2131559118;
        public static final int ipos_noAnimation = 2131559119;
        public static final int ipos_order_text_detail_1 = 2131559120;
        public static final int ipos_order_text_detail_2 = 2131559121;
        public static final int ipos_reset_edit_text = 2131559122;
        public static final int ipos_testProgressBarStyle = 2131559123;
        public static final int ipos_text_about_item = 2131559124;
        public static final int ipos_text_btn = 2131559125;
        public static final int ipos_text_in_gh_item = 2131559126;
        public static final int ipos_title_bar_text = 2131559127;
        public static final int ipos_title_text_1 = 2131559128;
        public static final int ipos_transTheme = 2131559129;
        public static final int ipos_uniprogressdialog = 2131559130;
        public static final int payeco_ckb_hintMsg1 = 2131559169;
        public static final int payeco_ckb_hintMsg2 = 2131559170;
        public static final int payeco_datepPickDialog = 2131559171;
        public static final int payeco_fullHeightDialog = 2131559172;
        public static final int payeco_keyboardButton = 2131559173;
        public static final int payeco_pluginNormalText = 2131559174;
        public static final int payeco_qunar_creditKeyboardDigitButton = 2131559175;
        public static final int WinDialog = 2131559027;
        public static final int pop_menu_animation = 2131559177;
        public static final int red_packet_cash_edit_style = 2131559201;
        public static final int red_packet_edit_style = 2131559202;
        public static final int red_packet_text_style = 2131559203;
        public static final int rp_common_dialog_style = 2131559208;
    }

    public static final class string {
        public static final int activity_main_header_get_detail = 2131364224;
        public static final int activity_main_header_tips = 2131364225;
        public static final int activity_not_support_yidong_user = 2131364226;
        public static final int activity_paper_detail;
        public static final int activity_paper_entrance = 2131364228;
        public static final int activity_paper_help;
        public static final int app_id = 2131364240;
        public static final int call_album;
        public static final int call_camera;
        public static final int call_camera_need_permission;
        public static final int dealing;
        public static final int dialog_btn_charge_cant;
        public static final int dialog_btn_charge_not_enough;
        public static final int dialog_btn_charge_succ;
        public static final int dialog_charge_content_cant;
        public static final int dialog_charge_content_not_enough;
        public static final int dialog_charge_content_succ;
        public static final int dialog_charge_title__cant;
        public static final int dialog_charge_title__succ;
        public static final int dialog_charge_title_not_enough;
        public static final int bad_network;
        public static final int bad_network_retry = 2131364261;
        public static final int fail_unknow;
        public static final int fail_tips_server;
        public static final int fail_tips_token;
        public static final int flow_not_enough;
        public static final int dialog_grab_info_tips;
        public static final int dialog_grab_info_tips_normal;
        public static final int dialog_grab_cash_info_tips;
        public static final int footer_view_bottom_tip = 2131364384;
        public static final int get_paper_1 = 2131364390;
        public static final int get_paper_2 = 2131364391;
        public static final int get_paper_3 = 2131364392;
        public static final int get_paper_4 = 2131364393;
        public static final int grab_detail_tips_done = 2131364397;
        public static final int grab_detail_tips_undone = 2131364398;
        public static final int gravity_center;
        public static final int gravity_left;
        public static final int gravity_right;
        public static final int help_manual;
        public static final int illegal_phone_num = 2131364413;
        public static final int ipos_account_is_mobile = 2131364420;
        public static final int ipos_account_login = 2131364421;
        public static final int ipos_account_pay = 2131364422;
        public static final int ipos_action_settings = 2131364423;
    }
}
