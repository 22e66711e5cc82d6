/*
 * Subclasses put one maintenance step in execute(), and StrategyRunner runs it.
 */
package net.cyneza.credit.form;

/**
 * 广告缓存的维护策略
 */
public abstract class Strategy {
	public abstract void execute();
}
