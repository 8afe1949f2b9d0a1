package edu.cmu.tetrad.ind;

import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.statistics.estimators.KdeParams;

import edu.cmu.tetrad.data.DataSet;

import java.io.Serializable;

/**
 * Which independence test to use and its parameters: test 0 is the (partial) correlation test at
 * significance alpha, fitting polynomials up to the correlation order when that is above 1;
 * test 1 the entropy test on kernel density estimates, alpha being its dependency threshold.
 */
public class IndTestParams implements Serializable {

    /**
     * The default alpha for every test number except 1.
     */
    public static final double DEFAULT_SIGNIFICANCE = 0.05;

    static final String[] TEST_NAMES = {"Correlation", "KDE mutual information"};

    private int mTest;
    private double mAlpha;
    /**
     * Order 1 means plain correlation with no polynomial fit.
     */
    private int mCorrOrder = 1;
    private KdeParams mKdeParams = new KdeParams();

    public IndTestParams(int test) {
        setTest(test);
    }

    /** The entropy test with the given kernel density parameters. */
    public IndTestParams(KdeParams kdeParams) {
        this(1);
        mKdeParams = kdeParams;
    }

    /** The entropy test, which works on discrete, continuous and mixed data. */
    public IndTestParams(DataSet data) {
        this(1);
    }

    public static String test2String(int test) {
        // An out-of-range number gives a readable name instead of an exception.
        return test >= 0 && test < TEST_NAMES.length ? TEST_NAMES[test] : "unknown test " + test;
    }

    public int getTest() {
        return mTest;
    }

    /** Sets the test and the default alpha of that test. */
    public void setTest(int test) {
        mTest = test;
        // Changing the test overwrites alpha, so call setAlpha after setTest, never before. Test 1
        // takes the entropy library's dependency threshold; every other number takes 0.05.
        mAlpha = test == 1 ? InformationWEntropy.defaultDependencyThreshold() : DEFAULT_SIGNIFICANCE;
    }

    public double getAlpha() {
        return mAlpha;
    }

    public void setAlpha(double alpha) {
        mAlpha = alpha;
    }

    public int getCorrOrder() {
        return mCorrOrder;
    }

    public KdeParams getKdeParams() {
        return mKdeParams;
    }

    public String toString() {
        // The float cast shortens the printed alpha.
        return test2String(mTest) + ", alpha=" + (float) mAlpha + ", correlation order " + mCorrOrder + ", KDE (" + mKdeParams + ")";
    }
}
