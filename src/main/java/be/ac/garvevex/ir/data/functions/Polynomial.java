package be.ac.garvevex.ir.data.functions;

import be.ac.garvevex.ir.util.OneObjectList;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;

import flanagan.analysis.Regression;
import flanagan.math.Fmath;

import java.util.List;

/**
 * Creates a polynomial in the function mFunction, with powers from mMinDegree up to mDegree.
 */

public class Polynomial implements LearnableFunction {

    /**
     * Can be null when the polynomial is built directly on a dependent variable, but f, function,
     * learn(DataSet) and toString dereference it, so only getDepVars, nbrParameters,
     * nbrOperationBits and fString cope with a null function.
     */
    LearnableFunction mFunction; //the function or constant to work with
    int mDegree; //polynomial degree e.g. power of mFunction
    int mMinDegree; //lowest power of mFunction in the polynomial
    double[] mParam; //coefficients of the powers of mFunction, from mMinDegree up to mDegree
    Variable mDepVar; //dependent variable evaluated by mFunction e.g. mIndepVar=f(mDepVar)
    Variable mIndepVar; //independent variable
    double mStdDev; //standard deviation for the regression curve
    double yScale = 1.0d; //scale factor for the range of the independent variable
    

    /**
     * Constructor for a polynomial with given parameters and minimum degree = 0
     * 
     * @param indepVar the independent variable
     * @param function the function applied to the independent variable
     * @param param array of ordered parameters
     */
    public Polynomial (Variable indepVar, LearnableFunction function, double[] param) {
        this(indepVar, function, param, 0);
    }

    /**
     * Constructor for a polynomial with given parameters,
     * the degree is derived from the number of parameters and the minimum degree
     *      
     * @param indepVar the independent variable
     * @param function the function applied to the independent variable
     * @param param array of ordered parameters of length degree-minDegree+1. param[0] belongs to the lowest power, the last param to the highest
     * @param minDegree the minimum degree of the polynomial
     */
    public Polynomial (Variable indepVar, LearnableFunction function, double[] param, int minDegree) {
        if (param.length<1) {throw new IllegalArgumentException("Polynomial degree "+param.length+"must be greater than zero");} //degree must be >0
        mFunction = function;
        mMinDegree = minDegree;
        // The degree follows from the parameter count, e.g. 3 parameters with minDegree 1 give
        // terms of degree 1, 2 and 3.
        mDegree = param.length+mMinDegree-1;
        mParam = param;
        mIndepVar = indepVar;
    }
    
    /**
     * Constructor for a polynomial of given degree with minimum degree = 0
     * 
     * @param indepVar the independent variable
     * @param function the function applied to the independent variable
     * @param degree degree of the polynomial
     */
    public Polynomial (Variable indepVar, LearnableFunction function, int degree) {
        this(indepVar, function, degree, 0);
    }
    
    /**
     * Constructor for a polynomial with defined degree
     *      
     * @param indepVar the independent variable
     * @param function the function applied to the independent variable
     * @param degree the (maximum) degree of the polynomial
     * @param minDegree the minimum degree of the polynomial, 0=constant, 1=mFunction, 2=mFunction²
     */
    public Polynomial (Variable indepVar, LearnableFunction function, int degree, int minDegree) {
        if (degree < 1) {throw new IllegalArgumentException("Polynomial degree "+degree+"must be greater than zero");} //degree must be >0
        mFunction = function;
        mMinDegree = minDegree;
        mDegree = degree;
        // One coefficient per power from minDegree to degree, e.g. degree 3 with minDegree 1 gives
        // 3 coefficients.
        mParam = new double [degree-mMinDegree+1];
        mIndepVar = indepVar;
    }

    /**
     * Constructor for a polynomial of given degree with minimum degree = 0
     * 
     * @param indepVar the independent variable
     * @param depVar dependent variable
     * @param degree degree of the polynomial
     */
    public Polynomial (Variable indepVar, Variable depVar, int degree) {
        this(indepVar, depVar, degree, 0);
    }

    /**
     * Constructor for a polynomial
     * 
     * @param indepVar the independent variable
     * @param depVar dependent variable
     * @param degree degree of the polynomial
     * @param minDegree minimum degree of the polynomial
     */
    public Polynomial (Variable indepVar, Variable depVar, int degree, int minDegree) {
        if (degree < 1) {throw new IllegalArgumentException("Polynomial degree "+degree+"must be greater than zero");} //degree must be >0
        mIndepVar = indepVar;
        mDepVar = depVar;
        mMinDegree = minDegree;
        mDegree = degree;
        mParam = new double [degree-mMinDegree+1];
    }
    
	public int nbrVariables() {
		return 1; //one dependent variable
	}

	public List getDepVars() {
        if (mDepVar==null) {
            return mFunction.getDepVars();
        } else {
            return new OneObjectList(mDepVar);
        }
	}

	public Variable getIndepVar() {
		return mIndepVar;
	}

    /**
     * The function's own parameters come after the polynomial coefficients in one flat array,
     * which is the layout function() reads them back from.
     */
    public int nbrParameters() {
        if (mFunction==null) {
            return (mDegree+1-mMinDegree);
        } else {
            return (mDegree+1-mMinDegree) + mFunction.nbrParameters();
        }
    }
    
