package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.statistics.bandwidthselectors.BandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.JansNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.util.Chrono;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;

public class KdeLimitedMemory extends KernelDensityEstimation {
	/**
	 * Maximum amount of memory for a single calculation, set with the constructor. 
	 */
	final int mMemorySize;

	/* Optimal size of areas / boxes, stacked sidebyside is the total kde-area calculated in parts. */
	int mNbrBoxes;
	int[] mNbrCuts; // each arrayvalue is the number of stacked boxes if the probability-array is showed as matrix along corresponding dimension.
	int[] mBoxMin;
	int[] mBoxMax;

	/* Number of calculated probabilities in the current box */
	int mNbrProbs;

	public KdeLimitedMemory(int memorySize,
			BandwidthSelector bandwidthselector) {
		super(new KdeParams(bandwidthselector));
		mMemorySize = memorySize;
		calculate2();
	}

	public KdeLimitedMemory(int memorySize,
			BandwidthSelector bandwidthselector,
			int sampleSize) {
		super(new KdeParams(sampleSize, bandwidthselector));
		mMemorySize = memorySize;
		calculate2();
	}

	public KdeLimitedMemory(int memorySize,
			BandwidthSelector bandwidthselector,
			int sampleSize, int kernelCode) {
		super(new KdeParams(sampleSize, bandwidthselector, kernelCode));
		mMemorySize = memorySize;
		calculate2();
	}

	public KdeLimitedMemory(int memorySize,
			DataSet list, BandwidthSelector bandwidthselector) {
		super(list, bandwidthselector, SAMPLE_SIZE, KERNEL_CODE);
		mMemorySize = memorySize;
		calculate2();
	}

	public KdeLimitedMemory(int memorySize, DataSet list) {
		super(list, new JansNearestNeighboursBandwidthSelector(), SAMPLE_SIZE, KERNEL_CODE);
		mMemorySize = memorySize;
		calculate2();
	}

	public KdeLimitedMemory(int memorySize,
			DataSet data, BandwidthSelector bandwidthselector, int sampleSize) {
		super(data, bandwidthselector, sampleSize, KERNEL_CODE);
		mMemorySize = memorySize;
		calculate2();
	}

	public KdeLimitedMemory(int memorySize,
			DataSet data, BandwidthSelector bandwidthselector, int sampleSize, int kernelCode) {
		super(data, bandwidthselector, sampleSize, kernelCode);
		mMemorySize = memorySize;
		calculate2();
	}

	public KdeLimitedMemory(int memorySize,
			DataSet data, BandwidthSelector bandwidthselector, DiscretizationProps discrProps, int kernelCode) {
		super(data, bandwidthselector, discrProps, kernelCode);
		mMemorySize = memorySize;
		calculate2();
	}

	protected void allocateProbabilityArray() {
		mProbabilityArray = new float[calculateMaxNbrProbs(mNbrCuts)];
	}
	
	protected int calculateMaxNbrProbs(int[] nbrCuts) { 
		int max_probs = 1;
		for (int d = 0; d < mNbrDimensions; d++) {
			// Largest slice along each dimension after cutting into nbrCuts parts, computed with
			// integer division. Example: size 100 with 3 cuts gives 100-66=34.
			max_probs *= mDiscr.mSampleSizeArray[d]-(mDiscr.mSampleSizeArray[d])*(nbrCuts[d]-1)/nbrCuts[d];
		}
		return max_probs;
	}

	protected int calculateNbrBoxes() {
		int memory_needed = KernelDensityEstimation.memorySize(mData, mSampleSize);
		// Always at least one box, even when the needed memory fits. Example: need 250 with limit
		// 100 gives 3 boxes.
		mNbrBoxes = memory_needed/mMemorySize + 1;

		return mNbrBoxes;
	}
	
