package be.ac.garvevex.ir.data.distribution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import be.ac.garvevex.ir.data.XYData;
import be.ac.garvevex.ir.data.XYRawData;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.FloatColumn;

/**
 * A distribution known on a grid of cells (see {@link DiscretizationProps}): mProbabilityArray
 * holds the density in each cell, in the order of mDiscr.mBlockArray, so a cell's probability
 * is its density times mDiscr.mNorm. Entropies are in bits.
 */
public abstract class DiscretizedDistribution implements MultiVariateDistribution, Serializable {

	protected int mNbrDimensions;
	protected DiscretizationProps mDiscr;
	protected int mNbrProbabilities;
	protected float[] mProbabilityArray;

	/** Sums of -p log2 p over the cells' probabilities p, as calculateEntropies leaves them. */
	protected float discreteEntropy, differentialEntropy;
	/** The sum of the cells' probabilities, as calculateEntropies leaves it. */
	protected float mSum;
	/** The factor normalize multiplied the densities with. */
	protected float mNormalizationFactor = 1;

	/** The number of cells of a grid with the given number of cells per dimension. */
	public static int calculateNbrProbabilities(int[] sampleSizes) {
		// The product of the sizes: {3, 4, 5} gives 60, and an empty array gives 1.
		int n = 1;
		for (int s : sampleSizes) n *= s;
		return n;
	}

	/** The index in mProbabilityArray of the cell with the given coordinates. */
	public int convertToIndex(int[] coordinates) {
		int index = 0;
		// Row-major: with strides {20, 5, 1}, cell (1, 2, 3) has index 20 + 10 + 3 = 33.
		for (int i = 0; i < mNbrDimensions; i++) index += coordinates[i] * mDiscr.mBlockArray[i];
		return index;
	}

	/** The cell coordinates of the index. */
	public int[] convertToCoordinates(int index) {
		return convertToCoordinates(index, new int[mNbrDimensions]);
	}

	/** Puts the cell coordinates of the index in the given array, and returns it. */
	public int[] convertToCoordinates(int index, int[] c) {
		for (int i = 0; i < mNbrDimensions; i++) {
			// The inverse of convertToIndex: 33 gives 33 / 20 = 1 with 13 left, then 13 / 5 = 2
			// with 3 left, then 3.
			c[i] = index / mDiscr.mBlockArray[i];
			index %= mDiscr.mBlockArray[i];
		}
		return c;
	}

	/** The value in the dimension of the cell coordinate. */
	public float coordinatesToValue(int dim, int coordinate) {
		// Cell 0 lies at the minimum: with min 0 and step 0.5, cell 4 lies at 2.
		return mDiscr.mMinArray[dim] + coordinate * mDiscr.mStepArray[dim];
	}

	/** The point of the cell with the given coordinates. */
	public float[] indexToPoint(int[] coordinates) {
		float[] p = new float[mNbrDimensions];
		for (int i = 0; i < mNbrDimensions; i++) p[i] = coordinatesToValue(i, coordinates[i]);
		return p;
	}

	/** Scales the densities so that the cells' probabilities sum to one. */
	protected void normalize() {
		double sum = 0;
		for (int i = 0; i < mNbrProbabilities; i++) sum += mProbabilityArray[i];
		// Densities times the cell volume give the total probability.
		sum *= mDiscr.mNorm;
		mNormalizationFactor = (float) (1 / sum);
		// no mass, or too little for a float factor (an underflowing slice), counts as empty
		if (Float.isInfinite(mNormalizationFactor)) throw new IllegalDistributionException("The distribution has no probability mass on its grid.");
		for (int i = 0; i < mNbrProbabilities; i++) mProbabilityArray[i] *= mNormalizationFactor;
	}

	protected void calculateEntropies() {
		discreteEntropy = 0;
		mSum = 0;
		for (int i = 0; i < mNbrProbabilities; i++) {
			// Entropy is taken over the cells' probabilities, not over their densities.
			float p = mProbabilityArray[i] * mDiscr.mNorm;
			discreteEntropy += StatUtils.pLogp(p);
			mSum += p;
		}
		// Stays equal to the discrete sum; differentialEntropy() adds the cell-volume term when
		// read.
		differentialEntropy = discreteEntropy;
	}

	/** The entropy of the cells' probabilities. */
	public float entropy() {
		return discreteEntropy;
	}

	/** The entropy of the density: the discrete entropy plus log2 of the cell volume. */
	public float differentialEntropy() {
		// Cells of volume 0.25 subtract 2 bits.
		return differentialEntropy + (float) StatUtils.log2(mDiscr.mNorm);
	}

