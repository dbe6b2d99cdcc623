package com.obvalin.red;

public final class R {

	public static final class id {
		public static final int webview = 2131820638;
		public static final int scrollview = 2131820546;
		public static final int layout_right = 2131820850;
		public static final int layout_container = 2131821936;

		public static final int id_stickynavlayout_indicator = 2131820572;
		public static final int id_stickynavlayout_innerscrollview = 2131820573;
		public static final int id_stickynavlayout_viewpager = 2131820575;

		public static final int ipos_tx1 = 2131822903;
		public static final int ipos_tx2 = 2131822905;
		public static final int ipos_tx3 = 2131822907;
		public static final int ipos_upload_tips               = 2131822901;
		public static final int ipos_upload_complete          = 2131822902;
		
		public static final int ipos_wcym_webview = 2131822909;
		public static final int ipos_webview = 2131822911;
		public static final int ipos_tv_pass6 = 2131823027;
		public static final int ipos_tv_pass3 = 2131823024;
		public static final int ipos_tv_pass4 = 2131823025;
		public static final int ipos_tv_pass5 = 2131823026;
		public static final int ipos_verify_img = 2131822959;
		public static final int ipos_user_input_pwd_view_from_minimum = 2131822582;
		public static final int ipos_user_input_pwd_edit_from_minimum = 2131822583;
		public static final int ipos_user_input_pwd_edit = 2131822538;
		public static final int ipos_user_input_pwd_view = 2131822537;
		public static final int ipos_year_pv = 2131822929;
		public static final int ipos_upgrade_province = 2131822757;
		public static final int ipos_upgrade_province_rl = 2131822756;
		public static final int ipos_upgrade_return = 2131822754;
		public static final int ipos_upgrade_choose_provll = 2131822896;
		public static final int ipos_upgrade_choose_cityll = 2131822898;
		public static final int ipos_uploadsms_return = 2131822957;
		public static final int ipos_upload_sms_dropdown_text = 2131822965;
		public static final int ipos_userid     	          = 2131822604;
		public static final int ipos_username     	          = 2131822603;
		public static final int ipos_userInfo     	          = 2131822356;
		
		
		public static final int rule1 = 2131824175;

		// 支付易 start
		public static final int payeco_dia_title = 2131823927;
		public static final int payeco_dia_content = 2131823929;
		public static final int payeco_dialog_topline = 2131823928;
		public static final int payeco_dia_text = 2131823930;
		public static final int payeco_dia_onebtn_lay = 2131823931;
		public static final int payeco_dia_onebtn = 2131823932;
		public static final int payeco_dia_twobtn_lay = 2131823933;
		public static final int payeco_dia_ok = 2131823934;
		public static final int payeco_dia_cancel = 2131823935;
		
		public static final int payeco_waitHttpResDialog = 2131823936;
		public static final int payeco_loading_img = 2131823937;
		public static final int payeco_loading_text = 2131823938;
		
