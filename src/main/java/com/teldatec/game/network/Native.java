/*
 * Gson-mapped model of an item with six JSON string fields: icon, type, image, title, url and
 * description. The url field can only be written, icon and description can only be read, and the
 * other three have both a getter and a setter.
 */
package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

public class Native
{
	/**
	 * SerializedName maps the lowercase JSON keys onto the m_str fields, so renaming a field does
	 * not change the JSON format.
	 */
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

	public String getImage() {
		return m_strImage;
	}

	public void setImage(String a_strImage) { this.m_strImage = a_strImage; }

	public String getTitle() {
		return m_strTitle;
	}

	public void setTitle(String a_strTitle) { this.m_strTitle = a_strTitle; }

	public void setURL(String a_strURL) { this.m_strURL = a_strURL; }

	public String getDescription() {
		return m_strDescription;
	}

	public String getType() {
		return m_strType;
	}

	public void setType(String a_strType) { this.m_strType = a_strType; }
}
