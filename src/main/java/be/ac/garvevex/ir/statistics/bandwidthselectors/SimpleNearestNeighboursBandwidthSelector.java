/*
 * Sets each datum's bandwidth in every dimension to the factor times the absolute coordinate gap
 * between the datum and the last of its nearest neighbours.
 */
package be.ac.garvevex.ir.statistics.bandwidthselectors;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;

public class SimpleNearestNeighboursBandwidthSelector extends NearestNeighboursBandwidthSelector {

  private static final long serialVersionUID = 1L;

  public SimpleNearestNeighboursBandwidthSelector() {
    super();
  }

  /**
   * The neighbour count becomes the square root of the column length, for example 10 for 100 data.
   */
  public SimpleNearestNeighboursBandwidthSelector(DataSet dataset) {
    super(dataset);
  }

  public String toString() {
    return "S "+mNbrNeighbours+"-NN BWF "+mBandwidthFactor;
  }

  /**
   * The bandwidth is the distance to the farthest of the nearest neighbours.
   */
  protected void calculateBandwidthMatrix() {
    for (int i=0; i<mDataSize; i++) {
      // get n neighbours
      //-------------------
      int[] n = getNearestNeighbours(i,mData);
      for (int j=0; j<mNbrDimensions; j++) {
        float diff;
        // Neighbours come back sorted by Manhattan distance, so the last is the farthest kept. The
        // gap is measured per dimension: a datum at 4 with that neighbour at 1 gives 3.
        diff = ((ColumnExt)mData.get(j)).atF(i) - ((ColumnExt)mData.get(j)).atF(n[mNbrNeighbours-1]);
        mBandwidthMatrix[j][i] = mBandwidthFactor * Math.abs(diff);
      }
    }
  }
}
