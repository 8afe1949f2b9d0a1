package edu.cmu.tetrad.util;

import java.io.Serializable;

/**
 * Stand-in for the tetrad object pair: two objects, in order.
 */
public class ObjectPair implements Serializable {

	static final long serialVersionUID = 23L;

	final Object mFirst, mSecond;

	public ObjectPair(Object first, Object second) {
		mFirst = first;
		mSecond = second;
	}

	public String toString() {
		return "(" + mFirst + ", " + mSecond + ")";
	}
}
