/*
 * Callback that receives either a loaded form or an error code with a message.
 */
package net.cyneza.credit.form;

public interface FormListener
{
	public void onFormLoaded ( Form form );
	
	public void onFormError ( int code, String message);
}
