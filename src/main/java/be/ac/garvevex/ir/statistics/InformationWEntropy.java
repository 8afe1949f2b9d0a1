package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.distribution.BiVariateDistribution;
import be.ac.garvevex.ir.data.distribution.Distribution;
import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;
import be.ac.garvevex.ir.statistics.bandwidthselectors.FixingBWSelectorAdapter;
import be.ac.garvevex.ir.statistics.bandwidthselectors.JansNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.estimators.KdeEntropyEstimator;
import be.ac.garvevex.ir.statistics.estimators.KdeOptEntropyEstimator;
import be.ac.garvevex.ir.statistics.estimators.KdeParams;
import be.ac.garvevex.ir.statistics.estimators.KernelDensityEstimation;
import be.ac.garvevex.ir.util.OneObjectList;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.MixedDataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.IndTestLog;
import edu.cmu.tetrad.ind.IndependenceTest;

import flanagan.math.Fmath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Offers information functionality for a set of variables (or for the set of all
 * variables of a dataset), using an EntropyEstimator to calculate the
 * (normalized) entropies.
 * <p/>
 *
 * @see be.ac.garvevex.ir.statistics.estimators.KdeOptEntropyEstimator
 */
public class InformationWEntropy implements Information, DeterministicTest, DataAnalyzer, IndependenceTest, Distribution {

    private static final long serialVersionUID = 2109464580907801413L;

    public static final float DEFAULT_DEPENDENCY_THRESHOLD = .35f;
    public static final float DEFAULT_DETERM_THRESHOLD = .3f;
    /**
     * Define a lower threshold for dependency for the case where discrete variables
     * are involved, to combat overfitting.
     */
    public static final float DISCRETE_DEPENDENCY_TRESHOLD = .20f;

    /**
     * Mutable defaults shared by every instance. Constructors copy them when they run, so changing
     * a default affects only instances created afterwards.
     */
    static float DEPENDENCY_THRESHOLD = DEFAULT_DEPENDENCY_THRESHOLD;
    static float DETERM_THRESHOLD = DEFAULT_DETERM_THRESHOLD;

    protected DataSet mDataSet;
    protected EntropyEstimator mEntropyEstimator;
    /**
     * Threshold on remaining entropy to consider something deterministic.
     */
    protected float mDetermThreshold;
    /**
     * Threshold on the (conditional) mutual information below which variables are considered independent.
     */
    protected float mDependencyThreshold;
    /**
     * Hold the results of the last isIndependent or isDeterministic call only. Each call
     * overwrites them, so read them before the next test.
     */
    protected float mRemainingEntropy;
    protected float mDependencyValue;
    protected float mActualTreshold;

    /**
     * isIndependent never writes to this log; getLog returns it as created.
     */
    protected IndTestLog mIndTestLog = new IndTestLog();

    KdeParams kdeParams;


    /**
     * Constructs an IndTestEntropy with the default dependency threshold,
     * and no dataset or entropyestimator set.
     *
     * @see #DEFAULT_DEPENDENCY_THRESHOLD
     */
    public InformationWEntropy() {
        mDetermThreshold = DETERM_THRESHOLD;
        mDependencyThreshold = DEPENDENCY_THRESHOLD;
    }

    /**
     * No dataset is set here, so setData must run before any method that reads mDataSet.
     */
    public InformationWEntropy(EntropyEstimator entropy) {
        mDetermThreshold = DETERM_THRESHOLD;
        mDependencyThreshold = DEPENDENCY_THRESHOLD;
        mEntropyEstimator = entropy;
    }

    public InformationWEntropy(DataSet dataSet) {
        // The default estimator is a KdeOptEntropyEstimator wrapped in one EntropyEstimatorCache.
        // isIndependent unwraps exactly that one level to reach the bandwidth selector.
        this(dataSet, new EntropyEstimatorCache(new KdeOptEntropyEstimator(dataSet)), DEPENDENCY_THRESHOLD,
                DETERM_THRESHOLD);
    }

