/*
 * Tests the kernel density estimators, the bandwidth selectors, the 3D chart and the time
 * formatting, all on seeded Gaussian samples so every run gives the same numbers. Most checks are
 * that an estimate's cells total 1, or that an entropy or mutual information lands where theory
 * puts it. Two tests subclass the estimator or the chart inline, so that they can reach protected
 * state and helpers. One test reads a value back from text the code prints to standard output.
 */
package be.ac.garvevex.ir.statistics;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import org.junit.Test;

import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.data.distribution.DiscretizedDistribution;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AverageNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.NearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.SimpleNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.estimators.KDE1D;
import be.ac.garvevex.ir.statistics.estimators.KdeLimitedMemory;
import be.ac.garvevex.ir.statistics.estimators.KdeParams;
import be.ac.garvevex.ir.statistics.estimators.KernelDensityEstimation;
import be.ac.garvevex.ir.util.Chrono;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;

/** Kernel density estimation and the programs that show it. */
public class KernelDensityTest {

	/**
	 * Builds dims columns V0, V1, … of n rows. Each row draws one shared normal value, and every
	 * column adds dependence times that value to its own normal draw. With dependence 0 the
	 * columns are independent. With dependence 2 each column has variance 5 and any two share
	 * covariance 4, so their correlation is 0.8.
	 */
	static DataSet gaussians(int n, double dependence, int dims, long seed) {
		Random r = new Random(seed);
		float[][] v = new float[dims][n];
		for (int i = 0; i < n; i++) {
			double common = r.nextGaussian();
			for (int d = 0; d < dims; d++) v[d][i] = (float) (dependence * common + r.nextGaussian());
		}
		DataSet data = new DataSet();
		for (int d = 0; d < dims; d++) data.add(new FloatColumn("V" + d, "", v[d]));
		return data;
	}

	/**
	 * Adds probability times norm over every cell, so a normalised estimate gives 1 here whatever
	 * the grid's cell size is.
	 */
	static float mass(DiscretizedDistribution d) {
		float sum = 0;
		for (int i = 0; i < d.nbrProbabilities(); i++) sum += d.probability(i) * d.norm();
		return sum;
	}

	@Test
	public void estimateSumsToOneAndGivesTheGaussianEntropy() {
		FloatColumn x = (FloatColumn) gaussians(2000, 0, 1, 1).get(0);
		KDE1D kde = new KDE1D(x, new KdeParams(200, new ConstantBandwidthSelector()));
		assertEquals(1, mass(kde), 1e-3);
		// 0.5 log2(2 pi e) for a standard normal; the kernels widen it a little
		assertEquals(2.047, kde.differentialEntropy(), 0.15);
		// Pins the link between the two entropies: the differential one is the discrete entropy
		// plus log2 of norm. For example, a norm of 0.5 lowers it by one bit.
		assertEquals(kde.entropy() + Math.log(kde.norm()) / Math.log(2), kde.differentialEntropy(), 1e-3);
		// a given grid is kept
		KDE1D onGrid = new KDE1D(x, new ConstantBandwidthSelector(), new DiscretizationProps(-8, 8));
		// With a grid passed in, the estimate starts at -8 and still totals 1.
		assertEquals(-8, onGrid.min(), 1e-6);
		assertEquals(1, mass(onGrid), 1e-3);
	}

	@Test
	public void aConstantColumnAddsNothingToTheEstimateInThePoints() {
		// Seed 14 is used again for the estimate without the constant column, so both estimates
		// see the same 50 Gaussian values in their first column.
		DataSet withConstant = gaussians(50, 0, 1, 14);
		float[] c = new float[50];
		java.util.Arrays.fill(c, 3f);
		withConstant.add(new FloatColumn("C", "", c));
		be.ac.garvevex.ir.statistics.estimators.KdeInPoints one = new be.ac.garvevex.ir.statistics.estimators.KdeInPoints(gaussians(50, 0, 1, 14));
		be.ac.garvevex.ir.statistics.estimators.KdeInPoints both = new be.ac.garvevex.ir.statistics.estimators.KdeInPoints(withConstant);
		// Entropy, kernel entropy and maximum entropy all have to agree within 1e-4 once the
		// constant column C is added.
		assertEquals(one.entropy(), both.entropy(), 1e-4);
		assertEquals(one.kernelEntropy(), both.kernelEntropy(), 1e-4);
		assertEquals(one.maxEntropy(), both.maxEntropy(), 1e-4);
	}

