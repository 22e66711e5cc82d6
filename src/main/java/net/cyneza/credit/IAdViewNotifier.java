package net.cyneza.credit;

/**
 * 回调接口，会在主线程中被调用。
 * 
 */
public interface IAdViewNotifier {
	/**
	 * 当广告切换时，会调用此接口
	 * 
	 * @param adView
	 */
	void onSwitchAdCb(AdView adView);

	/**
	 * 广告被点击的时候回调
	 * 
	 * @param adview
	 */
	void onClickedAdCb(AdView adview);

	/**
	 * 获取广告失败时回调
	 * 
	 * @param errorString
	 */
	void onFailedAdCb(String errorString);

}
