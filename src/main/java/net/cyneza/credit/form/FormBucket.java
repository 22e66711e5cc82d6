/*
 * Process-wide store of ad forms, kept in memory and on disk. The index file holds a count
 * followed by one type-and-id record per form. Each form's full content lives in its own file,
 * written by Form.save. load rebuilds each form from its record by creating the right subclass and
 * loading that form's file. addForms, the two removals, countValid and pickBest hold one lock, and
 * the first three rewrite the index after a change. getInstance creates the singleton and loads
 * it, starting empty if the index is missing or unreadable.
 */
package net.cyneza.credit.form;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.utils.FileUtil;

public class FormBucket
{

	private static final String TAG = "------------->" == null ? "MyFormBucket"
		: "------------->";

	/**
	 * getForms returns this live list itself, not a copy, and it is read there without the lock.
	 */
	private ArrayList forms;

	private Object lock = new Object();

	private static FormBucket instance = null;


	public static final synchronized FormBucket getInstance ()
	{
		if (instance == null)
		{
			instance = new FormBucket();
			try
			{
				instance.load();
			} catch (Exception e)
			{}
		}
		return instance;
	}

	// ------------------------------------------ Public

	/**
	 * 向仓库中添加广告
	 * 
	 * @return true if database changed
	 */
	public boolean addForms ( ArrayList newFormList )
	{
		if (newFormList == null)
			return false;

		synchronized (lock)
		{
			boolean dirty = false;
			Iterator i = newFormList.iterator();
			while (i.hasNext())
			{
				Form f = (Form) i.next();
				// Forms whose resources are missing are skipped and never stored.
				if (!f.isAvailable())
					continue;
				// For a matching id, only updateTime, expireTime and priority of the stored form
				// are refreshed. This does not set dirty.
				if (containsForm(f))
				{
					updateForm(f);
				} else
				{
					forms.add(f);
					try
					{
						// If Form.save throws, the form is taken out of the list again before the
						// index is written.
						f.save();
						if (!dirty)
							dirty = true;
					} catch (Exception e)
					{
						e.printStackTrace();
						forms.remove(f);
					}
				}
			}

			try
			{
				// The index is rewritten even when nothing was added. If that write fails, the
				// method returns false even though new forms may remain in memory.
				save();
			} catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			return dirty;
		}
	}

	public ArrayList getForms ()
	{
		return forms;
	}

