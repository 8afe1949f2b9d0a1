package be.ac.garvevex.ir.statistics.estimators;

import javax.swing.JFrame;

import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.data.distribution.DiscretizedDistribution;
import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AdaptiveBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.BandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.JansNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.IntColumn;

/**
 * Kernel density estimation
 */
public class KernelDensityEstimation extends DiscretizedDistribution implements MultiVariateDistribution {
	
	private static final long serialVersionUID = 1L;
	
	static final float SIDESKIRT_DEFAULT = 4.0f;
	public static float SIDESKIRT = SIDESKIRT_DEFAULT;
	
	static final int SAMPLE_SIZE_DEFAULT = 100;
	public static int SAMPLE_SIZE = SAMPLE_SIZE_DEFAULT;
	
	static final int K_DEFAULT = 25; 
	public static int K = K_DEFAULT;
	
	static final int KERNEL_CODE_DEFAULT = 0;
	public static int KERNEL_CODE = KERNEL_CODE_DEFAULT;

	DataSet mData;
	int mDataSize;
	
	final int mSampleSize;
	final int mKernelCode;
	
	BandwidthSelector mBs;
	
	// describes the entropy an individual kernel has (the kernel of the middle sample)
	float mKernelEntropy;

	// differential variant of the kernel entropy, accumulated for the middle sample
	float mDifferentialKernelEntropy;
	
	// sum of the kernel of the middle sample
	float mKernelSum;
	
	// array indexing scheme per dimension
	protected int aI[];
	
	/** Kernel sum and maximum value of the current sample. */
	private float sampleKernelEntropy, maxValueOfSample;
		
	public KernelDensityEstimation(DataSet data, BandwidthSelector bandwidthSelector) {
		this(data, bandwidthSelector, SAMPLE_SIZE, KERNEL_CODE);
	}

	/**
	 * Creates a KernelDensityEstimation using a JansNearestNeighboursBandwidthSelector, the default sample size
	 * and the default kernel code
	 */
	public KernelDensityEstimation(DataSet data) {
		this(data, new JansNearestNeighboursBandwidthSelector(), SAMPLE_SIZE, KERNEL_CODE);
	}

	public KernelDensityEstimation(DataSet data, BandwidthSelector bandwidthSelector, int sampleSize) {
		this(data, bandwidthSelector, sampleSize, KERNEL_CODE);
	}
	
	public KernelDensityEstimation(DataSet data, KdeParams params) {
		this(data, params.bandwidthSelector(), params.sampleSize(), params.kernelCode());
	}
	
	public KernelDensityEstimation(DataSet data, BandwidthSelector bandwidthSelector, int sampleSize, int kernelCode) {
		this(data, bandwidthSelector, new DiscretizationProps(data, sampleSize), kernelCode);
	}
	
	public KernelDensityEstimation(DataSet data, KdeParams params, DiscretizationProps discrProps) {
		this(data, params.bandwidthSelector(), discrProps, params.kernelCode());
	}

	/**
	 * Fully custom discretizer properties
	 */
	public KernelDensityEstimation(DataSet data, BandwidthSelector bandwidthSelector, DiscretizationProps discrProps, int kernelCode) {
		// mSampleSize always takes the static default here, not the sample size stored in
		// discrProps.
		mSampleSize = SAMPLE_SIZE;
		mKernelCode = kernelCode;
		mData = data;
		mNbrDimensions = mData.size();
		
		mDiscr = discrProps;
		
		mBs = bandwidthSelector;
		// The selector must receive the data before calculate(), because calcPointArea and
		// fillProb ask it for bandwidths per sample.
		mBs.setData(mData);
		
		calculate();
		
	}
	

	/** For subclasses; does not calculate anything. */
	protected KernelDensityEstimation(KdeParams kdeParams) {
		this.mSampleSize = kdeParams.sampleSize();
		this.mKernelCode = kdeParams.kernelCode();
		this.mBs = kdeParams.bandwidthSelector();
	}





	protected void createDataStructures() {
		
		mDataSize = mData.getMaxRowCount();
		
		mNbrProbabilities = calculateNbrProbabilities(mDiscr.mSampleSizeArray);

		// We arrange our data in cells or cubes (instead of a histogram)
		
		aI = new int[mNbrDimensions];
		
		// calculate self-entropy and alloc the storage array
		
		// XXX still necessary?
		float eK = 0;
		for (int k=0; k<mNbrDimensions; k++) {
			// eK is computed but never stored. An adaptive selector resets it to zero.
			if (mBs instanceof ConstantBandwidthSelector) {
				eK += StatUtils.gaussianEntropy(mBs.getBandwidth(0)[k]);
			}		
			if (mBs instanceof AdaptiveBandwidthSelector) {
				eK = 0;
			}
		}
		
		allocateProbabilityArray();
		
	}
	
