/*
 * Holds one player's profile as string fields that Gson maps by the SerializedName keys and that
 * toMap copies into a map under the same keys for posting. Getters replace a null field with a
 * default and store it, so reading a field also fills it in. AddPoint, ChangeMoney and AddMoney
 * parse the counters as int, write back the new decimal strings, and send the whole map through
 * ProfileMethod.Post. ProfileSync copies another profile in and sets the flag that IsAlreadyInit
 * reports. AddContents keeps the content list numbered by position so that index lookups match
 * list order.
 */
package com.teldatec.game.network;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;
import com.teldatec.game.MainApplication;
import com.teldatec.game.database.ProfileMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Profile
{
    @SerializedName("image")
    private String  m_strImage;

    @SerializedName("displayname")
    private String  m_strDisplayName;

    @SerializedName("userid")
    private String  m_strUserID;

    @SerializedName("contentsid")
    private String m_strContentsID;

    @SerializedName("useremail")
    private String m_strUserEmail;

    @SerializedName("money")
    private String  m_strMoney;

    @SerializedName("point")
    private String  m_strPoint;

    @SerializedName("level")
    private String  m_strLevel;

    @SerializedName("complete")
    private String  m_strComplete;

    @SerializedName("xptotal")
    private String  m_strXPTotal;

    @SerializedName("removeads")
    private String  m_strRemoveADS;

    @SerializedName("removeadspayment")
    private String  m_strRemoveADSPayment;

    @SerializedName("setdate")
    private String  m_strSetDate;

    @SerializedName("contentsitem")
    private List<ContentsItem> m_lstContents;

    /**
     * Set to true by each ProfileSync call on every return path; toMap does not include it.
     */
    private boolean mInitialized = false;

    /**
     * Reads the raw fields rather than the getters, so a field that is still null is stored as
     * null instead of its default. The content list is put in as the same list object.
     */
    @Exclude
    public Map<String, Object> toMap()
    {
        HashMap<String, Object> result = new HashMap<>();
        result.put("image", m_strImage);
        result.put("displayname", m_strDisplayName);
        result.put("userid", m_strUserID);
        result.put("contentsid", m_strContentsID);
        result.put("useremail", m_strUserEmail);
        result.put("money", m_strMoney);
        result.put("point", m_strPoint);
        result.put("level", m_strLevel);
        result.put("complete", m_strComplete);
        result.put("xptotal", m_strXPTotal);
        result.put("removeads", m_strRemoveADS);
        result.put("removeadspayment",  m_strRemoveADSPayment);
        result.put("setdate", m_strSetDate);
        result.put("contentsitem", m_lstContents);
        return result;
    }

    /**
     * Copies each field through value's getters, so a null in value arrives here as its default,
     * for example null money as "0", and value's own fields are filled in too. The content list
     * reference is shared with value, not copied. The contents ID is taken from value only when
     * this one is null. Otherwise the method returns true when value's ID differs and keeps the
     * local ID. It returns false in every other case.
     */
    public boolean ProfileSync(Profile value)
    {
        m_strUserID = value.GetUserID();
        m_strDisplayName = value.GetDisplayName();
        m_strImage = value.GetImage();
        m_strUserEmail = value.GetUserEmail();
        m_strMoney = value.GetMoney();
        m_strPoint = value.GetPoint();
        m_strLevel = value.GetLevel();
        m_strComplete = value.GetComplete();
        m_strXPTotal = value.GetXPTotal();
        m_strRemoveADS = value.GetRemoveADS();
        m_strRemoveADSPayment = value.GetRemoveADSPayment();
        m_strSetDate = value.GetSetDate();
        m_lstContents = value.GetContentsList();

        if (m_strContentsID == null)
            m_strContentsID = value.GetContentsID();
        else
        {
            // value.GetContentsID() never returns null, because it substitutes "free", so this
            // comparison cannot get a null from that side.
            if (!value.GetContentsID().equals(m_strContentsID))
            {
                mInitialized = true;
                return true;
            }
        }

        mInitialized = true;

        return false;
    }

    public String GetImage() {return m_strImage;}
    public void SetImage(String value) {m_strImage = value;}

    public String GetDisplayName() {if (m_strDisplayName==null) m_strDisplayName = "No Name";return m_strDisplayName;}
    public void SetDisplayName(String value) {m_strDisplayName = value;}

    public String GetUserID() {if (m_strUserID==null) m_strUserID = "guest";return m_strUserID;}
    public void SetUserID(String value) {m_strUserID = value;}

    /**
     * Returns "free" and stores it whenever the field is null or
     * MainApplication.IsAppID("classic") is false, which overwrites any ID that was set earlier.
     */
    public String GetContentsID() { if(m_strContentsID == null || MainApplication.IsAppID("classic") == false) { m_strContentsID = "free";} return m_strContentsID;}
    /**
     * True only when the list holds an entry whose ID equals the stored contents ID and whose
     * payment id is non-null. It uses the raw field, so the "free" substitution of GetContentsID
     * does not apply here.
     */
    public boolean IsPaymentContents()
    {
        if (m_lstContents == null) return false;

        for (ContentsItem item : m_lstContents)
        {
            if (item.getID().equals(m_strContentsID))
            {
                if (item.getPaymentid() != null)
                    return true;
            }
        }

        return false;
    }
    public void SetContentsID(String value) {m_strContentsID = value;}

    public String GetUserEmail() {if (m_strUserEmail==null) m_strUserEmail = "guest@game.example";return m_strUserEmail;}
    public void SetUserEmail(String value) {m_strUserEmail = value;}

    public String GetMoney() {if (m_strMoney==null) m_strMoney = "0";return m_strMoney;}
    public void SetMoney(String value) {m_strMoney = value;}

    public void AddPoint(long value)
    {
        // Money grows by one unit per full 500 points added, and any remainder is dropped. Adding
        // 1,200 points adds 2 money; adding 499 adds none.
        long money  =   Integer.parseInt(GetMoney()) + (value / 500) ;
        m_strMoney = String.format(Locale.US, "%d", money);


        // The getters supply "0" for null counters. Each stored value must be a decimal within int
        // range, or Integer.parseInt throws NumberFormatException.
        long point = Integer.parseInt(GetPoint()) + value;
        m_strPoint = String.format(Locale.US, "%d", point);

        // Level is derived from the running point total. For example, 1,200,000 points gives
        // 1,200,000 / 500,000 + 1 = 3, and anything under 500,000 gives level 1.
        long level = (point / 500000) + 1;
        m_strLevel = String.format(Locale.US, "%d", level);

        ProfileMethod.Post(toMap());
    }

    /**
     * Increments the stored count by one, so "4" becomes "5". It reads the raw field instead of
     * GetComplete and does not post the profile.
     */
    public void AddComplete()
    {
        int complete    =   Integer.parseInt(m_strComplete);
        m_strComplete = String.format(Locale.US, "%d", complete + 1);
    }

    /**
     * Deducts only when the balance covers the amount, and an equal amount leaves zero. With a
     * balance of 100, a cost of 30 stores "70", posts and returns true. A cost of 120 returns
     * false with nothing changed or posted.
     */
    public boolean ChangeMoney(long money)
    {
        long cur_money  =   Integer.parseInt(GetMoney()) ;
        if (cur_money >= money)
        {
            m_strMoney  =   String.format(Locale.US, "%d", cur_money - money);
            ProfileMethod.Post(toMap());
            return true;
        }
        else
            return false;
    }

    /**
     * Adds the amount with no range check, so a negative amount lowers the balance and can take it
     * below zero. It posts afterward.
     */
    public void AddMoney(long money)
    {
        long newmoney = Integer.parseInt(GetMoney()) + money ;
        m_strMoney  =   String.format(Locale.US, "%d", newmoney);
        ProfileMethod.Post(toMap());
    }

    public String GetPoint() {if (m_strPoint==null) m_strPoint = "0";return m_strPoint;}
    public void SetPoint(String value) {m_strPoint = value;}

    public String GetLevel() {if (m_strLevel==null) m_strLevel = "1";return m_strLevel;}
    public void SetLevel(String value) {m_strLevel = value;}

    public String GetComplete() {if (m_strComplete==null) m_strComplete = "0";return m_strComplete;}
    public void SetComplete(String value) {m_strComplete = value;}

    public String GetXPTotal() {if (m_strXPTotal==null) m_strXPTotal = "0";return m_strXPTotal;}
    public void SetXPTotal(String value) {m_strXPTotal = value;}

    public String GetRemoveADS() {if (m_strRemoveADS==null) m_strRemoveADS = "false";return m_strRemoveADS;}
    public void SetRemoveADS(String value) {m_strRemoveADS = value;}

    public String GetRemoveADSPayment() {if (m_strRemoveADSPayment==null) m_strRemoveADSPayment = "false";return m_strRemoveADSPayment;}
    public void SetRemoveADSPayment(String value) {m_strRemoveADSPayment = value;}

    public String GetSetDate() {if (m_strSetDate == null) m_strSetDate = "20000101";return m_strSetDate;}
    public void SetSetDate(String value) {m_strSetDate = value;}

    /**
     * Counts null entries too, so the index loop in IsHaveContents covers every slot.
     */
    private int GetContentsCount()
    {
        if (m_lstContents != null)
            return m_lstContents.size();

        return 0;
    }

    /**
     * Scans linearly for the first non-null entry whose index string equals the decimal form of
     * index and returns null when none matches. The list must already exist; IsHaveContents only
     * calls this when the count is above zero.
     */
    private ContentsItem GetContentsItem(int index)
    {
        ContentsItem item   =   null;
        String strIndex = String.format(Locale.US, "%d", index);

        for (ContentsItem it : m_lstContents)
        {
            if (it != null && it.getIndex().equals(strIndex))
            {
                item = it;
                break;
            }
        }

        return item;
    }

    public void AddContents(ContentsItem item)
    {
        // Creates the list lazily on the first add.
        if(m_lstContents == null) {m_lstContents = new ArrayList<>(10);}

        // Update the existing entry with the same ID, otherwise append a copy
        boolean bFound = false;
        for (ContentsItem it : m_lstContents) {
            if (it == null)
                continue;

            // A match on ID updates that entry in place from item, keeping its ID. Only the first
            // entry with that ID is updated.
            if (it.getID().equals(item.getID())) {
                it.setIndex(item.getIndex());
                it.setImage(item.getImage());
                it.setPaymentid(item.getPaymentid());
                it.setTitle(item.getTitle());
                it.setType(item.getType());
                it.setPrice(item.getPrice());
                it.setCoin(item.getCoin());
                bFound = true;
                break;
            }
        }

        if (!bFound)
        {
            ContentsItem it = new ContentsItem();
            it.setIndex(item.getIndex());
            it.setID(item.getID());
            it.setImage(item.getImage());
            it.setPaymentid(item.getPaymentid());
            it.setTitle(item.getTitle());
            it.setType(item.getType());
            it.setPrice(item.getPrice());
            it.setCoin(item.getCoin());
            m_lstContents.add(it);
        }

        // Renumbers every entry 0..n-1 in list order after each add, so GetContentsItem(i) finds
        // the i-th entry; a null entry keeps its place. Any index carried in by item is overwritten.
        int nIndex = 0;
        for (ContentsItem _it : m_lstContents)
        {
            if (_it != null)
                _it.setIndex(String.format(Locale.US, "%d", nIndex));
            nIndex++;
        }
    }

    /**
     * Returns the live list, which is how ProfileSync comes to share one list between two
     * profiles.
     */
    private List<ContentsItem> GetContentsList() {return m_lstContents;}

    /**
     * Returns false as soon as a payment id contains productId as a substring and true otherwise,
     * so true means no entry matches. For example, a payment id "pack_gold" with productId "gold"
     * gives false, and an empty list gives true. Entries are looked up by index 0..count-1, so
     * only entries whose stored index falls in that range are checked; AddContents keeps that
     * numbering.
     */
    public boolean IsHaveContents(String productId)
    {
        int HaveCount = GetContentsCount();
        for (int i = 0; i < HaveCount; i++)
        {
            ContentsItem item = GetContentsItem(i);
            if (item != null)
            {
                if(item.getPaymentid() == null)
                    continue;
                if (item.getPaymentid().contains(productId))
                    return false;
            }
        }

        return true;
    }

    /**
     * Becomes true after the first ProfileSync call and never resets.
     */
    public boolean IsAlreadyInit() {return mInitialized;}
}
