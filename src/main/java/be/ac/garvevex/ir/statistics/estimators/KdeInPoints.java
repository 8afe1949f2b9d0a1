package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.PointsDistribution;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.IntColumn;

/**
 * A kernel density estimate evaluated in the data points themselves.
 */
public class KdeInPoints extends PointsDistribution {
	/**
	 *  Scales the simple bandwidth estimate (range of a column divided by the data size).
	 */
	static final float BANDWIDTH_FACTOR_DEFAULT = 5;
	/**
	 * Mutable global default, read only by the one-argument constructor, so later changes affect
	 * only estimators built afterwards.
	 */
	public static float BANDWIDTH_FACTOR = BANDWIDTH_FACTOR_DEFAULT;

	final float mBandwidthFactor;

	int mNbrDimensions;
	int mDataSize;
	float[] mBandwidthArray;

	/* Entropies of P(X=x) for all x */
	float mKernelEntropy;
	float mDifferentialKernelEntropy;
	float mDiscreteEntropy;
	float mDifferentialEntropy;

	public KdeInPoints(DataSet data) {
		this(data, BANDWIDTH_FACTOR);
	}

	public KdeInPoints(DataSet data, float bandwidthFactor) {
		this.mPoints = DataUtils.toColumnExtDataSet(data);
		mBandwidthFactor = bandwidthFactor;
		mNbrDimensions = mPoints.size();
		// Assumes at least one column; all columns are taken to have the same length as the first.
		mDataSize = ((ColumnExt)mPoints.get(0)).size();
		calculate();
	}

	protected void calculate() {
		mBandwidthArray = new float[mNbrDimensions];
		mKernelEntropy = 0;
		for (int k = 0; k < mNbrDimensions; k++) {
			// Integer columns get no kernel: they are matched exactly and add nothing to the
			// kernel entropy.
			if(mPoints.get(k) instanceof IntColumn)
				mBandwidthArray[k] = 0;
			else {
				mBandwidthArray[k] = simpleBandwidthEstimation(k, 
						(float)((ColumnExt)mPoints.get(k)).min(),	
						(float)((ColumnExt)mPoints.get(k)).max());
				// gaussian entropy of kernel; a constant column has bandwidth 0 and, like an integer
				// column, is matched exactly
				if (mBandwidthArray[k] != 0)
					mKernelEntropy += StatUtils.gaussianEntropy(mBandwidthArray[k]);
			}
		}

		// Quadratic in the data size: every point is compared against every point, itself
		// included.
		float[] p = new float[mDataSize];
		for (int n=0; n < mDataSize; n++) {
			// present datapoint 
			p[n] = 0;
			for (int m=0; m < mDataSize; m++) {
				float mvk = 1; // product of the normal distributions
				for (int s = 0; s < mNbrDimensions; s++) {
					if(mBandwidthArray[s] == 0) {
						if(((ColumnExt)mPoints.get(s)).at(n) != ((ColumnExt)mPoints.get(s)).at(m)) {
							mvk = 0;	// discrete values must match exactly
							break;
						}
					}
					else {
						float bw = mBandwidthArray[s];
						mvk *= StatUtils.gaussian(
								((ColumnExt)mPoints.get(s)).at(m),
								((ColumnExt)mPoints.get(s)).at(n), bw);		
					}
				}
				// Averaging over all points, so each p[n] is the mean kernel value at point n.
				p[n] += mvk/mDataSize;
			}
		}
		mProbabilities = new FloatColumn("Probability", "", p);
		calculateEntropies();
	}

	protected void calculateEntropies() {
		mDiscreteEntropy = 0;
		mDifferentialEntropy = 0;
		for (int i = 0; i < mDataSize; i++) {
			mDiscreteEntropy += StatUtils.pLogp(mProbabilities.atF(i));
			// Both entropies are currently computed by the same sum, so they are always equal.
			mDifferentialEntropy += StatUtils.pLogp(mProbabilities.atF(i));
		}
	}

	/** 
	 * Bandwidth proportional to the range of the column divided by the data size.
 	 */
	public float simpleBandwidthEstimation(int i, float min, float max) {
		// Example: factor 5, range 0..10, 100 points gives bandwidth 0.5. A constant column gives
		// 0.
		return mBandwidthFactor*(max-min)/mDataSize;
	}

	public float entropy() {
		return mDiscreteEntropy;
	}

	public float differentialEntropy() {
		return mDifferentialEntropy;
	}
	
	public float kernelEntropy() {
		return mKernelEntropy;
	}
	
	public float differentialKernelEntropy() {
		return mDifferentialKernelEntropy;
	}

	public float maxEntropy() {
		// Peak height of the product kernel, the largest value any single point can reach.
		return StatUtils.pLogp(kernelTop());
	}

	protected float kernelTop() {
		float mvk = 1;
		for (int s = 0; s < mNbrDimensions; s++)
			if(mBandwidthArray[s] != 0)
				mvk *= StatUtils.gaussian(0, 0, mBandwidthArray[s]);
		
		return mvk;
	}

	/**
	 * TODO: approximate as well as possible. 
	 */
	public float minEntropy() {
		float p = 0;
		
		// Self-contribution of a point: its own kernel peak divided by the data size.
		p += kernelTop()/mDataSize;
		for (int s = 0; s < mNbrDimensions; s++) {
			if(mBandwidthArray[s] != 0) {
				// TODO: proper estimation of global minimum
				for (int i = 0; i< 10; i++)
					p += StatUtils.gaussian(0, 0, mBandwidthArray[s]);
			}
		}
		// Scaled by the data size, as if every point had the same probability p.
		return mDataSize * StatUtils.pLogp(p);
	}

	public float[] bandwithArray() {
		return mBandwidthArray;
	}
	
	public float bandwith(int i) {
		return mBandwidthArray[i];
	}

	public static void setBandwidthFactor(float f) {
		BANDWIDTH_FACTOR = f;
	}
}
