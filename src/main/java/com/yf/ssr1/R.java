package com.yf.ssr1;

public final class R {
	private R(){}

	public static final class anim {
		private anim(){}

		public static final int h5sdk_picker_bottom_in=0x7f010000;

		public static final int h5sdk_picker_bottom_out=0x7f010001;

		public static final int h5sdk_picker_fade_in=0x7f010002;

		public static final int h5sdk_picker_fade_out=0x7f010003;

		public static final int h5sdk_picker_hide2bottom=0x7f010004;

		public static final int h5sdk_picker_left_in=0x7f010005;

		public static final int h5sdk_picker_left_out=0x7f010006;

		public static final int h5sdk_picker_right_in=0x7f010007;

		public static final int h5sdk_picker_right_out=0x7f010008;

		public static final int h5sdk_picker_scale_in=0x7f010009;

		public static final int h5sdk_picker_scale_out=0x7f01000a;

		public static final int h5sdk_picker_show_from_bottom=0x7f01000b;

		public static final int h5sdk_picker_top_in=0x7f01000c;

		public static final int h5sdk_picker_top_out=0x7f01000d;

		public static final int h5sdk_player_quit_fullscreen=0x7f01000e;

		public static final int h5sdk_player_start_fullscreen=0x7f01000f;

		public static final int privacy_bottom_in=0x7f010010;

		public static final int privacy_bottom_out=0x7f010011;

	}

	public static final class color {
		private color(){}

		public static final int color_0069FF=0x7f020000;

		public static final int color_00ffffff=0x7f020001;

		public static final int color_333333=0x7f020002;

		public static final int color_eaeaea=0x7f020003;

		public static final int color_ffffff=0x7f020004;

		public static final int h5sdk_picker_black=0x7f020005;

		public static final int h5sdk_picker_dark=0x7f020006;

		public static final int h5sdk_picker_oval_brown=0x7f020007;

		public static final int h5sdk_picker_oval_light_blue=0x7f020008;

		public static final int h5sdk_picker_oval_light_green=0x7f020009;

		public static final int h5sdk_picker_oval_light_yellow=0x7f02000a;

		public static final int h5sdk_picker_oval_pink=0x7f02000b;

		public static final int h5sdk_picker_oval_purple=0x7f02000c;

		public static final int h5sdk_picker_tab_main_text_1=0x7f02000d;

		public static final int h5sdk_picker_tab_main_text_2=0x7f02000e;

		public static final int h5sdk_picker_tab_top2_text_1=0x7f02000f;

		public static final int h5sdk_picker_tab_top2_text_2=0x7f020010;

		public static final int h5sdk_picker_tab_top_text_1=0x7f020011;

		public static final int h5sdk_picker_tab_top_text_2=0x7f020012;

		public static final int h5sdk_picker_text_5e=0x7f020013;

		public static final int h5sdk_picker_theme_body=0x7f020014;

		public static final int h5sdk_picker_theme_body_dark=0x7f020015;

		public static final int h5sdk_picker_white=0x7f020016;

		public static final int ly_background_gray=0x7f020017;

		public static final int ly_btn=0x7f020018;

		public static final int ly_btn_blue=0x7f020019;

		public static final int ly_btn_blue_pressed=0x7f02001a;

		public static final int ly_btn_gray=0x7f02001b;

		public static final int ly_btn_lianyun=0x7f02001c;

		public static final int ly_btn_lianyun_pressed=0x7f02001d;

		public static final int ly_btn_pressed=0x7f02001e;

		public static final int ly_btn_toufan=0x7f02001f;

		public static final int ly_btn_toufan_pressed=0x7f020020;

		public static final int ly_color_login=0x7f020021;

		public static final int ly_color_login_s=0x7f020022;

		public static final int ly_dark=0x7f020023;

		public static final int ly_title_blue=0x7f020024;

	}

	public static final class dimen {
		private dimen(){}

		public static final int common_dimen_dp1=0x7f030000;

		public static final int common_dimen_dp13=0x7f030001;

