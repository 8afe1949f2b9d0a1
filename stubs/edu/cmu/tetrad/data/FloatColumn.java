package edu.cmu.tetrad.data;

import java.util.Arrays;

/**
 * Stand-in for the tetrad data API: a column of floats of a continuous variable.
 */
public class FloatColumn extends ColumnExt {

	static final long serialVersionUID = 23L;

	float[] mData;

	/** An empty column of the variable (found by reflection on the variable's class). */
	public FloatColumn(ContinuousVariable variable) {
		this((Variable) variable);
	}

	public FloatColumn(Variable variable) {
		super(variable);
		mData = new float[0];
	}

	public FloatColumn(String name, String description) {
		this(name, description, new float[0]);
	}

	public FloatColumn(String name, String description, float[] data) {
		this(name, description, data, data.length);
	}

	/** A column of the first size values of data. */
	public FloatColumn(String name, String description, float[] data, int size) {
		super(new ContinuousVariable(name, description));
		mData = data;
		mSize = size;
	}

	public double at(int row) {
		return mData[row];
	}

	public float atF(int row) {
		return mData[row];
	}

	public void add(double value) {
		mData = Arrays.copyOf(mData, grow(mData.length));
		mData[mSize++] = (float) value;
	}

	public void setData(int row, double value) {
		mData[row] = (float) value;
	}

	/** Multiplies every value by the factor. */
	public void scale(float factor) {
		for (int i = 0; i < mSize; i++) mData[i] *= factor;
	}

	public Object getRawData() {
		return mData;
	}
}
