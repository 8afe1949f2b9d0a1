package edu.cmu.tetradapp.util;

/**
 * Stand-in for the tetradapp integer field: a whole number within the bounds that the user
 * commits is passed to setValue, which subclasses override to react.
 */
public class IntTextField extends CommitTextField {

	int mValue;
	final int mMin, mMax;

	public IntTextField(int value, int width) {
		this(value, width, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public IntTextField(int value, int width, int min, int max) {
		super(String.valueOf(value), width);
		mValue = value;
		mMin = min;
		mMax = max;
	}

	boolean commit(String text) {
		int v = Integer.parseInt(text);
		if (v < mMin || v > mMax) return false;
		if (v != mValue) setValue(v);
		return true;
	}

	void showValue() {
		setText(String.valueOf(mValue));
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		mValue = value;
		showValue();
	}
}