	@Test
	public void mutualInformationSeparatesDependentFromIndependent() {
		// wide kernels: narrow ones make even independent samples look dependent
		KernelDensityEstimation independent = new KernelDensityEstimation(gaussians(500, 0, 2, 2), new ConstantBandwidthSelector(40));
		// Dependence 2 gives the two columns a correlation of 0.8 (see gaussians), which is well
		// above the 0.3 threshold checked below.
		KernelDensityEstimation dependent = new KernelDensityEstimation(gaussians(500, 2, 2, 3), new ConstantBandwidthSelector(40));
		assertEquals(1, mass(independent), 1e-3);
		assertTrue(independent.mutualInformation() < 0.1);
		assertTrue(dependent.mutualInformation() > 0.3);
		// Mutual information has to equal the sum of the two marginal entropies minus the joint
		// entropy.
		assertEquals(independent.marginalDistribution(0).entropy() + independent.marginalDistribution(1).entropy()
				- independent.entropy(), independent.mutualInformation(), 1e-3);
	}

	@Test
	public void cellIndexAndCoordinatesAgree() {
		// Stepping through the cells by 97 samples cells spread over the whole grid. Each sampled
		// index must survive the round trip to coordinates and back.
		KernelDensityEstimation kde = new KernelDensityEstimation(gaussians(50, 1, 3, 4), new ConstantBandwidthSelector(), 12);
		for (int i = 0; i < kde.nbrProbabilities(); i += 97)
			assertEquals(i, kde.convertToIndex(kde.convertToCoordinates(i)));
		// Slicing dimension 2 at its seventh cell (min plus 6 steps) leaves a two-dimensional
		// distribution, and that slice must total 1 on its own. So must the estimate collapsed
		// over dimension 0.
		DiscretizedDistribution slice = kde.slice(2, kde.min(2) + 6 * kde.step(2));
		assertEquals(2, slice.dimCount());
		assertEquals(1, mass(slice), 1e-3);
		assertEquals(1, mass(kde.collapsedDistribution(0)), 1e-3);
	}

	@Test
	public void topsChangeOnlyTheCornersOfEachPointsCell() {
		DataSet points = gaussians(3, 1, 2, 13);
		// An anonymous subclass with an instance initializer runs the checks inside the
		// constructed estimator, which gives it access to mProbabilityArray and addTops.
		new KernelDensityEstimation(points, new ConstantBandwidthSelector(), 12) {
			{
				float[] before = mProbabilityArray.clone();
				addTops();
				int changed = 0;
				for (int i = 0; i < before.length; i++)
					if (before[i] != mProbabilityArray[i]) {
						changed++;
						int[] c = convertToCoordinates(i);
						boolean corner = false;
						for (int n = 0; n < 3; n++) {
							// A point's cell index in a dimension is (value - min) / step,
							// truncated. A changed cell must lie 0 or 1 cells above that index in
							// both dimensions for at least one of the three points, meaning it is
							// one of the four corners around that point.
							int dx = c[0] - (int) ((((FloatColumn) points.get(0)).at(n) - min(0)) / step(0));
							int dy = c[1] - (int) ((((FloatColumn) points.get(1)).at(n) - min(1)) / step(1));
							corner |= (dx == 0 || dx == 1) && (dy == 0 || dy == 1);
						}
						assertTrue(java.util.Arrays.toString(c), corner);
					}
				assertTrue(changed > 0);
			}
		};
	}

