package com.teldatec.game;

/**
 * Non-final ints are not compile-time constants, so they are read at runtime and cannot be switch
 * case labels.
 */
public final class R$color {
	
	public static int colorPrimary = 0x7f060047;
	public static int colorPrimaryDark = 0x7f060048;
	public static int colorViolet = 0x7f060050;
	public static int colorWhite = 0x7f060051;
	public static int colorBlack = 0x7f060043;
	public static int colorBlue = 0x7f060044;
	public static int colorGreen = 0x7f060046;
	public static int colorGray = 0x7f060045;
	public static int colorRed = 0x7f06004d;
	public static int colorYellow = 0x7f060052;
	public static int colorPrimaryRed = 0x7f060049;
	
}
