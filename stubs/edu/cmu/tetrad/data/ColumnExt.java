package edu.cmu.tetrad.data;

/**
 * Stand-in for the tetrad data API: a column with numeric access to its values.
 */
public abstract class ColumnExt extends Column {

	static final long serialVersionUID = 23L;

	protected int mSize;

	protected ColumnExt(Variable variable) {
		super(variable);
	}

	public int size() {
		return mSize;
	}

	/** The value at the row as a number. */
	public abstract double at(int row);

	public float atF(int row) {
		return (float) at(row);
	}

	public int atI(int row) {
		return (int) at(row);
	}

	public abstract void add(double value);

	/** Adds a value given as text. */
	public void add(String value) {
		add(Double.parseDouble(value.trim()));
	}

	public void add(Object value) {
		if (value instanceof Number) add(((Number) value).doubleValue());
		else add(String.valueOf(value));
	}

	public Object get(int row) {
		return at(row);
	}

	/** Sets the value of an existing row. */
	public abstract void setData(int row, double value);

	public void setVariable(Variable variable) {
		mVariable = variable;
	}

	public String name() {
		return mVariable.getName();
	}

	public double min() {
		double m = Double.POSITIVE_INFINITY;
		for (int i = 0; i < mSize; i++) m = Math.min(m, at(i));
		return m;
	}

	public double max() {
		double m = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < mSize; i++) m = Math.max(m, at(i));
		return m;
	}

	/** Removes the row, moving the later ones up. */
	void removeRow(int row) {
		Object raw = getRawData();
		System.arraycopy(raw, row + 1, raw, row, mSize - row - 1);
		mSize--;
	}

	/** The capacity to give an array that must hold one more value. */
	int grow(int length) {
		return mSize < length ? length : Math.max(8, length * 2);
	}
}
