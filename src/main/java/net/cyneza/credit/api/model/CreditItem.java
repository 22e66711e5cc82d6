/*
 * Builds a flat display record from a Form by copying the shared fields, then the fields of one
 * subtype picked by the form's type code. The type code decides the cast, so getType must agree
 * with the runtime class: 0 means FormImage, 1 means FormText and 2 means FormWebView. Any other
 * code leaves the type-specific fields null.
 */
package net.cyneza.credit.api.model;

import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormImage;
import net.cyneza.credit.form.FormText;
import net.cyneza.credit.form.FormWebView;

public class CreditItem {
	public String id;
	public String name;
	public String descr;// for text type only
	public String iconUrl;// for text type only
	public int showType;
	public String linkUrl;
	public String downloadUrl;
	public String link;
	public String packageName;

	public static CreditItem fromRecord(Form form) {
		CreditItem item = null;
		if (form != null) {
			item = new CreditItem();
			item.id = form.id;
			item.name = form.name;
			item.link = form.clickEffect;
			item.showType = form.getType();
			item.packageName = form.packageName;
			switch (item.showType) {
			case 0:
				item.linkUrl = ((FormImage) form).bannerFileName();
				break;
			case 1:
				item.iconUrl = ((FormText) form).textFileName();
				item.descr = ((FormText) form).subtitle;
				break;
			case 2:
				item.downloadUrl = ((FormWebView) form).buildUrl();
				break;
			}
		}
		return item;
	}

	@Override
	public String toString() {
		// Only five fields are printed; link, linkUrl, downloadUrl and packageName are left out.
		return String.format(
				"{id : %s , name:%s, descr : %s , iconUrl : %s , showType : %d}",
				id, name, descr, iconUrl, showType);
	}
}