		public static final int common_dimen_dp150=0x7f030002;

		public static final int common_dimen_dp20=0x7f030003;

		public static final int common_dimen_dp35=0x7f030004;

		public static final int common_dimen_dp4=0x7f030005;

		public static final int common_dimen_dp57=0x7f030006;

		public static final int h5sdk_picker_image_cover_size=0x7f030007;

		public static final int h5sdk_player_jc_start_button_w_h_fullscreen=0x7f030008;

		public static final int h5sdk_player_jc_start_button_w_h_normal=0x7f030009;

		public static final int ly_autologin_textsize=0x7f03000a;

		public static final int ly_common_textsize_l=0x7f03000b;

		public static final int ly_common_textsize_m=0x7f03000c;

		public static final int ly_common_textsize_s=0x7f03000d;

		public static final int ly_common_title_height=0x7f03000e;

	}

	public static final class drawable {
		private drawable(){}

		public static final int background_short=0x7f040000;

		public static final int btn_reload=0x7f040001;

		public static final int btn_short_dark=0x7f040002;

		public static final int btn_short_light=0x7f040003;

		public static final int h5_sdk_reload_btn=0x7f040004;

		public static final int h5sdk_closeshare=0x7f040005;

		public static final int h5sdk_drawable_icon_close=0x7f040006;

		public static final int h5sdk_drawable_refresh=0x7f040007;

		public static final int h5sdk_drawable_wvback=0x7f040008;

		public static final int h5sdk_drawable_wvforward=0x7f040009;

		public static final int h5sdk_icon_back=0x7f04000a;

		public static final int h5sdk_icon_back_disable=0x7f04000b;

		public static final int h5sdk_icon_back_to_game=0x7f04000c;

		public static final int h5sdk_icon_close=0x7f04000d;

		public static final int h5sdk_icon_close_disable=0x7f04000e;

		public static final int h5sdk_icon_forward=0x7f04000f;

		public static final int h5sdk_icon_forward_disable=0x7f040010;

		public static final int h5sdk_icon_refresh=0x7f040011;

		public static final int h5sdk_icon_refresh_disable=0x7f040012;

		public static final int h5sdk_picker_bg_btn_dis=0x7f040013;

		public static final int h5sdk_picker_bg_btn_nor=0x7f040014;

		public static final int h5sdk_picker_bg_btn_pre=0x7f040015;

		public static final int h5sdk_picker_default_check=0x7f040016;

		public static final int h5sdk_picker_default_img=0x7f040017;

		public static final int h5sdk_picker_head_photo_preview_circle_mask=0x7f040018;

		public static final int h5sdk_picker_ic_back=0x7f040019;

		public static final int h5sdk_picker_ic_camera=0x7f04001a;

		public static final int h5sdk_picker_ic_media_item_nor=0x7f04001b;

		public static final int h5sdk_picker_ic_media_item_sel=0x7f04001c;

		public static final int h5sdk_picker_sel_back_press=0x7f04001d;

		public static final int h5sdk_picker_sel_grid_camera_bg=0x7f04001e;

		public static final int h5sdk_picker_sel_media_item_checked=0x7f04001f;

		public static final int h5sdk_picker_sel_top_ok=0x7f040020;

		public static final int h5sdk_picker_text_indicator=0x7f040021;

		public static final int h5sdk_player_jc_add_volume=0x7f040022;

		public static final int h5sdk_player_jc_back_normal=0x7f040023;

		public static final int h5sdk_player_jc_back_pressed=0x7f040024;

		public static final int h5sdk_player_jc_back_tiny_normal=0x7f040025;

		public static final int h5sdk_player_jc_back_tiny_pressed=0x7f040026;

		public static final int h5sdk_player_jc_backward_icon=0x7f040027;

		public static final int h5sdk_player_jc_battery_level_10=0x7f040028;

		public static final int h5sdk_player_jc_battery_level_100=0x7f040029;

		public static final int h5sdk_player_jc_battery_level_30=0x7f04002a;

