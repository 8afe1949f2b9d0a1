package edu.cmu.tetradapp.util;

import java.text.DecimalFormat;

/**
 * Stand-in for the tetradapp real-number field: a number that the user commits is passed to
 * setValue, which subclasses override to react.
 */
public class DoubleTextField extends CommitTextField {

	double mValue;
	final DecimalFormat mFormat;

	/** @param fractionDigits the number of decimals shown */
	public DoubleTextField(double value, int width, int fractionDigits) {
		super("", width);
		mFormat = format(fractionDigits);
		mValue = value;
		showValue();
	}

	static DecimalFormat format(int fractionDigits) {
		return new DecimalFormat(fractionDigits > 0 ? "0." + "#".repeat(fractionDigits) : "0");
	}

	boolean commit(String text) {
		double v = Double.parseDouble(text);
		if (v != mValue) setValue(v);
		return true;
	}

	void showValue() {
		setText(mFormat.format(mValue));
	}

	public double getValue() {
		return mValue;
	}

	public void setValue(double value) {
		mValue = value;
		showValue();
	}
}
