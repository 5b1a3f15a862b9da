package com.teldatec.game;

/**
 * View ids. All values here share the upper half 0x7f0a and must stay distinct, or two names would
 * resolve to the same view.
 */
public final class R$id {
	
	public static int teldatec = 0x7f0a0236;
	public static int local_view = 0x7f0a0207;
	public static int start_meeting = 0x7f0a032f;
	public static int meeting_id = 0x7f0a022a;
	public static int join_meeting = 0x7f0a01f2;
	public static int remote_view = 0x7f0a02ca;
	public static int remote_view_loading = 0x7f0a02cb;
	public static int request_button = 0x7f0a02cd;
	public static int mic_button = 0x7f0a022d;
	public static int video_button = 0x7f0a038c;
	public static int switch_camera_button = 0x7f0a0341;
	public static int audio_output_button = 0x7f0a0092;
	public static int load_friends_game_list = 0x7f0a0206;
	public static int end_call_button = 0x7f0a0157;
	public static int send_gold_btn = 0x7f0a0304;
	public static int friend_displayname = 0x7f0a01ad;
	public static int profile_photo = 0x7f0a02b8;
	public static int controls = 0x7f0a0108;
	public static int progress_bar = 0x7f0a02ba;
	public static int gold = 0x7f0a01b4;
	public static int send_gold = 0x7f0a0303;
	public static int show_profile = 0x7f0a0311;
	public static int main_layout = 0x7f0a020c;
	public static int nbutton = 0x7f0a0263;
	public static int pbutton = 0x7f0a02a3;
	public static int cb_start_muted = 0x7f0a00cb;
	public static int title = 0x7f0a0369;
	public static int appTitleTextView = 0x7f0a007e;
	public static int adIcon = 0x7f0a0050;
	public static int appIcon = 0x7f0a007c;
	public static int ccp = 0x7f0a00cc;
	public static int payment = 0x7f0a029d;
	public static int imageView = 0x7f0a01d8;
	public static int MainImage = 0x7f0a0009;
	public static int cameraButton = 0x7f0a00c7;
	public static int galleryButton = 0x7f0a01b0;
	public static int settingButton = 0x7f0a0309;
	public static int noticeButton = 0x7f0a026e;
	public static int grid = 0x7f0a01ba;
	public static int gridImageview = 0x7f0a01bb;
	/**
	 * The ad_ ids differ from the camel-case ones, e.g. ad_icon 0x7f0a0058 versus adIcon
	 * 0x7f0a0050, so they name different views and are not interchangeable.
	 */
	public static int ad_advertiser = 0x7f0a0051;
	public static int ad_app_icon = 0x7f0a0052;
	public static int ad_body = 0x7f0a0053;
	public static int ad_call_to_action = 0x7f0a0054;
	public static int ad_headline = 0x7f0a0057;
	public static int ad_icon = 0x7f0a0058;
	public static int ad_media = 0x7f0a0059;
	public static int ad_price = 0x7f0a005b;
	public static int ad_stars = 0x7f0a005c;
	public static int ad_store = 0x7f0a005d;
	public static int fl_adplaceholder = 0x7f0a01a3;
	public static int appDescriptionTextView = 0x7f0a007a;
	public static int fl_native = 0x7f0a01a5;
	public static int appDownloadButton = 0x7f0a007b;
	public static int appRating = 0x7f0a007d;
	public static int btnClose = 0x7f0a00b8;
	public static int applovin_card_overlay_replay_text = 0x7f0a0087;
	public static int applovin_card_overlay_replay_image = 0x7f0a0086;
	public static int applovin_card_overlay_learn_more_text = 0x7f0a0085;
	public static int applovin_card_overlay_learn_more_image = 0x7f0a0084;
	public static int applovin_media_image = 0x7f0a008b;
	public static int applovin_media_replay_overlay = 0x7f0a008c;
	public static int fl_contentplaceholder = 0x7f0a01a4;
	public static int layout = 0x7f0a01f9;
	public static int image = 0x7f0a01d7;
	public static int webview = 0x7f0a0398;
	/**
	 * Each "text"-suffixed id is separate from its plain sibling, e.g. address1text 0x7f0a0065 and
	 * address1 0x7f0a0063, so a lookup must use the exact one.
	 */
	public static int address1text = 0x7f0a0065;
	public static int address1 = 0x7f0a0063;
	public static int address2text = 0x7f0a0068;
	public static int address2 = 0x7f0a0066;
	public static int amount = 0x7f0a0072;
	public static int citytext = 0x7f0a00dd;
	public static int city = 0x7f0a00db;
	public static int comment = 0x7f0a00fa;
	public static int commenttext = 0x7f0a00fc;
	public static int countrytext = 0x7f0a0111;
	public static int country = 0x7f0a010c;
	public static int emailtext = 0x7f0a0152;
	public static int email = 0x7f0a0150;
	public static int paymenttext = 0x7f0a02a2;
	public static int producttext = 0x7f0a02b7;
	public static int receivertext = 0x7f0a02c2;
	public static int sendertext = 0x7f0a0307;
	public static int unitcounttext = 0x7f0a0385;
	public static int zipcodetext = 0x7f0a03a9;
	/**
	 * The action_ ids differ from the matching button ids, e.g. action_camera 0x7f0a003f versus
	 * cameraButton 0x7f0a00c7, so each needs its own match.
	 */
	public static int action_gallery = 0x7f0a0043;
	public static int action_camera = 0x7f0a003f;
	public static int action_settings = 0x7f0a004b;
	public static int action_notice = 0x7f0a004a;
	public static int payment_local = 0x7f0a02a0;
	public static int payment_paypal = 0x7f0a02a1;
	public static int payment_bitcoin = 0x7f0a029e;
	public static int result = 0x7f0a02ce;
	public static int product = 0x7f0a02b5;
	public static int resulttext = 0x7f0a02d0;
	public static int sender = 0x7f0a0305;
	public static int receiver = 0x7f0a02c0;
	public static int totalprice = 0x7f0a0371;
	public static int unitcount = 0x7f0a0383;
	public static int phoneccp = 0x7f0a02a6;
	public static int phonenumber = 0x7f0a02a7;
	public static int phonenumbertext = 0x7f0a02a9;
	public static int zipcode = 0x7f0a03a7;
	public static int mediaViewPlaceholder = 0x7f0a0227;
}
