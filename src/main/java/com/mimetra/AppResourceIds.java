/*
 * Holds fixed integer ids for resources, sorted into nested classes by kind: colors, strings,
 * views, drawables, layouts, styles, and attribute arrays with their index constants. Nothing here
 * runs. Callers read a value by its qualified name, such as AppResourceIds.ColorIds.blue, and hand
 * it to whatever accepts that id. Every int field is a compile-time constant, so its value is
 * copied into each calling class when that class is compiled, and a changed value reaches a caller
 * only after the caller is recompiled. The only state read at run time is the three int arrays in
 * StyleableIds, which their index constants point into.
 */
package com.mimetra;

// Fixed resource ids of the library's resources, grouped by resource type.
public final class AppResourceIds {
	
	/**
	 * Each nested group keeps to its own range, from lowest to highest: attribute arrays
	 * 2130771971 to 2130771989, drawables 2130837589 to 2130838095, layouts 2130903041 to
	 * 2130903078, strings 2131034112 to 2131034385, colors 2131165184 to 2131165248, views
	 * 2131230720 to 2131230897, styles 2131361792 to 2131361840. The ranges do not overlap, so an
	 * id passed where another group's id is expected can never equal a valid id of that group.
	 * This class has 64 color constants, and no two of them share a value.
	 */
	public static final class ColorIds{
		public static final int blue=2131165185;
		public static final int blue_1=2131165186;
		public static final int blue_2=2131165187;
		public static final int brown=2131165188;
		public static final int brown_2=2131165189;
		public static final int brown_3=2131165190;
		public static final int common_action_bar_splitter=2131165191;
		/**
		 * The values from 2131165192 to 2131165207, between common_action_bar_splitter
		 * (2131165191) and deep_blue_color (2131165208), belong to the sixteen sign-in text color
		 * variants declared further down. The numbers in this alphabetical run therefore skip
		 * them, and the next free color value can't be found by reading only the neighboring
		 * lines.
		 */
		public static final int deep_blue_color=2131165208;
		public static final int default_background_color=2131165209;
		public static final int default_text_color=2131165211;
		public static final int fleet_black=2131165212;
		public static final int gray=2131165213;
		public static final int gray_2=2131165214;
		public static final int gray_c=2131165215;
		public static final int gray_emoji_1=2131165216;
		public static final int green_1=2131165217;
		public static final int green_2=2131165218;
		public static final int green_3=2131165219;
		public static final int light_black=2131165220;
		public static final int light_black_2=2131165221;
		public static final int light_black_3=2131165222;
		public static final int moregames_icon_color=2131165223;
		public static final int moregames_screen_bk=2131165224;
		public static final int moregames_topbar_bk=2131165225;
		public static final int native_ad_app_desc_color=2131165226;
		public static final int native_ad_app_title_color=2131165227;
		public static final int native_ad_install_color_normal=2131165228;
		public static final int native_ad_install_color_pressed=2131165229;
		public static final int native_ad_list_item_bk_color=2131165230;
		public static final int native_ad_list_item_stroke_color=2131165231;
		public static final int orange_1=2131165232;
		public static final int orange_2=2131165233;
		public static final int purple_1=2131165234;
		public static final int red=2131165235;
		public static final int red_1=2131165236;
		public static final int text_blue=2131165241;
		public static final int yellow_1=2131165243;
		public static final int yellow_2=2131165244;
		
		/**
		 * black, red_2 and white stand apart from the alphabetical run, but their numbers
		 * interleave with it. black, at 2131165184, is the smallest color id. red_2 (2131165237)
		 * falls just above red_1 (2131165236). white (2131165242) lies between text_blue
		 * (2131165241) and yellow_1 (2131165243).
		 */
		public static final int black=2131165184;
		public static final int red_2=2131165237;
		public static final int white=2131165242;
		
