package edu.cmu.tetrad.data;

import java.util.Arrays;

/**
 * Stand-in for the tetrad data API: a column of doubles.
 */
public class DoubleColumn extends ContinuousColumn {

	static final long serialVersionUID = 23L;

	double[] mData;

	/** An empty column of the variable (found by reflection on the variable's class). */
	public DoubleColumn(ContinuousVariable variable) {
		this((Variable) variable);
	}

	public DoubleColumn(Variable variable) {
		this(variable, new double[0]);
	}

	public DoubleColumn(Variable variable, double[] data) {
		super(variable);
		mData = data;
		mSize = data.length;
	}

	public DoubleColumn(String name) {
		this(new ContinuousVariable(name));
	}

	public DoubleColumn(String name, String description, double[] data) {
		this(new ContinuousVariable(name, description), data);
	}

	public double at(int row) {
		return mData[row];
	}

	public void add(double value) {
		mData = Arrays.copyOf(mData, grow(mData.length));
		mData[mSize++] = value;
	}

	public void setData(int row, double value) {
		mData[row] = value;
	}

	public Object getRawData() {
		return mData;
	}
}
