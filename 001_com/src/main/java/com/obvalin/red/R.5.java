package com.obvalin.red;

public final class R {
    public static final class id {

        public static final int ipos_jc_webview = 2131822334;
        public static final int ipos_myWebViewProgressBar = 2131822333;
        public static final int ipos_title = 2131822336;
        public static final int ipos_paymentchoose_return = 2131822338;
        public static final int ipos_string_view = 2131822412;
        public static final int ipos_listViewPayType = 2131822413;
        public static final int ipos_real_name = 2131822422;
        public static final int ipos_save_cardNum = 2131822344;
        public static final int ipos_otherBanck = 2131822346;
        public static final int ipos_paymentChoose_other_accout = 2131822417;
        public static final int ipos_paymentChoose_accout = 2131822415;
        public static final int ipos_paymentChoose_account_btn = 2131822416;
        public static final int ipos_textView = 2131822433;
        public static final int ipos_kjbank_list_listview = 2131822380;
        public static final int ipos_inputKjCardInfo_explainExpdt_btn = 2131822431;
        public static final int ipos_inputKjCardInfo_signExpdt = 2131822430;
        public static final int ipos_input_paynum = 2131822521;
        public static final int ipos_inputkjCardInfo_cardName = 2131822526;
        public static final int ipos_inputKjCardInfo_return = 2131822524;
        public static final int ipos_inputKjCardInfo_id = 2131822529;
        public static final int ipos_inputKjCardInfo_idCard = 2131822530;
        public static final int ipos_inputKjCardInfo_phone_btn = 2131822534;
        public static final int ipos_inputKjCardInfo_phone = 2131822532;
        public static final int ipos_inputKjCardInfo_shengShi = 2131822536;
        public static final int ipos_inputKjCardInfo_expdtll_view = 2131822528;


        public static final int ipos_linearLayoutContent = 2131823058;
        public static final int ipos_layout_text_payname_details = 2131822487;
        public static final int ipos_layout_view_change_payment = 2131822408;
        public static final int ipos_showbankNoLast = 2131822985;
        public static final int ipos_showbankImg = 2131822978;
        public static final int ipos_layout_view_details_payment = 2131822482;
        public static final int ipos_ll_popup = 2131822988;
        public static final int ipos_showbankType = 2131822984;
        public static final int ipos_item_popupwindows_camera = 2131822989;
        public static final int ipos_tv_pass1 = 2131823022;
        public static final int ipos_text_title_pwd = 2131823021;
        public static final int ipos_item_popupwindows_Photo = 2131822990;

        public static final int ipos_paymethod_btn = 2131822763;
        public static final int ipos_register_title = 2131822800;
        public static final int ipos_pay_back_confrim_btn = 2131822714;

        // 数字键盘
        public static final int ipos_keyboard_cancel = 2131823005;
        public static final int ipos_keyboard = 2131823004;
        public static final int ipos_keyboard_view = 2131823006;
        public static final int ipos_rl = 2131823003;
        public static final int ipos_key_1 = 2131823007;
        public static final int ipos_key_2 = 2131823008;
        public static final int ipos_key_3 = 2131823009;
        public static final int ipos_key_4 = 2131823010;
        public static final int ipos_key_5 = 2131823011;
        public static final int ipos_key_6 = 2131823012;
        public static final int ipos_key_7 = 2131823013;
        public static final int ipos_key_8 = 2131823014;
        public static final int ipos_key_9 = 2131823015;
        public static final int ipos_key_null = 2131823016;
        public static final int ipos_key_0 = 2131823017;
        public static final int ipos_key_del = 2131823018;
        public static final int ipos_noCanuseStr = 2131822986;
        public static final int ipos_paymentGetsms_return = 2131822679;
        public static final int ipos_re_title = 2131823055;
        public static final int ipos_paySuccess__icon = 2131822760;
        public static final int ipos_paySuccess_message = 2131822761;
        public static final int ipos_payment_canUse = 2131822717;
        public static final int ipos_reset_condition_answer = 2131822843;
        public static final int ipos_tickets_info = 2131822658;
        public static final int ipos_toLogin = 2131822729;
        public static final int ipos_suggestion = 2131822995;
        public static final int ipos_progressdialog_text = 2131822966;
        public static final int ipos_refresh_btn = 2131822960;
        public static final int ipos_toSmsPort = 2131822963;
        public static final int ipos_setpwdqus_a_c = 2131822893;
        public static final int ipos_pwdqus_a = 2131822895;
        public static final int ipos_pwdqus = 2131822894;
        public static final int ipos_spinner_provinces = 2131822897;
        public static final int ipos_spinner_city = 2131822899;
        public static final int ipos_month_pv = 2131822928;
        public static final int ipos_pro_amt = 2131822941;
        public static final int ipos_rLContent = 2131822933;

