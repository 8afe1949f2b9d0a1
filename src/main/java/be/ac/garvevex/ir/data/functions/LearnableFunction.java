package be.ac.garvevex.ir.data.functions;

import java.util.List;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import flanagan.analysis.RegressionFunction;

/**
 * A function of some variables (the dependent ones) that predicts another (the independent one)
 * and learns its parameters from data. Errors and complexities are code lengths in bits.
 */
public interface LearnableFunction extends RegressionFunction {

	/**
	 * The number of values f expects in x.
	 */
	int nbrVariables();

	/**
	 * The fitted parameters, counted in complexity.
	 */
	int nbrParameters();

	/**
	 * Fixed bits for the function's form, added to complexity.
	 */
	int nbrOperationBits();

	/** The variable the function gives. */
	Variable getIndepVar();

	/** The variables the function is of. */
	List getDepVars();

	/** The value for the values of the dependent variables. */
	double f(double[] x);

	/** The standard deviation of the residuals of the last fit. */
	double stdDev();

	/** Bits to code the residuals of dataSize points. */
	double error(int dataSize);

	/** Bits to code the function and its parameters. */
	double complexity(int dataSize);

	/** error plus complexity: the total description length. */
	double kolmogorovComplexity(int dataSize);

	/** Fits the parameters to the data set; returns the sum of squared residuals. */
	double learn(DataSet dataset);

	/** Fits the parameters to x ([variable][point]) and y. */
	double learn(double[][] x, double[] y);

	/**
	 * A name for the kind of function, e.g. "Lineair".
	 */
	String type();

	/** The form of the function, without its parameters. */
	String fString();
}
