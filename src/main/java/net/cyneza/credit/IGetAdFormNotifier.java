package net.cyneza.credit;

/**
 * 回调接口，会在主线程中被调用。
 * 
 */

public interface IGetAdFormNotifier {

	/**
	 * 获取广告页成功时回调
	 * 
	 * @param getMsg
	 *            广告信息
	 */
	void onGetFormCb(AdFormMsg getMsg);

	/**
	 * 获取广告页失败时回调
	 * 
	 * @param errString
	 *            错误信息
	 */
	void onFailedGetAdFormCb(String errString);

}
