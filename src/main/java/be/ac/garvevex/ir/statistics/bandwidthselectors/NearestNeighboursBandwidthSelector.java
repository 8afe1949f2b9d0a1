package be.ac.garvevex.ir.statistics.bandwidthselectors;

import be.ac.garvevex.ir.util.StandardGraphics;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteColumn;
import edu.cmu.tetradapp.util.IntTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

public abstract class NearestNeighboursBandwidthSelector extends AdaptiveBandwidthSelector {

  /**
   * Default nbr of neighbours 8
   */
  final static int NEIGHBOURS_DEFAULT = 8;
  /**
   *  The user may change nbr of neighbours
   */
  public static int NEIGHBOURS = NEIGHBOURS_DEFAULT;

  /**
   * Nbr of neighbours
   */
  int mNbrNeighbours = NEIGHBOURS;

  transient FloatIntPairComparator comparator = new FloatIntPairComparator();
  transient FloatIntPair[] neighbours; // note: not all field all the time

  public NearestNeighboursBandwidthSelector() {
  }

  public NearestNeighboursBandwidthSelector(float bandwidthFactor) {
    super(bandwidthFactor);
  }

  public NearestNeighboursBandwidthSelector(int nbrNeighbours) {
    mNbrNeighbours = nbrNeighbours;
  }

  public NearestNeighboursBandwidthSelector(DataSet dataSet) {
    // Uses the square root of the data size as this selector's neighbour count, e.g. 100 data
    // give 10; the count is set before the data, whose bandwidths are calculated with it.
    int N = (int)Math.sqrt(((ColumnExt) dataSet.get(0)).size());
    setNbrNeighbours(N);
    setData(dataSet);
  }

  //========================== PUBLIC METHODS ===============================//

  public int nbrNeighbours() { return mNbrNeighbours; }

  public void setNbrNeighbours(int nbrNeighbours) {
    mNbrNeighbours = nbrNeighbours;
  }

  public void setData(DataSet data) {
    super.setData(data);
    // Rejects data with fewer points than neighbours; subclasses may still cap the count at
    // mDataSize-1.
    if (mDataSize < mNbrNeighbours) {
      throw new IllegalArgumentException("Size of dataset ("+mDataSize+
    ") is smaller than nbr of neighbours "+mNbrNeighbours);
    }
  }

  public Box getParameters(final ActionListener actionListener) {

    Box b0 = Box.createVerticalBox();
    Box b01 = super.getParameters(actionListener);
    b0.add(b01);
    Box b02 = new Box(BoxLayout.X_AXIS);
    b02.add(new JLabel("Number of neighbours:"));
    IntTextField tf = new IntTextField(mNbrNeighbours,5) {
       public void setValue(int value) {
         // Returning on an unchanged value avoids firing a change event when nothing changed.
         if (value == mNbrNeighbours) return;
         super.setValue(value);
         setNbrNeighbours(value);
         if (mActionListener != null)
           mActionListener.actionPerformed( new ActionEvent(this,0, "Number of neighbours:") );
       }
    };
    b02.add(Box.createHorizontalGlue());
    b02.add(tf);

    b0.add(b02);
    return b0;
  }

  /**
   * Abstract, so all subclasses must implement calculateBandwidthMatrix()
   */
  abstract void calculateBandwidthMatrix();

  //========================= PROTECTED METHODS =============================//