		public static final int payeco_inputMsg = 2131823939;
		public static final int payeco_quick_alert_closeBtn = 2131823941;
		public static final int payeco_ckb_firstLine = 2131823940;
		public static final int payeco_ckb_fourLine = 2131823942;
		public static final int payeco_alert_ok = 2131823943;
		public static final int payeco_alert_reset = 2131823944;
		public static final int payeco_ckb_layout = 2131823946;
		public static final int payeco_ckb_ = 2131823947;
		public static final int payeco_ckb_closeBtn = 2131823948;
		public static final int payeco_ckb_captLine = 2131823949;
		public static final int payeco_ckb_captTxt = 2131823950;
		public static final int payeco_ckb_captchas = 2131823951;
		public static final int payeco_ckn_getCapt = 2131823952;
		public static final int payeco_ckb_secLine = 2131823955;
		public static final int payeco_ckb_bankMsg1 = 2131823953;
		public static final int payeco_ckb_bankMsg2 = 2131823954;
		public static final int payeco_ckb_validit = 2131823956;
		public static final int payeco_ckb_validitTxt = 2131823957;
		public static final int payeco_ckb_thrLine = 2131823959;
		public static final int payeco_ckb_arrow = 2131823958;
		public static final int payeco_ckb_cvv = 2131823960;
		public static final int payeco_ckb_cvvEdit = 2131823961;
		public static final int payeco_ckb_clearBtn = 2131823962;
		public static final int payeco_ckb_payBtn = 2131823963;
		public static final int payeco_diglayout = 2131823964;
		public static final int payeco_ckb_digtBtnLayout = 2131823965;
		public static final int payeco_ckb_display_1 = 2131823966;
		public static final int payeco_ckb_digit_1 = 2131823967;
		public static final int payeco_ckb_digit_2 = 2131823968;
		public static final int payeco_ckb_digit_3 = 2131823969;
		public static final int payeco_ckb_display_2 = 2131823970;
		public static final int payeco_ckb_digit_4 = 2131823971;
		public static final int payeco_ckb_digit_5 = 2131823972;
		public static final int payeco_ckb_digit_6 = 2131823973;
		public static final int payeco_ckb_display_3 = 2131823974;
		public static final int payeco_ckb_digit_7 = 2131823975;
		public static final int payeco_ckb_digit_8 = 2131823976;
		public static final int payeco_ckb_digit_9 = 2131823977;
		public static final int payeco_ckb_display_4 = 2131823978;
		public static final int payeco_ckb_digit_non = 2131823979;
		public static final int payeco_ckb_digit_0 = 2131823980;
		public static final int payeco_ckb_digit_backBtn = 2131823981;
		public static final int payeco_ckb_bankMsg = 2131823984;
		public static final int payeco_ckb_hintMsg = 2131823983;
		public static final int payeco_ckb_tipMsg = 2131823982;
		
		public static final int payeco_pwkeyboard_passwordview = 2131823985;
		public static final int payeco_quick_qxkf = 2131823986;
		public static final int payeco_ckb_resetQuick = 2131823987;
		// 支付易 end
		
		
		public static final int layout_content = 2131824276;
		public static final int scrollview_main_per = 2131824256;
		public static final int layout_merchant_offer_info = 2131824203;
		public static final int tv_merchant_offer_info = 2131824204;
		public static final int tv_owner_name = 2131824221;
		public static final int iv_owner_avatar = 2131824220;
		public static final int iv_owner_send_avatar = 2131824301;

		public static final int rp_layout_card_info = 2131824325;
		public static final int id_iv_avatar = 2131824343;
		public static final int layout_paper_number = 2131824339;
		public static final int tv_merchant_name = 2131824188;
		public static final int edt_consum_amount = 2131824190;
		public static final int layout_consum_amount = 2131824189;
		public static final int tv_money_unit = 2131824191;
		public static final int view_consum_amount_line = 2131824192;
		public static final int edt_offer_amount = 2131824194;
		public static final int layout_offer_amount = 2131824193;
		public static final int view_merchant_benefit_line = 2131824197;
		public static final int id_tv_tips = 2131824335;
		public static final int id_paper_number = 2131824336;
		public static final int id_paper_terminal_time = 2131824337;
		public static final int id_flowlayout = 2131824184;
		public static final int id_iv_outofdate_soon = 2131824340;
		public static final int id_tv_left_days = 2131824342;
		

		public static final int mainEntrance_container = 2131824172;

		public static final int loading_framelayout = 2131824169;
		public static final int ll_no_network = 2131824167;

		public static final int rp_get_version_text = 2131824170;
		
		//webview
		/** webview加载进度**/
		public static final int rp_webview_progressBar = 2131824346;
		public static final int rp_browser_webview = 2131824157;
		public static final int rp_browser_error_tv = 2131824158;
		
		public static final int id_webview_more_redpaper = 2131824173;
		public static final int id_loading_web = 2131824174;

		public static final int id_tv_is_best = 2131824324;
		public static final int id_iv_go_to_grab_paper = 2131824321;
		public static final int tv_user_phone_num = 2131824183;

		public static final int id_tv_no_data = 2131824152;
		public static final int tv_total_flow_sum = 2131824185;

		public static final int layout_pay_amount_info = 2131824209;
		public static final int tv_pay_amount_info = 2131824210;
		public static final int tv_meichant_offer_discount = 2131824205;
		public static final int tv_meichant_offer_amount = 2131824206;
		public static final int tv_meichant_offer_activity_info = 2131824208;
		public static final int tv_offer_money_unit = 2131824207;
		public static final int view_offer_amount_line = 2131824195;

		public static final int id_smartRefreshLayout = 2131824150;
		public static final int id_list_view = 2131824151;
		public static final int id_loading_framelayout = 2131824153;

