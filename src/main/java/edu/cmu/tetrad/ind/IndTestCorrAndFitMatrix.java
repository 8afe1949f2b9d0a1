package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.data.ContinuousDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The partial correlation test where a relation may also be a polynomial up to the correlation
 * order: the strength of two series is the largest of |r| and the correlation of each with its
 * polynomial fit on the other.
 */
public class IndTestCorrAndFitMatrix extends IndTestCorrMatrix {

    final int mOrder;

    public IndTestCorrAndFitMatrix(ContinuousDataSet data, double alpha, int order) {
        super(data, alpha);
        mOrder = order;
    }

    /** The correlation of b with its polynomial fit on a. */
    double fit(double[] a, double[] b) {
        List<double[]> powers = new ArrayList<double[]>();
        // Builds the columns a, a^2, ..., a^order. With order 1 this is plain linear regression,
        // whose fit correlates with b as |r|.
        for (int k = 1; k <= mOrder; k++) {
            double[] p = new double[a.length];
            for (int i = 0; i < a.length; i++)
                p[i] = Math.pow(a[i], k);
            powers.add(p);
        }
        // residuals adds the constant term, so fitted = b - res is the least-squares polynomial.
        double[] res = residuals(b, powers), fitted = new double[b.length];
        for (int i = 0; i < b.length; i++)
            fitted[i] = b[i] - res[i];
        // super.correlation gives |r|, with NaN counted as 0, e.g. for a constant b.
        return super.correlation(fitted, b);
    }

    protected double correlation(double[] a, double[] b) {
        // Tried in both directions, since a polynomial of a in b differs from one of b in a. For
        // example, b = a^2 on a symmetric a gives r near 0 but a fit of 1. Also applies to the
        // residuals in isIndependent.
        return Math.max(super.correlation(a, b), Math.max(fit(a, b), fit(b, a)));
    }

    public IndependenceTest indTestSubset(List vars) {
        // Keeps the order, so subset tests work the same way.
        return new IndTestCorrAndFitMatrix(subset(vars), mAlpha, mOrder);
    }

    public String toString() {
        return "Correlation and fit test (alpha " + mAlpha + ", order " + mOrder + ")";
    }
}
