/*
 * Builds a vertical detail screen for one AppInfo entirely in code. The screen has a coloured
 * header with icon, name, version and size, then a download button, a body with banner, reward tip
 * and description, and a footer with two text lines. The single-argument constructor creates every
 * child view once. bindApp later fills those views from an AppInfo, using cached bitmaps and
 * formatted strings.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyneza.credit.MyResourceManager;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.model.AppInfo;

public class AppDetailView extends LinearLayout {

	private static int lightColor = 0xFFE8D089;
	private static int headerColor = 0xFF990B10;
	private static int bodyTextColor = 0xFF713A1F;
	private static int subTextColor = 0xFFA0A0A0;
	private static int backgroundColor = 0xFFFDE7C5;
	private static int footerColor = 0x0F808080;

	private Context context;
	private RelativeLayout infoLayout;

	private ImageView iconView;
	private TextView nameView;
	private TextView versionView;
	private TextView sizeView;
	private TextView tipView;
	private TextView descView;
	private ImageView bannerView;
	private TextView sourceView;
	private TextView adsView;
	/**
	 * Public field that outside code reads directly, for example to attach a click listener.
	 * bindApp overwrites the label set in buildDownloadButton.
	 */
	public Button downloadButton;
	private LinearLayout bodyLayout;
	private LinearLayout footerLayout;

	public AppDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The build calls must stay in this order because LinearLayout stacks children in the order
	 * they are added, which puts the button between header and body. Each build method reads the
	 * context field, so that field is assigned first.
	 */
	public AppDetailView(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(backgroundColor);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(llp);
		setOrientation(VERTICAL);
		buildHeader();
		buildDownloadButton();
		buildBody();
		buildFooter();
	}

	/**
	 * Fills the prebuilt child views from one AppInfo, so it depends on the views the
	 * single-argument constructor creates. The passed object is modified in place, so the caller
	 * sees the changed provider afterwards.
	 */
	public void bindApp(AppInfo appVO) {
		// the provider name is always overwritten with a fixed value
		appVO.provider = "ExampleCorp";
		// Both images are looked up by URL in the resource manager's cache.
		// ImageView.setImageBitmap with a null bitmap simply shows no image.
		Bitmap icon = MyResourceManager.loadCachedBitmap(appVO.iconUrl);
		Bitmap banner = MyResourceManager.loadCachedBitmap(appVO.bannerUrl);
		iconView.setImageBitmap(icon);
		bannerView.setImageBitmap(banner);
		nameView.setText(appVO.name);
		// Labels read 版本 (version) and 大小 (size), and %d expects an integral value for size.
		versionView.setText(String.format("版本:%s", appVO.version));
		sizeView.setText(String.format("大小:%d", appVO.size));
		// With 50 points the tip reads 首次安装该应用，可获增50 followed directly by ClientConfig.creditTitle
		// with no space. The button text prefixes 下载并安装 (download and install) and ends with >>.
		tipView.setText(String.format("首次安装该应用，可获增%d%s", appVO.points,
				ClientConfig.creditTitle));
		downloadButton.setText(String.format("下载并安装，可获增%d%s >>", appVO.points,
				ClientConfig.creditTitle));
		descView.setText(appVO.description);
		// Reads that the product is officially provided by the provider, which here is always the
		// fixed value assigned at the start of this method.
		sourceView.setText(String.format("本产品由%s官方提供", appVO.provider));
		adsView.setText("ads by adprovider.example");
	}

	/**
	 * The header is a RelativeLayout so the text views can be placed against the icon through the
	 * ids set below. Those ids only need to be distinct among this layout's children.
	 */
	private void buildHeader() {
		infoLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		infoLayout.setLayoutParams(infoLayoutParams);
		infoLayout.setBackgroundColor(headerColor);
		infoLayout.setPadding(10, 10, 10, 10);
		addView(infoLayout);

		iconView = new ImageView(context);
		iconView.setId(0x4001);
		RelativeLayout.LayoutParams iconViewLP = new RelativeLayout.LayoutParams(
				80, 80);
		iconViewLP.addRule(RelativeLayout.ALIGN_LEFT);
		iconViewLP.addRule(RelativeLayout.CENTER_VERTICAL);
		iconViewLP.setMargins(10, 10, 10, 10);
		infoLayout.addView(iconView, iconViewLP);

		nameView = new TextView(context);
		nameView.setId(0x4002);
		nameView.setTextColor(subTextColor);
		// setTextSize takes scaled pixels, so 25 here and 10 below follow the user's font scale.
		nameView.setTextSize(25);
		RelativeLayout.LayoutParams nameViewLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameViewLP.setMargins(10, 0, 0, 0);
		// The name sits at the top edge, right of the icon (id 0x4001). The version and size views
		// are placed below it through id 0x4002.
		nameViewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		nameViewLP.addRule(RelativeLayout.RIGHT_OF, 0x4001);
		infoLayout.addView(nameView, nameViewLP);

		versionView = new TextView(context);
		versionView.setId(0x4003);
		versionView.setTextSize(10);
		versionView.setTextColor(subTextColor);
		RelativeLayout.LayoutParams versionViewLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		versionViewLP.addRule(RelativeLayout.BELOW, 0x4002);
		versionViewLP.addRule(RelativeLayout.RIGHT_OF, 0x4001);
		versionViewLP.setMargins(10, 0, 0, 0);
		infoLayout.addView(versionView, versionViewLP);

		sizeView = new TextView(context);
		sizeView.setId(0x4004);
		sizeView.setTextSize(10);
		sizeView.setTextColor(subTextColor);
		RelativeLayout.LayoutParams sizeViewLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeViewLP.addRule(RelativeLayout.BELOW, 0x4002);
		// Placed right of the version text (id 0x4003) rather than the icon, so version and size
		// share one row under the name.
		sizeViewLP.addRule(RelativeLayout.RIGHT_OF, 0x4003);
		sizeViewLP.setMargins(10, 0, 0, 0);
		infoLayout.addView(sizeView, sizeViewLP);
	}

	private void buildBody() {
		bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		// 50 pixels of padding on each side narrows the banner, tip and description together.
		bodyLayout.setPadding(50, 0, 50, 0);
		LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(bodyLayout, bodyLayoutParams);

		bannerView = new ImageView(context);
		// CENTER draws the bitmap at its own pixel size, centred and unscaled, so a banner wider
		// than the body is cropped on both sides.
		bannerView.setScaleType(ScaleType.CENTER);
		LinearLayout.LayoutParams bannerViewLP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bannerViewLP.gravity = Gravity.CENTER_HORIZONTAL;
		bodyLayout.addView(bannerView, bannerViewLP);

		tipView = new TextView(context);
		LinearLayout.LayoutParams tipViewLP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tipView.setTextColor(bodyTextColor);
		bodyLayout.addView(tipView, tipViewLP);

		descView = new TextView(context);
		LinearLayout.LayoutParams descViewLP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		descView.setTextColor(bodyTextColor);
		bodyLayout.addView(descView, descViewLP);
	}

	private void buildDownloadButton() {
		downloadButton = new Button(context);
		downloadButton.setId(0x4005);
		downloadButton.setTextColor(headerColor);
		// Initial label meaning download and install, shown until bindApp replaces it.
		downloadButton.setText("下载安装");
		LinearLayout.LayoutParams downloadButtonLP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downloadButtonLP.gravity = Gravity.CENTER_HORIZONTAL;
		downloadButtonLP.setMargins(0, 5, 0, 0);
		downloadButton.setPadding(20, 10, 20, 10);
		addView(downloadButton, downloadButtonLP);
	}

	private void buildFooter() {
		footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams footerLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(footerLayout, footerLayoutLP);

		sourceView = new TextView(context);
		LinearLayout.LayoutParams sourceViewLP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sourceView.setGravity(Gravity.LEFT);
		sourceView.setTextColor(footerColor);
		footerLayout.addView(sourceView, sourceViewLP);

		adsView = new TextView(context);
		LinearLayout.LayoutParams adsViewLP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adsView.setGravity(Gravity.RIGHT);
		adsView.setTextColor(footerColor);
		footerLayout.addView(adsView, adsViewLP);
	}
}