		public static final int h5sdk_player_jc_battery_level_50=0x7f04002b;

		public static final int h5sdk_player_jc_battery_level_70=0x7f04002c;

		public static final int h5sdk_player_jc_battery_level_90=0x7f04002d;

		public static final int h5sdk_player_jc_bottom_bg=0x7f04002e;

		public static final int h5sdk_player_jc_bottom_progress=0x7f04002f;

		public static final int h5sdk_player_jc_bottom_seek_progress=0x7f040030;

		public static final int h5sdk_player_jc_bottom_seek_thumb=0x7f040031;

		public static final int h5sdk_player_jc_brightness_video=0x7f040032;

		public static final int h5sdk_player_jc_click_back_selector=0x7f040033;

		public static final int h5sdk_player_jc_click_back_tiny_selector=0x7f040034;

		public static final int h5sdk_player_jc_click_error_selector=0x7f040035;

		public static final int h5sdk_player_jc_click_pause_selector=0x7f040036;

		public static final int h5sdk_player_jc_click_play_selector=0x7f040037;

		public static final int h5sdk_player_jc_click_replay_selector=0x7f040038;

		public static final int h5sdk_player_jc_click_share_selector=0x7f040039;

		public static final int h5sdk_player_jc_close_volume=0x7f04003a;

		public static final int h5sdk_player_jc_dialog_progress=0x7f04003b;

		public static final int h5sdk_player_jc_dialog_progress_bg=0x7f04003c;

		public static final int h5sdk_player_jc_enlarge=0x7f04003d;

		public static final int h5sdk_player_jc_error_normal=0x7f04003e;

		public static final int h5sdk_player_jc_error_pressed=0x7f04003f;

		public static final int h5sdk_player_jc_forward_icon=0x7f040040;

		public static final int h5sdk_player_jc_loading=0x7f040041;

		public static final int h5sdk_player_jc_loading_bg=0x7f040042;

		public static final int h5sdk_player_jc_pause_normal=0x7f040043;

		public static final int h5sdk_player_jc_pause_pressed=0x7f040044;

		public static final int h5sdk_player_jc_play_normal=0x7f040045;

		public static final int h5sdk_player_jc_play_pressed=0x7f040046;

		public static final int h5sdk_player_jc_restart_normal=0x7f040047;

		public static final int h5sdk_player_jc_restart_pressed=0x7f040048;

		public static final int h5sdk_player_jc_seek_thumb_normal=0x7f040049;

		public static final int h5sdk_player_jc_seek_thumb_pressed=0x7f04004a;

		public static final int h5sdk_player_jc_share_normal=0x7f04004b;

		public static final int h5sdk_player_jc_share_pressed=0x7f04004c;

		public static final int h5sdk_player_jc_shrink=0x7f04004d;

		public static final int h5sdk_player_jc_title_bg=0x7f04004e;

		public static final int h5sdk_player_jc_volume_icon=0x7f04004f;

		public static final int h5sdk_player_jc_volume_progress_bg=0x7f040050;

		public static final int h5sdk_player_tabbar_tips=0x7f040051;

		public static final int h5sdk_shareicon_1=0x7f040052;

		public static final int h5sdk_shareicon_2=0x7f040053;

		public static final int h5sdk_shareicon_3=0x7f040054;

		public static final int h5sdk_shareicon_4=0x7f040055;

		public static final int h5sdk_shareicon_5=0x7f040056;

		public static final int h5sdk_webview_progress=0x7f040057;

		public static final int love_guest_return=0x7f040058;

		public static final int ly_corner_button=0x7f040059;

		public static final int ly_corner_button_focused=0x7f04005a;

		public static final int ly_corner_button_normal=0x7f04005b;

		public static final int ly_corner_button_pressed=0x7f04005c;

		public static final int ly_corner_gray=0x7f04005d;

		public static final int ly_corner_title=0x7f04005e;

		public static final int ly_dialog_corner_bg=0x7f04005f;

		public static final int ly_login_bt_l=0x7f040060;

