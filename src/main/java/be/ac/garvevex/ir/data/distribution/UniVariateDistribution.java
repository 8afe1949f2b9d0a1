package be.ac.garvevex.ir.data.distribution;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.FloatColumn;

/**
 * A distribution of one variable.
 */
public interface UniVariateDistribution extends MultiVariateDistribution {

	/**
	 * The grid coordinates as a column, in the same order as probability1D().
	 */
	ColumnExt coordinates1D();

	float coordinates1D(int i);

	FloatColumn probability1D();

	float probability1D(int i);

	/** The probability of the grid cell around x: the density at x times the step. */
	float probability1D(float x);

	/** The inverse of the cumulative distribution: the x where it reaches the probability. */
	float accumulatedProbability1D(float probability);

	/**
	 * Bounds, step and sample count of the single dimension.
	 */
	float min();

	float max();

	float step();

	int sampleSize();
}