    public InformationWEntropy(DataSet dataSet, float dependencyTreshold) {
        this(dataSet, new EntropyEstimatorCache(new KdeOptEntropyEstimator(dataSet)), dependencyTreshold,
                DETERM_THRESHOLD);
    }

    public InformationWEntropy(DataSet dataSet, float dependencyTreshold,
                               KdeParams kdeParams) {
        this(dataSet, new EntropyEstimatorCache(new KdeOptEntropyEstimator(dataSet, kdeParams)),
                dependencyTreshold, DETERM_THRESHOLD);
    }

    /**
     * The dependency threshold is set to the current default dependency threshold.
     *
     * @param dataSet       the dataset on which the tests will be performed
     * @param entropyEstimator the EntropyEstimator to use for calculating entropies
     */
    public InformationWEntropy(DataSet dataSet, EntropyEstimator entropyEstimator) {
        this(dataSet, entropyEstimator, DEPENDENCY_THRESHOLD, DETERM_THRESHOLD);
    }

    public InformationWEntropy(DataSet dataSet, EntropyEstimator entropyEstimator,
                                float dependencyTreshold) {
        this(dataSet, entropyEstimator, dependencyTreshold, DETERM_THRESHOLD);
    }

    /**
     * Creates a new IndTestEntropy using the given dataset and entropyEstimator, initializing the
     * independence threshold and deterministic threshold with the given values.
     *
     * @param dataSet                 the dataset on which the tests will be performed
     * @param entropyEstimator           the EntropyEstimator to use for calculating entropies
     * @param dependencyTreshold threshold for independence test
     * @param determTreshold     threshold for remaining entropy to consider something deterministic
     */
    public InformationWEntropy(DataSet dataSet, EntropyEstimator entropyEstimator,
                                float dependencyTreshold, float determTreshold) {
        mDetermThreshold = determTreshold;
        mDependencyThreshold = dependencyTreshold;
        mEntropyEstimator = entropyEstimator;
        // A null dataset skips setData, so mDataSet stays null and the estimator gets no data
        // until setData is called.
        if (dataSet != null)
            setData(dataSet);
    }

    /**
     * Interface Data
     */

    public DataSet data() {
        return mDataSet;
    }

    public DataSet getData() {
        return mDataSet;
    }

    public void setData(DataSet data) {
        // The estimator receives the converted ColumnExt dataset, not the caller's.
        // getColumnAndCheck casts columns to ColumnExt and relies on this conversion.
        mDataSet = DataUtils.toColumnExtDataSet(data);
        mEntropyEstimator.setData(mDataSet);
    }

    public boolean cachingPossible() {
        return mEntropyEstimator.cachingPossible();
    }

    /**
     * The given dataset will be used for all calculations. The dataset has to
     * be a subset of the previously set dataset.
     *
     * @see #setData(DataSet)
     */
    public void fixData(DataSet data) {
        // Only the estimator is restricted. mDataSet is unchanged, so getVariables still lists
        // every variable.
        mEntropyEstimator.fixData(data);
    }

    public List getVariables() {
        return mDataSet.getVariables();
    }

    public Variable getVariable(String name) {
        return mDataSet.getVariable(name);
    }

    public List getVariableNames() {
        return mDataSet.getVariableNamesList();
    }

    /**
     * Interface DataAnalyser
     */

    public javax.swing.JPanel getParameters() {
        return mEntropyEstimator.getParameters();
    }

    /**
     * Interface Information
     * <p/>
     * The following methods do a boring dispatch to the methods of
     * the mEntropyEstimator
     */

    public float entropy(Variable variable) {
        return mEntropyEstimator.entropy(variable);
    }

    public float entropy(Variable variable1, Variable variable2) {
        return mEntropyEstimator.entropy(variable1, variable2);
    }

    public float entropy(Variable variable1, List otherVariables) {
        // Copy so the caller's list is not modified; variable1 is appended last.
        List v = new ArrayList(otherVariables);
        v.add(variable1);
        return entropy(v);
    }

