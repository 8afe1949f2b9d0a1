package edu.cmu.tetradapp.util;

import java.text.DecimalFormat;

/**
 * Stand-in for the tetradapp float field: a number that the user commits is passed to setValue,
 * which subclasses override to react.
 */
public class FloatTextField extends CommitTextField {

	float mValue;
	final DecimalFormat mFormat;

	/** @param fractionDigits the number of decimals shown */
	public FloatTextField(float value, int width, int fractionDigits) {
		super("", width);
		mFormat = DoubleTextField.format(fractionDigits);
		mValue = value;
		showValue();
	}

	boolean commit(String text) {
		float v = Float.parseFloat(text);
		if (v != mValue) setValue(v);
		return true;
	}

	void showValue() {
		setText(mFormat.format(mValue));
	}

	public float getValue() {
		return mValue;
	}

	public void setValue(float value) {
		mValue = value;
		showValue();
	}
}
