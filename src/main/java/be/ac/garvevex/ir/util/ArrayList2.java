package be.ac.garvevex.ir.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList (or, to be more precise, a {@link java.util.ArrayList}) that can have several objects added 
 * upon construction.
 * @param <T> The object type that can be added.
 */
public class ArrayList2<T> extends ArrayList<T> {
	
	private static final long serialVersionUID = 1;
	
	/**
	 * Creates an ArrayList2 with two objects.
	 */
	public ArrayList2(T o1, T o2) {
		// The initial capacity matches the number of elements added, so the adds below never grow
		// the backing array.
		super(2);
		add(o1);
		add(o2);
	}
	
	/**
	 * Creates an ArrayList2 with three objects.
	 */
	public ArrayList2(T o1, T o2, T o3) {
		super(3);
		add(o1);
		add(o2);
		add(o3);
	}
	
	/**
	 * Creates an ArrayList2 with four objects.
	 */
	public ArrayList2(T o1, T o2, T o3, T o4) {
		super(3);
		add(o1);
		add(o2);
		add(o3);
		add(o4);
	}
	
	
	/**
	 * Creates an ArrayList2 that takes all objects of a given Collection, plus a given object. 
	 */
	public ArrayList2(Collection<T> col, T o) {
		// The collection's elements are copied in its iteration order before o is appended, so o
		// is always the last element.
		super(col);
		add(o);
	}
	
	/**
	 * Creates an ArrayList2 that takes all objects of a given Collection, plus two given objects. 
	 */
	public ArrayList2(Collection<T> col, T o1, T o2) {
		super(col);
		add(o1);
		add(o2);
	}
	
	/**
	 * Creates an ArrayList2 that takes all objects of two given Collections. 
	 */
	public ArrayList2(Collection<T> col1, Collection<T> col2) {
		// Elements of col1 come first, then those of col2; duplicates between the two are kept.
		super(col1);
		addAll(col2);
	}

}
