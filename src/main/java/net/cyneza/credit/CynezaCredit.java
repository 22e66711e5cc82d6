/*
 * Static entry point of the SDK, and init must be called first. The first init call sets up
 * AppState, DeviceProfile, ClientConfig and FileUtil with the context, starts CynezaCreditService
 * and initializes TaskEngine; later calls only re-run TaskEngine.init. Every other method checks
 * the initialized flag and, if it is not set, shows an error dialog through the AppState context.
 * Most of them then return, but the two listener setters still store the listener. Point and offer
 * calls go to TaskEngine, and ad forms go through FormService, with getAdForm limited to one
 * request per Limits.getAdFormInterval seconds.
 */
package net.cyneza.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.DeviceProfile;
import net.cyneza.credit.api.TaskEngine;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormService;
import net.cyneza.credit.form.Limits;
import net.cyneza.credit.utils.FileUtil;
import net.cyneza.credit.utils.NetworkChecker;
import net.cyneza.credit.utils.UrlRouter;

public class CynezaCredit {

	/**
	 * Never reset, so it stays set for the life of the process.
	 */
	private static boolean initialized = false;

	/**
	 * Time of the last accepted getAdForm request. It is null until the first one, so the first
	 * request is never throttled.
	 */
	private static Date lastAdFormRequest = null;

	/**
	 * 初始化，在应用启动时调用
	 * 
	 * @param context
	 *            应用的上下文
	 * @param appId
	 *            应用APPID
	 * @param user
	 *            用户ID
	 * @param debug
	 *            调试模式
	 */
	public static void init(Context context, String appId, String user,
			boolean debug) {
		if (initialized) {
			// 重新请求序顺
			TaskEngine.getInstance().init();
			return;// 仅加载一次,singleton
		}
		// Set before the setup calls, so any later call takes the early branch even if the setup
		// below throws.
		initialized = true;

		// AppState comes first because showErrorDialog and the network checks take their context
		// from it.
		AppState.getInstance().init(context, appId, user, debug);
		DeviceProfile.getInstance().collect(context);
		ClientConfig.getInstance().init(context);
		FileUtil.setContext(context);

		// The service is started before TaskEngine.init, and startCreditService ignores any
		// failure to start it.
		startCreditService(context);
		TaskEngine.getInstance().init();
	}

	/**
	 * @param iOffersListener
	 *            回调函数
	 */
	public static void setOffersListener(IOffersNotifier iOffersListener) {

		// Unlike most methods here, this one does not return after the dialog, so the listener is
		// stored even when init has not run.
		if (!initialized) {
			showErrorDialog(
					"Error",
					"\u6ca1\u6709\u8c03\u7528\u521d\u59cb\u5316\u63a5\u53e3CynezaCredit.init()!");
		}

		AppState.getInstance().offersNotifier = iOffersListener;
	}

	/**
	 * @param iAuxiliaryListener
	 */
	public static void setAuxiliaryListener(
			IAuxiliaryNotifier iAuxiliaryListener) {

		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
		}
		AppState.getInstance().auxNotifier = iAuxiliaryListener;
	}

	/**
	 * 显示积分墙
	 */
	public static void showAppOffers() {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return;
		}
		// The network is checked at call time; with no connection a network dialog is shown
		// instead of the offers.
		if (new NetworkChecker(AppState.getInstance().getContext())
				.isNetworkAvailable()) {
			TaskEngine.getInstance().showAppOffers();
		} else {
			new NetworkChecker(AppState.getInstance().getContext())
					.showNetworkDialog();
		}
	}

	/**
	 * 开发者反馈
	 */
	public static void showAppFeedback() {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return;
		}
		if (new NetworkChecker(AppState.getInstance().getContext())
				.isNetworkAvailable()) {
			TaskEngine.getInstance().showFeedback();
		} else {
			new NetworkChecker(AppState.getInstance().getContext())
					.showNetworkDialog();
		}
	}

	/**
	 * 调用回调接口刷新总的分数
	 */
	public static void getPoints() {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return;
		}
		TaskEngine.getInstance().getPoints();
	}

	/**
	 * 花费相应的分数，根据返回的结果来判断
	 * 
	 * @param points
	 *            花费的积分
	 */
	public static void spendPoints(int points) {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return;
		}
		// Passes null as the first argument and the amount unchanged.
		TaskEngine.getInstance().spendPoints(null, points);

	}

	/**
	 * 增加相对应的分数
	 * 
	 * @param points
	 *            增加的积分
	 */
	public static void awardPoints(int points) {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return;
		}
		TaskEngine.getInstance().awardPoints(null, points);
	}

	/**
	 * 获取推荐的广告推荐信息
	 */
	public static void getPushAd() {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return;
		}
		// Always passes 0 to getPushAds.
		TaskEngine.getInstance().getPushAds(0);
	}

	/**
	 * 自定义图标
	 */
	public static void setPushAdIcon(int drawable) {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return;
		}
		// Stored in the static ClientConfig.iconResId as a drawable resource id.
		ClientConfig.iconResId = drawable;
	}

	/**
	 * 获取广告页信息
	 * 
	 * @param iformlistener
	 *            回调接口
	 * @return 是否获取成功
	 */
	public static boolean getAdForm(IGetAdFormNotifier iformlistener) {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return false;
		}
		if (null == iformlistener) {
			return false;
		}

		// A request made within getAdFormInterval seconds of the last accepted one returns false
		// without reaching FormService. With an interval of 30, 12000 ms elapsed is less than
		// 30000, so it is rejected, and a rejected call does not move the timestamp.
		if (lastAdFormRequest != null) {
			Date time = new Date();
			long delta = time.getTime() - lastAdFormRequest.getTime();
			if (delta < Limits.getAdFormInterval() * 1000) {
				return false;
			}
		}
		// The timestamp is set before processing, so a fetch that fails still counts toward the
		// interval.
		lastAdFormRequest = new Date();
		// The caller's listener is wrapped in GetAdFormListener; true means the request was passed
		// on, not that a form was obtained.
		FormService.processFirst(new GetAdFormListener(iformlistener));

		return true;
	}

	/**
	 * 点击广告页后会根据广告页ID进入到相应的页面
	 * 
	 * @param adFormID
	 *            广告页ID
	 * @return 是否点击成功
	 */
	public static boolean clickAdForm(String adFormID) {
		if (!initialized) {
			showErrorDialog(
					"Error",
					"没有调用初始化接口MiidiCredit.init()!");
			return false;
		}
		if (null == adFormID) {
			return false;
		}
		Context context = AppState.getInstance().getContext();
		Form form = FormService.findById(adFormID);
		// Only an id that FormService can find can be clicked; an unknown id returns false.
		if (form == null) {
			return false;
		}

		// Also returns true when the network dialog is shown instead of routing. It returns false
		// only before init, on a null or unknown id, or when an exception is thrown.
		try {
			if (new NetworkChecker(context).isNetworkAvailable()) {
				new UrlRouter(context).route(form.clickEffect);
			} else {
				new NetworkChecker(context).showNetworkDialog();
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static void startCreditService(Context context) {
		try {
			context.startService(new Intent(context, CynezaCreditService.class));
		} catch (Exception e) {
		}
	}

	private static void showErrorDialog(String title, String message) {
		try {
			// Dialog failures are ignored; for example, a context that is not an activity cannot
			// show a dialog.
			new AlertDialog.Builder(AppState.getInstance().getContext())
					.setTitle(title).setMessage(message).create().show();
		} catch (Exception e) {
			// Do nothing
		}
	}

}
