package be.ac.garvevex.ir.statistics.bandwidthselectors;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;

import flanagan.math.Fmath;

/**
 * Holds one bandwidth per dimension per data row, filled by calculateBandwidthMatrix.
 */
public abstract class AdaptiveBandwidthSelector extends AbstractBandwidthSelector
{
	/**
	 * First dimension is columns, second is rows.
	 */
	float[][] mBandwidthMatrix;
	
	public AdaptiveBandwidthSelector(){}
	public AdaptiveBandwidthSelector(float bandwidthFactor){ super(bandwidthFactor); }
	public AdaptiveBandwidthSelector(DataSet dataset){ setData(dataset); }
	
	public float[] getBandwidth(int samplePoint)
	{
		// Returns a fresh copy of row samplePoint, which must be below mDataSize.
		float[] f = new float[mNbrDimensions];
		for (int j = 0; j < mNbrDimensions; j++)
			f[j] = mBandwidthMatrix[j][samplePoint];
		
		return f;
	}
	
	/**
	 * Note: this method can be called before callConstructor ends:
	 *   if the calculation is overridden by subclass, be aware that 
	 *   your fields are not necessarily yet initialised.
	 *   (The variable tetrad DataSet mData is set before calling this method, 
	 *    so use that when defining your calculation.)
	 */
	public void setData(DataSet data)
	{
		mData 	= data;
		// mData.size() counts columns. The row count is taken from the first column, so every
		// column must be that long and the dataset must not be empty.
		mNbrDimensions		= mData.size();
		mDataSize			= ((ColumnExt) mData.get(0)).size();
		mBandwidthMatrix	= new float[mNbrDimensions][mDataSize];
		
		// Discrete datasets get zero bandwidth everywhere, and calculateBandwidthMatrix is
		// skipped.
		if (DataUtils.isDiscreteDataSet(mData))
		{
			for (int d = 0; d < mNbrDimensions; d++) for (int i = 0; i < mDataSize; i++)
				mBandwidthMatrix[d][i] = 0;
		}
		else
			calculateBandwidthMatrix();
	}

	abstract void calculateBandwidthMatrix();
	
	/**
	 * Print out the bandwidth for each point. First dimension is columns, second is rows.
	 */
	public void printBandwidths()
	{
			// Prints at most the first 10 points, then the column averages.
			for (int i = 0; i < mDataSize && i < 10; i++)
			{
				System.out.print("P"+i+"[");
				for (int j = 0; j < mNbrDimensions; j++)
				{
					if (j > 0) System.out.print(", ");
					System.out.print(Fmath.truncate(mBandwidthMatrix[j][i], 2));
				}
				System.out.print("] ");
			}
			float[] avgs = averageBandwidths();
			System.out.print("Avg: [");
			for (int j = 0; j < mNbrDimensions; j++)
			{
				if (j > 0) System.out.print(", ");
				System.out.print(Fmath.truncate(avgs[j], 2));
			}
			System.out.print("] ");
			System.out.println();
	}

	//returns the means of each column
	public float[] averageBandwidths()
	{
			// With no rows the averages are NaN (0/0).
			float[] avgs = new float[mNbrDimensions];
			//calculate total
			for (int i = 0; i < mDataSize; i++)
				for (int j = 0; j < mNbrDimensions; j++)
					avgs[j] += mBandwidthMatrix[j][i];
			//divide by number of rows
			for (int j = 0; j < mNbrDimensions; j++)
				avgs[j] /= mDataSize;
			return avgs;
	}

	public String toString(){ return ""+mBandwidthFactor; }
		
}
