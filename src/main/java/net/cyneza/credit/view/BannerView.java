/*
 * Stacks two full-size children: a content layout holding the actual ad, and a FrameView overlay
 * on top that handles clicks and pressed highlighting. create picks the content from showType: 0
 * gives an image, 1 gives text, and 2 gives a WebView loading downloadUrl with the overlay
 * removed. A null banner or any other showType yields an empty banner.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import net.cyneza.credit.IAdViewNotifier;
import net.cyneza.credit.api.model.CreditItem;

public class BannerView extends RelativeLayout {

	private FrameView frameView;

	private CreditItem bannerVO;

	private RelativeLayout contentLayout;

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public BannerView(Context context) {
		super(context);
		initLayout(context);
	}

	private void initLayout(Context context) {

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		contentLayout = new RelativeLayout(context);
		addView(contentLayout, params);

		frameView = new FrameView(context);
		// The frame is added after the content so it draws above it and receives touches first.
		addView(frameView, params);
	}

	public void setData(CreditItem vo) {
		this.bannerVO = vo;
		frameView.setBannerVO(vo);
	}

	public void setClickRunnable(Runnable runnable) {
		// The runnable is stored on the overlay, because that is the view that receives the click.
		frameView.clickRunnable = runnable;
	}

	public void addContentView(View view) {
		contentLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public static BannerView create(Context context, CreditItem bannerVO,IAdViewNotifier notifier) {
		BannerView bv = new BannerView(context);
		if (bannerVO != null) {
			bv.setData(bannerVO);

			View contentView = null;
			switch (bannerVO.showType) {
			// image
			case 0:
				contentView = ImageAdView.create(context, bannerVO);
				break;
			// text
			case 1:
				contentView = TextAdView.create(context, bannerVO);
				break;
			// web page
			case 2:
				// For web content the overlay is removed with GONE, so touches reach the WebView
				// directly.
				bv.frameView.setVisibility(GONE);
				WebView webView = new WebView(context);
				webView.loadUrl(bannerVO.downloadUrl);
				contentView = webView;
				break;
			}

			// The image and text factories return null only for a null banner, which is already
			// excluded here. Unknown showType values also leave contentView null.
			if (contentView != null) {
				bv.addContentView(contentView);
			}
		}

		return bv;
	}
}
