/*
 * Holds one AppInfo item together with the start and end of its time window.
 */
package net.cyneza.credit.api.model;

import java.util.Date;

public class Schedule {
	public Date startTime;
	public Date endTime;
	public AppInfo item;
}