	/** 
	 * Number of cuts along each dimension, so that their product is at least nbrBoxes. 
	 */
	public final static int[] calculateNbrCuts(int nbrBoxes, int nbrDimensions) {
		int[] nbrCuts = new int[nbrDimensions];
		int nbrUntilThen = 1;
		
		/* Calculate at each dimension/entry of nbrCuts separately for minimum number of cuts for
		 * nbrBoxes/nbrUntilThen for the remaining dimensions if current is cut up equally.
		 *  - note: for non equal array-dimensions, some smarter trick can be developed/applied for nbrCuts 
		 * */
		for (int d = 0; d < nbrDimensions; d++) {
			// The remaining boxes are spread evenly over the dimensions left. Example: 10 boxes in
			// 2 dimensions gives 4 cuts, then ceil(10/4)=3.
			double f = Math.ceil(Math.pow((double)nbrBoxes/nbrUntilThen,1.0f/(nbrDimensions-d)));
			nbrCuts[d] = (int)f;
			nbrUntilThen *= nbrCuts[d];
		}

		// The ceiling at each step should make the product reach nbrBoxes; this guards against
		// rounding in pow.
		if(nbrUntilThen < nbrBoxes) 
			throw new RuntimeException("Bug in KdeLimitedMemory::calculateNbrCuts with parameters (" + nbrBoxes + ", " + nbrDimensions + "). Please return software to vendor.");

		return nbrCuts;
	}

	/**
	 * This calculate method is overriding the regular KernelDensityEstimation.calculate() with its own variant. 
	 */
	protected void calculate() {
		// do nothing
	}

	protected void calculate2() {
		// The cuts must be known before createDataStructures, because allocateProbabilityArray is
		// sized from them.
		mNbrCuts = calculateNbrCuts(calculateNbrBoxes(), mNbrDimensions);

		createDataStructures();	// creates discrete arrays, including mSampleSizeArray
		
		mKernelEntropy = 0;
		mDifferentialKernelEntropy = 0;

		mKernelSum = 0;
		discreteEntropy = 0;
		differentialEntropy = 0;
		mSum = 0;

		mBoxMin = new int[mNbrDimensions];
		mBoxMax = new int[mNbrDimensions];

		/* Walk over all boxes, starting at the first dimension */
		createBoxRec(0, mBoxMin, mBoxMax);
	}

	protected void createBoxRec(int dim, int[] boxMin, int[] boxMax) {
		for (int j = 0; j < mNbrCuts[dim]; j++) {
			// Integer bounds that tile the axis with no gaps; the last box is clamped to the full
			// size.
			boxMin[dim] = mDiscr.mSampleSizeArray[dim]*j/mNbrCuts[dim];
			if(j+1 == mNbrCuts[dim])
				boxMax[dim] = mDiscr.mSampleSizeArray[dim];
			else
				boxMax[dim] = mDiscr.mSampleSizeArray[dim]*(j+1)/mNbrCuts[dim];

			// In the last dimension every box is complete, so it is evaluated; otherwise the
			// recursion goes into the next dimension.
			if(dim+1 >= mNbrDimensions) {
				/* Prepare the mProbabilityArray-piece of this box and calculate its probabilities and entropies */
				mNbrProbs = 1;
				for (int i = 0; i < mNbrDimensions; i++) {
					mNbrProbs *= boxMax[i]-boxMin[i];
					// Row-major strides of the current box, used by convertToIndex in place of the
					// full array strides.
					mDiscr.mBlockArray[i] = 1;
					for (int k = i + 1; k < mNbrDimensions; k++)
						mDiscr.mBlockArray[i] *= boxMax[k]-boxMin[k];
				}
					
				// Only the first mNbrProbs entries belong to this box; the array is reused for
				// every box.
				for (int i= 0; i < mNbrProbs; i++)
					mProbabilityArray[i] = 0;

				createWindowAndCalcProbs(boxMin, boxMax);
				calculateEntropies();
			}				
			else 
				createBoxRec(dim+1, boxMin, boxMax);		
		}
	}

	protected void createWindowAndCalcProbs(int[] boxMin, int[] boxMax) {
		float[] datapoint = new float[mNbrDimensions];
		int[][] window = new int[2][mNbrDimensions];

		/* for every datapoint fill probability array in window around the datapoint,
		 * defined by the window array */

		/* Run over all mDataSize points of the total data */
		for (int n = 0; n < mDataSize; n++) {
			for (int i = 0; i < mNbrDimensions; i++)
				datapoint[i] = ((ColumnExt)mData.get(i)).atF(n);

			// The kernel window around the point is clipped to the box, so only cells inside this
			// box are filled.
			calcPointArea(window, n);

			for (int i = 0; i < mNbrDimensions; i++) {
				if(window[0][i] < boxMin[i]) window[0][i] = boxMin[i];
				if(window[1][i] > boxMax[i]) window[1][i] = boxMax[i];
			}

			/* For datapoint fill the entire probabilityarray in box around the datapoint. */
			fillProb(0, datapoint, window, (n==0), n);
		}
	}

