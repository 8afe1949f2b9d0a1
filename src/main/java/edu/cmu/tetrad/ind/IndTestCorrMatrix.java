/*
 * Tests whether two continuous variables are independent given a conditioning set by partial
 * correlation. isIndependent regresses both variables on the conditioning columns with
 * residuals(), measures the residuals with the overridable correlation(), and turns that strength
 * into a Fisher-z p-value and a cutoff. Each call stores its strength, p-value and cutoff in
 * fields that the getters return, so the getters reflect only the latest call. getRelativeStrength
 * runs the test itself.
 */
package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.ContinuousDataSet;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.QRDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;

import java.util.ArrayList;
import java.util.List;

/**
 * The partial correlation test on continuous data: x and y are regressed on the conditioning
 * variables, and the correlation r of the residuals is tested with Fisher's z at significance
 * alpha. The dependency strength is |r|; the cutoff the |r| at which the test turns dependent.
 */
public class IndTestCorrMatrix implements IndependenceTest {
    static final long serialVersionUID = 23L;

    protected final ContinuousDataSet mData;
    protected final double mAlpha;
    /**
     * These stay zero until the first isIndependent call, and each later call overwrites them.
     */
    protected double mStrength, mCutoff, mPValue;

    public IndTestCorrMatrix(ContinuousDataSet data, double alpha) {
        mData = data;
        mAlpha = alpha;
    }

    double[] values(Variable v) {
        ColumnExt c = DataUtils.toColumnExt(mData.getColumn(v.getName()));
        return DataUtils.toDoubleArray(c.getRawData(), c.size());
    }

    /** The residuals of a least-squares fit of y on the columns z (with a constant). */
    static double[] residuals(double[] y, List<double[]> z) {
        // With no conditioning columns the same array comes back, not a new one.
        if (z.isEmpty())
            return y;
        // Column 0 is all ones for the intercept, and then there is one column per conditioning
        // series, so each z array needs at least y.length entries.
        RealMatrix a = new Array2DRowRealMatrix(y.length, z.size() + 1);
        for (int i = 0; i < y.length; i++) {
            a.setEntry(i, 0, 1);
            for (int j = 0; j < z.size(); j++)
                a.setEntry(i, j + 1, z.get(j)[i]);
        }
        // The QR solver gives the least-squares coefficients, and operate multiplies them back
        // into fitted values.
        double[] fit = a.operate(new QRDecomposition(a).getSolver().solve(new org.apache.commons.math3.linear.ArrayRealVector(y)).toArray());
        double[] r = new double[y.length];
        for (int i = 0; i < y.length; i++)
            r[i] = y[i] - fit[i];
        return r;
    }

    /** The strength of the relation between two series: |Pearson correlation|. */
    protected double correlation(double[] a, double[] b) {
        double r = Math.abs(new PearsonsCorrelation().correlation(a, b));
        // A constant series gives a NaN correlation, which counts here as no relation.
        return Double.isNaN(r) ? 0 : r;
    }

    public boolean isIndependent(Variable x, Variable y, List z) {
        List<double[]> zValues = new ArrayList<double[]>();
        if (z != null)
            for (Object v : z)
                zValues.add(values((Variable) v));
        // The cap keeps 1 - r above zero so the logarithm below stays finite.
        mStrength = Math.min(correlation(residuals(values(x), zValues), residuals(values(y), zValues)), 0.999999);
        // For example, 100 rows and 2 conditioning variables give sqrt(95) ≈ 9.75.
        double sqrtDf = Math.sqrt(Math.max(1, mData.getMaxRowCount() - zValues.size() - 3));
        NormalDistribution normal = new NormalDistribution();
        // For example, r = 0.3 with sqrtDf 9.75 gives z ≈ 0.3095 * 9.75 ≈ 3.02 and p ≈ 0.0025.
        double fisherZ = 0.5 * Math.log((1 + mStrength) / (1 - mStrength)) * sqrtDf;
        mPValue = 2 * (1 - normal.cumulativeProbability(fisherZ));
        // With alpha 0.05 the quantile is 1.96, and tanh(1.96 / 9.75) ≈ 0.198 is the strength at
        // which p reaches alpha.
        mCutoff = Math.tanh(normal.inverseCumulativeProbability(1 - mAlpha / 2) / sqrtDf);
        // A p-value equal to alpha counts as dependent.
        return mPValue > mAlpha;
    }

    public DataSet getData() {
        return mData;
    }

    public IndependenceTest indTestSubset(List vars) {
        return new IndTestCorrMatrix(subset(vars), mAlpha);
    }

    /** The data of the variables only. */
    ContinuousDataSet subset(List vars) {
        // Only the listed columns are copied, in list order, and indTestSubset keeps the same
        // alpha.
        ContinuousDataSet subset = new ContinuousDataSet();
        for (Object v : vars)
            subset.add(mData.getColumn(((Variable) v).getName()));
        return subset;
    }

    public double getPValue() {
        return mPValue;
    }

    public double getCutoff() {
        return mCutoff;
    }

    public double getRelativeStrength(Variable x, Variable y, List z) {
        isIndependent(x, y, z);
        // This is positive exactly when the pair tested dependent.
        return mStrength - mCutoff;
    }

    public double getDependencyStrength() {
        return mStrength;
    }

    public List getVariables() {
        return mData.getVariables();
    }

    public Variable getVariable(String name) {
        return mData.getVariable(name);
    }

    public List getVariableNames() {
        return mData.getVariableNamesList();
    }

    public double getCorr(String nameX, String nameY) {
        // This is an unconditional strength, and it goes through correlation() so that a
        // subclass's measure is used.
        return correlation(values(getVariable(nameX)), values(getVariable(nameY)));
    }

    public String toString() {
        return "Correlation test (alpha " + mAlpha + ")";
    }
}