        public static final int ipos_tickets_title = 2131822657;
        public static final int ipos_tickets_pay_btn = 2131822667;
        public static final int ipos_tickets_confrim_btn = 2131822668;
        public static final int ipos_pay_back_title = 2131822707;
        public static final int ipos_pay_back_orders_content = 2131822708;
        public static final int ipos_pay_back_orders_info = 2131822709;
        public static final int ipos_pay_back_payIco = 2131822710;
        public static final int ipos_pay_back_payBackResult = 2131822711;
        public static final int ipos_pay_back_payAmout = 2131822712;
        public static final int ipos_pay_back_accountAmout = 2131822713;
        public static final int ipos_payment_tips = 2131822720;
        public static final int ipos_payment_orders_content = 2131822733;
        public static final int ipos_pwdqus1 = 2131823052;
        public static final int ipos_pwdqus2 = 2131823053;
        public static final int ipos_pwdqus3 = 2131823054;

        public static final int ipos_inputkjCardInfo_cardName_from_minimum = 2131822563;
        public static final int ipos_inputKjCardInfo_expdtll_from_minimum = 2131822567;
        public static final int ipos_inputKjCardInfo_signExpdt_from_minimum = 2131822569;
        public static final int ipos_inputKjCardInfo_explainExpdt_btn_from_minimum = 2131822568;
        public static final int ipos_inputKjCardInfo_id_from_minimum = 2131822572;
        public static final int ipos_inputKjCardInfo_idCard_from_minimum = 2131822573;
        public static final int ipos_inputKjCardInfo_phone_from_minimum = 2131822576;
        public static final int ipos_inputKjCardInfo_phone_btn_from_minimum = 2131822577;
        public static final int ipos_inputKjCardInfo_mobile_from_minimum = 2131822578;
        public static final int ipos_inputKjCardInfo_shengShi_from_minimum = 2131822581;
        public static final int ipos_inputKjCardInfo_mobile = 2131822533;
        public static final int ipos_inputKjCardInfo_nextBtn_from_minimum = 2131822602;
        public static final int ipos_paymethod_mianmi_tips = 2131822368;
        public static final int ipos_paymethod_mianmi_protocol = 2131822458;

        public static final int ipos_minimum_verificationTips_text = 2131822699;
        public static final int ipos_minimumPayment_titleText = 2131822715;
        public static final int ipos_pwd_wrong = 2131822726;

        public static final int ipos_paymethod_orders_content = 2131822765;
        public static final int ipos_paymethod_title = 2131822762;
        public static final int ipos_registerGetsms_phoneTips_text = 2131822682;

        public static final int ipos_register_orders_info = 2131822802;
        public static final int ipos_register_set_loginPSW = 2131822805;
        public static final int ipos_register_check_pass = 2131822806;
        public static final int ipos_register_confrim_btn = 2131822811;
        public static final int ipos_register_getsms_edit = 2131822813;

        public static final int ipos_registerGetsms_verificationTips_text = 2131822816;

        public static final int ipos_paymethod_orders_info = 2131822363;


        public static final int ipos_reset_by_sms_shopName = 2131822821;
        public static final int ipos_reset_tips = 2131822845;
        public static final int ipos_reset_condition_question = 2131822841;
        public static final int ipos_reset_getMessage_btn = 2131822840;
        public static final int ipos_reset_psw_confrim_btn = 2131822854;
        public static final int ipos_reset_SMSMessage_edit = 2131822839;
        public static final int ipos_reset_condition_smscode = 2131822838;
        public static final int ipos_reset_condition_spinner = 2131822837;
        public static final int ipos_reset_condition_tips = 2131822836;
        public static final int ipos_reset_condition_mobile = 2131822834;
        public static final int ipos_reset_psw_relativeLayout = 2131822852;

        public static final int ipos_signed_kj_sms_edit = 2131822515;
        public static final int ipos_signed_kj_confrim_getsms = 2131822516;
        public static final int ipos_signed_kj_title = 2131822507;
        public static final int ipos_paymentGetsms_verificationTips_text = 2131822753;

