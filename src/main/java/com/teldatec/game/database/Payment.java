/*
 * A plain record of one payment request. It holds thirteen string fields, each filled by its own
 * setter, and toMap flattens them into a map keyed by lowercase names, the form
 * FirebaseMethod.Post writes as a node. The empty constructor lets Firebase build an instance from
 * a snapshot. @IgnoreExtraProperties makes Firebase skip any stored key that has no matching
 * field.
 */
package com.teldatec.game.database;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief 결제 요청 정보 (PaymentActivity가 /payment/ 아래에 남기는 기록)
 */
@IgnoreExtraProperties
public class Payment {
	/**
	 * Counts, prices and the transaction time are kept as strings and written exactly as given,
	 * with no parsing or range check, for example a unit count of "2".
	 */
	private String m_strProduct;
	private String m_strUnitCount;
	private String m_strTotalPrice;
	private String m_strCountry;
	private String m_strCity;
	private String m_strAddress1;
	private String m_strAddress2;
	private String m_strZipcode;
	private String m_strPhoneNumber;
	private String m_strEmail;
	private String m_strComment;
	private String m_strTransactionTime;
	private String m_strProcess;

	public Payment() {
	}

	/**
	 * @return 객체를 Map형태로 리턴한다.
	 * @brief 현재 정보를 Map형태로 리턴한다.
	 */
	@Exclude
	public Map<String, Object> toMap() {
		// Every field goes in even when it was never set, so an unset field maps to null under its
		// key, for example "address2".
		HashMap<String, Object> result = new HashMap<>();
		result.put("product", m_strProduct);
		result.put("unitcount", m_strUnitCount);
		result.put("totalprice", m_strTotalPrice);
		result.put("country", m_strCountry);
		result.put("city", m_strCity);
		result.put("address1", m_strAddress1);
		result.put("address2", m_strAddress2);
		result.put("zipcode", m_strZipcode);
		result.put("phonenumber", m_strPhoneNumber);
		result.put("email", m_strEmail);
		result.put("comment", m_strComment);
		result.put("transactiontime", m_strTransactionTime);
		result.put("process", m_strProcess);
		return result;
	}

	/**
	 * The setters only assign and there are no getters, so toMap is the only way the values leave
	 * the object.
	 */
	public void SetProduct(String value) {m_strProduct = value;}
	public void SetUnitCount(String value) {m_strUnitCount = value;}
	public void SetTotalPrice(String value) {m_strTotalPrice = value;}
	public void SetCountry(String value) {m_strCountry = value;}
	public void SetCity(String value) {m_strCity = value;}
	public void SetAddress1(String value) {m_strAddress1 = value;}
	public void SetAddress2(String value) {m_strAddress2 = value;}
	public void SetZipcode(String value) {m_strZipcode = value;}
	public void SetPhoneNumber(String value) {m_strPhoneNumber = value;}
	public void SetEmail(String value) {m_strEmail = value;}
	public void SetComment(String value) {m_strComment = value;}
	public void SetTransactionTime(String value) {m_strTransactionTime = value;}
	public void SetProcess(String value) {m_strProcess = value;}
}
