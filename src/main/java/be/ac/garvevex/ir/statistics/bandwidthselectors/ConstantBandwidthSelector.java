/*
 * Gives every row of a dataset the same kernel bandwidth for each column. setData converts the
 * data to ColumnExt columns, records the column and row counts, and fills one bandwidth per column
 * with calculateBandwidths, which subclasses may override. getBandwidth then serves that array.
 */
package be.ac.garvevex.ir.statistics.bandwidthselectors;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.IntColumn;

import flanagan.math.Fmath;

public class ConstantBandwidthSelector extends AbstractBandwidthSelector
{
	private static final long serialVersionUID = 1L;
	float[] mBandwidthArray;
	
	/**
	 * This hides the superclass BANDWIDTH_FACTOR. Only the no-argument constructor uses 4 here;
	 * the dataset constructor keeps the factor inherited from AbstractBandwidthSelector.
	 */
	final static float BANDWIDTH_FACTOR_DEFAULT = 4.0f;
	public static float BANDWIDTH_FACTOR = BANDWIDTH_FACTOR_DEFAULT;

	public ConstantBandwidthSelector(){ super(BANDWIDTH_FACTOR_DEFAULT); }
	public ConstantBandwidthSelector(float bandwidthFactor){ super(bandwidthFactor); }
	public ConstantBandwidthSelector(DataSet dataset){ setData(dataset); }

	/**
	 * The same array object is returned for every sample point, so the index is ignored.
	 */
	public float[] getBandwidth(int samplePoint){ return mBandwidthArray; }
	
	public void setData(DataSet data)
	{
		// Null data clears mData but leaves the previous bandwidth array in place.
		if (data != null)
		{
			mData 	= DataUtils.toColumnExtDataSet(data);
			mNbrDimensions		= mData.size();
			mDataSize			= mData.get(0).size();
			mBandwidthArray	    = new float[mNbrDimensions];
			calculateBandwidths();
		}
		else
			mData = null;
	}

	/**
	 * Print out the bandwidth of each dimension.
	 */
	public void printBandwidths()
	{
		System.out.print("[");
		for (int j = 0; j < mNbrDimensions; j++)
		{
			if (j > 0) System.out.print(", ");
			System.out.print(Fmath.truncate(mBandwidthArray[j], 2));
		}
		System.out.println("]");
	}

	public String toString(){ return "Cte BWF"+mBandwidthFactor; }

	protected void calculateBandwidths() 
	{
		for (int k = 0; k < mNbrDimensions; k++)
		{
			// Integer columns get a zero bandwidth.
			if (mData.get(k) instanceof IntColumn) 
				mBandwidthArray[k] = 0;
			else
			{
				float max = (float) ((ColumnExt) mData.get(k)).max();
				float min = (float) ((ColumnExt) mData.get(k)).min();
				// For example, factor 4, a range of 10 and 20 rows give 4*10/20 = 2.
				mBandwidthArray[k] = (mBandwidthFactor * (max-min)) / mDataSize ;
			}
		}
	}
}
