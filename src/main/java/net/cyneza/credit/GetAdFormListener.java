/*
 * Adapts FormService callbacks to an IGetAdFormNotifier. A loaded form is logged as a custom
 * impression with both times set to now, then passed on as a message. An error passes only its
 * message on. Exceptions in either path are swallowed, and a null notifier makes both callbacks do
 * nothing.
 */
package net.cyneza.credit;

import java.util.Date;

import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormListener;
import net.cyneza.credit.form.FormService;

class GetAdFormListener implements FormListener{
	
	private IGetAdFormNotifier notifier;
	
	GetAdFormListener(IGetAdFormNotifier notifier){
		this.notifier = notifier;
	}
	
	@Override
	public void onFormLoaded(Form form){
		if(this.notifier != null){
			try{
				FormService.submitLog(form.id, "custom", new Date(), new Date());
				this.notifier.onGetFormCb(form.toMsg());
			}catch(Exception ex){}
		}
		return;
	}

	@Override
	public void onFormError(int errorCode, String errorMessage){
		if(this.notifier != null){
			try{
				this.notifier.onFailedGetAdFormCb(errorMessage);
			}catch(Exception ex){}
		}
	}
}
