/*
 * Handles a click on an ad when run. If the network is available, it routes the ad's link through
 * UrlRouter and then notifies the view's listener. Otherwise it shows the network dialog instead.
 */
package net.cyneza.credit;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.model.CreditItem;
import net.cyneza.credit.utils.NetworkChecker;
import net.cyneza.credit.utils.UrlRouter;

class AdClickTask implements Runnable{
	
	final AdView adView;
	private final CreditItem adData;
	
	AdClickTask(final AdView adView, CreditItem adData){
		this.adView = adView;
		this.adData = adData;
	}
	
	public void run(){
		NetworkChecker checker = new NetworkChecker(AppState.getInstance().getContext());
		if(checker.isNetworkAvailable()){
			UrlRouter urlRouter = new UrlRouter(adView.getContext()); 
			urlRouter.route(adData.link);
			// The listener is optional: the link is routed even when none is set.
			if(adView.adViewListener != null)
				adView.adViewListener.onClickedAdCb(adView);
		}else{
			NetworkChecker nChecker = new NetworkChecker(AppState.getInstance().getContext());
			nChecker.showNetworkDialog();
		}
	}
}
