package flanagan.analysis;

import org.apache.commons.math3.exception.TooManyEvaluationsException;
import org.apache.commons.math3.fitting.PolynomialCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.NelderMeadSimplex;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.SimplexOptimizer;

/**
 * Stand-in for the flanagan regression: least-squares fits of y on x, handed on to
 * commons-math3 (Nelder-Mead simplex for a general model, least squares for a polynomial).
 */
public class Regression {

	/** [variable][point] */
	final double[][] mX;
	final double[] mY;
	double[] mCoeff;
	double mSumOfSquares;

	public Regression(double[][] x, double[] y) {
		mX = x;
		mY = y;
	}

	public Regression(double[] x, double[] y) {
		this(new double[][] {x}, y);
	}

	/**
	 * Fits the model's parameters, starting from start with the given initial steps; a simplex
	 * that reaches its limit of evaluations ends with the best estimate it found.
	 */
	public void simplex(RegressionFunction model, double[] start, double[] step) {
		mCoeff = start;
		mSumOfSquares = sumOfSquares(model, start);
		ObjectiveFunction ss = new ObjectiveFunction(p -> {
			double s = sumOfSquares(model, p);
			if (s < mSumOfSquares || Double.isNaN(mSumOfSquares)) {
				mCoeff = p.clone();
				mSumOfSquares = s;
			}
			return s;
		});
		try {
			new SimplexOptimizer(1e-10, 1e-12).optimize(new MaxEval(20000), ss,
					GoalType.MINIMIZE, new InitialGuess(start), new NelderMeadSimplex(step));
		} catch (TooManyEvaluationsException e) {
			// the limit is reached: the best estimate stands
		}
	}

	double sumOfSquares(RegressionFunction model, double[] param) {
		double s = 0;
		double[] point = new double[mX.length];
		for (int i = 0; i < mY.length; i++) {
			for (int v = 0; v < mX.length; v++) point[v] = mX[v][i];
			double d = mY[i] - model.function(param, point);
			s += d * d;
		}
		return s;
	}

	/** Fits y = c0 + c1 x + ... + cn x^n on the first variable. */
	public void polynomial(int degree) {
		WeightedObservedPoints points = new WeightedObservedPoints();
		for (int i = 0; i < mY.length; i++) points.add(mX[0][i], mY[i]);
		mCoeff = PolynomialCurveFitter.create(degree).fit(points.toList());
		mSumOfSquares = sumOfSquares((p, x) -> {
			double f = 0;
			for (int k = p.length - 1; k >= 0; k--) f = f * x[0] + p[k];
			return f;
		}, mCoeff);
	}

	/** The fitted parameters. */
	public double[] getCoeff() {
		return mCoeff;
	}

	/** The sum of squared residuals of the fit. */
	public double getSumOfSquares() {
		return mSumOfSquares;
	}
}
