package com.teldatec.game;

/**
 * Ids of the speakerphone preference key and default; each field is an id, not the string value.
 */
public final class R$string {
	
	public static int pref_speakerphone_default = 0x7f130452;
	public static int pref_speakerphone_key = 0x7f130453;
	
}
