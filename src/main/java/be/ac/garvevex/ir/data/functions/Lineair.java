/*
 * Fits a linear function by least squares with the Regression simplex and reports its description
 * length in bits, error plus complexity. learn(DataSet) first sets yScale from y's range, so later
 * error() calls depend on which learn was last used.
 */
package be.ac.garvevex.ir.data.functions;

import java.util.List;

import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;
import flanagan.analysis.Regression;
import flanagan.math.Fmath;

/**
 * The linear function mIndepVar = mParam[0] + mParam[1]*x1 + ... + mParam[n]*xn, fitted by
 * least squares.
 */
public class Lineair implements LearnableFunction {

	final Variable mIndepVar;
	final List mDepVars;
	double[] mParam;
	double mStdDev;
	double yScale = 1.0d;

	public Lineair(Variable indepVar, List depVars) {
		mIndepVar = indepVar;
		mDepVars = depVars;
		// Sized before any fit, so nbrParameters() and complexity() already work on an unfitted
		// object; the intercept takes one slot.
		mParam = new double[depVars.size() + 1];
	}

	public int nbrVariables() { return mDepVars.size(); }

	public int nbrParameters() { return mParam.length; }

	/** 8 bits per parameter and per addition. */
	public int nbrOperationBits() { return 8 * nbrParameters() + 8 * (mDepVars.size() - 1); }

	public Variable getIndepVar() { return mIndepVar; }

	public List getDepVars() { return mDepVars; }

	public double f(double[] x) { return function(mParam, x); }

	/**
	 * Called by the simplex as the regression callback with trial parameters; param[0] is the
	 * intercept and param[i + 1] the slope of x[i].
	 */
	public double function(double[] param, double[] x) {
		double y = param[0];
		for (int i = 0; i < x.length; i++) y += param[i + 1] * x[i];
		return y;
	}

	public double stdDev() { return mStdDev; }

	public double error(int dataSize) {
		// Example: with yScale 100 and mStdDev 0.5, each point costs log2(51), about 5.67 bits;
		// the + 1 keeps a perfect fit at 0 bits.
		return StatUtils.log2(mStdDev * yScale + 1) * dataSize;
	}

	public double complexity(int dataSize) {
		return StatUtils.complexityOfParameters(nbrParameters(), dataSize) + nbrOperationBits();
	}

	public double kolmogorovComplexity(int dataSize) { return error(dataSize) + complexity(dataSize); }

	public double learn(DataSet dataset) {
		ColumnExt yCol = (ColumnExt) dataset.getColumn(mIndepVar);
		// Example: y from 0 to 10 gives yScale 1000 / 10 = 100. When y is constant, yScale keeps
		// its current value, 1 on a new object.
		if (yCol.max() != yCol.min()) yScale = Curve.RANGE_PRECISION / (yCol.max() - yCol.min());
		return learn(DataUtils.toDoubleMatrix(dataset, mDepVars), DataUtils.toDoubleArray(yCol));
	}

	/** Least squares through the simplex, started from the mean of y with zero slopes. */
	public double learn(double[][] x, double[] y) {
		Regression regre = new Regression(x, y);
		// Intercept starts at the mean of y and slopes at 0. The + 1 on the step keeps it non-zero
		// when y is constant.
		double[] start = new double[nbrParameters()], step = new double[start.length];
		start[0] = StatUtils.mean(y, y.length);
		double spread = StatUtils.standardDeviation(y, y.length) + 1;
		for (int i = 0; i < step.length; i++) step[i] = spread;
		regre.simplex(this, start, step);
		mParam = regre.getCoeff();
		double s = regre.getSumOfSquares();
		// The root mean square residual, divided by the point count and not by the degrees of
		// freedom.
		mStdDev = Math.sqrt(s / y.length);
		return s;
	}

	public String type() { return "Lineair"; }

	public String fString() { return mIndepVar + "=f" + mDepVars; }

	public String toString() {
		String str = mIndepVar + " = " + Fmath.truncate(mParam[0], 3);
		for (int i = 0; i < mDepVars.size(); i++) str += " + " + Fmath.truncate(mParam[i + 1], 3) + " " + mDepVars.get(i);
		return str;
	}
}
