/*
 * A serializable log record that names a form and holds an event type, banner by default, plus two
 * timestamps. submit adds it to the shared LogCollector and returns whether it was stored.
 */
package net.cyneza.credit.form;

import java.io.Serializable;
import java.util.Date;

public class LogEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String type = "banner";
	public Date createTime;
	public Date updateTime;

	public LogEntry(String name) {
		this.name = name;
	}

	/**
	 * A null date is replaced with the current time, so after submitLog both timestamps are always
	 * set.
	 */
	public void setCreateTime(Date date) {
		if (date != null) {
			this.createTime = date;
		} else {
			this.createTime = new Date(System.currentTimeMillis());
		}
	}

	public void setUpdateTime(Date date) {
		if (date != null) {
			this.updateTime = date;
		} else {
			this.updateTime = new Date(System.currentTimeMillis());
		}
	}

	/**
	 * Overwrites the banner default with no null check.
	 */
	public void setType(String type) {
	    this.type = type;
	}

	public boolean submit() {
		return LogCollector.getInstance().addLog(this);
	}
}
