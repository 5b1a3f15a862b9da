package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Gson model of the config node of one locale. Field names map to the JSON keys imageindex (the
 * twelve fixed image URLs), banner, interstitial, nativead, endad, linkad, drawable, contents,
 * sellitems and todayitem. Every At/Item getter returns null for an index outside its list.
 */
public class Config
{
	@SerializedName("imageindex")
	private List<String> m_lstImageIndex;
	@SerializedName("banner")
	private List<Banner> m_lstBanner;
	@SerializedName("interstitial")
	private List<Interstitial> m_lstInterstitial;
	@SerializedName("nativead")
	private List<Native> m_lstNativeAD;
	@SerializedName("endad")
	private List<EndAD> m_lstEndAD;
	@SerializedName("linkad")
	private List<LinkAD> m_lstLinkAD;
	@SerializedName("drawable")
	private List<SkinDrawable> m_lstDrawable;
	@SerializedName("contents")
	private List<ContentsItem> m_lstContents;
	/**
	 * Sell items are kept by JSON key (image, index, title, price, coin, moneytype, unitprice), since
	 * SellItemsItem names no JSON keys; GetSellItemsItem fills one through its setters.
	 */
	@SerializedName("sellitems")
	private List<Map<String, String>> m_lstSellItems;
	@SerializedName("todayitem")
	private TodayItem m_TodayItem;

	public int GetImageIndexCount() {return Count(m_lstImageIndex);}
	public String GetImageIndexAt(int index) {return At(m_lstImageIndex, index);}

	public int GetBannerCount() {return Count(m_lstBanner);}
	public Banner GetBannerAt(int index) {return At(m_lstBanner, index);}

	public int GetInterstitialCount() {return Count(m_lstInterstitial);}
	public Interstitial GetInterstitialAt(int index) {return At(m_lstInterstitial, index);}

	public int GetNativeADCount() {return Count(m_lstNativeAD);}
	public Native GetNativeADAt(int index) {return At(m_lstNativeAD, index);}

	public int GetEndADCount() {return Count(m_lstEndAD);}
	public EndAD GetEndADAt(int index) {return At(m_lstEndAD, index);}

	public int GetLinkADCount() {return Count(m_lstLinkAD);}
	public LinkAD GetLinkADAt(int index) {return At(m_lstLinkAD, index);}

	public int GetDrawableCount() {return Count(m_lstDrawable);}
	public SkinDrawable GetDrawableAt(int index) {return At(m_lstDrawable, index);}

	public int GetContentsCount() {return Count(m_lstContents);}
	public ContentsItem GetContentsItem(int index) {return At(m_lstContents, index);}

	public int GetSellItemsCount() {return Count(m_lstSellItems);}
	public SellItemsItem GetSellItemsItem(int index)
	{
		Map<String, String> map = At(m_lstSellItems, index);
		if (map == null)
			return null;

		SellItemsItem item = new SellItemsItem();
		item.setImage(map.get("image"));
		item.setIndex(map.get("index"));
		item.setTitle(map.get("title"));
		item.setPrice(map.get("price"));
		item.setCoin(map.get("coin"));
		item.setMoneyType(map.get("moneytype"));
		item.setUnitPrice(map.get("unitprice"));
		return item;
	}

	public TodayItem GetTodayItem() {return m_TodayItem;}

	private static int Count(List<?> list)
	{
		return list == null ? 0 : list.size();
	}

	private static <T> T At(List<T> list, int index)
	{
		if (list == null || index < 0 || index >= list.size())
			return null;
		return list.get(index);
	}
}
