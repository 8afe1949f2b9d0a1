package be.ac.garvevex.ir.data.functions;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;

import java.util.List;

/**
 * Function returning the value of a single variable.
 */
public class ValueFunction implements LearnableFunction {

	int mVariableIndex;

	String mVarName;
	
	ValueFunction(int variableIndex) {
		// A single space serves as the name when no variable is given.
		this(variableIndex, " ");
	}
	
	ValueFunction(int variableIndex, Variable depVar) {
		this(variableIndex, depVar.toString());
	}

	ValueFunction(int variableIndex, String depVar) {
		mVariableIndex=variableIndex;
		mVarName=depVar;
	}
	
	public int nbrVariables() {
		return 1;
	}

	public int nbrOperationBits() {
		return 0;
	}

	public int nbrParameters() {
		return 0;
	}

	/**
	 * The index must be within the input array or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public double f(double[] x) {
		return x[mVariableIndex];
	}

	/**
	 * Parameters are ignored, so fitting this function alone changes nothing.
	 */
	public double function(double[] param, double[] x) {
		return x[mVariableIndex];
	}

	/** Returns an estimate of the Kolmogorov complexity based on the given
	 * data set size.
	 */
	public double complexity(int dataSize){
		return 0;
	}

	/** Learns the function parameters based on the data.
	 * @return The total squared error.
	 */
	public double learn(DataSet dataset){
		return 0;
	}

	/** Learns the function parameters based on the data.
	 * @return The total squared error.
	 */
	public double learn(double[][] x,double[] y){
		return 0;
	}

	/** Returns an estimate of the data's std-deviation
	 * between the learnt function and the dat (=RMSE). **/
	public double stdDev(){
		return 0;
	}

	/** Rquires that the function has already been learnt.
	 * Returns the total squared error. */
	public double error(int dataSize){
		return 0;
	}

	/** Requires that the function has already been learnt. *
	 * Returns an estimate of the Kolmogorov complexity. Most commonly,
	 * this will be the sum of the data error according to the function,
	 * and the functions own complexity. */
	public double kolmogorovComplexity(int dataSize){
		return error(dataSize)+complexity(dataSize);
	}
	
	/** Returns a string denoting the type of function. */
	public String type() {
		return "Value";
	}

	/**
	 * Returns a string describing the function logically.
	 */
	public String fString() {
		return "";
	}

	public String toString() {
		return mVarName;
	}

	/**
	 * No dependent or independent variables are tracked; both accessors return null.
	 */
	public List getDepVars() {
		return null;
	}

	public Variable getIndepVar() {
		return null;
	}
	
}
