package be.ac.garvevex.ir.data.functions;

import be.ac.garvevex.ir.util.StatUtils;

/**
 * The normal density with the given mean and standard deviation.
 */
public class GaussFunction1D implements UniVariableFunction {

	final double mMean, mSigma;

	public GaussFunction1D(double mean, double sigma) {
		mMean = mean;
		mSigma = sigma;
	}

	/**
	 * A density, not a probability: values exceed 1 when sigma is small.
	 */
	public double f(double x) {
		return StatUtils.gaussian(x, mMean, mSigma);
	}

	public String toString() {
		return "Gauss(" + mMean + ", " + mSigma + ")";
	}
}
