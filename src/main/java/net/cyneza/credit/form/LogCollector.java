/*
 * Keeps a process-wide list of LogEntry objects that survives restarts by serializing it to a
 * private app file. The singleton loads the file once when it is created. addLog and removeLogs
 * change the list under a lock and rewrite the whole file after each change. The file holds an int
 * count followed by that many objects, and load reads them back in that order, so save and load
 * must change together.
 */
package net.cyneza.credit.form;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.utils.FileUtil;

public class LogCollector {
	private static final String TAG = "------------->" == null ? "MyFormLogsCollector" : "------------->";
	private ArrayList logs = new ArrayList();
	private Object lock = new Object();

	private static LogCollector instance = null;

	public final static synchronized LogCollector getInstance() {
		if (instance == null) {
			instance = new LogCollector();
		}
		return instance;
	}

	private LogCollector() {
		try {
			load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean addLog(LogEntry log) {
		synchronized (lock) {
			// The list is capped at getMaxLogs (50); an entry over the cap is dropped and false is
			// returned.
			if (logs.size() >= Limits.getMaxLogs()) {
				return false;
			}
			// If save throws an unchecked exception, the entry stays in memory but false is
			// returned.
			if (logs.add(log)) {
				try {
					save();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	/**
	 * Removes entries from the front, oldest first. With 5 logs and a count of 3, three removals
	 * at index 0 leave the last two; a count of 5 or more clears the list.
	 */
	public void removeLogs(int count) {
		synchronized (lock) {
			if (logs.size() <= 0 || count <= 0) {
				return;
			}
			int removeCount = Math.min(logs.size(), count);
			if (removeCount != logs.size()) {
				while (removeCount-- > 0) {
					logs.remove(0);
				}
			} else {
				logs.clear();
			}
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the live list itself, outside the lock, so callers see later changes to it.
	 */
	public ArrayList getLogs() {
		return this.logs;
	}

	public int size() {
		return this.logs.size();
	}

	/**
	 * Because the list is cleared first, a missing file leaves it empty, and a corrupt or
	 * truncated file keeps the entries read before the error.
	 */
	public void load() {
		this.logs.clear();
		Context context;
		FileInputStream fis = null;
		try {
			String fileName = getFileName();
			context = AppState.getInstance().getContext();
			fis = context.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			int entriesSize = ois.readInt();
			for (int i = 0; i < entriesSize; i++) {
				LogEntry entry = (LogEntry) ois.readObject();
				this.logs.add(entry);
			}
			ois.close();
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			// passed on to the caller without being declared
			throw rethrowUnchecked(e);
		} finally {
			FileUtil.close(fis);
		}
	}

	public void save() {
		String fileName = getFileName();
		Context context;
		FileOutputStream fos = null;
		try {
			context = AppState.getInstance().getContext();
			fos = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeInt(this.logs.size());
			for (int i = 0; i < this.logs.size(); i++) {
				// Entries that are not Serializable are written as null, so the count at the head
				// still matches the number of objects that follow.
				if (this.logs.get(i) instanceof Serializable) {
					oos.writeObject((this.logs.get(i)));
				} else {
					oos.writeObject(null);
				}
			}
			oos.flush();
			oos.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtil.close(fos);
		}
	}

	private final String getFileName() {
		return "MyFormLogs.dat";
	}

	/**
	 * The cast to T is erased at runtime, so the original exception object is thrown unchanged;
	 * the return type exists only so callers can write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
