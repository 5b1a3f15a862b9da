/*
 * Drives the order form as the shop opens it: a unit price of 1.5 USD for a named product. It
 * checks what a request does in three cases. A normal build posts a Validation record to /payment
 * and opens the PayPal SDK's payment screen. A Korean device goes to local payment. A store build
 * opens DetailsActivity with the form's values. records reads the posted records back, and
 * fillValid fills every field with values the form accepts.
 */
package com.teldatec.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;
import com.teldatec.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The order form as a sell item starts it, and the receipt it opens. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
	private Driver driver;

	@Before
	public void setUp() {
		// Store build is a static switch. It is set off before and after each test, so the one
		// test that turns it on leaves nothing behind.
		MainApplication.SetStoreBuild(false);
		driver = new Driver(System.out);
	}

	@After
	public void tearDown() {
		MainApplication.SetStoreBuild(false);
	}

	/** As ShopActivity.onSellItemClick and the "payment" interstitial start it. */
	private PaymentActivity startForm() {
		Intent intent = new Intent(driver.app(), PaymentActivity.class);
		intent.putExtra("unitprice", "1.5");
		intent.putExtra("moneytype", "USD");
		intent.putExtra("purchasetitle", "Gold 100");
		return (PaymentActivity) driver.start(intent);
	}

	private void fillValid(String email) {
		driver.type("unitcount", "3");
		driver.type("city", "Springfield");
		driver.type("address1", "1 Main St");
		driver.type("address2", "Apt 2");
		driver.type("zipcode", "12345");
		// A ten-digit US number; the stored value is prefixed with the picker's dialing code,
		// giving 12025550123.
		driver.type("phonenumber", "2025550123");
		driver.type("email", email);
		driver.type("comment", "Leave at door");
	}

	private String text(String name) {
		return ((TextView) driver.find(name)).getText().toString();
	}

	private int background(String label) {
		return ((ColorDrawable) driver.find(label).getBackground()).getColor();
	}

	/** The records PostPayment wrote for this email, oldest first. */
	private List<Map<?, ?>> records(String email) {
		List<Map<?, ?>> found = new ArrayList<>();
		// Reads every child of /payment once and keeps those whose email field equals the given
		// one.
		FirebaseDatabase.getInstance().getReference().child("payment").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				for (DataSnapshot child : snapshot.getChildren()) {
					Map<?, ?> record = (Map<?, ?>) child.getValue();
					if (email.equals(record.get("email"))) {
						found.add(record);
					}
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		// The listener runs on the main looper, so idling it fills found before it is returned. If
		// no callback runs, the list stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		return found;
	}

	@Test
	public void validOrderPostsRecordAndOpensPayPalWhichIsCancelled() {
		PaymentActivity form = startForm();
		fillValid("new@user.com");
		driver.click("request_button");

		List<Map<?, ?>> posted = records("new@user.com");
		assertEquals(1, posted.size());
		assertEquals("Validation", posted.get(0).get("process"));
		assertEquals("Gold 100", posted.get(0).get("product"));
		assertEquals("3", posted.get(0).get("unitcount"));
		// 3 units at 1.5 USD is 4.5, formatted as $4.50; the country is United States because no
		// other was picked.
		assertEquals("$4.50", posted.get(0).get("totalprice"));
		assertEquals("United States", posted.get(0).get("country"));
		assertEquals("12025550123", posted.get(0).get("phonenumber"));
		assertEquals("Leave at door", posted.get(0).get("comment"));
		assertEquals(com.paypal.android.sdk.payments.PaymentActivity.class, driver.top().getClass());

		// Backing out of the SDK screen returns the form to the top with the txtCancelled toast.
		driver.back();
		assertTrue(driver.top() instanceof PaymentActivity);
		assertEquals(MainApplication.GetString("txtCancelled"), ShadowToast.getTextOfLatestToast());

		// The SDK answers RESULT_EXTRAS_INVALID for an amount it refuses (a count of 0 passes the form)
		shadowOf(form).receiveResult(new Intent(form, com.paypal.android.sdk.payments.PaymentActivity.class),
				com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainApplication.GetString("txtUnknownResult"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void koreanDeviceSendsOrderToLocalPaymentWhichIsCancelled() {
		startForm();
		fillValid("local@user.com");
		driver.click("request_button");

		// The local payment is cancelled, and control comes back to the form with the same toast.
		assertTrue(driver.top() instanceof PaymentActivity);
		assertEquals(MainApplication.GetString("txtCancelled"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeBuildShowsReceiptOfFormAndClosingPostsComplete() {
		MainApplication.SetStoreBuild(true);
		startForm();
		fillValid("store@user.com");
		// With bitcoin chosen in a store build, the request opens DetailsActivity, as asserted
		// below.
		driver.click("payment_bitcoin");
		driver.click("request_button");

		assertTrue(driver.top() instanceof DetailsActivity);
		assertEquals("Gold 100", text("product"));
		assertEquals("3", text("unitcount"));
		assertEquals("$4.50", text("totalprice"));
		assertEquals("United States", text("country"));
		assertEquals("Springfield", text("city"));
		assertEquals("1 Main St", text("address1"));
		assertEquals("Apt 2", text("address2"));
		assertEquals("12345", text("zipcode"));
		assertEquals("12025550123", text("phonenumber"));
		assertEquals("store@user.com", text("email"));
		assertEquals("Leave at door", text("comment"));

		driver.click("btnClose");
		List<Map<?, ?>> posted = records("store@user.com");
		// Closing the receipt appends a Complete record, so the last record for this email is
		// checked. Nothing is left on top afterwards.
		assertEquals("Complete", posted.get(posted.size() - 1).get("process"));
		assertNull(driver.top());
	}

	@Test
	public void emptyOrWrongFieldShowsNoticeAndMarksItsLabelRed() {
		PaymentActivity form = startForm();
		int red = ContextCompat.getColor(form, R.color.colorPrimaryRed);
		int white = ContextCompat.getColor(form, R.color.colorWhite);

		// An empty form fails validation: a dialog carries txtInformationIncorrect, and the city
		// label turns red.
		driver.click("request_button");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(MainApplication.GetString("txtInformationIncorrect"), text("message"));
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(red, background("citytext"));

		fillValid("wrong@zip.com");
		// Only the zip code is wrong now. Its label turns red, the city label is white again, and
		// no record is posted.
		driver.type("zipcode", "1234A");
		driver.click("request_button");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(white, background("citytext"));
		assertEquals(red, background("zipcodetext"));
		assertTrue(records("wrong@zip.com").isEmpty());
		assertTrue(driver.top() instanceof PaymentActivity);
	}

	@Test
	public void totalIsCountTimesUnitPriceInCurrencyFormat() {
		startForm();
		// The form opens at $1.50 for one unit, and the total follows the count as typed: 3 gives
		// $4.50, and an empty count gives $0.00.
		assertEquals("$1.50", text("totalprice"));
		driver.type("unitcount", "3");
		assertEquals("$4.50", text("totalprice"));
		driver.type("unitcount", "");
		assertEquals("$0.00", text("totalprice"));
	}

	@Test
	public void recentValuesAreFilledInAgain() {
		PaymentActivity form = startForm();
		fillValid("recent@user.com");
		((CountryCodePicker) form.findViewById(R.id.ccp)).setCountryForNameCode("CA");
		((CountryCodePicker) form.findViewById(R.id.phoneccp)).setCountryForNameCode("KR");
		// With the pickers set to Canada and Korea, the phone number is entered without a country
		// code.
		driver.type("phonenumber", "1012345678");
		driver.click("payment_bitcoin");
		driver.click("request_button");
		// The values come from this request; back leaves the form, and a new form is started
		// below.
		driver.back();

		form = startForm();
		assertEquals("CA", ((CountryCodePicker) form.findViewById(R.id.ccp)).getSelectedCountryNameCode());
		// 82 is Korea's dialing code, so the phone picker came back as it was set.
		assertEquals(82, ((CountryCodePicker) form.findViewById(R.id.phoneccp)).getSelectedCountryCodeAsInt());
		assertEquals("1012345678", text("phonenumber"));
		assertEquals("Springfield", text("city"));
		assertEquals("1 Main St", text("address1"));
		assertEquals("Apt 2", text("address2"));
		assertEquals("12345", text("zipcode"));
		assertEquals("recent@user.com", text("email"));
		assertEquals("Leave at door", text("comment"));
	}
}
