package com.teldatec.game;

/**
 * activity_room and activity_start are the keys in DataBinderMapperImpl's lookup; changing them
 * changes which layouts get a binding, and equal values would let the second put overwrite the
 * first.
 */
public final class R$layout {
	
	public static int activity_room = 0x7f0d0031;
	public static int activity_start = 0x7f0d0039;
	public static int activity_splash = 0x7f0d0038;
	public static int activity_select = 0x7f0d0032;
	public static int activity_interstitial = 0x7f0d0022;
	/**
	 * Each _applovin layout has its own id apart from its plain twin, e.g. activity_interstitial
	 * 0x7f0d0022 and activity_interstitial_applovin 0x7f0d0023.
	 */
	public static int activity_interstitial_applovin = 0x7f0d0023;
	public static int applovin_card_media_view = 0x7f0d003d;
	public static int applovin_card_replay_overlay = 0x7f0d003e;
	public static int activity_setting = 0x7f0d0034;
	public static int activity_setting_applovin = 0x7f0d0035;
	public static int activity_reward = 0x7f0d002f;
	public static int activity_reward_applovin = 0x7f0d0030;
	public static int dialog_native_ad = 0x7f0d005f;
	public static int activity_linkedsite = 0x7f0d0026;
	public static int activity_language_applovin = 0x7f0d0025;
	public static int activity_language = 0x7f0d0024;
	public static int activity_deeplink = 0x7f0d001e;
	public static int activity_details = 0x7f0d001f;
	public static int activity_linkedsite_applovin = 0x7f0d0027;
	public static int activity_main = 0x7f0d0028;
	public static int activity_contents_applovin = 0x7f0d001d;
	public static int activity_contents = 0x7f0d001c;
	public static int ad_unified = 0x7f0d003b;
	public static int activity_friends = 0x7f0d0020;
	public static int friends_row = 0x7f0d0079;
	public static int activity_payment = 0x7f0d002b;
	public static int activity_removeads_applovin = 0x7f0d002e;
	public static int activity_shop = 0x7f0d0036;
	public static int grid_element = 0x7f0d007b;
	public static int activity_send_gold = 0x7f0d0033;
	public static int activity_removeads = 0x7f0d002d;
	public static int activity_puzzle = 0x7f0d002c;
	public static int activity_shop_applovin = 0x7f0d0037;
	public static int activity_notice_applovin = 0x7f0d002a;
	public static int activity_notice = 0x7f0d0029;
	public static int activity_webview = 0x7f0d003a;
	
}
