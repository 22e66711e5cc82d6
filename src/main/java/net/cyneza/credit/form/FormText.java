/*
 * Text ad form with no fields of its own. It is available when it has no icon URL or when its icon
 * file exists. Deleting it removes the icon and its serialized form file.
 */
package net.cyneza.credit.form;

import java.io.File;

import org.json.JSONObject;

import net.cyneza.credit.api.AppState;

public class FormText extends Form
{

	private static final String TAG = "------------->" == null ? "MyFormElementText"
		: "------------->";

	private static final long serialVersionUID = 1L;


	public FormText ()
	{
		super();
	}

	@Override
	protected void copyFrom ( Form src )
	{
		super.copyFrom(src);
	}

	@Override
	public int getType ()
	{
		return 1;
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

		// With no icon URL there is nothing to download, so the form can be used as soon as it is
		// parsed.
		if (this.iconUrl == null || this.iconUrl.length() <= 0) // 可以没有
			return true;

		File f = AppState.getInstance().getContext()
			.getFileStreamPath(textFileName());
		return f.isFile();
	}

	@Override
	public boolean saveIcon ()
	{
		return super.saveIcon();
	}

	// --------------------------------------------------------------
	// private

	public final String textFileName ()
	{
		// This is the same file as Form.iconFileName, so availability follows whether saveIcon
		// stored the icon.
		return this.iconFileName();
	}
}
