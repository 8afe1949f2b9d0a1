package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.statistics.EntropyEstimator;
import be.ac.garvevex.ir.statistics.bandwidthselectors.FixingBWSelectorAdapter;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A KDE entropy estimator that automatically uses a limited mem estimator when the current data set cannot be kept in mem.
 */
public class KdeOptEntropyEstimator implements EntropyEstimator
{
    DataSet mDataSet;
    KdeParams mKdeParams;
    EntropyEstimator mCurrentKDE;

    EntropyEstimator mKDE;
    EntropyEstimator mKdeLimitedMem;
    /**
     * Never assigned; only the full and limited-memory estimators are used.
     */
    EntropyEstimator mKdeLowMem;

    public KdeOptEntropyEstimator()
    {
        this(null, new KdeParams());
    }

    public KdeOptEntropyEstimator(DataSet data)
    {
        this(data, new KdeParams());
    }

    public KdeOptEntropyEstimator(DataSet data, KdeParams kdeParams)
    {
        mKdeParams = kdeParams;
        // Both estimators share the same KdeParams object, so changes made through it reach both.
        mKDE = new KdeEntropyEstimator(data, kdeParams);
        mKdeLimitedMem = new KdeLimitedMemoryEntropyEstimator(data, kdeParams);
        // Starts on the full estimator so min, max and toString have a target before any entropy
        // call.
        mCurrentKDE = mKDE;
        mDataSet = DataUtils.toColumnExtDataSet(data);
    }

    /**
     * Static so the memory warning prints once per VM, not once per estimator.
     */
    static private boolean sPrint = true;

    public void setKdeParams(KdeParams kdeParams)
    {
        mKdeParams = kdeParams;
        // Both delegates must receive the new params, or the choice made in optimalKdeEstimator
        // would switch between different settings.
        if (mKDE instanceof KdeEntropyEstimator)
        {
            ((KdeEntropyEstimator) mKDE).setKdeParams(kdeParams);
        }
        if (mKdeLimitedMem instanceof KdeLimitedMemoryEntropyEstimator)
        {
            ((KdeLimitedMemoryEntropyEstimator) mKdeLimitedMem).setKdeParams(kdeParams);
        }
    }

    public KdeParams kdeParams()
    {
        return mKdeParams;
    }

    /**
     * Returns the full KDE estimator when the memory needed for the data fits in the maximum memory of the VM,
     * otherwise the limited memory estimator.
     */
    public EntropyEstimator optimalKdeEstimator(DataSet data)
    {
        long maxMem = Runtime.getRuntime().maxMemory();
        // The needed memory is an int; the compare widens it to long, and the full estimator is
        // chosen only when strictly below the VM maximum.
        int neededMem = KernelDensityEstimation.memorySize(data, mKdeParams.sampleSize());
        if (neededMem < maxMem) return mKDE;
        else
        {
            if (sPrint)
            {
                System.out.println("I'm using the limited memory KDE estimator, because having " + maxMem / 1000000 + "MB and needing " + neededMem / 1000000 + "MB memory (but the calculation will take longer)");
                System.out.println("Set VM argument of executable with -Xmx256M to increase available memory to 256MB");
                sPrint = false;
            }
            return mKdeLimitedMem;
        }
    }

    public DataSet data()
    {
        return mDataSet;
    }

    public void setData(DataSet data)  {
        mDataSet = DataUtils.toColumnExtDataSet(data);
        // The converted set is passed on so all three estimators look up variables in the same
        // data.
        mKDE.setData(mDataSet);
        mKdeLimitedMem.setData(mDataSet);
    }

    public boolean cachingPossible()
    {
        return !(mKdeParams.bandwidthSelector() instanceof FixingBWSelectorAdapter);
    }

    public void fixData(DataSet data)
    {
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
        data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, var));
        // Choosing per call lets small marginals use the full estimator while large joints fall
        // back to limited memory.
        mCurrentKDE = optimalKdeEstimator(data);
        // The chosen delegate looks the variable up again in its own data set, so its data must
        // match mDataSet.
        return mCurrentKDE.entropy(var);
    }

    /**
     * Calculates the joint entropy of some Column columns, taken from original dataset
     */
    public float entropy(Variable var1, Variable var2)
    {
        DataSet data = new DataSet();
        data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, var1));
        data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, var2));
        mCurrentKDE = optimalKdeEstimator(data);
        return mCurrentKDE.entropy(var1, var2);
    }

    /**
     * Calculates the entropy for a list of variables.
     */
    public float entropy(List /* <Variable> */ vars)
    {
        DataSet data = KdeEntropyEstimator.getDataSetAndCheck(mDataSet, vars);
        mCurrentKDE = optimalKdeEstimator(data);
        return mCurrentKDE.entropy(vars);
    }

    /**
     * Calculates the joint entropy of @a var1 together with the variables in @a cond.
     */
    public float entropy(Variable var1, List /* <Variable> */ cond)
    {
        // A copy keeps the caller's list unchanged; var1 goes last.
        List list = new ArrayList(cond);
        list.add(var1);
        return entropy(list);
    }

    public float minEntropy()
    {
        // Refers to whichever estimator the last entropy call chose.
        return mCurrentKDE.minEntropy();
    }

    public float maxEntropy()
    {
        return mCurrentKDE.maxEntropy();
    }

    /**
     * Returns the normalized entropy of the estimator used last.
     */
    public float normalizedEntropy()
    {
        return mCurrentKDE.normalizedEntropy();
    }

    public MultiVariateDistribution distribution()
    {
        return mCurrentKDE.distribution();
    }

    public String toString()
    {
        return "Opt: " + mCurrentKDE;
    }
}
