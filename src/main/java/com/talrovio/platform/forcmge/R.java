package com.talrovio.platform.forcmge;

public final class R {

    public static final class anim {
        public static final int privacy_bottom_in = 2130771984;
        public static final int privacy_bottom_out = 2130771985;

        private anim() {
        }
    }

    public static final class color {
        public static final int color_0069FF = 2130837504;
        public static final int color_00ffffff = 2130837505;
        public static final int color_333333 = 2130837506;
        public static final int color_eaeaea = 2130837507;
        public static final int color_ffffff = 2130837508;
        public static final int ly_background_gray = 2130837527;
        public static final int ly_btn = 2130837528;
        public static final int ly_btn_blue = 2130837529;
        public static final int ly_btn_blue_pressed = 2130837530;
        public static final int ly_btn_gray = 2130837531;
        public static final int ly_btn_lianyun = 2130837532;
        public static final int ly_btn_lianyun_pressed = 2130837533;
        public static final int ly_btn_pressed = 2130837534;
        public static final int ly_btn_toufan = 2130837535;
        public static final int ly_btn_toufan_pressed = 2130837536;
        public static final int ly_color_login = 2130837537;
        public static final int ly_color_login_s = 2130837538;
        public static final int ly_dark = 2130837539;
        public static final int ly_title_blue = 2130837540;

        private color() {
        }
    }

    public static final class dimen {
        public static final int common_dimen_dp1 = 2130903040;
        public static final int common_dimen_dp13 = 2130903041;
        public static final int common_dimen_dp150 = 2130903042;
        public static final int common_dimen_dp20 = 2130903043;
        public static final int common_dimen_dp35 = 2130903044;
        public static final int common_dimen_dp4 = 2130903045;
        public static final int common_dimen_dp57 = 2130903046;
        public static final int ly_autologin_textsize = 2130903050;
        public static final int ly_common_textsize_l = 2130903051;
        public static final int ly_common_textsize_m = 2130903052;
        public static final int ly_common_textsize_s = 2130903053;
        public static final int ly_common_title_height = 2130903054;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_short = 2130968576;
        public static final int btn_reload = 2130968577;
        public static final int btn_short_dark = 2130968578;
        public static final int btn_short_light = 2130968579;
        public static final int love_guest_return = 2130968664;
        public static final int ly_corner_button = 2130968665;
        public static final int ly_corner_button_focused = 2130968666;
        public static final int ly_corner_button_normal = 2130968667;
        public static final int ly_corner_button_pressed = 2130968668;
        public static final int ly_corner_gray = 2130968669;
        public static final int ly_corner_title = 2130968670;
        public static final int ly_dialog_corner_bg = 2130968671;
        public static final int ly_login_bt_l = 2130968672;
        public static final int ly_login_bt_shape = 2130968673;
        public static final int ly_login_bt_shape_s = 2130968674;
        public static final int ly_pay_dailog_shape = 2130968675;
        public static final int ly_pbar_draw = 2130968676;
        public static final int ly_title_back = 2130968677;
        public static final int ly_title_left_bg = 2130968678;
        public static final int onesdk_web_close = 2130968679;
        public static final int rating_corner_button = 2130968680;
        public static final int rating_corner_button_lianyun = 2130968681;
        public static final int rating_corner_button_normal = 2130968682;
        public static final int rating_corner_button_normal_lianyun = 2130968683;
        public static final int rating_corner_button_normal_toufan = 2130968684;
        public static final int rating_corner_button_pressed = 2130968685;
        public static final int rating_corner_button_pressed_lianyun = 2130968686;
        public static final int rating_corner_button_pressed_toufan = 2130968687;
        public static final int rating_corner_button_toufan = 2130968688;
        public static final int rating_pay_dailog_shape = 2130968689;
        public static final int shape_agree = 2130968690;
        public static final int shape_cancel = 2130968691;
        public static final int shape_ensure_user_pri = 2130968692;
        public static final int shape_user_protocol = 2130968693;
        public static final int sv_bar_privacy = 2130968694;
        public static final int tip_loginning = 2130968695;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bcore_webAv_wv = 2131034116;
        public static final int bnt_exit = 2131034117;
        public static final int bnt_read = 2131034118;
        public static final int iv_back = 2131034151;
        public static final int iv_loading = 2131034152;
        public static final int ll_back = 2131034160;
        public static final int ll_content = 2131034161;
        public static final int ll_verify = 2131034162;
        public static final int ly_agree = 2131034164;
        public static final int ly_agreement_and_title = 2131034165;
        public static final int ly_bbs_pbar = 2131034166;
        public static final int ly_bbs_webview = 2131034167;
        public static final int ly_child_rule = 2131034168;
        public static final int ly_close = 2131034169;
        public static final int ly_logingame_bt = 2131034170;
        public static final int ly_logingame_to_realname = 2131034171;
        public static final int ly_no_agree = 2131034172;
        public static final int ly_p_back = 2131034173;
        public static final int ly_p_title = 2131034174;
        public static final int ly_p_titlebar = 2131034175;
        public static final int ly_p_webprotocol = 2131034176;
        public static final int ly_pay_dialog_tv = 2131034177;
        public static final int ly_private_agreement_protocal = 2131034178;
        public static final int ly_protocol_cancel = 2131034179;
        public static final int ly_protocol_ok = 2131034180;
        public static final int ly_reg_txt = 2131034181;
        public static final int ly_tip = 2131034182;
        public static final int ly_warn_dialog_view_cancel = 2131034183;
        public static final int ly_warn_dialog_view_content = 2131034184;
        public static final int ly_warn_dialog_view_ok = 2131034185;
        public static final int ly_warn_dialog_view_title = 2131034186;
        public static final int ly_webview_protocol = 2131034187;
        public static final int rating_warn_dialog_view_cancel = 2131034195;
        public static final int rating_warn_dialog_view_content = 2131034196;
        public static final int rating_warn_dialog_view_ok = 2131034197;
        public static final int rating_warn_dialog_view_title = 2131034198;
        public static final int sv_privacy = 2131034204;
        public static final int tv_verify_content = 2131034214;
        public static final int u8_protocol_webview = 2131034216;
        public static final int view_top = 2131034220;
        public static final int vv_loading = 2131034223;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_ensure_user_privacy = 2131099648;
        public static final int dialog_loading = 2131099649;
        public static final int dialog_privacy_sv = 2131099650;
        public static final int lovesdk_verify_view = 2131099668;
        public static final int ly_bbs_view = 2131099669;
        public static final int ly_pay_dialog_realname = 2131099670;
        public static final int ly_pay_dialog_tips = 2131099671;
        public static final int ly_protocol_confirm_layout = 2131099672;
        public static final int ly_protocol_dialog_layout = 2131099673;
        public static final int ly_protocol_webview = 2131099674;
        public static final int ly_protocol_webview_content = 2131099675;
        public static final int ly_warning_dialog_view = 2131099676;
        public static final int onesdk_splashview = 2131099677;
        public static final int onesdk_webview_activity = 2131099678;
        public static final int rating_warning_dialog_view = 2131099679;

