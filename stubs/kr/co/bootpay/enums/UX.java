// Stand-in for Bootpay's window kinds (kr.co.bootpay.enums.UX): the library is not served here.
// Only the kind PaymentActivity names.
package kr.co.bootpay.enums;

public enum UX {
	PG_DIALOG
}
