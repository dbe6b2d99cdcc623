package com.cmcc.sso.sdk;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int sso_color_dark_gray = 0x7f10040d;
        public static final int sso_color_light_gray = 0x7f10040e;
        public static final int sso_color_main_black = 0x7f10040f;
        public static final int sso_color_main_blue = 0x7f100410;
        public static final int sso_color_transparent = 0x7f100411;
        public static final int sso_color_white = 0x7f100412;

        private color() {
        }
    }

    public static final class drawable {
        public static final int sso_selector_keyboard_key_bg = 0x7f020bd7;
        public static final int sso_shape_secur_code = 0x7f020bd8;
        public static final int sso_shape_toast_bg = 0x7f020bd9;
        public static final int sso_shape_toast_bg_light = 0x7f020bda;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_sso_toast = 0x7f110f34;
        public static final int ll_sso_toast_root = 0x7f110f33;
        public static final int sso_edt_seccode_input = 0x7f110f29;
        public static final int sso_gv_keyboard = 0x7f110f24;
        public static final int sso_iv_seccode_close_icon = 0x7f110f26;
        public static final int sso_nums_keyboard = 0x7f110f25;
        public static final int sso_sec_code_set_success_btn = 0x7f110f32;
        public static final int sso_sec_code_set_success_line = 0x7f110f31;
        public static final int sso_sec_code_set_success_text = 0x7f110f30;
        public static final int sso_tv_forget_pwd = 0x7f110f2a;
        public static final int sso_tv_keyboard_keys = 0x7f110f23;
        public static final int sso_tv_pay1 = 0x7f110f2c;
        public static final int sso_tv_pay2 = 0x7f110f2d;
        public static final int sso_tv_pay3 = 0x7f110f2e;
        public static final int sso_tv_pay4 = 0x7f110f2f;
        public static final int sso_tv_safecode_login_user = 0x7f110f28;
        public static final int sso_tv_secur_code_title = 0x7f110f27;
        public static final int sso_tv_set_securitycode_tips = 0x7f110f2b;
        public static final int tv_sso_toast = 0x7f110f35;

        private id() {
        }
    }

    public static final class layout {
        public static final int sso_item_grid_keyboard_delete = 0x7f0403d3;
        public static final int sso_item_grid_keyboard_key = 0x7f0403d4;
        public static final int sso_layout_nums_keyboard = 0x7f0403d5;
        public static final int sso_layout_sec_code_manager = 0x7f0403d6;
        public static final int sso_layout_secur_code_edit = 0x7f0403d7;
        public static final int sso_layout_security_code_popwind = 0x7f0403d8;
        public static final int sso_layout_set_success_dialog = 0x7f0403d9;
        public static final int sso_layout_toast = 0x7f0403da;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int sso_icon_delete = 0x7f03001c;
        public static final int sso_secur_icon_back = 0x7f03001d;
        public static final int sso_toast_err_icon = 0x7f03001e;
        public static final int sso_toast_ok_icon = 0x7f03001f;
        public static final int sso_toast_warn_icon = 0x7f030020;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0a0099;
        public static final int sso_string_input_seccode_title = 0x7f0a0cf8;
        public static final int sso_string_net_system_exception = 0x7f0a0cf9;
        public static final int sso_string_operator_limited = 0x7f0a0cfa;
        public static final int sso_string_seccode_error = 0x7f0a0cfb;
        public static final int sso_string_seccode_manager_forget_pwd = 0x7f0a0cfc;
        public static final int sso_string_seccode_manager_login_username = 0x7f0a0cfd;
        public static final int sso_string_seccode_manager_tips = 0x7f0a0cfe;
        public static final int sso_string_seccode_set_success = 0x7f0a0cff;
        public static final int sso_string_seccode_success_confirm = 0x7f0a0d00;
        public static final int sso_string_seccode_valify_success = 0x7f0a0d01;
        public static final int sso_string_service_exception_retry = 0x7f0a0d02;
        public static final int sso_string_set_seccode_title = 0x7f0a0d03;

        private string() {
        }
    }

    public static final class style {
        public static final int sso_style_dialog = 0x7f0d0334;
        public static final int sso_style_security_code = 0x7f0d0335;
        public static final int sso_style_transparent = 0x7f0d0336;

        private style() {
        }
    }
}