        private layout() {
        }
    }

    public static final class string {
        public static final int agree_enter = 2131230725;
        public static final int cancel = 2131230727;
        public static final int certify_btn = 2131230728;
        public static final int certify_id_tip = 2131230729;
        public static final int certify_name_tip = 2131230730;
        public static final int certify_success = 2131230731;
        public static final int certify_tip = 2131230732;
        public static final int certify_title = 2131230733;
        public static final int com_failed_try_again = 2131230734;
        public static final int conf_certify = 2131230735;
        public static final int confirm = 2131230736;
        public static final int exit_certify = 2131230737;
        public static final int login_failed_contact_customer = 2131230758;
        public static final int logout = 2131230759;
        public static final int ly_and = 2131230760;
        public static final int ly_childrule = 2131230761;
        public static final int ly_close = 2131230762;
        public static final int ly_contiue_game = 2131230763;
        public static final int ly_login_limit = 2131230764;
        public static final int ly_logingame = 2131230765;
        public static final int ly_pay_dialog_tips_title = 2131230766;
        public static final int ly_permission_confirm_cancel = 2131230767;
        public static final int ly_permission_confirm_ok = 2131230768;
        public static final int ly_permission_confirm_title = 2131230769;
        public static final int ly_permission_confirm_txt1 = 2131230770;
        public static final int ly_permission_confirm_txt2 = 2131230771;
        public static final int ly_permission_exit_tip = 2131230772;
        public static final int ly_point = 2131230773;
        public static final int ly_privacy_agreement = 2131230774;
        public static final int ly_privacy_guide = 2131230775;
        public static final int ly_warn_btn_text = 2131230776;
        public static final int ly_warn_btn_text_logingame = 2131230777;
        public static final int ly_warn_btn_text_logoutgame = 2131230778;
        public static final int ly_warn_content = 2131230779;
        public static final int ly_warn_content_nonage = 2131230780;
        public static final int ly_warn_content_nonage_timelimit = 2131230781;
        public static final int ly_warn_exit_game_channel = 2131230782;
        public static final int ly_warn_exit_game_realname_page = 2131230783;
        public static final int ly_warn_exittip_game_channel = 2131230784;
        public static final int ly_warn_exittip_game_realname_page = 2131230785;
        public static final int ly_warn_title = 2131230786;
        public static final int network_week_try_again = 2131230787;
        public static final int not_agree = 2131230788;
        public static final int pay_failed_not_real_name = 2131230789;
        public static final int quit = 2131230790;
        public static final int rating_contiue_game = 2131230791;
        public static final int rating_login_limit = 2131230792;
        public static final int rating_logingame = 2131230793;
        public static final int rating_warn_btn_text = 2131230794;
        public static final int rating_warn_btn_text_logingame = 2131230795;
        public static final int rating_warn_btn_text_logoutgame = 2131230796;
        public static final int rating_warn_title = 2131230797;
        public static final int reload = 2131230798;
        public static final int sure_logout = 2131230799;
        public static final int sure_quit_game = 2131230800;
        public static final int user_privacy_policy = 2131230802;
        public static final int user_privacy_policy_content = 2131230803;

        private string() {
        }
    }

    public static final class style {
        public static final int ly_common_divide = 2131296261;
        public static final int ly_common_title = 2131296262;
        public static final int ly_permission_dialog = 2131296263;
        public static final int privacy_dialog = 2131296265;
        public static final int update_privacy = 2131296266;

        private style() {
        }
    }

    private R() {
    }
}
