package com.teldatec.game;

/**
 * Id of the remote config defaults XML; the field holds a resource id, not the parsed defaults.
 */
public final class R$xml {
	
	public static int remote_config_defaults = 0x7f160006;

}
