/*
 * Subclasses implement onMessage; UrlRouter's AppListOpener, for one, posts itself together with
 * the fetched list, which arrives as the argument.
 */
package net.cyneza.credit.api;

/**
 * 由AppState在主线程中执行的消息
 */
public abstract class MessageCallback {
	public Object data;

	public abstract void onMessage(Object obj);
}
