/*
 * Builds a page with a title bar and four tappable link rows below it. Each is drawn into its own
 * bitmap and set on an ImageButton added to the fl_contentplaceholder frame. onCreate hands the
 * layout ids to PopupActivity and then calls the Draw methods in a fixed order. Each link row
 * takes the next slot from the nIndex counter, so that call order decides the rows' top-to-bottom
 * order. Tapping the title ends the page with RESULT_CANCELED, and tapping a row logs an event and
 * opens the matching URL through an ACTION_VIEW intent.
 */
package com.teldatec.game.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;

public class LinkedSiteActivity extends PopupActivity
{
	/**
	 * Frame that receives every button. Each Draw method looks it up again and adds its button to
	 * it, so views are stacked in the order the methods run.
	 */
	private FrameLayout contentlayout;
	/**
	 * Number of link rows placed so far. Each row method reads it for its top margin and then
	 * post-increments it, which gives slots 0 to 3 in the order onCreate calls them.
	 */
	private int nIndex = 0;

	@Override
	protected void onCreate(Bundle bundle)
	{
		// The two layout ids reach PopupActivity before super.onCreate runs. Whichever layout is
		// used must contain fl_contentplaceholder, because every Draw method looks it up and adds
		// a view to it.
		super.setLayoutID(R.layout.activity_linkedsite,R.layout.activity_linkedsite_applovin);

		super.onCreate(bundle);
		// Runs before the Draw methods, which fetch their labels with MainApplication.GetString.
		InitLanguage();

		// The title comes first, then the four rows. The order of the row calls here is their
		// order on screen, since each call takes the next nIndex slot: Playstore at 150, YouTube
		// at 280, Facebook at 410 and Pinterest at 540 design units from the top.
		DrawTitle();
		DrawVisitPlaystore();
		DrawVisitYoutube();
		DrawVisitFacebook();
		DrawVisitPinterest();

		DrawFriend();
		// init native ads
		DrawNativeAds();

		MainApplication.WriteEvent("select_page","page_type", "LinkedSite");

		MorningApplication.WriteLog("INFO", "LinkedSiteActivity","process","onCreate");
	}

