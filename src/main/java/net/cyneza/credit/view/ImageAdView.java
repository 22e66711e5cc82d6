/*
 * Shows a banner image scaled to fill the view. setData loads the image once from an app-private
 * file named by linkUrl. Each later layout pass redraws that image at the view's current size and
 * sets the result as the background.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import java.io.FileInputStream;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.Logger;
import net.cyneza.credit.api.model.CreditItem;

public class ImageAdView extends RelativeLayout {
	private static final String TAG = "------------->" == null ? "ImageAdView" : "------------->";

	private CreditItem bannerVO;
	private Bitmap bitmap;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public ImageAdView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 宽或高为0时无法生成位图
		if (bitmap != null && r > l && b > t) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(Color.WHITE);
			Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect dstRect = new Rect(0, 0, (r - l), (b - t));

			Bitmap outBitmap = Bitmap.createBitmap((r - l), (b - t),
					Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(outBitmap);
			c.save();
			// A white rectangle with zero corner radii is drawn first. SRC_IN then keeps the image
			// only where that rectangle is, which is the whole area. The image is stretched to the
			// view without keeping its aspect ratio; for example, a 300x100 image in a 600x100
			// view is doubled in width only.
			c.drawRoundRect(new RectF(dstRect), 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));

			c.drawBitmap(bitmap, srcRect, dstRect, paint);

			c.restore();
			this.setBackgroundDrawable(new BitmapDrawable(outBitmap));
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	public void setData(CreditItem vo) {
		this.bannerVO = vo;
		// The file is read only while no bitmap is held, so repeated calls reuse the first image.
		// If the read fails it is only logged, the bitmap stays null and no background is ever
		// set.
		if (vo.linkUrl != null && vo.linkUrl.length() > 0 && bitmap==null) {
			try {
				FileInputStream inStream = AppState.getInstance().getContext()
						.openFileInput(vo.linkUrl);
				bitmap = BitmapFactory.decodeStream(inStream);
				inStream.close();
			} catch (Exception e) {
				Logger
						.log(
								TAG,
								"[ImageAdView] setData() failed! bannerPicUrl="
										+ vo.linkUrl + " !" + e);
			}
		}
		if (bitmap != null) {
			setBitmap(bitmap);
		}
	}

	public static ImageAdView create(Context context, CreditItem banner) {
		ImageAdView iv = null;
		// A null banner gives a null view, and BannerView then adds no content.
		if (banner != null) {
			iv = new ImageAdView(context);
			iv.setData(banner);
		}

		return iv;
	}

}