    /**
     * Single-term case: 8 bits for the coefficient product, plus 8 for the power only when it is
     * above 1.
     */
    public int nbrOperationBits() {
        int bits=0;
        if ((mDegree+1-mMinDegree)==1) { //polynomial with a single term
            //product of the parameter to mFunction
            bits+=8; 
            if(mDegree>1) { bits += 8; } //8 bits for the eventual power, if its degree 1 there is none	
        } else { //more than one term
            //powers of function
            if (mMinDegree > 0) {
                bits += 8; //first degree
                if (mMinDegree > 1) { bits += 8; } //second degree
            }
            for (int i=mMinDegree+1; i<=mDegree; i++) { //skip the first degree
                bits += 4; //bits for the operation+
                bits +=8; //product of parameter to the power (4bit) and function (4bit)
                bits +=8; //function power
            }
        }
        //function work ongoing here
        if (mFunction != null) { 
            // The function is counted once per power it appears in, e.g. degrees 0 to 3 count it 3
            // times, since the constant term has no function.
            bits += (mFunction.nbrOperationBits()) * (mDegree-Math.max(mMinDegree,1)+1); //when mFunction a polynomial to the power, mFunction will be recorded for each variable in the function string
        }
        return bits;
    }
    
    public double f(double[] x) {
        return function(mParam, x);
    }
	
	public double function(double[] param, double[] x) {
		double result=0.0d;
        double power=1.0d;
        
        // The trailing nbrParameters() entries of param belong to mFunction, e.g. 4 coefficients
        // and 2 function parameters give param[4] and param[5].
        double[] fparam = new double [mFunction.nbrParameters()];
        for (int i=0; i< fparam.length; i++) {
            fparam[i]=param[param.length-fparam.length+i]; //use the last part of the param array for the function)
        }
		// Raises the function to the minimum degree first, so the loop below starts at the lowest
		// power and param[i] meets the power mMinDegree+i.
		for (int i=0; i<mMinDegree; i++) { //mFunction to the minimum degree
			power*=mFunction.function(fparam, x);
		}
        for(int i=0; i<(mDegree-mMinDegree+1); i++) {
            result=result+power*param[i]; //first iteration is mFunction to the lowest (and minimum) degree
            power*=mFunction.function(fparam, x);
        }

		return(result);
	}

    public double stdDev() {
        return mStdDev;
    }
    
    public double error(int dataSize) {
        // Adding 1 keeps the logarithm non-negative, so a perfect fit costs 0 bits; yScale makes
        // the error independent of the units of the independent variable.
        return (Math.log(mStdDev*yScale+1)/Math.log(2))*dataSize; //number of bits needed to encode error
    }
    
    public double complexity(int dataSize) {
        return StatUtils.complexityOfParameters(this.nbrParameters(), dataSize)+nbrOperationBits();
    }
    
    public double kolmogorovComplexity(int dataSize) {
        return error(dataSize) + complexity(dataSize);
    }
    
    public double learn(DataSet dataset) {
        ColumnExt yCol = (ColumnExt) dataset.getColumn(mIndepVar);
        // A constant column would divide by zero, so yScale then stays at its last value, 1.0 by
        // default.
        if (yCol.max()!=yCol.min()) yScale = Curve.RANGE_PRECISION/(yCol.max()-yCol.min()); 
        double[] y = DataUtils.toDoubleArray(yCol);
        double[][] x = DataUtils.toDoubleMatrix(dataset, mFunction.getDepVars()); 
        return learn(x,y);
    }

    public double learn(double[][] x, double[] y) {
         //Flanagan regression learn
        Regression regre = new Regression(x, y);

        //Prepare simplex data for learning
        double[] start = new double[this.nbrParameters()];
        double[] step = new double[start.length];
        // The simplex starts every coefficient and function parameter at 1 with a step of 10; the
        // length must match nbrParameters() so that function() finds the function parameters at
        // the end.
        for (int i=0; i<start.length; i++) {
            start[i]=1.0D;
            step[i]=10.0D; //add step value for variation within
        }

        //Run simplex regression
        regre.simplex(this, start, step);

        //Store the determined parameters
        mParam=regre.getCoeff();

        //Standard deviation
        double s = regre.getSumOfSquares();
        // Root mean squared residual over the samples.
        mStdDev=Math.sqrt(s/y.length);

        return s;
    }
    
    /*
     *  Not implemented, always returns null
     */
    public ColumnExt curvePoints(ColumnExt x) {
        return null;
    }

	public String type() {
        if (mMinDegree==0) {
            return mDegree+"-Polynomial"; //full polynomial
        } else {
            if (mDegree==1) {
                return "Linear"; //only very linear polynomial up to the first degree
            } else {
                return mMinDegree+"-"+mDegree+"-Polynomial"; //degree specific polynomial
            }
	    }
    }

	public String toString() {
		String str="";
		for (int i=mMinDegree; i <= mDegree; i++) {
			if (i > mMinDegree) { //not the starting number
				if (mParam[i-mMinDegree]>0.0d) { //positive coefficient
					str=str+" + ";
				} else { //negative coefficient
					str=str+" - ";
				}
			}
            // The constant term exists only when mMinDegree is 0, so mParam[0] is then its
            // coefficient.
            if (i==0) { //constant term
                str=str+Fmath.truncate(mParam[0],3); //truncate for display 
            } else {
                // The sign was already written as " + " or " - " before this term, so only the
                // magnitude is printed here.
                str=str+Math.abs(Fmath.truncate(mParam[i-mMinDegree],3))+" *("+mFunction.toString()+")"; //absolute to remove negative signs
            }
			// Powers 0 and 1 get no exponent suffix.
			if (i > 1) {
				str=str+"^"+i;
			}
		}
		return(str);
	}
    
    public String fString() {
        return mIndepVar + "=f("+
                ((mDepVar==null) ? mFunction.getDepVars() : mDepVar ) +
               ")";
    }


}
