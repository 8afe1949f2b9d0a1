/*
 * Computes an adaptive bandwidth for every datum and dimension from the spread of that datum's
 * nearest neighbours. For each datum, getNearestNeighbours finds the neighbours and leaves their
 * sorted distances in the inherited neighbours array, which nbrNeighboursAtFairDistance then reads
 * to drop far outliers. The coordinate range covered by the datum and its kept neighbours, divided
 * by their count and scaled by the factor, goes into mBandwidthMatrix[dimension][datum].
 */
package be.ac.garvevex.ir.statistics.bandwidthselectors;

import edu.cmu.tetrad.data.ColumnExt;

public class JansNearestNeighboursBandwidthSelector extends NearestNeighboursBandwidthSelector {

  private static final long serialVersionUID = 1L;

  /**
   * Default bandwidth factor 1
   */
  final static float BANDWIDTH_FACTOR_DEFAULT =1.0f;
  /**
   * The user may modifiy the bandwidth factor
   */
  public static float BANDWIDTH_FACTOR = BANDWIDTH_FACTOR_DEFAULT;

  public JansNearestNeighboursBandwidthSelector() {
    // The static factor is read only here, so changing BANDWIDTH_FACTOR later affects new
    // instances only.
    super(BANDWIDTH_FACTOR);
  }

  /**
   * For each datum, the bandwidth per dimension is the range spanned by the
   * neighbours at fair distance, divided by their number.
   **/
  void calculateBandwidthMatrix() {
    // A datum is never its own neighbour, and getNearestNeighbours throws unless the data
    // outnumber the neighbours, so the count is capped at size minus one.
    if (mNbrNeighbours > mDataSize-1) mNbrNeighbours = mDataSize-1;   // there are not enough data

    float bf = mBandwidthFactor;
    // With exactly three dimensions the factor is multiplied by 1.7, so a factor of 1 becomes 1.7.
    if (mNbrDimensions == 3) bf *= 1.7;

    double[] total_distance_neighbour = new double[mNbrDimensions];

    for (int i=0; i<mDataSize; i++) {

      // get Mth neighbours
      //-------------------
      int[] neighbours = getNearestNeighbours(i, mData);

      // Must follow getNearestNeighbours for the same datum, because it reads the neighbour
      // distances that call left behind.
      int neighbours_to_consider = nbrNeighboursAtFairDistance();  // fair distance
      double[] avg_distance_neighbour = new double[mNbrDimensions];

      double[] mins = new double[mNbrDimensions];
      double[] maxs = new double[mNbrDimensions];
      float[] coord = new float[mNbrDimensions];

      for (int j=0; j<mNbrDimensions; j++) {

        float point = ((ColumnExt)mData.get(j)).atF(i);
        coord[j] = point;

        float max = point;
        float min = point;

        for (int k=0; k<neighbours_to_consider; k++) {
          float neigh = ((ColumnExt)mData.get(j)).atF(neighbours[k]);
          if (neigh>max) max = neigh;
          if (neigh<min) min = neigh;
        }

         // The range includes the datum itself: a datum at 4 with kept neighbours at 2, 3 and 5
         // spans 2 to 5, giving 3 / 3 = 1.
         avg_distance_neighbour[j] = (max - min) / neighbours_to_consider;

        mBandwidthMatrix[j][i] = bf * (float)avg_distance_neighbour[j];

        total_distance_neighbour[j] += avg_distance_neighbour[j];

        mins[j] = min;
        maxs[j] = max;
      }

    }

      for (int j=0; j<mNbrDimensions; j++) {
        total_distance_neighbour[j] /= mDataSize;
      }

  }

  public String toString() {
    return "Local "+mNbrNeighbours+"-NN BWF"+mBandwidthFactor;
  }

}
