package be.ac.garvevex.ir.util;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * A list of exactly one object (empty when that object is null).
 */
public class OneObjectList<T> extends AbstractList<T> {

	/**
	 * add and remove throw UnsupportedOperationException, as AbstractList does by default.
	 */
	T mObj;

	public OneObjectList(T o) {
		mObj = o;
	}

	public T get(int index) {
		// A null object makes the list empty, so index 0 is invalid too.
		if (index != 0 || mObj == null) throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size());
		return mObj;
	}

	public int size() {
		return mObj == null ? 0 : 1;
	}

	public Iterator<T> iterator() {
		return new OneObjectIterator<T>(mObj);
	}
}