    public float entropy(List variables) {
        return mEntropyEstimator.entropy(variables);
    }

    /**
     * Intermediate entropies of the last condEntropy or mutualInfo call. They are overwritten on
     * every call.
     */
    float hx, hy, hxy;

    public float minEntropy() {
        return mEntropyEstimator.minEntropy();
    }

    public float maxEntropy() {
        return mEntropyEstimator.maxEntropy();
    }

    public float normalizedEntropy() {
        return mEntropyEstimator.normalizedEntropy();
    }

    public MultiVariateDistribution distribution() {
        return mEntropyEstimator.distribution();
    }

    /** The estimate of X's distribution, from the entropy calculation of X. */
    public UniVariateDistribution distribution(Variable x) {
        entropy(x);
        return (UniVariateDistribution) distribution();
    }

    /** The estimate of the joint distribution of X and Y, from the entropy calculation of both. */
    public BiVariateDistribution distribution(Variable x, Variable y) {
        // below the cache, which calculates a pair as a list of variables, not as a 2-D estimate
        EntropyEstimator ee = mEntropyEstimator instanceof EntropyEstimatorCache
                ? ((EntropyEstimatorCache) mEntropyEstimator).entropyEstimator() : mEntropyEstimator;
        ee.entropy(x, y);
        return (BiVariateDistribution) ee.distribution();
    }

    public float condEntropy(Variable x, Variable y) {// H(X|Y)
        List xy = new ArrayList();
        xy.add(x);
        xy.add(y);

        // H(X|Y) = H(X,Y) - H(Y). For example, H(X,Y)=2.5 and H(Y)=1.0 give 1.5.
        hxy = entropy(x, y);
        hy = entropy(y);

        return hxy - hy;
    }

    /**
     * Calculates H(x|condVariables)
     */
    public float condEntropy(Variable x, List condVariables) {
        // The copy leaves condVariables untouched. H(X|Z) = H(X,Z) - H(Z).
        List<Variable> all = new ArrayList(condVariables);
        all.add(x);
        return entropy(all) - entropy(condVariables);
    }


    /**
     * Joint conditional entropy H(X,Y|Z) = H(X,Y,Z) - H(Z). For example, 3.0 - 1.2 = 1.8.
     */
    public float condEntropy(Variable x, Variable y, List condVariables) {
        List all = new ArrayList(condVariables);
        all.add(x);
        all.add(y);
        return entropy(all) - entropy(condVariables);
    }


    float hx_z, hx_yz;

    public float mutualInfo(Variable x, Variable y) {
        hx = entropy(x);
        // I(X;Y) = H(X) - H(X|Y). For example, H(X)=2.0 and H(X|Y)=1.5 give 0.5.
        return hx - condEntropy(x, y);
    }

    /**
     * Calculates I(x;conditionedVariables)
     */
    public float mutualInfo(Variable x, List variables) {
        return entropy(x) - condEntropy(x, variables);
    }

    public float condMutualInfo(Variable x, Variable y, Variable z) {
        /** if z == null **/
        if (z == null)
            return mutualInfo(x, y);

        List yz = new ArrayList();
        yz.add(y);
        yz.add(z);
        // I(X;Y|Z) = H(X|Z) - H(X|Y,Z). For example, 1.4 - 1.1 = 0.3.
        hx_z = condEntropy(x, z);
        hx_yz = condEntropy(x, yz);
        return hx_z - hx_yz;
    }

    /**
     * @param z may be null;
     */
    public float condMutualInfo(Variable x, List y, Variable z) {
        /** if z == null **/
        if (z == null)
            return mutualInfo(x, y);

        List yz = new ArrayList(y);
        yz.add(z);
        return condEntropy(x, z) - condEntropy(x, yz);
    }

