package be.ac.garvevex.ir.statistics.bandwidthselectors;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;

public class AverageNearestNeighboursBandwidthSelector extends NearestNeighboursBandwidthSelector
{
	private static final long serialVersionUID = 1L;
	public AverageNearestNeighboursBandwidthSelector(){ super(); }
	public AverageNearestNeighboursBandwidthSelector(DataSet data){ super(data); }

	public String toString()
	{
		return "Avg "+mNbrNeighbours+"-NN ABW "+mBandwidthFactor; 
	}
	
	/**
	 * The bandwidth is the static BANDWIDTH_FACTOR times the mean absolute difference to the
	 * selector's nearest points in that column. Example with 3 neighbours and factor 2:
	 * differences 1, 2 and 3 give 2*6/3 = 4.
	 */
	protected void calculateBandwidthMatrix()
	{
		for (int i = 0; i < mDataSize; i++)
		{
			int[] n = getNearestNeighbours(i, mData);			
			//average distance to the nearest neighbours, per column
			for (int j = 0; j < mNbrDimensions; j++)
			{
				float sum = 0;
				for (int m = 0; m < mNbrNeighbours; m++)
					sum += Math.abs(((ColumnExt) mData.get(j)).atF(i) - ((ColumnExt) mData.get(j)).atF(n[m]));
				mBandwidthMatrix[j][i] = (BANDWIDTH_FACTOR * sum)/mNbrNeighbours;
			}
		}
	}
}
