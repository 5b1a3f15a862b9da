package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a banner of the config. Field names map to the JSON keys type, image, title and url.
 */
public class Banner
{
	@SerializedName("type")
	private String m_strType;
	@SerializedName("image")
	private String m_strImage;
	@SerializedName("title")
	private String m_strTitle;
	@SerializedName("url")
	private String m_strURL;

	public String getType() {
		return m_strType;
	}

	public String getImage() {
		return m_strImage;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public String getURL() {
		return m_strURL;
	}
}