		public static final int ly_login_bt_shape=0x7f040061;

		public static final int ly_login_bt_shape_s=0x7f040062;

		public static final int ly_pay_dailog_shape=0x7f040063;

		public static final int ly_pbar_draw=0x7f040064;

		public static final int ly_title_back=0x7f040065;

		public static final int ly_title_left_bg=0x7f040066;

		public static final int onesdk_web_close=0x7f040067;

		public static final int rating_corner_button=0x7f040068;

		public static final int rating_corner_button_lianyun=0x7f040069;

		public static final int rating_corner_button_normal=0x7f04006a;

		public static final int rating_corner_button_normal_lianyun=0x7f04006b;

		public static final int rating_corner_button_normal_toufan=0x7f04006c;

		public static final int rating_corner_button_pressed=0x7f04006d;

		public static final int rating_corner_button_pressed_lianyun=0x7f04006e;

		public static final int rating_corner_button_pressed_toufan=0x7f04006f;

		public static final int rating_corner_button_toufan=0x7f040070;

		public static final int rating_pay_dailog_shape=0x7f040071;

		public static final int shape_agree=0x7f040072;

		public static final int shape_cancel=0x7f040073;

		public static final int shape_ensure_user_pri=0x7f040074;

		public static final int shape_user_protocol=0x7f040075;

		public static final int sv_bar_privacy=0x7f040076;

		public static final int tip_loginning=0x7f040077;

	}

	public static final class id {
		private id(){}

		public static final int back=0x7f050000;

		public static final int back_tiny=0x7f050001;

		public static final int battery_level=0x7f050002;

		public static final int battery_time_layout=0x7f050003;

		public static final int bcore_webAv_wv=0x7f050004;

		public static final int bnt_exit=0x7f050005;

		public static final int bnt_read=0x7f050006;

		public static final int bottom_bar=0x7f050007;

		public static final int bottom_progress=0x7f050008;

		public static final int bottom_seek_progress=0x7f050009;

		public static final int brightness_progressbar=0x7f05000a;

		public static final int btn_backpress=0x7f05000b;

		public static final int btn_check=0x7f05000c;

		public static final int btn_dir=0x7f05000d;

		public static final int btn_ok=0x7f05000e;

		public static final int btn_pic_ok=0x7f05000f;

		public static final int btn_pic_rechoose=0x7f050010;

		public static final int container=0x7f050011;

		public static final int cover=0x7f050012;

		public static final int current=0x7f050013;

		public static final int divider=0x7f050014;

		public static final int duration_image_tip=0x7f050015;

		public static final int duration_progressbar=0x7f050016;

		public static final int footer_panel=0x7f050017;

		public static final int fullscreen=0x7f050018;

		public static final int h5sdk_error_page=0x7f050019;

		public static final int h5sdk_error_refresh=0x7f05001a;

		public static final int h5sdk_webAc_backBt=0x7f05001b;

		public static final int h5sdk_webAc_closeBt=0x7f05001c;

		public static final int h5sdk_webAc_forwardBt=0x7f05001d;

		public static final int h5sdk_webAc_lLay_control=0x7f05001e;

		public static final int h5sdk_webAc_rLay=0x7f05001f;

		public static final int h5sdk_webAc_refreshBt=0x7f050020;

		public static final int h5sdk_webAc_wv=0x7f050021;

		public static final int h5sdk_web_ll_view=0x7f050022;

		public static final int h5sdk_web_top_ll=0x7f050023;

		public static final int h5sdk_web_top_view=0x7f050024;

		public static final int imagesgridview=0x7f050025;

		public static final int indicator=0x7f050026;

		public static final int iv_back=0x7f050027;

		public static final int iv_loading=0x7f050028;

		public static final int iv_pic=0x7f050029;

		public static final int iv_show=0x7f05002a;

		public static final int iv_thumb=0x7f05002b;

		public static final int iv_thumb_check=0x7f05002c;

		public static final int jc_video=0x7f05002d;

