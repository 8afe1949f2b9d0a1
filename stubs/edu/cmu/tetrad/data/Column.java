package edu.cmu.tetrad.data;

import java.io.Serializable;

/**
 * Stand-in for the tetrad data API: a column of values of one variable, growing as values are
 * added. The raw data is a primitive array that may be longer than size().
 */
public abstract class Column implements Serializable {

	static final long serialVersionUID = 23L;

	protected Variable mVariable;

	protected Column(Variable variable) {
		mVariable = variable;
	}

	public Variable getVariable() {
		return mVariable;
	}

	/** The value at the row, boxed. */
	public abstract Object get(int row);

	/** Adds a value: a Number, or a String to be parsed. */
	public abstract void add(Object value);

	public abstract int size();

	public abstract Object getRawData();

	public String toString() {
		return mVariable + "[" + size() + "]";
	}
}