		/**
		 * These sixteen variants take 2131165192 to 2131165207 in four blocks of four, one block
		 * per prefix and theme. The dark google prefix has default 2131165192, disabled
		 * 2131165193, focused 2131165194 and pressed 2131165195. The light google prefix follows
		 * with 2131165196 to 2131165199, and the two plus prefixes repeat the pattern from
		 * 2131165200. The file lists them by state instead, so their order here does not follow
		 * their numbers.
		 */
		public static final int common_google_signin_btn_text_dark_default=2131165192;
        public static final int common_google_signin_btn_text_light_default=2131165196;
        public static final int common_plus_signin_btn_text_dark_default=2131165200;
        public static final int common_plus_signin_btn_text_light_default=2131165204;
        public static final int common_google_signin_btn_text_dark_focused=2131165194;
        public static final int common_google_signin_btn_text_light_focused=2131165198;
        public static final int common_plus_signin_btn_text_dark_focused=2131165202;
        public static final int common_plus_signin_btn_text_light_focused=2131165206;
        public static final int common_google_signin_btn_text_dark_disabled=2131165193;
        public static final int common_google_signin_btn_text_dark_pressed=2131165195;
        public static final int common_google_signin_btn_text_light_disabled=2131165197;
        public static final int common_google_signin_btn_text_light_pressed=2131165199;
        public static final int common_plus_signin_btn_text_dark_disabled=2131165201;
        public static final int common_plus_signin_btn_text_dark_pressed=2131165203;
        public static final int common_plus_signin_btn_text_light_disabled=2131165205;
        public static final int common_plus_signin_btn_text_light_pressed=2131165207;
        /**
         * The three round_corner_progress_bar colors take the consecutive ids 2131165238 to
         * 2131165240. They sit numerically between red_2 (2131165237) and text_blue (2131165241),
         * not beside the sign-in colors they are declared next to.
         */
        public static final int round_corner_progress_bar_background_default=2131165238;
        public static final int round_corner_progress_bar_progress_default=2131165239;
        public static final int round_corner_progress_bar_secondary_progress_default=2131165240;
		/**
		 * DrawableIds also has these four names, with different values:
		 * common_google_signin_btn_text_dark is 2131165245 here and 2130837661 there. The
		 * enclosing class in a reference decides which one the caller gets, so moving a reference
		 * from one group to the other changes the resource without any compile error. The values
		 * 2131165245 to 2131165248 are the top of the color range.
		 */
		public static final int common_google_signin_btn_text_dark=2131165245;
		public static final int common_google_signin_btn_text_light=2131165246;
		public static final int common_plus_signin_btn_text_dark=2131165247;
		public static final int common_plus_signin_btn_text_light=2131165248;
		
	}
    
	/**
	 * String ids, from 2131034112 to 2131034385. The file lists them roughly alphabetically, but
	 * the numbers do not follow that order. Because each value is inlined into callers, code that
	 * compares a received id with one of these, for instance in a switch case label, keeps the
	 * number it was compiled with.
	 */
	public static final class StringIds{    	
		public static final int Download_new_Game=2131034143;
		/**
		 * The ad_* entries, like the other key-like names such as fb_app_id and
		 * iap_security_public_key, hold only the numeric id of a string resource. The text is
		 * looked up elsewhere with that id, so reading one of these fields gives an int and never
		 * the key itself.
		 */
		public static final int ad_appodeal_app_key=2131034145;
		public static final int ad_banner_admob_1_id=2131034146;
		
		public static final int ad_chartboost_app_id=2131034148;
		public static final int ad_chartboost_app_signature=2131034149;
		
		public static final int ad_facebook_ad_banner_id=2131034150;
		public static final int ad_facebook_ad_interstitial_id=2131034151;
		
		public static final int ad_heyzap_publisher_id=2131034152;
		
		public static final int ad_interstitial_admob_1_id=2131034153;
		public static final int ad_interstitial_admob_2_id=2131034154;
		public static final int ad_interstitial_admob_3_id=2131034155;
		public static final int ad_interstitial_admob_4_id=2131034156;
		public static final int ad_interstitial_admob_5_id=2131034157;
		public static final int ad_interstitial_admob_6_id=2131034158;
		
		public static final int ad_interstitial_fan_1_id=2131034160;
		public static final int ad_interstitial_fan_2_id=2131034161;
		public static final int ad_interstitial_fan_3_id=2131034162;
		public static final int ad_ogury_presage_key=2131034163;
		public static final int ad_pollfish_api_key_id=2131034164;
		
		public static final int ad_unityads_game_id=2131034165;
		public static final int ad_video_vungle_id=2131034166;
		
		public static final int alert_null_intent_plus_one=2131034167;
		public static final int android_api_low_not_match_facebook=2131034168;
		
		
		public static final int app_id=2131034170;
		public static final int app_name=2131034178;
		public static final int ask_resolve_logo_content=2131034179;
		public static final int auth_google_play_services_client_facebook_display_name=2131034180;
		public static final int auth_google_play_services_client_google_display_name=2131034181;
		
		
		public static final int cancel=2131034185;
		public static final int coins_unit=2131034188;
		
