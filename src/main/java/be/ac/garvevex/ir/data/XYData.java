package be.ac.garvevex.ir.data;

import edu.cmu.tetrad.data.ColumnExt;

/**
 * A named curve: the points (x, y) of two columns.
 */
public interface XYData extends java.io.Serializable {

	ColumnExt xData();

	ColumnExt yData();

	String GetName();

	void SetName(String name);

	/**
	 * The extents of the x and y columns, which a chart uses for its default bounds.
	 */
	double GetXMin();

	double GetXMax();

	double GetYMin();

	double GetYMax();
}
