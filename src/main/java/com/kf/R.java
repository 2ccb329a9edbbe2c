package com.kf;

public final class R {
    private R(){}

    public static final class xml{
        public static final int kf_file_paths = 0x7f0a0000;

        private xml() {
        }
    }

    public static final class style{
        public static final int DialogTheme = 0x7f090000;

        public static final int kf_base_edittext = 0x7f090001;

        public static final int kf_common_btn = 0x7f090002;

        public static final int kf_frame_llyt = 0x7f090003;
        public static final int kf_loading_dialog = 0x7f090004;
        public static final int kf_login_edittext = 0x7f090005;
        public static final int kf_register_edittext = 0x7f090006;
        public static final int kf_root = 0x7f090007;
        public static final int kf_translucent = 0x7f090008;
        public static final int kf_translucent_pay = 0x7f090009;

        private style() {
        }
    }

    public static final class string{
        public static final int app_name = 0x7f080000;
        public static final int kf_account_filter = 0x7f080001;
        public static final int kf_btn_get_verify_code = 0x7f080002;
        public static final int kf_forget_pwd = 0x7f080003;
        public static final int kf_forget_verify_code = 0x7f080004;
        public static final int kf_input_phone = 0x7f080005;
        public static final int kf_login_input_account = 0x7f080006;
        public static final int kf_login_input_pwd = 0x7f080007;
        public static final int kf_next = 0x7f080008;
        public static final int kf_permission = 0x7f080009;
        public static final int kf_reg_input_account = 0x7f08000a;
        public static final int kf_reg_input_pwd = 0x7f08000b;
        public static final int kf_register_account = 0x7f08000c;

        private string() {
        }
    }

    public static final class mipmap{
        public static final int ic_launcher = 0x7f070000;
        public static final int ic_launcher_round = 0x7f070001;

        private mipmap() {
        }
    }

    public static final class layout{
        public static final int kf_activity_common_fragment_container = 0x7f060001;
        public static final int kf_activity_common_webview = 0x7f060002;
        public static final int kf_activity_exit = 0x7f060003;
        public static final int kf_activity_forget_pwd = 0x7f060004;
        public static final int kf_activity_login = 0x7f060005;
        public static final int kf_activity_notice = 0x7f060006;
        public static final int kf_activity_pay = 0x7f060007;
        public static final int kf_activity_register = 0x7f060008;
        public static final int kf_activity_user_agreement = 0x7f060009;
        public static final int kf_activity_user_center = 0x7f06000a;
        public static final int kf_dialog_failinit = 0x7f06000b;
        public static final int kf_dialog_pay_quit = 0x7f06000c;
        public static final int kf_dialog_permission = 0x7f06000d;
        public static final int kf_dialog_save_account_remind = 0x7f06000e;
        public static final int kf_fragment_bind_phone = 0x7f06000f;
        public static final int kf_fragment_reset_pass = 0x7f060010;
        public static final int kf_fragment_rn_verification = 0x7f060011;
        public static final int kf_loading_dialog = 0x7f060012;
        public static final int kf_lv_account = 0x7f060013;
        public static final int kf_lv_account_item = 0x7f060014;
        public static final int kf_lv_user_center_item = 0x7f060015;
        public static final int kf_toast = 0x7f060016;
        public static final int kf_widget_float_view = 0x7f060017;

        private layout() {
        }
    }