	// 删除过期广告对象时，要同步删除文件
	public void removeExpired ()
	{
		synchronized (lock)
		{
			boolean changed = false;

			// The loop walks backwards so that remove(i) does not shift elements it has yet to
			// visit.
			for (int i = forms.size() - 1; i >= 0; i--)
			{
				Form f = (Form) forms.get(i);
				if (f.isExpired())
				{
					f.deleteResources();
					forms.remove(i);
					changed = true;
				}
			}
			if (changed)
			{
				try
				{
					save();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	// 删除不正确的广告对象和素材
	public void removeInvalid ()
	{
		synchronized (lock)
		{
			boolean changed = false;
			if (forms != null && forms.size() > 0)
				for (int i = forms.size() - 1; i >= 0; i--)
				{
					Form f = (Form) forms.get(i);
					if (!f.isAvailable())
					{
						f.deleteResources();
						forms.remove(i);
						changed = true;
					}
				}

			if (changed) // 格式有变化，需要保存
			{
				try
				{
					save();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Counts only forms that are both unexpired and available.
	 */
	public int countValid ()
	{
		synchronized (lock)
		{
			int count = 0;
			Iterator i = forms.iterator();
			while (i.hasNext())
			{
				Form f = (Form) i.next();
				if (!f.isExpired() && f.isAvailable())
					count++;
			}
			return count;
		}
	}

	/**
	 * 选择优先级最高的广告
	 */
	public Form pickBest ()
	{
		Form bestForm = null;
		synchronized (lock)
		{
			Iterator i = forms.iterator();
			while (i.hasNext())
			{
				Form f = (Form) i.next();

				// 选出第一个有效值
				if (!f.isAvailable()) // 不可用的广告不考虑
					continue;
				if (bestForm == null)
				{
					bestForm = f;
					continue;
				}

				// isBetterThan checks expiry only on its argument, so an expired f never replaces
				// the current best. Example: best has priority 5 and f has priority 3, so
				// isBetterThan returns false and f becomes the best.
				if (!bestForm.isBetterThan(f))
					bestForm = f;
			}
		}

		return bestForm;
	}

	public void load ()
	{
		try
		{
			// The list is cleared first. A failure partway through leaves only the forms read
			// before the error.
			forms.clear();
			FileInputStream fis = null;
			try
			{
				String fn = fileName();
				Context cx = AppState.getInstance().getContext();
				fis = cx.openFileInput(fn);
				ObjectInputStream ois = new ObjectInputStream(fis);
				// 读记录数
				int icount = ois.readInt();
				for (int i = 0; i < icount; i++)
				{
					FormRecord fr = (FormRecord) ois.readObject();
					if (fr != null)
					{
						Form f = restoreForm(fr);
						if (f != null)
							forms.add(f);
					}
				}
				ois.close();
				fis.close();
			} catch (FileNotFoundException e)
			{
				// These exceptions are rethrown. getInstance swallows them, so a fresh install
				// starts with an empty bucket.
				throw e;
			} catch (StreamCorruptedException e)
			{
				e.printStackTrace();
				throw e;
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			} finally
			{
				FileUtil.close(fis);
			}
		} catch (Throwable t)
		{
			// sneakyThrow lets checked IO exceptions escape without a throws clause. Callers must
			// catch Exception to see them, as getInstance and addForms do.
			throw sneakyThrow(t);
		}
	}

	public void save ()
	{
		try
		{
			String fn = fileName();
			FileOutputStream fos = null;
			try
			{
				Context cx = AppState.getInstance().getContext();
				fos = cx.openFileOutput(
					fn,
					Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				// The count is written first so that load knows how many records to read.
				oos.writeInt(forms.size());
				for (int i = 0; i < forms.size(); i++)
				{
					// 把对象转换成记录
					FormRecord fr = toRecord((Form) forms.get(i));
					if (fr instanceof Serializable)
						oos.writeObject(fr);
					else
						oos.writeObject(null);
				}
				oos.flush();
				oos.close();
				fos.close();
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			} finally
			{
				FileUtil.close(fos);
			}
		} catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	// ------------------------------------------ Private

	private FormBucket ()
	{
		this.forms = new ArrayList();
	}

	private boolean containsForm ( Form form )
	{
		Iterator i = forms.iterator();
		while (i.hasNext())
		{
			Form f = (Form) i.next();
			if (TextUtils.equals(f.getId(), form.getId()))
				return true;
		}
		return false;
	}

	private final String fileName ()
	{
		return "MyFormBucket.dat";
	}

	private Form restoreForm ( FormRecord fr )
	{
		if (fr == null)
			return null;

		Form form = Form.create(fr.type);
		if (form == null)
			return null;

		form.setId(fr.id);
		// Every field except the id comes from the form's own file. If that file is missing, the
		// form keeps its defaults, including an expiry counted from now.
		form.load();

		return form;
	}

	private FormRecord toRecord ( Form form )
	{
		FormRecord fr = new FormRecord();
		fr.type = form.getType();
		fr.id = form.getId();
		return fr;
	}

	/**
	 * Only the first form with a matching id is updated and rewritten to its own file. Name, icon
	 * and other content keep their old values.
	 */
	private void updateForm ( Form newForm )
	{
		Iterator i = forms.iterator();
		while (i.hasNext())
		{
			Form old = (Form) i.next();
			if (TextUtils.equals(old.id, newForm.id))
			{
				old.updateTime = newForm.updateTime;
				old.expireTime = newForm.expireTime;
				old.priority = newForm.priority;
				old.save();
				break;
			}
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow ( Throwable thrown ) throws T
	{
		throw (T) thrown;
	}

}
