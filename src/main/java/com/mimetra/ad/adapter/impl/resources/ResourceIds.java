/*
 * Holds fixed int constants grouped in a nested StringIds class, one per named string. The values
 * rise strictly in declaration order, so no two are equal. Most fields are compile-time constants,
 * which callers compile into their own code. Two fields are instead assigned in a static
 * initializer.
 */
package com.mimetra.ad.adapter.impl.resources;

/**
 * Callers reach the constants as ResourceIds.StringIds.<name>. No instance is needed, because
 * every member is static.
 */
public final class ResourceIds {
    /**
     * String resource ids.
     */
    public static final class StringIds {

        /**
         * Every field here except the two blank finals below is a static final int with a literal
         * initializer. Such a field is a compile-time constant, so a class that reads it keeps its
         * own copy of the number. A change here therefore reaches a caller only after that caller
         * is recompiled.
         */
        public static final int common_google_play_services_api_unavailable_text = 2131034112;
        public static final int common_google_play_services_enable_button = 2131034113;
        public static final int common_google_play_services_enable_text = 2131034114;
        public static final int common_google_play_services_enable_title = 2131034115;
        public static final int common_google_play_services_install_button = 2131034116;
        public static final int common_google_play_services_install_text_phone = 2131034117;
        public static final int common_google_play_services_install_text_tablet = 2131034118;
        public static final int common_google_play_services_install_title = 2131034119;
        public static final int common_google_play_services_invalid_account_text = 2131034120;
        public static final int common_google_play_services_invalid_account_title = 2131034121;
        public static final int common_google_play_services_network_error_text = 2131034122;
        public static final int common_google_play_services_network_error_title = 2131034123;
        public static final int common_google_play_services_notification_ticker = 2131034124;
        public static final int common_google_play_services_restricted_profile_text = 2131034125;
        public static final int common_google_play_services_restricted_profile_title = 2131034126;
        public static final int common_google_play_services_sign_in_failed_text = 2131034127;
        public static final int common_google_play_services_sign_in_failed_title = 2131034128;
        public static final int common_google_play_services_unknown_issue = 2131034129;
        public static final int common_google_play_services_unsupported_text = 2131034130;
        public static final int common_google_play_services_unsupported_title = 2131034131;
        public static final int common_google_play_services_update_button = 2131034132;
        public static final int common_google_play_services_update_text = 2131034133;
        public static final int common_google_play_services_update_title = 2131034134;
        public static final int common_google_play_services_updating_text = 2131034135;
        public static final int common_google_play_services_updating_title = 2131034136;
        public static final int common_google_play_services_wear_update_text = 2131034137;
        public static final int common_open_on_phone = 2131034138;
        public static final int common_signin_button_text = 2131034139;
        public static final int common_signin_button_text_long = 2131034140;
        public static final int hight_score_text = 2131034141;
        public static final int score_text = 2131034142;
        public static final int Download_new_Game = 2131034143;
        /**
         * From here on, the values skip some numbers. For example, 2131034144 and 2131034147 are
         * never declared, so ad_appodeal_app_key and ad_chartboost_app_id are not one apart from
         * their neighbours.
         */
        public static final int ad_appodeal_app_key = 2131034145;
        public static final int ad_banner_admob_1_id = 2131034146;
        public static final int ad_chartboost_app_id = 2131034148;
        public static final int ad_chartboost_app_signature = 2131034149;
        public static final int ad_facebook_ad_banner_id = 2131034150;
        public static final int ad_facebook_ad_interstitial_id = 2131034151;
        public static final int ad_heyzap_publisher_id = 2131034152;
        public static final int ad_interstitial_admob_1_id = 2131034153;
        public static final int ad_interstitial_admob_2_id = 2131034154;
        public static final int ad_interstitial_admob_3_id = 2131034155;
        public static final int ad_interstitial_admob_4_id = 2131034156;
        public static final int ad_interstitial_admob_5_id = 2131034157;
        public static final int ad_interstitial_admob_6_id = 2131034158;
        public static final int ad_interstitial_fan_1_id = 2131034160;
        public static final int ad_interstitial_fan_2_id = 2131034161;
        public static final int ad_interstitial_fan_3_id = 2131034162;
        /**
         * This holds only an int id, not the key text itself. Any text must be looked up through
         * the id.
         */
        public static final int ad_ogury_presage_key = 2131034163;
        public static final int ad_pollfish_api_key_id = 2131034164;
        public static final int ad_unityads_game_id = 2131034165;
        public static final int ad_video_vungle_id = 2131034166;
        public static final int alert_null_intent_plus_one = 2131034167;
        public static final int android_api_low_not_match_facebook = 2131034168;
        public static final int app_id = 2131034170;
        public static final int app_name = 2131034178;
        public static final int ask_resolve_logo_content = 2131034179;
        public static final int auth_google_play_services_client_facebook_display_name = 2131034180;
        public static final int auth_google_play_services_client_google_display_name = 2131034181;
        public static final int cancel = 2131034185;
        public static final int close = 2131034186;
        public static final int coins_unit = 2131034188;
        public static final int download = 2131034192;
        public static final int download_it_to_get = 2131034193;
        public static final int download_our_new_game = 2131034194;
        public static final int error_colon = 2131034196;
        public static final int exit = 2131034197;
        public static final int exit_game = 2131034198;
        public static final int facebook_fesgames_url = 2131034199;
        public static final int fb_app_id = 2131034200;
        public static final int fb_app_namespace = 2131034201;
        public static final int feed_back_mail = 2131034202;
        public static final int feedbacok_to_us = 2131034203;
        public static final int flag_all = 2131034204;
        public static final int flag_scale = 2131034205;
        public static final int flag_scale_but_not_padding = 2131034206;
        public static final int flag_scale_left = 2131034207;
        public static final int flag_scale_top = 2131034208;
        public static final int flag_scale_unique = 2131034209;
        public static final int follow_twitter = 2131034210;
        public static final int follow_us = 2131034211;
        public static final int free_mianfei = 2131034214;
        public static final int free_new_game = 2131034215;
        public static final int gamehelper_app_misconfigured = 2131034216;
        public static final int gamehelper_license_failed = 2131034217;
        public static final int gamehelper_sign_in_failed = 2131034218;
        public static final int gamehelper_unknown_error = 2131034219;
        public static final int general = 2131034220;
        public static final int google_plus_one = 2131034223;
        public static final int gps_achievement_1 = 2131034224;
        public static final int gps_leaderboard_1 = 2131034226;
        public static final int hello = 2131034231;
        public static final int help = 2131034232;
        public static final int hint = 2131034233;
        public static final int hints = 2131034234;
        public static final int how_to_play = 2131034235;
        public static final int iap_error_message = 2131034236;
        public static final int iap_error_to_reopen = 2131034237;
        public static final int iap_item_already_own = 2131034238;
        /**
         * The field is an int like the rest. Whatever it names is not stored in this class.
         */
        public static final int iap_security_public_key = 2131034251;
        public static final int install__capital = 2131034257;
        public static final int install_and_earn_xx = 2131034258;
        public static final int instruction = 2131034259;
        public static final int later = 2131034260;
        public static final int leaderboard = 2131034261;
        public static final int lib_name = 2131034263;
        public static final int like_facebook_page = 2131034264;
        public static final int loading = 2131034265;
        public static final int loading_free_coins_options = 2131034267;
        public static final int more_games = 2131034269;
        public static final int need_free_coins = 2131034270;
        public static final int need_free_hints = 2131034271;
        public static final int no = 2131034274;
        public static final int no_email_client = 2131034275;
        public static final int no_internet = 2131034276;
        public static final int no_new_game_to_download = 2131034277;
        public static final int no_survey_available = 2131034278;
        public static final int no_video_ad_available = 2131034279;
        public static final int not_enough_coins = 2131034281;
        public static final int not_enough_coins_title = 2131034282;
        public static final int not_now = 2131034283;
        public static final int not_support_fb_by_api_level = 2131034284;
        public static final int not_support_google_play_service = 2131034285;
        public static final int notice = 2131034286;
        public static final int notify_msg_tap_to_award_coins = 2131034287;
        public static final int notify_msg_to_play = 2131034288;
        public static final int only_one_hints_this_game = 2131034289;
        public static final int option = 2131034290;
        public static final int others = 2131034291;
        public static final int play__capital = 2131034293;
        public static final int play_app_with_me = 2131034294;
        public static final int play_new_free_game = 2131034295;
        public static final int play_this_fun_app = 2131034297;
        public static final int plus_xx = 2131034299;
        public static final int post = 2131034301;
        public static final int privacy_policy = 2131034302;
        public static final int privacy_policy_url = 2131034303;
        public static final int promo_app_content = 2131034305;
        public static final int promo_app_content_1 = 2131034306;
        public static final int promo_app_content_3 = 2131034307;
        public static final int promo_app_content_4 = 2131034308;
        public static final int promo_app_content_5 = 2131034309;
        public static final int promo_app_title = 2131034310;
        public static final int promo_app_title_1 = 2131034311;
        public static final int promo_app_title_2 = 2131034312;
        public static final int r_u_sure_exit = 2131034314;
        public static final int r_u_sure_restart_game = 2131034315;
        public static final int rate = 2131034316;
        public static final int rate_5_stars = 2131034317;
        public static final int rate_app = 2131034318;
        public static final int rate_content = 2131034319;
        public static final int rate_content_2 = 2131034320;
        public static final int rate_later = 2131034321;
        public static final int rate_when_unlock = 2131034322;
        public static final int rate_when_unlock_1 = 2131034323;
        public static final int resolve_logo = 2131034328;
        public static final int restart = 2131034329;
        public static final int send_mail = 2131034336;
        public static final int share = 2131034337;
        public static final int share_on_facebook = 2131034339;
        public static final int sign_in = 2131034343;
        public static final int sign_out = 2131034344;
        public static final int signin_view_leaderboard = 2131034345;
        public static final int skip = 2131034346;
        public static final int sound_off = 2131034347;
        public static final int sound_on = 2131034348;
        public static final int start_game = 2131034354;
        public static final int stop_asking = 2131034355;
        public static final int subscribe_youtube_url = 2131034358;
        public static final int take_survey = 2131034359;
        public static final int tell_a_friend = 2131034360;
        /**
         * The value jumps from here to 2131034364 on the next field, which skips two numbers.
         */
        public static final int today_offer_label2 = 2131034361;

