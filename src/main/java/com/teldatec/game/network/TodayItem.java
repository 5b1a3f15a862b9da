package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for today's item of the config, the notice a push without a payload shows. Field names
 * map to the JSON keys time (the hour, a plain integer such as "9"), title, message and url (the
 * picture).
 */
public class TodayItem
{
	@SerializedName("time")
	private String m_strTime;
	@SerializedName("title")
	private String m_strTitle;
	@SerializedName("message")
	private String m_strMessage;
	@SerializedName("url")
	private String m_strURL;

	public String getTime() {
		return m_strTime;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public String getMessage() {
		return m_strMessage;
	}

	public String getURL() {
		return m_strURL;
	}
}
