package com.example.mhua360;

public final class R {
    private R() { /* cannot be instantiated */ }

    public static final class anim {
        private anim() { /* cannot be instantiated */ }

        public static int alpha_enter_anim = 0x7f01000c;
        public static int alpha_out_anim = 0x7f01000d;
        public static int dialog_enter_anim = 0x7f01001e;
        public static int dialog_exit_anim = 0x7f01001f;
    }

    public static final class color {
        private color() { /* cannot be instantiated */ }

        public static int black = 0x7f050021;
        public static int dialog_text = 0x7f050056;
        public static int text_home_subtitle = 0x7f0502e7;
        public static int text_home_title = 0x7f0502e8;
        public static int text_home_title2 = 0x7f0502e9;
        public static int text_main = 0x7f0502ea;
        public static int text_mine_title = 0x7f0502eb;
        public static int text_search_subtitle = 0x7f0502ec;
        public static int text_search_title = 0x7f0502ed;
        public static int text_tab = 0x7f0502ee;
        public static int text_tab_select = 0x7f0502ef;
        public static int transparent = 0x7f0502f2;
        public static int white = 0x7f0502f3;
        public static int white_30 = 0x7f0502f4;
        public static int white_80 = 0x7f0502f5;
    }

    public static final class drawable {
        private drawable() { /* cannot be instantiated */ }

        public static int heseltin_select = 0x7f070086;
        public static int ic_agreement = 0x7f070087;
        public static int ic_award = 0x7f070089;
        public static int ic_back = 0x7f07008a;
        public static int ic_close = 0x7f070093;
        public static int ic_coin = 0x7f070094;
        public static int ic_comment = 0x7f070095;
        public static int ic_default = 0x7f070096;
        public static int ic_default_avatar = 0x7f070097;
        public static int ic_home = 0x7f070098;
        public static int ic_home_select = 0x7f070099;
        public static int ic_logout = 0x7f07009b;
        public static int ic_mine = 0x7f07009f;
        public static int ic_mine_bg = 0x7f0700a0;
        public static int ic_mine_select = 0x7f0700a1;
        public static int ic_more = 0x7f0700a2;
        public static int ic_quit = 0x7f0700a7;
        public static int ic_search = 0x7f0700a8;
        public static int ic_search_clear = 0x7f0700aa;
        public static int ic_update = 0x7f0700ab;
        public static int ic_wechat = 0x7f0700ac;
        public static int ic_youth = 0x7f0700ad;
        public static int loading_01 = 0x7f0700ae;
        public static int loading_dialog = 0x7f0700af;
        public static int shape_btn_orange = 0x7f0700f8;
        public static int shape_dialog_bg = 0x7f0700f9;
        public static int shape_edit_bg = 0x7f0700fa;
        public static int shape_search_bg = 0x7f0700fb;
        public static int shape_wechat_btn_bg = 0x7f0700fc;
        public static int shape_white_30 = 0x7f0700fd;
        public static int shape_white_4 = 0x7f0700fe;
    }

    public static final class id {
        private id() { /* cannot be instantiated */ }

