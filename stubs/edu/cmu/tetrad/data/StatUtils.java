package edu.cmu.tetrad.data;

import org.apache.commons.math3.fitting.PolynomialCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;

/**
 * Stand-in for the tetrad statistics utilities: how well a polynomial of y on x fits.
 */
public class StatUtils {

	/**
	 * The coefficient of determination (R squared) of the least-squares polynomial of the given
	 * order that predicts y from x.
	 */
	public static double rFitting(double[] x, double[] y, int order) {
		WeightedObservedPoints points = new WeightedObservedPoints();
		double mean = 0;
		for (int i = 0; i < x.length; i++) { points.add(x[i], y[i]); mean += y[i] / y.length; }
		double[] c = PolynomialCurveFitter.create(order).fit(points.toList());
		double ssRes = 0, ssTot = 0;
		for (int i = 0; i < x.length; i++) {
			double f = 0;
			for (int k = c.length - 1; k >= 0; k--) f = f * x[i] + c[k];
			ssRes += (y[i] - f) * (y[i] - f);
			ssTot += (y[i] - mean) * (y[i] - mean);
		}
		return ssTot == 0 ? 1 : 1 - ssRes / ssTot;
	}
}