		public static final int ll_data_view = 2131824164;

		public static final int id_gridView = 2131824171;

		public static final int rp_group_refreshLayout = 2131824165;

		public static final int lv_grab_list = 2131824166;

		public static final int view_actionbar = 2131824154;
		public static final int frame_content = 2131824156;

		public static final int layout_actionbar_left_back = 2131824143;
		public static final int iv_actionbar_left_back = 2131824144;
		public static final int iv_actionbar_left_text = 2131824145;
		public static final int tv_actionbar_title = 2131824146;
		public static final int tv_actionbar_right = 2131824149;

		public static final int send_red_packet_LL = 2131824225;
		public static final int send_red_packet_num_RL = 2131824226;
		public static final int red_packet_red_num_title = 2131824227;
		public static final int red_packet_unit_title = 2131824228;
		public static final int red_packet_num_edit = 2131824229;
		public static final int red_packet_num_prompt = 2131824230;
		public static final int send_red_packet_cash_RL = 2131824231;
		public static final int tv_red_packet_red_num_title = 2131824259;
		public static final int edt_red_packet_num = 2131824261;
		public static final int tv_red_packet_unit_title = 2131824260;
		public static final int layout_send_red_packet_num_RL = 2131824258;
		public static final int layout_send_per_red_packet_LL = 2131824257;
		public static final int etv_red_packet_content_word = 2131824263;
		public static final int btn_red_packet_send_btn = 2131824265;

		public static final int send_red_packet_flow_RL = 2131824266;
		
		// 顶部弹出菜单
		public static final int pop_up_window_activity_menu_listView = 2131823913;
		public static final int pop_window_list_item_icon = 2131823920;
		public static final int pop_window_list_item_name = 2131823921;

		public static final int rule2 = 2131824176;
		public static final int rule3 = 2131824177;
		public static final int rule4 = 2131824178;
		public static final int rule5 = 2131824179;
		public static final int rule6 = 2131824180;

		public static final int prompt1 = 2131824181;
		public static final int prompt2 = 2131824182;

		public static final int scrollview_main = 2131824187;
		public static final int img_pay_result = 2131824213;
		public static final int btn_pay_result = 2131824217;

		public static final int id_grab_btn = 2131824286;
		public static final int id_grab_btn_test= 2131824287;
		public static final int grab_redbag_lay = 2131824320;
		public static final int id_sender_avatar = 2131824317;
		public static final int id_tv_sender_name = 2131824318;
		public static final int id_tv_sender_time = 2131824319;
		public static final int img_bg = 2131824315;
		public static final int id_tv_cash_withdraw = 2131824300;
		public static final int id_tv_cash = 2131824298;
		public static final int tv_go_grab_detail = 2131824288;
		public static final int id_my_result = 2131824223;
		public static final int tv_bless_tips = 2131824222;
		public static final int tv_sys_tips = 2131824224;
		
		/** loading效果 **/
		public static final int loading_image = 2131824289;
		
		public static final int tv_payment_modify_password = 2131824218;
		public static final int tv_payment_forget_password = 2131824219;
		
		public static final int tv_pay_result = 2131824214;
		public static final int tv_pay_result_merchant = 2131824215;
		public static final int tv_pay_result_amount = 2131824216;
		
		/**红包**/
		public static final int dialog_red_avator = 2131824282;
		public static final int dialog_red_username = 2131824283;
		public static final int iv_close_btn = 2131824281;
		public static final int dialog_red_tips = 2131824284;
		public static final int dialog_red_bless_words = 2131824285;
		
		public static final int charge_title = 2131824277;
		public static final int charge_content = 2131824278;
		
		public static final int id_btn_charge_paper = 2131824186; 
		public static final int id_tv_cash_recharge = 2131824299;
		public static final int lv_cash_area = 2131824308;
		public static final int lv_flow_area = 2131824311;
		public static final int id_iv_send_ing = 2131824332;
		public static final int id_send_title = 2131824331;
		public static final int rp_layout_add_card = 2131824330;
		public static final int red_packet_skin1 = 2131824243;
		public static final int red_packet_skin2 = 2131824246;
		public static final int red_packet_skin3 = 2131824249;
		public static final int red_packet_skin4 = 2131824252;
		public static final int id_tv_send_date = 2131824333;
		public static final int id_tv_send_flow_count = 2131824334;
		public static final int listview_dialog = 2131824344;
		public static final int tv_dialog_unbind_bank_card = 2131824345;
		
