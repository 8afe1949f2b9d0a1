/*
 * Fits a one-input polynomial whose powers run from a minimum degree up to mDegree, using the
 * flanagan Regression class. learn(DataSet) takes the y values from the column named by mIndepVar
 * and the x values from the column named by mDepVar, sets yScale, and passes both arrays to
 * learn(double[], double[]). That method stores the coefficients and the RMS error. f and toString
 * both read mParam, where index i - mMinDegree holds the coefficient of x^i.
 */
package be.ac.garvevex.ir.data.functions;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;

import flanagan.analysis.Regression;
import flanagan.math.Fmath;

/**
 * A polynomial y=param[0]*x^a+param[1]*x^(a+1)+...+param[d-a]*x^d.
 * The default a=0;
 * 
 */
public class SimplePolynomial extends Polynomial implements
			UniVarLearnableFunction {

	double xMax;

	double yMax;

	public SimplePolynomial(int degree) {
		this(new ContinuousVariable("y"), new ContinuousVariable("x"), degree);
	}

	public SimplePolynomial(int variableIndex, double[] param) {
		super(new ContinuousVariable("y"), new ValueFunction(variableIndex), param);
	}
	
	public SimplePolynomial(int variableIndex, int degree) {
		super(new ContinuousVariable("y"), new ValueFunction(variableIndex), degree);
	}

	public SimplePolynomial(Variable indepVar, Variable depVar, int degree) {
		super(indepVar,depVar,degree);
	}

	public SimplePolynomial(Variable indepVar, Variable depVar, int degree, int minDegree) {
		super(indepVar,depVar,degree,minDegree);
	}

	public double learn(DataSet dataset) {
		ColumnExt yCol = (ColumnExt) dataset.getColumn(mIndepVar);

		if (yCol == null)
			throw new IllegalArgumentException("Dataset doesnot contain variable "
					+ mIndepVar);

		// Set the y scale factor
		if (yCol.max() != yCol.min()) {
			// Skipped for a constant y column, which avoids dividing by a zero range.
			yScale = Curve.RANGE_PRECISION / (yCol.max() - yCol.min());
		}

		double y[] = DataUtils.toDoubleArray(yCol.getRawData(), yCol.size());
		
		yMax=yCol.max();
		
		ColumnExt xcol = (ColumnExt) dataset.getColumn(mDepVar);

		if (xcol == null) {
			throw new IllegalArgumentException("Dataset doesnot contain variable "
					+ mDepVar);
		}
		double x[] = DataUtils.toDoubleArray(xcol.getRawData(), xcol.size());
		xMax=xcol.max();		
		
		return learn(x, y);
	}

	public double learn(double[][] x, double[] y) {
		return learn(x[0],y);
	}
	
	public double learn(double[] x, double[] y) {
		// Needs more points than the degree; a degree-2 fit with only 2 points gets stdDev
		// Double.MAX_VALUE, and that value is also returned in place of a sum of squares.
		if (x.length <= mDegree){
			mStdDev=Double.MAX_VALUE;
			return mStdDev;
		}
		
		if (mMinDegree==0) {
			// A minimum degree of 0 is an ordinary polynomial fit; the coefficient of x^0 lands in
			// mParam[0].
			Regression regre = new Regression(x,y);		
			regre.polynomial(mDegree);
			mParam=regre.getCoeff();		
			double sumOfSquares=regre.getSumOfSquares();		
			mStdDev=Math.sqrt(sumOfSquares/y.length);		
			return sumOfSquares;
		}
		else {
			Regression regre = new Regression(x,y);
			// Powers start above 0 here, so the coefficients are found by simplex minimisation
			// with this object as the model; every start value is 1 and every step is 0.1.
			double [] start=new double[nbrParameters()];
			double factor=1.;
			for (int i=0; i<nbrParameters(); ++i) {
				start[i]=factor;
			}
			double [] step=new double[nbrParameters()];
			for (int i=0; i<nbrParameters(); ++i) {
				step[i]=factor/10.;
			}
			// Makes the model read element 0 of each x row passed in during the simplex fit.
			mFunction=new ValueFunction(0);
			regre.simplex(this,start,step);
			mParam=regre.getCoeff();		
			double sumOfSquares=regre.getSumOfSquares();		
			// RMS error: the square root of the sum of squares divided by the number of points.
			mStdDev=Math.sqrt(sumOfSquares/y.length);	
			return sumOfSquares;
		}
	}

	public double f(double x) {
		double result=0;
		// Horner-free evaluation that starts at x^mMinDegree; with mMinDegree 1, mDegree 2 and
		// params [a, b] it returns a*x + b*x^2.
		double power=Math.pow(x,mMinDegree);
		for (int i=mMinDegree; i<=mDegree; ++i) {
			result+=power*mParam[i-mMinDegree];
			power*=x;
		}
		return result;	
	}

	/** 
	 * Returns a textual representation of the polynomial.
	 */
	public String toString() {
		String str = mIndepVar.toString() + " = ";

		// add coefficients
		for (int i = mMinDegree; i <= mDegree; ++i) {
			// Each term after the first gets its sign from the coefficient and then prints the
			// coefficient's absolute value; an exponent is written only for powers above 1.
			if (i > mMinDegree){
				if (mParam[i-mMinDegree] > 0) {
					str += " + ";
				} else {
					str += " - ";
				}
			}

			if (i == 0) {
				str += Fmath.truncate(mParam[0], 3);
			} else {
				str += Math.abs(Fmath.truncate(mParam[i-mMinDegree], 3)) + " "
						+ mDepVar;
			}

			if (i > 1)
				str += "^" + i;
		}

		return str;
	}

	public String fString() {
		return mIndepVar + "=f(" + mDepVar + ")";
	}

}
