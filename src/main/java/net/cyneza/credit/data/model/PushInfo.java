/*
 * Plain fields of one notification, where playSound starts false.
 */
package net.cyneza.credit.data.model;

/**
 * 推送通知的内容
 */
public class PushInfo {
	public String id;
	public String title;
	public String text;
	public String link;
	public String imageUrl;
	public boolean playSound;
}
