/*
 * Abstract ad form with common fields, persisted in app-private storage. parse fills the fields
 * from server JSON, and saveIcon downloads the icon into a file named from the id. save and load
 * serialize the whole object to the subclass's storage name; load copies what it reads into this
 * instance through copyFrom. create maps types 0, 1 and 2 to the image, text and web-view
 * subclasses. isBetterThan and markShown decide which stored form is shown next. Every file name
 * is derived from id, so id must be set before any save, load or icon call.
 */
package net.cyneza.credit.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Date;

import net.cyneza.credit.AdFormMsg;
import net.cyneza.credit.api.AppState;
import net.cyneza.credit.utils.BitmapUtil;
import net.cyneza.credit.utils.FileUtil;

import org.json.JSONObject;

public abstract class Form implements Serializable
{
	public String id = ""; // 唯一性id		

	public String name = ""; // 产品的名字

	public String subtitle = ""; // 产品副标题

	public String clickEffect = ""; // 点击效果

	public String packageName = ""; // mcpa包名

	public String iconUrl = ""; // iconUrl

	public Date createTime; // 创建时间
	public Date updateTime; // 刷新时间
	public Date expireTime; // 过期时间

	/** 广告展示的次数 在每次广告显示后进行+1操作 */
	public int showCount = 0;

	/**
	 * Starts at -1. markShown replaces it with SequenceCounter.nextValue(), and isBetterThan
	 * prefers the lower value.
	 */
	public int priority = -1;

	public Form ()
	{
		createTime = new Date(System.currentTimeMillis());
		updateTime = new Date(System.currentTimeMillis());
		// 默认 30 分钟后过期
		expireTime = new Date(
			System.currentTimeMillis() + 1800000L);
	}

	/** 设置id**/
	public void setId ( String id )
	{
		this.id = id;
	}

	/**获取id**/
	public String getId ()
	{
		return id;
	}

	/** 广告类型 **/
	public abstract int getType ();

	/** 构造广告存储时的文件名 **/
	public abstract String getStorageName ();

	/** 判断广告对象的格式是否完整 **/
	public abstract boolean isAvailable ();

	/** 删除icon文件 **/
	public void deleteResources ()
	{
		// An empty value or the text "null" counts as no icon, so no file is deleted.
		if (iconUrl != null && iconUrl.length() > 0
			&& iconUrl.compareTo("null") != 0)
		{
			AppState.getInstance().getContext().deleteFile(iconFileName());
		}
	}

