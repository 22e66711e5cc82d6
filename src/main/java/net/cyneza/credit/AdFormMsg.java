/*
 * Plain holder for one ad form's id, title, content text and icon, filled through setters and read
 * back through getters; the no-argument constructor leaves every field null until it is set.
 */
package net.cyneza.credit;

import android.graphics.Bitmap;

public class AdFormMsg {

	

	private String adFormId;

	private String adFormTitle;

	private String adFormContent;

	/**
	 * The icon is kept as a decoded Bitmap, so a reader can draw it directly without loading
	 * anything.
	 */
	private Bitmap adFormIcon;

	public AdFormMsg() {
	}

	// getter

	public String getAdFormId() {
		return adFormId;
	}

	public String getAdFormTitle() {
		return adFormTitle;
	}

	public String getAdFormContent() {
		return adFormContent;
	}

	public Bitmap getAdFormIcon() {
		return adFormIcon;
	}

	// setter
	public void setAdFormId(String adFormId) {
		this.adFormId = adFormId;
	}

	public void setAdFormTitle(String adFormTitle) {
		this.adFormTitle = adFormTitle;
	}

	public void setAdFormContent(String adFormContent) {
		this.adFormContent = adFormContent;
	}

	public void setAdFormIcon(Bitmap adFormIcon) {
		this.adFormIcon = adFormIcon;
	}

}
