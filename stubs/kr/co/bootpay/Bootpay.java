// Stand-in for Bootpay's payment request (kr.co.bootpay.Bootpay): the service's library is not
// served here. It takes the request as PaymentActivity builds it and, like every payment service
// here, answers not paid: request() delivers the cancel callback on the main looper.
package kr.co.bootpay;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kr.co.bootpay.enums.Method;
import kr.co.bootpay.enums.PG;
import kr.co.bootpay.enums.UX;
import kr.co.bootpay.model.BootExtra;
import kr.co.bootpay.model.BootUser;

public class Bootpay {
	/** One event of the payment window, with the service's message (JSON text). */
	public interface MessageListener {
		void onMessage(String message);
	}

	private String orderId;
	private MessageListener cancelListener;

	private Bootpay() {
	}

	public static Bootpay init(FragmentManager fragmentManager) {
		return new Bootpay();
	}

	/** Goes on with a payment after onConfirm; never reached here, since nothing is confirmed. */
	public static void confirm(String message) {
	}

	public Bootpay setApplicationId(String applicationId) { return this; }
	public Bootpay setPG(PG pg) { return this; }
	public Bootpay setMethod(Method method) { return this; }
	public Bootpay setContext(Context context) { return this; }
	public Bootpay setBootUser(BootUser bootUser) { return this; }
	public Bootpay setBootExtra(BootExtra bootExtra) { return this; }
	public Bootpay setUX(UX ux) { return this; }
	public Bootpay setName(String name) { return this; }
	public Bootpay setOrderId(String orderId) { this.orderId = orderId; return this; }
	public Bootpay setPrice(int price) { return this; }
	public Bootpay addItem(String name, int quantity, String unique, int price) { return this; }
	public Bootpay onConfirm(MessageListener listener) { return this; }
	public Bootpay onDone(MessageListener listener) { return this; }
	public Bootpay onReady(MessageListener listener) { return this; }
	public Bootpay onCancel(MessageListener listener) { cancelListener = listener; return this; }
	public Bootpay onError(MessageListener listener) { return this; }
	public Bootpay onClose(MessageListener listener) { return this; }

	/** Opens the request: the user is taken to have cancelled, so nothing is paid. */
	public void request() {
		if (cancelListener == null) {
			return;
		}
		final String message = "{\"action\":\"BootpayCancel\",\"order_id\":\"" + orderId + "\",\"message\":\"cancelled\"}";
		new Handler(Looper.getMainLooper()).post(() -> cancelListener.onMessage(message));
	}
}
