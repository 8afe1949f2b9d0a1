package be.ac.garvevex.ir.data.distribution;

import static org.junit.Assert.*;

import org.junit.Test;

import edu.cmu.tetrad.data.ColumnExt;

/** The grid distributions that the entropy windows slice and draw. */
public class DiscretizedDistributionTest {

	@Test
	public void aSliceWhoseMassUnderflowsCountsAsEmptyInTheEntropyFunction() {
		// the second row of cells holds too little mass for a float normalization factor
		DiscretizedDistribution d = DiscretizedDistribution.create(
				new DiscretizationProps(new float[] {0, 0}, new float[] {1, 1}, new int[] {2, 2}),
				new float[] {1, 1, 1e-44f, 1e-44f});
		ColumnExt h = d.entropyFunction(0).yData();
		// Two cells of equal mass give 1.
		assertEquals(1, h.atF(0), 1e-6);
		// 0, rather than NaN, for the row that underflows.
		assertEquals(0, h.atF(1), 0);
	}

	@Test
	public void klDistanceAddsNothingWhereTheFirstDistributionIsEmpty() {
		DiscretizationProps grid = new DiscretizationProps(new float[] {0, 0}, new float[] {1, 1}, new int[] {2, 2});
		// The second row of p has no mass, so its cells add no term.
		DiscretizedDistribution p = DiscretizedDistribution.create(grid, new float[] {1, 1, 0, 0});
		DiscretizedDistribution q = DiscretizedDistribution.create(grid, new float[] {1, 1, 1, 1});
		// half the mass of q lies where p has none: KL(p||q) = ln 2
		assertEquals(Math.log(2), be.ac.garvevex.ir.statistics.StatUtilsExt.kullbackLeiblerDistance(p, q), 1e-3);
	}
}
