/*
 * Transparent, clickable overlay for a banner. It tints translucent green while pressed, shows a
 * logo bitmap in its top-right corner, and holds a hidden dark mask with a close button. Clicks on
 * the overlay go to a FrameClickListener and clicks on the close button to a FrameCloseListener,
 * both built with this view. bannerVO and clickRunnable are set by the owning banner and are
 * fields those listeners can reach.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import net.cyneza.credit.MyResourceManager;
import net.cyneza.credit.api.model.CreditItem;

public class FrameView extends RelativeLayout {
	/**
	 * A string literal is never null, so TAG is always the arrow string.
	 */
	private static final String TAG = "------------->" == null ? "FrameView" : "------------->";

	private ImageButton closeButton;

	RelativeLayout maskLayout;

	private ImageView logoView;

	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time init
	 * attaches them.
	 */
	private View.OnClickListener frameClickListener = new FrameClickListener(this);

	private View.OnClickListener closeListener = new FrameCloseListener(this);

	CreditItem bannerVO;

	public Runnable clickRunnable;

	public FrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FrameView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setupBackground();
		addLogo(context);
		// setEnabled is overridden to touch maskLayout, which addMask has not created yet. Passing
		// true here skips that branch; passing false before addMask would fail on the null mask.
		setEnabled(true);
		setClickable(true);
		addMask(context);
		this.setOnClickListener(frameClickListener);
	}

	public void setBannerVO(CreditItem bannerVO) {
		this.bannerVO = bannerVO;
	}

	private void addLogo(Context context) {
		String imageName="logo_2.png";
		logoView = new ImageView(context);
		logoView.setScaleType(ScaleType.CENTER);
		logoView.setImageBitmap(MyResourceManager.getInstance().loadBitmap(imageName));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(ALIGN_PARENT_TOP);
		addView(logoView, params);
	}

	private void setupBackground() {

		StateListDrawable stateDrawable = new StateListDrawable();

		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(bitmap);
		c.save();
		c.drawColor(Color.argb(68, 00, 255, 0));
		c.save();
		int pressedColor = Color.argb(68, 00, 255, 0);

		int transparent = Color.argb(0, 00, 00, 00);
		// Only the enabled-and-pressed state gets the green at alpha 68 of 255, about 27% opaque.
		// The empty state set added next matches every other state, and it must come last because
		// the first matching entry wins.
		stateDrawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		stateDrawable.addState(new int[] {}, new ColorDrawable(transparent));
		setBackgroundDrawable(stateDrawable);
	}

	private void addMask(Context context) {
		this.maskLayout = new RelativeLayout(context);
		this.maskLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Alpha 180 of 255 makes the mask about 71% opaque black.
		this.maskLayout.setBackgroundColor(Color.argb(180, 0, 0, 0));

		this.closeButton = new ImageButton(context);
		Bitmap bitmap =MyResourceManager.getInstance().loadBitmap("down.png");
		this.closeButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
		this.closeButton.setOnClickListener(closeListener);

		LayoutParams closeButtonParams = new LayoutParams(220, 50);
		closeButtonParams.addRule(ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(CENTER_VERTICAL);
		closeButtonParams.bottomMargin = 20;
		this.closeButton.setLayoutParams(closeButtonParams);

		// The mask starts fully hidden and takes no layout space until something makes it visible.
		this.maskLayout.setVisibility(View.GONE);
		this.maskLayout.addView(this.closeButton);
		this.addView(maskLayout);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling hides the mask, but enabling again does not bring it back.
		if (!enabled) {
			this.maskLayout.setVisibility(View.INVISIBLE);
		}
	}
}
