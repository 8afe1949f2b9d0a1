package be.ac.garvevex.ir.data.distribution;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.FloatColumn;

/**
 * A distribution of one variable known on a grid.
 */
public class UniVariateDiscreteDistribution extends DiscretizedDistribution implements UniVariateDistribution {

	/** The distribution with the given densities on a one-dimensional grid, normalized. */
	public UniVariateDiscreteDistribution(DiscretizationProps props, float[] densities) {
		mDiscr = props;
		mNbrDimensions = 1;
		mNbrProbabilities = densities.length;
		mProbabilityArray = densities;
		// normalize runs first, so the entropies are computed from the normalized densities.
		normalize();
		calculateEntropies();
	}

	public ColumnExt coordinates1D() {
		return new FloatColumn("x", "", coordinates()[0]);
	}

	public float coordinates1D(int i) {
		return coordinatesToValue(0, i);
	}

	public FloatColumn probability1D() {
		return probability();
	}

	public float probability1D(int i) {
		return probability(i);
	}

	/** The cell probability at x (density times step), linear between the cells; 0 outside the grid. */
	public float probability1D(float x) {
		// pos is the fractional grid index; e.g. min 0, step 0.5 and x 1.25 give pos 2.5, halfway
		// between cells 2 and 3.
		float pos = (x - min()) / step();
		if (pos < 0 || pos > mNbrProbabilities - 1) return 0;
		// Capped at the second-last cell, so i + 1 stays in range when x equals max.
		int i = Math.min((int) pos, mNbrProbabilities - 2);
		// Only a one-cell grid gets here, where there is no cell i + 1.
		if (i < 0) return mProbabilityArray[0] * mDiscr.mNorm;
		float f = pos - i;
		return ((1 - f) * mProbabilityArray[i] + f * mProbabilityArray[i + 1]) * mDiscr.mNorm;
	}

	/**
	 * The x where the accumulated probability reaches p; each cell's probability is spread
	 * evenly over the cell around its point.
	 */
	public float accumulatedProbability1D(float p) {
		float acc = 0;
		for (int i = 0; i < mNbrProbabilities; i++) {
			float cell = mProbabilityArray[i] * mDiscr.mNorm;
			// cell > 0 skips empty cells so the division never has a zero divisor; the result lies
			// within half a step of the cell's point.
			if (acc + cell >= p && cell > 0)
				return coordinatesToValue(0, i) + step() * ((p - acc) / cell - 0.5f);
			acc += cell;
		}
		// Reached when p exceeds the accumulated total, e.g. when rounding leaves the total just
		// below 1.
		return max();
	}

	public float min() { return min(0); }

	public float max() { return max(0); }

	public float step() { return step(0); }

	public int sampleSize() { return sampleSize(0); }
}