		/**
		 * The 26 common_google_play_services_* strings hold 2131034112 to 2131034137, the lowest
		 * string ids. They are followed by common_open_on_phone (2131034138) and the two
		 * common_signin_button_text ids (2131034139, 2131034140). Together with hight_score_text,
		 * score_text and Download_new_Game they form one unbroken run that ends at 2131034143.
		 */
		public static final int common_google_play_services_api_unavailable_text=2131034112;
        public static final int common_google_play_services_enable_button=2131034113;
        public static final int common_google_play_services_enable_text=2131034114;
        public static final int common_google_play_services_enable_title=2131034115;
        public static final int common_google_play_services_install_button=2131034116;
        public static final int common_google_play_services_install_text_phone=2131034117;
        public static final int common_google_play_services_install_text_tablet=2131034118;
        public static final int common_google_play_services_install_title=2131034119;
        public static final int common_google_play_services_invalid_account_text=2131034120;
        public static final int common_google_play_services_invalid_account_title=2131034121;
        public static final int common_google_play_services_network_error_text=2131034122;
        public static final int common_google_play_services_network_error_title=2131034123;
        public static final int common_google_play_services_notification_ticker=2131034124;
        public static final int common_google_play_services_restricted_profile_text=2131034125;
        public static final int common_google_play_services_restricted_profile_title=2131034126;
        public static final int common_google_play_services_sign_in_failed_text=2131034127;
        public static final int common_google_play_services_sign_in_failed_title=2131034128;
        public static final int common_google_play_services_unknown_issue=2131034129;
        public static final int common_google_play_services_unsupported_text=2131034130;
        public static final int common_google_play_services_unsupported_title=2131034131;
        public static final int common_google_play_services_update_button=2131034132;
        public static final int common_google_play_services_update_text=2131034133;
        public static final int common_google_play_services_update_title=2131034134;
        public static final int common_google_play_services_updating_text=2131034135;
        public static final int common_google_play_services_updating_title=2131034136;
        public static final int common_google_play_services_wear_update_text=2131034137;
        
        public static final int common_open_on_phone=2131034138;
		public static final int common_signin_button_text=2131034139;
		public static final int common_signin_button_text_long=2131034140;
		/**
		 * close (2131034186) is declared after the common_* block but is numbered between cancel
		 * (2131034185) and coins_unit (2131034188). Where a string sits in this file says nothing
		 * about its value.
		 */
		public static final int close=2131034186;
		public static final int download=2131034192;
		public static final int download_it_to_get=2131034193;
		public static final int download_our_new_game=2131034194;
		public static final int error_colon=2131034196;
		public static final int exit=2131034197;
		public static final int exit_game=2131034198;
		public static final int facebook_fesgames_url=2131034199;
		public static final int fb_app_id=2131034200;
		public static final int fb_app_namespace=2131034201;
		public static final int feed_back_mail=2131034202;
		public static final int feedbacok_to_us=2131034203;
		public static final int flag_all=2131034204;
		public static final int flag_scale=2131034205;
		public static final int flag_scale_but_not_padding=2131034206;
		public static final int flag_scale_left=2131034207;
		public static final int flag_scale_top=2131034208;
		public static final int flag_scale_unique=2131034209;
		public static final int follow_twitter=2131034210;
		public static final int follow_us=2131034211;
		public static final int free_mianfei=2131034214;
		public static final int free_new_game=2131034215;
		public static final int gamehelper_app_misconfigured=2131034216;
		public static final int gamehelper_license_failed=2131034217;
		public static final int gamehelper_sign_in_failed=2131034218;
		public static final int gamehelper_unknown_error=2131034219;
		public static final int general=2131034220;
		public static final int google_plus_one=2131034223;
		public static final int gps_achievement_1=2131034224;
		public static final int gps_leaderboard_1=2131034226;
		public static final int hello=2131034231;
		public static final int help=2131034232;
		/**
		 * hight_score_text (2131034141) and, further down, score_text (2131034142) are listed
		 * among the h and s names. Their numbers, however, come from the low run that starts with
		 * the common_google_play_services_* strings, just below Download_new_Game (2131034143).
		 */
		public static final int hight_score_text=2131034141;
		public static final int hint=2131034233;
		public static final int hints=2131034234;
		public static final int how_to_play=2131034235;
		public static final int iap_error_message=2131034236;
		public static final int iap_error_to_reopen=2131034237;
		public static final int iap_item_already_own=2131034238;
		public static final int iap_security_public_key=2131034251;
		
