// Stand-in for Bootpay's buyer record (kr.co.bootpay.model.BootUser): the library is not served
// here. Only the member PaymentActivity calls.
package kr.co.bootpay.model;

public class BootUser {
	private String phone;

	public BootUser setPhone(String phone) {
		this.phone = phone;
		return this;
	}
}
