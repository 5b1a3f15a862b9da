package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a skin drawable of the config: the image at the URL is cached under the key, the
 * name of the bitmap it stands for. Field names map to the JSON keys key and image.
 */
public class SkinDrawable
{
	@SerializedName("key")
	private String m_strKey;
	@SerializedName("image")
	private String m_strImage;

	public String getKey() {
		return m_strKey;
	}

	public String getImage() {
		return m_strImage;
	}
}
