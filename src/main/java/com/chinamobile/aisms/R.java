package com.chinamobile.aisms;

public final class R
{
    private R()
    {
    }

    public static final class style {
        private style() {
        }

        public static final int smssdk_salary_left_text = 2131559218;
        public static final int smssdk_salary_right_text = 2131559219;
        public static final int sso_style_dialog = 2131559220;
        public static final int sso_style_security_code = 2131559221;
        public static final int sso_style_transparent = 2131559222;
    }

    public static final class string{
        private string() {
        }
        public static final int app_name = 2131361945;
        public static final int sso_string_input_seccode_title = 2131365112;
        public static final int sso_string_net_system_exception = 2131365113;
        public static final int sso_string_operator_limited = 2131365114;
        public static final int sso_string_seccode_error = 2131365115;
        public static final int sso_string_seccode_manager_forget_pwd = 2131365116;
        public static final int sso_string_seccode_manager_login_username = 2131365117;
        public static final int sso_string_seccode_manager_tips = 2131365118;
        public static final int sso_string_seccode_set_success = 2131365119;
        public static final int sso_string_seccode_success_confirm = 2131365120;
        public static final int sso_string_seccode_valify_success = 2131365121;
        public static final int sso_string_service_exception_retry = 2131365122;
        public static final int sso_string_set_seccode_title = 2131365123;
    }

    public static final class mipmap{
        private mipmap() {
        }

        public static final int sso_icon_delete = 2130903068;
        public static final int sso_secur_icon_back = 2130903069;
        public static final int sso_toast_err_icon = 2130903070;
        public static final int sso_toast_ok_icon = 2130903071;
        public static final int sso_toast_warn_icon = 2130903072;
    }

    public static final class layout{
        private layout() {
        }
        public static final int sms_bottom_menu_view = 2130969541;
        public static final int sms_item_sub_bottom_menu = 2130969542;
        public static final int sms_item_sub_bottom_menu_null = 2130969543;
        public static final int sms_item_sub_port_view = 2130969544;
        public static final int sms_mp_menu_horizontal_divider = 2130969545;
        public static final int sms_mp_menu_item = 2130969546;
        public static final int sms_mp_menu_popup_divider = 2130969547;
        public static final int sms_mp_menu_top_divider = 2130969548;
        public static final int sms_mp_sub_menu_view = 2130969549;
        public static final int sms_mp_sub_popup_item = 2130969550;
        public static final int sms_popwindow_sub_bottom_menu = 2130969551;
        public static final int smssdk_view_toplayout = 2130969552;
        public static final int sso_item_grid_keyboard_delete = 2130969555;
        public static final int sso_item_grid_keyboard_key = 2130969556;
        public static final int sso_layout_nums_keyboard = 2130969557;
        public static final int sso_layout_sec_code_manager = 2130969558;
        public static final int sso_layout_secur_code_edit = 2130969559;
        public static final int sso_layout_set_success_dialog = 2130969561;
        public static final int sso_layout_toast = 2130969562;
    }

    public static final class id{
        private id() {
        }

