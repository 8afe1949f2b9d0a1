package be.ac.garvevex.ir.data.functions;

import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;

import flanagan.analysis.Regression;
import flanagan.math.Fmath;

import java.util.Iterator;
import java.util.List;

/**
 * class for quotient of the dependent variables with first parameter on top
 *   mIndepVar = mParam[0]*mDepVars[0]/mDepVars[1]/...
 * in order for the regression to take float parameter values for the quotient, the parameter will also get multiplied by a parameter value
 */

public class Quotient implements LearnableFunction {
    
    List mFunctions; //transformation functions on each of the depVar variables
    List mDepVars; //dependent variables
    Variable mIndepVar; //independent variable
    double[] mParam; //first parameter is a factor
    double mStdDev; //standard deviation for the regression curve
    double yScale=1.0d; //scale factor for the range of the independent variable

    public Quotient (Variable indepVar, List depVars) {
        this(indepVar, depVars, 1.0d);
    }

    public Quotient (Variable indepVar, List depVars, double factor) {
        this(indepVar, depVars, factor, null);
    }

    public Quotient (Variable indepVar, List depVars, double factor, List functions) {
        mDepVars = depVars;
        mIndepVar = indepVar;
        mParam=new double[1];
        mParam[0]=factor; //always apply the factor
        mFunctions = functions; //can be null
        if (mFunctions != null) {
            if (mFunctions.size()!=depVars.size()) {
                throw new java.lang.IllegalArgumentException("number of functions must match number of variables");
            }
        }
    }

    public int nbrVariables() {
        return mDepVars.size();
    }

    public Variable getIndepVar() {
        return mIndepVar;
    }
    
    public int nbrOperationBits() {
        int bits = 0; //init at a factor bit=0
        if (mFunctions != null) { //functions on each of the variables
            Iterator it = mFunctions.iterator();
            while (it.hasNext()) {
                bits+=((LearnableFunction) it.next()).nbrOperationBits(); //each function has complexity
            }
        } 
        // 8 bits per parameter plus 8 bits per division between the variables, e.g. 2 variables
        // with factor 1 give 8 bits before the function bits.
        return nbrParameters()*8 + (mDepVars.size()-1)*8 + bits; 
    }

    public List getDepVars() {
        return mDepVars;
    }
    
    public void setFactor(double factor) {
    	mParam[0]=factor;
    }
    
    public int nbrParameters() {
        // A factor of exactly 1 is treated as absent and costs no parameter.
        int param = (mParam[0]!=1)?1:0; //the factor, only if not trivial
        if (mFunctions==null) {
            return param; //1 parameter for the factor if it exists
        } else {
            Iterator it = mFunctions.iterator();
            while (it.hasNext()) {
                param += ((LearnableFunction) it.next()).nbrParameters();
            }
            return param;
        }
    }
    
    public double f(double[] x) {
        return function(mParam, x);
    }

    public double function(double[] param, double[] x) { 
        // With an empty parameter array the factor defaults to 1.
        double quotient=(param.length>0)?param[0]:1.0D; //optional factor which is power 0 default 1
        if (mFunctions != null) { //functions on each of the variables
            int index=0;
            int pindex=0; //index on parameters
            Iterator it = mFunctions.iterator();
            while (it.hasNext()) {
                LearnableFunction f = (LearnableFunction) it.next();
                int fparams = f.nbrParameters();
                double[] fparam = new double [fparams];
                for (int i=0; i<fparams; i++) {
                    // Parameters are laid out as the factor, then each function's parameters in
                    // list order; pindex is the running offset into that layout.
                    fparam[i]=param[i+pindex+1]; //first param [0] is factor, +1 to shift to the beginning of the param for the function
                }
                pindex += fparams;
                // The first variable or function value is the numerator; every later one divides
                // it, e.g. x = {6, 2, 3} with factor 1 gives 1.
                if (index==0) {
                    quotient *= f.function(fparam, new double []{x[index]}); //x gets converted to a 1 depvar instance of x 
                } else { //division of following variables with the first one
                    quotient /= f.function(fparam, new double []{x[index]});    
                }
                index++;
            }
        } else { //simple quotient
            for (int i=0; i<x.length; i++) {
                if (i==0) {
                    quotient *= x[i];
                } else {
                    // A zero divisor yields an infinity or NaN, not an exception.
                    quotient /= x[i];
                }
            }
        }
        return quotient;
    }

    public double stdDev() {
        return mStdDev;
    }
    
    public double error(int dataSize) {
        return (Math.log(mStdDev*yScale+1)/Math.log(2))*dataSize; //number of bits needed to encode error
    }
    
    public double complexity(int dataSize) {
        return StatUtils.complexityOfParameters(nbrParameters(), dataSize)+nbrOperationBits();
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
        double[][] x = DataUtils.toDoubleMatrix(dataset, mDepVars); 
        return learn(x,y);
    }

    public double learn(double[][] x, double[] y) {
         //Flanagan regression learn
        Regression regre = new Regression(x, y); 

        //Prepare data
        // The factor, then the parameters of each function, as function() reads them; the
        // functions' parameters start at 1 with step 0.1.
        int nbrParam = Product.nbrFitParameters(mFunctions);
        double[] start = new double[nbrParam];
        java.util.Arrays.fill(start, 1.0D); //only factor used if possible, we don't use a constant y for the regression
        
        double[] step = new double[nbrParam];
        java.util.Arrays.fill(step, 0.1D);
        step[0]=10.0D; //factor is optional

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
    
    public String type() {
        return "Quotient";
    }
    
    public String fString() {
    	return mIndepVar + "=f"+mDepVars;
    }

    public String toString() {
        String str = mIndepVar + " = ";
        if (mParam[0]!=1) {
            str=str+Fmath.truncate(mParam[0],3)+" * "; //truncate for display
        }
        if (mFunctions==null) {
            for (int i=0; i< mDepVars.size(); i++) {
                str=str+mDepVars.get(i);
                str=str+((i<(mDepVars.size())-1)?" / ":""); //if not the last variable add a division sign
            }
            return str;
        } else { //do something with function
            Iterator it = mFunctions.iterator();
            while (it.hasNext()) {
                LearnableFunction f = (LearnableFunction) it.next();
                str=str+f.toString();
                str=str+(it.hasNext()?" / ":""); //if not the last function add a division sign
            }
        }
        return str;
    }

    public static FunctionPanel factoryPanel(Variable indepVar, List otherVariables) {
        return new QuotientFunctionPanel(indepVar, otherVariables);
    }

}