        public static int cb_agreement = 0x7f08006c;
        public static int downProgressBar = 0x7f0800a3;
        public static int et_content = 0x7f0800b9;
        public static int iv_avatar = 0x7f0800eb;
        public static int iv_back = 0x7f0800ec;
        public static int iv_bg = 0x7f0800ed;
        public static int iv_clean = 0x7f0800ee;
        public static int iv_close = 0x7f0800ef;
        public static int iv_content = 0x7f0800f0;
        public static int iv_cover = 0x7f0800f1;
        public static int iv_cover_small = 0x7f0800f2;
        public static int iv_default_avatar = 0x7f0800f3;
        public static int iv_home = 0x7f0800f4;
        public static int iv_loading_dialog = 0x7f0800f5;
        public static int iv_mine = 0x7f0800f6;
        public static int iv_search = 0x7f0800f7;
        public static int ll_bottom = 0x7f080104;
        public static int ll_home = 0x7f080105;
        public static int ll_login = 0x7f080106;
        public static int ll_logout = 0x7f080107;
        public static int ll_mine = 0x7f080108;
        public static int ll_private_agree = 0x7f080109;
        public static int ll_quit = 0x7f08010a;
        public static int ll_search = 0x7f08010b;
        public static int ll_teenager = 0x7f08010c;
        public static int ll_update = 0x7f08010d;
        public static int ll_user_agree = 0x7f08010e;
        public static int main = 0x7f080110;
        public static int rl_root = 0x7f08018c;
        public static int rv_boy = 0x7f08018f;
        public static int rv_cartoon = 0x7f080190;
        public static int rv_class = 0x7f080191;
        public static int rv_girl = 0x7f080192;
        public static int rv_handpick = 0x7f080193;
        public static int rv_menu = 0x7f080194;
        public static int rv_recent = 0x7f080195;
        public static int sr_layout = 0x7f0801c4;
        public static int switch_recommend = 0x7f0801da;
        public static int tv_agree = 0x7f080209;
        public static int tv_agree_err = 0x7f08020a;
        public static int tv_author = 0x7f08020b;
        public static int tv_brief = 0x7f08020c;
        public static int tv_classify = 0x7f08020d;
        public static int tv_close = 0x7f08020e;
        public static int tv_desc = 0x7f08020f;
        public static int tv_last = 0x7f080210;
        public static int tv_loading_text = 0x7f080211;
        public static int tv_menu = 0x7f080212;
        public static int tv_new = 0x7f080213;
        public static int tv_new_tip = 0x7f080214;
        public static int tv_nick = 0x7f080215;
        public static int tv_order = 0x7f080216;
        public static int tv_progress = 0x7f080217;
        public static int tv_recent = 0x7f080218;
        public static int tv_recommend = 0x7f080219;
        public static int tv_save = 0x7f08021a;
        public static int tv_search = 0x7f08021b;
        public static int tv_source = 0x7f08021c;
        public static int tv_start = 0x7f08021d;
        public static int tv_teenager_status = 0x7f08021e;
        public static int tv_teenager_tip = 0x7f08021f;
        public static int tv_tip = 0x7f080220;
        public static int tv_title = 0x7f080221;
        public static int tv_update = 0x7f080222;
        public static int tv_update_tip = 0x7f080223;
        public static int tv_version = 0x7f080224;
        public static int user_agree = 0x7f08022a;
        public static int user_disagree = 0x7f08022b;
        public static int user_policy_info = 0x7f08022c;
        public static int v_brief = 0x7f080231;
        public static int v_menu = 0x7f080232;
        public static int vp_view = 0x7f08023c;
        public static int wb_view = 0x7f08023d;
    }

    public static final class layout {
        private layout() { /* cannot be instantiated */ }

        public static int activity_detail = 0x7f0b001c;
        public static int activity_home = 0x7f0b001d;
        public static int activity_main = 0x7f0b001e;
        public static int activity_preview = 0x7f0b001f;
        public static int activity_search = 0x7f0b0020;
        public static int activity_web = 0x7f0b0021;
        public static int dialog_login = 0x7f0b0032;
        public static int dialog_logout = 0x7f0b0033;
        public static int dialog_quit = 0x7f0b0034;
        public static int dialog_teenager = 0x7f0b0035;
        public static int dialog_user_policy_and_privacy_layout = 0x7f0b0036;
        public static int dialog_version_updata_layout = 0x7f0b0037;
        public static int fragment_home = 0x7f0b0038;
        public static int fragment_mine = 0x7f0b0039;
        public static int fragment_preview_brief = 0x7f0b003a;
        public static int fragment_preview_menu = 0x7f0b003b;
        public static int item_boy = 0x7f0b003c;
        public static int item_cartoon_detail = 0x7f0b003d;
        public static int item_class = 0x7f0b003e;
        public static int item_girl = 0x7f0b003f;
        public static int item_handpick = 0x7f0b0040;
        public static int item_preview_menu = 0x7f0b0041;
        public static int item_recent = 0x7f0b0042;
        public static int item_search = 0x7f0b0043;
        public static int loading_dialog = 0x7f0b0044;
    }

    public static final class mipmap {
        private mipmap() { /* cannot be instantiated */ }

        public static int ic_launcher = 0x7f0d0000;
    }

    public static final class string {
        private string() { /* cannot be instantiated */ }

        public static int app_name = 0x7f0f001c;
        public static int tv_last = 0x7f0f00b8;
        public static int tv_new = 0x7f0f00b9;
    }

    public static final class style {
        private style() { /* cannot be instantiated */ }

        public static int Base_Theme_Manhua = 0x7f10005a;
        public static int BottomAnimDialogStyle = 0x7f100121;
        public static int CircleStyle = 0x7f100125;
        public static int CustomDialog = 0x7f100126;
        public static int NormalStyle = 0x7f10013b;
        public static int Theme_Manhua = 0x7f10022e;
        public static int alphaAnim = 0x7f100463;
        public static int normalDialogAnim = 0x7f100464;
    }

    public static final class xml {
        private xml() { /* cannot be instantiated */ }

        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
        public static int file_paths = 0x7f120002;
    }
}
