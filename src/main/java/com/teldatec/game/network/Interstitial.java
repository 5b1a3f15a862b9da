package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an interstitial of the config. Field names map to the JSON keys type, image, title,
 * url, unitprice and moneytype; a "payment" type sells its title at the unit price.
 */
public class Interstitial
{
	@SerializedName("type")
	private String m_strType;
	@SerializedName("image")
	private String m_strImage;
	@SerializedName("title")
	private String m_strTitle;
	@SerializedName("url")
	private String m_strURL;
	@SerializedName("unitprice")
	private String m_strUnitPrice;
	@SerializedName("moneytype")
	private String m_strMoneyType;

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

	public String getUnitPrice() {
		return m_strUnitPrice;
	}

	public String getMoneyType() {
		return m_strMoneyType;
	}
}
