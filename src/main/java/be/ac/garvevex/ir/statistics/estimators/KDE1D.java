/*
 * Estimates a one-dimensional density with kernels. The column is wrapped in a single-column
 * DataSet and handed to the bandwidth selector, discretization settings are fixed, and calculate
 * fills the probabilities. The accessors read index 0 of the multidimensional arrays, because the
 * one dimension is stored there. The order matters: the data must be set before discretization is
 * derived from them, and both before calculate.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;
import be.ac.garvevex.ir.statistics.bandwidthselectors.BandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;

public class KDE1D extends KernelDensityEstimation implements UniVariateDistribution {
  



	/**
	 * Constructor with default sample size and constant bandwidth.
	 * @param x ColumnExt
	 */
	  public KDE1D(final ColumnExt x) {
	    // Uses the default SAMPLE_SIZE and a bandwidth that is the same for every datum.
	    this(x, new KdeParams(SAMPLE_SIZE, new ConstantBandwidthSelector()) );
	  }

	  public KDE1D(final ColumnExt x, final BandwidthSelector bandwidthSelector, final DiscretizationProps discrProps) {
	    // The sample size is the first entry of the discretization's sample size array.
	    this(x, new KdeParams(discrProps.mSampleSizeArray[0], bandwidthSelector), discrProps);
	  }

	  public KDE1D(final ColumnExt x, final KdeParams kdeParams, final DiscretizationProps discrProps) {

	    super(kdeParams);
	    // The discretization is assigned before calculate, which runs at the end of construction.
	    mDiscr = discrProps;
	    initData(x);
	    calculate();                   // calculate probablities

	  }

	  public KDE1D(final ColumnExt x, final KdeParams kdeParams) {

	    super(kdeParams);
	    initData(x);

	    // Built from mData, so it only works after initData has wrapped the column.
	    mDiscr = new DiscretizationProps(mData, kdeParams.sampleSize());
	    calculate();                   // calculate probablities

	  }

	  public void initData(final ColumnExt x) {
	    mData = new DataSet(); mData.add(x);

	    // Nearest-neighbour selectors throw IllegalArgumentException here when the column has
	    // fewer values than their neighbour count.
	    mBs.setData(mData);

	    mNbrDimensions = 1;
	  }

	  /**
	   * Sample coordinates as a column.
	   * @return
	   */
	public ColumnExt coordinates1D() {
	    // Returns the first-dimension sample coordinates as a new column named "x".
	    return new FloatColumn("x", "", coordinates()[0]);
	}

	public float coordinates1D(int i) {
	  return coordinates()[0][i];
	}

	  /**
	   *  Return frequency for this node
	   */
	  public FloatColumn probability1D() {
	      return probability();
	  }

	  public float probability1D(int i) {
	      return probability(i);
	  }

	  public float probability1D(float x) {
	      throw new RuntimeException("method not implemented yet");
	  }

	  public float accumulatedProbability1D(float x) {
	      throw new RuntimeException("method not implemented yet");
	  }

	  public float min() {
	   // Index 0 holds the only dimension, and the same holds in max, step and sampleSize.
	   return minArray()[0];
	  }

	  public float max() {
	      return maxArray()[0];
	  }

	  public float step() {
	      return stepArray()[0];
	  }

	  public int sampleSize() {
	      return sampleSize(0);
	  }

	};
