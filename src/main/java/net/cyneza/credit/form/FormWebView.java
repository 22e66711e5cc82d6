/*
 * Web ad form that holds a page URL taken from the webviewUrl field. buildUrl appends the common
 * request parameters to that URL as a query string. Type code 2 links it to Form.create.
 */
package net.cyneza.credit.form;

import org.json.JSONObject;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.model.RequestParams;

public class FormWebView extends Form
{
	private static final long serialVersionUID = 1L;

	private String webUrl = "";


	public FormWebView ()
	{
		super();
	}

	public String buildUrl ()
	{
		String pageUrl = webUrl;
		pageUrl += "?";

		RequestParams paramBuilder = new RequestParams(AppState.getInstance()
			.getContext());
		// The parameters are built fresh from the current context on each call rather than stored
		// with the form.
		String params = paramBuilder.toQueryString(null);
		pageUrl += params;

		return pageUrl;
	}

	@Override
	protected void copyFrom ( Form src )
	{
		super.copyFrom(src);
		// src must be a FormWebView, as it is when Form.load reads back this form's own file.
		this.webUrl = ((FormWebView) src).webUrl;
	}

	@Override
	public int getType ()
	{
		return 2;
	}

	@Override
	public String getStorageName ()
	{
		return "form_" + this.getId() + ".dat";
	}

	@Override
	public boolean parse ( JSONObject json )
	{
		if (!super.parse(json))
			return false;

		webUrl = json.optString("webviewUrl");

		return true;
	}

	@Override
	public void deleteResources ()
	{
		super.deleteResources();
		AppState.getInstance().getContext().deleteFile(getStorageName());
	}

	@Override
	public boolean isAvailable ()
	{
		return true; // Web 桥接，不用下载素材
	}

	@Override
	public boolean saveIcon ()
	{
		return super.saveIcon();
	}
}
