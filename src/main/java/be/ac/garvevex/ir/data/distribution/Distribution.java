package be.ac.garvevex.ir.data.distribution;

import edu.cmu.tetrad.data.Variable;

/**
 * An estimator that gives the distributions of the variables it was given data of.
 */
public interface Distribution {

	/**
	 * The distribution of x alone; the two-variable form gives the joint distribution of x and y.
	 */
	UniVariateDistribution distribution(Variable x);

	BiVariateDistribution distribution(Variable x, Variable y);
}
