/*
 * Static entry points that tie the form cache to background strategies. processFirst hands the
 * best cached form to the caller and then schedules a refill check. submitLog records one event
 * and schedules a log commit. The other helpers each wrap one Strategy and pass it to
 * StrategyRunner.run.
 */
package net.cyneza.credit.form;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.cyneza.credit.api.AppState;

public final class FormService {
	private static final String TAG = "------------->" == null ? "MyFormService" : "------------->";

	/**
	 * When a form is found, the caller gets it at once and the refill runs with no callback, so
	 * the listener fires only once. When the cache gives nothing, the listener is passed on to the
	 * refill request instead.
	 */
	public static void processFirst(FormListener callback) {
		AppState app = AppState.getInstance();
		FormBucket cache = app.getCache();
		Form form = cache.pickBest();
		if (form != null) {
			form.markShown();
			form.save();
			if (callback != null) {
				callback.onFormLoaded(form);
			}
			// The shown form is delivered even when it is expired; here expiry only triggers a
			// cleanup of the cache.
			if (form.isExpired()) {
				expire();
			}
			// then process lower water ;
			lowerWater(null);
		} else {
			lowerWater(callback);
		}
	}
	
	public static void submitLog(String formId, String type, Date createTime, Date updateTime) {
		if (formId == null || formId.length()==0) {
			return;
		}
		LogEntry log = new LogEntry(formId);
		log.setType(type);
		log.setCreateTime(createTime);
		log.setUpdateTime(updateTime);
		log.submit();
		// A commit is queued after every log, but LogCommitStrategy sends only when the stored
		// count reaches the batch limit.
		commitLogs(Limits.getBatchLimit());
	}
	
	public static Form findById(String id) {
		if (id == null || id.length() == 0) {
			return null;
		}
		FormBucket cache = AppState.getInstance().getCache();
		List forms = cache.getForms();
		Form form = null;
		for (Iterator iter = forms.iterator(); iter.hasNext();) {
			form = (Form) iter.next();
			// A compareTo result of 0 means exact string equality; forms with a null id never
			// match.
			if (form.id != null && form.id.compareTo(id) == 0) {
				return form;
			}
		}
		return null;
	}

	public static void lowerWater(FormListener callback) {
		Strategy strategy = new LowWaterStrategy(callback);
		StrategyRunner.run(strategy);
	}

	public static void expire() {
		Strategy strategy = new ExpiredStrategy();
		StrategyRunner.run(strategy);
	}

	public static void commitLogs(int threshold) {
		Strategy strategy = new LogCommitStrategy(threshold);
		StrategyRunner.run(strategy);
	}
}
