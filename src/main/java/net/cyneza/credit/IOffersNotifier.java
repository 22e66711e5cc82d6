package net.cyneza.credit;

/**
 * 
 * 回调接口，会在主线程中被调用。
 */
public interface IOffersNotifier {

	/**
	 * 刷新分数调用
	 * 
	 * @param orderID
	 *            订单ID
	 * @param allPoints
	 *            积分数量
	 */
	void onUpdatePointsCb(String orderID, int allPoints);

	/**
	 * 调用showAppOffers()后会回调该接口
	 */
	void onShowAppsFinishCb();

}
