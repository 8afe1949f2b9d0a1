/*
 * Builds a joint distribution of a Gaussian X on 0 to 100 and Y = 2 + 3 x + x^2 plus a wide
 * Gaussian error, and checks that its probabilities sum to one and peak along the function, that
 * its entropy is X's plus the error's, and that its chart has one point per probability.
 */
package be.ac.garvevex.ir.statistics;

import static org.junit.Assert.*;

import org.junit.Test;

import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.data.distribution.Distribution1DwFunction;
import be.ac.garvevex.ir.data.functions.GaussFunction1D;
import be.ac.garvevex.ir.data.functions.SimplePolynomial;

import edu.cmu.tetrad.data.FloatColumn;

/** The dependent distribution program: a Gaussian X, Y = f(X) plus a Gaussian error. */
public class DependentDistributionTest {

	@Test
	public void probabilitiesFollowTheFunctionAndSumToOne() {
		Distribution1DwFunction x = new Distribution1DwFunction(0f, 100f, new GaussFunction1D(50, 10));
		Distribution1DwFunction error = new Distribution1DwFunction(-1000f, 1000f, new GaussFunction1D(0, 500));
		DependentDistribution dist = new DependentDistribution(x, new SimplePolynomial(0, new double[] {2, 3, 1}), error);
		FloatColumn p = dist.probability();
		float sum = 0;
		for (int i = 0; i < p.size(); i++) sum += p.atF(i);
		assertEquals(1, sum, 0.02);
		// at x = 50 the most probable y is f(50) = 2652
		assertTrue(dist.probability(new float[] {50, 2652}) > dist.probability(new float[] {50, 4000}));
		// Y given X is the error shifted by f(x), so the joint entropy is the sum of the two.
		assertEquals(x.entropy() + error.entropy(), dist.entropy(), 1e-5);
		ZChartOptions chart = new ZChartOptions("Gauss 2D", dist);
		assertEquals(p.size(), chart.GetNbrDataPoints(0));
	}
}
