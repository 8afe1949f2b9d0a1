package be.ac.garvevex.ir.data.distribution;

import java.util.ArrayList;
import java.util.List;

import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;

/**
 * A distribution known in a set of points (the rows of mPoints), with mProbabilities the
 * density in each point.
 */
public abstract class PointsDistribution implements MultiVariateDistribution {

	protected DataSet mPoints;
	protected FloatColumn mProbabilities;

	/** The density of the point nearest to the given one. */
	public float probability(float[] point) {
		// Linear scan with squared distances, which rank the same as distances without a square
		// root. On a tie the first point is kept.
		int best = 0;
		double bestDistance = Double.POSITIVE_INFINITY;
		for (int n = 0; n < mProbabilities.size(); n++) {
			double d = 0;
			for (int i = 0; i < point.length; i++) {
				double diff = ((ColumnExt) mPoints.get(i)).at(n) - point[i];
				d += diff * diff;
			}
			if (d < bestDistance) { bestDistance = d; best = n; }
		}
		return mProbabilities.atF(best);
	}

	public FloatColumn probability() {
		return mProbabilities;
	}

	public List pointCoordinates() {
		// A copy of the column list, so callers cannot change the dimensions of mPoints; the
		// columns themselves are shared.
		return new ArrayList<Object>(mPoints);
	}

	public float maxEntropy() {
		return (float) StatUtils.log2(mProbabilities.size());
	}

	public float maxDifferentialEntropy() {
		double volume = 1;
		// The volume of the bounding box of the points; e.g. a 2 by 4 box gives log2(8) = 3 bits.
		for (int i = 0; i < dimCount(); i++) volume *= max(i) - min(i);
		return (float) StatUtils.log2(volume);
	}

	/** Not known on a grid. */
	public DiscretizationProps discretizationProps() {
		return null;
	}

	public float[] minArray() {
		float[] a = new float[dimCount()];
		for (int i = 0; i < a.length; i++) a[i] = min(i);
		return a;
	}

	public float min(int dim) {
		return (float) ((ColumnExt) mPoints.get(dim)).min();
	}

	public float[] maxArray() {
		float[] a = new float[dimCount()];
		for (int i = 0; i < a.length; i++) a[i] = max(i);
		return a;
	}

	public float max(int dim) {
		return (float) ((ColumnExt) mPoints.get(dim)).max();
	}

	public int dimCount() {
		return mPoints.size();
	}

	/** The first point where the accumulated share of the densities reaches the value. */
	public float[] accProbabilityPoint(float accProbability) {
		// Densities are divided by their total, so they need not sum to 1.
		double total = 0, acc = 0;
		for (int n = 0; n < mProbabilities.size(); n++) total += mProbabilities.atF(n);
		int n = 0;
		// The loop stops at the last point, so a value at or above the full share returns the last
		// point.
		for (; n < mProbabilities.size() - 1; n++) {
			acc += mProbabilities.atF(n) / total;
			// Strict comparison: with densities 0.5 and 0.5 and a value of 0.5, the second point
			// is returned.
			if (acc > accProbability) break;
		}
		float[] p = new float[dimCount()];
		for (int i = 0; i < p.length; i++) p[i] = ((ColumnExt) mPoints.get(i)).atF(n);
		return p;
	}
}
