package com.solbevik.lguitar;

/**
 * Holds the IDs of the string resources. Fields are sorted by name, but the numeric values do not
 * follow that order. Code must look strings up by field and never assume two adjacent names have
 * adjacent IDs.
 */
public final class R$string {
    /**
     * The IDs form one block from 2131296256 (app_name) to 2131296485 (fragment_tool_metronome).
     * Several fields share a name stem but get numbers far apart, so no grouping can be taken from
     * the numbers.
     */
    public static final int action_settings = 2131296257;
    public static final int activity_search_hint = 2131296420;
    public static final int activity_setting_about = 2131296431;
    public static final int activity_setting_language = 2131296433;
    public static final int activity_setting_recommand = 2131296432;
    public static final int activity_setting_suggestion = 2131296430;
    public static final int activity_user_mail = 2131296437;
    public static final int activity_user_name = 2131296434;
    public static final int activity_user_phone = 2131296436;
    public static final int activity_user_sex = 2131296435;
    public static final int amplification = 2131296347;
    public static final int app_name = 2131296256;
    public static final int attack = 2131296362;
    public static final int balance = 2131296357;
    public static final int blend = 2131296350;
    public static final int capture = 2131296372;
    public static final int chord_grid = 2131296337;
    public static final int coarse = 2131296354;
    public static final int compose = 2131296333;
    public static final int cutoff = 2131296359;
    public static final int decay = 2131296363;
    public static final int depth = 2131296358;
    public static final int echo_delay = 2131296368;
    public static final int echo_mix = 2131296367;
    public static final int edit_instrument = 2131296335;
    public static final int effects = 2131296348;
    public static final int excitement = 2131296352;
    public static final int fine = 2131296355;
    public static final int fragment_guitar_category = 2131296393;
    public static final int fragment_guitar_music = 2131296392;
    public static final int fragment_guitar_music_total = 2131296395;
    public static final int fragment_guitar_musician = 2131296391;
    public static final int fragment_guitar_rank = 2131296390;
    public static final int fragment_guitar_recommand = 2131296389;
    public static final int fragment_guitar_recommand_more = 2131296394;
    public static final int fragment_leanr_count = 2131296419;
    public static final int fragment_main_learn = 2131296386;
    public static final int fragment_main_mine = 2131296388;
    public static final int fragment_main_music = 2131296385;
    public static final int fragment_main_tool = 2131296387;
    public static final int fragment_mime_collection = 2131296396;
    public static final int fragment_setting_about_message = 2131296442;
    public static final int fragment_setting_active = 2131296441;
    public static final int fragment_setting_collection = 2131296426;
    public static final int fragment_setting_discuss = 2131296427;
    /**
     * This field and the one before it form a pair whose values differ by one. Lookups still go
     * through both constants and never through arithmetic on either value.
     */
    public static final int fragment_setting_discuss_url = 2131296428;
    public static final int fragment_setting_down = 2131296425;
    public static final int fragment_setting_login = 2131296421;
    public static final int fragment_setting_logout = 2131296423;
    public static final int fragment_setting_setting = 2131296429;
    public static final int fragment_setting_unlogin = 2131296422;
    public static final int fragment_setting_userMessage = 2131296424;
    public static final int fragment_tool_changyonghexian = 2131296414;
    public static final int fragment_tool_changyonghexian_content = 2131296415;
    /**
     * fragment_tool_chord sits at 2131296484, near the end of the block, while
     * fragment_tool_chord1 through chord3 sit near 2131296401. The suffix in a name does not set
     * its place in the numbering.
     */
    public static final int fragment_tool_chord = 2131296484;
    public static final int fragment_tool_chord1 = 2131296401;
    public static final int fragment_tool_chord1_content = 2131296402;
    public static final int fragment_tool_chord2 = 2131296403;
    public static final int fragment_tool_chord2_content = 2131296404;
    public static final int fragment_tool_chord3 = 2131296405;
    public static final int fragment_tool_chord3_content = 2131296406;
    public static final int fragment_tool_jiaoxue = 2131296412;
    public static final int fragment_tool_jiaoxue_content = 2131296413;
    public static final int fragment_tool_jiepaiqi = 2131296407;
    public static final int fragment_tool_jiepaiqi_content = 2131296408;
    public static final int fragment_tool_jiepaiqi_kuaiban = 2131296416;
    public static final int fragment_tool_jiepaiqi_paisu = 2131296417;
    public static final int fragment_tool_metronome = 2131296485;
    public static final int fragment_tool_scale = 2131296397;
    public static final int fragment_tool_scale_content = 2131296398;
    public static final int fragment_tool_tuner = 2131296399;
    public static final int fragment_tool_tuner_content = 2131296400;
    public static final int fragment_tool_zhiban = 2131296409;
    public static final int fragment_tool_zhiban_content = 2131296410;
    public static final int fragment_tool_zhiban_notify = 2131296411;
    public static final int glide = 2131296353;
    public static final int hello_world = 2131296258;
    public static final int instrument_list = 2131296336;
    public static final int karplus_strong = 2131296342;
    public static final int karplus_strong1 = 2131296343;
    public static final int karplus_strong2 = 2131296344;
    public static final int low_pass_filter = 2131296346;
    public static final int net_error = 2131296438;
    public static final int new_score = 2131296330;
    public static final int open_score = 2131296332;
    public static final int oscillator = 2131296339;
    public static final int oscillator1 = 2131296340;
    public static final int oscillator2 = 2131296341;
    public static final int overdrive = 2131296361;
    public static final int piano = 2131296334;
    public static final int play = 2131296369;
    /**
     * Each pref_* key has a matching _default field, and velAvg and velSens also have _summary
     * fields. Any code that reads one of these preferences has to use these pairs together so its
     * key and fallback value stay in step.
     */
    public static final int pref_keyboardType = 2131296374;
    public static final int pref_keyboardType_default = 2131296375;
    public static final int pref_velAvg = 2131296376;
    public static final int pref_velAvg_default = 2131296378;
    public static final int pref_velAvg_summary = 2131296377;
    public static final int pref_velSens = 2131296379;
    public static final int pref_velSens_default = 2131296381;
    public static final int pref_velSens_summary = 2131296380;
    public static final int rate = 2131296349;
    public static final int record = 2131296370;
    public static final int release = 2131296365;
    public static final int resonance = 2131296360;
    public static final int save_score = 2131296331;
    public static final int settings = 2131296373;
    public static final int share_completed = 2131296464;
    public static final int share_failed = 2131296465;
    public static final int sharing = 2131296463;
    public static final int stop = 2131296371;
    public static final int str_back = 2131296382;
    public static final int str_connect = 2131296383;
    public static final int str_connect_blue = 2131296456;
    public static final int str_connect_break = 2131296453;
    public static final int str_connect_did = 2131296454;
    public static final int str_connect_did_wait = 2131296458;
    public static final int str_connect_last = 2131296451;
    public static final int str_connect_nolast = 2131296452;
    public static final int str_connect_remind1 = 2131296447;
    public static final int str_connect_remind2 = 2131296448;
    public static final int str_connect_scanf = 2131296455;
    public static final int str_connect_success1 = 2131296449;
    public static final int str_connect_success2 = 2131296450;
    public static final int str_connect_wait = 2131296457;
    public static final int str_connect_zidong = 2131296459;
    public static final int str_connected = 2131296384;
    public static final int str_developed = 2131296479;
    public static final int str_dowm_failfor_file = 2131296472;
    public static final int str_down_fail = 2131296473;
    public static final int str_down_failfor_net = 2131296471;
    public static final int str_down_start = 2131296469;
    public static final int str_downing = 2131296470;
    public static final int str_guitool_jiepaiqi_paihao = 2131296418;
    public static final int str_is_activated = 2131296439;
    public static final int str_language_check_cn = 2131296444;
    public static final int str_language_check_en = 2131296443;
    public static final int str_not_activated = 2131296440;
    /**
     * The misspelled "paly" belongs to the field name itself. Renaming it breaks every reference
     * that uses this spelling.
     */
    public static final int str_paly_music_article = 2131296329;
    public static final int str_paly_music_tempo = 2131296477;
    public static final int str_paly_music_the = 2131296328;
    public static final int str_paly_music_track = 2131296478;
    public static final int str_quit = 2131296446;
    public static final int str_reduction = 2131296467;
    public static final int str_resolution_1 = 2131296480;
    public static final int str_resolution_2 = 2131296481;
    public static final int str_resolution_3 = 2131296482;
    public static final int str_select_a = 2131296483;
    public static final int str_track = 2131296466;
    public static final int str_update = 2131296474;
    public static final int str_update_error_server = 2131296475;
    public static final int str_update_fail = 2131296476;
    public static final int str_version_name = 2131296445;
    public static final int str_video_donot_play = 2131296468;
    public static final int str_wechat = 2131296460;
    public static final int str_wechatFavorite = 2131296462;
    public static final int str_wechatMoments = 2131296461;
    public static final int stretch = 2131296351;
    public static final int sustain = 2131296364;
    /**
     * The tan8staff_* fields take up one run from 2131296259 to 2131296327, apart from the
     * app_name block below it. Adding a string with this prefix does not have to keep that run
     * together.
     */
    public static final int tan8staff_about = 2131296270;
    public static final int tan8staff_activate = 2131296308;
    public static final int tan8staff_activate_invalid = 2131296316;
    public static final int tan8staff_activate_success = 2131296318;
    public static final int tan8staff_activate_used = 2131296317;
    public static final int tan8staff_back = 2131296300;
    public static final int tan8staff_button_activate = 2131296315;
    public static final int tan8staff_button_activate_ok = 2131296319;
    public static final int tan8staff_cancel = 2131296299;
    public static final int tan8staff_checkhistory = 2131296304;
    public static final int tan8staff_collect = 2131296301;
    public static final int tan8staff_collect_cancel_failed = 2131296283;
    public static final int tan8staff_collect_cancel_ok = 2131296286;
    public static final int tan8staff_collect_cant_cancel = 2131296284;
    public static final int tan8staff_collect_failed = 2131296282;
    public static final int tan8staff_collect_login = 2131296280;
    public static final int tan8staff_collect_ok = 2131296285;
    public static final int tan8staff_collected = 2131296281;
    public static final int tan8staff_confirm_delete = 2131296277;
    public static final int tan8staff_confirm_logout = 2131296275;
    public static final int tan8staff_connect_forwait = 2131296327;
    public static final int tan8staff_contentdescription = 2131296265;
    public static final int tan8staff_delete_confirm = 2131296293;
    public static final int tan8staff_delete_music = 2131296292;
    public static final int tan8staff_dialog_button_cancel = 2131296264;
    public static final int tan8staff_dialog_button_confirm = 2131296263;
    public static final int tan8staff_dialog_message_exit_system = 2131296262;
    public static final int tan8staff_dialog_title_exit_system = 2131296261;
    public static final int tan8staff_download = 2131296302;
    public static final int tan8staff_download_failed = 2131296290;
    public static final int tan8staff_download_ok = 2131296289;
    public static final int tan8staff_downloading = 2131296288;
    public static final int tan8staff_downloadmanage = 2131296295;
    public static final int tan8staff_empty_view = 2131296268;
    public static final int tan8staff_history = 2131296296;
    public static final int tan8staff_input_activation = 2131296314;
    public static final int tan8staff_is_activated = 2131296310;
    public static final int tan8staff_login = 2131296267;
    public static final int tan8staff_login_success = 2131296273;
    public static final int tan8staff_logout = 2131296271;
    public static final int tan8staff_logout_failed = 2131296276;
    public static final int tan8staff_logout_success = 2131296274;
    public static final int tan8staff_music_count = 2131296279;
    public static final int tan8staff_mycollection = 2131296305;
    public static final int tan8staff_mydownload = 2131296306;
    public static final int tan8staff_name_artist = 2131296272;
    public static final int tan8staff_no_web = 2131296294;
    public static final int tan8staff_not_activated = 2131296311;
    public static final int tan8staff_notlogin = 2131296266;
    public static final int tan8staff_open_failed = 2131296291;
    public static final int tan8staff_opening = 2131296287;
    public static final int tan8staff_recommend = 2131296307;
    public static final int tan8staff_search = 2131296298;
    public static final int tan8staff_search_no_result = 2131296278;
    public static final int tan8staff_setting = 2131296297;
    public static final int tan8staff_share = 2131296303;
    public static final int tan8staff_suggestion = 2131296269;
    public static final int tan8staff_text_header = 2131296312;
    public static final int tan8staff_text_username = 2131296313;
    public static final int tan8staff_user_no_login = 2131296260;
    public static final int tan8staff_user_no_web = 2131296259;
    public static final int tan8staff_user_status = 2131296309;
    public static final int tan8staff_xlistview_footer_hint_nomore = 2131296326;
    public static final int tan8staff_xlistview_footer_hint_normal = 2131296324;
    public static final int tan8staff_xlistview_footer_hint_ready = 2131296325;
    public static final int tan8staff_xlistview_header_hint_loading = 2131296322;
    public static final int tan8staff_xlistview_header_hint_normal = 2131296320;
    public static final int tan8staff_xlistview_header_hint_ready = 2131296321;
    public static final int tan8staff_xlistview_header_last_time = 2131296323;
    public static final int tremolo = 2131296345;
    public static final int vibrato = 2131296338;
    public static final int vibrato_depth = 2131296356;
    public static final int volume = 2131296366;

    /**
     * An empty public constructor. The class holds only static constants, so an instance carries
     * no state.
     */
    public R$string() {
    }
}