	/**
	 * Allocates the probability array.
	 */
	protected void allocateProbabilityArray() {
		
		// request garbage collection before a very large allocation
		if (mNbrProbabilities>10000000) {
			Runtime rt = Runtime.getRuntime();
			rt.gc();
			rt.gc();
			rt.gc();
		}
				
		mProbabilityArray = new float[mNbrProbabilities];
	}

	protected void calculate() {
		createDataStructures();
		
		float [] datapoint = new float[mNbrDimensions];
		int [][] window = new int[2][mNbrDimensions];
		
		mKernelEntropy = 0f;
		mDifferentialKernelEntropy = 0f;
		mKernelSum = 0f;
			
		for (int n=0; n<mDataSize; n++) {
			
			// original sample data point
			for (int i=0; i<mNbrDimensions; i++) {		// calculate the data point
				datapoint[i] = ((ColumnExt)mData.get(i)).atF(n);
			}
			
			// get our sample's window
			calcPointArea(window, n);
			
			sampleKernelEntropy = 0f; 
			maxValueOfSample = 0f;
			
			// Kernel statistics are gathered for a single sample only, the one at index
			// mDataSize/2. For 4 samples that is sample 2.
			fillProb(0, datapoint, window, n == mDataSize/2, n);
			
		}
		
		// Normalization runs only after every sample has been added, and entropies are derived
		// from the normalized array.
		normalize();
		
		calculateEntropies();
		
	}
	
	/**
	 * Recursively walks the window over all dimensions and adds the kernel value
	 * of the current sample to every cell in it.
	 */
	protected void fillProb(int w, float [] datapoint, int[][] window, boolean calcKernelEntropy, int currentSample) {
		// The recursion goes one level per dimension. aI holds the cell coordinates chosen so far,
		// and the innermost level computes the product kernel for the full coordinate.
		for (int i=window[0][w]; i<window[1][w]; i++) {
			aI[w] = i;
			if (w+1>=mNbrDimensions) {
				float mvk = 1.f;
				for (int s=0; s<mNbrDimensions; s++) {
					if (mData.get(s) instanceof IntColumn) {
						// Integer columns use an indicator kernel: a cell counts only when its
						// value equals the sample value exactly, otherwise the whole product for
						// this cell becomes zero.
						if (datapoint[s] != coordinatesToValue(s, aI[s])) {
							mvk = 0f;
							break;
						}
					} else {
						// bandwidth of this sample
						float bw = mBs.getBandwidth(currentSample)[s];	// could be adaptive
							
						// When the bandwidth is below one eighth of a cell, the kernel collapses
						// to a box of one cell width centred on the data point. Dividing by the
						// step keeps its integral at one, e.g. step 0.5 gives density 2 inside the
						// cell.
						if (bw<mDiscr.mStepArray[s]/8f) {
							float distance = coordinatesToValue(s, aI[s])-datapoint[s];
							
							// The half-open interval (-step/2, step/2] makes a point on a cell
							// border land in exactly one cell, never two or none.
							if (distance>mDiscr.mStepArray[s]/2f || distance<=-mDiscr.mStepArray[s]/2f) {
								mvk = 0f;
								break;
							}
							
							mvk /= mDiscr.mStepArray[s];
						} else {									// a more gentle increment
							final float MINIMAL_FACTOR = .6f;
							// Bandwidths between one eighth of a step and 0.6 steps are raised to
							// 0.6 steps, so the kernel is never narrower than about one cell. With
							// step 10 and bw 3, the kernel is evaluated with bw 6.
							if (bw<MINIMAL_FACTOR*mDiscr.mStepArray[s]) {
								bw = MINIMAL_FACTOR*mDiscr.mStepArray[s];
							}
							float point 
								= (coordinatesToValue(s, aI[s])-datapoint[s]) / bw;
							// Dividing by bw keeps each one-dimensional kernel a density, and the
							// product over dimensions forms the multivariate kernel.
							mvk *=Kernels.getKernelValue(point, mKernelCode) / bw;
						}
					
					}
				}
				
				// kernel entropy only for the middle sample
				if (calcKernelEntropy) {
					mKernelSum += mvk*mDiscr.mNorm;
					mKernelEntropy += StatUtils.pLogp(mvk*mDiscr.mNorm);
					mDifferentialKernelEntropy += StatUtils.pLogp(mvk*mDiscr.mNorm);
				}
				
				sampleKernelEntropy +=mvk*mDiscr.mNorm;
				
				// Each sample carries weight 1/mDataSize, so the array sums to the mean of all the
				// kernels.
				mvk /= mDataSize;
				
				int index = convertToIndex(aI);
					
				mProbabilityArray[index] += mvk;
				if (maxValueOfSample<mvk) maxValueOfSample = mvk;
					
			} else {
				fillProb(w+1, datapoint, window, calcKernelEntropy, currentSample);
			}
		}			
	}

	
	/**
	 * End points in all the dimensions for the current sample
	 * @param window Window sideskirts in all the dimensions
	 */
	protected void calcPointArea(int[][] window, int sampleNbr) {
		for (int i=0; i<mNbrDimensions; i++) {
			if (mData.get(i) instanceof IntColumn) {
				int v = ((IntColumn)mData.get(i)).atI(sampleNbr);
				// Integer columns span exactly one cell, at offset v - min. This assumes one cell
				// per integer unit.
				window[0][i] = v - (int)mDiscr.mMinArray[i];
				window[1][i] = window[0][i]+1;
			} else {
				double v = ((ColumnExt)mData.get(i)).at(sampleNbr);
				float bw = mBs.getBandwidth(sampleNbr)[i];
		
				// when the kernel is too small...
				if (bw<4f*mDiscr.mStepArray[i]) {
					bw = 4f*mDiscr.mStepArray[i];
				}

				// clip the window to the discretization range
				float smallest = (float)(v-SIDESKIRT*bw-mDiscr.mMinArray[i]);
				// A negative start means the window reaches below the discretization minimum, so
				// it is clamped to cell 0.
				if (smallest>=0) {
					window[0][i] = (int)(smallest / mDiscr.mStepArray[i]);
				} else {
					window[0][i] = 0;
				}
				
				float largest = (float)(v+SIDESKIRT*bw-mDiscr.mMinArray[i]);	// this one could be more than max...
				// The end index is exclusive in fillProb. A window running past the maximum is
				// clamped to the number of cells in this dimension.
				if (largest<mDiscr.mMaxArray[i]-mDiscr.mMinArray[i]) {
					window[1][i] = (int)(largest / mDiscr.mStepArray[i]);
				} else {
					window[1][i] = mDiscr.mSampleSizeArray[i];
				}
			}
		}
	}
	
	
	
