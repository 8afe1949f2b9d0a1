/*
 * Models a variable as uniform noise between two bounds and ignores any input. f draws from the
 * stored bounds, and function draws the same way from param[0] and param[1]. Every call makes a
 * new Math.random draw, so repeated calls give different values. Fitting and error measures throw
 * UnsupportedOperationException, so the bounds only come from the constructor, for example through
 * the panel from factoryPanel.
 */
package be.ac.garvevex.ir.data.functions;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;

import flanagan.math.Fmath;

import java.util.ArrayList;
import java.util.List;

/**
 * a regression to model a random uniformly distributed noise variable between two bounds
 * 
 */
public class RandomFunction implements LearnableFunction {
    
    Variable mIndepVar; //Independent variable
    /**
     * Lower bound; it can be returned, since Math.random() can yield 0.
     */
    double mMin;
    /**
     * Upper bound; it is never reached, since Math.random() stays below 1, e.g. min 0 and max 100
     * give values in [0, 100).
     */
    double mMax;
    
    
    public RandomFunction(Variable indepVar, double min, double max) {
        mIndepVar=indepVar;
        mMin=min;
        mMax=max;
    }
    
    /**
     * @inheritDoc
     */
    public int nbrVariables() {
        // No dependent variables, so the x array passed to f and function is never read.
        return 0;
    }
    
    /**
     * @inheritDoc
     */
    public List getDepVars() {
        return new ArrayList();
    }

    /**
     * @inheritDoc
     */
    public Variable getIndepVar() {
        return mIndepVar;
    }
    
    /**
     * @inheritDoc
     */
    public int nbrParameters() {
        // The two bounds, read by function as param[0] for the lower and param[1] for the upper.
        return 2;
    }
    
    /**
     * @inheritDoc
     */
    public int nbrOperationBits() {
        return 0;
    }
    
    /**
     * @inheritDoc
     */
    public double f(double[] x) {
        return mMin+Math.random()*(mMax-mMin);
    }

    /**
     * @inheritDoc
     */
    public double function(double[] param, double[] x) {
        // If param[1] is below param[0], values fall between them in reverse, e.g. 10 and 0 give
        // (0, 10].
        return param[0]+Math.random()*(param[1]-param[0]);
    }

    /**
     * @inheritDoc
     */
    public double stdDev() {
        throw new UnsupportedOperationException("Learning is not provided yet for the RandomFunction");
    }
    
    /**
     * @inheritDoc
     */
    public double error(int dataSize) {
        throw new UnsupportedOperationException("Learning is not provided yet for the RandomFunction");
    }
    
    /**
     * @inheritDoc
     */
    public double complexity(int dataSize) {
        throw new UnsupportedOperationException("Learning is not provided yet for the RandomFunction");
    }                               
    
    /**
     * @inheritDoc
     */
    public double kolmogorovComplexity(int dataSize) {
        throw new UnsupportedOperationException("Learning is not provided yet for the RandomFunction");
    }
    
    /**
     * @inheritDoc
     */
    public double learn(DataSet dataset) {
        throw new UnsupportedOperationException("Learning is not provided yet for the RandomFunction");
    }
    
    /**
     * @inheritDoc
     */
    public double learn(double[][] x, double[] y) {
        throw new UnsupportedOperationException("Learning is not provided yet for the RandomFunction");
    }

    
    /**
     * @inheritDoc
     */
    public String type() {
        return "Random";
    }

    /**
     * @inheritDoc
     */
    public String toString() {
        // The half-open "[min, max[" notation matches the range that f can return.
        return mIndepVar+" = ["+Fmath.truncate(mMin,3)+", "+Fmath.truncate(mMax,3)+"["; //truncate for display
    }
        
    /**
     * @inheritDoc 
     */
    public String fString() {
        return mIndepVar + "=f()";
    }
    
    public static FunctionPanel factoryPanel(Variable indepVar) {
        return new RandomFunctionPanel(indepVar);
    }

}
