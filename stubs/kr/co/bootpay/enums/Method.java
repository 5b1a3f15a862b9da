// Stand-in for Bootpay's payment methods (kr.co.bootpay.enums.Method): the library is not served
// here. Only the method PaymentActivity names.
package kr.co.bootpay.enums;

public enum Method {
	CARD
}
