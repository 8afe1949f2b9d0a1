package be.ac.garvevex.ir.data.functions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;

/**
 * Curve fitting of y on the x variables of a data set: each candidate function is fitted, and
 * the best is the one with the shortest total description length (error plus complexity). The
 * first candidate, the linear function, is the base the others are compared with.
 */
public class Curve {

	/** The errors are coded at this precision: the range of y is divided in so many parts. */
	public static double RANGE_PRECISION = 1000;

	/** The description length by which the last regression's best function beat the next best. */
	public static double deltaK;

	final Variable mY;
	final List mX;
	final DataSet mData;
	final List<LearnableFunction> mFunctions = new ArrayList<LearnableFunction>();

	public Curve(Variable y, List x, DataSet data) {
		mY = y;
		mX = x;
		mData = data;
		if (x.size() == 1) {
			Variable v = (Variable) x.get(0);
			// The linear candidate is added first in both branches, since functions() promises the
			// base first.
			mFunctions.add(new UniVarLineair(y, v));
			for (int degree = 2; degree <= 4; degree++) mFunctions.add(new SimplePolynomial(y, v, degree));
			for (int degree = 2; degree <= 3; degree++) mFunctions.add(new SimplePolynomial(y, v, degree, degree));
		} else {
			mFunctions.add(new Lineair(y, x));
		}
		mFunctions.add(new Product(y, x));
		if (x.size() > 1) mFunctions.add(new Quotient(y, x));
	}

	/** Fits all candidates and returns the one with the shortest description length. */
	public LearnableFunction regression() {
		// The row count is the dataSize that every candidate's description length is computed for.
		int n = mData.getMaxRowCount();
		LearnableFunction best = null;
		double bestK = Double.POSITIVE_INFINITY, secondK = Double.POSITIVE_INFINITY;
		for (LearnableFunction f : mFunctions) {
			f.learn(mData);
			double k = f.kolmogorovComplexity(n);
			// Strict comparison: on a tie the earlier candidate stays best, so the linear base
			// wins ties.
			if (k < bestK) {
				secondK = bestK;
				bestK = k;
				best = f;
			} else if (k < secondK) secondK = k;
		}
		// Static, so every regression overwrites the value left by the previous one.
		deltaK = secondK - bestK;
		return best;
	}

	/** The candidates, the base first. */
	public Iterator functions() {
		return mFunctions.iterator();
	}
}
