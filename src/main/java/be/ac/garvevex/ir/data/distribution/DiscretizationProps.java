package be.ac.garvevex.ir.data.distribution;

import java.io.Serializable;
import java.util.Arrays;

import be.ac.garvevex.ir.statistics.estimators.KernelDensityEstimation;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.IntColumn;

/**
 * The grid of a discretized distribution. In each dimension cell i lies at mMinArray + i *
 * mStepArray, the last one at mMaxArray. An integer-valued dimension gets one cell per value.
 * mNorm is the volume of a cell and mBlockArray the row-major strides of the cell index.
 */
public class DiscretizationProps implements Serializable {

	public int[] mSampleSizeArray;
	public float[] mStepArray;
	public float[] mMinArray;
	public float[] mMaxArray;
	public float mNorm;
	public int[] mBlockArray;

	/** A grid with the given number of cells per dimension. */
	public DiscretizationProps(float[] min, float[] max, int[] sampleSizes) {
		mMinArray = min;
		mMaxArray = max;
		mSampleSizeArray = sampleSizes;
		int n = min.length;
		mStepArray = new float[n];
		mBlockArray = new int[n];
		mNorm = 1;
		// Runs from the last dimension back, so each stride builds on the next one: sizes {3, 4,
		// 5} give strides {20, 5, 1}.
		for (int i = n - 1; i >= 0; i--) {
			// From 0 to 10 in 11 cells the step is 1. A single cell gets step 1, so it adds
			// nothing to the volume and division by the step stays defined.
			mStepArray[i] = sampleSizes[i] > 1 ? (max[i] - min[i]) / (sampleSizes[i] - 1) : 1;
			mNorm *= mStepArray[i];
			mBlockArray[i] = i == n - 1 ? 1 : mBlockArray[i + 1] * sampleSizes[i + 1];
		}
	}

	/** A grid with the default number of cells per dimension. */
	public DiscretizationProps(float[] min, float[] max) {
		this(min, max, filled(min.length, KernelDensityEstimation.SAMPLE_SIZE));
	}

	public DiscretizationProps(float min, float max) {
		this(new float[] {min}, new float[] {max});
	}

	public DiscretizationProps(float min, float max, int sampleSize) {
		this(new float[] {min}, new float[] {max}, new int[] {sampleSize});
	}

	/**
	 * A grid over the data: an integer column from its minimum to its maximum value, any other
	 * column over its range widened by a tenth on both sides, in sampleSize cells.
	 */
	public DiscretizationProps(DataSet data, int sampleSize) {
		this(bound(data, true), bound(data, false), createSampleSizeArray(data, sampleSize));
	}

	/** The number of cells per column of the data: one per value for an integer column. */
	public static int[] createSampleSizeArray(DataSet data, int sampleSize) {
		int[] sizes = new int[data.size()];
		for (int i = 0; i < sizes.length; i++) {
			ColumnExt c = (ColumnExt) data.get(i);
			// An integer column from 2 to 6 gets 5 cells, one per value.
			sizes[i] = c instanceof IntColumn ? (int) (c.max() - c.min()) + 1 : sampleSize;
		}
		return sizes;
	}

	static float[] bound(DataSet data, boolean min) {
		float[] b = new float[data.size()];
		for (int i = 0; i < b.length; i++) {
			ColumnExt c = (ColumnExt) data.get(i);
			// A non-integer range from 0 to 10 widens to -1 to 11, and a constant column widens by
			// 1 on each side. An integer column is not widened.
			double lo = c.min(), hi = c.max(), margin = c instanceof IntColumn ? 0 : hi > lo ? (hi - lo) / 10 : 1;
			b[i] = (float) (min ? lo - margin : hi + margin);
		}
		return b;
	}

	static int[] filled(int n, int value) {
		int[] a = new int[n];
		Arrays.fill(a, value);
		return a;
	}

	public boolean equals(Object o) {
		if (!(o instanceof DiscretizationProps)) return false;
		DiscretizationProps p = (DiscretizationProps) o;
		// Steps, volume and strides follow from these three fields, so they are not compared.
		return Arrays.equals(mSampleSizeArray, p.mSampleSizeArray) && Arrays.equals(mMinArray, p.mMinArray)
				&& Arrays.equals(mMaxArray, p.mMaxArray);
	}

	public int hashCode() {
		// Hashes a subset of what equals compares, so equal grids hash alike.
		return Arrays.hashCode(mSampleSizeArray) + 31 * Arrays.hashCode(mMinArray);
	}
}