		public static final int install__capital=2131034257;
		public static final int install_and_earn_xx=2131034258;
		public static final int instruction=2131034259;
		public static final int later=2131034260;
		public static final int leaderboard=2131034261;
		public static final int like_facebook_page=2131034264;
		public static final int loading=2131034265;
		public static final int loading_free_coins_options=2131034267;
		public static final int more_games=2131034269;
		public static final int need_free_coins=2131034270;
		public static final int need_free_hints=2131034271;
		public static final int no=2131034274;
		public static final int no_email_client=2131034275;
		public static final int no_internet=2131034276;
		public static final int no_new_game_to_download=2131034277;
		public static final int no_survey_available=2131034278;
		public static final int no_video_ad_available=2131034279;
		public static final int not_enough_coins=2131034281;
		public static final int not_enough_coins_title=2131034282;
		public static final int not_now=2131034283;
		public static final int not_support_fb_by_api_level=2131034284;
		public static final int not_support_google_play_service=2131034285;
		public static final int notice=2131034286;
		public static final int notify_msg_tap_to_award_coins=2131034287;
		public static final int notify_msg_to_play=2131034288;
		public static final int only_one_hints_this_game=2131034289;
		public static final int option=2131034290;
		public static final int others=2131034291;
		public static final int play__capital=2131034293;
		public static final int play_app_with_me=2131034294;
		public static final int play_new_free_game=2131034295;
		public static final int play_this_fun_app=2131034297;
		public static final int plus_xx=2131034299;
		public static final int post=2131034301;
		public static final int privacy_policy=2131034302;
		public static final int privacy_policy_url=2131034303;
		public static final int promo_app_content=2131034305;
		public static final int promo_app_content_1=2131034306;
		public static final int promo_app_content_3=2131034307;
		public static final int promo_app_content_4=2131034308;
		public static final int promo_app_content_5=2131034309;
		public static final int promo_app_title=2131034310;
		public static final int promo_app_title_1=2131034311;
		public static final int promo_app_title_2=2131034312;
		public static final int r_u_sure_exit=2131034314;
		public static final int r_u_sure_restart_game=2131034315;
		public static final int rate=2131034316;
		public static final int rate_5_stars=2131034317;
		public static final int rate_app=2131034318;
		public static final int rate_content=2131034319;
		public static final int rate_content_2=2131034320;
		public static final int rate_later=2131034321;
		public static final int rate_when_unlock=2131034322;
		public static final int rate_when_unlock_1=2131034323;
		public static final int resolve_logo=2131034328;
		public static final int restart=2131034329;
		public static final int score_text=2131034142;
		public static final int send_mail=2131034336;
		public static final int share=2131034337;
		public static final int share_on_facebook=2131034339;
		public static final int sign_in=2131034343;
		public static final int sign_out=2131034344;
		public static final int signin_view_leaderboard=2131034345;
		public static final int skip=2131034346;
		public static final int sound_off=2131034347;
		public static final int sound_on=2131034348;
		public static final int start_game=2131034354;
		public static final int stop_asking=2131034355;
		public static final int subscribe_youtube_url=2131034358;
		public static final int take_survey=2131034359;
		public static final int tell_a_friend=2131034360;
		
		public static final int today_offer_label2=2131034361;
		public static final int twitter_website_url=2131034364;
		public static final int unlock_level_award_coins=2131034369;
		public static final int unlock_level_content_1=2131034370;
		public static final int unlock_level_content_2=2131034371;
		public static final int unlock_level_content_old=2131034372;
		/**
		 * ViewIds also has a constant named unlock_level_title, with the view id 2131230744, while
		 * this one is the string id 2131034373. A static on-demand import of both StringIds and
		 * ViewIds makes the bare name ambiguous at any use, so references keep the class
		 * qualifier.
		 */
		public static final int unlock_level_title=2131034373;
		public static final int unlock_level_title_2=2131034374;
		public static final int update_content=2131034375;
		public static final int update_title=2131034376;
		public static final int vibrate_off=2131034377;
		public static final int vibrate_on=2131034378;
		public static final int video_complete_no_award=2131034379;
		public static final int watch_video_ad=2131034380;
		public static final int xx_free_coins=2131034382;
		public static final int xx_free_hints=2131034383;
		public static final int xx_to_get_free_coins=2131034384;
		public static final int yes=2131034385;
    }
	
	/**
	 * View ids, from 2131230720 (adsBottom) to 2131230897 (more_games_item_underline). The list is
	 * in character order, so ScrollView01, with its capital S, comes first even though its value
	 * 2131230861 is near the top of the range. As constant variables these ids can be used as
	 * switch case labels when code dispatches on a view id.
	 */
	public static final class ViewIds{
		public static final int ScrollView01=2131230861;
		/**
		 * adjust_height, adjust_width, none, icon_only, standard, wide, auto, dark and light hold
		 * the consecutive ids 2131230730 to 2131230738 in that order, although the alphabetical
		 * listing scatters them through the class.
		 */
		public static final int adjust_height=2131230730;
		public static final int adjust_width=2131230731;
		public static final int adsBottom=2131230720;
		public static final int app_list_linear_view=2131230742;
		public static final int app_list_scroll_view=2131230741;
		public static final int ask_text=2131230850;
		public static final int auto=2131230736;
		public static final int award_panel=2131230846;
		public static final int btnCancel=2131230756;
		public static final int btnDownloadPromoApp=2131230755;
		public static final int btnRate=2131230779;
		public static final int btn_close=2131230778;
		public static final int btn_layout=2131230851;
		
		/**
		 * btn_yes (2131230852) is one below btn_no (2131230853), even though btn_no is declared
		 * first. Their relative order carries no meaning, so code must compare against the named
		 * constant rather than rely on one being larger.
		 */
		public static final int btn_no=2131230853;
		public static final int btn_yes=2131230852;
		
