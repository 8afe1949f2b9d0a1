/*
 * Estimates entropies with kernel density estimation under a memory budget taken from the VM's
 * maximum heap. Every entropy overload builds a fresh KdeLimitedMemory from the current KdeParams'
 * bandwidth selector and sample size, keeps it in mKDE and returns its entropy. minEntropy,
 * maxEntropy and normalizedEntropy then read from that last estimator, so an entropy call must
 * come before them. The variable-based overloads pull their columns from the dataset stored by the
 * constructor or setData, while entropy(DataSet) works on the data it is given.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.statistics.EntropyEstimator;
import be.ac.garvevex.ir.statistics.bandwidthselectors.FixingBWSelectorAdapter;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A KDE entropy estimator that only uses limited memory (for large data sets), bounded by the maximum memory
 * available to the VM.
 */
public class KdeLimitedMemoryEntropyEstimator implements EntropyEstimator
{
    /**
     * Converted to ColumnExt form on every assignment, both in the constructor and in setData.
     */
    DataSet mDataSet;
    KdeParams mKdeParams;
    /**
     * Holds the estimator from the most recent entropy call and stays null until the first call,
     * so the bound and normalization methods have nothing to read before then.
     */
    KdeLimitedMemory mKDE;

    public KdeLimitedMemoryEntropyEstimator()
    {
        this(null, new KdeParams());
    }

    public KdeLimitedMemoryEntropyEstimator(DataSet data)
    {
        this(data, new KdeParams());
    }

    public KdeLimitedMemoryEntropyEstimator(DataSet data, KdeParams kdeParams)
    {
        mKdeParams = kdeParams;
        mDataSet = DataUtils.toColumnExtDataSet(data);
    }

    public void setKdeParams(KdeParams kdeParams)
    {
        mKdeParams = kdeParams;
    }

    public KdeParams kdeParams()
    {
        return mKdeParams;
    }

    public float entropy(DataSet data)
    {
        // Example: a 4 GiB maximum of 4294967296 bytes becomes a budget of 2147483647, while a 512
        // MiB maximum passes through as 536870912.
        long maxMem = Runtime.getRuntime().maxMemory();
        // The VM maximum is capped at Integer.MAX_VALUE bytes, the largest budget an int holds.
        mKDE = new KdeLimitedMemory((int) Math.min(maxMem, Integer.MAX_VALUE), data, mKdeParams.bandwidthSelector(), mKdeParams.sampleSize());
        return mKDE.entropy();
    }

    public float entropy(ColumnExt col)
    {
        // The column becomes a one-element list and goes to entropy(List), which looks its entries
        // up in the stored dataset through KdeEntropyEstimator.getDataSetAndCheck.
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
        // Caching is refused only when the bandwidth selector is a FixingBWSelectorAdapter, the
        // one selector type that fixData changes.
        return !(mKdeParams.bandwidthSelector() instanceof FixingBWSelectorAdapter);
    }

    public void fixData(DataSet data)
    {
        // Selectors of any other type leave this call with no effect.
        if (mKdeParams.bandwidthSelector() instanceof FixingBWSelectorAdapter)
        {
            ((FixingBWSelectorAdapter) mKdeParams.bandwidthSelector()).fixData(data);
        }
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
        // Uses the same memory cap as entropy(DataSet), but the KDE runs on a one-column dataset
        // built from the stored data.
        data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, var));
        long maxMem = Runtime.getRuntime().maxMemory();
        mKDE = new KdeLimitedMemory((int) Math.min(maxMem, Integer.MAX_VALUE), data, mKdeParams.bandwidthSelector(), mKdeParams.sampleSize());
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
        long maxMem = Runtime.getRuntime().maxMemory();
        mKDE = new KdeLimitedMemory((int) Math.min(maxMem, Integer.MAX_VALUE), data, mKdeParams.bandwidthSelector(), mKdeParams.sampleSize());
        return mKDE.entropy();
    }

    /**
     * Calculates the entropy for a list of variables.
     */
    public float entropy(List /* <Variable> */ vars)
    {
        long maxMem = Runtime.getRuntime().maxMemory();
        mKDE = new KdeLimitedMemory((int) Math.min(maxMem, Integer.MAX_VALUE), KdeEntropyEstimator.getDataSetAndCheck(mDataSet, vars), mKdeParams.bandwidthSelector(), mKdeParams.sampleSize());
        return mKDE.entropy();
    }

    /**
     * Calculates the joint entropy of @a var1 together with the variables in @a cond.
     */
    public float entropy(Variable var1, List /* <Variable> */ cond)
    {
        // Copying cond leaves the caller's list unchanged. var1 is appended last, so cond = [B, C]
        // gives the joint entropy over B, C, A.
        List list = new ArrayList(cond);
        list.add(var1);
        return entropy(list);
    }

    public float minEntropy()
    {
        // The kernel entropy of the last KDE serves as the lower bound.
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
        // Places H on the span from the kernel entropy (0) to the maximum (1); for example H = 3,
        // Hkernel = 1, Hmax = 5 gives (3 - 1) / (5 - 1) = 0.5. If Hmax equals Hkernel, the float
        // division yields NaN or infinity instead of throwing.
        return (mKDE.entropy() - mKDE.kernelEntropy()) / (mKDE.maxEntropy() - mKDE.kernelEntropy());
    }

    public MultiVariateDistribution distribution()
    {
        return null;
    }

    public String toString()
    {
        return "KDE lim Mem (BW" + mKdeParams.bandwidthSelector() + ", #" + mKdeParams.sampleSize() + " )";
    }
}