	/** The entropy of the uniform distribution over the cells. */
	public float maxEntropy() {
		// 64 cells give 6 bits.
		return (float) StatUtils.log2(mNbrProbabilities);
	}

	/** The differential entropy of the uniform distribution over the grid's range. */
	public float maxDifferentialEntropy() {
		double volume = 1;
		// Each side counts sampleSize steps, one more than max - min: 11 cells of step 1 give a
		// width of 11, not 10.
		for (int i = 0; i < mNbrDimensions; i++) volume *= mDiscr.mSampleSizeArray[i] * mDiscr.mStepArray[i];
		return (float) StatUtils.log2(volume);
	}

	public float normalizationFactor() { return mNormalizationFactor; }

	/** The volume of a cell. */
	public float norm() { return mDiscr.mNorm; }

	public float sum() { return mSum; }

	public DiscretizationProps discretizationProps() { return mDiscr; }

	public int dimCount() { return mNbrDimensions; }

	public int nbrProbabilities() { return mNbrProbabilities; }

	public float min(int dim) { return mDiscr.mMinArray[dim]; }

	public float max(int dim) { return mDiscr.mMaxArray[dim]; }

	public float step(int dim) { return mDiscr.mStepArray[dim]; }

	public int sampleSize(int dim) { return mDiscr.mSampleSizeArray[dim]; }

	public float[] minArray() { return mDiscr.mMinArray; }

	public float[] maxArray() { return mDiscr.mMaxArray; }

	public float[] stepArray() { return mDiscr.mStepArray; }

	public float probability(int index) { return mProbabilityArray[index]; }

	public float probability(int[] coordinates) { return mProbabilityArray[convertToIndex(coordinates)]; }

	/** The density of the cell the point falls in; 0 outside the grid. */
	public float probability(float[] point) {
		int[] c = new int[mNbrDimensions];
		for (int i = 0; i < mNbrDimensions; i++) {
			// Rounds to the nearest cell: with min 0 and step 0.5, the value 1.3 falls in cell 3,
			// at 1.5.
			c[i] = Math.round((point[i] - mDiscr.mMinArray[i]) / mDiscr.mStepArray[i]);
			// A point more than about half a step outside the grid in any dimension has density 0.
			if (c[i] < 0 || c[i] >= mDiscr.mSampleSizeArray[i]) return 0;
		}
		return probability(c);
	}

	/** The densities of all cells. */
	public FloatColumn probability() {
		return new FloatColumn("P", "", mProbabilityArray, mNbrProbabilities);
	}

	/** The points of all cells: [dimension][cell]. */
	public float[][] coordinates() {
		float[][] c = new float[mNbrDimensions][mNbrProbabilities];
		for (int i = 0; i < mNbrProbabilities; i++) {
			int[] cell = convertToCoordinates(i);
			for (int d = 0; d < mNbrDimensions; d++) c[d][i] = coordinatesToValue(d, cell[d]);
		}
		return c;
	}

	public List pointCoordinates() {
		List<FloatColumn> l = new ArrayList<FloatColumn>();
		float[][] c = coordinates();
		for (int d = 0; d < mNbrDimensions; d++) l.add(new FloatColumn("X" + d, "", c[d]));
		return l;
	}

	/** The point of the first cell where the accumulated probability reaches the value. */
	public float[] accProbabilityPoint(float accProbability) {
		float acc = 0;
		int i = 0;
		// Stops one short, so when the value is never exceeded the result is the last cell. The
		// test is strict: with four cells of 0.25, the value 0.5 gives cell 2.
		for (; i < mNbrProbabilities - 1; i++) {
			acc += mProbabilityArray[i] * mDiscr.mNorm;
			if (acc > accProbability) break;
		}
		return indexToPoint(convertToCoordinates(i));
	}

	/** The distribution of the given dimensions, summing over the others. */
	protected DiscretizedDistribution project(int[] dims) {
		DiscretizationProps props = subGrid(dims);
		float[] p = new float[calculateNbrProbabilities(props.mSampleSizeArray)];
		for (int i = 0; i < mNbrProbabilities; i++) {
			int[] c = convertToCoordinates(i);
			int index = 0;
			for (int k = 0; k < dims.length; k++) index += c[dims[k]] * props.mBlockArray[k];
			// Adds the cell's probability, then divides by the smaller grid's cell volume so the
			// result stays a density.
			p[index] += mProbabilityArray[i] * mDiscr.mNorm / props.mNorm;
		}
		// create normalizes the result again.
		return create(props, p);
	}