	protected float gaussianTop() {
		float f = 1.f;
		for (int i=0; i<mNbrDimensions; ++i) {
		}
		System.out.println("top = "+f);
		return f;
	}

	/**
	 * Moves the probabilities of the 2^(nbr dimensions) cells around each data point
	 * towards the kernel top, weighted by their distance to the data point.
	 */
	protected void addTops() {
		int[] refIndex = new int[mNbrDimensions];
		int[] index = new int[mNbrDimensions];
		
		// effectively this is the number of bins
		int nmbrPoints = (int) Math.pow(2, mNbrDimensions); // 2^(nbr dimensions)
		
		for (int i=0; i<mDataSize; i++) {
			int bin=0;
			for (int j=0; j<mNbrDimensions; j++) {
				// decimating measuring value to 'bin' -location
				refIndex[j] = (int) ((((ColumnExt)mData.get(j)).at(i) - mDiscr.mMinArray[j]) / mDiscr.mStepArray[j]);
			}	
			
			for (int k=0; k<nmbrPoints; k++) {
				bin = k;
				float delta = 1f;
				for (int g=mNbrDimensions-1; g>=0; g--) {
					// Bit g of k selects either cell refIndex[g] or refIndex[g]+1 in dimension g.
					// Together the 2^d corners of the cell holding the point are visited.
					index[g] = refIndex[g] + (int)(bin/Math.pow(2, g));
					bin %= (int)Math.pow(2, g);
					float meas = (float)((ColumnExt)mData.get(g)).at(i);
					
					// intensity data point
					float sample = mDiscr.mMinArray[g] 
	                    			+ index[g]*mDiscr.mStepArray[g];
					
					// delta is the product of per-dimension distances from the measurement to the
					// corner's lower coordinate.
					delta *= Math.abs(meas - sample);
				}
				mProbabilityArray[convertToIndex(index)] 
				                  += 	(gaussianTop()-mProbabilityArray[convertToIndex(index)]) 
				                  		* delta / (2*mDiscr.mNorm * nmbrPoints);
			}
		}
	}
	
	
	public float kernelEntropy() {
		// The factor equals 2·pi·e. Each term is the base-2 entropy of a Gaussian whose sigma is
		// expressed in cells, 0.5·log2(2·pi·e·(bw/step)²).
		double factor = ((2*Math.PI)*Math.E);				// 17.0794
		
		float[] bw = mBs.getBandwidth(0);	// XXX The current methodology cannot deal with an adaptive bandwidth here!
		
		float theorKE = 0f;
		for (int i=0; i<bw.length; i++) {
			// Dimensions with zero bandwidth are skipped, because the log would diverge.
			if (bw[i]!=0) {
				theorKE += (float) Math.log(factor * (Math.pow(bw[i]/mDiscr.mStepArray[i], 2) )) 
														/2f/(float) Math.log(2);
			}
		}
		
		return theorKE;
	}
	