	@Test
	public void chart3DShowsTheMiddleSliceAndRescales() {
		KernelDensityEstimation kde = new KernelDensityEstimation(gaussians(60, 1, 3, 5), new ConstantBandwidthSelector(), 20);
		Chart3DDistribution chart = new Chart3DDistribution(kde);
		// With 20 cells per dimension, the chart opens on slice 10, the middle one.
		assertEquals(10, chart.mZIndex);
		float firstMax = chart.pMax;
		DataSet wide = gaussians(60, 1, 3, 6);
		// Scaling the data by 10 spreads the density out, so the chart's maximum pMax has to fall
		// once the flatter estimate is set.
		for (int d = 0; d < 3; d++) ((FloatColumn) wide.get(d)).scale(10);
		KernelDensityEstimation flatter = new KernelDensityEstimation(wide, new ConstantBandwidthSelector(), 20);
		chart.setDistribution(flatter);
		assertTrue(chart.pMax < firstMax);
		// the cells fill the axes, so the axes span exactly the distribution's range
		new Chart3DDistribution(kde) {
			{
				// The chart is painted once at 400 by 400 before pixels are converted back to axis
				// values. The tolerance on each assert is one cell step.
				setSize(400, 400);
				paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
				assertEquals(kde.min(0), ReconvertX(NULLPT_X), kde.step(0));
				assertEquals(kde.max(1), ReconvertY(MAXPT_Y), kde.step(1));
			}
		};
	}

	@Test
	public void limitedMemoryGivesTheSameEntropyInBoxes() {
		DataSet data = gaussians(100, 1, 3, 7);
		KernelDensityEstimation kde = new KernelDensityEstimation(data, new ConstantBandwidthSelector(), 30);
		// Memory is capped at a tenth of what the full-grid estimate needs, which forces the work
		// into several pieces.
		KdeLimitedMemory lim = new KdeLimitedMemory(KernelDensityEstimation.memorySize(data, 30) / 10, data,
				new ConstantBandwidthSelector(), 30);
		assertTrue(lim.nbrPiecesOfCalculation() > 1);
		// The full-grid entropy divided by its normalization factor has to match the piecewise
		// entropy within 0.05.
		assertEquals(kde.entropy() / kde.normalizationFactor(), lim.entropy(), 0.05);
		// the histogram's estimate takes half of each order's upper bound: the cells' total of 1
		// reads between 0.5 and 5
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is swapped for a buffer while printhist runs, then restored.
		System.setOut(new PrintStream(printed));
		lim.printhist();
		System.setOut(out);
		// Takes the first whitespace-delimited token after "Total P=".
		String total = printed.toString().split("Total P=")[1].trim().split("\\s")[0];
		assertTrue(total, Float.parseFloat(total) > 0.5f && Float.parseFloat(total) <= 5);
	}

	@Test
	public void nearestNeighbourSelectorsKeepTheirOwnCountAndRefuseTooFewPoints() {
		// The static default count is read first and checked again after the data-driven selector
		// is built. This shows that selector keeps its own count (10 for 100 points) and leaves
		// the shared default unchanged.
		int defaultCount = NearestNeighboursBandwidthSelector.NEIGHBOURS;
		NearestNeighboursBandwidthSelector fromData = new SimpleNearestNeighboursBandwidthSelector(gaussians(100, 0, 1, 9));
		assertEquals(10, fromData.nbrNeighbours());
		assertEquals(defaultCount, NearestNeighboursBandwidthSelector.NEIGHBOURS);
		NearestNeighboursBandwidthSelector average = new AverageNearestNeighboursBandwidthSelector();
		average.setNbrNeighbours(3);
		average.setData(gaussians(20, 0, 1, 10));
		assertTrue(average.getBandwidth(0)[0] > 0);
		NearestNeighboursBandwidthSelector simple = new SimpleNearestNeighboursBandwidthSelector();
		simple.setNbrNeighbours(8);
		// With 8 neighbours asked for, 8 points give each point only 7 others, so setData must
		// throw IllegalArgumentException.
		try {
			simple.setData(gaussians(8, 0, 1, 11));
			fail("8 points have only 7 neighbours");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void chronoPadsMillis() {
		// zeroFill pads on the left with zeros up to the width and leaves longer strings as they
		// are. 3723456 ms is 3600000 + 120000 + 3456, which is 1 h, 2 min and 3.456 s. A negative
		// time keeps its sign in front.
		assertEquals("005", Chrono.zeroFill("5", 3));
		assertEquals("1234", Chrono.zeroFill("1234", 3));
		assertEquals("1h02:03.456", Chrono.formatTime(3723456, true));
		assertEquals("-1h02:03.456", Chrono.formatTime(-3723456, true));
	}
}