        public static final int twitter_website_url = 2131034364;
        /**
         * This is a blank final with no initializer, so it is not a compile-time constant. Other
         * classes read its value when StringIds is initialized instead of copying it in at build
         * time. The static block below must assign it exactly once, or the class does not compile.
         */
        public static final int unityads_rewarded_video_placement;
        /**
         * Same as the field above: it is a blank final assigned only in the static initializer.
         */
        public static final int unityads_video_placement;
        /**
         * The next value continues the rising order after the two values set in the static block.
         */
        public static final int unlock_level_award_coins = 2131034369;
        public static final int unlock_level_content_1 = 2131034370;
        public static final int unlock_level_content_2 = 2131034371;
        public static final int unlock_level_content_old = 2131034372;
        public static final int unlock_level_title = 2131034373;
        public static final int unlock_level_title_2 = 2131034374;
        public static final int update_content = 2131034375;
        public static final int update_title = 2131034376;
        public static final int vibrate_off = 2131034377;
        public static final int vibrate_on = 2131034378;
        public static final int video_complete_no_award = 2131034379;
        public static final int watch_video_ad = 2131034380;
        public static final int xx_free_coins = 2131034382;
        public static final int xx_free_hints = 2131034383;
        public static final int xx_to_get_free_coins = 2131034384;
        /**
         * This is the largest value in the table. Between 2131034380 and 2131034382, the number
         * 2131034381 is not declared.
         */
        public static final int yes = 2131034385;

        static {
            // These two values fit between twitter_website_url and unlock_level_award_coins, so
            // the table stays in rising order even though they are assigned here instead of where
            // they are declared.
            unityads_rewarded_video_placement = 2131034367;
            unityads_video_placement = 2131034368;
        }
    }

}