        public static final int bottom_view = 2131824393;
        public static final int btn_port_close = 2131824411;
        public static final int imageview_port_logo = 2131824407;
        public static final int iv_arrow = 2131823070;
        public static final int iv_mark = 2131824404;
        public static final int iv_sso_toast = 2131824436;
        public static final int ll_mp_popup_border = 2131824402;
        public static final int ll_mp_popup_menu = 2131824403;
        public static final int ll_sso_toast_root = 2131824435;
        public static final int mp_horizontal_divier = 2131824398;
        public static final int mp_vertical_divider = 2131824401;
        public static final int rl_mp_menu_item = 2131824399;
        public static final int sms_dialog_top_layout = 2131824406;
        public static final int sms_item_sub_port_layout = 2131824395;
        public static final int sms_original_text = 2131820600;
        public static final int sso_edt_seccode_input = 2131824425;
        public static final int sso_gv_keyboard = 2131824420;
        public static final int sso_iv_seccode_close_icon = 2131824422;
        public static final int sso_nums_keyboard = 2131824421;
        public static final int sso_sec_code_set_success_btn = 2131824434;
        public static final int sso_sec_code_set_success_line = 2131824433;
        public static final int sso_sec_code_set_success_text = 2131824432;
        public static final int sso_tv_forget_pwd = 2131824426;
        public static final int sso_tv_keyboard_keys = 2131824419;
        public static final int sso_tv_pay1 = 2131824428;
        public static final int sso_tv_pay2 = 2131824429;
        public static final int sso_tv_pay3 = 2131824430;
        public static final int sso_tv_pay4 = 2131824431;
        public static final int sso_tv_safecode_login_user = 2131824424;
        public static final int sso_tv_secur_code_title = 2131824423;
        public static final int sso_tv_set_securitycode_tips = 2131824427;
        public static final int tag_adsLayout = 2131820615;
        public static final int tag_first = 2131820616;
        public static final int tag_second = 2131820617;
        public static final int textview_port = 2131824409;
        public static final int textview_port_name = 2131824408;
        public static final int textview_port_time = 2131824410;
        public static final int tv_menu = 2131824394;
        public static final int tv_mp_menu_item = 2131824400;
        public static final int tv_mp_sub_pop_item = 2131824405;
        public static final int tv_sso_toast = 2131824437;
        public static final int tv_sub_port_left = 2131824396;
        public static final int tv_sub_port_right = 2131824397;
    }

    public static final class drawable{
        private drawable() {
        }

        public static final int sms_139_circle_bg = 2130840448;
        public static final int sms_139_sms_bg = 2130840449;
        public static final int sms_139_sms_more = 2130840450;
        public static final int sms_bottom_menu_sub_btn_default = 2130840451;
        public static final int sms_bottom_menu_sub_btn_pressed = 2130840452;
        public static final int sms_card_bk = 2130840453;
        public static final int sms_divider_bg_1 = 2130840454;
        public static final int sms_loading_fail = 2130840456;
        public static final int sms_mp_menu_bg = 2130840457;
        public static final int sms_mp_popup_border = 2130840458;
        public static final int sms_pop_bg = 2130840459;
        public static final int sms_rcs_loading = 2130840460;
        public static final int sms_rcs_loading_fail = 2130840461;
        public static final int sms_selector_bottom_menu_btn = 2130840463;
        public static final int sms_selector_bottom_menu_sub_btn = 2130840464;
        public static final int sms_selector_bottom_sub_menu_item = 2130840465;
        public static final int sms_sub_port_bg = 2130840466;
        public static final int sms_sub_port_serial_num_bg = 2130840467;
        public static final int smsdk_icon_money = 2130840468;
        public static final int smssdk_139_btn_bk = 2130840469;
        public static final int smssdk_139_dot_line = 2130840470;
        public static final int smssdk_139_expand_btn_bk = 2130840471;
        public static final int smssdk_arraw_down = 2130840472;
        public static final int smssdk_arraw_up = 2130840473;
        public static final int smssdk_arrowd = 2130840474;
        public static final int smssdk_avatar_default = 2130840475;
        public static final int smssdk_btn_expand = 2130840476;
        public static final int smssdk_btn_shrink = 2130840477;
        public static final int smssdk_card_bottom = 2130840478;
        public static final int smssdk_card_content_bottom = 2130840479;
        public static final int smssdk_card_content_top = 2130840480;
        public static final int smssdk_card_top = 2130840481;
        public static final int smssdk_company_default_logo = 2130840482;
        public static final int smssdk_company_frist_chart1 = 2130840483;
        public static final int smssdk_dash_line = 2130840484;
        public static final int smssdk_fly_bottom = 2130840485;
        public static final int smssdk_fly_mid_icon = 2130840486;
        public static final int smssdk_fly_top = 2130840487;
        public static final int smssdk_htxl_arrowd = 2130840488;
        public static final int smssdk_htxl_card_bk = 2130840489;
        public static final int smssdk_htxl_card_bk1 = 2130840490;
        public static final int smssdk_icon_139bk = 2130840491;
        public static final int smssdk_icon_bank_card = 2130840492;
        public static final int smssdk_icon_calendar = 2130840493;
        public static final int smssdk_icon_close = 2130840494;
        public static final int smssdk_icon_deal = 2130840495;
        public static final int smssdk_icon_email = 2130840496;
        public static final int smssdk_icon_ems = 2130840497;
        public static final int smssdk_icon_fly = 2130840498;
        public static final int smssdk_icon_hotel = 2130840499;
        public static final int smssdk_icon_login = 2130840500;
        public static final int smssdk_icon_money = 2130840501;
        public static final int smssdk_icon_normal = 2130840502;
        public static final int smssdk_icon_pic = 2130840503;
        public static final int smssdk_icon_rate = 2130840504;
        public static final int smssdk_icon_right = 2130840505;
        public static final int smssdk_icon_train = 2130840506;
        public static final int smssdk_icon_verification = 2130840507;
        public static final int smssdk_mail139_bill_button_off = 2130840508;
        public static final int smssdk_mms_card = 2130840509;
        public static final int smssdk_mms_loading_default = 2130840510;
        public static final int smssdk_mms_loading_fail = 2130840511;
        public static final int smssdk_mms_part_play_icon = 2130840512;
        public static final int smssdk_mp_menu_icon = 2130840513;
        public static final int smssdk_mp_menu_mark = 2130840514;
        public static final int smssdk_open_mail = 2130840515;
        public static final int smssdk_play_buton = 2130840516;
        public static final int smssdk_rate_total_bk = 2130840517;
        public static final int smssdk_rate_use_bk = 2130840518;
        public static final int smssdk_salary_interval_line = 2130840519;
        public static final int smssdk_seat = 2130840520;
        public static final int smssdk_train_bottom = 2130840521;
        public static final int smssdk_train_bottom_left = 2130840522;
        public static final int smssdk_train_bottom_right = 2130840523;
        public static final int smssdk_train_mid_icon = 2130840524;
        public static final int smssdk_train_top = 2130840525;
        public static final int smssdk_train_way = 2130840526;
        public static final int sso_selector_keyboard_key_bg = 2130840535;
        public static final int sso_shape_secur_code = 2130840536;
        public static final int sso_shape_toast_bg = 2130840537;
        public static final int sso_shape_toast_bg_light = 2130840538;
    }