	/**
	 * 当更新广告内容时，如果调用此函数则从后台获取icon图片添加进内容中
	 */
	public boolean saveIcon ()
	{
		if (iconUrl != null && iconUrl.length() > 0
			&& iconUrl.compareTo("null") != 0)
		{
			Bitmap bitmap = BitmapUtil.downloadBitmap(iconUrl);
			// A failed download still reports success, so a missing icon does not fail the form.
			// Only a failed write returns false.
			if (bitmap == null)
				return true;

			FileOutputStream fos = null;
			try
			{
				fos = AppState.getInstance()
					.getContext()
					.openFileOutput(iconFileName(), Context.MODE_PRIVATE);
				// PNG is lossless, so the quality argument has no effect.
				bitmap.compress(CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				return true;
			} catch (Exception e)
			{
				e.printStackTrace();
				return false;
			} finally
			{
				FileUtil.close(fos);
			}

		}
		return true;
	}

	public boolean parse ( JSONObject json )
	{
		if (json == null)
			return false;

		// For an absent key optString gives an empty string, not null, so missing fields become
		// empty strings.
		id = json.optString("id");
		name = json.optString("name");
		try
		{
			subtitle = json.optString("subtitle");
		} catch (Exception e)
		{}
		clickEffect = json.optString("clickEffect");
		try
		{
			packageName = json.optString("mcpaPackageName");
		} catch (Exception e)
		{}
		try
		{
			iconUrl = json.optString("iconUrl");
		} catch (Exception e)
		{}
		int seconds = 0;
		// A positive value is a count of seconds from updateTime. For example, 600 gives
		// updateTime plus 600000 ms. Zero, a negative value or an absent key keeps the
		// constructor's expiry.
		if ((seconds = json.optInt("expireTime")) > 0)
			this.expireTime = new Date(updateTime.getTime() + seconds * 1000L);

		return true;
	}

	/**
	 * Copies every base field by reference, so the Date objects are shared, not cloned. Subclasses
	 * call this first and then copy their own fields.
	 */
	protected void copyFrom ( Form src )
	{
		this.id = src.id;
		this.name = src.name;
		this.subtitle = src.subtitle;
		this.clickEffect = src.clickEffect;
		this.packageName = src.packageName;
		this.iconUrl = src.iconUrl;
		this.createTime = src.createTime;
		this.updateTime = src.updateTime;
		this.expireTime = src.expireTime;
		this.showCount = src.showCount;
		this.priority = src.priority;
	}

	/**
	 * Writes the whole object, subclass fields included, to getStorageName(). An IOException is
	 * only printed, so the caller cannot tell that the write failed.
	 */
	public void save ()
	{
		String fileName = getStorageName();
		FileOutputStream fos = null;
		try
		{
			fos = AppState.getInstance()
				.getContext()
				.openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(this);
			oos.flush();
			oos.close();
			fos.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			FileUtil.close(fos);
		}
	}

	/**
	 * On a missing or unreadable file, no field is changed and the constructor defaults stay in
	 * place.
	 */
	public void load ()
	{
		FileInputStream fis = null;
		try
		{
			String fileName = getStorageName();
			fis = AppState.getInstance()
				.getContext()
				.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			copyFrom((Form) ois.readObject());
			ois.close();
			fis.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} finally
		{
			FileUtil.close(fis);
		}
	}

	public void markShown ()
	{
		showCount++;
		priority = SequenceCounter.nextValue();
	}

	public boolean isExpired ()
	{
		// The form expires only strictly after expireTime. At the exact millisecond it still
		// counts as valid.
		if (System.currentTimeMillis() > expireTime
			.getTime())
			return true;

		return false;
	}

	/**
	 * Any other type gives null, which FormBucket.restoreForm skips.
	 */
	public static Form create ( int type )
	{
		switch (type)
		{
			case 0:
				return new FormImage();
			case 1:
				return new FormText();
			case 2:
				return new FormWebView();
			default:
				return null;
		}
	}

	/**
	 * True if this form should be kept over old. An unavailable or expired old form always loses.
	 * After that comes the lower priority, then the earlier expireTime, then fewer shows.
	 * A full tie returns true.
	 */
	public boolean isBetterThan ( Form old )
	{
		// 有效性比较
		if (!old.isAvailable() || old.isExpired())
			return true;

		// 优先级比较
		if (priority > old.priority)
			return false;
		else if (priority < old.priority)
			return true;

		// 过期时间比较
		if (expireTime.getTime() > old.expireTime.getTime())
			return false;
		else if (expireTime.getTime() < old.expireTime.getTime())
			return true;

		// 累计展示次数比较
		if (showCount > old.showCount)
			return false;
		else if (showCount < old.showCount)
			return true;

		// A full tie keeps this form. In FormBucket.pickBest, this means the form scanned earlier
		// stays chosen.
		return true;
	}

	public AdFormMsg toMsg ()
	{
		AdFormMsg afm = new AdFormMsg();
		afm.setAdFormId(id);

		// The id is always set. Title, content and icon are set only when present and not the text
		// "null".
		if (name != null && name.length() > 0
			&& name.compareTo("null") != 0)
			afm.setAdFormTitle(name);

		if (subtitle != null && subtitle.length() > 0
			&& subtitle.compareTo("null") != 0)
			afm.setAdFormContent(subtitle);

		if (iconUrl != null && iconUrl.length() > 0
			&& iconUrl.compareTo("null") != 0)
			afm.setAdFormIcon(loadBitmap(iconFileName()));
		return afm;
	}

	private Bitmap loadBitmap ( String resource )
	{
		// A missing or unreadable file, or any other exception, yields null.
		if (resource == null || resource.length() == 0)
			return null;

		Bitmap bitmap = null;
		try
		{
			Context cx = AppState.getInstance().getContext();
			FileInputStream fis = cx.openFileInput(resource);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e)
		{}

		return bitmap;
	}

	// --------------------------------------------------------------
	// Private

	protected final String iconFileName ()
	{
		// For example, id 42 gives resource_icon_42.dat. This differs from FormImage's banner file
		// resource_42.dat, so the two files never clash.
		return "resource_icon_" + this.getId() + ".dat";
	}

}