    public static final class id{
        public static final int kf_account = 0x7f050006;
        public static final int kf_account_del = 0x7f050007;
        public static final int kf_account_unfold = 0x7f050008;
        public static final int kf_acount = 0x7f050009;
        public static final int kf_agreementtv = 0x7f05000a;
        public static final int kf_backbtn = 0x7f05000b;
        public static final int kf_bind_btn_submit = 0x7f05000c;
        public static final int kf_btn_account_item_icon = 0x7f05000d;
        public static final int kf_btn_account_item_image = 0x7f05000e;
        public static final int kf_btn_account_item_layout = 0x7f05000f;
        public static final int kf_btn_account_item_name = 0x7f050010;
        public static final int kf_btn_account_item_remind = 0x7f050011;
        public static final int kf_btn_continue_game = 0x7f050012;
        public static final int kf_btn_enter_game = 0x7f050013;
        public static final int kf_btn_exit_game = 0x7f050014;
        public static final int kf_btn_forget_modify_pwd = 0x7f050015;
        public static final int kf_btn_forget_password_get_verification_code = 0x7f050016;
        public static final int kf_btn_ok = 0x7f050017;
        public static final int kf_btn_pay_cancel = 0x7f050018;
        public static final int kf_btn_pay_continue = 0x7f050019;
        public static final int kf_btn_reg_one_reg = 0x7f05001a;
        public static final int kf_btn_reg_reg = 0x7f05001b;
        public static final int kf_checkbtn = 0x7f05001c;
        public static final int kf_code = 0x7f05001d;
        public static final int kf_common_webview = 0x7f05001e;
        public static final int kf_container_layout_main_frame = 0x7f05001f;
        public static final int kf_dialog_view = 0x7f050020;
        public static final int kf_etx_forget_verify_code = 0x7f050021;
        public static final int kf_etx_login_account = 0x7f050022;
        public static final int kf_etx_login_pwd = 0x7f050023;
        public static final int kf_etx_reg_account = 0x7f050024;
        public static final int kf_etx_reg_pwd = 0x7f050025;
        public static final int kf_exittv = 0x7f050026;
        public static final int kf_float_btn_account_bind_phone_code = 0x7f050027;
        public static final int kf_float_btn_account_bind_phone_get_code = 0x7f050028;
        public static final int kf_float_btn_account_bind_phone_number = 0x7f050029;
        public static final int kf_float_btn_account_real_name_name = 0x7f05002a;
        public static final int kf_float_btn_account_real_name_number = 0x7f05002b;
        public static final int kf_float_btn_account_reset_pass_new_pass = 0x7f05002c;
        public static final int kf_float_btn_account_reset_pass_new_pass_two = 0x7f05002d;
        public static final int kf_float_btn_account_reset_pass_old_pass = 0x7f05002e;
        public static final int kf_float_btn_account_reset_pass_user_name = 0x7f05002f;
        public static final int kf_img = 0x7f050030;
        public static final int kf_iv_account_unfold = 0x7f050031;
        public static final int kf_iv_back = 0x7f050032;
        public static final int kf_linearLayout1 = 0x7f050033;
        public static final int kf_linearLayout3 = 0x7f050034;
        public static final int kf_linearLayout4 = 0x7f050035;
        public static final int kf_lv_account = 0x7f050036;
        public static final int kf_lv_user_center = 0x7f050037;
        public static final int kf_nextbtn = 0x7f050038;
        public static final int kf_nullview = 0x7f050039;
        public static final int kf_password = 0x7f05003a;
        public static final int kf_password_del = 0x7f05003b;
        public static final int kf_real_name_btn_save = 0x7f05003c;
        public static final int kf_real_name_id_card = 0x7f05003d;
        public static final int kf_real_name_name = 0x7f05003e;
        public static final int kf_reg_delete_account = 0x7f05003f;
        public static final int kf_reg_delete_pwd = 0x7f050040;
        public static final int kf_reset_pwd_btn_submit = 0x7f050041;
        public static final int kf_rl_frame = 0x7f050042;
        public static final int kf_scrollView1 = 0x7f050043;
        public static final int kf_secrettv = 0x7f050044;
        public static final int kf_sure = 0x7f050045;
        public static final int kf_textView4 = 0x7f050046;
        public static final int kf_tipTextView = 0x7f050047;
        public static final int kf_tv_account_item = 0x7f050048;
        public static final int kf_tv_forget_pwd = 0x7f050049;
        public static final int kf_tv_msg = 0x7f05004a;
        public static final int kf_tv_register_account = 0x7f05004b;
        public static final int kf_tv_title = 0x7f05004c;
        public static final int kf_webnotice = 0x7f05004d;
        public static final int kf_webpay = 0x7f05004e;
        public static final int ll_account = 0x7f05004f;
        public static final int ll_btn = 0x7f050050;
        public static final int ll_gift = 0x7f050051;
        public static final int ll_menu = 0x7f050052;
        public static final int ll_menu_content = 0x7f050053;
        public static final int nullview = 0x7f050054;
        public static final int packVersion = 0x7f050055;
        public static final int pj_float_view = 0x7f050056;
        public static final int pj_float_view_icon_imageView = 0x7f050057;
        public static final int progesssbar = 0x7f050058;
        public static final int refuse = 0x7f050059;
        public static final int rltitle = 0x7f05005a;
        public static final int sdkVersion = 0x7f05005e;
        public static final int suredown = 0x7f050061;
        public static final int suregrant = 0x7f050062;
        public static final int sureout = 0x7f050063;
        public static final int tip = 0x7f050064;
        public static final int title_view = 0x7f050065;
        public static final int usercentrell = 0x7f050067;

        private id() {
        }
    }

