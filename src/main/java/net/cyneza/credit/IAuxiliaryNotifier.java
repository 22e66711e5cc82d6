package net.cyneza.credit;

public interface IAuxiliaryNotifier {
	/**
	 * 获得渠道ID，每个SDK都有自己的渠道ID号码
	 * 
	 * @param channelID
	 *            渠道ID
	 */
	void onChannelIdCb(int channelID);

	/**
	 * 获得SDK的版本信息
	 * 
	 * @param sdkVersion
	 *            SDK版本信息
	 */
	void onSdkVersionCb(String sdkVersion);

	/**
	 * 检测更新SDK
	 * 
	 * @param isUpdate
	 *            是否需要更新SDK，true：需要更新 false：不需要更新
	 * @param versionName
	 *            版本名称
	 * @param downloadAPKUrl
	 *            下载地址
	 * 
	 */
	void onAppVersionCb(boolean isUpdate, String versionName,
			String downloadAPKUrl);
}
