package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a link ad of the config. The field maps to the JSON key image.
 */
public class LinkAD
{
	@SerializedName("image")
	private String m_strImage;

	public String getImage() {
		return m_strImage;
	}
}
