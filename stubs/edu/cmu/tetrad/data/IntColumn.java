package edu.cmu.tetrad.data;

import java.util.Arrays;

/**
 * Stand-in for the tetrad data API: a column of whole numbers of a discrete variable. Each value
 * put in is registered as a category of the variable; a value given as a name is stored as that
 * category's index.
 */
public class IntColumn extends DiscreteColumn {

	static final long serialVersionUID = 23L;

	int[] mData;

	/** An empty column of the variable (found by reflection on the variable's class). */
	public IntColumn(DiscreteVariable variable) {
		this((Variable) variable);
	}

	public IntColumn(Variable variable) {
		this(variable, new int[0]);
	}

	public IntColumn(Variable variable, int[] data) {
		super(variable);
		mData = data;
		mSize = data.length;
		for (int v : data) register(v);
	}

	public IntColumn(String name) {
		this(new DiscreteVariable(name));
	}

	public IntColumn(String name, String description, int[] data) {
		this(new DiscreteVariable(name, description), data);
	}

	void register(int value) {
		if (mVariable instanceof DiscreteVariable) ((DiscreteVariable) mVariable).accomodateIndex(value);
	}

	public double at(int row) {
		return mData[row];
	}

	public int atI(int row) {
		return mData[row];
	}

	public void add(double value) {
		add((int) Math.round(value));
	}

	public void add(int value) {
		register(value);
		mData = Arrays.copyOf(mData, grow(mData.length));
		mData[mSize++] = value;
	}

	/** Adds a number, or the index of a category name (a new name becomes a new category). */
	public void add(String value) {
		try {
			add(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			DiscreteVariable v = (DiscreteVariable) mVariable;
			int index = v.getIndex(value);
			if (index < 0) {
				index = v.getNumCategories();
				v.setCategory(index, value);
			}
			add(index);
		}
	}

	public void setData(int row, double value) {
		register((int) value);
		mData[row] = (int) value;
	}

	public Object getRawData() {
		return mData;
	}
}
