/*
 * Sets each datum's bandwidth in every dimension to the factor times the standard deviation of
 * that dimension's values over the datum's nearest neighbours.
 */
package be.ac.garvevex.ir.statistics.bandwidthselectors;

import be.ac.garvevex.ir.statistics.StatUtilsExt;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;

public class StdNearestNeighboursBandwidthSelector extends NearestNeighboursBandwidthSelector {

  private static final long serialVersionUID = 1L;

  public StdNearestNeighboursBandwidthSelector() {
    super();
  }

  public StdNearestNeighboursBandwidthSelector(DataSet dataset) {
    super(dataset);
  }

  public String toString() {
    return "Std "+mNbrNeighbours+"-NN BWF"+mBandwidthFactor;
  }

  /**
   * The bandwidth is the standard deviation of the nearest neighbours.
   */
  protected void calculateBandwidthMatrix() {
    for (int i=0; i<mDataSize; i++) {
      // Prints one progress line to standard output for each datum.
      System.out.println(i+" out of "+mDataSize);
      // get n neighbours
      //-------------------
      int[] n = getNearestNeighbours(i,mData);
      for (int j=0; j<mNbrDimensions; j++) {
        // A fresh column is filled for each datum and dimension. It holds only the neighbours,
        // because getNearestNeighbours skips the datum itself.
        FloatColumn c = new FloatColumn("","");
        for (int m=0; m<mNbrNeighbours; m++) {
          c.add(((ColumnExt)mData.get(j)).atF(n[m]));
        }
        float std = (float)StatUtilsExt.standardDeviation(c);
        // Equal neighbour values give a deviation of zero, and so a zero bandwidth.
        mBandwidthMatrix[j][i] = mBandwidthFactor * std;
      }
    }

  }
}
