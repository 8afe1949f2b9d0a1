/*
 * Estimates a one-dimensional kernel density at the sample points of a single column. The column
 * is wrapped as a one-column data set and handed to KdeInPoints, whose constructor does the whole
 * calculation. The univariate accessors then read the stored column and the per-point densities
 * from the parent's fields.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.FloatColumn;

public class KdeInPoints1D extends KdeInPoints implements UniVariateDistribution {
	public KdeInPoints1D(Column col) {
		super(col2DataSet(col));
	}
	
	public KdeInPoints1D(Column col, float bandwidthFactor) {
		super(col2DataSet(col), bandwidthFactor);
	}

	/**
	 * Static because it is evaluated inside the super(...) argument, before the instance exists.
	 * The single added column gives the parent one dimension.
	 */
	static DataSet col2DataSet(Column col) {
		DataSet data = new DataSet();
		data.add(DataUtils.toColumnExt(col));	
		return data;
	}

	// UniVariateDistribution interface implementation
	public float probability1D(float f) {
		throw new RuntimeException("method not implemented yet");
	}

	public float accumulatedProbability1D(float f) {
		throw new RuntimeException("method not implemented yet");
	}

	/**
	 * The stored column and probability1D() share indexing: entry i of the densities is the
	 * estimate at value i of this column.
	 */
	public ColumnExt coordinates1D() {
		return (ColumnExt)mPoints.get(0);
	}

	public float coordinates1D(int i) {
		return 0;
	}

	public FloatColumn probability1D() {
		return mProbabilities;
	}

	public float probability1D(int i) {
		return 0;
	}

	public float min() {
		return 0;
	}

	public float max() {
		return 0;
	}

	public float step() {
		return 0;
	}

	public int sampleSize() {
		return 0;
	}

}