		public static final int layout_bottom=0x7f05002e;

		public static final int layout_top=0x7f05002f;

		public static final int ll_back=0x7f050030;

		public static final int ll_content=0x7f050031;

		public static final int ll_verify=0x7f050032;

		public static final int loading=0x7f050033;

		public static final int ly_agree=0x7f050034;

		public static final int ly_agreement_and_title=0x7f050035;

		public static final int ly_bbs_pbar=0x7f050036;

		public static final int ly_bbs_webview=0x7f050037;

		public static final int ly_child_rule=0x7f050038;

		public static final int ly_close=0x7f050039;

		public static final int ly_logingame_bt=0x7f05003a;

		public static final int ly_logingame_to_realname=0x7f05003b;

		public static final int ly_no_agree=0x7f05003c;

		public static final int ly_p_back=0x7f05003d;

		public static final int ly_p_title=0x7f05003e;

		public static final int ly_p_titlebar=0x7f05003f;

		public static final int ly_p_webprotocol=0x7f050040;

		public static final int ly_pay_dialog_tv=0x7f050041;

		public static final int ly_private_agreement_protocal=0x7f050042;

		public static final int ly_protocol_cancel=0x7f050043;

		public static final int ly_protocol_ok=0x7f050044;

		public static final int ly_reg_txt=0x7f050045;

		public static final int ly_tip=0x7f050046;

		public static final int ly_warn_dialog_view_cancel=0x7f050047;

		public static final int ly_warn_dialog_view_content=0x7f050048;

		public static final int ly_warn_dialog_view_ok=0x7f050049;

		public static final int ly_warn_dialog_view_title=0x7f05004a;

		public static final int ly_webview_protocol=0x7f05004b;

		public static final int name=0x7f05004c;

		public static final int photo_preview_dock=0x7f05004d;

		public static final int previewviewpager=0x7f05004e;

		public static final int quality=0x7f05004f;

		public static final int quality_high=0x7f050050;

		public static final int quality_normal=0x7f050051;

		public static final int quality_super=0x7f050052;

		public static final int rating_warn_dialog_view_cancel=0x7f050053;

		public static final int rating_warn_dialog_view_content=0x7f050054;

		public static final int rating_warn_dialog_view_ok=0x7f050055;

		public static final int rating_warn_dialog_view_title=0x7f050056;

		public static final int retry_text=0x7f050057;

		public static final int size=0x7f050058;

		public static final int start=0x7f050059;

		public static final int start_layout=0x7f05005a;

		public static final int surface_container=0x7f05005b;

		public static final int sv_privacy=0x7f05005c;

		public static final int thumb=0x7f05005d;

		public static final int thumb_check_panel=0x7f05005e;

		public static final int title=0x7f05005f;

		public static final int top_bar=0x7f050060;

		public static final int total=0x7f050061;

		public static final int tv_brightness=0x7f050062;

		public static final int tv_current=0x7f050063;

		public static final int tv_duration=0x7f050064;

		public static final int tv_title_count=0x7f050065;

		public static final int tv_verify_content=0x7f050066;

		public static final int tv_volume=0x7f050067;

		public static final int u8_protocol_webview=0x7f050068;

		public static final int unitySurfaceView=0x7f050069;

		public static final int video_current_time=0x7f05006a;

		public static final int video_quality_wrapper_area=0x7f05006b;

		public static final int view_top=0x7f05006c;

		public static final int volume_image_tip=0x7f05006d;

		public static final int volume_progressbar=0x7f05006e;

		public static final int vv_loading=0x7f05006f;

		public static final int webview_progress_bar=0x7f050070;

	}

	public static final class layout {
		private layout(){}

		public static final int dialog_ensure_user_privacy=0x7f060000;

		public static final int dialog_loading=0x7f060001;

		public static final int dialog_privacy_sv=0x7f060002;

		public static final int h5sdk_picker_activity_crop=0x7f060003;

		public static final int h5sdk_picker_activity_image_pre=0x7f060004;

