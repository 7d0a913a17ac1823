package com.talrovio.module.tool;

public final class R {
    private R() {
    }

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

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_short = 2130968576;
        public static final int btn_reload = 2130968577;
        public static final int btn_short_dark = 2130968578;
        public static final int btn_short_light = 2130968579;
        public static final int love_guest_return = 2130968664;
        public static final int onesdk_web_close = 2130968679;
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
        public static final int sv_privacy = 2131034204;
        public static final int tv_verify_content = 2131034214;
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
        public static final int onesdk_splashview = 2131099677;
        public static final int onesdk_webview_activity = 2131099678;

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
        public static final int network_week_try_again = 2131230787;
        public static final int not_agree = 2131230788;
        public static final int pay_failed_not_real_name = 2131230789;
        public static final int quit = 2131230790;
        public static final int reload = 2131230798;
        public static final int sure_logout = 2131230799;
        public static final int sure_quit_game = 2131230800;
        public static final int user_privacy_policy = 2131230802;
        public static final int user_privacy_policy_content = 2131230803;

        private string() {
        }
    }

    public static final class style {
        public static final int privacy_dialog = 2131296265;
        public static final int update_privacy = 2131296266;

        private style() {
        }
    }
}
