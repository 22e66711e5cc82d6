/*
 * Reports whether test mode is on; it returns false, so SignatureUtil builds real signatures.
 */
package net.cyneza.credit;

public class RuntimeChecker {
	public boolean isTestMode(){
		return false;
	}
}