    public static final class drawable{
        public static final int cross = 0x7f040001;
        public static final int deleteall = 0x7f040002;
        public static final int ic_checked = 0x7f040003;
        public static final int ic_launcher_background = 0x7f040004;
        public static final int ic_launcher_foreground = 0x7f040005;
        public static final int ic_unchecked = 0x7f040006;
        public static final int icon_user = 0x7f040007;
        public static final int kf_agreement_bg = 0x7f040008;
        public static final int kf_bind_iv_phone = 0x7f040009;
        public static final int kf_bind_iv_verify_code = 0x7f04000a;
        public static final int kf_btn_back = 0x7f04000b;
        public static final int kf_close = 0x7f04000c;
        public static final int kf_common_rounded_corner_btn = 0x7f04000d;
        public static final int kf_dialog_bg = 0x7f04000e;
        public static final int kf_find_iv_new_pwd = 0x7f04000f;
        public static final int kf_icon_account_pressunfold = 0x7f040010;
        public static final int kf_icon_account_unfold = 0x7f040011;
        public static final int kf_icon_arrow_right = 0x7f040012;
        public static final int kf_icon_back = 0x7f040013;
        public static final int kf_icon_bind_phone = 0x7f040014;
        public static final int kf_icon_certification = 0x7f040015;
        public static final int kf_icon_close = 0x7f040016;
        public static final int kf_icon_password = 0x7f040017;
        public static final int kf_icon_phone = 0x7f040018;
        public static final int kf_icon_register_user = 0x7f040019;
        public static final int kf_icon_service = 0x7f04001a;
        public static final int kf_icon_setting_pwd = 0x7f04001b;
        public static final int kf_icon_sms = 0x7f04001c;
        public static final int kf_image_float_left = 0x7f04001d;
        public static final int kf_image_float_logo = 0x7f04001e;
        public static final int kf_image_float_right = 0x7f04001f;
        public static final int kf_loading = 0x7f040020;
        public static final int kf_loading_bg = 0x7f040021;
        public static final int kf_lv_user_item_click = 0x7f040022;
        public static final int kf_menu_account = 0x7f040023;
        public static final int kf_menu_account_change = 0x7f040024;
        public static final int kf_menu_bg = 0x7f040025;
        public static final int kf_noticebtn_bg = 0x7f040026;
        public static final int kf_selector_color_agreetv = 0x7f040027;
        public static final int kf_selector_color_btn = 0x7f040028;
        public static final int kf_selector_color_refusetv = 0x7f040029;
        public static final int kf_selector_color_sureouttv = 0x7f04002a;
        public static final int kf_selector_color_tv = 0x7f04002b;
        public static final int kf_selector_lv_item_account = 0x7f04002c;
        public static final int kf_shape_bg = 0x7f04002d;
        public static final int kf_shape_btnbg = 0x7f04002e;
        public static final int kf_shape_edit_text = 0x7f04002f;
        public static final int kf_shape_lv_bg = 0x7f040030;
        public static final int kf_shape_viewbg = 0x7f040031;
        public static final int kf_toast = 0x7f040032;
        public static final int kf_versiontext_bg = 0x7f040033;
        public static final int progress_background = 0x7f040034;

        private drawable() {
        }
    }

    public static final class dimen{
        public static final int activity_horizontal_margin = 0x7f030000;
        public static final int activity_vertical_margin = 0x7f030001;
        public static final int kf_root_height = 0x7f030002;
        public static final int kf_root_reg_height = 0x7f030003;
        public static final int kf_root_width = 0x7f030004;

        private dimen() {
        }
    }

    public static final class color{
        public static final int kf_baby_blue = 0x7f020003;
        public static final int kf_black = 0x7f020004;
        public static final int kf_colorAccent = 0x7f020005;
        public static final int kf_colorPrimary = 0x7f020006;
        public static final int kf_colorPrimaryDark = 0x7f020007;
        public static final int kf_common_red = 0x7f020008;
        public static final int kf_frame_gray_white = 0x7f020009;
        public static final int kf_gray = 0x7f02000a;
        public static final int kf_list_item_click_drawable = 0x7f02000b;
        public static final int kf_list_item_click_pressed = 0x7f02000c;
        public static final int kf_littlegray = 0x7f02000d;
        public static final int kf_loadtip_background_dark = 0x7f02000e;
        public static final int kf_lv_pressed = 0x7f02000f;
        public static final int kf_main_color_driver = 0x7f020010;
        public static final int kf_pinkblue = 0x7f020011;
        public static final int kf_text_color_dark = 0x7f020012;
        public static final int kf_text_color_light = 0x7f020013;
        public static final int kf_text_color_normal = 0x7f020014;
        public static final int kf_text_gray_white_hint = 0x7f020015;
        public static final int kf_translucent = 0x7f020016;
        public static final int kf_white = 0x7f020017;

        private color() {
        }
    }

    public static final class anim{
        public static final int kf_load_animation = 0x7f010000;

        private anim() {
        }
    }

}
