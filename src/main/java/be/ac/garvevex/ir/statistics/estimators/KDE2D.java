package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.BiVariateDistribution;
import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.statistics.bandwidthselectors.BandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;

/**
 * Kernel density estimator for a bivariate density.
 *  
 */
public class KDE2D extends KernelDensityEstimation implements BiVariateDistribution{

		/** Constructor with constant bandwidthselector. */
		public KDE2D(ColumnExt x, ColumnExt y){
			// The default selector and sample size come from ConstantBandwidthSelector and
			// KernelDensityEstimation.SAMPLE_SIZE.
			this(x, y, new ConstantBandwidthSelector(), KernelDensityEstimation.SAMPLE_SIZE);
		}
		
		/** Constructor with given bandwidthselector. */
		public KDE2D(ColumnExt x, ColumnExt y, BandwidthSelector bandwidthselector){
			this(x, y, bandwidthselector, KernelDensityEstimation.SAMPLE_SIZE);
		}
		
		/** Constructor with given bandwidthselector and discretization properties. */
		public KDE2D(ColumnExt x, ColumnExt y, BandwidthSelector bandwidthselector, DiscretizationProps discrProps){
			// Only the first dimension's sample size from discrProps is passed on to KdeParams.
			super(new KdeParams(discrProps.mSampleSizeArray[0], bandwidthselector));
			
				//add data
			mData = new DataSet();
				// Adding x before y fixes x as dimension 0 and y as dimension 1, which min(0),
				// max(1), step and sampleSize rely on.
				mData.add(x);
				mData.add(y);
			
				//nbr of dimensions
			mNbrDimensions = 2;
				
				//init bandwidthselector
			mBs.setData(mData);
				//calculation interval
			mDiscr = discrProps;
										
			//calculate probabilities
			calculate();
		}
	
		/** Constructor with defined sample size. */
		public KDE2D(ColumnExt x, ColumnExt y, BandwidthSelector bandwidthselector, int sampleSize){
			// Here the calculation grid is derived from the data's own range, not taken from the
			// caller.
			super(new KdeParams(sampleSize, bandwidthselector));
			
				//add data 
			mData = new DataSet();
				mData.add(x);
				mData.add(y);			
				
				//nbr of dimensions
			mNbrDimensions = 2;
				
				//init bandwidthselector
			mBs.setData(mData);
				//calculation interval 
			mDiscr = new DiscretizationProps(mData, sampleSize);
					
			//calculate probabilities			
			calculate();
		}
		
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public float[][] coordinates2D(){
			return coordinates();
		}
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public FloatColumn probability2D(){
			return probability();
		}
		/** @inheritDoc */
		@Override
		public float probability2D(int i, int j){ 
			// The indices are passed swapped: probability2D(2, 5) looks up cell {5, 2}.
			return probability(new int[]{j, i}); }
		/** @inheritDoc */
		@Override
		public float probability2D(float x, float y){ 
			return probability(new float[]{x, y}); }
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public float minX(){ 
			return min(0); }
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public float minY(){ 
			return min(1); }
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public float maxX(){
			return max(0); }
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public float maxY(){ 
			return max(1); }
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public float stepX(){
			return step(0); }
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public float stepY(){ 
			return step(1); }
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public int sampleSizeX(){ 
			return sampleSize(0); }
		/** @inheritDoc BivariateDistribution.java */
		@Override
		public int sampleSizeY(){ 
			return sampleSize(1); }
		}