    /**
     * A null or empty condition set falls back to the unconditional I(X;Y).
     */
    public float condMutualInfo(Variable x, Variable y, List condVariables) {
        /** if condVariables is null or empty **/
        if (condVariables == null || condVariables.size() == 0)
            return mutualInfo(x, y);

        List yz = new ArrayList(condVariables);
        yz.add(y);
        return condEntropy(x, condVariables) - condEntropy(x, yz);
    }

    public float condMutualInfo(Variable x, List y, List condVariables) {
        /** if condVariables is null or empty **/
        if (condVariables == null || condVariables.size() == 0)
            return mutualInfo(x, y);

        List yz = new ArrayList(condVariables);
        // All of y is appended after the condition variables, giving I(X;Y1..Yn|Z) = H(X|Z) -
        // H(X|Z,Y1..Yn).
        yz.addAll(y);
        return condEntropy(x, condVariables) - condEntropy(x, yz);
    }

    public float dependencyThreshold() {
        return mDependencyThreshold;
    }

    public void setDependencyThreshold(float treshold) {
        mDependencyThreshold = treshold;
    }

    /**
     * Interface DeterministicTest
     */
    public boolean isDeterministic(Variable x, Variable y) {
        return isDeterministic(x, new OneObjectList(y));
    }

    public boolean isDeterministic(Variable x, List variables) {
        // The check is on mEntropyEstimator itself. An estimator wrapped in EntropyEstimatorCache
        // goes to the else branch.
        if (mEntropyEstimator instanceof KdeEntropyEstimator) {
            List all = new ArrayList(variables);
            all.add(x);

            float jointEntropy = entropy(all);
            // Read between entropy(all) and entropy(variables). The cast requires distribution()
            // to return a KernelDensityEstimation, otherwise a ClassCastException is thrown.
            float kernelEntropy = ((KernelDensityEstimation) distribution()).kernelEntropy(0);

            float condEntropy = jointEntropy - entropy(variables);

            // Remaining entropy is the conditional entropy minus the entropy the kernel itself
            // adds. For example, 0.5 - 0.3 = 0.2, which is below the 0.3 default, so the result is
            // deterministic.
            mRemainingEntropy = condEntropy - kernelEntropy;

            // Strict comparison: a value equal to the threshold counts as not deterministic.
            if (mRemainingEntropy < mDetermThreshold)
                return true;
            else
                return false;
        } else {
            float xEntropy = mEntropyEstimator.entropy(x); //H(x)
            // The estimator's minimum entropy takes the place of the kernel entropy in this
            // branch.
            float kernelEntropy = mEntropyEstimator.minEntropy(); //h_delta(x)

            mRemainingEntropy = condEntropy(x, variables) - kernelEntropy;

            if (mRemainingEntropy < mDetermThreshold)
                return true;
            else
                return false;
        }
    }

    /**
     * Returns the last calculated remaining entropy (in bits).
     * The value returned is undefined if <code>isDeterministic()</code>
     * has not been called before.
     */
    public float determValue() {
        return mRemainingEntropy;
    }

    /**
     * Return the threshold used for determiniticity. If remaining entropy is lower than this threshold, the
     * two variables are considered deterministic.
     */
    public float determThreshold() {
        return mDetermThreshold;
    }

    public void setDetermThreshold(float treshold) {
        mDetermThreshold = treshold;
    }

/**
 * Standard Tetrad IndTest interface stuff.
 */

    /**
     * Returns the name of this independence test.
     */
    public String toString() {
        return "Info " + mEntropyEstimator;
    }

    /**
     * Static, so turning printing on or off affects every instance.
     */
    public static boolean PRINT_INDEP_TEST = true;