		public static final int button_cancel=2131230773;
		public static final int button_close=2131230770;
		public static final int button_download=2131230769;
		public static final int button_exit_2=2131230772;
		public static final int button_panel_1=2131230768;
		public static final int button_panel_2=2131230771;
		public static final int center_content_panel=2131230761;
		public static final int close_btn=2131230839;
		public static final int dark=2131230737;
		public static final int debug_text=2131230722;
		public static final int download_words_1=2131230764;
		public static final int download_words_2=2131230767;
		public static final int download_words_2_panel=2131230765;
		public static final int googleplay_badge_1=2131230845;
		public static final int help_dialog_content=2131230784;
		public static final int help_dialog_scroll_view=2131230783;
		public static final int houseAdImgView=2131230723;
		public static final int icon_in_splash=2131230867;
		
		public static final int icon_only=2131230733;
		public static final int image_many_coins=2131230766;
		public static final int img_layout=2131230849;
		public static final int install_btn_layout=2131230894;
		public static final int layout_award_coins=2131230895;
		public static final int layout_background=2131230785;
		public static final int layout_feature_img=2131230837;
		public static final int layout_progress=2131230788;
		public static final int layout_progress_holder=2131230786;
		public static final int layout_secondary_progress=2131230787;
		public static final int light=2131230738;
		public static final int loading_text=2131230869;
		public static final int more_games_grid=2131230831;
		public static final int more_games_item_content=2131230892;
		public static final int more_games_item_underline=2131230897;
		public static final int more_games_topbar=2131230830;
		public static final int more_games_view_root=2131230829;
		
		public static final int none=2131230732;
		public static final int normal_dialog_scroll_view=2131230833;
		public static final int normal_dialog_text=2131230834;
		public static final int plus_one_button=2131230835;
		public static final int progress_1=2131230870;
		public static final int promo_app_feature_img=2131230838;
		public static final int promo_app_icon=2131230751;
		public static final int promo_app_icon_layout=2131230840;
		
		public static final int promo_app_information=2131230893;
		public static final int promo_app_name=2131230762;
		public static final int promo_app_rating_count=2131230844;
		public static final int promo_app_rating_view=2131230841;
		public static final int promo_app_view_root=2131230836;
		public static final int promo_app_words=2131230763;
		public static final int promo_dialog_1st_layer=2131230758;
		public static final int promo_dialog_root=2131230757;
		
		public static final int promo_error_text=2131230847;
		public static final int promo_popup_content=2131230753;
		public static final int promo_popup_content_1=2131230752;
		public static final int promo_popup_sub_title=2131230750;
		public static final int promo_popup_title=2131230749;
		public static final int rate_dialog_text=2131230862;
		public static final int rating_star_4th=2131230842;
		public static final int rating_star_5th=2131230843;
		public static final int reuqest_update_text=2131230863;
		public static final int root_layout=2131230729;
		public static final int root_view=2131230818;
		public static final int share_item_icon=2131230864;
		public static final int share_item_text1=2131230865;
		public static final int share_item_text2=2131230866;
	    public static final int splash_progressbar=2131230868;
		public static final int standard=2131230734;
		public static final int text_plus_xx=2131230896;
		public static final int thankyou_text=2131230848;
		/**
		 * The todayOffer ids and todaysOfferClose run from 2131230885 to 2131230891: container
		 * 2131230885, app icon 2131230886, text panel 2131230887, H1 2131230888, the two labels
		 * 2131230889 and 2131230890, and todaysOfferClose last at 2131230891. The character-order
		 * listing mixes this sequence up.
		 */
		public static final int todayOfferAppIcon=2131230886;
		public static final int todayOfferContainer=2131230885;
		public static final int todayOfferH1=2131230888;
		public static final int todayOfferLabel1=2131230889;
		public static final int todayOfferLabel2=2131230890;
		public static final int todayOfferTextPanel=2131230887;
		
		public static final int todaysOfferClose=2131230891;
		public static final int top_title_bar=2131230759;
		public static final int top_title_bar_text=2131230760;
		public static final int tv_rate_when_unlock_level=2131230777;
		public static final int unlock_level_content=2131230776;
		public static final int unlock_level_title=2131230744;
		
		public static final int view_btn_to_rate=2131230754;
		public static final int wide=2131230735;
		
	}
	