        public static final int ipos_register_pswVisible_from_minimum = 2131822585;
        public static final int ipos_input_pwd_view_from_minimum = 2131822584;
        public static final int ipos_input_verify_code_edit = 2131822961;
        public static final int ipos_reset_psw_title = 2131822846;
        public static final int ipos_reset_psw_newPSW = 2131822850;
        public static final int ipos_reset_psw_checkBoxNoPasswordsTrigger = 2131822853;

        public static final int ipos_reset_psw_confrimPSW = 2131822851;
        public static final int ipos_reset_condition_title = 2131822831;

        public static final int ipos_layout_pay_amount_details_payment = 2131822490;
        public static final int ipos_text_pay_amount_details_payment = 2131822486;
        public static final int ipos_text_payname_details_payment = 2131822488;
        public static final int ipos_layout_ticket_details_payment = 2131822493;
        public static final int ipos_text_ticket_amount_details_payment = 2131822495;

        public static final int ipos_text_order_details_payment = 2131822489;

        public static final int ipos_text_payway_details_payment = 2131822491;
        public static final int ipos_text_title_choose_payway = 2131822419;
        public static final int ipos_listViewTickets = 2131822669;

        public static final int ipos_inputuserinfo_next = 2131822605;
        public static final int ipos_layout_view_input_user_info = 2131822558;

        public static final int ipos_linearLayoutReplenishment = 2131822784;

        public static final int ipos_pin_container = 2131823040;

        public static final int ipos_relativeLayoutAccount = 2131822776;
        public static final int ipos_textViewPayAmt = 2131822768;
        public static final int ipos_textViewCouponPayAmt = 2131822774;
        public static final int ipos_textViewOrderNo = 2131822770;
        public static final int ipos_textViewCouponTotalAmt = 2131822775;
        public static final int ipos_relativeLayoutCoupon = 2131822773;
        public static final int ipos_paymethod_Account_info = 2131822771;
        public static final int ipos_paymethod_Account_mobile = 2131822772;
        public static final int ipos_paymethod_Account_balancePay = 2131822777;
        public static final int ipos_relativeLayoutHejubao = 2131822780;
        public static final int ipos_relativeLayoutBank = 2131822786;
        public static final int ipos_textViewMianmiTips = 2131822799;
        public static final int ipos_paymethod_mianmi_check = 2131822797;

        public static final int ipos_payment_Choose_other_accout = 2131822742;

        public static final int ipos_register_check_pass_hb = 2131822809;
        public static final int ipos_register_pswVisible = 2131822540;

        public static final int ipos_payment_Choose_iccidmobile = 2131822741;
        public static final int ipos_payment_Choose_card = 2131822746;

        public static final int ipos_tv_forgetPwd = 2131823033;

        public static final int ipos_layout_title_pwd = 2131823019;

        public static final int ipos_tv_pass2 = 2131823023;

        public static final int ipos_layout_keyboard = 2131822970;
        public static final int ipos_text_hint_pwd = 2131823029;

        public static final int ipos_list_kj_bankName = 2131823036;
        public static final int ipos_list_kj_bankBlind = 2131823037;
        public static final int ipos_list_kj_img = 2131823038;
        public static final int ipos_list_kj_card_type = 2131823039;

        public static final int ipos_layout_btn_ll = 2131822365;
        public static final int ipos_paymethod_orderNo_tips = 2131822769;
        public static final int ipos_textViewshowbanknamme = 2131822976;
        public static final int ipos_text_title_details_payment = 2131822484;

        public static final int ipos_showbanknamme = 2131822980;
        public static final int ipos_showbanknamme_ll = 2131822975;
        public static final int ipos_showbanklistType = 2131822977;
        public static final int ipos_relativieLayoutPaymentItem = 2131822979;
        public static final int ipos_layout_bankinfo_textview = 2131822982;
        public static final int ipos_textViewPaymentType = 2131822983;

