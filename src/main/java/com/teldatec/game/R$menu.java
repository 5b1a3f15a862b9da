package com.teldatec.game;

/**
 * Sole menu resource id; the same runtime-read, non-final rule as the other R classes applies.
 */
public final class R$menu {
	
	public static int menu_main = 0x7f0f0002;
	
}
