/*
 * Turns the outcome of a form request into a call on a FormListener: with no error the observer is
 * passed to FormService.processFirst, otherwise the error's code and description go to
 * onFormError.
 */
package net.cyneza.credit.api;

import net.cyneza.credit.form.FormListener;
import net.cyneza.credit.form.FormService;

/**
 * 在主线程中通知广告表单的观察者：error为null时展示缓存中的广告，否则通知出错
 */
class FormsCallback extends MessageCallback {

	final FormListener observer;
	final TaskResult error;

	FormsCallback(FormListener observer, TaskResult error) {
		this.observer = observer;
		this.error = error;
	}

	@Override
	public void onMessage(Object obj) {
		if (error == null) {
			FormService.processFirst(observer);
		} else {
			observer.onFormError(error.code, error.desc);
		}
	}
}
