package com.teldatec.game;

/**
 * Drawable resource ids; like the other R classes, these are mutable statics read at runtime
 * rather than inlined.
 */
public final class R$drawable {
	
	public static int ic_launcher = 0x7f080292;
	public static int ic_baseline_videocam_24 = 0x7f080280;
	public static int ic_baseline_videocam_off_24 = 0x7f080281;
	public static int ic_baseline_mic_off_24 = 0x7f08027e;
	public static int ic_baseline_mic_24 = 0x7f08027d;
	public static int ic_baseline_hearing_24 = 0x7f08027c;
	public static int ic_baseline_speaker_up_24 = 0x7f08027f;
	public static int placeholder = 0x7f080325;
	public static int error = 0x7f080117;
	
}
