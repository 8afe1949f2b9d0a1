package flanagan.analysis;

/**
 * Stand-in for the flanagan regression function: the model fitted by Regression.simplex.
 */
public interface RegressionFunction {

	/** The model's value for the parameters at one point (x holds each variable's value). */
	double function(double[] param, double[] x);
}