	protected void calculateEntropies() {
		//	 Run over elements of current probabilityarray
		for (int i = 0; i < mNbrProbs; i++) {
			// Entropies and mSum are summed over all boxes, so after the walk they cover the whole
			// grid.
			float p =  mProbabilityArray[i]*mDiscr.mNorm;
			
			discreteEntropy += StatUtils.pLogp(p);
			differentialEntropy += StatUtils.pLogp(p);
			
			mSum += p;

			logProb(p);
		}
	}

	/**
	 * Counts the probabilities by decimal order; it is only filled, and printhist shows it.
	 */
	int[] hist = new int[100]; 
	protected void logProb(float prob) {
		hist[index(prob)]++;
	}

	/** Returns the number of decimal orders prob lies below 1 (at most 98), or 99 for a zero probability. */ 
	protected int index(float prob) {
		int idx = 0;

		if(prob == 0) return 99;

		// Example: 0.004 gives 3. Anything of 1 or more gives 0.
		while(prob < 1 && idx < 98) {
			prob *= 10;
			idx++;
		}
		return idx;
	}

	public void printhist() {
		float j = 10;
		float sump = 0;
		float entropy = 0;

		for (int i = 0;i < 100; i++) {
			// Representative probability for the bucket, half of its upper bound, used in the
			// estimated totals.
			float p = j / 2;
			
			if(hist[i] > 0) {
				System.out.print("(" + i + ")");
				if(i == 99)
					System.out.print(" P=0 ");
				else
					System.out.print(j + " - " + j/10);

				System.out.print(": #" + hist[i] + " plogp=" + StatUtils.pLogp(p));

				sump += p*hist[i];	
				entropy += StatUtils.pLogp(p)*hist[i];	
				System.out.println();
			}
			j = j/10;
		}

		System.out.println(" Total P=" + sump);
		System.out.println(" Entropy=" + entropy);
	}

	public int nbrPiecesOfCalculation() {
		return mNbrBoxes;
	}

	/**
	 * Convert index-position in n-d array to its 1-d index position in mProbabilityArray of current box.
	 * as if it belongs to a complete probabilityArray, which is not the case.
	 * 
	 * @param indexArray - one position index in every dimension of array shaped with size mSampleSizeArray
	 */
	public int convertToIndex(int[] indexArray) {
		if(indexArray.length != mNbrDimensions)
			throw new IllegalArgumentException("Size of indexArray doesnot correspond with number of dimensions of distribution");

		int index = 0;
		for (int j =0;j<indexArray.length; j++) {
			// Offsets are relative to the current box, so positions outside the box give invalid
			// indexes.
			index += (indexArray[j] - mBoxMin[j])*mDiscr.mBlockArray[j];
		}
		if(index >= mNbrProbs)
			System.out.println("Bug in KdeLimited: Impossible index, is greater ");

		return index;
	}
	
	public static void main(String[] s) {
		DataSet dataset = DataLoaders.loadDataFromFile();
		if(dataset != null) {		
			DataSet selectedData = new DataSet();
			selectedData.addColumn(dataset.getColumn(7));
			selectedData.addColumn(dataset.getColumn(3));
			selectedData.addColumn(dataset.getColumn(4));

			Chrono kdeTime = new Chrono("Time kde"); 
			KernelDensityEstimation kde = new KernelDensityEstimation(selectedData);
			kdeTime.stop();

			Chrono kdeLimTime = new Chrono("time kde limited");
			KdeLimitedMemory kdeLim = new KdeLimitedMemory(memorySize(selectedData, 100)/40, selectedData);
			kdeLimTime.stop();

			System.out.println("Entropy calc of " + selectedData.getVariables() + ": kde " + kde.entropy() + " (normalization=" + kde.normalizationFactor()
					+ ") <> kdeLim " + kdeLim.entropy() + " (=kde/norm=" + kde.entropy()/kde.normalizationFactor() + ", used " + kdeLim.nbrPiecesOfCalculation() + " boxes)");

			System.out.println(kdeTime.toString() + " vs " + kdeLimTime.toString());

			kdeLim.printhist();
		}
	}
}
