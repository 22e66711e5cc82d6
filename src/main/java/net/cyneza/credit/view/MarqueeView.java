/*
 * Scrolls one line of white text sideways by animating two overlapping copies. The first copy
 * slides out left by one parent width while the second slides in from the right to take its place.
 * setText updates both copies, and startScroll starts both animations.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MarqueeView extends RelativeLayout {
	private TextView firstText;
	private TextView secondText;
	private String text;
	private int delay = 2000;
	private int duration = 8000;

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MarqueeView(Context context) {
		super(context);
		initViews();
	}

	public void setText(String text) {
		this.text = text;
		firstText.setText(text);
		secondText.setText(text);
	}

	private void initViews() {
		// Clipping is off so the copies keep drawing while translated outside this layout's
		// bounds.
		setClipToPadding(false);
		setClipChildren(false);

		firstText = new TextView(getContext());
		firstText.setTextColor(Color.WHITE);
		firstText.setTextSize(15);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(firstText, params);

		secondText = new TextView(getContext());
		secondText.setTextColor(Color.WHITE);
		secondText.setTextSize(15);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(secondText, params);
	}

	public void startScroll() {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(duration);
		// Fill before and after hold each copy at its start offset during the 10-second start
		// delay, and at its end offset afterwards.
		animation.setFillBefore(true);
		animation.setFillAfter(true);
		// A repeat count of 30 plays the 8-second slide 31 times in all.
		animation.setRepeatCount(30);
		animation.setStartOffset(10000);
		firstText.startAnimation(animation);

		// Starting at +1 parent width keeps the second copy off to the right until it moves in
		// step with the first.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0f, Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(duration);
		animation.setFillBefore(true);
		animation.setFillAfter(true);
		animation.setRepeatCount(30);
		animation.setStartOffset(10000);
		secondText.startAnimation(animation);
	}
}
