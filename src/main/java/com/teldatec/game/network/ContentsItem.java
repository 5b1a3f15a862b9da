package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a contents pack, in the config's list and in the profile's list of owned packs.
 * Field names map to the JSON keys index, id, image, paymentid, title, type, price and coin. A
 * "payment" type is bought for coin gold under its payment id; the free pack has an empty payment id.
 */
public class ContentsItem
{
	@SerializedName("index")
	private String m_strIndex;
	@SerializedName("id")
	private String m_strID;
	@SerializedName("image")
	private String m_strImage;
	@SerializedName("paymentid")
	private String m_strPaymentid;
	@SerializedName("title")
	private String m_strTitle;
	@SerializedName("type")
	private String m_strType;
	@SerializedName("price")
	private String m_strPrice;
	@SerializedName("coin")
	private String m_strCoin;

	public String getIndex() {return m_strIndex;}
	public void setIndex(String value) {m_strIndex = value;}

	public String getID() {return m_strID;}
	public void setID(String value) {m_strID = value;}

	public String getImage() {return m_strImage;}
	public void setImage(String value) {m_strImage = value;}

	public String getPaymentid() {return m_strPaymentid;}
	public void setPaymentid(String value) {m_strPaymentid = value;}

	public String getTitle() {return m_strTitle;}
	public void setTitle(String value) {m_strTitle = value;}

	public String getType() {return m_strType;}
	public void setType(String value) {m_strType = value;}

	public String getPrice() {return m_strPrice;}
	public void setPrice(String value) {m_strPrice = value;}

	public String getCoin() {return m_strCoin;}
	public void setCoin(String value) {m_strCoin = value;}
}
