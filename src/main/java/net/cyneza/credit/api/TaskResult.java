/*
 * Carries a task's status code, description and payload, with the code starting at -1 until a task
 * sets it.
 */
package net.cyneza.credit.api;

public class TaskResult {
	public int code;
	public String desc;
	public Object data;
	final Task owner;
	
	public TaskResult(Task owner) {
		this.owner = owner;
		this.code = -1;
	}
}
