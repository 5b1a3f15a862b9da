package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an end (exit) ad of the config. Field names map to the JSON keys icon, type, image,
 * title, url and description.
 */
public class EndAD
{
	@SerializedName("icon")
	private String m_strIcon;
	@SerializedName("type")
	private String m_strType;
	@SerializedName("image")
	private String m_strImage;
	@SerializedName("title")
	private String m_strTitle;
	@SerializedName("url")
	private String m_strURL;
	@SerializedName("description")
	private String m_strDescription;

	public String getIcon() {
		return m_strIcon;
	}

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

	public String getDescription() {
		return m_strDescription;
	}
}