	public float kernelEntropy(int dim) {
		float bw = mBs.getBandwidth(0)[dim]/mDiscr.mStepArray[dim];	// XXX The current methodology cannot deal with an adaptive bandwidth here!
		return (float) Math.log(17.079468445347132*Math.pow(bw, 2)) /2f/(float) Math.log(2);
	}
	
	public float differentialKernelEntropy() {
		// The log2 of the cell norm is added back, turning the discrete kernel entropy into a
		// differential entropy.
		return (float) (mDifferentialKernelEntropy + Math.log(mDiscr.mNorm)/Math.log(2));
	}
	
	public float sumKernel() {
		return mKernelSum;
	}

	/**
	 * setData recomputes the whole estimate, but the bandwidth selector keeps the data it was
	 * given earlier.
	 */
	protected void setData(DataSet data) {
		mData = data;
		
		calculate();
	}
	
	public BandwidthSelector bandwidthSelector() {
		return mBs;
	}
	
	
	@Override
	public String toString() {
		return "KDE ("+mBs+", #"+mSampleSize+" )";
	}
	
	public static void setKernelCode(int kernelCode) {
		KERNEL_CODE = kernelCode;
	}
	
	public static int kernelCode() {
		return KERNEL_CODE;
	}
	
	
	public static void setSideskirt(float sideskirt) {
		SIDESKIRT = sideskirt;
	}

	
	public static int defaultSampleSize() {
		return SAMPLE_SIZE;
	}
	
	public static void setDefaultSampleSize(int sampleSize) {
		SAMPLE_SIZE = sampleSize;
	}
	
	public static void setK(int k) {
		K = k;
	}



	
	public static int memorySize(DataSet data, int sampleSize) {
		int[] sampleSizeArray = DiscretizationProps.createSampleSizeArray(data, sampleSize);
		// Each probability is a float, so 4 bytes per cell.
		return 4*calculateNbrProbabilities(sampleSizeArray);
	}

	
	public static void main(String[] args) {

		
		boolean test1D = false;
		
		if (test1D) {
			float[] array = new float[] { 50.49f};

			DataSet data = new DataSet();
			data.addColumn(new FloatColumn("X", "", array));
			
			BandwidthSelector bandwidthSelector = new AbstractBandwidthSelector() {

				@Override
				public float[] getBandwidth(int sample) {
					return new float[] {0.02f};
				}

				@Override
				public void setData(DataSet dataset) {
				}

				@Override
				public void printBandwidths() {
				}
			};


			DiscretizationProps discrProps = new DiscretizationProps(0f, 1f, 100);
			

			KernelDensityEstimation kde = new KernelDensityEstimation(data, bandwidthSelector, discrProps, 0);

			
			ChartOptions chart = new ChartOptions("KDE", "X", kde);

			
			chart.show().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			
			
		} else {
			float[] xValues = new float[] { 1058,             1364,             328,   395};
		 	float[] yValues = new float[] {4,                 8,                2,      12};
			
			DataSet data = new DataSet();
			data.addColumn(new FloatColumn("X", "", xValues));
			data.addColumn(new FloatColumn("Y", "", yValues));
	
			BandwidthSelector bandwidthSelector = new AbstractBandwidthSelector() {
	
				@Override
				public float[] getBandwidth(int sample) {
					if (sample==0) {
						return new float[] {18.46f, 0f};
					} else if (sample==1) {
						return new float[] {22.13f, 0f};
					} else if (sample==2) {
						return new float[] {17.6f, 0.2f};
					} else {
						return new float[] {34.7f, 0.266f};
					}
				}
	
				@Override
				public void setData(DataSet dataset) {
				}

				@Override
				public void printBandwidths() {
				}
			};
	
			DiscretizationProps discrProps = new DiscretizationProps(new float[] {300.26846f, 0.852349f}, new float[] {1515.7316f, 13.57651f});
			
	
			KernelDensityEstimation kde = new KernelDensityEstimation(data, bandwidthSelector, discrProps, 0);
			
			System.out.println("Entropy distribution = "+kde.entropy()
					+" H(X) = "+kde.marginalDistribution(0).entropy()
					+" H(Y) = "+kde.marginalDistribution(1).entropy());
			
			ChartOptions chart = new ZChartOptions("KDE", kde);
			
			chart.show().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
	}
	
	
}