	/**
	 * Drawable ids, declared in ascending numeric order from 2130837589 (btn_blue) to 2130838095
	 * (todays_offer_cross_icon). Unlike the color, string, view and style groups, the lines on
	 * either side of an entry here bound its value. For example, btngray (2130837611) is followed
	 * by close_btn_normal (2130837639).
	 */
	public static final class DrawableIds{
		public static final int btn_blue=2130837589;
		public static final int btn_blue_fb=2130837590;
		public static final int btn_close_icon=2130837591;
		public static final int btn_gray=2130837592;
		public static final int btn_gray_2=2130837593;
		public static final int btn_green=2130837594;
		public static final int btn_green_2=2130837595;
		public static final int btn_green_3=2130837596;
		public static final int btn_rc_blue_1_normal=2130837597;
		public static final int btn_rc_gray_1=2130837598;
		public static final int btn_rc_gray_1_normal=2130837599;
		public static final int btn_rc_gray_1_pressed=2130837600;
		public static final int btn_rc_green_1=2130837601;
		public static final int btn_rc_green_1_normal=2130837602;
		public static final int btn_rc_green_1_pressed=2130837603;
		public static final int btn_rc_red_1_normal=2130837604;
		public static final int btn_round_alpha=2130837605;
		public static final int btn_round_corner_1=2130837606;
		public static final int btn_round_shadow=2130837607;
		public static final int btn_white_long=2130837608;
		public static final int btn_white_long_normal=2130837609;
		public static final int btn_white_long_pressed=2130837610;
		public static final int btngray=2130837611;
		public static final int close_btn_normal=2130837639;
		public static final int close_btn_pressed=2130837640;
		public static final int coins=2130837642;
		public static final int common_feature_img_0=2130837647;
		public static final int common_feature_img_1=2130837648;
		public static final int common_feature_img_2=2130837649;
		public static final int common_full_open_on_phone=2130837650;
		/**
		 * Each sign-in family comes as five consecutive ids: the plain name first, then _disabled,
		 * _focused, _normal and _pressed. For example, common_google_signin_btn_icon_dark is
		 * 2130837651 and its _pressed variant is 2130837655. Four families per prefix follow one
		 * another, so the google block runs from 2130837651 to 2130837670 and the plus block from
		 * 2130837672 to 2130837691, with common_ic_googleplayservices (2130837671) between them.
		 */
		public static final int common_google_signin_btn_icon_dark=2130837651;
		public static final int common_google_signin_btn_icon_dark_disabled=2130837652;
		public static final int common_google_signin_btn_icon_dark_focused=2130837653;
		public static final int common_google_signin_btn_icon_dark_normal=2130837654;
		public static final int common_google_signin_btn_icon_dark_pressed=2130837655;
		public static final int common_google_signin_btn_icon_light=2130837656;
		public static final int common_google_signin_btn_icon_light_disabled=2130837657;
		public static final int common_google_signin_btn_icon_light_focused=2130837658;
		public static final int common_google_signin_btn_icon_light_normal=2130837659;
		public static final int common_google_signin_btn_icon_light_pressed=2130837660;
		public static final int common_google_signin_btn_text_dark=2130837661;
		public static final int common_google_signin_btn_text_dark_disabled=2130837662;
		public static final int common_google_signin_btn_text_dark_focused=2130837663;
		public static final int common_google_signin_btn_text_dark_normal=2130837664;
		public static final int common_google_signin_btn_text_dark_pressed=2130837665;
		public static final int common_google_signin_btn_text_light=2130837666;
		public static final int common_google_signin_btn_text_light_disabled=2130837667;
		public static final int common_google_signin_btn_text_light_focused=2130837668;
		public static final int common_google_signin_btn_text_light_normal=2130837669;
		public static final int common_google_signin_btn_text_light_pressed=2130837670;
		public static final int common_ic_googleplayservices=2130837671;
		public static final int common_plus_signin_btn_icon_dark=2130837672;
		public static final int common_plus_signin_btn_icon_dark_disabled=2130837673;
		public static final int common_plus_signin_btn_icon_dark_focused=2130837674;
		public static final int common_plus_signin_btn_icon_dark_normal=2130837675;
		public static final int common_plus_signin_btn_icon_dark_pressed=2130837676;
		public static final int common_plus_signin_btn_icon_light=2130837677;
		public static final int common_plus_signin_btn_icon_light_disabled=2130837678;
		public static final int common_plus_signin_btn_icon_light_focused=2130837679;
		public static final int common_plus_signin_btn_icon_light_normal=2130837680;
		public static final int common_plus_signin_btn_icon_light_pressed=2130837681;
		public static final int common_plus_signin_btn_text_dark=2130837682;
		public static final int common_plus_signin_btn_text_dark_disabled=2130837683;
		public static final int common_plus_signin_btn_text_dark_focused=2130837684;
		public static final int common_plus_signin_btn_text_dark_normal=2130837685;
		public static final int common_plus_signin_btn_text_dark_pressed=2130837686;
		public static final int common_plus_signin_btn_text_light=2130837687;
		public static final int common_plus_signin_btn_text_light_disabled=2130837688;
		public static final int common_plus_signin_btn_text_light_focused=2130837689;
		public static final int common_plus_signin_btn_text_light_normal=2130837690;
		public static final int common_plus_signin_btn_text_light_pressed=2130837691;
		/**
		 * exit_bg_color is a drawable id (2130837735) despite its name. ColorIds has no constant
		 * of this name, so it belongs wherever a drawable id is expected.
		 */
		public static final int exit_bg_color=2130837735;
		public static final int googleplay_badge=2130837794;
		/**
		 * ha_fclq through ha_wf take the six consecutive ids 2130837804 to 2130837809, and each
		 * _amazon entry takes the id right after its base name, for example ha_lqfp 2130837805 and
		 * ha_lqfp_amazon 2130837806.
		 */
		public static final int ha_fclq=2130837804;
		public static final int ha_lqfp=2130837805;
		public static final int ha_lqfp_amazon=2130837806;
		public static final int ha_nflq=2130837807;
		public static final int ha_nflq_amazon=2130837808;
		public static final int ha_wf=2130837809;
		public static final int house_ad_default=2130837826;
		public static final int house_ad_default_1=2130837827;
		public static final int house_ad_default_2=2130837828;
		public static final int ic_fb_logoquiz=2130837833;
		public static final int ic_flag_logoquiz=2130837835;
		public static final int ic_launcher=2130837836;
		public static final int ic_logoquiz=2130837838;
		public static final int ic_play_game_icon=2130837839;
		public static final int ic_plusone_medium_off_client=2130837840;
		public static final int ic_plusone_small_off_client=2130837841;
		public static final int ic_plusone_standard_off_client=2130837842;
		public static final int ic_plusone_tall_off_client=2130837843;
		public static final int ic_weapon_list=2130837844;
		public static final int ic_weaponfight=2130837845;
		public static final int icon_256=2130837846;
		public static final int icon_more_games=2130837847;	
		public static final int item_line=2130837859;
		public static final int list_native_ad_background=2130837892;
		public static final int many_coins=2130837908;
		public static final int rate_5_star=2130837990;
		public static final int shadow_21451=2130838032;
		public static final int shape=2130838034;
		public static final int shape_bottom_roundcorner=2130838035;
		public static final int shape_top_roundcorner_green=2130838036;
		public static final int shape_top_roundcorner_white=2130838037;
		/**
		 * star_dot_1 to star_dot_8 hold 2130838066 to 2130838073, so in this run the suffix n
		 * gives 2130838065 + n; star_dot_5, for example, is 2130838070. The sequence goes on with
		 * star_empty (2130838074) and star_full (2130838075), so the formula holds only for
		 * suffixes 1 to 8.
		 */
		public static final int star_dot_1=2130838066;
		public static final int star_dot_2=2130838067;
		public static final int star_dot_3=2130838068;
		public static final int star_dot_4=2130838069;
		public static final int star_dot_5=2130838070;
		public static final int star_dot_6=2130838071;
		public static final int star_dot_7=2130838072;
		public static final int star_dot_8=2130838073;
		public static final int star_empty=2130838074;
		public static final int star_full=2130838075;
		public static final int todays_offer_bg=2130838094;
		public static final int todays_offer_cross_icon=2130838095;
	}
	
