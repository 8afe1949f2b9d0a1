/*
 * Estimates entropies with kernel density estimation without keeping the grid of probabilities.
 * The inner subclass sets the probability array to null, and its calculate recomputes each grid
 * probability from all data points and folds it straight into the discrete entropy, trading memory
 * for repeated kernel sums. The outer estimator takes columns from its stored ColumnExt dataset,
 * or takes a dataset directly. For each entropy call it builds a new inner estimator with the
 * fixed bandwidth selector and sample size and keeps it in mKDE. minEntropy, maxEntropy and
 * normalizedEntropy read that estimator, so an entropy call must come first.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.statistics.EntropyEstimator;
import be.ac.garvevex.ir.statistics.bandwidthselectors.BandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.IntColumn;
import edu.cmu.tetrad.data.Variable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Kde entropy estimator. Does not store probability arrays, but calculates them on the fly when necessary.
 * The DataSet is still cached.
 */
public class KdeLowMemoryEntropyEstimator implements EntropyEstimator
{
    DataSet mDataSet;
    /**
     * Fixed at construction. The shorter constructors supply KernelDensityEstimation.SAMPLE_SIZE
     * and a ConstantBandwidthSelector.
     */
    final int mSampleSize;
    /**
     * Replaced on every entropy call; the bound and normalization methods read whichever estimator
     * was built last.
     */
    KernelDensityEstimationLowMemory mKDE;
    BandwidthSelector mBs;

    public KdeLowMemoryEntropyEstimator()
    {
        this(null, new ConstantBandwidthSelector(), KernelDensityEstimation.SAMPLE_SIZE);
    }

    public KdeLowMemoryEntropyEstimator(DataSet data)
    {
        this(data, new ConstantBandwidthSelector(), KernelDensityEstimation.SAMPLE_SIZE);
    }

    public KdeLowMemoryEntropyEstimator(DataSet data, BandwidthSelector bs)
    {
        this(data, bs, KernelDensityEstimation.SAMPLE_SIZE);
    }

    public KdeLowMemoryEntropyEstimator(DataSet data, BandwidthSelector bs, int sampleSize)
    {
        mBs = bs;
        mSampleSize = sampleSize;
        mDataSet = DataUtils.toColumnExtDataSet(data);
    }

    public float entropy(DataSet data)
    {
        mKDE = new KernelDensityEstimationLowMemory(data, mBs, mSampleSize);
        return mKDE.entropy();
    }

    public float entropy(ColumnExt col)
    {
        List list = new ArrayList();
        list.add(col);
        return entropy(list);
    }

    public DataSet data()
    {
        return mDataSet;
    }

    public void setData(DataSet data)
    {
        mDataSet = DataUtils.toColumnExtDataSet(data);
    }

    public boolean cachingPossible()
    {
        // Always true here, because this estimator has no data-fixing bandwidth step and fixData
        // below does nothing.
        return true;
    }

    public void fixData(DataSet data)
    {
    }

    public List /* <Variable> */ getVariables()
    {
        return mDataSet.getVariables();
    }

    public Variable getVariable(String name)
    {
        return mDataSet.getVariable(name);
    }

    public List /* <String> */ getVariableNames()
    {
        return mDataSet.getVariableNamesList();
    }

    public JPanel getParameters()
    {
        return null;
    }