		public static final int h5sdk_picker_activity_images_grid=0x7f060005;

		public static final int h5sdk_picker_fragment_avatar_crop=0x7f060006;

		public static final int h5sdk_picker_fragment_images_grid=0x7f060007;

		public static final int h5sdk_picker_fragment_preview=0x7f060008;

		public static final int h5sdk_picker_grid_item_camera=0x7f060009;

		public static final int h5sdk_picker_image_grid_item=0x7f06000a;

		public static final int h5sdk_picker_list_item_folder=0x7f06000b;

		public static final int h5sdk_player_activity=0x7f06000c;

		public static final int h5sdk_player_jc_dialog_brightness=0x7f06000d;

		public static final int h5sdk_player_jc_dialog_progress=0x7f06000e;

		public static final int h5sdk_player_jc_dialog_volume=0x7f06000f;

		public static final int h5sdk_player_jc_layout_base=0x7f060010;

		public static final int h5sdk_player_jc_layout_standard=0x7f060011;

		public static final int h5sdk_player_video_quality_items=0x7f060012;

		public static final int h5sdk_webview_activity=0x7f060013;

		public static final int lovesdk_verify_view=0x7f060014;

		public static final int ly_bbs_view=0x7f060015;

		public static final int ly_pay_dialog_realname=0x7f060016;

		public static final int ly_pay_dialog_tips=0x7f060017;

		public static final int ly_protocol_confirm_layout=0x7f060018;

		public static final int ly_protocol_dialog_layout=0x7f060019;

		public static final int ly_protocol_webview=0x7f06001a;

		public static final int ly_protocol_webview_content=0x7f06001b;

		public static final int ly_warning_dialog_view=0x7f06001c;

		public static final int onesdk_splashview=0x7f06001d;

		public static final int onesdk_webview_activity=0x7f06001e;

		public static final int rating_warning_dialog_view=0x7f06001f;

	}

	public static final class mipmap {
		private mipmap(){}

		public static final int app_icon=0x7f070000;

		public static final int app_icon_round=0x7f070001;

		public static final int ic_launch=0x7f070002;

	}

	public static final class string {
		private string(){}

		public static final int FreeformWindowOrientation_landscape=0x7f080000;

		public static final int FreeformWindowOrientation_portrait=0x7f080001;

		public static final int FreeformWindowSize_maximize=0x7f080002;

		public static final int FreeformWindowSize_phone=0x7f080003;

		public static final int FreeformWindowSize_tablet=0x7f080004;

		public static final int agree_enter=0x7f080005;

		public static final int app_name=0x7f080006;

		public static final int cancel=0x7f080007;

		public static final int certify_btn=0x7f080008;

		public static final int certify_id_tip=0x7f080009;

		public static final int certify_name_tip=0x7f08000a;

		public static final int certify_success=0x7f08000b;

		public static final int certify_tip=0x7f08000c;

		public static final int certify_title=0x7f08000d;

		public static final int com_failed_try_again=0x7f08000e;

		public static final int conf_certify=0x7f08000f;

		public static final int confirm=0x7f080010;

		public static final int exit_certify=0x7f080011;

		public static final int exo_download_completed=0x7f080012;

		public static final int exo_download_description=0x7f080013;

		public static final int exo_download_downloading=0x7f080014;

		public static final int exo_download_failed=0x7f080015;

		public static final int exo_download_notification_channel_name=0x7f080016;

		public static final int exo_download_paused=0x7f080017;

		public static final int exo_download_paused_for_network=0x7f080018;

		public static final int exo_download_paused_for_wifi=0x7f080019;

		public static final int exo_download_removing=0x7f08001a;

		public static final int game_view_content_description=0x7f08001b;

		public static final int h5sdk_picker_all_images=0x7f08001c;

		public static final int h5sdk_picker_complete=0x7f08001d;

		public static final int h5sdk_picker_piece=0x7f08001e;

		public static final int h5sdk_picker_select_complete=0x7f08001f;

		public static final int h5sdk_picker_you_have_a_select_limit=0x7f080020;

