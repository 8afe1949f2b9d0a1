package be.ac.garvevex.ir.data;

import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.FloatColumn;

/**
 * A curve given by an x and a y column; its name is the y column's unless set.
 */
public class XYRawData implements XYData {

	ColumnExt mX, mY;
	String mName;

	public XYRawData(ColumnExt x, ColumnExt y) {
		mX = x;
		mY = y;
		// The name is copied once, so renaming the y column later does not rename the curve.
		mName = y.name();
	}

	/** The density curve of a distribution. */
	public XYRawData(String name, UniVariateDistribution distribution) {
		this(distribution.coordinates1D(), distribution.probability1D());
		mName = name;
	}

	public ColumnExt xData() { return mX; }

	public ColumnExt yData() { return mY; }

	/**
	 * Replaces only y; the curve keeps the name it already has.
	 */
	public void setYData(FloatColumn y) { mY = y; }

	public String GetName() { return mName; }

	public void SetName(String name) { mName = name; }

	public double GetXMin() { return mX.min(); }

	public double GetXMax() { return mX.max(); }

	public double GetYMin() { return mY.min(); }

	public double GetYMax() { return mY.max(); }
}