    /**
     * Calculates the entropy of some Column column, taken from original dataset.
     */
    public float entropy(Variable var)
    {
        DataSet data = new DataSet();
        data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, var));
        mKDE = new KernelDensityEstimationLowMemory(data, mBs, mSampleSize);
        return mKDE.entropy();
    }

    /**
     * Calculates the joint entropy of some Column columns, taken from original dataset
     */
    public float entropy(Variable var1, Variable var2)
    {
        DataSet data = new DataSet();
        data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, var1));
        data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, var2));
        mKDE = new KernelDensityEstimationLowMemory(data, mBs, mSampleSize);
        return mKDE.entropy();
    }

    /**
     * Calculates the entropy for a list of variables.
     */
    public float entropy(List /* <Variable> */ vars)
    {
        mKDE = new KernelDensityEstimationLowMemory(KdeEntropyEstimator.getDataSetAndCheck(mDataSet, vars), mBs, mSampleSize);
        return mKDE.entropy();
    }

    /**
     * Calculates the joint entropy of @a var1 together with the variables in @a cond.
     */
    public float entropy(Variable var1, List /* <Variable> */ cond)
    {
        // The copy keeps cond unchanged, and var1 goes last in the joint set.
        List list = new ArrayList(cond);
        list.add(var1);
        return entropy(list);
    }

    public float minEntropy()
    {
        return mKDE.kernelEntropy();
    }

    public float maxEntropy()
    {
        return mKDE.maxEntropy();
    }

    /**
     * Returns normalizedEntropy = (H - Hkernel) / (Hmax - Hkernel).
     */
    public float normalizedEntropy()
    {
        // Every term comes from the estimator built by the last entropy call; for example H = 3,
        // Hkernel = 1, Hmax = 5 gives 0.5.
        return (mKDE.entropy() - mKDE.kernelEntropy()) / (mKDE.maxEntropy() - mKDE.kernelEntropy());
    }

    public MultiVariateDistribution distribution()
    {
        return null;
    }

    public String toString()
    {
        return "KDE low Mem (BW" + mBs + ", #" + mSampleSize + " )";
    }

    // THE KERNEL DENSITY ESTIMATOR:
    // Overrides the KernelDensityEstimation to avoid allocating the probability array.
    class KernelDensityEstimationLowMemory extends KernelDensityEstimation
    {
        public KernelDensityEstimationLowMemory(DataSet data, BandwidthSelector bs, int sampleCount)
        {
            super(data, bs, sampleCount);
        }

        /**
         * Leaving the array null is what keeps memory low, so calculate below must never index
         * mProbabilityArray.
         */
        protected void allocateProbabilityArray()
        {
            mProbabilityArray = null;
        }

        /**
         * For each grid point it averages the kernel products over all data points. It then adds
         * StatUtils.pLogp of that average, scaled by mDiscr.mNorm, to discreteEntropy.
         */
        protected void calculate()
        {
            createDataStructures();
            // Totals are reset so that a repeated calculate starts from zero; this loop adds only
            // to discreteEntropy.
            mKernelEntropy = 0;
            mDifferentialKernelEntropy = 0;
            mKernelSum = 0;
            discreteEntropy = 0;

            // Reused for every grid point because convertToCoordinates overwrites it on each
            // iteration, so there is no per-point allocation.
            int[] coordinates = new int[mNbrDimensions];
            // Numbers the progress marks, starting from 1.
            int counter = 1;
            System.out.print("Count until 100 for " + mNbrProbabilities + " iterations:");

            for (int probabilityNbr = 0; probabilityNbr < mNbrProbabilities; probabilityNbr++)
            {
                convertToCoordinates(probabilityNbr, coordinates);
                float p = 0.0f;
                // The cost is grid points times data points times dimensions, and it is paid again
                // on every calculate because nothing is stored.
                for (int n = 0; n < mDataSize; n++)
                {
                    float mvk = 1;
                    for (int s = 0; s < mNbrDimensions; s++)
                    {
                        // Integer columns act as an exact-match indicator. A point whose value
                        // differs from the grid value in any such dimension contributes 0, and its
                        // remaining dimensions are skipped.
                        if (mData.get(s) instanceof IntColumn)
                        {
                            // Discrete data sets have no bandwidths
                            if (((ColumnExt) mData.get(s)).atF(n) != coordinatesToValue(s, coordinates[s]))
                            {
                                mvk = 0.0f;
                                break;
                            }
                        }
                        else
                        {
                            // Continuous dimensions multiply in StatUtils.gaussian of the grid
                            // value, the data value and this point's own bandwidth for dimension
                            // s, so bandwidths may differ from point to point.
                            float bw = mBs.getBandwidth(n)[s];
                            mvk *= StatUtils.gaussian(coordinatesToValue(s, coordinates[s]), ((ColumnExt) mData.get(s)).atF(n), bw);
                        }
                    }
                    // Dividing by the data size makes p the mean kernel value; 4 points that each
                    // have a product of 0.5 give p = 4 × 0.5 / 4 = 0.5.
                    mvk /= mDataSize;
                    p += mvk;
                }
                // Only the entropy term of p is kept and the probability itself is discarded,
                // which is why no array is needed.
                discreteEntropy += StatUtils.pLogp(p * mDiscr.mNorm);
                // Math.max keeps the modulus at least 1 when there are fewer than 100 grid points.
                // With 250 points the step is 2 and 125 marks print; with 50 points a mark prints
                // for every point.
                if (probabilityNbr % Math.max(1, mNbrProbabilities / 100) == 0)
                {
                    System.out.print(" " + counter++);
                }
            }
            System.out.println(" OK.");
        }
    }
}
