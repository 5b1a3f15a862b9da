// Stand-in for the country and phone-code picker com.rilixtech.widget.countrycodepicker
// (not served): a small working replacement with the members the payment form calls. A text view
// showing the selected country; a tap opens a list to choose another. Countries come from the
// platform's locale data (Locale.getISOCountries, getDisplayCountry), phone codes from Google's
// libphonenumber; countries without a phone code there are not offered.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {
	private static final PhoneNumberUtil PHONE_UTIL = PhoneNumberUtil.getInstance();

	private String nameCode;
	private boolean showFullName;
	private boolean hidePhoneCode;
	private boolean hideNameCode;
	private TextView phoneNumberView;

	public CountryCodePicker(Context context) {
		this(context, null);
	}

	public CountryCodePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		String country = Locale.getDefault().getCountry();
		nameCode = isKnown(country) ? country : "US";
		setOnClickListener(view -> showList());
		refresh();
	}

	/** Selects the country by its ISO 3166 code ("US", "kr"); an unknown code changes nothing. */
	public void setCountryForNameCode(String code) {
		if (code != null && isKnown(code.toUpperCase(Locale.US))) {
			nameCode = code.toUpperCase(Locale.US);
			refresh();
		}
	}

	/** Selects the main country of a phone code (1 gives "US"); an unknown code changes nothing. */
	public void setCountryForPhoneCode(int phoneCode) {
		String region = PHONE_UTIL.getRegionCodeForCountryCode(phoneCode);
		if (isKnown(region)) {
			nameCode = region;
			refresh();
		}
	}

	/** Binds the number field: its hint shows an example national number of the selected country. */
	public void registerPhoneNumberTextView(TextView textView) {
		phoneNumberView = textView;
		refresh();
	}

	public void showFullName(boolean show) {
		showFullName = show;
		refresh();
	}

	public void hidePhoneCode(boolean hide) {
		hidePhoneCode = hide;
		refresh();
	}

	public void hideNameCode(boolean hide) {
		hideNameCode = hide;
		refresh();
	}

	public String getSelectedCountryNameCode() {
		return nameCode;
	}

	/** The country's name in the current default locale. */
	public String getSelectedCountryName() {
		return new Locale("", nameCode).getDisplayCountry();
	}

	/** The phone code without "+" ("1", "82"). */
	public String getSelectedCountryCode() {
		return String.valueOf(getSelectedCountryCodeAsInt());
	}

	public int getSelectedCountryCodeAsInt() {
		return PHONE_UTIL.getCountryCodeForRegion(nameCode);
	}

	/** A country with a phone code in libphonenumber. */
	private static boolean isKnown(String code) {
		return PHONE_UTIL.getSupportedRegions().contains(code);
	}

	private void refresh() {
		StringBuilder text = new StringBuilder();
		if (showFullName) {
			text.append(getSelectedCountryName());
		}
		if (!hideNameCode) {
			text.append(text.length() > 0 ? " (" + nameCode + ")" : "(" + nameCode + ")");
		}
		if (!hidePhoneCode) {
			text.append(text.length() > 0 ? " +" : "+").append(getSelectedCountryCode());
		}
		setText(text);

		if (phoneNumberView != null) {
			Phonenumber.PhoneNumber example = PHONE_UTIL.getExampleNumber(nameCode);
			phoneNumberView.setHint(example != null ? PHONE_UTIL.getNationalSignificantNumber(example) : null);
		}
	}

	private void showList() {
		final List<String> codes = new ArrayList<>();
		for (String code : Locale.getISOCountries()) {
			if (isKnown(code)) {
				codes.add(code);
			}
		}
		final Collator collator = Collator.getInstance();
		codes.sort((a, b) -> collator.compare(new Locale("", a).getDisplayCountry(), new Locale("", b).getDisplayCountry()));

		String[] labels = new String[codes.size()];
		for (int i = 0; i < labels.length; i++) {
			String code = codes.get(i);
			labels[i] = new Locale("", code).getDisplayCountry()
					+ (hidePhoneCode ? "" : " +" + PHONE_UTIL.getCountryCodeForRegion(code));
		}
		new AlertDialog.Builder(getContext())
				.setItems(labels, (dialog, which) -> setCountryForNameCode(codes.get(which)))
				.show();
	}
}