        public static final int ipos_inputKjCardInfo_nextBtn = 2131822552;
        public static final int ipos_inputKjCardInfo_return_from_minimum = 2131822560;
        public static final int ipos_input_pwd_view = 2131822539;
        public static final int ipos_input_sms_keybord = 2131822700;
        public static final int ipos_item_popupwindows_cancel = 2131822991;
        public static final int ipos_layout_girdview_keybord = 2131823030;
        public static final int ipos_layout_view_sms_bankcard = 2131822692;
        public static final int ipos_linear_pass = 2131823031;
        public static final int ipos_login_SMSMessage_edit = 2131822689;
        public static final int ipos_login_confrim_btn = 2131822691;
        public static final int ipos_login_getMessage_btn = 2131822690;
        public static final int ipos_login_mobile_edit = 2131822703;
        public static final int ipos_login_orders_content = 2131822680;
        public static final int ipos_login_orders_info = 2131822681;
        public static final int ipos_login_payPSW_edit = 2131822704;
        public static final int ipos_login_shopName = 2131822688;
        public static final int ipos_login_title = 2131822687;
        public static final int ipos_notice_bg = 2131823048;
        public static final int ipos_notice_cancel = 2131823050;
        public static final int ipos_notice_content = 2131823051;
        public static final int ipos_notice_view = 2131823049;
        public static final int ipos_other_account_payment = 2131822921;
        public static final int ipos_paycard_rskrt_text = 2131822788;
        public static final int ipos_paymentChoose_card = 2131822919;
        public static final int ipos_paymentGetsms_phoneTips_text = 2131822749;
        public static final int ipos_payment_Choose_mobile = 2131822740;
        public static final int ipos_payment_accountPay_re = 2131822723;
        public static final int ipos_payment_addTips = 2131822727;
        public static final int ipos_payment_authentication_faild = 2131822739;
        public static final int ipos_payment_change = 2131822695;
        public static final int ipos_payment_choose_orderNo = 2131822738;
        public static final int ipos_payment_choose_payAmout = 2131822737;
        public static final int ipos_payment_choose_shopName = 2131822736;
        public static final int ipos_payment_choose_title = 2131822732;
        public static final int ipos_payment_confrim_getsms = 2131822751;
        public static final int ipos_payment_determin = 2131822728;
        public static final int ipos_payment_forgetpwd = 2131823047;
        public static final int ipos_payment_getsms_determin = 2131822752;
        public static final int ipos_payment_getsms_edit = 2131822750;
        public static final int ipos_payment_includepwd = 2131822718;
        public static final int ipos_payment_monetary = 2131822716;
        public static final int ipos_payment_orders_header = 2131822735;
        public static final int ipos_payment_orders_info = 2131822734;
        public static final int ipos_payment_payType = 2131822722;
        public static final int ipos_payment_pwd = 2131822719;
        public static final int ipos_payment_return = 2131822694;
        public static final int ipos_payment_text_other = 2131822743;
        public static final int ipos_payment_title = 2131822693;
        public static final int ipos_payment_type_re = 2131822721;
        public static final int ipos_paymentchoose_payAmout = 2131822414;
        public static final int ipos_paymethod_Account_balance = 2131822778;
        public static final int ipos_paymethod_Account_replenishment = 2131822785;
        public static final int ipos_paymethod_Hejubao_balance = 2131822782;
        public static final int ipos_paymethod_Hejubao_balancePay = 2131822781;
        public static final int ipos_paymethod_bankCard = 2131822787;
        public static final int ipos_paymethod_passWord = 2131822793;
        public static final int ipos_paymethod_payAmt_tips = 2131822767;
        public static final int ipos_paymethod_shopName = 2131822766;
        public static final int ipos_paymethod_text = 2131822794;
        public static final int ipos_pwd_view = 2131822523;
        public static final int ipos_register_getMessage_btn = 2131822814;
        public static final int ipos_register_getsms_determin = 2131822815;
        public static final int ipos_register_mobileNo = 2131822804;
        public static final int ipos_register_orders_content = 2131822801;
        public static final int ipos_register_return = 2131822702;
        public static final int ipos_register_set_payPSW = 2131822808;
        public static final int ipos_relativeLayoutBankCard = 2131822789;
        public static final int ipos_relativeLayoutGotoReg = 2131822744;
        public static final int ipos_relativeLayoutPayPasswords = 2131822792;
        public static final int ipos_relativeLayoutUserNp = 2131822795;
        public static final int ipos_report_content = 2131822818;
        public static final int ipos_reset_by_sms_answer = 2131822829;
        public static final int ipos_reset_by_sms_orders_info = 2131822822;
        public static final int ipos_reset_by_sms_ques = 2131822828;
        public static final int ipos_reset_by_sms_question = 2131822827;
        public static final int ipos_reset_by_sms_smscode = 2131822823;
        public static final int ipos_reset_by_sms_title = 2131822820;
        public static final int ipos_reset_condition_confrim_btn = 2131822844;
        public static final int ipos_reset_condition_orders_info = 2131822832;
        public static final int ipos_reset_condition_ques = 2131822842;
        public static final int ipos_reset_condition_relativeLayout = 2131822835;
        public static final int ipos_reset_condition_shopName = 2131822833;
        public static final int ipos_reset_psw_Name = 2131822848;
        public static final int ipos_reset_psw_orders_info = 2131822849;
        public static final int ipos_reset_psw_return = 2131822847;
        public static final int ipos_signed_kj_bankName = 2131822512;
        public static final int ipos_signed_kj_bankNo = 2131822513;
        public static final int ipos_signed_kj_banktype = 2131822510;
        public static final int ipos_signed_kj_confrim_pay = 2131822517;
        public static final int ipos_signed_kj_orderInfo = 2131822514;
        public static final int ipos_signed_kj_orders_content = 2131822508;
        public static final int ipos_signed_kj_orders_info = 2131822509;
        public static final int ipos_signed_kj_payAmout = 2131822511;
        public static final int ipos_signing_credit_CVV2 = 2131822621;
        public static final int ipos_signing_credit_bankName = 2131822616;
        public static final int ipos_signing_credit_bankNo = 2131822617;
        public static final int ipos_signing_credit_btn_cvv2 = 2131822623;
        public static final int ipos_signing_credit_btn_validity = 2131822622;
        public static final int ipos_signing_credit_checkProtal = 2131822628;
        public static final int ipos_signing_credit_confrim_getmessage = 2131822627;
        public static final int ipos_signing_credit_confrim_pay = 2131822630;
        public static final int ipos_signing_credit_id = 2131822625;
        public static final int ipos_signing_credit_orderInfo = 2131822618;
        public static final int ipos_signing_credit_orders_content = 2131822612;
        public static final int ipos_signing_credit_orders_info = 2131822613;
        public static final int ipos_signing_credit_payAmout = 2131822615;
        public static final int ipos_signing_credit_realname = 2131822624;
        public static final int ipos_signing_credit_shopName = 2131822614;
        public static final int ipos_signing_credit_sms_edit = 2131822626;
        public static final int ipos_signing_credit_spinner_month = 2131822619;
        public static final int ipos_signing_credit_spinner_year = 2131822620;
        public static final int ipos_signing_credit_title = 2131822611;
        public static final int ipos_signing_credit_viewProtal = 2131822629;
        public static final int ipos_signing_debit_bankName = 2131822636;
        public static final int ipos_signing_debit_bankNo = 2131822637;
        public static final int ipos_signing_debit_checkProtal = 2131822643;
        public static final int ipos_signing_debit_confrim_getsms = 2131822642;
        public static final int ipos_signing_debit_confrim_pay = 2131822645;
        public static final int ipos_signing_debit_id = 2131822640;
        public static final int ipos_signing_debit_orderInfo = 2131822638;
        public static final int ipos_signing_debit_orders_content = 2131822632;
        public static final int ipos_signing_debit_orders_info = 2131822633;
        public static final int ipos_signing_debit_payAmout = 2131822635;
        public static final int ipos_signing_debit_realname = 2131822639;
        public static final int ipos_signing_debit_sms_edit = 2131822641;
        public static final int ipos_signing_debit_title = 2131822631;
        public static final int ipos_signing_debit_type = 2131822634;
        public static final int ipos_signing_debit_viewProtal = 2131822644;
        public static final int ipos_submit = 2131822817;
        public static final int ipos_textViewChangePasswords = 2131822705;
        public static final int ipos_textViewGotoReg = 2131822745;
        public static final int ipos_textViewPasswordsTips = 2131822791;
        public static final int ipos_textViewRegiestAccount = 2131822706;
        public static final int ipos_textViewTips = 2131822696;
        public static final int ipos_text_forgetPwd_pwd = 2131823028;
        public static final int ipos_ticket_sel_item_check = 2131823059;
        public static final int ipos_ticket_sel_item_info = 2131823061;
        public static final int ipos_ticket_sel_item_name = 2131823060;
        public static final int ipos_ticket_sel_item_vialday = 2131823062;
        public static final int ipos_tv_account = 2131822920;
        public static final int ipos_tv_hint = 2131823034;

    }

}