	/**
	 * Layout ids, 26 in all, declared in ascending order from 2130903041 (app_list_layout) to
	 * 2130903078 (widget_plusone_pref). As with drawables, the lines on either side of an entry
	 * bound its value.
	 */
	public static final class LayoutIds{
		
		public static final int app_list_layout=2130903041;
		/**
		 * dialog_promo_app through dialog_promo_app_wtw are five separate layouts with the
		 * consecutive ids 2130903044 to 2130903048. Nothing in this class links them, so choosing
		 * one depends only on which constant the caller passes.
		 */
		public static final int dialog_promo_app=2130903044;
		public static final int dialog_promo_app_2016=2130903045;
		public static final int dialog_promo_app_2016_backup=2130903046;
		public static final int dialog_promo_app_dip_backup=2130903047;
		public static final int dialog_promo_app_wtw=2130903048;
		
		public static final int dialog_unlock_level=2130903050;
		public static final int help_dialog_layout=2130903052;
		public static final int layout_round_corner_progress_bar=2130903053;
		public static final int main=2130903058;
		public static final int more_games_2017=2130903059;
		public static final int normal_dialog_layout=2130903061;
		public static final int plusone_pref=2130903062;
		public static final int promo_app_view_2017=2130903063;
		public static final int promo_error=2130903064;
		public static final int promo_exit_more=2130903065;
		
		public static final int rate_dialog=2130903067;
		public static final int request_update_layout=2130903068;
		public static final int resolve_list_item_custom=2130903069;
		
		public static final int splash_main=2130903070;
		public static final int splash_simple=2130903071;
		public static final int todays_offer=2130903074;
		public static final int widget_banner_ad_container=2130903075;
		public static final int widget_house_ad_banner=2130903076;
		public static final int widget_moregames_list_item=2130903077;
		public static final int widget_plusone_pref=2130903078;
		
	}
	
