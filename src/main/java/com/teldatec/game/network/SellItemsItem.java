/*
 * Plain holder for one sale entry, with every value kept as a string behind a getter and setter
 * pair, except the coin value, which has a setter and no getter here.
 */
package com.teldatec.game.network;

public class SellItemsItem
{
    private String m_strImage;

    private String m_strIndex;

    private String m_strTitle;

    private String m_strPrice;

    private String m_strCoin;

    /**
     * The money type and unit price are stored as given, with no parsing or validation, so any
     * checks on these values happen elsewhere.
     */
    private String m_strMoneyType;

    private String m_strUnitPrice;

    public String getImage() {return m_strImage;}
    public void setImage(String value) {m_strImage = value;}

    public String getIndex() {return m_strIndex;}
    public void setIndex(String value) {m_strIndex = value;}

    public String getTitle() {return m_strTitle;}
    public void setTitle(String value) {m_strTitle = value;}

    public String getPrice() {return m_strPrice;}
    public void setPrice(String value) {m_strPrice = value;}

    public void setCoin(String value) {m_strCoin = value;}

    public String getMoneyType() {return m_strMoneyType;}
    public void setMoneyType(String value) {m_strMoneyType = value;}

    public String getUnitPrice() {return m_strUnitPrice;}
    public void setUnitPrice(String value) {m_strUnitPrice = value;}
}
