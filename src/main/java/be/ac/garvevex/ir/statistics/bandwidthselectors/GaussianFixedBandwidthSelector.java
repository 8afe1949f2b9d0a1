/*
 * Replaces the constant selector's range rule with a plug-in bandwidth per continuous column. The
 * bandwidth shrinks as the row count grows and grows with the square root of the column's standard
 * deviation. Integer columns still get zero.
 */
package be.ac.garvevex.ir.statistics.bandwidthselectors;

import be.ac.garvevex.ir.statistics.StatUtilsExt;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.IntColumn;

public class GaussianFixedBandwidthSelector extends ConstantBandwidthSelector{
	
	private static final long serialVersionUID = 1L;

	public GaussianFixedBandwidthSelector() {super(); }
	public GaussianFixedBandwidthSelector(DataSet data){ super(data); }
	
	public String toString(){ return "G FBW "+mBandwidthFactor;}
	/**
	 * @see ConstantBandwidthSelector#calculateBandwidths()
	 */
	protected void calculateBandwidths() 
	{
		for (int k = 0; k < mNbrDimensions; k++)
		{
			if (mData.get(k) instanceof IntColumn) mBandwidthArray[k] = 0;
			else
				mBandwidthArray[k] = gaussianPlugInBandwidthEstimation(k);
		}
	}

	/**
	 * gaussianPlugInBandwidthEstimation is the plugin method 
	 * for a Gaussian kernel, scaled by 4 / bandwidth factor.
	 */
	protected float gaussianPlugInBandwidthEstimation(int dim)
	{
		double std = StatUtilsExt.standardDeviation(mData.get(dim));
		// For example, 16 rows, 1 column and std 4 give 16^(-1/5) ≈ 0.574, and times sqrt(4) this
		// is about 1.15.
		double bw = Math.pow(mDataSize, -1.0/(mNbrDimensions+4)) * Math.pow(std, 0.5);
		// With a bandwidth factor of 4 the scale 4/4 leaves 1.15 unchanged; a factor of 8 halves
		// it.
		return (float) (bw*(4.0f/mBandwidthFactor));
	}
}
