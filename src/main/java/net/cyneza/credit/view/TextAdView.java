/*
 * Builds a text banner with a radial blue gradient background, a 50x50 icon on the left, a
 * scrolling title to the icon's right, and a light-grey message under the title. setData loads the
 * icon from an app-private file named by iconUrl and copies name and descr into the title and
 * message. The view registers itself as its own click listener.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.FileInputStream;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.Logger;
import net.cyneza.credit.api.model.CreditItem;

public class TextAdView extends RelativeLayout implements View.OnClickListener {
	private static final String TAG = "------------->" == null ? "TextAdView" : "------------->";

	private MarqueeView titleView;
	private TextView msgView;
	private ImageView iconView;
	private CreditItem bannerVO;
	private Bitmap iconBitmap;

	public TextAdView(Context context) {
		super(context);
		initViews();
	}

	public void setData(CreditItem vo) {
		this.bannerVO = vo;
		// If opening or decoding the icon fails, the error is logged and any earlier icon stays in
		// place.
		if (vo.iconUrl != null && vo.iconUrl.length() > 0) {
			try {
				FileInputStream inStream = AppState.getInstance().getContext()
						.openFileInput(vo.iconUrl);
				iconBitmap = BitmapFactory.decodeStream(inStream);
				inStream.close();
			} catch (Exception e) {
				Logger.log(TAG, "[TextAdView] setData() failed! iconUrl="
						+ vo.iconUrl + " !" + e);
			}
		}

		if (iconBitmap != null) {
			iconView.setImageBitmap(iconBitmap);
		}

		titleView.setText(vo.name);
		msgView.setText(vo.descr);
	}

	private void initViews() {
		/* Background */
		initBackground();

		/* icon on the left */
		initIcon();

		/* title scrolling */
		initTitle();

		/* message */
		initMsg();

		// create calls startScroll again right after setData.
		startScroll();

		this.setOnClickListener(this);
	}

	private void initBackground() {
		final int width = 100;
		final int height = 100;
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// The gradient is centred at (50,50) with radius 80, fading from blue to nearly black. The
		// corners lie about 70.7 from the centre, so they stop just short of the darkest colour.
		// The 100x100 bitmap is then stretched to whatever size the view gets.
		RadialGradient r = new RadialGradient(width / 2, height / 2,
				(int) (height * 0.8), Color.BLUE,
				Color.argb(255, 00, 00, 17), TileMode.CLAMP);

		Paint p = new Paint();
		p.setShader(r);

		Canvas c = new Canvas(bitmap);
		c.save();
		c.drawRect(new Rect(0, 0, width, height), p);
		c.restore();
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		this.setBackgroundDrawable(bd);
	}

	private void initIcon() {
		this.iconView = new ImageView(this.getContext());
		this.iconView.setId(0x101);
		LayoutParams lp = new LayoutParams(50, 50);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		lp.leftMargin = 10;
		this.addView(this.iconView, lp);
	}

	private void initTitle() {
		this.titleView = new MarqueeView(this.getContext());
		this.titleView.setId(0x102);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These rules use the literal ids set in initIcon and initTitle, so the two must stay
		// equal.
		lp.addRule(RIGHT_OF, 0x101);
		lp.addRule(ALIGN_TOP, 0x101);
		lp.leftMargin = 10;
		this.addView(this.titleView, lp);
	}

	private void initMsg() {
		this.msgView = new TextView(this.getContext());
		this.msgView.setId(0x103);
		this.msgView.setTextColor(Color.LTGRAY);
		this.msgView.setTextSize(13);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The message lines up with the title's left edge and sits 2 pixels below it.
		lp.addRule(ALIGN_LEFT, 0x102);
		lp.addRule(BELOW, 0x102);
		lp.topMargin = 2;
		this.addView(this.msgView, lp);
	}

	/**
	 * @param iconBitmap
	 *            the iconBitmap to set
	 */
	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
		// The change shows at once; passing null clears the icon.
		this.iconView.setImageBitmap(this.iconBitmap);
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msgView.setText(msg);
	}

	public void startScroll() {
		this.titleView.startScroll();
	}

	public static TextAdView create(Context context, CreditItem banner) {
		TextAdView tav = null;
		// A null banner gives a null view, and BannerView then adds no content.
		if (banner != null) {
			tav = new TextAdView(context);
			tav.setData(banner);
			tav.startScroll();
		}

		return tav;
	}

	@Override
	public void onClick(View v) {
	}

}