		public static final int h5sdk_player_no_url=0x7f080021;

		public static final int h5sdk_player_replay=0x7f080022;

		public static final int h5sdk_player_tips_not_wifi=0x7f080023;

		public static final int h5sdk_player_tips_not_wifi_cancel=0x7f080024;

		public static final int h5sdk_player_tips_not_wifi_confirm=0x7f080025;

		public static final int login_failed_contact_customer=0x7f080026;

		public static final int logout=0x7f080027;

		public static final int ly_and=0x7f080028;

		public static final int ly_childrule=0x7f080029;

		public static final int ly_close=0x7f08002a;

		public static final int ly_contiue_game=0x7f08002b;

		public static final int ly_login_limit=0x7f08002c;

		public static final int ly_logingame=0x7f08002d;

		public static final int ly_pay_dialog_tips_title=0x7f08002e;

		public static final int ly_permission_confirm_cancel=0x7f08002f;

		public static final int ly_permission_confirm_ok=0x7f080030;

		public static final int ly_permission_confirm_title=0x7f080031;

		public static final int ly_permission_confirm_txt1=0x7f080032;

		public static final int ly_permission_confirm_txt2=0x7f080033;

		public static final int ly_permission_exit_tip=0x7f080034;

		public static final int ly_point=0x7f080035;

		public static final int ly_privacy_agreement=0x7f080036;

		public static final int ly_privacy_guide=0x7f080037;

		public static final int ly_warn_btn_text=0x7f080038;

		public static final int ly_warn_btn_text_logingame=0x7f080039;

		public static final int ly_warn_btn_text_logoutgame=0x7f08003a;

		public static final int ly_warn_content=0x7f08003b;

		public static final int ly_warn_content_nonage=0x7f08003c;

		public static final int ly_warn_content_nonage_timelimit=0x7f08003d;

		public static final int ly_warn_exit_game_channel=0x7f08003e;

		public static final int ly_warn_exit_game_realname_page=0x7f08003f;

		public static final int ly_warn_exittip_game_channel=0x7f080040;

		public static final int ly_warn_exittip_game_realname_page=0x7f080041;

		public static final int ly_warn_title=0x7f080042;

		public static final int network_week_try_again=0x7f080043;

		public static final int not_agree=0x7f080044;

		public static final int pay_failed_not_real_name=0x7f080045;

		public static final int quit=0x7f080046;

		public static final int rating_contiue_game=0x7f080047;

		public static final int rating_login_limit=0x7f080048;

		public static final int rating_logingame=0x7f080049;

		public static final int rating_warn_btn_text=0x7f08004a;

		public static final int rating_warn_btn_text_logingame=0x7f08004b;

		public static final int rating_warn_btn_text_logoutgame=0x7f08004c;

		public static final int rating_warn_title=0x7f08004d;

		public static final int reload=0x7f08004e;

		public static final int sure_logout=0x7f08004f;

		public static final int sure_quit_game=0x7f080050;

		public static final int url_invalid=0x7f080051;

		public static final int user_privacy_policy=0x7f080052;

		public static final int user_privacy_policy_content=0x7f080053;

		public static final int weak_net_button=0x7f080054;

		public static final int weak_net_tip=0x7f080055;

	}

	public static final class style {
		private style(){}

		public static final int BaseUnityTheme=0x7f090000;

		public static final int UnityThemeSelector=0x7f090001;

		public static final int UnityThemeSelector_Translucent=0x7f090002;

		public static final int h5sdk_player_jc_popup_toast_anim=0x7f090003;

		public static final int h5sdk_player_jc_style_dialog_progress=0x7f090004;

		public static final int ly_common_divide=0x7f090005;

		public static final int ly_common_title=0x7f090006;

		public static final int ly_permission_dialog=0x7f090007;

		public static final int popupwindow_anim_style=0x7f090008;

		public static final int privacy_dialog=0x7f090009;

		public static final int update_privacy=0x7f09000a;

	}

}