	/**
	 * Draws the title bar as one 720x120 button at the top left. It holds a translucent black band
	 * 100 high, the back icon in the band's left 100x100 square and the localized title to the
	 * right of the icon. The whole button, not just the icon, closes the page.
	 */
	private void DrawTitle()
	{
		ImageButton ib;
		Bitmap bitmap;
		Canvas canvas;

		ib = new ImageButton(getApplicationContext());
		ib.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		ib.setContentDescription("Title1");
		ib.setClickable(true);

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(ib);

		// A tap anywhere on the bar logs the close event and ends the page with RESULT_CANCELED
		// and an empty Intent.
		ib.setOnClickListener(view -> {
			MainApplication.WriteEvent("select_menu","menu_type", "LinkedSiteClose");

			setResult(RESULT_CANCELED, new Intent());
			finish();
		});

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120));
		params.leftMargin = MorningApplication.GetDisplayWidth(0);
		params.topMargin = MorningApplication.GetDisplayHeight(0);
		ib.setLayoutParams(params);

		// The bitmap is the same 720x120 size as the button. The band drawn below is only 100
		// high, so the bottom 20 units stay transparent.
		bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(android.graphics.Color.TRANSPARENT);

		Paint p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(Color.WHITE);
		p_cover.setAntiAlias(true);

		Paint p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.BLACK);
		p_help.setAntiAlias(true);
		// Calling setAlpha after setColor replaces black's full alpha with 175 of 255, about 69
		// percent opaque, so whatever lies behind the bar shows through the band.
		p_help.setAlpha(175);

		final String str = MainApplication.GetString("txtLinkedSite");
		final Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(40));
		// getFontTitle fits the font size to a 520x40 box. The box's height is used again below to
		// place the text baseline.
		float fontSize = getFontTitle(rect);
		p_cover.setTextSize(fontSize);

		Rect bounds = new Rect();
		// bounds receives the pixel height of the title at that font size, which is used to lift
		// the baseline.
		p_cover.getTextBounds(str, 0, str.length(), bounds);

		// background
		Rect myRect = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
		canvas.drawRect(myRect, p_help);
		//back button
		Bitmap back_bmp = MainApplication.GetBitmap("back");
		myRect = new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100));
		canvas.drawBitmap(back_bmp, null, myRect, null);
		// left-bottom-aligned instead center of bound
		float h = (float) (rect.height() - bounds.height());
		// h is the gap between the box height and the text height. For example, a 40 px box
		// holding 30 px of text gives h = 10, so the baseline sits 5 px above the 70-unit line.
		canvas.drawText(str, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(70)-h/2, p_cover);

		ib.setImageBitmap(bitmap);
	}

	/**
	 * Draws the first link row the same way as the other three rows are drawn. It is a translucent
	 * violet rounded rectangle, 700x120 at left 10, with the white Playstore label at x 30; a tap
	 * calls visitPlaystore.
	 */
	private void DrawVisitPlaystore()
	{
		ImageButton ib;
		Bitmap bitmap;
		Canvas canvas;

		ib = new ImageButton(getApplicationContext());
		ib.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		ib.setContentDescription("VisitPlaystore");
		ib.setClickable(true);
		ib.setOnClickListener(view -> visitPlaystore());

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(ib);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		params.leftMargin = MorningApplication.GetDisplayWidth(10);
		// Slot n gets a top margin of 150 + 130n, so the 120-high rows have 10-unit gaps between
		// them: slot 0 is at 150 and slot 1 at 280. The post-increment means the next row method
		// sees the following slot.
		params.topMargin = MorningApplication.GetDisplayHeight(150 + 130 * (nIndex++));
		ib.setLayoutParams(params);

		bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(android.graphics.Color.TRANSPARENT);

		Paint p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorViolet));
		p_cover.setAntiAlias(true);
		// Setting alpha 175 after the color overrides the alpha that the color resource carries.
		p_cover.setAlpha(175);

		Paint p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.WHITE);
		p_help.setAntiAlias(true);

		RectF rect = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
				MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		// Both corner radii come from GetDisplayWidth(25), so the corners stay circular even if
		// the height is scaled differently.
		canvas.drawRoundRect(rect, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), p_cover);

		final String str = MainApplication.GetString("txtClickPlaystore");
		final Rect rcPlaystore = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
		// The font size is fitted to a fixed sample string in a 700x30 box, not to the label
		// itself. All four rows therefore share one text size, whatever the length of their
		// labels.
		float fontSize = MainApplication.GetFontRect(rcPlaystore,"Slow Time Item x 100");
		p_help.setTextSize(fontSize);

		Rect bounds = new Rect();
		// bounds measures the full label even when a shortened version is drawn, and its height
		// still drives the baseline shift below.
		p_help.getTextBounds(str, 0, str.length(), bounds);

		String strShow = str;
		// A label longer than 27 characters keeps its first 28 and gets "..." appended. For
		// example, a 35-character label is drawn as 28 characters plus the ellipsis, 31 in all.
		// Shorter labels are drawn unchanged.
		if(str.length()>27)
			strShow = str.substring(0,28) + "...";

		float h = (float) (rcPlaystore.height() - bounds.height());
		// Uses the same baseline rule as the title: 70 design units down, raised by half the spare
		// height of the 30-unit box. For example, a 30 px box with 20 px of text raises the
		// baseline by 5 px.
		canvas.drawText(strShow, MorningApplication.GetDisplayWidth(30), MorningApplication.GetDisplayHeight(70)-h/2, p_help);

		p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen));
		p_cover.setAntiAlias(true);
		p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.WHITE);

		ib.setImageBitmap(bitmap);
	}

	/**
	 * YouTube row, with the same layout as the Playstore row in the primary-dark color. It takes
	 * the next nIndex slot, and a tap calls visitYoutube.
	 */
	private void DrawVisitYoutube()
	{
		ImageButton ib;
		Bitmap bitmap;
		Canvas canvas;

		ib = new ImageButton(getApplicationContext());
		ib.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		ib.setContentDescription("VisitYoutube");
		ib.setClickable(true);
		ib.setOnClickListener(view -> visitYoutube());

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(ib);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		params.leftMargin = MorningApplication.GetDisplayWidth(10);
		params.topMargin = MorningApplication.GetDisplayHeight(150 + 130 * (nIndex++));
		ib.setLayoutParams(params);

		bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(android.graphics.Color.TRANSPARENT);

		Paint p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryDark));
		p_cover.setAntiAlias(true);
		p_cover.setAlpha(175);

		Paint p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.WHITE);
		p_help.setAntiAlias(true);

		RectF rect = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
				MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		canvas.drawRoundRect(rect, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), p_cover);

		final String str = MainApplication.GetString("txtClickYoutube");
		final Rect rcYoutube = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
		float fontSize = MainApplication.GetFontRect(rcYoutube,"Slow Time Item x 100");
		p_help.setTextSize(fontSize);

		Rect bounds = new Rect();
		p_help.getTextBounds(str, 0, str.length(), bounds);

		String strShow = str;
		if(str.length()>27)
			strShow = str.substring(0,28) + "...";

		float h = (float) (rcYoutube.height() - bounds.height());
		canvas.drawText(strShow, MorningApplication.GetDisplayWidth(30), MorningApplication.GetDisplayHeight(70)-h/2, p_help);

		p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen));
		p_cover.setAntiAlias(true);
		p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.WHITE);

		ib.setImageBitmap(bitmap);
	}

	/**
	 * Facebook row in blue, using the next nIndex slot. A tap calls visitFacebook.
	 */
	private void DrawVisitFacebook()
	{
		ImageButton ib;
		Bitmap bitmap;
		Canvas canvas;

		ib = new ImageButton(getApplicationContext());
		ib.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		ib.setContentDescription("VisitFacebook");
		ib.setClickable(true);
		ib.setOnClickListener(view -> visitFacebook());

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(ib);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		params.leftMargin = MorningApplication.GetDisplayWidth(10);
		params.topMargin = MorningApplication.GetDisplayHeight(150 + 130 * (nIndex++));
		ib.setLayoutParams(params);

		bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(android.graphics.Color.TRANSPARENT);

		Paint p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlue));
		p_cover.setAntiAlias(true);
		p_cover.setAlpha(175);

		Paint p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.WHITE);
		p_help.setAntiAlias(true);

		RectF rect = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
				MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		canvas.drawRoundRect(rect, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), p_cover);

		final String str = MainApplication.GetString("txtClickFacebook");
		final Rect rcFacebook = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
		float fontSize = MainApplication.GetFontRect(rcFacebook,"Slow Time Item x 100");
		p_help.setTextSize(fontSize);

		Rect bounds = new Rect();
		p_help.getTextBounds(str, 0, str.length(), bounds);

		String strShow = str;
		// The truncation and baseline steps repeat those of the Playstore row, so any change to
		// how one row handles its text must be made in all four rows to keep them looking alike.
		if(str.length()>27)
			strShow = str.substring(0,28) + "...";
		float h = (float) (rcFacebook.height() - bounds.height());
		canvas.drawText(strShow, MorningApplication.GetDisplayWidth(30), MorningApplication.GetDisplayHeight(70)-h/2, p_help);

		p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen));
		p_cover.setAntiAlias(true);
		p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.WHITE);

		ib.setImageBitmap(bitmap);
	}

	/**
	 * Pinterest row in green. Because onCreate calls it last, it takes slot 3, giving a top margin
	 * of 150 + 390 = 540.
	 */
	private void DrawVisitPinterest()
	{
		ImageButton ib;
		Bitmap bitmap;
		Canvas canvas;

		ib = new ImageButton(getApplicationContext());
		ib.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		ib.setContentDescription("VisitPinterest");
		ib.setClickable(true);
		ib.setOnClickListener(view -> visitPinterest());

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(ib);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		params.leftMargin = MorningApplication.GetDisplayWidth(10);
		params.topMargin = MorningApplication.GetDisplayHeight(150 + 130 * (nIndex++));
		ib.setLayoutParams(params);

		bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(android.graphics.Color.TRANSPARENT);

		Paint p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen));
		p_cover.setAntiAlias(true);
		p_cover.setAlpha(175);

		Paint p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.WHITE);
		p_help.setAntiAlias(true);

		RectF rect = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
				MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		canvas.drawRoundRect(rect, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), p_cover);

		final String str = MainApplication.GetString("txtClickPinterest");
		final Rect rcPinterest = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
		float fontSize = MainApplication.GetFontRect(rcPinterest,"Slow Time Item x 100");
		p_help.setTextSize(fontSize);

		Rect bounds = new Rect();
		p_help.getTextBounds(str, 0, str.length(), bounds);

		String strShow = str;
		if(str.length()>27)
			strShow = str.substring(0,28) + "...";
		float h = (float) (rcPinterest.height() - bounds.height());
		canvas.drawText(strShow, MorningApplication.GetDisplayWidth(30), MorningApplication.GetDisplayHeight(70)-h/2, p_help);

		p_cover = new Paint();
		p_cover.setStyle(Paint.Style.FILL);
		p_cover.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen));
		p_cover.setAntiAlias(true);
		p_help = new Paint();
		p_help.setStyle(Paint.Style.FILL);
		p_help.setColor(Color.WHITE);

		ib.setImageBitmap(bitmap);
	}

	/**
	 * Logs the menu event first, then hands the Playstore URL to whichever app handles ACTION_VIEW
	 * for it. This page is not finished, so it stays underneath in the back stack.
	 */
	private void visitPlaystore()
	{
		MainApplication.WriteEvent("select_menu", "menu_type", "visitPlaystore");
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MainApplication.GetPlaystoreURL()));
		startActivity(intent);
	}

	/**
	 * Same flow as visitPlaystore, but with the YouTube event name and URL.
	 */
	private void visitYoutube()
	{
		MainApplication.WriteEvent("select_menu", "menu_type", "visitYoutube");
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MainApplication.GetYoutubeURL()));
		startActivity(intent);
	}

	/**
	 * Same flow as visitPlaystore, but with the Facebook event name and URL.
	 */
	private void visitFacebook()
	{
		MainApplication.WriteEvent("select_menu", "menu_type", "visitFacebook");
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MainApplication.GetFacebookURL()));
		startActivity(intent);
	}

	/**
	 * Same flow as visitPlaystore, but with the Pinterest event name and URL.
	 */
	private void visitPinterest()
	{
		MainApplication.WriteEvent("select_menu", "menu_type", "visitPinterest");
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MainApplication.GetPinterestURL()));
		startActivity(intent);
	}
}
