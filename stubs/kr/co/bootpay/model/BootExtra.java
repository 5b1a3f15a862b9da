// Stand-in for Bootpay's extra request options (kr.co.bootpay.model.BootExtra): the library is not
// served here. Only the member PaymentActivity calls (card instalment months).
package kr.co.bootpay.model;

public class BootExtra {
	private int[] quotas;

	public BootExtra setQuotas(int[] quotas) {
		this.quotas = quotas;
		return this;
	}
}