  /**
   * Get the indices of the nearest neighbours of the specified point i w.r.t.
   * the points of dataset 'dataset'.
   * @param i the nr. of the point for which neighbours are to be calculated
   * @param dataset the dataset in which the point is positioned
   * @return the int array that indicates the nearest neighbours of i
   */
  protected int[] getNearestNeighbours(int i, DataSet dataset) {
    float[] x = new float[mNbrDimensions];         // extracted vector of coordinates
    float[] normMax = new float[mNbrDimensions];   // normalization vector
    float[] normMin = new float[mNbrDimensions];
    float[] norm = new float[mNbrDimensions];
    // The returned array always has mNbrNeighbours entries, so at least that many other points
    // must exist.
    int[] nearest = new int[mNbrNeighbours];
    if (((ColumnExt) dataset.get(0)).size() <= mNbrNeighbours)
      throw new IllegalArgumentException("Size of dataset ("+((ColumnExt) dataset.get(0)).size()+
    ") is not larger than nbr of neighbours "+mNbrNeighbours);

    // this section should take places only once, maybe in constructor???
    //---------------------------------
    ColumnExt[] n = new ColumnExt[mNbrDimensions];

    for (int j=0; j<mNbrDimensions; j++) {

      n[j] = (ColumnExt)dataset.get(j);// for each coordinate

      // Continuous columns are scaled to their own range so every dimension weighs equally in the
      // distance; discrete columns keep their raw values.
      if (!(n[j] instanceof DiscreteColumn)) {
        normMin[j] = (float)n[j].min();
        normMax[j] = (float)n[j].max() - normMin[j];
      } else {
        normMin[j] = 0f;
        normMax[j] = 1.0f;
      }
      norm[j] = (n[j].atF(i)-normMin[j]) / normMax[j];
    }
    //---------------------------------

    // calc distance
    float currentdistance;


    // One slot per other point, since point i is skipped.
    neighbours = new FloatIntPair[n[0].size()-1];
    int h=0;  // used for merging

    for (int k=0; k<n[0].size(); k++) {  // for all other vectors check distance

      if (k!=i) {

        // This loop runs over dataset.size(), the number of columns, which matches mNbrDimensions
        // for the data passed in here.
        for (int j=0; j<dataset.size(); j++ ) {   // for each dim

          x[j] = (n[j].atF(k) - normMin[j]) / normMax[j];

        }

        currentdistance = StandardGraphics.getManhattanDistance(x,norm);

        // The nearest points to the point under consideration are retained
        // -------------------------------------------------------------------

        // partial sort: keep the nearest ones at the front and overwrite the rest
        if (k>0 && (k%(2*mNbrNeighbours) == 0)) {
          Arrays.sort(neighbours,0,h,comparator);
          h = mNbrNeighbours;
        }

        neighbours[h++] = new FloatIntPair(currentdistance, k);
      }

    }

    // Sorting the remaining filled part puts the mNbrNeighbours nearest at the front, ascending by
    // distance.
    Arrays.sort(neighbours,0,h,comparator);

    for (int k=0; k<mNbrNeighbours; k++) {
      nearest[k] = neighbours[k].index;
    }

    return nearest;

  }

  class FloatIntPair {
    float distance;
    int index;
    FloatIntPair(float distance, int index) { this.distance = distance; this.index = index; }
  }

  /**
   * Orders by distance only; equal distances compare as 0, so the order among tied points follows
   * the sort's stable order.
   */
  class FloatIntPairComparator implements Comparator, Serializable {

    public int compare(Object o0, Object o1) {
       FloatIntPair p0 = (FloatIntPair)o0;
       FloatIntPair p1 = (FloatIntPair)o1;
       if (p0.distance<p1.distance) return -1;
       if (p0.distance>p1.distance) return +1;
       return 0;
    }
  }

  /**
   * Calculates the nbr of nearest neighbours at distance zero
   * of the point last passed to getNearestNeighbours().
   * @return int
   */

  public int nbrZeroDistanceNeighbours() {
    // Reads the state left by the last getNearestNeighbours call, so it refers to that point only.
    if (neighbours==null) {
      throw new UnsupportedOperationException("First call getNearestNeighbours()");
    }

    int n=0;
    for (int i=0; i<mNbrNeighbours; i++) {
      if (neighbours[i].distance == 0) n++;
    }
    return n;
  }

  /**
   * Calculates how many of the nearest neighbours lie at a fair distance:
   * starting from the middle neighbour, the first one that is more than five
   * times as far as its predecessor is cut off.
   * The idea is to get rid of outliers.
   * @return int
   */

  public int nbrNeighboursAtFairDistance() {
    if (neighbours==null) {
      throw new UnsupportedOperationException("First call getNearestNeighbours()");
    }
    // Starts at the middle neighbour, so at least half of the neighbours are always kept; with 8
    // neighbours the check starts at index 4.
    float dist = neighbours[(mNbrNeighbours)/2].distance;
    for (int i=(mNbrNeighbours)/2; i<mNbrNeighbours; i++)
      if (neighbours[i].distance>5.0f*dist) return i;
      else dist = neighbours[i].distance;
    return mNbrNeighbours;
  }

  //============================= STATIC METHODS ============================//

  public static void setNumberOfNeighbours(final int nbrNeighbours) {
    // Changes only the default for selectors built later; existing instances keep their
    // mNbrNeighbours.
    NEIGHBOURS = nbrNeighbours;
  }

  public static int getNumberOfNeighbours() {
    return NEIGHBOURS;
  }

}