	/**
	 * Style ids, from 2131361792 to 2131361840. The listing is alphabetical if case is ignored,
	 * but the numbers are not in that order. The capitalized names take 2131361792 to 2131361803
	 * and the lowercase ones 2131361806 to 2131361840, so Dialog (2131361797) comes after
	 * buttonBase (2131361808) in the file.
	 */
	public static final class StyleIds{
		public static final int ActionBarItem=2131361792;
		public static final int AuthorListItem=2131361793;
		public static final int bold_small_text=2131361806;
		public static final int bold_small_text_app_hint=2131361807;
		public static final int buttonBase=2131361808;
		public static final int Dialog=2131361797;
		/**
		 * Each dialog style here has an Animation partner with the next id: FadeInOutDialog
		 * 2131361798 and FadeInOutDialogAnimation 2131361799, LeftInDialog 2131361800 and
		 * 2131361801, LeftInRightOutDialog 2131361802 and 2131361803. They are independent
		 * constants, so renumbering one does not move its partner.
		 */
		public static final int FadeInOutDialog=2131361798;
		public static final int FadeInOutDialogAnimation=2131361799;
		public static final int hintOptionButton=2131361819;
		public static final int large_body_text=2131361820;
		public static final int large_title_text=2131361821;
		public static final int LeftInDialog=2131361800;
		public static final int LeftInDialogAnimation=2131361801;
		public static final int LeftInRightOutDialog=2131361802;
		public static final int LeftInRightOutDialogAnimation=2131361803;
		public static final int menuButtonBase=2131361829;
		public static final int normalBoldTextNoShadow=2131361830;
		public static final int normalButton=2131361831;
		public static final int normalButtonBoldText=2131361832;
		public static final int normalButtonBoldTextDown=2131361833;
		public static final int normalButtonBoldTextNoShadow=2131361834;
		public static final int normalButtonText=2131361835;
		public static final int normalButtonTextNoShadow=2131361836;
		public static final int small_body_gray_text=2131361838;
		public static final int small_body_text=2131361839;
		public static final int small_title_text=2131361840;
	}
	
	/**
	 * Attribute-id arrays, each followed by constants that give the position of one attribute in
	 * it. The rule kept here is that every index constant equals its element's position in the
	 * array. Inserting, removing or reordering elements without renumbering the indexes would make
	 * each later index pick a different attribute. These arrays are read at run time, and final
	 * fixes only which array a field refers to, not the values in its slots.
	 */
	public static final class StyleableIds{
		/**
		 * LoadingImageView holds 2130771971, 2130771972 and 2130771973, so its valid indexes are 0
		 * to 2. circleCrop = 2 picks 2130771973, the last slot, and an index of 3 would throw
		 * ArrayIndexOutOfBoundsException.
		 */
		public static final int[] LoadingImageView={2130771971,2130771972,2130771973};
		public static final int LoadingImageView_imageAspectRatioAdjust=0;
		public static final int LoadingImageView_imageAspectRatio=1;
		public static final int LoadingImageView_circleCrop=2;
		/**
		 * RoundCornerProgress has nine elements, 2130771978 to 2130771986 in order, so index k
		 * selects 2130771978 + k. For example, rcMax = 2 gives 2130771980, and rcBackgroundColor =
		 * 8, the highest valid index, gives 2130771986.
		 */
		public static final int[] RoundCornerProgress={2130771978,2130771979,2130771980,2130771981,2130771982,2130771983,2130771984,2130771985,2130771986};
		public static final int RoundCornerProgress_rcReverse=0;
		public static final int RoundCornerProgress_rcProgress=1;
		public static final int RoundCornerProgress_rcMax=2;
		public static final int RoundCornerProgress_rcSecondaryProgress=3;
		public static final int RoundCornerProgress_rcBackgroundPadding=4;
		public static final int RoundCornerProgress_rcRadius=5;
		public static final int RoundCornerProgress_rcProgressColor=6;
		public static final int RoundCornerProgress_rcSecondaryProgressColor=7;
		public static final int RoundCornerProgress_rcBackgroundColor=8;
		
		
		/**
		 * SignInButton's elements are written in hex but are ordinary ints: 0x7f010013 is
		 * 2130771987, one above the last RoundCornerProgress element, and the next two are
		 * 2130771988 and 2130771989. Writing them in decimal would not change any value.
		 */
		public static final int[] SignInButton = { 0x7f010013, 0x7f010014, 0x7f010015 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        /**
         * scopeUris = 2 is the last valid index of this three-element array. It selects
         * 0x7f010015, which is 2130771989 and the highest value in any of the three arrays.
         */
        public static final int SignInButton_scopeUris = 2;
	}
	
	

}
