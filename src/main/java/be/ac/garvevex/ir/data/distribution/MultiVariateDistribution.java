package be.ac.garvevex.ir.data.distribution;

import java.util.List;

import edu.cmu.tetrad.data.FloatColumn;

/**
 * A probability distribution over one or more dimensions, known on a set of points.
 */
public interface MultiVariateDistribution {

	/** The density at the point. */
	float probability(float[] point);

	/** The densities at the points of {@link #pointCoordinates()}. */
	FloatColumn probability();

	/** One column per dimension with the coordinates of the points the distribution is known in. */
	List pointCoordinates();

	/** Discrete entropy (bits). */
	float entropy();

	/**
	 * The entropy of a uniform distribution over the same points, the upper bound of entropy().
	 */
	float maxEntropy();

	/** Differential entropy (bits). */
	float differentialEntropy();

	/**
	 * The differential entropy of a uniform distribution over the bounding box.
	 */
	float maxDifferentialEntropy();

	/** The discretization, or null when the distribution is not known on a grid. */
	DiscretizationProps discretizationProps();

	/**
	 * One bound per dimension, as min(dim) for each dim.
	 */
	float[] minArray();

	float min(int dim);

	float[] maxArray();

	float max(int dim);

	int dimCount();

	/** The point where the accumulated probability reaches the given value in [0, 1). */
	float[] accProbabilityPoint(float accProbability);
}
