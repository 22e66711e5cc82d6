/*
 * Image ad form whose banner picture must be stored in a private file before the form counts as
 * available. parse adds the bannerPicUrl field, and saveIcon fetches the icon and then the banner.
 * deleteResources removes the icon, the banner and the form's own serialized file. Type code 0
 * links it to Form.create.
 */
package net.cyneza.credit.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.Logger;
import net.cyneza.credit.utils.BitmapUtil;
import net.cyneza.credit.utils.FileUtil;

public class FormImage extends Form
{
	private static final String TAG = "------------->" == null ? "MyFormElementImage"
		: "------------->";

	private static final long serialVersionUID = 1L;

	public String bannerUrl = ""; // banner


	public FormImage ()
	{
		super();
	}

	@Override
	protected void copyFrom ( Form src )
	{
		super.copyFrom(src);
		// src must be a FormImage. Form.load passes the object it reads from this form's own
		// storage file.
		this.bannerUrl = ((FormImage) src).bannerUrl;
	}

	@Override
	public int getType ()
	{
		return 0;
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

		bannerUrl = json.optString("bannerPicUrl");

		return true;
	}

	@Override
	public void deleteResources ()
	{
		super.deleteResources();
		AppState.getInstance().getContext().deleteFile(getStorageName());
		AppState.getInstance().getContext().deleteFile(bannerFileName());
	}

	@Override
	public boolean isAvailable ()
	{
		if (bannerUrl == null || bannerUrl.length() <= 0)
			return false;

		File f = AppState.getInstance().getContext()
			.getFileStreamPath(bannerFileName());
		// Availability depends on the banner file on disk. A freshly parsed form is unavailable
		// until saveIcon succeeds, and FormBucket.addForms skips it until then.
		return f.isFile();
	}

	@Override
	public boolean saveIcon ()
	{
		// A failed icon write stops before the banner. A failed icon download does not, because
		// Form.saveIcon reports success in that case.
		if (!super.saveIcon())
			return false;

		// Image :一定要有banner
		if (bannerUrl != null && bannerUrl.length() > 0)
		{
			Bitmap bitmap = BitmapUtil.downloadBitmap(bannerUrl);
			if (bitmap == null)
				return false;

			FileOutputStream fos = null;
			try
			{
				fos = AppState.getInstance()
					.getContext()
					.openFileOutput(bannerFileName(), Context.MODE_PRIVATE);
				bitmap.compress(CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

				return true;
			} catch (Exception e)
			{
				e.printStackTrace();

				Logger.log(TAG, "[MyFormElementImage]loadResourceL() formId="
					+ this.getId() + " failed:" + e);

				return false;
			} finally
			{
				FileUtil.close(fos);
			}
		}
		// With no banner URL, the method fails, because the form could never become available.
		return false;
	}

	// --------------------------------------------------------------
	// private

	public final String bannerFileName ()
	{
		// For example, id 42 gives resource_42.dat, while the icon uses resource_icon_42.dat.
		return "resource_" + this.getId() + ".dat";
	}
}
