package be.ac.garvevex.ir.util;

import java.util.ListIterator;

/**
 * Implementation of <b>ListIterator</b> to iterate over a collection of one object; 
 * this is possible for instance by creating an ArrayList of apropriate type first. 
 * List can only be traversed forwards, NOT backwards.
 *
 */
public class OneObjectIterator<T> implements ListIterator<T> {
	
	/**
	 * holds the object to which we refer; if null, initialized object is removed immediately.
	 */
	T mObj;
	
	/**
	 * pointer into the list, (true = object was not yet visited, false = object was visited)
	 */
	boolean mBegin;
	
	/**
	 * Constructor
	 * 
	 * Initialize iterator with object o, o may be null.
	 */
	public OneObjectIterator(T o)
	{
		// A null o makes hasNext false from the start.
		mObj = o;
		mBegin = true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#Remove()
	 */
	public void remove() 
	{
		// Only has effect before next(); afterwards it does nothing.
		if (mBegin) mObj = null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#hasNext()
	 */
	public boolean hasNext() 
	{
		if (mBegin && mObj != null) return true;
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#Next()
	 */
	public T next() 
	{
		// A second call returns null instead of throwing.
		if (mBegin) { mBegin = false; return mObj; }
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#hasPrevious()
	 */
	@Override
	public boolean hasPrevious() {
		// True after next() even when the object is null.
		return (!mBegin);
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#Previous()
	 */
	@Override
	public T previous() {
		if (mBegin) return null;
		// back before the object, as ListIterator.previous moves the cursor
		mBegin = true;
		return mObj;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#nextIndex()
	 */
	@Override
	public int nextIndex() {
		// 0 before next(), 1 after.
		if (mBegin) return 0;
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#previousIndex()
	 */
	@Override
	public int previousIndex() {
		if (mBegin) return 1;
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#Set()
	 */
	@Override
	public void set(T o) {
		// Allowed only after next(); before that it throws IllegalStateException.
		if (!mBegin) { mObj = o; return; }
		throw new IllegalStateException("Call Next() first!");
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListIterator#add()
	 */
	@Override
	public void add(T o) {
		// Allowed only while empty, that is after null construction or remove(). mBegin is
		// untouched, so next() returns the added object if it has not been called yet.
		if (mObj == null) { mObj = o; }
		else throw new UnsupportedOperationException("OneObjectIterator can only point to a list with one object");
	}

}
