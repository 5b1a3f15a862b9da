// Stand-in for Bootpay's analytics start-up (kr.co.bootpay.BootpayAnalytics): the service's
// library is not served here, and nothing is sent.
package kr.co.bootpay;

import android.content.Context;

public class BootpayAnalytics {
	public static void init(Context context, String applicationId) {
	}
}