    public static final class dimen{
        private dimen() {
        }

        public static final int smssdk_text_10sp = 2131493738;
        public static final int smssdk_text_11sp = 2131493739;
        public static final int smssdk_text_12dp = 2131493740;
        public static final int smssdk_text_12sp = 2131493741;
        public static final int smssdk_text_13dp = 2131493742;
        public static final int smssdk_text_13sp = 2131493743;
        public static final int smssdk_text_14dp = 2131493744;
        public static final int smssdk_text_14sp = 2131493745;
        public static final int smssdk_text_15dp = 2131493746;
        public static final int smssdk_text_15sp = 2131493747;
        public static final int smssdk_text_16dp = 2131493748;
        public static final int smssdk_text_16sp = 2131493749;
        public static final int smssdk_text_18dp = 2131493750;
        public static final int smssdk_text_18sp = 2131493751;
        public static final int smssdk_text_20dp = 2131493752;
        public static final int smssdk_text_20sp = 2131493753;
        public static final int smssdk_text_26dp = 2131493754;
        public static final int smssdk_text_26sp = 2131493755;
        public static final int smssdk_text_30dp = 2131493756;
        public static final int smssdk_text_30sp = 2131493757;
        public static final int smssdk_text_34dp = 2131493758;
        public static final int smssdk_text_34sp = 2131493759;
        public static final int smssdk_text_36dp = 2131493760;
        public static final int smssdk_text_36sp = 2131493761;
    }

    public static final class color{
        private color() {
        }

        public static final int smssdk_font_1 = 2131756040;
        public static final int smssdk_font_2 = 2131756041;
        public static final int smssdk_font_3 = 2131756042;
        public static final int smssdk_font_4 = 2131756043;
        public static final int smssdk_line = 2131756044;
        public static final int sso_color_dark_gray = 2131756045;
        public static final int sso_color_light_gray = 2131756046;
        public static final int sso_color_main_black = 2131756047;
        public static final int sso_color_main_blue = 2131756048;
        public static final int sso_color_transparent = 2131756049;
        public static final int sso_color_white = 2131756050;
    }

    public static final class anim{
        private anim() {
        }
        public static final int smssdk_transfer_pophidden_anim_1 = 2131034217;
        public static final int smssdk_transfer_popshow_anim_1 = 2131034218;
    }
}
