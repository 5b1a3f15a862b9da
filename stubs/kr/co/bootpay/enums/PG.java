// Stand-in for Bootpay's payment gateway names (kr.co.bootpay.enums.PG): the library is not
// served here. Only the gateway PaymentActivity names.
package kr.co.bootpay.enums;

public enum PG {
	INICIS
}
