/*
 * Hands out increasing integers that persist across restarts by serializing a counter object to a
 * private file. Each nextValue call builds a new instance, loads the stored count, increments it,
 * writes it back and returns the new value. The static lock keeps two calls in this process from
 * reading the same count. If the file is missing the count starts at 0, so the first value is 1.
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

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.utils.FileUtil;

public class SequenceCounter implements Serializable {
	private static final long serialVersionUID = 1L;
	private int count;
	/**
	 * transient keeps the file name out of the serialized form. Deserialization skips field
	 * initializers for Serializable classes, so a loaded copy has a null fileName, and copyFrom
	 * takes only its count.
	 */
	private transient String fileName = "MyNumerator.dat";

	public static synchronized int nextValue() {
		SequenceCounter counter = new SequenceCounter();
		int value = counter.increment();
		// After a load error the count is 0, so this save replaces the stored value and numbering
		// starts again at 1.
		counter.save();
		return value;
	}

	private SequenceCounter() {
		this.count = 0;
		this.load();
	}

	private int increment() {
		return ++this.count;
	}

	private void save() {
		FileOutputStream fos = null;
		try {
			fos = AppState.getInstance().getContext()
					.openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(this);
			oos.flush();
			oos.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtil.close(fos);
		}
	}

	private void load() {
		FileInputStream fis = null;
		try {
			fis = AppState.getInstance().getContext()
					.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			SequenceCounter copy = (SequenceCounter) ois.readObject();
			copyFrom(copy);
			ois.close();
			fis.close();
		} catch (FileNotFoundException e) {

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			FileUtil.close(fis);
		}
	}

	private void copyFrom(SequenceCounter counter) {
		this.count = counter.count;
	}
}