		public static final int red_packet_cash_edit = 2131824234;
		public static final int red_packet_cash_title = 2131824232;
		public static final int red_packet_assign_text = 2131824239;
		public static final int red_packet_buy = 2131824236;
		public static final int red_packet_total_cash = 2131824240;
		public static final int red_packet_content = 2131824238;

		public static final int action_bar_help = 2131824147;

		public static final int layout_not_offer = 2131824200;
		public static final int red_packet_send_btn = 2131824254;
		public static final int red_packet_send_rules = 2131824255;
		
		public static final int id_redpaper_buy_flow = 2131824306;
		public static final int id_tv_main_left_flow = 2131824305;
		public static final int id_goto_charge_redpaper = 2131824307;
		
		public static final int id_lv_flow_bill = 2131824168;
		public static final int id_lv_flow_record_list = 2131824295;
		public static final int id_lv_flow_list = 2131824296;
		public static final int id_lv_list = 2131824297;
		
		public static final int tv_error_tips = 2131824155;
		
		public static final int footer_view_tips = 2131824294;
		
		public static final int id_ll_get_flow_number = 2131824322;
		
		public static final int id_tv_get_flow_number = 2131824323;
		public static final int btn_next = 2131824196;
		public static final int btn_ok = 2131821645;
		
		
		public static final int sure_to_charge_title		= 2131824290;
		public static final int sure_to_charge_content		= 2131824291;
		public static final int sure_to_charge_btn_ok		= 2131824292;
		public static final int sure_to_charge_btn_cancel	= 2131824293;
		
		public static final int id_flow_number				= 2131824338;

		public static final int id_btn_buy_flow = 2131824163;
		public static final int tv_buy_flow_tips = 2131824162;
		public static final int tv_he_user_account = 2131824159;
		public static final int tv_he_flow_stall = 2131824160;
		public static final int tv_activity_name = 2131824316;
		public static final int tv_cash_info = 2131824303;
		public static final int tv_tip_info = 2131824302;
		public static final int tv_tips_remains = 2131824304;
		public static final int id_tv_name = 2131823760;
		public static final int tv_toast_content = 2131824347;
		public static final int tv_consum_amount = 2131824198;
		public static final int tv_consum_money_unit = 2131824199;
		public static final int tv_pay_amount = 2131824211;
		public static final int btn_ensure_payment = 2131824212;
		public static final int tv_not_offer_amount = 2131824201;
		public static final int tv_not_offer_money_unit = 2131824202;

		public static final int tv_flow_price = 2131824161;
		public static final int iv_action_bar_help = 2131824148;
		public static final int tv_cash_balance = 2131824310;
		public static final int tv_cash_unit = 2131824309;
		public static final int tv_flow_balance = 2131824313;
		public static final int tv_flow_unit = 2131824312;
		
		public static final int red_packet_flow_title			= 2131824267;
		public static final int red_packet_flow_edit			= 2131824269;
		public static final int red_packet_my_flow				= 2131824270;
		public static final int red_packet_total_flow			= 2131824272;
		public static final int tv_info						= 2131824273;
		public static final int tv_red_packet_total_cash		= 2131824264;
		
		public static final int red_packet_cash_prompt			= 2131824237;
		public static final int red_packet_flow_prompt			= 2131824271;
		
		public static final int red_packet_cash_unit_title 		= 2131824233;
		public static final int red_packet_flow_unit_title 		= 2131824268;

		
		
		public static final int tv_red_packet_cash_usable 		= 2131824262;

		public static final int red_packet_my_cash				= 2131824235;


		//皮肤相关控件id
		public static final int red_packet_skin_out_lay			= 2131824241;
		public static final int red_packet_skin_in_lay1			= 2131824242;
		public static final int red_packet_skin_shadow1			= 2131824244;
		public static final int red_packet_skin_in_lay2			= 2131824245;
		public static final int red_packet_skin_shadow2			= 2131824247;
		public static final int red_packet_skin_in_lay3			= 2131824248;
		public static final int red_packet_skin_shadow3			= 2131824250;
		public static final int red_packet_skin_in_lay4			= 2131824251;
		public static final int red_packet_skin_shadow4			= 2131824253;

		private id() {}
	}
}