	/** The grid of the given dimensions. */
	DiscretizationProps subGrid(int[] dims) {
		float[] min = new float[dims.length], max = new float[dims.length];
		int[] sizes = new int[dims.length];
		for (int k = 0; k < dims.length; k++) {
			min[k] = mDiscr.mMinArray[dims[k]];
			max[k] = mDiscr.mMaxArray[dims[k]];
			sizes[k] = mDiscr.mSampleSizeArray[dims[k]];
		}
		return new DiscretizationProps(min, max, sizes);
	}

	/** A distribution with the given grid and densities, normalized. */
	static DiscretizedDistribution create(DiscretizationProps props, float[] densities) {
		// One dimension gives a UniVariateDiscreteDistribution; any other count gives a Grid.
		return props.mMinArray.length == 1 ? new UniVariateDiscreteDistribution(props, densities) : new Grid(props, densities);
	}

	/** The distribution of one dimension. */
	public DiscretizedDistribution marginalDistribution(int dim) {
		return project(new int[] {dim});
	}

	/** The distribution of the other dimensions, summed over this one. */
	public DiscretizedDistribution collapsedDistribution(int dim) {
		return project(others(dim));
	}

	int[] others(int dim) {
		// All dimensions except dim, in order: 3 dimensions and dim 1 give {0, 2}.
		int[] o = new int[mNbrDimensions - 1];
		for (int i = 0, k = 0; i < mNbrDimensions; i++)
			if (i != dim) o[k++] = i;
		return o;
	}

	/**
	 * The distribution of the other dimensions in the slice where this dimension has the given
	 * value; its normalization factor is one over the slice's probability.
	 */
	public DiscretizedDistribution slice(int dim, float value) {
		// A value off the grid takes the nearest edge slice.
		int cell = Math.max(0, Math.min(mDiscr.mSampleSizeArray[dim] - 1,
				Math.round((value - mDiscr.mMinArray[dim]) / mDiscr.mStepArray[dim])));
		int[] dims = others(dim);
		DiscretizationProps props = subGrid(dims);
		float[] p = new float[calculateNbrProbabilities(props.mSampleSizeArray)];
		for (int i = 0; i < mNbrProbabilities; i++) {
			int[] c = convertToCoordinates(i);
			// Only the chosen slice contributes. Each of its cells maps to a distinct cell of the
			// sub-grid, so plain assignment is enough.
			if (c[dim] != cell) continue;
			int index = 0;
			for (int k = 0; k < dims.length; k++) index += c[dims[k]] * props.mBlockArray[k];
			// the cell's probability, spread over the slice's smaller cell
			p[index] = mProbabilityArray[i] * mDiscr.mNorm / props.mNorm;
		}
		// Normalizing turns the slice into the distribution given that value; a slice with no mass
		// throws IllegalDistributionException.
		return create(props, p);
	}

	/** The mutual information of dimensions 0 and 1: H(0) + H(1) - H(0, 1). */
	public float mutualInformation() {
		if (mNbrDimensions < 2)
			throw new IllegalDistributionException("Mutual information needs two dimensions, this distribution has " + mNbrDimensions);
		// With more than two dimensions, the joint distribution of 0 and 1 is projected first.
		DiscretizedDistribution joint = mNbrDimensions == 2 ? this : project(new int[] {0, 1});
		// Each marginal is projected from this full distribution; all results are in bits.
		return marginalDistribution(0).entropy() + marginalDistribution(1).entropy() - joint.entropy();
	}

	/**
	 * The entropy of the other dimensions in each slice along the dimension, as a curve over that
	 * dimension's values.
	 */
	public XYData entropyFunction(int dim) {
		int n = mDiscr.mSampleSizeArray[dim];
		float[] x = new float[n], h = new float[n];
		for (int i = 0; i < n; i++) {
			x[i] = coordinatesToValue(dim, i);
			try {
				// x[i] lies on the grid, so the slice is that of cell i.
				h[i] = slice(dim, x[i]).entropy();
			} catch (IllegalDistributionException e) {
				h[i] = 0; // an empty slice
			}
		}
		return new XYRawData(new FloatColumn("X" + dim, "", x), new FloatColumn("H", "", h));
	}

	/** A distribution given by its grid and densities. */
	static class Grid extends DiscretizedDistribution {

		/**
		 * The densities array is kept and normalized in place, so the caller's array changes too.
		 */
		Grid(DiscretizationProps props, float[] densities) {
			mDiscr = props;
			mNbrDimensions = props.mMinArray.length;
			mNbrProbabilities = densities.length;
			mProbabilityArray = densities;
			// Must come before calculateEntropies, which reads the normalized densities.
			normalize();
			calculateEntropies();
		}
	}
}
