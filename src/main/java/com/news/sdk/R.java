package com.news.sdk;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int bd_file_paths = 2131951616;
        public static final int gdt_file_path = 2131951620;
        public static final int mtg_provider_paths = 2131951621;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CommonTabLayout = {2130969401, 2130969402, 2130969403, 2130969404, 2130969405,
                2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413,
                2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421,
                2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430,
                2130969431, 2130969432, 2130969433};
        public static final int CommonTabLayout_tl_divider_color = 0;
        public static final int CommonTabLayout_tl_divider_padding = 1;
        public static final int CommonTabLayout_tl_divider_width = 2;
        public static final int CommonTabLayout_tl_iconGravity = 3;
        public static final int CommonTabLayout_tl_iconHeight = 4;
        public static final int CommonTabLayout_tl_iconMargin = 5;
        public static final int CommonTabLayout_tl_iconVisible = 6;
        public static final int CommonTabLayout_tl_iconWidth = 7;
        public static final int CommonTabLayout_tl_indicator_anim_duration = 8;
        public static final int CommonTabLayout_tl_indicator_anim_enable = 9;
        public static final int CommonTabLayout_tl_indicator_bounce_enable = 10;
        public static final int CommonTabLayout_tl_indicator_color = 11;
        public static final int CommonTabLayout_tl_indicator_corner_radius = 12;
        public static final int CommonTabLayout_tl_indicator_gravity = 13;
        public static final int CommonTabLayout_tl_indicator_height = 14;
        public static final int CommonTabLayout_tl_indicator_margin_bottom = 15;
        public static final int CommonTabLayout_tl_indicator_margin_left = 16;
        public static final int CommonTabLayout_tl_indicator_margin_right = 17;
        public static final int CommonTabLayout_tl_indicator_margin_top = 18;
        public static final int CommonTabLayout_tl_indicator_style = 19;
        public static final int CommonTabLayout_tl_indicator_width = 20;
        public static final int CommonTabLayout_tl_tab_padding = 21;
        public static final int CommonTabLayout_tl_tab_space_equal = 22;
        public static final int CommonTabLayout_tl_tab_width = 23;
        public static final int CommonTabLayout_tl_textAllCaps = 24;
        public static final int CommonTabLayout_tl_textBold = 25;
        public static final int CommonTabLayout_tl_textSelectColor = 26;
        public static final int CommonTabLayout_tl_textUnselectColor = 27;
        public static final int CommonTabLayout_tl_textsize = 28;
        public static final int CommonTabLayout_tl_underline_color = 29;
        public static final int CommonTabLayout_tl_underline_gravity = 30;
        public static final int CommonTabLayout_tl_underline_height = 31;

        public static final int[] MsgView = {2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143};
        public static final int MsgView_mv_backgroundColor = 0;
        public static final int MsgView_mv_cornerRadius = 1;
        public static final int MsgView_mv_isRadiusHalfHeight = 2;
        public static final int MsgView_mv_isWidthHeightEqual = 3;
        public static final int MsgView_mv_strokeColor = 4;
        public static final int MsgView_mv_strokeWidth = 5;

        public static final int[] RoundProgressBar = {2130969127, 2130969202, 2130969205, 2130969206, 2130969209,
                2130969268, 2130969363, 2130969368, 2130969370};
        public static final int RoundProgressBar_max = 0;
        public static final int RoundProgressBar_roundBackgroundColor = 1;
        public static final int RoundProgressBar_roundColor = 2;
        public static final int RoundProgressBar_roundProgressColor = 3;
        public static final int RoundProgressBar_roundWidth = 4;
        public static final int RoundProgressBar_style = 5;
        public static final int RoundProgressBar_textColor = 6;
        public static final int RoundProgressBar_textIsDisplayable = 7;
        public static final int RoundProgressBar_textSize = 8;

        public static final int[] SegmentTabLayout = {2130969398, 2130969399, 2130969400, 2130969401, 2130969402,
                2130969403, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969415, 2130969416,
                2130969417, 2130969418, 2130969419, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427,
                2130969428, 2130969429, 2130969430};
        public static final int SegmentTabLayout_tl_bar_color = 0;
        public static final int SegmentTabLayout_tl_bar_stroke_color = 1;
        public static final int SegmentTabLayout_tl_bar_stroke_width = 2;
        public static final int SegmentTabLayout_tl_divider_color = 3;
        public static final int SegmentTabLayout_tl_divider_padding = 4;
        public static final int SegmentTabLayout_tl_divider_width = 5;
        public static final int SegmentTabLayout_tl_indicator_anim_duration = 6;
        public static final int SegmentTabLayout_tl_indicator_anim_enable = 7;
        public static final int SegmentTabLayout_tl_indicator_bounce_enable = 8;
        public static final int SegmentTabLayout_tl_indicator_color = 9;
        public static final int SegmentTabLayout_tl_indicator_corner_radius = 10;
        public static final int SegmentTabLayout_tl_indicator_height = 11;
        public static final int SegmentTabLayout_tl_indicator_margin_bottom = 12;
        public static final int SegmentTabLayout_tl_indicator_margin_left = 13;
        public static final int SegmentTabLayout_tl_indicator_margin_right = 14;
        public static final int SegmentTabLayout_tl_indicator_margin_top = 15;
        public static final int SegmentTabLayout_tl_tab_padding = 16;
        public static final int SegmentTabLayout_tl_tab_space_equal = 17;
        public static final int SegmentTabLayout_tl_tab_width = 18;
        public static final int SegmentTabLayout_tl_textAllCaps = 19;
        public static final int SegmentTabLayout_tl_textBold = 20;
        public static final int SegmentTabLayout_tl_textSelectColor = 21;
        public static final int SegmentTabLayout_tl_textUnselectColor = 22;
        public static final int SegmentTabLayout_tl_textsize = 23;

        public static final int[] SlidingTabLayout = {2130969401, 2130969402, 2130969403, 2130969412, 2130969413,
                2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421,
                2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429,
                2130969430, 2130969431, 2130969432, 2130969433};
        public static final int SlidingTabLayout_tl_divider_color = 0;
        public static final int SlidingTabLayout_tl_divider_padding = 1;
        public static final int SlidingTabLayout_tl_divider_width = 2;
        public static final int SlidingTabLayout_tl_indicator_color = 3;
        public static final int SlidingTabLayout_tl_indicator_corner_radius = 4;
        public static final int SlidingTabLayout_tl_indicator_gravity = 5;
        public static final int SlidingTabLayout_tl_indicator_height = 6;
        public static final int SlidingTabLayout_tl_indicator_margin_bottom = 7;
        public static final int SlidingTabLayout_tl_indicator_margin_left = 8;
        public static final int SlidingTabLayout_tl_indicator_margin_right = 9;
        public static final int SlidingTabLayout_tl_indicator_margin_top = 10;
        public static final int SlidingTabLayout_tl_indicator_style = 11;
        public static final int SlidingTabLayout_tl_indicator_width = 12;
        public static final int SlidingTabLayout_tl_indicator_width_equal_title = 13;
        public static final int SlidingTabLayout_tl_tab_padding = 14;
        public static final int SlidingTabLayout_tl_tab_space_equal = 15;
        public static final int SlidingTabLayout_tl_tab_width = 16;
        public static final int SlidingTabLayout_tl_textAllCaps = 17;
        public static final int SlidingTabLayout_tl_textBold = 18;
        public static final int SlidingTabLayout_tl_textSelectColor = 19;
        public static final int SlidingTabLayout_tl_textUnselectColor = 20;
        public static final int SlidingTabLayout_tl_textsize = 21;
        public static final int SlidingTabLayout_tl_underline_color = 22;
        public static final int SlidingTabLayout_tl_underline_gravity = 23;
        public static final int SlidingTabLayout_tl_underline_height = 24;

        public static final int[] circleImageView = {2130968681, 2130968682};
        public static final int circleImageView_cc_border_color = 0;
        public static final int circleImageView_cc_border_width = 1;

    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131820556;
        public static final int Light_NoTitle = 2131820768;
        public static final int ad_title_style = 2131821115;
        public static final int list_notify_view = 2131821136;
        public static final int loading_dialog = 2131821137;
        public static final int lyDialog = 2131821138;
        public static final int PopMenuAnimation = 2131820795;
        public static final int setting_item_content = 2131821146;
        public static final int setting_item_title = 2131821147;
        public static final int three_img_img = 2131821154;
        public static final int two_img_img = 2131821158;
    }

    public static final class string {
        private string() {
        }

        public static final int ad_download = 2131755037;
        public static final int ad_show = 2131755038;
        public static final int ad_title = 2131755039;
        public static final int app_name = 2131755073;
        public static final int channel_manager = 2131755115;
        public static final int channel_manager_more_channel = 2131755116;
        public static final int channel_manager_my_channel = 2131755117;
        public static final int channel_manager_my_channel_sub = 2131755118;
        public static final int channel_manager_other_channel_sub = 2131755119;
        public static final int delete_history = 2131755160;
        public static final int dialog_cancel = 2131755162;
        public static final int dialog_confirm = 2131755170;
        public static final int double_click_quit = 2131755199;
        public static final int download_ad_native_dialog_msg = 2131755200;
        public static final int download_ad_native_title = 2131755201;
        public static final int downloading = 2131755226;
        public static final int font_size_big_type = 2131755261;
        public static final int font_size_normal_type = 2131755262;
        public static final int font_size_small_type = 2131755263;
        public static final int font_size_x_big_type = 2131755264;
        public static final int hj_name_art = 2131755289;
        public static final int hj_name_bigStar = 2131755290;
        public static final int hj_name_game = 2131755291;
        public static final int hj_name_handsome = 2131755292;
        public static final int hj_name_hot = 2131755293;
        public static final int hj_name_schools = 2131755294;
        public static final int hj_name_video = 2131755295;
        public static final int hj_rankName_art = 2131755296;
        public static final int hj_rankName_bigStar = 2131755297;
        public static final int hj_rankName_game = 2131755298;
        public static final int hj_rankName_handsome = 2131755299;
        public static final int hj_rankName_hot = 2131755300;
        public static final int hj_rankName_schools = 2131755301;
        public static final int hj_rankName_video = 2131755302;
        public static final int login_error = 2131755318;
        public static final int login_success = 2131755319;
        public static final int mobile_big_image = 2131755339;
        public static final int mobile_no_image = 2131755341;
        public static final int mobile_normal_image = 2131755342;
        public static final int news_detail_next = 2131755358;
        public static final int news_detail_recommend = 2131755359;
        public static final int news_read_history_update = 2131755362;
        public static final int no_more_news = 2131755405;
        public static final int no_more_news_read_history = 2131755406;
        public static final int no_net = 2131755407;
        public static final int no_network = 2131755408;
        public static final int no_news_read_history = 2131755409;
        public static final int no_sdcard_exit = 2131755412;
        public static final int no_update_news = 2131755413;
        public static final int nowechat = 2131755417;
        public static final int root_path = 2131755479;
        public static final int search_btn_text = 2131755495;
        public static final int search_hint = 2131755497;
        public static final int search_history_delete = 2131755499;
        public static final int search_history_title = 2131755500;
        public static final int search_news_null = 2131755503;
        public static final int server_error = 2131755510;
        public static final int setting_clean_cache = 2131755515;
        public static final int setting_clean_cache_dialog_msg = 2131755516;
        public static final int setting_clean_cache_success = 2131755517;
        public static final int setting_feedback = 2131755524;
        public static final int setting_fontsize = 2131755529;
        public static final int setting_news_history = 2131755531;
        public static final int setting_push = 2131755532;
        public static final int setting_push_sub = 2131755533;
        public static final int setting_search_engine = 2131755536;
        public static final int setting_upgrade = 2131755546;
        public static final int ss_pattern_time_day = 2131755567;
        public static final int ss_pattern_time_hour = 2131755568;
        public static final int ss_pattern_time_minute = 2131755569;
        public static final int ss_pattern_time_mouth = 2131755570;
        public static final int ss_pattern_update = 2131755571;
        public static final int tab_news = 2131755760;
        public static final int tab_read = 2131755761;
        public static final int tab_read_title = 2131755762;
        public static final int tab_setting = 2131755763;
        public static final int tab_video = 2131755764;
        public static final int tab_zhibo = 2131755765;
        public static final int ucenter_authorization_cancel = 2131755784;
        public static final int ucenter_authorization_faild = 2131755785;
        public static final int ucenter_login_sinaweibo = 2131755786;
        public static final int ucenter_login_wechat = 2131755787;
        public static final int upgrade_checking_title = 2131755791;
        public static final int upgrade_dialog_title = 2131755792;
        public static final int upgrade_error = 2131755793;
        public static final int upgrade_fail = 2131755794;
        public static final int upgrade_install_title = 2131755795;
        public static final int upgrade_no_update = 2131755796;
        public static final int upgrade_path_folder = 2131755797;
        public static final int upgrade_start_upgrade = 2131755798;
        public static final int widget_name_four = 2131755836;
        public static final int widget_name_two = 2131755837;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int bga_refresh_loading01 = 2131623936;
        public static final int bga_refresh_loading02 = 2131623937;
        public static final int bga_refresh_loading03 = 2131623938;
        public static final int bga_refresh_loading04 = 2131623939;
        public static final int bga_refresh_loading05 = 2131623940;
        public static final int bga_refresh_loading06 = 2131623941;
        public static final int bga_refresh_loading07 = 2131623942;
        public static final int bga_refresh_loading08 = 2131623943;
        public static final int bga_refresh_loading09 = 2131623944;
        public static final int bga_refresh_loading10 = 2131623945;
        public static final int bga_refresh_loading11 = 2131623946;
        public static final int bga_refresh_loading12 = 2131623947;
        public static final int refresh_head_arrow = 2131623950;
    }

    public static final class layout {
        private layout() {
        }

        public static final int browser_toutiao_fragment_layout = 2131492947;
        public static final int channel_manager = 2131492949;
        public static final int channel_manager_gridview_item = 2131492950;
        public static final int channel_manager_other_gridview_item = 2131492951;
        public static final int detail_fragment_layout = 2131492976;
        public static final int details = 2131492977;
        public static final int dialog_adapter = 2131492978;
        public static final int dialog_center_listview = 2131492984;
        public static final int dialog_center_progress = 2131492987;
        public static final int dialog_center_textview = 2131492988;
        public static final int dialog_footer_default_layout = 2131492993;
        public static final int dialog_footer_simple_choose_layout = 2131492994;
        public static final int dialog_header_default_layout = 2131492998;
        public static final int dialog_listview_item = 2131493002;
        public static final int dialog_textview = 2131493010;
        public static final int dialog_updrade = 2131493011;
        public static final int layout_tab = 2131493105;
        public static final int layout_tab_bottom = 2131493106;
        public static final int layout_tab_left = 2131493107;
        public static final int layout_tab_right = 2131493108;
        public static final int layout_tab_segment = 2131493109;
        public static final int layout_tab_top = 2131493110;
        public static final int news_fragment = 2131493129;
        public static final int news_item_no_picture = 2131493130;
        public static final int news_item_picture_one_big = 2131493131;
        public static final int news_item_picture_one_small = 2131493132;
        public static final int news_item_picture_three = 2131493133;
        public static final int news_item_picture_two = 2131493134;
        public static final int news_read_history = 2131493135;
        public static final int progress_dialog = 2131493205;
        public static final int search_history_listview_item = 2131493215;
        public static final int search_news = 2131493216;
        public static final int splash = 2131493231;
        public static final int title_bar = 2131493243;
        public static final int title_bar_h5 = 2131493244;
        public static final int toutiao_fragment_layout = 2131493263;
        public static final int view_normal_refresh_footer = 2131493274;
        public static final int view_refresh_header_meituan = 2131493275;
        public static final int view_refresh_header_mooc_style = 2131493276;
        public static final int view_refresh_header_normal = 2131493277;
        public static final int view_refresh_header_stickiness = 2131493278;
    }

    public static final class integer {
        private integer() {
        }

        public static final int abc_max_action_buttons = 2131361794;
        public static final int config_slideAnimTime = 2131361802;
        public static final int mobile_big_image = 2131361822;
        public static final int mobile_no_image = 2131361823;
        public static final int mobile_normal_image = 2131361824;
    }

    public static final class id {
        private id() {
        }

        public static final int BLOCK = 2131296257;
        public static final int BOTH = 2131296258;
        public static final int BOTTOM = 2131296259;
        public static final int FILL = 2131296261;
        public static final int LEFT = 2131296263;
        public static final int NONE = 2131296266;
        public static final int NORMAL = 2131296267;
        public static final int RIGHT = 2131296268;
        public static final int SELECT = 2131296269;
        public static final int STROKE = 2131296271;
        public static final int TOP = 2131296273;
        public static final int TRIANGLE = 2131296274;
        public static final int ad_description = 2131296337;
        public static final int ad_title = 2131296339;
        public static final int app_bar_image = 2131296367;
        public static final int back = 2131296383;
        public static final int channel_layout = 2131296449;
        public static final int check_layout = 2131296455;
        public static final int check_message_confirm_text = 2131296456;
        public static final int clean_search_inputview = 2131296478;
        public static final int complete_layout = 2131296494;
        public static final int complete_message_confirm_image = 2131296495;
        public static final int complete_message_confirm_text = 2131296496;
        public static final int contentContainer = 2131296501;
        public static final int content_root = 2131296503;
        public static final int detail_loading = 2131296534;
        public static final int detail_no_net = 2131296535;
        public static final int dialog_bottom_divider = 2131296538;
        public static final int dialog_center_layout_progress = 2131296543;
        public static final int dialog_center_listview = 2131296544;
        public static final int dialog_title = 2131296546;
        public static final int dialog_title_divider = 2131296547;
        public static final int divider = 2131296556;
        public static final int free_move_delete = 2131296683;
        public static final int free_move_icon = 2131296684;
        public static final int free_move_layout = 2131296685;
        public static final int history_listview_item_title = 2131296713;
        public static final int img1 = 2131296753;
        public static final int img2 = 2131296754;
        public static final int img3 = 2131296755;
        public static final int iv_meituan_pull_down = 2131296798;
        public static final int iv_meituan_release_refreshing = 2131296799;
        public static final int iv_normal_refresh_footer_chrysanthemum = 2131296801;
        public static final int iv_normal_refresh_header_arrow = 2131296802;
        public static final int iv_normal_refresh_header_chrysanthemum = 2131296803;
        public static final int iv_tab_icon = 2131296808;
        public static final int listview_item_name = 2131296839;
        public static final int listview_item_radio_btn = 2131296840;
        public static final int ll_tap = 2131296857;
        public static final int loadingIv = 2131296862;
        public static final int main_viewpager = 2131296873;
        public static final int meiTuanView = 2131296879;
        public static final int message_confirm = 2131296887;
        public static final int moocView = 2131296893;
        public static final int more_channel = 2131296894;
        public static final int more_channel_text = 2131296895;
        public static final int my_channel = 2131296918;
        public static final int my_channel_text = 2131296919;
        public static final int negative = 2131296926;
        public static final int news_detail_recommend_close = 2131296931;
        public static final int news_listView = 2131296935;
        public static final int news_read_history_listview = 2131296936;
        public static final int news_recomment = 2131296938;
        public static final int news_recommend_layout = 2131296937;
        public static final int news_top_view_seach_title = 2131296939;
        public static final int next_news = 2131296954;
        public static final int no_news_read_history = 2131296957;
        public static final int notify_view = 2131296971;
        public static final int notify_view_text = 2131296972;
        public static final int other_channel = 2131297001;
        public static final int positive = 2131297030;
        public static final int pubtime = 2131297047;
        public static final int refreshLayout = 2131297095;
        public static final int root_newslistview = 2131297128;
        public static final int root_view = 2131297129;
        public static final int root_view_detil = 2131297130;
        public static final int rtv_msg_tip = 2131297132;
        public static final int scrollView = 2131297157;
        public static final int search_history_delete = 2131297171;
        public static final int search_history_layout = 2131297172;
        public static final int search_history_listview = 2131297173;
        public static final int search_inputview = 2131297179;
        public static final int search_result_listview = 2131297183;
        public static final int slidingTabLayout = 2131297246;
        public static final int source = 2131297253;
        public static final int splash_ad_iamge = 2131297257;
        public static final int splash_ad_layout = 2131297258;
        public static final int splash_ad_skip = 2131297259;
        public static final int splash_logo_layout = 2131297262;
        public static final int start_search = 2131297284;
        public static final int stickinessRefreshView = 2131297291;
        public static final int text_item = 2131297348;
        public static final int title = 2131297356;
        public static final int title_bar = 2131297362;
        public static final int title_bar_back_text = 2131297363;
        public static final int title_bar_h5 = 2131297364;
        public static final int title_bar_h5_bottom_divider = 2131297365;
        public static final int tool_layout = 2131297389;
        public static final int top_view_layout = 2131297409;
        public static final int toutiao_layout = 2131297418;
        public static final int toutiao_top_search_layout = 2131297419;
        public static final int tv_normal_refresh_footer_status = 2131297459;
        public static final int tv_normal_refresh_header_status = 2131297460;
        public static final int tv_tab_title = 2131297471;
        public static final int txt_one_desc = 2131297483;
        public static final int webview_detail = 2131297522;
        public static final int webview_loading = 2131297524;
        public static final int webview_progressbar = 2131297525;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ad_text_bg = 2131230812;
        public static final int app_bar_back = 2131230850;
        public static final int app_bar_back_dark = 2131230851;
        public static final int app_bar_selector = 2131230852;
        public static final int app_bar_selector_dark = 2131230853;
        public static final int bg_load_default_small = 2131230885;
        public static final int bg_notify = 2131230896;
        public static final int bg_notify_night = 2131230897;
        public static final int bga_refresh_loding = 2131230935;
        public static final int channel_manager_gridview_item_textcolor = 2131231016;
        public static final int channel_manager_gridview_item_textcolor_night = 2131231017;
        public static final int channel_manager_normal = 2131231018;
        public static final int channel_manager_other_gridview_item_textcolor = 2131231019;
        public static final int channel_manager_other_gridview_item_textcolor_night = 2131231020;
        public static final int channel_manager_press = 2131231021;
        public static final int channel_manager_selector = 2131231022;
        public static final int channel_new = 2131231025;
        public static final int check_compelete = 2131231026;
        public static final int dialog_btn_bg_selector = 2131231071;
        public static final int dialog_refresh = 2131231074;
        public static final int divider = 2131231075;
        public static final int divider_night = 2131231077;
        public static final int explore_level_icon = 2131231103;
        public static final int explore_tag_live = 2131231104;
        public static final int explore_tag_replay = 2131231105;
        public static final int explore_tag_transparent = 2131231106;
        public static final int explore_tag_video = 2131231107;
        public static final int gdt_ic_back = 2131231136;
        public static final int gdt_ic_browse = 2131231137;
        public static final int gdt_ic_download = 2131231138;
        public static final int gdt_ic_enter_fullscreen = 2131231139;
        public static final int gdt_ic_exit_fullscreen = 2131231140;
        public static final int gdt_ic_express_back_to_port = 2131231141;
        public static final int gdt_ic_express_close = 2131231142;
        public static final int gdt_ic_express_enter_fullscreen = 2131231143;
        public static final int gdt_ic_express_pause = 2131231144;
        public static final int gdt_ic_express_play = 2131231145;
        public static final int gdt_ic_express_volume_off = 2131231146;
        public static final int gdt_ic_express_volume_on = 2131231147;
        public static final int gdt_ic_pause = 2131231148;
        public static final int gdt_ic_play = 2131231149;
        public static final int gdt_ic_progress_thumb_normal = 2131231150;
        public static final int gdt_ic_replay = 2131231151;
        public static final int gdt_ic_seekbar_background = 2131231152;
        public static final int gdt_ic_seekbar_progress = 2131231153;
        public static final int gdt_ic_volume_off = 2131231154;
        public static final int gdt_ic_volume_on = 2131231155;
        public static final int gdt_splash_logo = 2131231156;
        public static final int gdt_union = 2131231157;
        public static final int gdticon = 2131231158;
        public static final int hongbao = 2131231186;
        public static final int hongbao_close = 2131231187;
        public static final int loading = 2131231358;
        public static final int loading_01 = 2131231359;
        public static final int loading_02 = 2131231360;
        public static final int loading_03 = 2131231361;
        public static final int loading_04 = 2131231362;
        public static final int loading_05 = 2131231363;
        public static final int loading_06 = 2131231364;
        public static final int loading_07 = 2131231365;
        public static final int loading_08 = 2131231366;
        public static final int loading_09 = 2131231367;
        public static final int loading_10 = 2131231368;
        public static final int loading_11 = 2131231369;
        public static final int loading_12 = 2131231370;
        public static final int loading_13 = 2131231371;
        public static final int news_detail_recommend_close = 2131231488;
        public static final int news_detail_recommend_close_night = 2131231489;
        public static final int news_load_detail = 2131231498;
        public static final int news_search = 2131231513;
        public static final int news_search_edit_bg = 2131231514;
        public static final int news_top_view_bg = 2131231518;
        public static final int news_top_view_search_edit_bg = 2131231519;
        public static final int news_toutiao = 2131231520;
        public static final int no_read_history = 2131231547;
        public static final int notnet = 2131231569;
        public static final int press_selector = 2131231589;
        public static final int press_selector_night = 2131231590;
        public static final int progress_dialog_animator = 2131231591;
        public static final int qidian_news_loading = 2131231616;
        public static final int radiobutton_checked = 2131231617;
        public static final int radiobutton_unchecked = 2131231618;
        public static final int search_clean = 2131231634;
        public static final int simple_choose_dialog_radiobutton_selector = 2131231709;
        public static final int title_bar_back_img_h5_normal = 2131231781;
        public static final int title_bar_back_img_h5_press = 2131231782;
        public static final int title_bar_back_img_h5_selector = 2131231783;
        public static final int title_bar_back_img_normal = 2131231784;
        public static final int title_bar_back_img_press = 2131231785;
        public static final int title_bar_back_img_selector = 2131231786;
        public static final int webview_progress_bg = 2131231894;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_margin_side = 2131165268;
        public static final int ad_text_paddingleft = 2131165270;
        public static final int ad_text_paddingtop = 2131165271;
        public static final int bottom_tab_height = 2131165302;
        public static final int bottom_tab_icon_height = 2131165303;
        public static final int bottom_tab_top_divide_height = 2131165304;
        public static final int channel_manager_gridview_horizontal_padding = 2131165310;
        public static final int channel_manager_gridview_item_cornors = 2131165311;
        public static final int channel_manager_gridview_item_height = 2131165312;
        public static final int channel_manager_gridview_item_width = 2131165313;
        public static final int channel_manager_gridview_vertical_padding = 2131165314;
        public static final int channel_manager_marginbottom = 2131165315;
        public static final int channel_manager_margintop = 2131165316;
        public static final int channel_manager_more_margintop = 2131165317;
        public static final int dialog_center_margin = 2131165450;
        public static final int dialog_footer_height = 2131165451;
        public static final int dialog_title_height = 2131165455;
        public static final int divider_height = 2131165458;
        public static final int free_delete_height = 2131165512;
        public static final int free_layout_margin_bottom = 2131165513;
        public static final int free_layout_width = 2131165514;
        public static final int large = 2131165576;
        public static final int medium = 2131165603;
        public static final int medium_second = 2131165604;
        public static final int medium_third = 2131165605;
        public static final int news_detail_recommend_close_marginright = 2131165700;
        public static final int news_detail_recommend_close_width = 2131165701;
        public static final int news_detail_recommend_margin_bottom = 2131165702;
        public static final int news_detail_recommend_margin_left = 2131165703;
        public static final int news_detail_recommend_margin_right = 2131165704;
        public static final int news_detail_recommend_margin_top = 2131165705;
        public static final int news_detail_recommend_next_margin_bottom = 2131165706;
        public static final int news_top_view_channel_height = 2131165712;
        public static final int news_top_view_channel_indicator_height = 2131165713;
        public static final int news_top_view_channel_indicator_marginbottom = 2131165714;
        public static final int news_top_view_channel_indicator_width = 2131165715;
        public static final int news_top_view_channel_manager_margin = 2131165716;
        public static final int news_top_view_channel_manager_width = 2131165717;
        public static final int news_top_view_channel_tab_padding = 2131165718;
        public static final int news_top_view_channel_text_paddingleft = 2131165719;
        public static final int news_top_view_search_edit_height = 2131165720;
        public static final int news_top_view_search_edit_marginbottom = 2131165721;
        public static final int news_top_view_search_height = 2131165722;
        public static final int news_top_view_search_img_marginleft = 2131165723;
        public static final int news_top_view_search_img_marginright = 2131165724;
        public static final int news_top_view_search_img_width = 2131165725;
        public static final int news_top_view_search_title_marginbottom = 2131165726;
        public static final int news_top_view_search_title_marginleft = 2131165727;
        public static final int no_read_history_icon_margin_top = 2131165806;
        public static final int one_img_big_height = 2131165822;
        public static final int one_img_img_height = 2131165823;
        public static final int one_img_img_marginright = 2131165824;
        public static final int one_img_img_width = 2131165825;
        public static final int one_img_small_height = 2131165826;
        public static final int one_img_sub_text_marginright = 2131165827;
        public static final int one_img_sub_text_margintop = 2131165828;
        public static final int round_radius = 2131165869;
        public static final int search_clear_width = 2131165882;
        public static final int search_engine_item_height = 2131165883;
        public static final int search_engine_item_margin = 2131165884;
        public static final int search_engine_item_radiobutton_width = 2131165885;
        public static final int search_history_listview_item_height = 2131165887;
        public static final int setting_arrow_margin_right = 2131165896;
        public static final int setting_divide_lump_height = 2131165897;
        public static final int setting_divide_lump_root_height = 2131165898;
        public static final int setting_item_height = 2131165900;
        public static final int small = 2131165916;
        public static final int splash_ad_skip_margin = 2131165918;
        public static final int splash_ad_skip_margin_top = 2131165919;
        public static final int splash_ad_skip_width = 2131165920;
        public static final int splash_guide_icon_margin = 2131165924;
        public static final int splash_guide_skip_circle_width = 2131165928;
        public static final int splash_guide_skip_text_size = 2131165930;
        public static final int three_img_img_height = 2131165961;
        public static final int three_img_img_margin = 2131165962;
        public static final int three_img_img_width = 2131165963;
        public static final int three_img_title_marginbottom = 2131165964;
        public static final int title_bar_back_img_marginleft = 2131165965;
        public static final int title_bar_back_img_marginright = 2131165966;
        public static final int title_bar_height = 2131165967;
        public static final int two_img_img_height = 2131166001;
        public static final int two_img_img_width = 2131166002;
        public static final int ucenter_explain_margin_top = 2131166003;
        public static final int ucenter_login_activity_back_margin_left = 2131166004;
        public static final int ucenter_login_activity_back_margin_top = 2131166005;
        public static final int ucenter_login_activity_back_width = 2131166006;
        public static final int ucenter_login_activity_explain_margin_top = 2131166007;
        public static final int ucenter_login_activity_logo_margin_top = 2131166008;
        public static final int ucenter_login_activity_logo_width = 2131166009;
        public static final int ucenter_login_activity_sinaweibo_margin_top = 2131166010;
        public static final int ucenter_login_activity_wechat_height = 2131166011;
        public static final int ucenter_login_activity_wechat_icon_margin_right = 2131166012;
        public static final int ucenter_login_activity_wechat_icon_width = 2131166013;
        public static final int ucenter_login_activity_wechat_margin_left = 2131166014;
        public static final int ucenter_login_activity_wechat_margin_top = 2131166015;
        public static final int ucenter_login_activity_wechat_round_radius = 2131166016;
        public static final int ucenter_login_activity_wechat_stroke_width = 2131166017;
        public static final int ucenter_login_icon_marginbottom = 2131166018;
        public static final int ucenter_login_icon_margintop = 2131166019;
        public static final int ucenter_login_wechat_margin_right = 2131166020;
        public static final int ucenter_user_icon_border_width = 2131166021;
        public static final int ucenter_user_icon_width = 2131166022;
        public static final int ucenter_user_name_margin_bottom = 2131166023;
        public static final int ucenter_user_name_margin_top = 2131166024;
        public static final int upgrade_dialog_iamge_width = 2131166025;
        public static final int webview_progressbar_height = 2131166062;
        public static final int widget_item_title_marginbottom = 2131166063;
        public static final int widget_item_title_margintop = 2131166064;
        public static final int widget_margin = 2131166065;
        public static final int widget_refresh_marginright = 2131166066;
        public static final int widget_refresh_width = 2131166067;
        public static final int widget_title_height = 2131166068;
        public static final int x_small = 2131166069;
        public static final int xx_small = 2131166070;
        public static final int xxx_small = 2131166071;
    }

    public static final class color {
        private color() {
        }

        public static final int app_bar_press_bgcolor = 2131099704;
        public static final int bottom_tab_text_select_color = 2131099746;
        public static final int bottom_tab_top_divide_color = 2131099747;
        public static final int color_search = 2131099831;
        public static final int content_textcolor = 2131099836;
        public static final int delete_history_text_selector = 2131099852;
        public static final int dialog_btn_bg_press = 2131099868;
        public static final int dialog_divider = 2131099869;
        public static final int dialog_title_bgcolor = 2131099874;
        public static final int divider_color = 2131099886;
        public static final int divider_color_night = 2131099887;
        public static final int drvier = 2131099898;
        public static final int list_notify_text = 2131099936;
        public static final int navigation_page_bg_dark = 2131100010;
        public static final int news_detail_recommend_bg = 2131100077;
        public static final int news_detail_recommend_color = 2131100078;
        public static final int news_detail_recommend_divide = 2131100079;
        public static final int news_item_sub_color = 2131100084;
        public static final int news_item_time_color_normal = 2131100085;
        public static final int news_item_title_color = 2131100086;
        public static final int news_item_title_color_night = 2131100087;
        public static final int news_item_title_color_read = 2131100088;
        public static final int news_top_view_bg_night = 2131100095;
        public static final int news_top_view_channel_select_textcolor = 2131100096;
        public static final int news_top_view_channel_unselect_textcolor = 2131100097;
        public static final int news_top_view_start_color = 2131100098;
        public static final int no_read_history_textcolor = 2131100141;
        public static final int nomal_page_btn_nomal_dark = 2131100143;
        public static final int nomal_page_btn_press_dark = 2131100144;
        public static final int progress_start_color = 2131100167;
        public static final int red1 = 2131100187;
        public static final int setting_bgcolor = 2131100214;
        public static final int setting_divide_lump_bg = 2131100215;
        public static final int setting_item_content_color = 2131100216;
        public static final int setting_push_sub_color = 2131100219;
        public static final int subscribe_item_disabled_bg = 2131100231;
        public static final int subscribe_item_disabled_stroke = 2131100232;
        public static final int subscribe_item_drag_bg = 2131100233;
        public static final int subscribe_item_drag_stroke = 2131100234;
        public static final int subscribe_item_normal_bg = 2131100235;
        public static final int subscribe_item_normal_stroke = 2131100236;
        public static final int subscribe_item_pressed_bg = 2131100237;
        public static final int subscribe_item_pressed_stroke = 2131100238;
        public static final int subscribe_item_selected_bg = 2131100239;
        public static final int subscribe_item_selected_bg_night = 2131100240;
        public static final int text_press = 2131100262;
        public static final int title_bar_back_text_color_normal = 2131100269;
        public static final int title_bar_back_text_color_press = 2131100270;
        public static final int title_bar_back_text_h5_selector = 2131100271;
        public static final int title_bar_back_text_h5_selector_night = 2131100272;
        public static final int title_bar_back_text_selector = 2131100273;
        public static final int transparent = 2131100289;
        public static final int ucenter_login_activity_sinaweibo_stroke = 2131100292;
        public static final int ucenter_login_activity_sinaweibo_stroke_press = 2131100293;
        public static final int ucenter_login_activity_wechat_stroke = 2131100294;
        public static final int ucenter_login_activity_wechat_stroke_press = 2131100295;
        public static final int ucenter_user_icon_circle_color = 2131100296;
        public static final int white = 2131100318;
        public static final int widget_listview_content_color = 2131100321;
        public static final int widget_listview_title_color = 2131100322;
        public static final int ali_feedback_black = 2131099694;
    }

    public static final class attr {
        private attr() {
        }

        public static final int cc_border_color = 2130968681;
        public static final int cc_border_width = 2130968682;
        public static final int max = 2130969127;
        public static final int mv_backgroundColor = 2130969138;
        public static final int mv_cornerRadius = 2130969139;
        public static final int mv_isRadiusHalfHeight = 2130969140;
        public static final int mv_isWidthHeightEqual = 2130969141;
        public static final int mv_strokeColor = 2130969142;
        public static final int mv_strokeWidth = 2130969143;
        public static final int roundColor = 2130969205;
        public static final int roundProgressColor = 2130969206;
        public static final int roundWidth = 2130969209;
        public static final int style = 2130969268;
        public static final int textColor = 2130969363;
        public static final int textIsDisplayable = 2130969368;
        public static final int textSize = 2130969370;
        public static final int tl_bar_color = 2130969398;
        public static final int tl_bar_stroke_color = 2130969399;
        public static final int tl_bar_stroke_width = 2130969400;
        public static final int tl_divider_color = 2130969401;
        public static final int tl_divider_padding = 2130969402;
        public static final int tl_divider_width = 2130969403;
        public static final int tl_iconGravity = 2130969404;
        public static final int tl_iconHeight = 2130969405;
        public static final int tl_iconMargin = 2130969406;
        public static final int tl_iconVisible = 2130969407;
        public static final int tl_iconWidth = 2130969408;
        public static final int tl_indicator_anim_duration = 2130969409;
        public static final int tl_indicator_anim_enable = 2130969410;
        public static final int tl_indicator_bounce_enable = 2130969411;
        public static final int tl_indicator_color = 2130969412;
        public static final int tl_indicator_corner_radius = 2130969413;
        public static final int tl_indicator_gravity = 2130969414;
        public static final int tl_indicator_height = 2130969415;
        public static final int tl_indicator_margin_bottom = 2130969416;
        public static final int tl_indicator_margin_left = 2130969417;
        public static final int tl_indicator_margin_right = 2130969418;
        public static final int tl_indicator_margin_top = 2130969419;
        public static final int tl_indicator_style = 2130969420;
        public static final int tl_indicator_width = 2130969421;
        public static final int tl_indicator_width_equal_title = 2130969422;
        public static final int tl_tab_padding = 2130969423;
        public static final int tl_tab_space_equal = 2130969424;
        public static final int tl_tab_width = 2130969425;
        public static final int tl_textAllCaps = 2130969426;
        public static final int tl_textBold = 2130969427;
        public static final int tl_textSelectColor = 2130969428;
        public static final int tl_textUnselectColor = 2130969429;
        public static final int tl_textsize = 2130969430;
        public static final int tl_underline_color = 2130969431;
        public static final int tl_underline_gravity = 2130969432;
        public static final int tl_underline_height = 2130969433;
    }

    public static final class anim {
        private anim() {
        }

        public static final int gnsplash_bootpage_fade_in = 2130772000;
        public static final int slide_in_left = 2130772020;
        public static final int slide_in_right = 2130772021;
        public static final int slide_left_in = 2130772022;
        public static final int slide_out_left = 2130772025;
        public static final int slide_out_right = 2130772026;
        public static final int slide_right_out = 2130772029;
    }
}