    /**
     * Determines whether x and y are independent, or conditionally independent given condVariables,
     * by comparing the (conditional) mutual information with the dependency threshold. The
     * Entropyestimator is *not* logged by this method to the indTestLog.
     * <p/>
     * If the variables are discrete, a lower threshold for dependence is used to combat overfitting.
     * <p/>
     * The entropy estimator is restricted to the columns of x, y and condVariables. If x is not
     * present in the dataset, an IllegalArgumentException is thrown.
     */
    public boolean isIndependent(Variable x, Variable y, List condVariables) {

        EntropyEstimator ee = mEntropyEstimator;
        if (ee instanceof EntropyEstimatorCache) {
            // Reads the wrapped estimator directly and unwraps only one cache level.
            ee = ((EntropyEstimatorCache) ee).mEntropyEstimator;
        }
        if (ee instanceof KdeOptEntropyEstimator) {
            KdeOptEntropyEstimator KEE = (KdeOptEntropyEstimator)ee;

            // tune the nearest neighbours bandwidth selection for conditional vs. unconditional tests
            if (KEE.kdeParams().bandwidthSelector() instanceof FixingBWSelectorAdapter) {
                // Assumes the fixed selector wraps a JansNearestNeighboursBandwidthSelector; any
                // other type throws a ClassCastException. The settings change the shared selector
                // and persist into later calls.
                JansNearestNeighboursBandwidthSelector nnbws = (JansNearestNeighboursBandwidthSelector) ((FixingBWSelectorAdapter) KEE.kdeParams().bandwidthSelector()).bandwidthSelector();
                if (condVariables != null && condVariables.size() != 0) {
                    // Conditional tests use 8 neighbours with bandwidth factor 1. Unconditional
                    // tests use 10 neighbours with factor 2.
                    nnbws.setNbrNeighbours(8);
                    nnbws.setBandwidthFactor(1f);

                } else {
                    nnbws.setNbrNeighbours(10);
                    nnbws.setBandwidthFactor(2f);
                }
            }
        }

        // Must run before any entropy is computed so every estimate uses only the x, y and
        // condition columns. The restriction stays on the estimator after this call returns.
        mEntropyEstimator.fixData(createContextDataSet(x, y, condVariables));

        // With a discrete x or y, the threshold is the smaller of 0.20 and the current one. A
        // threshold of 0.35 becomes 0.20, while 0.1 stays 0.1.
        if (x instanceof DiscreteVariable || y instanceof DiscreteVariable) {
            if (DISCRETE_DEPENDENCY_TRESHOLD < mDependencyThreshold) { // if DISCRETE_DEPENDENCY_TRESHOLD is used to override the default value of DEPENDENCY_THRESHOLD
                mActualTreshold = DISCRETE_DEPENDENCY_TRESHOLD;
            } else {
                mActualTreshold = mDependencyThreshold;
            }
        } else {
            mActualTreshold = mDependencyThreshold;
        }

        if (condVariables != null && condVariables.size() != 0) {
            if (PRINT_INDEP_TEST) {
                System.out.print("Calculating I(" + x.getName() + ", " + y.getName() + " | " + condVariables + ")");
                // Flush so the label shows before the possibly slow estimate.
                System.out.flush();
            }

            mDependencyValue = condMutualInfo(x, y, condVariables);

            if (PRINT_INDEP_TEST)
                System.out.println(": " + Fmath.truncate(mDependencyValue, 3)
                        + (mDependencyValue <= mActualTreshold ? " => Independent" : " => NOT Independent")
                        + " (Tr=" + Fmath.truncate(mActualTreshold, 2) + ")");
        } else {
            if (PRINT_INDEP_TEST) {
                System.out.print("Calculating I(" + x.getName() + ", " + y.getName() + ")");
                System.out.flush();
            }

            mDependencyValue = mutualInfo(x, y);

            if (PRINT_INDEP_TEST)
                System.out.println(": " + Fmath.truncate(mDependencyValue, 3)
                        + (mDependencyValue <= mActualTreshold ? " => Independent" : " => NOT Independent")
                        + " (Tr=" + Fmath.truncate(mActualTreshold, 2) + ")");
        }

        // Less-or-equal: a value exactly at the threshold counts as independent.
        if (mDependencyValue <= mActualTreshold) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates a DataSet which contains the columns of mDataSet for the given variables. If x is not
     * present in mDataSet, an IllegalArgumentException is thrown.
     */
    protected DataSet createContextDataSet(Variable x, Variable y, List z) {
        // Only x is checked for presence. y and z may be null and are then left out.
        DataSet dataset = new DataSet();
        Column col = mDataSet.getColumn(x);
        if (col == null) {
            throw new IllegalArgumentException("Dataset " + mDataSet + " does not contain variable " + x);
        }
        dataset.add(col);
        if (y != null) {
            dataset.add(mDataSet.getColumn(y));
        }

        if (z != null) {
            for (int i = 0; i < z.size(); i++) {
                dataset.add(mDataSet.getColumn((Variable) z.get(i)));
            }
        }
        return dataset;
    }

    /**
     * Value from the most recent isIndependent call.
     */
    public double getDependencyStrength() {
        return mDependencyValue;
    }

    /**
     * Threshold actually applied in the most recent isIndependent call, which may be the lowered
     * discrete one.
     */
    public double getCutoff() {
        return mActualTreshold;
    }

    public double getRelativeStrength(Variable x, Variable y, List z) {
        System.out.println("getRelativeStrength is not implemented for IndTestEntropy yet");
        return 0;
    }

    /**
     * Creates a test on the subset of the dataset's columns for the given variables. The
     * entropy estimator is shared with this test.
     */
    public IndependenceTest indTestSubset(List vars) {
        // An empty list is rejected before membership is checked. Columns are added in the
        // dataset's order, not the order of vars.
        List variables = mDataSet.getVariables();
        if (vars.isEmpty()) {
            throw new IllegalArgumentException("Subset may not be empty.");
        }

        for (int i = 0; i < vars.size(); i++) {
            if (!variables.contains(vars.get(i))) {
                throw new IllegalArgumentException("All vars must be original vars");
            }
        }

        MixedDataSet dataSet = new MixedDataSet();

        for (int i = 0; i < variables.size(); i++) {
            if (vars.contains(variables.get(i))) {
                dataSet.addColumn(mDataSet.getColumn(i));
            }
        }

        // The shared estimator keeps the whole dataset, which holds every column of the subset,
        // so this test goes on working on all its variables.
        InformationWEntropy newIndTest = new InformationWEntropy(null, mEntropyEstimator,
                mDependencyThreshold);
        newIndTest.mDataSet = DataUtils.toColumnExtDataSet(dataSet);

        return newIndTest;
    }

    public double getCorr(String firstName, String secondName) {
        // Returns mutual information, not a correlation coefficient.
        return mutualInfo(getVariable(firstName), getVariable(secondName));
    }

    public IndTestLog getLog() {
        return mIndTestLog;
    }

    /**
     * Always 0.0; decisions come from the threshold, not a p-value.
     */
    public double getPValue() {
        return 0.0;
    }

    public void setAlpha(double alpha) {
        if ((alpha < 0.0) || (alpha > 1.0)) {
            throw new IllegalArgumentException("Significance out of range.");
        }

        // Alpha is reused directly as the dependency threshold, restricted to [0, 1].
        mDependencyThreshold = (float) alpha;
    }

    /**
     * End of interface IndependenceTest implementation
     */

    /**
     * @see #DEFAULT_DEPENDENCY_THRESHOLD
     */
    public static void setDefaultDependencyThreshold(float threshold) {
        // Affects only instances constructed after this call.
        DEPENDENCY_THRESHOLD = threshold;
    }

    /**
     * @see #DEFAULT_DEPENDENCY_THRESHOLD
     */
    public static float defaultDependencyThreshold() {
        return DEPENDENCY_THRESHOLD;
    }

    /**
     * @see #DEFAULT_DETERM_THRESHOLD
     */
    public static void setDefaultDetermThreshold(float threshold) {
        DETERM_THRESHOLD = threshold;
    }

    /**
     * @see #DEFAULT_DETERM_THRESHOLD
     */
    public static float defaultDetermThreshold() {
        return DETERM_THRESHOLD;
    }

    /**
     * Returns the EntropyEstimator that is used get all entropy calculations.
     */
    public EntropyEstimator entropyEstimator() {
        return mEntropyEstimator;
    }

    /**
     * Helper method. Throws a NullPointerException if variables is null, an
     * IllegalArgumentException if variables is empty, doesn't contain Variables or if there is no
     * ColumnExt in mDataSet for the given variable.
     *
     * @return a DataSet with the ColumnExts for the given variables
     */
    protected final DataSet getDataSetAndCheck(List variables) {
        // Checks run in order: null list, then empty list, then each element's type and presence.
        if (variables == null)
            throw new NullPointerException();
        if (variables.size() == 0)
            throw new IllegalArgumentException("Variables list is empty");

        DataSet dataSet = new DataSet();
        for (Iterator it = variables.iterator(); it.hasNext(); ) {
            Object o = it.next();
            if (!(o instanceof Variable))
                throw new IllegalArgumentException("List contains non-Variables");
            dataSet.addColumn(getColumnAndCheck((Variable) o));
        }
        return dataSet;
    }

    /**
     * Helper method. Throws an IllegalArgumentException if there is no ColumnExt in the
     * DataSet for the given Variable.
     */
    protected final ColumnExt getColumnAndCheck(Variable variable) {
        Column c = mDataSet.getColumn(variable);
        if (c == null)
            throw new IllegalArgumentException(
                    "Variable " + variable.getName() + " is not present in Dataset " + mDataSet.getName());

        // Safe cast only because setData converted mDataSet to ColumnExt columns.
        return (ColumnExt) c;
    }

    /**
     * Small module to test independence test implementations.
     */

    /**
     * Runs the given independence tests on the dataset. Each test lists the names of the two
     * variables to test, optionally followed by the names of the variables to condition on.
     */
    public static void independenceTests(DataSet dataset, String[][] tests) {
        System.out.println(" # Dataset " + dataset + " loaded...");

        InformationWEntropy indTest = new InformationWEntropy(dataset);


        System.out.println(" # Independence test: " + indTest);
        // Forces printing, since the results are only reported through that output; the return
        // value of isIndependent is discarded.
        PRINT_INDEP_TEST = true;

        /**
         * Loop over the different tests
         */
        for (int t = 0; t < tests.length; t++) {
            String[] test = tests[t];
            // Malformed or unknown-name tests are reported and skipped; the loop continues with
            // the next test.
            if (test.length < 2) {
                System.err.println("Specify at least 2 variables. For test " + t);
                continue;
            }
            /**
             * get the first variable
             */
            Variable x = dataset.getVariable(test[0]);
            if (x == null) {
                System.err.println("Variable " + test[0] + " is not present in data. Test " + t + " aborted...");
                continue;
            }

            /**
             * the second variable
             */
            Variable y = dataset.getVariable(test[1]);
            if (y == null) {
                System.err.println("Variable " + test[1] + " is not present in data. Test " + t + " aborted...");
                continue;
            }

            /**
             * do independence test
             */

            // test whether x and y are independent given a set of other nodes

            List<Variable> z = new ArrayList<Variable>();
            boolean aborted = false;
            // Names from index 2 onward are condition variables. One unknown name aborts the whole
            // test rather than dropping that variable.
            for (int v = 2; v < test.length; v++) {
                Variable zVar = dataset.getVariable(test[v]);
                if (zVar == null) {
                    System.err.println("Variable " + test[v] + " is not present in data. Test " + t + " aborted...");
                    aborted = true;
                    break;
                }
                z.add(zVar);
            }

            if (aborted)
                continue;

            indTest.isIndependent(x, y, z);
        }
    }

    public static void main(String[] args) {
        String[][] tests = new String[][]{
                {"dataComm", "nbrMessages", "Tcomm", "nbrProcessors"}
        };


        DataSet dataset = null;

        if (dataset == null) {
            dataset = DataLoaders.loadDataFromFile();
        }

        // Returns quietly when no dataset was obtained.
        if (dataset == null)
            return;


        independenceTests(dataset, tests);
    }

}
